package com.bellalia.me;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** The Me tests: seed answers, then login and the fourth tab of MainActivity. */
public abstract class MeTab extends AppTest {

    protected BackendStandIn backend;
    protected AppDriver app;

    @Before
    public void seed() throws Exception {
        backend = AppDriver.backend(SEED);
        // UserSp keeps a static instance over the previous test's application: start logged out
        java.lang.reflect.Field f = UserSp.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        reset(com.bellalia.dgroupdoctor.http.MyHttpClient.class, "httpClient");
        reset(com.bellalia.healthplanlibrary.doctor.http.MyHttpClient.class, "httpClient");
    }

    private static void reset(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static String ok(String data) {
        return "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":" + data + "}";
    }

    /** Logs in and opens the Me tab. */
    protected AppDriver me() {
        app = new AppDriver().login();
        app.tap("tab_me");
        return app;
    }

    /** The view of this id, once it is seen to be shown and take room, as a user sees it before tapping. */
    protected android.view.View seen(String id) {
        return seen(app.view(id), id);
    }

    protected android.view.View seen(android.view.View v, String name) {
        return AppDriver.seen(v, name + " on " + app.current.getClass().getSimpleName());
    }

    /** Taps a view of the Me tab that a user can see (the home banner above the tabs shares some of its ids). */
    protected void tapOnMe(String id) {
        android.view.View me = com.bellalia.dgroupdoctor.fragments.MeFragment.instance.getView();
        seen(me.findViewById(app.current.getResources().getIdentifier(id, "id", app.current.getPackageName())), id).performClick();
        app.settle(200);
    }

    /** Taps the drawn row at this position (headers counted) of a list a user can see. */
    protected void tapRow(android.widget.ListView list, int position) {
        app.settle(100);
        app.tapRow(list, position);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent the screen in front just started (without following it). */
    protected Intent started() {
        return shadowOf(app.current).getNextStartedActivity();
    }

    /** Runs the app until the backend has had this request, for up to 3 s. */
    protected void awaitRequest(String path) {
        for (int i = 0; i < 60 && backend.last(path) == null; i++) app.settle(50);
    }

    /** Clicks the view showing this text in the dialog on top. */
    protected void clickInDialog(String text) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isShowing()) continue;
            android.view.View v = find(shown.get(i).getWindow().getDecorView(), text);
            if (v != null) {
                v.performClick();
                app.settle(300);
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    protected String param(String path, String name) {
        BackendStandIn.Request r = backend.last(path);
        if (r == null) throw new AssertionError("no request " + path + "; requests: " + backend.requests());
        return r.params.get(name);
    }
}
