package com.bellalia.patient;

import android.content.Intent;
import android.widget.AdapterView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.robolectric.RuntimeEnvironment;

/** The seed data with the doctor verified (status 1), so the patient screens pass the auth gate. */
final class Seeds {

    static final String PATIENTS = "{\"users\":["
            + "{\"userId\":\"2001\",\"patientId\":\"p1\",\"name\":\"李华\",\"remarkName\":\"老李\",\"telephone\":\"13900000001\"},"
            + "{\"userId\":\"2002\",\"patientId\":\"p2\",\"name\":\"王芳\",\"telephone\":\"13900000002\"}],"
            + "\"tags\":[{\"tagName\":\"高血压\",\"num\":1,\"seq\":2,\"patientIds\":[\"p1\"]},"
            + "{\"tagName\":\"空组\",\"num\":0,\"seq\":0,\"patientIds\":[]},"
            + "{\"tagName\":\"糖尿病\",\"num\":1,\"seq\":1,\"patientIds\":[\"p2\"]}]}";

    static BackendStandIn verified() throws Exception {
        BackendStandIn backend = AppDriver.backend(AppTest.SEED);
        String seed = AppDriver.read(AppTest.SEED);
        org.json.JSONObject login = new org.json.JSONObject(seed).getJSONObject("/health/user/login");
        login.getJSONObject("data").getJSONObject("user").put("status", 1);
        backend.answer("/health/user/login", login.toString());
        backend.answer("/health/doctor/getAllMyPatients", ok(PATIENTS));
        return backend;
    }

    /**
     * AppDriver.login(), but also accepts the auto-login straight to MainActivity that happens when an
     * earlier test in the same JVM left the doctor logged in.
     */
    static AppDriver login() {
        AppDriver app = new AppDriver().start(null);
        long end = System.currentTimeMillis() + 20000;
        boolean tapped = false;
        while (System.currentTimeMillis() < end) {
            String name = app.current.getClass().getSimpleName();
            if (name.equals("MainActivity")) {
                app.settle(500);
                return app;
            } else if (name.equals("GuideActivity")) {
                app.tap("guide_skip_tv");
            } else if (name.equals("LoginActivity") && !tapped) {
                tapped = true;
                app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
            } else {
                app.settle(100);
            }
        }
        throw new AssertionError("no MainActivity, screens were " + app.visited());
    }

    static String ok(String data) {
        return "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":" + data + "}";
    }

    static Intent intent(String simpleClass) {
        Intent i = new Intent();
        i.setClassName(RuntimeEnvironment.getApplication(), "com.bellalia.dgroupdoctor.ui." + simpleClass);
        return i;
    }

    /** Taps row `position` (headers counted) of an AdapterView, once that row is drawn and a user can see it. */
    static void clickRow(AppDriver app, AdapterView<?> list, int position) {
        app.tapRow(list, position).settle(600);
    }

    /** The first view showing exactly this text, or null. */
    static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
