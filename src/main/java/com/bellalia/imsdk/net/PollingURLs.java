/*
 * Builds each chat-server endpoint address by appending a fixed path to Constants.IM_BASE_URL. All
 * but one are methods that read the base on every call. getMessage is a static field filled once
 * at class load, so it keeps the old base until refresh runs.
 */
package com.bellalia.imsdk.net;

import com.bellalia.dgroupdoctor.Constants;

/**
 * 聊天服务器接口地址, built on Constants.IM_BASE_URL at call time (getMessage is refreshed when
 * the server changes).
 */
public class PollingURLs {
    public static String getMessage = base() + "im/msg/get";

    /**
     * Must be called after the base changes, since getMessage is not rebuilt on its own.
     */
    public static void refresh() {
        getMessage = base() + "im/msg/get";
    }

    private static String base() {
        // A null base gives a bare relative path such as im/msg/poll.
        return Constants.IM_BASE_URL == null ? "" : Constants.IM_BASE_URL;
    }

    /** 会话与事件的增量同步 */
    public static String poll() {
        return base() + "im/msg/poll";
    }

    public static String sendMessage() {
        return base() + "im/msg/send";
    }

    public static String retractMessage() {
        return base() + "im/msg/retract";
    }

    public static String clearGroupMsg() {
        return base() + "im/msg/clear";
    }

    public static String getGroupInfo() {
        return base() + "im/group/info";
    }

    /**
     * Endpoint behind SessionGroup.getGroupInfoNew, whose reply is a list of stored group rows.
     */
    public static String getGroupParam() {
        return base() + "im/group/param";
    }

    public static String createGroup() {
        return base() + "im/group/create";
    }

    public static String addGroupUser() {
        return base() + "im/group/addUser";
    }

    /**
     * Posts to the group quit path.
     */
    public static String delGroup() {
        return base() + "im/group/quit";
    }

    public static String delGroupUser() {
        return base() + "im/group/delUser";
    }

    public static String togglePush() {
        return base() + "im/group/togglePush";
    }

    public static String updateGroupName() {
        return base() + "im/group/updateName";
    }

    public static String sendEvent() {
        return base() + "im/event/send";
    }

    public static String sendPush() {
        return base() + "im/push/send";
    }

    public static String getPushSetting() {
        return base() + "im/push/getSetting";
    }

    public static String setPushSetting() {
        return base() + "im/push/setSetting";
    }

    public static String removeDevice() {
        return base() + "im/push/removeDevice";
    }

    public static String getReply() {
        return base() + "im/reply/get";
    }

    public static String addReply() {
        return base() + "im/reply/add";
    }

    public static String deleteReply() {
        return base() + "im/reply/delete";
    }
}
