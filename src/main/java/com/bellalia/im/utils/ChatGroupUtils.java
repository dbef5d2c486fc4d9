/*
 * Spots special groups by exact groupId: two ids count as auth groups and one as the system notice
 * group. The String overload returns false for empty ids; the record overloads need a non-null
 * groupId.
 */
package com.bellalia.im.utils;

import android.text.TextUtils;

import com.bellalia.imsdk.db.po.ChatGroupPo;

public class ChatGroupUtils {


    public static boolean isAuthGroup(ChatGroupPo po) {
        return po.groupId.equals("GROUP_0001") || po.groupId.equals("GROUP_0003");
    }

    public static boolean isAuthGroup(String gid) {
        return !TextUtils.isEmpty(gid) && (gid.equals("GROUP_0001") || gid.equals("GROUP_0003"));
    }

    public static boolean isSysNoticeGroup(ChatGroupPo po) {
        return po.groupId.equals("GROUP_002");
    }
}
