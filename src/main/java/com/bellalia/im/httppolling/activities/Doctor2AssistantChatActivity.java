/*
 * Doctor-to-assistant chat screen built on AppBaseChatActivity. It hides the right header menu
 * after the base setup and gives a three-item "more" panel: photo, camera and patient education
 * material. openUI launches it with the group name and id as intent extras.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.MoreItem;

import java.util.ArrayList;
import java.util.List;

public class Doctor2AssistantChatActivity extends AppBaseChatActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// INVISIBLE rather than GONE, so the menu keeps its space in the header but cannot be seen
		// or tapped.
		setRightMenuVisibility(View.INVISIBLE);
	
	}

	@Override
	protected List<MoreItem> getMorePanelData(int page)
	{
		//添加更多面板
		List<MoreItem> list = new ArrayList<>();
		list.add(new MoreItem(getString(R.string.chat_poto),
				com.bellalia.community.R.drawable.im_tool_photo_button_bg));
		list.add(new MoreItem(getString(R.string.chat_camera),
				com.bellalia.community.R.drawable.im_tool_camera_button_bg));
		list.add(new MoreItem(getString(com.bellalia.dgroupdoctor.R.string.chat_patient_education_material),
				com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
		return list;
	}

	
	
	
	//打开ui入口
	public static void openUI(Context context, String groupName, String groupId) {
		Intent intent = new Intent(context, Doctor2AssistantChatActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
		// start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("intent_extra_group_name", groupName);
		intent.putExtra("intent_extra_group_id", groupId);
		context.startActivity(intent);
	}
	
}
