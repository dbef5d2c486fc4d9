/*
 * Runs the chat between the doctor and a doctor-assistant group on top of AppBaseChatActivity.
 * openUI starts it with the group name and id, and the header shows that name after a fixed
 * prefix. The right menu leads to the assistant's info screen. needBizParam returns false, and the
 * more panel offers only photo and camera.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.ui.me.DoctorAssistantInfoActivity;
import com.bellalia.imsdk.entity.MoreItem;

import java.util.ArrayList;
import java.util.List;

public class MyAssistantChatActivity extends AppBaseChatActivity {

    private static final String TAG = MyAssistantChatActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(
                R.layout.im_header_doctor2assistant_chat, parent, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View view) {
        mTitle = (TextView) view.findViewById(R.id.title);
        // The title is "doctor assistant-" followed by the group name extra, or "null" when the
        // extra is missing.
        mTitle.setText("医生助手-" + getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
        // Passing this works because the base class is itself a click listener; the button is then
        // hidden.
        view.findViewById(R.id.btn_file).setOnClickListener(this);
        view.findViewById(R.id.btn_file).setVisibility(View.GONE);
        ((ImageButton)view.findViewById(R.id.right_menu)).setImageResource(R.drawable.about_assistant);
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view.findViewById(R.id.right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightMenuClick(v);
            }
        });
    }

    /**
     * Returning false opts this chat out of loading the group's business parameter.
     */
    @Override
    protected boolean needBizParam() {
        return false;
    }

    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";

    @Override
    protected void onRightMenuClick(View v) {
        Intent intent = new Intent(this, DoctorAssistantInfoActivity.class);
        startActivity(intent);
    }

    public static void openUI(Context context, String groupName, String groudId) {
        Intent i = new Intent(context, MyAssistantChatActivity.class);
        // NEW_TASK allows starting from a non-Activity Context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        i.putExtra("intent_extra_group_id", groudId);
        context.startActivity(i);
    }

    @Override
    protected List<MoreItem> getMorePanelData(int pagePosition) {
        // Builds a new list on each call and returns the same two tools for every page position.
        List<MoreItem> items = new ArrayList<MoreItem>();
        items.add(new MoreItem(getString(R.string.chat_poto),
                R.drawable.im_tool_photo_button_bg));
        items.add(new MoreItem(getString(R.string.chat_camera),
                R.drawable.im_tool_camera_button_bg));
        return items;
    }

}
