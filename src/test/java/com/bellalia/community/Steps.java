package com.bellalia.community;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Small steps the community tests share: ids by name, dialog taps, title-bar icons, request counts. */
final class Steps {


    static boolean LOG = false;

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

    /** Taps the button showing the given text in the latest dialog (ActionSheet stand-in, list dialogs). */
    static void tapTextInDialog(AppDriver app, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) throw new AssertionError("no dialog");
        View v = findText(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in dialog");
        v.performClick();
        app.settle(800);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the index-th icon at the right end of a BaseView title bar (beside its "返回"). */
    static void tapTitleIcon(AppDriver app, int index) {
        View back = findText(app.current.getWindow().getDecorView(), "返回");
        if (back == null) throw new AssertionError("no title bar on " + app.current);
        AppDriver.seen(((ViewGroup) ((ViewGroup) back.getParent()).getChildAt(2)).getChildAt(index), "title icon " + index).performClick();
    }

    static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the nearest enclosing view with the given id around the first text shown as label. */
    static void tapAround(AppDriver app, String label, String idName) {
        View v = findText(app.current.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no text " + label + " on " + app.current);
        while (v.getId() != id(idName)) v = (View) v.getParent();
        v.performClick();
        app.settle(1000);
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

    /** Logs in through the app's start screens (AppDriver.login), after giving the package its version name. */
    static AppDriver login() {
        if (LOG) org.robolectric.shadows.ShadowLog.stream = System.out;
        // The manifest carries no versionName yet (asked of the lead); QuiclyHttpUtils names its cache folder by it.
        android.app.Application a = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.0";
        AppDriver app = new AppDriver().login();
        app.settle(500);
        return app;
    }

    /** Answers the logins as for a certified doctor (status 1). */
    static void certified(BackendStandIn backend) throws Exception {
        backend.load(AppDriver.read(com.bellalia.start.AppTest.SEED).replace("\"status\": 2", "\"status\": 1"));
    }

    /** Starts a screen the way its starter (a row deep in a list) does, and follows it. */
    static void open(AppDriver app, Activity from, android.content.Intent intent, String screen) {
        from.startActivity(intent);
        app.awaitNamed(screen, 6000);
        app.settle(800);
    }
}
