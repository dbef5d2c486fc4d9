/*
 * Small helpers keyed on the signed-in user: its id, which is never null, its local message store,
 * and a lookup map of group members.
 */
package com.bellalia.imsdk.utils;

import android.content.Context;

import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImUtils {

    /**
     * 当前登录用户 id ("" before initUser)
     */
    public static String getLoginUserId() {
        String id = ImSdk.getInstance().userId;
        return id == null ? "" : id;
    }

    /**
     * 清除本地聊天记录
     */
    public static void clearMessage(Context context, String groupId) {
        // Removes only this user's local copies; the server side is cleared by
        // ImRequestManager.clearGroupMsg.
        new ChatMessageDao(context, getLoginUserId()).clearMsgInGroup(groupId);
    }

    public static Map<String, GroupInfo2Bean.Data.UserInfo> userList2UserInfoMap(
            List<GroupInfo2Bean.Data.UserInfo> userList) {
        Map<String, GroupInfo2Bean.Data.UserInfo> map = new HashMap<String, GroupInfo2Bean.Data.UserInfo>();
        if (userList != null) {
            for (GroupInfo2Bean.Data.UserInfo u : userList) {
                // Null entries and null ids are skipped, and for a repeated id the later entry
                // wins; a null list gives an empty map.
                if (u != null && u.id != null) {
                    map.put(u.id, u);
                }
            }
        }
        return map;
    }
}
