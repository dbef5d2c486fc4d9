/*
 * Runs a doctor-assistant image-and-text chat on top of AppBaseChatActivity. It supplies the
 * header layout, a three-entry more panel and the right-menu target, while the chat itself stays
 * in the superclass. openUI packs the group name and id into the launch intent, and
 * onHeaderLayoutLoaded reads the name back for the title. When the superclass reports a sent
 * message through sendSuccessed, the screen follows up with a POST to the server for that group.
 * The questionnaire entry parses the group's JSON param to find the order id it opens.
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

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.ui.me.DoctorAssistantInfoActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.MoreItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Doctor2PatientImageTextChatActivity extends AppBaseChatActivity {

	private static final String TAG = Doctor2PatientImageTextChatActivity.class.getSimpleName();
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected View onLoadHeaderLayout(ViewGroup header) {
		return LayoutInflater.from(this).inflate(R.layout.im_header_doctor2patient_chat,
				header, false);
	}

	@Override
	protected void onHeaderLayoutLoaded(View headerView) {
		mTitle = (TextView) headerView.findViewById(R.id.title);
		// The fixed prefix is joined to the group-name extra. A launch without that extra shows
		// the prefix followed by the text null, because Java concatenates a null String that way.
		mTitle.setText("医生助手-" + getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
		// The file button gets this activity as its listener but is set GONE on the next line, so
		// it cannot be tapped on this screen.
		headerView.findViewById(R.id.btn_file).setOnClickListener(this);
		headerView.findViewById(R.id.btn_file).setVisibility(View.GONE);
		((ImageButton) headerView.findViewById(R.id.right_menu)).setImageResource(R.drawable.about_assistant);
		headerView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right menu calls onRightMenuClick through its own listener rather than going through
		// this activity's onClick.
		headerView.findViewById(R.id.right_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightMenuClick(v);
			}
		});
	}
	
	public static void openUI(Context activity, String groupName, String groudId)
    {
        Intent intent = new Intent(activity, Doctor2PatientImageTextChatActivity.class);
        // NEW_TASK lets callers start the screen from a non-Activity Context. The group id travels
        // under a literal key, so any reader of that extra must spell it the same way.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        activity.startActivity(intent);
    }
	
	@Override
	protected List<MoreItem> getMorePanelData(int onLayoutPosition) {
		List<MoreItem> list = new ArrayList<>();
		list.add(new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
		list.add(new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
		list.add(new MoreItem("问诊表", R.drawable.wenzhenbiao_icon));
		return list;
	}
	
	@Override
	public void onPanelItemClick(int id)
	{
		super.onPanelItemClick(id);
		// The id compared here is the drawable passed to the questionnaire MoreItem in
		// getMorePanelData, so the two must change together. groupPo.param is parsed again on each
		// tap, and its orderId goes to clickInterrogation.
		if (id == R.drawable.wenzhenbiao_icon) {
			ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
			clickInterrogation(param.orderId);
		}
	}
	
	@Override
	protected void onRightMenuClick(View view) {
        Intent intent = new Intent(this, DoctorAssistantInfoActivity.class);
        startActivity(intent);
    }

	@Override
	public void sendSuccessed(ChatMessagePo msg, String groudId, String msgId, long time)
	{
		super.sendSuccessed(msg, groudId, msgId, time);
		// Runs after the superclass's own success handling, once for each sent message.
		cacheSendMsg();
	}
	
    @Override
    protected void onBusinessData() {
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
    }

    //告诉服务器已发送消息
    private void cacheSendMsg()
    {
    	// Volley calls getParams when it builds the request body, so the access token and mGroupId
    	// are read at dispatch time rather than when this object is made. Both are sent as form
    	// fields.
    	DCommonRequest req = new DCommonRequest(Method.POST, Constants.CACHE_SEND_MSG, VolleyUtil.getEmptyListener("cacheSendMsg"), null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", ImSdk.getInstance().accessToken);
                params.put("messageGroupId", mGroupId);
                return params;
            }
        };
        VolleyUtil.getQueue(mThis).add(req);
    }
}
