/*
 * Shows one new-message alert dialog for a chat group passed in through the intent. openUi puts a
 * ChatGroupPo into the intent and starts the activity in a new task. onCreate first finishes any
 * earlier alert through the static instance, then reads the group back; it shows the dialog, or
 * quits at once if the group is missing. Choosing to view zeroes the group's unread count and
 * opens the chat screen. Any way the dialog closes finishes the activity, and finish clears the
 * static reference.
 */
package com.bellalia.dgroupdoctor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.Iterator;
import java.util.List;

public class ChatAlertActivity extends BaseActivity {

    public static final String INTENT_KEY_GROUP = "groupPo";

    /**
     * This is the alert currently on screen. onCreate finishes it before taking its place, so a
     * new alert replaces the old one instead of stacking on top of it.
     */
    private static ChatAlertActivity instance;
    
    private ChatGroupPo po;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //只保留一个提醒界面，关闭之前的
        {
            if (instance != null) {
                instance.finish();
            }
            instance = this;
        }
        
        po = (ChatGroupPo) getIntent().getSerializableExtra(INTENT_KEY_GROUP);
        if (po == null) {
            finish();
        } else {
            showDialog();
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        // Reset so the next alert's onCreate finds nothing to close.
        instance = null;
    }
    
    private void showDialog() {
        CustomDialog.CustomClickEvent customClickEvent = new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                // Closing without choosing to view ends the activity and leaves the unread count
                // as it is.
                finish();
            }
            
            @Override
            public void onClick(CustomDialog dialog) {
                //清空消息数
                ChatGroupDao dao = new ChatGroupDao();
                dao.setUnreadZero(po.groupId);
                //打开消息界面
                ChatActivityUtilsV2.openUI(context, po);
                finish();
            }
        };
        String message = "您收到一条新消息，现在去看看吧！";
        final Dialog alertDialog = new CustomDialog.Builder(this, customClickEvent)
                .setMessage(message)
                .setPositive("查看消息").setNegative("关闭").create();
        // The activity exists only to host the dialog, so this listener ends it whichever way the
        // dialog goes away.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                finish();
            }
        });
        alertDialog.show();
    }
    /**
     * 获取患者姓名
     */
    private String getPatientName() {
        String patientName = "";
        // Returns the name of the first group member whose userType is 1. It returns an empty
        // string when the JSON parses to null or to an empty list, or when no member has that
        // type.
        List<GroupInfo2Bean.Data.UserInfo> users = JSON.parseArray(po.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        if (users == null || users.size() == 0) {
            return patientName;
        }
        for (GroupInfo2Bean.Data.UserInfo user : users) {
            if (user.userType == 1) {
                patientName = user.name;
                break;
            }
        }
        return patientName;
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a context that is not an
     * activity, and Android requires the flag to start an activity from such a context.
     */
    public static void openUi(Context context, ChatGroupPo po) {
        Intent intent = new Intent(context, ChatAlertActivity.class);
        intent.putExtra(INTENT_KEY_GROUP, po);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
