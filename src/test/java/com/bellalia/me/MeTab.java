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

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent the screen in front just started (without following it). */
    protected Intent started() {
        return shadowOf(app.current).getNextStartedActivity();
    }

    protected String param(String path, String name) {
        BackendStandIn.Request r = backend.last(path);
        if (r == null) throw new AssertionError("no request " + path + "; requests: " + backend.requests());
        return r.params.get(name);
    }
}
