package com.bellalia.dgroupdoctor.start;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.start.AppDriver;

import org.robolectric.RuntimeEnvironment;

/** Steps the start tests share: reach the login screen from the app's start, and login replies. */
final class StartSteps {

    private StartSteps() {
    }

    /**
     * Forgets the stored login between tests: UserSp is a singleton that keeps the preferences of the
     * first test's application, so a later test would start logged in.
     */
    static void forgetStoredLogin() {
        settleOldDaos();
        try {
            java.lang.reflect.Field f = UserSp.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserSp.init(RuntimeEnvironment.getApplication());
        UserSp.getInstance(RuntimeEnvironment.getApplication()).clearUserInfo();
        UserSp.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
    }

    /**
     * UserDao.finalize releases the shared ORMLite helper; the DAOs of earlier tests (dropped between
     * tests) are finalized at random points and would close this test's database. Extra references
     * keep the helper open for the test.
     */
    static void settleOldDaos() {
        try {
            Class<?> m = Class.forName("com.j256.ormlite.android.apptools.OpenHelperManager");
            java.lang.reflect.Field count = m.getDeclaredField("instanceCount");
            count.setAccessible(true);
            count.setInt(null, count.getInt(null) + 1000);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the app and skips the guide, as a first-time doctor would; LoginActivity in front. */
    static AppDriver toLogin() {
        AppDriver app = new AppDriver().start(null);
        long end = System.currentTimeMillis() + 8000;
        while (!"LoginActivity".equals(app.current.getClass().getSimpleName()) && System.currentTimeMillis() < end) {
            if ("GuideActivity".equals(app.current.getClass().getSimpleName())) {
                app.tap("guide_skip_tv");
            } else {
                app.settle(100);
            }
        }
        app.awaitNamed("LoginActivity", 100);
        return app;
    }

    /** A login reply of doctor 1001 with the given certification status and hospital ("" = profile incomplete). */
    static String loginReply(int status, int hospitalStatus, String hospital, boolean hasPassword) {
        return "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"userId\":\"1001\",\"name\":\"张明\","
                + "\"access_token\":\"token-1001\",\"hasPassword\":" + hasPassword + ",\"expires_in\":2592000,"
                + "\"user\":{\"userId\":\"1001\",\"name\":\"张明\",\"telephone\":\"13800000001\","
                + "\"headPicFileName\":\"avatar-1001.png\",\"userType\":3,\"status\":" + status
                + ",\"hospitalStatus\":" + hospitalStatus + ",\"doctor\":{\"hospital\":\"" + hospital
                + "\",\"departments\":\"心血管内科\",\"title\":\"主治医师\",\"doctorNum\":\"100123\",\"role\":\"1\"}},"
                + "\"login\":{\"loginTime\":1700000000000}}}";
    }

    /** The hint of a text field, or of the text field a compound view such as PasswordView holds. */
    static String hint(AppDriver app, String id) {
        View v = app.view(id);
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
        return String.valueOf(((TextView) v).getHint());
    }

    /** Whether a text field shows dots for what is typed. */
    static boolean masked(AppDriver app, String id) {
        return ((TextView) app.view(id)).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    static String failure(int code, String msg) {
        return "{\"resultCode\":" + code + ",\"resultMsg\":\"" + msg + "\",\"data\":null}";
    }
}
