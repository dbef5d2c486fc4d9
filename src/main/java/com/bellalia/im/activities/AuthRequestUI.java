package com.bellalia.im.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.dgroupdoctor.ui.circle.NewFriendsActivity;

/**
 * 验证请求: the friend-request list of the auth group for the user type asked for (extra userType:
 * 1 患者 → GROUP_0003, else 医生 → GROUP_0001), shown by the new-friends screen.
 */
public class AuthRequestUI extends NewFriendsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra(key_groupId) == null) {
            int userType = getIntent().getIntExtra("userType", 3);
            getIntent().putExtra(key_groupId, userType == 1 ? "GROUP_0003" : "GROUP_0001");
        }
        super.onCreate(savedInstanceState);
    }

    public static void openUI(Context context, int userType) {
        Intent intent = new Intent(context, AuthRequestUI.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }
}
