/*
 * Base callback class whose methods all do nothing, so a client subclasses it and overrides only
 * the callbacks it needs. Of these callbacks, only onForwardMessage returns a value, false by
 * default.
 */
package com.bellalia.imsdk.out;

import android.app.Activity;
import android.content.Context;

import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.entity.ForwardMsgInfo;

import java.util.List;
import java.util.Map;

public class OnImSdkListener {
	public void onGroupList(List<ChatGroupPo> groupList) {

	}

	public void onEvent(EventPL event){
		
	}
	
	public boolean onForwardMessage(Activity activity, ForwardMsgInfo info){
		return false;
	}
	
	public void onSocketNotify(Map<String, Object> content){
		
	}
	
	public void onQrResult(String result){
		
	}

	public void goTargetMsg(Context context, ChatMessagePo msgPo) {
		
	}
}
