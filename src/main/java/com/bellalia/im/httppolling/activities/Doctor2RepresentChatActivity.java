/*
 * Shows the chat between a doctor and a representative, adding a header, a three-entry more panel
 * and group settings to AppBaseChatActivity. Launchers put the group name, group id and user id
 * into the intent. onCreate then hides the bottom chat view unless CommonUitls reports that user
 * as an enterprise friend. Header taps come to onClick, which opens recent archives for the file
 * button and hands other views to the superclass. The right menu opens group settings for a
 * result, and a RESULT_OK answer closes this chat.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.projectshare.archive.ArchiveRecentUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Doctor2RepresentChatActivity extends AppBaseChatActivity
{

	private static final String TAG = Doctor2RepresentChatActivity.class.getSimpleName();
	public static final int observer_msg_what_user_info_change = 111;
	public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";

	private boolean isGroup;
	private PopupWindow mBottomPopWindow;
	private TextView mTitle;
	private static final int REQUEST_CODE_GROUP_SETTING = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// R in this file is the IM SDK's resource class, so this style and the archive icon come
		// from there. The header layout and its ids are spelled with the app's R instead.
		setTheme(R.style.ActionSheetStyleiOS7);
		// mUserId is not assigned in this class, so this check must stay after super.onCreate.
		// When it fails, the bottom chat view is set GONE and stays hidden for this instance.
		boolean isEnterpriseFriend = CommonUitls.isEnterpriseFriend(this, mUserId);
		if (!isEnterpriseFriend)
		{
			mChatBottomView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected boolean needSecretMode()
	{
		return true;
	}

	@Override
	protected boolean needBizParam()
	{
		return false;
	}

	@Override
	protected View onLoadHeaderLayout(ViewGroup header)
	{
		return LayoutInflater.from(this).inflate(com.bellalia.dgroupdoctor.R.layout.im_header_doctor2represent_chat, header, false);
	}

	@Override
	protected void onHeaderLayoutLoaded(View headerView)
	{
		mTitle = (TextView) headerView.findViewById(com.bellalia.dgroupdoctor.R.id.title);
		mTitle.setText(getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
		// All three header views share this activity as their listener, and onClick below tells
		// them apart by id.
		headerView.findViewById(com.bellalia.dgroupdoctor.R.id.back_btn).setOnClickListener(this);
		headerView.findViewById(com.bellalia.dgroupdoctor.R.id.btn_file).setOnClickListener(this);
		headerView.findViewById(com.bellalia.dgroupdoctor.R.id.right_menu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case com.bellalia.dgroupdoctor.R.id.btn_file:
			ArchiveRecentUi.openUI(this, mGroupId);
			break;
		default:
			// back_btn and right_menu fall through to here, so their handling lives in the
			// superclass.
			super.onClick(v);
			break;
		}
	}

	public static void openUI(Context context, String groupName, String groudId, String userId)
	{
		Intent intent = new Intent(context, Doctor2RepresentChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_user_id", userId);
		context.startActivity(intent);
	}

	public static void openUI(Context context, String groupName, String groudId, String userId,
			Map<String, String> params)
	{
		Intent intent = new Intent(context, Doctor2RepresentChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_user_id", userId);
		// need_send_message is set true even when params is null. Each of the five fields is
		// copied with Map.get, so a key missing from params becomes a null extra. For example, a
		// map holding only url gives null title, content, copyPath and articleId.
		intent.putExtra("intent_extra_need_send_message", true);
		if (params != null)
		{
			intent.putExtra("title", params.get("title"));
			intent.putExtra("content", params.get("content"));
			intent.putExtra("url", params.get("url"));
			intent.putExtra("copyPath", params.get("copyPath"));
			intent.putExtra("articleId", params.get("articleId"));
		}
		context.startActivity(intent);
	}

	public static void openUIWithShare(Context context, String groupName, String groudId, String userId,
			HashMap<String, Object> params)
	{
		Intent intent = new Intent(context, Doctor2RepresentChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_user_id", userId);
		// The whole map is stored as one Serializable extra, so every value in it must itself be
		// serializable for the intent to be parceled at launch.
		intent.putExtra("intent_extra_share_param", params);
		context.startActivity(intent);
	}

	@Override
	protected void onRightMenuClick(View v)
	{
		// Opened for a result with REQUEST_CODE_GROUP_SETTING, which onActivityResult matches in
		// order to close this chat.
		GroupChatSetingUI.openUIForResult(this, mGroupId, mGroupInfo, Doctor2RepresentChatActivity.class.getSimpleName(), true, REQUEST_CODE_GROUP_SETTING,
				true);
	}

	@Override
	protected List<MoreItem> getMorePanelData(int onLayoutPosition)
	{
		List<MoreItem> list = new ArrayList<>();
		list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
		list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
		list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive), R.drawable.im_tool_archive_icon_normal));
		return list;
	}

	@Override
	public void onPanelItemClick(int id)
	{
		super.onPanelItemClick(id);
		// Matched on the archive drawable that getMorePanelData passes to its MoreItem, taken from
		// the IM SDK's R in both places. Only this item is handled here, after the superclass has
		// seen the id.
		if (id == R.drawable.im_tool_archive_icon_normal)
		{
			clickArchive();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a settings screen that returns without RESULT_OK, leaves the
		// chat open.
		if (requestCode == REQUEST_CODE_GROUP_SETTING)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				finish();
			}
		}
	}
}
