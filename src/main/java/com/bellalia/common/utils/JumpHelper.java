package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Lets the shared parts reach the host app: {@link #method} answers who is logged in (the app sets
 * it at start), and {@link #jump} opens an app screen by name through the app's jump screen, the
 * activity that handles {@link #ACTION_JUMP} (it maps the name to a class).
 */
public class JumpHelper {

    public static final String ACTION_JUMP = "com.bellalia.common.action.JUMP";
    /** Extra holding the screen name; the same key as AbsJumpActivity.EXTRA_JUMP_TO. */
    public static final String EXTRA_JUMP_TO = "jump_to";

    public static MethodDispath method;

    public enum AppType {
        DOCTOR, PATEIN
    }

    public interface MethodDispath {
        String getUserId();

        int getUserType();

        String getToken();

        boolean isLogin();

        AppType getAppType();

        String getPatientId();

        String getUserName();

        String getUserHeadPic();

        String getTelephone();

        boolean isIdentification(boolean isShowDialog, Activity context);

        boolean checkUserLevel(String userLevel, String url, Activity ctx);
    }

    /**
     * Opens the screen named jumpTo. context is an Activity, a support Fragment or any Context;
     * data is an Intent or a Bundle whose extras go along, or null. A request code above 0 asks for
     * a result (Activity or Fragment only).
     */
    public static void jump(Object context, Object data, String jumpTo, int requestCode) {
        Intent intent = new Intent(ACTION_JUMP);
        if (data instanceof Intent && ((Intent) data).getExtras() != null) {
            intent.putExtras(((Intent) data).getExtras());
        } else if (data instanceof Bundle) {
            intent.putExtras((Bundle) data);
        }
        intent.putExtra(EXTRA_JUMP_TO, jumpTo);
        if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            if (fragment.getActivity() == null) {
                return;
            }
            intent.setPackage(fragment.getActivity().getPackageName());
            if (requestCode > 0) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            intent.setPackage(activity.getPackageName());
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else if (context instanceof Context) {
            Context ctx = (Context) context;
            intent.setPackage(ctx.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /** Opens the community home screen ("Community"), preselecting the column id. */
    public static void jumpToCommunity(Context context, String name, String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        String jumpTo = "community".equalsIgnoreCase(name) ? "Community" : name;
        jump(context, intent, jumpTo, 0);
    }
}
