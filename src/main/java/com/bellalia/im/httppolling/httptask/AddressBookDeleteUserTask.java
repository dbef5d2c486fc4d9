/*
 * Queue task that removes the event's target user from the logged-in owner's friends without any
 * network call, then finishes at once.
 */
package com.bellalia.im.httppolling.httptask;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.entity.EventPL;

/**
 * 删除好友: removes the user named by the event from the local address book.
 */
public class AddressBookDeleteUserTask extends AddressBookUpdateUserTask {

    public AddressBookDeleteUserTask(Context context, EventPL event) {
        super(context, event);
    }

    @Override
    public void execute(Runnable done) {
        // The inherited lookup reads param userId first, then from. An empty result skips the
        // delete and the notification.
        String userId = targetUserId();
        if (!TextUtils.isEmpty(userId)) {
            FriendDao.getInstance().deleteFriend(UserSp.getInstance(context).getUserId(""), userId);
            ObserverManager.getInstance().notifyNewMsg(null, true);
        }
        // done runs on both paths, so HttpTaskQueue can start its next task.
        done.run();
    }
}
