/*
 * Runs a doctor group chat on AppBaseChatActivity and keeps a GroupInfo2Bean.Data summary of the
 * group in mGroupInfo for the group settings screen. onCreate sets the title and menu icon, then
 * fills that summary from the local group row and the member list. A GroupSettingEvent later
 * renames both the title and the summary. The launchers differ in whether they carry share data,
 * message fields or clear-top behaviour. The same member list feeds the video-call entries of the
 * more panel, which appear only when AppConfig reports a test environment.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.activity.VChatMemberActivity;
import com.bellalia.common.AppConfig;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.imsdk.entity.event.GroupSettingEvent;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.openvcall.ui.AgoraSettingsActivity;
import io.agora.openvcall.ui.AgoraVChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorGroupChatActivity extends AppBaseChatActivity implements View.OnClickListener
{
	private static final String TAG = DoctorGroupChatActivity.class.getSimpleName();

	public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
	private static final int REQUEST_CODE_GROUP_SETTING = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME));
		setRightMenuImageResource(R.drawable.menu_group);
		// mGroupId, groupDao and mUserList are not assigned in this class, so initData stays after
		// super.onCreate.
		initData();
	}

	/**
	 * 从数据库读取群信息
	 */
	private void initData()
	{
		// If no row exists for mGroupId, mGroupInfo is left as it was and no member array is
		// built.
		ChatGroupPo po = groupDao.queryForId(mGroupId);
		if (po != null)
		{
			mGroupInfo = new GroupInfo2Bean.Data();
			mGroupInfo.gname = po.name;
			mGroupInfo.gpic = po.gpic;
			mGroupInfo.type = po.type;
			mGroupInfo.notify = po.getNotityState();

			// A null or empty member list leaves userList unset rather than setting an empty
			// array.
			if (mUserList != null && !mUserList.isEmpty())
			{
				// The array is sized from the list, so toArray fills it in place instead of
				// allocating another. For example, 3 members give a length-3 array.
				GroupInfo2Bean.Data.UserInfo[] userList = new GroupInfo2Bean.Data.UserInfo[mUserList.size()];
				mUserList.toArray(userList);
				mGroupInfo.userList = userList;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Reads the list from getIntent(), which is whatever intent the activity holds after
		// super.onNewIntent. The cast is unchecked. A null list leaves the chat view's user info
		// as it was.
		mUserList = (List<GroupInfo2Bean.Data.UserInfo>) getIntent().getSerializableExtra("intent_extra_group_user_list");
		if (mUserList != null)
		{
			mChatContentView.setUserInfo(ImUtils.userList2UserInfoMap(mUserList));
		}

	}

	@Override
	protected void onRightMenuClick(View v)
	{
		// Passes the current mGroupInfo, so the settings screen sees the name set by initData or
		// by the latest GroupSettingEvent.
		GroupChatSetingUI.openUIForResult(this, mGroupId, mGroupInfo, DoctorGroupChatActivity.class.getSimpleName(), true, REQUEST_CODE_GROUP_SETTING);
	}

	/**
	 * Named for main-thread event delivery. It updates the title and mGroupInfo.gname together, so
	 * the next settings launch shows the new name. It needs mGroupInfo to be set, which initData
	 * does only when the group row exists.
	 */
	public void onEventMainThread(GroupSettingEvent event)
	{
		String gname = event.name;
		setTitle(gname);
		mGroupInfo.gname = gname;
	}

	@Override
	protected void removedFromGroup(boolean isRemoved)
	{
		// Only hides the right menu; a false value does not show it again.
		if (isRemoved)
		{
			mRightMenu.setVisibility(View.GONE);
		}
	}

	@Override
	protected int chatType()
	{
		return 2;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Same contract as the representative chat: a RESULT_OK answer from group settings closes
		// this chat, and anything else leaves it open.
		if (requestCode == REQUEST_CODE_GROUP_SETTING)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				finish();
			}
		}
	}

	public static void openUI(Context context, String groupName, String groudId, ArrayList<GroupInfo2Bean.Data.UserInfo> userList)
	{
		Intent intent = new Intent(context, DoctorGroupChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_group_user_list", userList);
		context.startActivity(intent);
	}

	public static void openUI(Context context, String groupName, String groudId, ArrayList<GroupInfo2Bean.Data.UserInfo> userList, Map<String, String> params)
	{
		Intent intent = new Intent(context, DoctorGroupChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_group_user_list", userList);
		// Unlike openUIClearTop, this sets need_send_message even when params is null, and missing
		// keys become null extras.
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

	public static void openUIWithShare(Context context, String groupName, String groudId, ArrayList<GroupInfo2Bean.Data.UserInfo> userList, HashMap<String, Object> params)
	{
		Intent intent = new Intent(context, DoctorGroupChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_group_user_list", userList);
		// The map is stored as one Serializable extra, so its values must be serializable for the
		// intent to be parceled.
		intent.putExtra("intent_extra_share_param", params);
		context.startActivity(intent);
	}

	public static void openUIClearTopWithShare(Context context, String groupName, String groudId, ArrayList<GroupInfo2Bean.Data.UserInfo> userList, HashMap<String, Object> params, boolean clearTop)
	{
		Intent intent = new Intent(context, DoctorGroupChatActivity.class);
		
		// With clearTop, if this activity is already in the task, the activities above it are
		// finished. NEW_TASK is added in either case.
		if (clearTop) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_group_user_list", userList);
		intent.putExtra("intent_extra_share_param", params);
		context.startActivity(intent);
	}
	
	public static void openUIClearTop(Context context, String groupName, String groudId, ArrayList<GroupInfo2Bean.Data.UserInfo> userList, Map<String, String> params, boolean clearTop)
	{
		Intent intent = new Intent(context, DoctorGroupChatActivity.class);
		
		if (clearTop) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
		intent.putExtra("intent_extra_group_id", groudId);
		intent.putExtra("intent_extra_group_user_list", userList);
		// need_send_message is set only when params is given, so a null map launches a plain chat
		// with no message fields.
		if (params != null)
		{
			intent.putExtra("intent_extra_need_send_message", true);
			intent.putExtra("title", params.get("title"));
			intent.putExtra("content", params.get("content"));
			intent.putExtra("url", params.get("url"));
			intent.putExtra("copyPath", params.get("copyPath"));
			intent.putExtra("articleId", params.get("articleId"));
		}
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected boolean needBizParam()
	{
		return false;
	}

	@Override
	protected List<MoreItem> getMorePanelData(int onLayoutPosition)
	{
		List<MoreItem> list = new ArrayList<>();
		list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
		list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
		// Reads the environment, passing AppConfig.proEnvi as the second argument. Only the two
		// test values add the three video items, so a production build shows 4 entries and a test
		// build shows 7, in the order written here.
		String ip = AppConfig.getEnvi(mThis, AppConfig.proEnvi);
		if (AppConfig.testEnvi.equals(ip) || AppConfig.testHttpEnvi.equals(ip)) {
			list.add(new MoreItem("视频通话", R.drawable.video_blue));
			list.add(new MoreItem("声网视频", R.drawable.video_blue_agora));
			list.add(new MoreItem("声网设置", R.drawable.video_blue_agora_setting));
		}
		list.add(new MoreItem(getString(R.string.chat_patient_education_material), R.drawable.im_tool_patient_education_material_button_bg));
		list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive), com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));

		return list;
	}

	@Override
	public void onPanelItemClick(int id)
	{
		// The ids are the drawables given to MoreItem entries in getMorePanelData, and each is
		// matched here after the superclass has handled the tap.
		super.onPanelItemClick(id);
		if (id == R.drawable.im_tool_patient_education_material_button_bg)
		{
			clickPatientEducationMaterial();
		}
		else if (id == com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal)
		{
			clickArchive();
		}
		else if (id == R.drawable.im_tool_card_button_bg)
		{
			clickCard();
		}
		else if (id == R.drawable.video_blue)
		{
			// no action for the plain video call item
		}
		else if (id == R.drawable.video_blue_agora)
		{
			// If AgoraVChatManager reports a call in progress, the user is sent back to that
			// call's room instead of starting a new one. The room id is passed as a string under
			// ecHANEL, and the toast says a video call is already in progress.
			if (AgoraVChatManager.getInstance().isInChat) {
				ToastUtil.showToast(mThis, "您正在视频中");
				int roomId = AgoraVChatManager.getInstance().curRoomId;
				Intent i = new Intent(getApplicationContext(), AgoraVChatActivity.class);
				i.putExtra("ecHANEL", String.valueOf(roomId))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} else {
				Intent intent = new Intent(this, VChatMemberActivity.class);
				// The members are copied into a new ArrayList because putExtra needs a
				// Serializable and a List reference is not one. The member screen also receives
				// mGroupId.
				intent.putExtra("memberList", new ArrayList<GroupInfo2Bean.Data.UserInfo>(mUserList));
				intent.putExtra("intent_extra_group_id", mGroupId);
				startActivity(intent);
			}
		}
		else if (id == R.drawable.video_blue_agora_setting)
		{
			// Opens the video-call settings screen with no extras.
			startActivity(new Intent(mThis, AgoraSettingsActivity.class));
		}
	}
}
