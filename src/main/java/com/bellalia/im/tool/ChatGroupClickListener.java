/*
 * Opens the screen that matches a chat group when its view is clicked, choosing the target from
 * the group's type, id and bizType. Groups with bizType "1_3" or "2_3" first go through an auth
 * check via MainActivity, and a user who fails it gets a dialog instead.
 */
package com.bellalia.im.tool;

import android.content.Context;
import android.view.View;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.home.HomeNotificationActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.activities.SystemNotificationUI;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;

public class ChatGroupClickListener implements View.OnClickListener {

    private ChatGroupPo po;

    public ChatGroupClickListener(ChatGroupPo po) {
        this.po = po;
    }

    @Override
    public void onClick(View v) {
        // A null group makes the click do nothing.
        if (po != null) {
            if ("1_3".equals(po.bizType) || "2_3".equals(po.bizType)) {
                MainActivity activity = MainActivity.getInstance();
                // If MainActivity has no instance, the auth check is skipped and navigation goes
                // ahead.
                if (activity != null) {
                    if (CommonUitls.isNoAuthSuccess(activity)) {
                        CommonUitls.showAuthDialog(activity);
                        return;
                    }
                }
            }
            ChatGroupPo item = po;
            // Screens are opened from the application context rather than from the clicked view's
            // context.
            Context context = DApplication.getInstance();
            // Type takes precedence over id. Types 1, 2 and 5 always open the chat screen, so a
            // type-2 group with id "GROUP_0001" still goes to chat.
            if (item.type == 1
                    || item.type == 2
                    || item.type == 5) {
                ChatActivityUtilsV2.openUI(context, item);
            } else if (item.groupId.equals("GROUP_0001")
                    || item.groupId.equals("GROUP_0003")) {
                SystemNotificationUI.openUI(context, item.groupId);
            } else if (item.groupId.equals("GROUP_002")) {
                HomeNotificationActivity.openUI(context, item.groupId);
            } else if (!item.bizType.equals("pub_news") && item.bizType.equals("pub_002")) {
                FeedbackChatActivity.openUI(context, item.name, item.groupId, null);
                // notify MainActivity
                BaseActivity.mObserverUtil.sendObserver(MainActivity.class, 4444, 0, 0, null);
            }
        }
    }
}
