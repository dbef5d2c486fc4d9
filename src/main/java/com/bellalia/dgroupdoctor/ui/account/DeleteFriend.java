/*
 * Removes a friend of the logged-in user: one shared instance holds the target user id, deletes
 * that friend record and the target's tag rows, and can build a chat message from the user to that
 * target.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.content.Context;
import android.content.ServiceConnection;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.db.circle.UserTags;
import com.bellalia.dgroupdoctor.db.circle.UserTagsDao;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.Friend;

import de.greenrobot.dao.query.DeleteQuery;

import java.util.UUID;

public class DeleteFriend {
    /**
     * One shared instance; getInstance overwrites its context and target on every call, so the
     * last caller's target wins.
     */
    private static DeleteFriend deleteFriend;
    public Context mContext;
    private String toUserId;
    /**
     * Read once, when the shared instance is created, and replaced later in deleteFriend.
     */
    private String mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();

    private ChatMsgEntity authMsg;
    private boolean bind;
    private ServiceConnection mConnection;

    public static DeleteFriend getInstance(Context c, String toUserId) {
        if (deleteFriend == null) {
            deleteFriend = new DeleteFriend();
        }
        // Keeping the application context stops the static instance from holding the caller's own
        // context.
        deleteFriend.mContext = c.getApplicationContext();
        deleteFriend.toUserId = toUserId;
        return deleteFriend;
    }

    /**
     * 删除好友
     */

    public void deleteFriend() {
        FriendDao.getInstance().getFriend(mLoginUserId, toUserId);
        // The id is reread from stored preferences before deleting, and createMessage then uses
        // this value as the sender.
        mLoginUserId = UserSp.getInstance(mContext).getUserId("");
        FriendDao.getInstance().deleteFriend(mLoginUserId, toUserId);
        // Deletes every UserTags row whose UserId equals the target; entities already loaded stay
        // in the session cache.
        DeleteQuery<UserTags> bd = DBManager.getInstance(mContext).getDaoSession().getUserTagsDao().queryBuilder().where(UserTagsDao.Properties.UserId.eq(toUserId)).buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    protected ChatMsgEntity createMessage(Friend friend) {
        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
        chatMsgEntity.setFromUserId(mLoginUserId);
        chatMsgEntity.setToUserId(toUserId);
        chatMsgEntity.setStrFromType(3);
        chatMsgEntity.setStrToType(friend.getUserType());
        chatMsgEntity.setMsgType(12);
        // Stripping the hyphens from a UUID leaves a 32-character hex id.
        chatMsgEntity.setMsgId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMsgEntity.setFromUserName(UserSp.getInstance(mContext).getName(""));
        chatMsgEntity.setToUserName(friend.getName());
        chatMsgEntity.setTimeSend(TimeUtils.getCurrentTime());
        chatMsgEntity.setPresenceStatus(3);
        chatMsgEntity.setIsapply("0");
        return chatMsgEntity;
    }

}
