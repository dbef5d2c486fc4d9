package com.bellalia.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

/** IM tests: conversations reach the app through its own polling (im/msg/poll on the IM base :8090). */
public abstract class ImTestBase extends AppTest {

    protected BackendStandIn backend;
    protected AppDriver app;

    /** A conversation as im/msg/poll carries it (param is the order JSON as a string). */
    protected static JSONObject group(String gid, String name, int type, String bizType, int bizStatus, String param) {
        JSONObject g = new JSONObject();
        g.put("groupId", gid);
        g.put("name", name);
        g.put("type", type);
        g.put("bizType", bizType);
        g.put("bizStatus", bizStatus);
        g.put("param", param);
        g.put("lastMsgContent", "你好医生");
        g.put("updateStamp", 1700000000000L);
        g.put("groupUsers", "[{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},{\"id\":\"2001\",\"name\":\"李华\",\"userType\":1}]");
        return g;
    }

    protected static String order(int orderType, int packType, String extra) {
        return "{\"orderId\":\"o1\",\"orderType\":" + orderType + ",\"packType\":" + packType
                + ",\"patientId\":\"2001\",\"patientName\":\"李华\",\"price\":0" + (extra == null ? "" : "," + extra) + "}";
    }

    /** Answers im/msg/poll with these conversations (and messages / events). */
    protected void poll(JSONArray groups, JSONArray msgs, JSONArray events) {
        JSONObject data = new JSONObject();
        data.put("ts", 1700000100000L);
        data.put("groups", groups == null ? new JSONArray() : groups);
        data.put("msgs", msgs == null ? new JSONArray() : msgs);
        data.put("events", events == null ? new JSONArray() : events);
        JSONObject env = new JSONObject();
        env.put("resultCode", 1);
        env.put("resultMsg", "");
        env.put("data", data);
        backend.answer("/im/msg/poll", env.toJSONString());
    }

    protected static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.add(o);
        return a;
    }

    /** Logs in with these conversations on the server; returns once the first poll stored them. */
    protected AppDriver loginWith(JSONObject... groups) throws Exception {
        backend = AppDriver.backend(SEED);
        poll(arr((Object[]) groups), null, null);
        app = new AppDriver().start(null);
        // a later test in the same JVM finds the doctor still logged in (Splash → MainActivity)
        long until = System.currentTimeMillis() + 10000;
        while (!app.current.getClass().getSimpleName().equals("MainActivity") && System.currentTimeMillis() < until) {
            String s = app.current.getClass().getSimpleName();
            if (s.equals("GuideActivity")) {
                app.tap("guide_skip_tv");
            } else if (s.equals("LoginActivity")) {
                app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
                app.settle(500);
            } else {
                app.settle(100);
            }
        }
        app.awaitNamed("MainActivity", 100);
        long end = System.currentTimeMillis() + 8000;
        while (groups.length > 0 && stored(groups[0].getString("groupId")) == null && System.currentTimeMillis() < end) app.settle(100);
        app.settle(300);
        return app;
    }

    /** Visible texts of the screen and of the popups shown (the chats show their status bars as popups). */
    @SuppressWarnings("unchecked")
    protected String screenTexts() throws Exception {
        StringBuilder b = new StringBuilder(app.texts());
        Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = wmg.getDeclaredField("mViews");
        views.setAccessible(true);
        for (android.view.View v : (java.util.List<android.view.View>) views.get(wmg.getMethod("getInstance").invoke(null))) {
            if (v.getClass().getName().contains("Popup")) collect(v, b);
        }
        return b.toString();
    }

    private static void collect(android.view.View v, StringBuilder b) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView) b.append(" | ").append(((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), b);
        }
    }

    /** The stored conversation the app routes from. */
    protected com.bellalia.imsdk.db.po.ChatGroupPo stored(String gid) {
        return new com.bellalia.imsdk.db.dao.ChatGroupDao().queryForId(gid);
    }
}
