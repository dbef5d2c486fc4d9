package com.bellalia.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Orders handled from the Me tab's order list, and the chats (and their menus) that handling opens. */
public class PatientOrderChatTest extends AppTest {

    private BackendStandIn backend;
    /** The chat group of the handled order: a new one each test, as the IM store outlives a test in this JVM. */
    private static int handled;
    private String gid;

    /**
     * Logs in, answers a new order of the given type whose chat group is not stored yet (the chat fetches
     * it from /im/group/param), and handles it from the Me tab's orders list; returns once the chat is open.
     */
    private AppDriver handle(int orderType, String chat) throws Exception {
        backend = Seeds.verified();
        gid = "g" + (501 + handled++);
        backend.answer("/health/pack/order/findOrders", Seeds.ok("{\"total\":1,\"pageData\":[{\"orderId\":\"501\","
                + "\"userId\":\"2001\",\"patientName\":\"李华\",\"orderType\":\"1\",\"orderStatus\":1,\"packType\":1,"
                + "\"createTime\":\"1700000000000\",\"userVo\":{\"userId\":\"2001\",\"userName\":\"李华\"}}]}"));
        backend.answer("/health/pack/order/handelOrder", Seeds.ok("{\"msgGroupId\":\"" + gid + "\"}"));
        backend.answer("/health/pack/order/getOrderTypeByGid", Seeds.ok("{\"orderType\":\"" + orderType + "\"}"));
        String param = "{\"orderId\":\"501\",\"orderType\":" + orderType + ",\"patientId\":\"2001\",\"patientName\":\"李华\","
                + "\"price\":5000,\"illHistoryInfoId\":\"h1\"}";
        backend.answer("/im/group/param", Seeds.ok("[{\"groupId\":\"" + gid + "\",\"name\":\"李华的服务\",\"type\":1,\"bizType\":\"1_3\","
                + "\"bizStatus\":4,\"param\":" + com.alibaba.fastjson.JSON.toJSONString(param) + "}]"));
        AppDriver app = Seeds.login();
        app.tap("tab_me");
        app.tap("order_layout");
        app.awaitNamed("OrderALLActivity", 3000);
        app.settle(1000);
        app.tap("btn_handle");
        app.awaitNamed(chat, 5000);
        app.settle(1000);
        assertEquals("501", backend.last("/pack/order/handelOrder").params.get("orderId"));
        assertEquals(gid, app.current.getIntent().getStringExtra("intent_extra_group_id"));
        return app;
    }

    /** Taps an item of the menu popup the chat has just shown. */
    private static void tapMenu(AppDriver app, String id) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(app.current.getResources().getIdentifier(id, "id", app.current.getPackageName())).performClick();
        app.settle(800);
    }

    /** Hands a finished screen's result back to the screen that started it, which comes to the front again. */
    private static void back(AppDriver app, Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        app.current = to;
    }

    /** P36: the Me tab's orders list handles a new order; its chat group's order type opens the patient chat. */
    @Test
    public void handleOrderOpensChat() throws Exception {
        AppDriver app = handle(1, "Doctor2PatientChatActivity");
        assertEquals(gid, backend.last("/pack/order/getOrderTypeByGid").params.get("gid"));
        assertEquals("501", app.current.getIntent().getStringExtra("intent_extra_order_id"));
    }

    /** I18: the chat a handled consult order opens draws one title bar: one 返回, the patient's name and 更多. */
    @Test
    public void patientChatShowsOneHeader() throws Exception {
        AppDriver app = handle(1, "Doctor2PatientChatActivity");
        View bar = app.view("privateChat_actionBar");
        assertEquals(1, shownTexts(bar, "返回"));
        assertEquals(0, shownTexts(bar, "聊天文件"));
        AppDriver.seen(app.view("privateChat_friendName_textView"), "patient name");
        AppDriver.seen(app.view("id_add"), "更多");
    }

    /** How many views a user sees showing exactly this text. */
    private static int shownTexts(View v, String text) {
        int n = v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && AppDriver.shown(v) ? 1 : 0;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) n += shownTexts(((android.view.ViewGroup) v).getChildAt(i), text);
        return n;
    }

    /** P36 (fee bill): handling a fee-bill order opens its chat although its group is not stored yet; the group is fetched.
     *  I23: its header is one bar: 返回, the name, 订单详情 and 更多 side by side; 订单详情 shows the bill's total. */
    @Test
    public void handleFeeBillOrderOpensChat() throws Exception {
        AppDriver app = handle(10, "Doctor2PatientFeeItemChatActivity");
        assertEquals(gid, backend.last("/im/group/param").params.get("gid"));
        assertTrue(app.texts(), app.texts().contains("李华的服务"));
        View back = AppDriver.seen(app.view("back_btn"), "返回"), more = AppDriver.seen(app.view("phone"), "更多");
        int[] b = new int[2], m = new int[2];
        back.getLocationInWindow(b);
        more.getLocationInWindow(m);
        assertTrue("返回 at " + b[1] + ", 更多 at " + m[1], m[1] < b[1] + back.getHeight() && m[0] > b[0] + back.getWidth());
        assertTrue("bar " + app.view("privateChat_actionBar").getHeight() + " px", app.view("privateChat_actionBar").getHeight() <= 2 * back.getHeight());
        // 订单详情 sums the bill in fen: 15.50 twice is 31.00
        backend.answer("/health/pack/feebill/queryByOrder", Seeds.ok("{\"serviceItem\":[{\"name\":\"复诊\",\"count\":2,\"price\":1550}]}"));
        app.tap("right_menu");
        app.awaitNamed("FeeItemDetailsActivity", 3000);
        app.settle(800);
        assertEquals("¥31.00", ((android.widget.TextView) app.view("total")).getText().toString());
    }

    /** P36 (follow-up): handling a follow-up order opens its chat although its group is not stored yet. */
    @Test
    public void handleFollowUpOrderOpensChat() throws Exception {
        AppDriver app = handle(5, "FollowTableChatActivity");
        assertEquals(gid, backend.last("/im/group/param").params.get("gid"));
        assertTrue(app.texts(), app.texts().contains("李华"));
    }

    /** P18: the follow-up chat's menu → 病情资料 shows the order's patient and complaint, and submits them back for the order. */
    @Test
    public void orderDiseaseRecord() throws Exception {
        AppDriver app = handle(5, "FollowTableChatActivity");
        backend.answer("/health/pack/order/detail", Seeds.ok("{\"diseaseDesc\":\"头痛三天\",\"orderVo\":{\"diseaseId\":\"dz1\",\"sex\":1,"
                + "\"patientName\":\"李华\",\"patientAge\":\"45\",\"area\":\"广州\"}}"));
        app.tap("right_menu");
        tapMenu(app, "illness_info");
        app.awaitNamed("DiseaseDataActivity2", 3000);
        app.settle(800);
        assertEquals("501", backend.last("/pack/order/detail").params.get("orderId"));
        assertTrue(app.texts(), app.texts().contains("李华，男，45") && app.texts().contains("头痛三天"));
        app.tap("tv_submit");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/pack/order/updateDisease");
        assertEquals("501", r.params.get("orderId"));
        assertEquals("dz1", r.params.get("id"));
        assertEquals("头痛三天", r.params.get("diseaseInfo"));
    }

    /** P21: the fee chat's menu → 病情资料 opens the fee-bill case with its saved chief complaint, which 下一步 saves. */
    @Test
    public void feeBillCase() throws Exception {
        AppDriver app = handle(10, "Doctor2PatientFeeItemChatActivity");
        backend.answer("/health/pack/order/hasIllCase", Seeds.ok("0"));
        backend.answer("/health/illcase/createOrGetInfoByOrderId", Seeds.ok("{\"illcaseInfoId\":\"c1\",\"patient\":{\"patientName\":\"李华\","
                + "\"sex\":\"1\",\"ageStr\":\"45岁\"},\"dataList\":[{\"illCaseInfoId\":\"c1\",\"illCaseTypeId\":\"t2\",\"typeName\":\"现病史\","
                + "\"contentTxt\":\"三天\"},{\"illCaseInfoId\":\"c1\",\"illCaseTypeId\":\"t1\",\"typeName\":\"主诉\",\"contentTxt\":\"头痛\"}]}"));
        app.tap("phone");
        tapMenu(app, "illness_info");
        assertEquals("501", backend.last("/pack/order/hasIllCase").params.get("orderId"));
        app.awaitNamed("HealthDiseaseDataActivity", 3000);
        app.settle(800);
        assertEquals("501", backend.last("/illcase/createOrGetInfoByOrderId").params.get("orderId"));
        assertTrue(app.texts(), app.texts().contains("李华") && app.texts().contains("现病史") && app.texts().contains("头痛"));
        app.tap("next_txt");
        app.awaitNamed("PatientDiseaseInfoActivity", 3000);
        BackendStandIn.Request r = backend.last("/illcase/saveIllCaseTypeContent");
        assertEquals("t1", r.params.get("illCaseTypeId"));
        assertEquals("头痛", r.params.get("contentTxt"));
    }

    /** P29: the fee chat's menu → 诊疗记录 shows the patient's records although none is this order's. */
    @Test
    public void treatmentRecords() throws Exception {
        AppDriver app = handle(10, "Doctor2PatientFeeItemChatActivity");
        backend.answer("/health/cureRecord/getCureRecord", Seeds.ok("[{\"orderId\":\"499\",\"groupName\":\"心内科\",\"createTime\":\"1700000000000\",\"consultAdvise\":\"低盐饮食\"}]"));
        app.tap("phone");
        tapMenu(app, "treatment_record");
        app.awaitNamed("TreatmentRecordActivity", 3000);
        app.settle(800);
        assertEquals("501", backend.last("/cureRecord/getCureRecord").params.get("orderId"));
        assertTrue(app.texts(), app.texts().contains("低盐饮食"));
    }

    /** Opens the consult-result screen from the fee chat's menu → 新建诊疗记录, with one record holding two drugs. */
    private AppDriver treatmentRecord() throws Exception {
        AppDriver app = handle(10, "Doctor2PatientFeeItemChatActivity");
        backend.answer("/health/cureRecord/queryByOrderId", Seeds.ok("[{\"id\":7,\"groupId\":\"g1\",\"groupName\":\"心内科集团\",\"consultAdvise\":\"低盐饮食\",\"recipeView\":{\"recipeDetailList\":["
                + "{\"goodsTitle\":\"阿司匹林\",\"goodsId\":\"g1\",\"patients\":\"成人\",\"periodNum\":\"1\",\"periodUnit\":\"天\",\"periodTimes\":3,"
                + "\"doseQuantity\":\"2\",\"doseUnit\":\"片\"},{\"goodsTitle\":\"硝苯地平\",\"goodsId\":\"g2\"}]}}]"));
        backend.answer("/health/group/doctor/getMyNormalGroups", Seeds.ok("[{\"id\":\"g1\",\"name\":\"心内科集团\"},{\"id\":\"g2\",\"name\":\"肾内科集团\"}]"));
        app.tap("phone");
        tapMenu(app, "create_treatment");
        app.awaitNamed("CreateTreatementRecordActivity", 3000);
        app.settle(1000);
        assertEquals("501", backend.last("/cureRecord/queryByOrderId").params.get("orderId"));
        return app;
    }

    /** P24: the consult result of an order (from the fee chat's menu) is saved with its record and the drugs as valid JSON. */
    @Test
    public void createTreatmentRecord() throws Exception {
        AppDriver app = treatmentRecord();
        app.tap("save");
        app.settle(1000);
        BackendStandIn.Request r = backend.last("/cureRecord/updateCurrecord");
        assertEquals("501", r.params.get("orderId"));
        assertEquals("7", r.params.get("id"));
        assertEquals("低盐饮食", r.params.get("consultAdvise"));
        com.alibaba.fastjson.JSONArray drugs = com.alibaba.fastjson.JSON.parseArray(r.params.get("drugAdviseJson"));
        assertEquals(2, drugs.size());
        assertEquals("硝苯地平", drugs.getJSONObject(1).getString("goodsName"));
    }

    /** P27: a suggested drug's row on the consult-result screen opens its usage, which is confirmed and goes back for its row. */
    @Test
    public void drugUsage() throws Exception {
        AppDriver app = treatmentRecord();
        app.tapRow("med_listview", 0);
        app.awaitNamed("AddUsageActivity", 3000);
        app.settle(500);
        Activity screen = app.current;
        assertTrue(app.texts(), app.texts().contains("1 天  3 次"));
        app.tap("tv_save");
        assertTrue(screen.isFinishing());
        Intent back = shadowOf(screen).getResultIntent();
        assertEquals(0, back.getIntExtra("position", -1));
        com.alibaba.fastjson.JSONObject r = com.alibaba.fastjson.JSON.parseObject(back.getStringExtra("result"));
        assertEquals("成人", r.getString("patients"));
        assertEquals("1", r.getString("number"));
        assertEquals("3", r.getString("times"));
        assertEquals("片", r.getString("medieUnit"));
    }

    /** P28: the consult-result screen's group row lists the doctor's groups; the picked one is shown for the order. */
    @Test
    public void changeGroup() throws Exception {
        AppDriver app = treatmentRecord();
        Activity record = app.current;
        app.tap("change_group_layout");
        app.awaitNamed("ChangeGroupActivity", 3000);
        app.settle(300);
        Activity screen = app.current;
        assertTrue(app.texts(), app.texts().contains("心内科集团") && app.texts().contains("肾内科集团"));
        // the record's group (g1) is marked, the other is not
        android.widget.ListView groups = (android.widget.ListView) app.view("change_group_listview");
        android.widget.ImageView mark = (android.widget.ImageView) groups.getChildAt(0).findViewById(com.bellalia.dgroupdoctor.R.id.item_change_group_iv_selected);
        assertTrue("心内科集团 is marked", AppDriver.shown(mark) && mark.getDrawable() != null);
        assertTrue("肾内科集团 is not marked", !AppDriver.shown(groups.getChildAt(1).findViewById(com.bellalia.dgroupdoctor.R.id.item_change_group_iv_selected)));
        app.tapRow("change_group_listview", 1);
        back(app, screen, record);
        assertTrue(app.texts(), app.texts().contains("肾内科集团"));
    }
}
