/*
 * Finds the single chats in the IM store whose member list includes a given friend, and clears
 * their messages for a given owner. singleChatsWith is also used by LatestMsgEntityDao.
 */
package com.bellalia.im.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 与某位好友的聊天记录, kept in the IM store (single chats whose members include the friend).
 */
public class ChatMsgDao {

    private static ChatMsgDao instance = null;

    public static final ChatMsgDao getInstance() {
        if (instance == null) {
            instance = new ChatMsgDao();
        }
        return instance;
    }

    static List<ChatGroupPo> singleChatsWith(ChatGroupDao groupDao, String friendUserId) {
        List<ChatGroupPo> result = new ArrayList<ChatGroupPo>();
        List<ChatGroupPo> all = groupDao.queryAll();
        // A null friend id or a null query result gives an empty list rather than null.
        if (all == null || friendUserId == null) {
            return result;
        }
        for (ChatGroupPo po : all) {
            // Only groups of type 1 with a non-empty member JSON are checked; all others are
            // skipped without parsing.
            if (po.type != 1 || TextUtils.isEmpty(po.groupUsers)) {
                continue;
            }
            List<UserInfo> users = JSON.parseArray(po.groupUsers, UserInfo.class);
            for (UserInfo u : users) {
                if (friendUserId.equals(u.id)) {
                    result.add(po);
                    // Stopping at the first match adds each group at most once, e.g. members "12"
                    // and "34" with friend "34" add the group once.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 清空登录用户 ownerId 与好友 friendUserId 的聊天记录；返回是否找到了这样的会话。
     */
    public boolean deleteMsgRecord(String friendUserId, String ownerId, Context context) {
        ChatGroupDao groupDao = new ChatGroupDao(context, ownerId);
        ChatMessageDao msgDao = new ChatMessageDao(context, ownerId);
        List<ChatGroupPo> groups = singleChatsWith(groupDao, friendUserId);
        for (ChatGroupPo po : groups) {
            msgDao.clearMsgInGroup(po.groupId);
        }
        // True when at least one such chat was found, whether or not it held any messages.
        return !groups.isEmpty();
    }
}
