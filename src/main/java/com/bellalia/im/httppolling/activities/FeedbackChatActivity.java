/*
 * Chat screen for feedback or customer service. It reuses the AppBaseChatActivity chat flow with a
 * trimmed header and a two-item "more" panel. openUI builds the launching Intent: group id and
 * user id go under the same literal keys that ChatActivityV2 reads, and the name and the customer
 * flag feed onHeaderLayoutLoaded. The header hides its file and right-menu buttons, and its back
 * button finishes the screen.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.imsdk.entity.MoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈 / 客服会话: a plain chat (text, photo, camera) with no order behind it.
 */
public class FeedbackChatActivity extends AppBaseChatActivity {

    private static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    private static final String INTENT_EXTRA_IS_CUSTOMER = "intent_extra_is_customer";

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_doctor2assistant_chat, parent, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View view) {
        mTitle = (TextView) view.findViewById(R.id.title);
        String name = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
        if (name == null) {
            // openUI always puts the name extra, so this fallback applies only when groupName
            // itself was null: the title is "客服" when the customer flag is set and "意见反馈"
            // otherwise.
            name = getIntent().getBooleanExtra(INTENT_EXTRA_IS_CUSTOMER, false) ? "客服" : "意见反馈";
        }
        mTitle.setText(name);
        view.findViewById(R.id.btn_file).setVisibility(View.GONE);
        view.findViewById(R.id.right_menu).setVisibility(View.GONE);
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean needBizParam() {
        // Returning false means a stored group row with a null param does not on its own force a
        // server fetch when the chat opens.
        return false;
    }

    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        // The page argument is ignored, so every page asked for returns the same photo and camera
        // items, whose drawable ids are what the panel click handler matches on.
        List<MoreItem> items = new ArrayList<MoreItem>();
        items.add(new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
        items.add(new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
        return items;
    }

    public static void openUI(Context context, String groupName, String groupId, String userId) {
        // isCustomer defaults to false, so a null group name falls back to the feedback label.
        openUI(context, groupName, groupId, userId, false);
    }

    public static void openUI(Context context, String groupName, String groupId, String userId, boolean isCustomer) {
        Intent intent = new Intent(context, FeedbackChatActivity.class);
        // NEW_TASK lets callers start the screen from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra("intent_extra_user_id", userId);
        intent.putExtra(INTENT_EXTRA_IS_CUSTOMER, isCustomer);
        context.startActivity(intent);
    }
}
