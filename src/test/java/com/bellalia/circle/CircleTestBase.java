package com.bellalia.circle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Shared steps of the circle tests. */
public abstract class CircleTestBase extends AppTest {

    protected BackendStandIn backend;
    protected AppDriver app;

    /**
     * The ORMLite DAO singletons release the shared helper in finalize(); once AppTest drops them, a later test's
     * garbage collection would close that test's database. Keeping them reachable stops that.
     */
    private static final java.util.List<Object> KEPT = new java.util.ArrayList<>();

    @org.junit.After
    public void keepDaosReachable() throws Exception {
        for (String name : new String[]{"com.bellalia.dgroupdoctor.db.UserDao", "com.bellalia.dgroupdoctor.db.AllTagDao",
                "com.bellalia.dgroupdoctor.db.UserTagDao"}) {
            java.lang.reflect.Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            Object o = f.get(null);
            if (o != null) KEPT.add(o);
        }
    }

    protected static String ok(String data) {
        return "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":" + data + "}";
    }

    /** The circle's own answers on top of the seed: my doctor friend 陈医生 and doctor intros. */
    protected static void circleSeed(BackendStandIn backend) {
        backend.answer("/health/group/doctor/getFriends", ok("{\"users\":[{\"userId\":\"1002\",\"name\":\"陈医生\",\"letter\":\"C\"}]}"));
        backend.answer("/health/doctor/getIntro", ok("{\"introduction\":\"擅长冠心病\",\"expertise\":[]}"));
    }

    /** Seed data, log in. */
    protected AppDriver login() throws Exception {
        backend = AppDriver.backend(SEED);
        circleSeed(backend);
        app = new AppDriver().login();
        return app;
    }

    /** Seed data with the doctor certified (status 1) and the given answers (path, body, ...), log in. */
    protected AppDriver loginCertified(String... answers) throws Exception {
        backend = AppDriver.backend(SEED);
        String login = com.alibaba.fastjson.JSON.parseObject(AppDriver.read(SEED))
                .getJSONObject("/health/user/login").toJSONString().replace("\"status\":2", "\"status\":1");
        backend.answer("/health/user/login", login);
        circleSeed(backend);
        for (int i = 0; i < answers.length; i += 2) backend.answer(answers[i], answers[i + 1]);
        app = new AppDriver().login();
        return app;
    }

    /** Starts a screen the way its starter does (the starter's own intent), from the logged-in app. */
    protected AppDriver open(Class<?> screen, Intent extras) {
        Intent i = extras != null ? extras : new Intent();
        i.setClass(app.current, screen);
        app.current.startActivity(i);
        app.settle(300);
        app.awaitNamed(screen.getSimpleName(), 4000);
        app.settle(700);
        return app;
    }

    protected int id(String name) {
        return app.current.getResources().getIdentifier(name, "id", app.current.getPackageName());
    }

    /** Runs the looper without following started screens, then returns the next intent started without a screen class. */
    protected Intent waitForIntent(String action, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = shadowOf(app.current).peekNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (i != null && action.equals(i.getAction())) return i;
            if (i != null) {
                app.settle(100);
            }
            Thread.sleep(30);
        }
        return null;
    }

    /**
     * Taps data row n of a list as a finger does: the row must be drawn and seen (the list's header rows counted, as the
     * screen's listener sees them; a pull-to-refresh list's first header is the library's loading row).
     */
    protected void tapRow(AdapterView<?> list, int n) {
        int pos = n + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        app.tapRow(list, pos).settle(100);
    }

    /** Taps a view a user can see inside a drawn row or a popup. */
    protected void tapIn(View root, String name) {
        View v = find(root, name);
        if (v == null) throw new AssertionError("no view " + name);
        seen(v, name);
        v.performClick();
        app.settle(300);
    }

    /** Whether a user sees the view (see AppDriver.shown). */
    protected static boolean shown(View v) {
        return AppDriver.shown(v);
    }

    /** Fails unless a user sees the view (see AppDriver.seen). */
    protected static void seen(View v, String name) {
        AppDriver.seen(v, name);
    }

    /** The list behind a view id: a pull-to-refresh list's own ListView, or the ListView itself. */
    /** Asks the screen in front for its list again, as a pull down does. */
    protected void pullDown() {
        ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) app.view("pull_refresh_list")).setRefreshing();
        app.settle(1000);
    }

    protected ListView list(String id) {
        View v = app.view(id);
        return v instanceof com.handmark.pulltorefresh.library.PullToRefreshListView
                ? ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Taps the view showing the given text in the latest dialog. */
    protected void tapInDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null) throw new AssertionError("no dialog");
        View v = findText(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in the dialog");
        v.performClick();
        app.settle(300);
    }

    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    protected View find(View root, String name) {
        return root.findViewById(id(name));
    }
}
