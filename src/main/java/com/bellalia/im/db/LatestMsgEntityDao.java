/*
 * Clears the stored last-message text of each single chat with a friend, reusing ChatMsgDao's
 * member search.
 */
package com.bellalia.im.db;

import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;

/**
 * 会话列表中的最新消息：与某位好友的单聊会话的最后一条消息。
 */
public class LatestMsgEntityDao {

    private static LatestMsgEntityDao instance = null;

    public static final LatestMsgEntityDao getInstance() {
        if (instance == null) {
            instance = new LatestMsgEntityDao();
        }
        return instance;
    }

    /**
     * 清除与该好友的会话的最新消息内容。
     */
    public void deleteLatestMsgEntity(int friendUserId) {
        ChatGroupDao groupDao = new ChatGroupDao();
        // The int id is turned into a string because member ids are compared as strings, e.g. 34
        // becomes "34".
        for (ChatGroupPo po : ChatMsgDao.singleChatsWith(groupDao, String.valueOf(friendUserId))) {
            po.lastMsgContent = null;
            groupDao.saveGroup(po);
        }
    }
}
