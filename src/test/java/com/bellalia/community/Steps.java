package com.bellalia.community;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.common.widget.BaseView;
import com.bellalia.start.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Small steps the community tests share: ids by name, dialog taps, title-bar icons, request counts. */
final class Steps {

    static final String OK = "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":null}";

    private Steps() {
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static String env(String data) {
        return "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":" + data + "}";
    }

    /** Taps a view of the latest dialog by id name. */
    static void tapInDialog(AppDriver app, String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) throw new AssertionError("no dialog");
        View v = d.findViewById(id(idName));
        if (v == null) throw new AssertionError("no " + idName + " in dialog");
        v.performClick();
        app.settle(600);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the index-th icon at the right end of a BaseView title bar. */
    static void tapTitleIcon(AppDriver app, int index) throws Exception {
        BaseView bv = find(app.current.getWindow().getDecorView(), BaseView.class);
        if (bv == null) throw new AssertionError("no BaseView on " + app.current);
        Field f = BaseView.class.getDeclaredField("mIcons");
        f.setAccessible(true);
        ((LinearLayout) f.get(bv)).getChildAt(index).performClick();
        app.settle(800);
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static int count(BackendStandIn backend, String suffix) {
        int n = 0;
        for (BackendStandIn.Request r : backend.requests()) {
            if (r.path.endsWith(suffix)) n++;
        }
        return n;
    }

    /**
     * Logs in as AppDriver.login does; when a singleton kept an earlier test's login, the app's own
     * auto-login goes straight to MainActivity, which is accepted too.
     */
    static AppDriver login() {
        AppDriver app = new AppDriver().start(null);
        long end = System.currentTimeMillis() + 10000;
        while (!app.current.getClass().getSimpleName().equals("MainActivity") && System.currentTimeMillis() < end) {
            String name = app.current.getClass().getSimpleName();
            if (name.equals("GuideActivity")) {
                app.tap("guide_skip_tv");
            } else if (name.equals("LoginActivity")) {
                app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
            } else {
                app.settle(100);
            }
        }
        app.awaitNamed("MainActivity", 100);
        app.settle(500);
        return app;
    }

    /** Starts a screen the way its starter (a row deep in a list) does, and follows it. */
    static void open(AppDriver app, Activity from, android.content.Intent intent, String screen) {
        from.startActivity(intent);
        app.awaitNamed(screen, 6000);
        app.settle(800);
    }
}
