package com.bellalia.dgroupdoctor;

import android.content.Context;
import android.content.Intent;

import com.bellalia.common.AppManager;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.ui.account.LoginActivity;
import com.bellalia.imsdk.ImSdk;

/**
 * App-wide logout: ends the IM session, clears the stored user, closes every screen and opens
 * the login screen (as MyAuthUI and RegisterUserBasicInfoActivity log out).
 */
public class ConstantsApp {

    public static void LoginOutApp(Context context) {
        LoginOutApp(context, 0);
    }

    /**
     * @param type the caller's reason for the logout (0 after a phone number change); the logout
     *             itself is the same for every type
     */
    public static void LoginOutApp(Context context, int type) {
        ImSdk.getInstance().logout();
        UserSp.getInstance(DApplication.getUniqueInstance()).clearUserInfo();
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
