/*
 * Opens a private preferences file named after the signed-in user's id, so each account keeps its
 * own settings.
 */
package com.bellalia.imsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellalia.imsdk.ImSdk;

public class ImSpUtils {
    /**
     * 当前用户的公共配置
     */
    public static SharedPreferences spCommon() {
        return ImSdk.getInstance().context.getSharedPreferences("im_common_" + ImUtils.getLoginUserId(),
                Context.MODE_PRIVATE);
    }
}
