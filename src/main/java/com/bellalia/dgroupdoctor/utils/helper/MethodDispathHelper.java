/*
 * Gives the shared JumpHelper module the doctor app's user identity and login checks. The user id,
 * type and access token come from the UserSp store with "0" as the fallback value, and the app
 * type is fixed to DOCTOR. The identification check delegates to CommonUitls and can show its auth
 * dialog.
 */
package com.bellalia.dgroupdoctor.utils.helper;

import android.app.Activity;

import com.bellalia.common.Cts;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.utils.CommonUitls;

public class MethodDispathHelper implements JumpHelper.MethodDispath {

    @Override
    public String getUserId() {
        return UserSp.getInstance(Cts.getContext()).getUserId("0");
    }

    @Override
    public int getUserType() {
        int userType = 0;
        try {
             // A stored type that is not a whole number leaves userType at 0, so "2" gives 2 and
             // "abc" gives 0.
             userType =  Integer.parseInt(UserSp.getInstance(Cts.getContext()).getUserType("0"));
        } catch (Exception e) {

        }
        return userType;
    }

    @Override
    public String getToken() {
        return  UserSp.getInstance(Cts.getContext()).getAccessToken("0");
    }

    @Override
    public boolean isLogin() {
        return true;
    }


    @Override
    public JumpHelper.AppType getAppType() {
        return JumpHelper.AppType.DOCTOR;
    }

    @Override
    public String getPatientId() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUserHeadPic() {
        return null;
    }

    @Override
    public String getTelephone() {
        return null;
    }

    @Override
    public boolean isIdentification(boolean isShowDialog, Activity context) {
        boolean isIdentification;
        // Identification counts as passed unless CommonUitls reports auth as not successful. The
        // dialog appears only when the caller asks for it and the check fails.
        isIdentification = !CommonUitls.isNoAuthSuccess(context);
        if (isShowDialog && !isIdentification) {
            CommonUitls.showAuthDialog(context);
        }
        return isIdentification;
    }

    @Override
    public boolean checkUserLevel(String userLevel, String url, Activity ctx) {
        return false;
    }

}
