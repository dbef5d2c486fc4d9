/*
 * Hands group lists and events from the SDK to one static OnImSdkListener, which stays null until
 * setImSdkListener is called. With no listener set, group lists are dropped and events reach only
 * ImEventManager.
 */
package com.bellalia.imsdk.out;

import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.service.ImEventManager;

import java.util.List;

public class ImObserverManager {
	public static OnImSdkListener imSdkListener;

	public static void setImSdkListener(OnImSdkListener imSdkListener) {
		ImObserverManager.imSdkListener = imSdkListener;
	}

	/*
	 * 处理群组
	 */
	public static void handleChatGroup(List<ChatGroupPo> lst) {
		OnImSdkListener listener = imSdkListener;
		if (listener != null) {
			listener.onGroupList(lst);
		}
	}

	/*
	 * 事件传递
	 */
	public static void notifyEvent(EventPL ele) {
		// ImEventManager always gets the event before the listener does.
		ImEventManager.handleEvent(ele);
		if (imSdkListener != null) {
			imSdkListener.onEvent(ele);
		}
	}

}
