package com.bellalia.healthplanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

/** Shared steps of the care-plan tests: open a screen as its starter does, tap a view by its text. */
public abstract class HpTest extends AppTest {

    /**
     * Starts the app and gets to MainActivity: through the login screen, or straight there when the
     * stored login of an earlier test in this set-up is restored.
     */
    public static AppDriver login(BackendStandIn backend, int status) throws Exception {
        JSONObject seed = JSON.parseObject(AppDriver.read(SEED));
        for (String path : new String[]{"/health/user/login", "/health/user/loginByAuto"}) {
            JSONObject a = seed.getJSONObject(path);
            JSONObject user = a.getJSONObject("data").getJSONObject("user");
            if (user != null) user.put("status", status);
            backend.answer(path, a.toJSONString());
        }
        AppDriver app = new AppDriver().start(null);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String name = app.current.getClass().getSimpleName();
            if (name.equals("MainActivity")) break;
            if (name.equals("GuideActivity")) app.tap("guide_skip_tv");
            else if (name.equals("LoginActivity")) {
                app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
                app.awaitNamed("MainActivity", 10000);
            } else app.settle(100);
        }
        app.awaitNamed("MainActivity", 100);
        app.settle(300);
        return app;
    }

    public static String ok(String data) {
        return "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":" + data + "}";
    }

    /** Starts the screen from the one in front with the given extras ("key", value, ...), as its starter does. */
    public static void open(AppDriver app, Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(app.current, screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) v);
            else intent.putExtra((String) extras[i], (String) v);
        }
        app.current.startActivity(intent);
        app.await(screen, 5000);
        app.settle(800);
        app.report();
    }

    public static View byText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static void tapText(AppDriver app, String text) {
        View v = byText(app.current.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + app.current.getClass().getSimpleName() + ": " + app.texts());
        AppDriver.seen(v, text).performClick();
        app.settle(500);
    }

    /** The value of a parameter the app last sent to a path ending so; fails when nothing was sent. */
    public static String sent(BackendStandIn backend, String path, String key) {
        BackendStandIn.Request r = backend.last(path);
        if (r == null) throw new AssertionError("nothing sent to " + path + "; requests: " + backend.requests());
        return r.params.get(key);
    }

    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
