package com.bellalia.medicine.config;

import android.content.Context;

import com.bellalia.dgroupdoctor.db.UserSp;

/**
 * The signed-in user as the medicine screens see it: session token, user id and user type, read
 * from the host app's login store.
 */
public class UserInfo {

    private static UserInfo instance;

    private Context mContext;

    private UserInfo(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UserInfo getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfo(context);
        }
        return instance;
    }

    public String getSesstion() {
        return UserSp.getInstance(mContext).getAccessToken("");
    }

    public String getId() {
        return UserSp.getInstance(mContext).getUserId("");
    }

    public String getUserType() {
        return UserSp.getInstance(mContext).getUserType("");
    }
}
