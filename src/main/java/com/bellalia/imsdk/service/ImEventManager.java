package com.bellalia.imsdk.service;

import com.bellalia.imsdk.entity.EventPL;

/**
 * The SDK's own share of a server event, before the app's listener gets it: a changed user
 * ("3" 更新好友信息) refreshes the names and avatars on screen.
 */
public class ImEventManager {
    public static void handleEvent(EventPL event) {
        if (event != null && "3".equals(event.eventType)) {
            ImSimpleUserInfoManager.getInstance().notifyUserChange();
        }
    }
}
