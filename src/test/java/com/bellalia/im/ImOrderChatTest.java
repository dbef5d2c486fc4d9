package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.net.ImPolling;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The chat screens each order type and group kind is routed to, with their status header. */
public class ImOrderChatTest extends ImTestBase {

    private String open(JSONObject g, String screen) throws Exception {
        loginWith(g);
        ChatActivityUtilsV2.openUI(app.current, stored(g.getString("groupId")));
        app.awaitNamed(screen, 5000);
        app.settle(1200);
        return screenTexts();
    }

    /** The header's 返回 stands first at the left, before the title, and apart from the right menu at the right, on top; the rows named stand below that bar. */
    private void backAtLeft(String... below) {
        int[] back = new int[2], title = new int[2], menu = new int[2];
        View b = app.view("back_btn"), t = app.view("title"), m = app.view("right_menu");
        b.getLocationOnScreen(back);
        t.getLocationOnScreen(title);
        m.getLocationOnScreen(menu);
        String at = "返回 x=" + back[0] + ".." + (back[0] + b.getWidth()) + ", title x=" + title[0] + ", menu x=" + menu[0] + ".." + (menu[0] + m.getWidth());
        assertTrue("返回 not first at the left: " + at, b.getWidth() > 0 && back[0] + b.getWidth() <= title[0]);
        assertTrue("返回 not apart from the menu at the right: " + at, back[0] + b.getWidth() < menu[0] && title[0] < menu[0]);
        int mid = back[1] + b.getHeight() / 2;
        assertTrue("返回 and the menu not on one bar: " + at + ", y " + back[1] + " / " + menu[1], mid > menu[1] && mid < menu[1] + m.getHeight());
        int[] bar = new int[2], row = new int[2];
        app.view("privateChat_actionBar").getLocationOnScreen(bar);
        assertTrue("返回 not on top: y " + back[1] + ", header from y " + bar[1], back[1] - bar[1] < b.getHeight());
        for (String r : below) {
            View v = app.view(r);
            v.getLocationOnScreen(row);
            assertTrue(r + " not shown below the bar: y " + row[1] + ", 返回 y " + back[1] + ".." + (back[1] + b.getHeight()), v.isShown() && row[1] >= back[1] + b.getHeight());
        }
    }

    private static void has(String texts, String s) {
        assertTrue("'" + s + "' not in: " + texts, texts.contains(s));
    }

    /** I18: a phone consult in progress (15) shows the remaining-time countdown in its status banner (shown for pack type 3 only). */
    @Test
    public void textConsultCountdown() throws Exception {
        long now = System.currentTimeMillis();
        has(open(group("o18", "李华", 1, "1_3", 15, order(1, 3, "\"serviceBeginTime\":" + now + ",\"timeLong\":30,\"duraTime\":30")),
                "Doctor2PatientChatActivity"), "距离本次咨询结束还有");
    }

    /** I18: 结束服务 looks up the treatment record; a failure answer, then a lost connection, each close the loading dialog; so does a failed group lookup, with 数据加载失败. */
    @Test
    public void endServiceLookupFailureClosesDialog() throws Exception {
        open(group("o18f", "李华", 1, "1_3", 15, order(1, 3, "\"serviceBeginTime\":" + System.currentTimeMillis() + ",\"timeLong\":30")),
                "Doctor2PatientChatActivity");
        android.app.ProgressDialog dialog = ((com.bellalia.common.BellaLiaBaseActivity) app.current).mDialog;
        backend.answer("/health/cureRecord/queryByOrderId", "{\"resultCode\":0,\"resultMsg\":\"查询失败\",\"data\":null}");
        app.tap("handle_button");
        app.settle(1000);
        assertFalse("the dialog stays after a failure answer", dialog.isShowing());
        String url = com.bellalia.dgroupdoctor.Constants.QUERY_TREATMENT_RECORD_BY_ORDERID;
        com.bellalia.dgroupdoctor.Constants.QUERY_TREATMENT_RECORD_BY_ORDERID = "http://" + com.bellalia.start.AppDriver.HOST + ":1/health/cureRecord/queryByOrderId";
        try {
            app.tap("handle_button");
            app.settle(1000);
        } finally {
            com.bellalia.dgroupdoctor.Constants.QUERY_TREATMENT_RECORD_BY_ORDERID = url;
        }
        assertFalse("the dialog stays after a network error", dialog.isShowing());
        backend.answer("/health/cureRecord/queryByOrderId", "{\"resultCode\":1,\"data\":[]}");
        backend.answer("/health/group/doctor/getMyNormalGroups", "{\"resultCode\":0,\"data\":null}");
        app.tap("handle_button");
        app.settle(1000);
        assertFalse("the dialog stays after the group lookup fails", dialog.isShowing());
        assertEquals("数据加载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** I19: a booking waiting for its time (1) tells the doctor the guide will call. */
    @Test
    public void bookingWaitsForTime() throws Exception {
        has(open(group("o19", "李华", 1, "1_3", 1, order(9, 3, null)), "Doctor2PatientBookingChatActivity"), "等待导医电话预约时间");
    }

    /** I20: an outpatient chat in progress (15) counts down and offers "完成" (finish with a record); the record prompt waits for a timeout (16). */
    @Test
    public void outpatientCountdown() throws Exception {
        String t = open(group("o20", "李华", 1, "1_3", 15, order(3, 0, "\"treatBeginTime\":" + System.currentTimeMillis() + ",\"timeLong\":30")),
                "Doctor2PatientTreatChatActivity");
        has(t, "距离本次咨询结束还有");
        has(t, "完成");
        assertFalse("the record prompt shows before the chat times out (16): " + t, t.contains("填写咨询记录"));
        backAtLeft();
    }

    /** I20: an outpatient chat begun 45 minutes before the server's time for 30 (15) shows no minutes left, not the 15 overrun. */
    @Test
    public void outpatientOverrun() throws Exception {
        String t = open(group("o20", "李华", 1, "1_3", 15, order(3, 0, "\"treatBeginTime\":" + (1700000100000L - 45 * 60000L) + ",\"timeLong\":30")),
                "Doctor2PatientTreatChatActivity");
        has(t, "距离本次咨询结束还有0分钟");
    }

    /** I21: a free health plan not yet accepted (3) waits for the patient. */
    @Test
    public void healthPlanWaitsForPatient() throws Exception {
        has(open(group("o21", "李华", 1, "1_3", 3, order(4, 0, null)), "Doctor2PatientHealthPlanChatActivity"), "等待患者接受计划");
    }

    /** I22: a paid follow-up table (3) offers "开始计划". */
    @Test
    public void followTableStartPlan() throws Exception {
        has(open(group("o22", "李华", 1, "1_3", 3, order(5, 0, null)), "FollowTableChatActivity"), "开始计划");
    }

    /** I23: a fee-bill chat opens with its bill-details button. */
    @Test
    public void feeBillChat() throws Exception {
        has(open(group("o23", "李华", 1, "1_3", 3, order(10, 0, null)), "Doctor2PatientFeeItemChatActivity"), "李华");
    }

    /** I24: a new consultation (1) lets its main doctor accept or refuse. */
    @Test
    public void consultationAcceptRefuse() throws Exception {
        String t = open(group("o24", "会诊", 2, "1_3", 1, order(7, 0, "\"mainDocId\":\"1001\",\"orderCreatorId\":\"1003\"")),
                "Doctor2PatientConsultationChatActivity");
        has(t, "接受");
        has(t, "拒绝");
        backAtLeft("edit_dea_layout2");
    }

    /** I25: the image-text chat opens with its group's name (nothing starts it). */
    @Test
    public void imageTextChat() throws Exception {
        loginWith(group("o25", "李华", 1, "1_3", 3, order(1, 1, null)));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.bellalia.im.httppolling.activities.Doctor2PatientImageTextChatActivity.class);
        i.putExtra("intent_extra_group_id", "o25");
        i.putExtra("intent_extra_group_name", "李华");
        i.putExtra("intent_extra_order_id", "o1");
        app.current.startActivity(i);
        app.awaitNamed("Doctor2PatientImageTextChatActivity", 5000);
        has(app.texts(), "李华");
    }

    /** I26: a doctor chat with a non-friend hides the input and offers "添加为同行好友"; I30: its 更多 shows the members the server answers for a chat polled without them, and their messages show their names. */
    @Test
    public void doctorChatNotFriend() throws Exception {
        JSONObject g = group("o26", "赵医生", 1, "3_3", 0, null);
        g.remove("groupUsers");
        loginWith(g);
        poll(null, arr(JSONObject.parseObject("{\"msgId\":\"m26\",\"groupId\":\"o26\",\"fromUserId\":\"1009\",\"type\":1,"
                + "\"content\":\"周三的病例讨论\",\"ts\":1700000200000}")), null);
        ImPolling.getInstance().pollNow();
        long end = System.currentTimeMillis() + 5000;
        while (new ChatMessageDao().queryByMsgId("m26") == null && System.currentTimeMillis() < end) app.settle(100);
        backend.answer("/im/group/param", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":[{\"groupId\":\"o26\",\"name\":\"赵医生\",\"type\":1,\"bizType\":\"3_3\",\"groupUsers\":"
                + JSONObject.toJSONString("[{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},{\"id\":\"1009\",\"name\":\"赵立新\",\"userType\":3}]") + "}]}");
        backend.answer("/health/doctor/getBasicInfo", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"userId\":\"1009\",\"name\":\"赵医生\"}}");
        ChatActivityUtilsV2.openUI(app.current, stored("o26"));
        app.awaitNamed("Doctor2DoctorChatActivity", 5000);
        app.settle(1200);
        has(screenTexts(), "添加为同行好友");
        assertEquals(View.GONE, app.view("chat_bottom_view").getVisibility());
        has(app.texts(), "赵立新");
        backAtLeft();
        app.tap("right_menu");
        app.awaitNamed("GroupChatSetingUI", 5000);
        has(app.texts(), "张明");
        has(app.texts(), "赵立新");
    }

    /** I27: a doctor group chat opens titled with the group name. */
    @Test
    public void doctorGroupChat() throws Exception {
        JSONObject g = group("o27", "心内科讨论组", 2, "3_3", 0, null);
        g.put("groupUsers", "[{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},{\"id\":\"1002\",\"name\":\"陈医生\",\"userType\":3}]");
        has(open(g, "DoctorGroupChatActivity"), "心内科讨论组");
    }

    /** I28: a representative chat opens. */
    @Test
    public void representativeChat() throws Exception {
        has(open(group("o28", "代表小刘", 1, "3_10", 0, null), "Doctor2RepresentChatActivity"), "代表小刘");
        backAtLeft();
    }

    /** I29: my assistant chat (2_3_1) and the doctor-assistant chat (2_3) open. */
    @Test
    public void assistantChats() throws Exception {
        loginWith(group("o29", "我的助理", 1, "2_3_1", 0, null), group("o29b", "助理", 1, "2_3", 0, null));
        ChatActivityUtilsV2.openUI(app.current, stored("o29"));
        app.awaitNamed("MyAssistantChatActivity", 5000);
        app.settle(500);
        backAtLeft();
        ChatActivityUtilsV2.openUI(app.current, stored("o29b"));
        app.awaitNamed("Doctor2AssistantChatActivity", 5000);
    }
}
