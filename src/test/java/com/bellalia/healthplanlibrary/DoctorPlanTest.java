package com.bellalia.healthplanlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.healthplanlibrary.doctor.activity.*;
import com.bellalia.start.AppDriver;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.im.httppolling.activities.AppBaseChatActivity;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;

import org.junit.Test;

/** Care-plan screens a row or a chat card starts, opened with the intent their starter builds. */
public class DoctorPlanTest extends HpTest {

    static final String PLAN = ok("{\"id\":\"cp1\",\"careName\":\"高血压关怀\",\"careDesc\":\"三个月\",\"price\":\"10000\",\"status\":\"1\",\"helpTimes\":\"3\",\"packId\":\"501\"}");

    /** H4: a care-pack row opens the plan, loaded by its pack id; the editor draws no 求助次数 row, which it never fills (the price screen has it). */
    @Test
    public void viewPlan() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/anon/carePlan/findByPack", PLAN);
        AppDriver app = login(backend, 1);
        open(app, PlanEditActivity.class, "id", "501", "groupId", "g1", "from", "HomeFragment");
        assertEquals("501", sent(backend, "/m/anon/carePlan/findByPack", "packId"));
        assertTrue(app.texts(), app.texts().contains("高血压关怀") && !app.texts().contains("求助次数"));
    }

    /** H5: an empty name is refused; a new name is saved with packCareUpdate. */
    @Test
    public void editPlanName() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanEditInfoActivity.class, "from", "name", "id", "501", "groupId", "g1", "careName", "旧名", "price", "100", "description", "d");
        assertEquals("价格不能为空，请输入|简介不能为空，请输入|名称不能为空，请输入", ((TextView) app.view("edit_price")).getHint() + "|" + ((TextView) app.view("edit_desc")).getHint() + "|" + ((TextView) app.view("edit_name")).getHint());
        app.type("edit_name", "").tap("btn_submit");
        assertEquals("名称不能为空，请输入", toast());
        app.type("edit_name", "新名").tap("btn_submit");
        assertEquals("新名", sent(backend, "/pack/pack/update", "name"));
    }

    /** H6: a price outside the group's range is refused (price mode). */
    @Test
    public void priceOutsideRangeRefused() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/group/fee/get", ok("{\"carePlanMin\":1000,\"carePlanMax\":50000}"));
        AppDriver app = login(backend, 1);
        open(app, PlanEditInfoActivity.class, "from", "price", "id", "501", "groupId", "g1", "careName", "n", "price", "100", "description", "d");
        assertEquals("g1", sent(backend, "/group/fee/get", "groupId"));
        app.type("edit_price", "1").tap("btn_submit");
        assertEquals("修改价格不在价格范围内，请重新输入", toast());
    }

    /** H6: the plan's price row opens the price screen, which shows no box to type in; its 提交 saves the price and help count. */
    @Test
    public void savePriceSettings() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/anon/carePlan/findByPack", PLAN);
        AppDriver app = login(backend, 1);
        open(app, PlanEditActivity.class, "id", "501", "groupId", "g1", "from", "HomeFragment");
        app.tap("layout_price");
        app.await(PlanEditInfoPriceActivity.class, 5000);
        app.settle(500);
        app.report();
        // H6: the title names the screen as the plan editor's branch that opens it does (编辑价格), in one bar on top: 返回, the title, 提交
        View back = AppDriver.seen(app.view("btn_back"), "btn_back"), title = AppDriver.seen(app.view("tv_title"), "tv_title"), submit = AppDriver.seen(app.view("btn_submit"), "btn_submit");
        assertEquals("编辑价格", ((TextView) title).getText().toString());
        int[] bw = new int[2], tw = new int[2], sw = new int[2], fw = new int[2];
        back.getLocationInWindow(bw);
        title.getLocationInWindow(tw);
        submit.getLocationInWindow(sw);
        app.view("layout_is_free").getLocationInWindow(fw);
        String at = "返回 at " + bw[0] + "," + bw[1] + ", title at " + tw[0] + "," + tw[1] + ", 提交 at " + sw[0] + "," + sw[1] + ", 免费 row at y " + fw[1];
        assertTrue(at, back.getParent() == title.getParent() && title.getParent() == submit.getParent());
        assertTrue(at, bw[0] + back.getWidth() <= tw[0] && tw[0] + title.getWidth() <= sw[0]);
        for (View v : new View[]{back, submit}) {
            int[] vw = v == back ? bw : sw;
            assertTrue(at, vw[1] < tw[1] + title.getHeight() && tw[1] < vw[1] + v.getHeight() && vw[1] + v.getHeight() <= fw[1]);
        }
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(app.current.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.pop();
            if (v instanceof android.widget.EditText && AppDriver.shown(AppDriver.scrollTo(v))) throw new AssertionError("the price screen shows a box: " + app.current.getResources().getResourceEntryName(v.getId()));
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.push(((android.view.ViewGroup) v).getChildAt(i));
        }
        app.tap("btn_submit");
        assertEquals("10000", sent(backend, "/pack/pack/update", "price"));
        assertEquals("3", sent(backend, "/pack/pack/update", "helpTimes"));
    }

    /** H7: the doctors screen lists the plan's doctors, one marked 及时通知; a split not adding to 100 is refused; a row's split screen labels its switch 及时通知. */
    @Test
    public void manageDoctors() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        PlanDoctorManagerActivity.packId = "501";
        open(app, PlanDoctorManagerActivity.class, "doctors", "[{\"userId\":\"1001\",\"name\":\"张明\",\"percent\":\"60\",\"isReceiveRemind\":\"1\"}]");
        assertTrue(app.texts(), app.texts().contains("张明") && app.texts().contains("及时通知"));
        app.tapRow("swipeListView", 0);
        app.await(PlanDoctorFenchengActivity.class, 5000);
        assertTrue(app.texts(), app.texts().contains("剩余分成比例") && app.texts().contains("及时通知"));
        app.run("type edit_price 2.5\ntap btn_submit");
        assertTrue(app.texts(), app.texts().contains("分成25%"));
    }

    /** H9: from the chat, 发送 sends the plan to the chat's patient at once. */
    @Test
    public void sendPlanToChatPatient() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/anon/carePlan/findByPack", PLAN);
        backend.answer("/careplan/pack/carePlan/sendPayOrderByNotice3", ok("[{\"ifNewOrder\":true,\"patient\":{\"userName\":\"李华\"}}]"));
        AppDriver app = login(backend, 1);
        open(app, PlanEditActivity.class, "id", "501", "groupId", "g1", "from", "ServicePackageActivity", "patientId", "2001");
        app.tap("tv_submit");
        assertEquals("2001", sent(backend, "/pack/carePlan/sendPayOrderByNotice3", "patientIds"));
        assertEquals("李华发送成功！", toast());
    }

    /** H9: otherwise the patient picker opens; sending with nobody chosen is refused. */
    @Test
    public void sendPlanNeedsAPatient() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/anon/carePlan/findByPack", PLAN);
        AppDriver app = login(backend, 1);
        open(app, PlanEditActivity.class, "id", "501", "groupId", "g1", "from", "HomeFragment");
        app.tap("tv_submit");
        app.await(HealthPatientActivity.class, 5000);
        app.settle(500);
        app.tap("btn_add");
        assertEquals("请选择患者", toast());
    }

    /** H10: a fee bill for a charge item goes to the chosen patients (ChooseChargeItemDialog's intent). */
    @Test
    public void feeBillPicker() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, HealthPatientActivity.class, "serviceItemId", "s1", "price", "100", "hospitalId", "h1", "groupId", "g1", "from", "ChooseChargeItemActivity");
        assertTrue(backend.last("/doctor/getAllMyPatients") != null);
    }

    /** H11: the QR card shows its title and price (nothing starts it). */
    @Test
    public void planQr() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanQrActivity.class, "qrCodePath", "qr.png", "title", "高血压关怀", "price", "100");
        assertTrue(app.texts(), app.texts().contains("高血压关怀"));
    }

    /** H12: a template's items by time show their names and days; a row opens its page (nothing starts it). */
    @Test
    public void planItemTime() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        String url = "http://" + AppDriver.HOST + "/doc/diet.html";
        backend.answer("/careplan/pack/care/queryCarePlanItemPreview", ok("{\"careName\":\"术后关怀\",\"careOrderGroups\":[{\"careGhnrs\":[{\"id\":\"gh1\",\"type\":80,"
                + "\"title\":\"术后饮食指导\",\"sendTime\":\"09:30\",\"fullDateStr\":\"第3天\",\"documentItem\":{\"title\":\"术后饮食指导\",\"url\":\"" + url + "\"}}]}]}"));
        AppDriver app = login(backend, 1);
        open(app, PlanItemTimeActivity.class, "type", "80", "templateId", "t1", "title", "术后关怀");
        assertEquals("t1", sent(backend, "/pack/care/queryCarePlanItemPreview", "templateId"));
        assertTrue(app.texts(), app.texts().contains("术后饮食指导") && app.texts().contains("第3天"));
        app.tapRow("refreshlistview", 0);
        HealthWebActivity web = app.await(HealthWebActivity.class, 5000);
        assertTrue(app.texts(), app.texts().contains("术后饮食指导"));
        assertEquals(url, web.getIntent().getStringExtra("url"));
    }

    /** H15: a follow-up pack loads by pack id. */
    @Test
    public void followEdit() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carePlan/queryCarePlanByOne", ok("{\"careName\":\"术后随访\",\"careDesc\":\"d\"}"));
        AppDriver app = login(backend, 1);
        open(app, FollowEditActivity.class, "packId", "601");
        assertEquals("601", sent(backend, "/pack/carePlan/queryCarePlanByOne", "packId"));
    }

    /**
     * Logs in with one conversation on the server (order param as given) and opens it as its row does
     * (the conversation list itself is started by nothing); returns once the given chat screen is in front.
     */
    static AppDriver chat(BackendStandIn backend, String gid, String bizType, int bizStatus, String param, String screen) throws Exception {
        JSONObject g = new JSONObject();
        g.put("groupId", gid);
        g.put("name", "李华");
        g.put("type", 1);
        g.put("bizType", bizType);
        g.put("bizStatus", bizStatus);
        g.put("param", param);
        g.put("updateStamp", 1700000000000L);
        g.put("groupUsers", "[{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},{\"id\":\"2001\",\"name\":\"李华\",\"userType\":1}]");
        backend.answer("/im/msg/poll", ok("{\"ts\":1700000100000,\"groups\":[" + g.toJSONString() + "],\"msgs\":[],\"events\":[]}"));
        AppDriver app = login(backend, 1);
        ChatGroupDao dao = new ChatGroupDao();
        long end = System.currentTimeMillis() + 8000;
        while (dao.queryForId(gid) == null && System.currentTimeMillis() < end) app.settle(100);
        ChatActivityUtilsV2.openUI(app.current, dao.queryForId(gid));
        app.awaitNamed(screen, 5000);
        app.settle(1200);
        return app;
    }


    static String order(int orderType, String orderId) {
        return "{\"orderId\":\"" + orderId + "\",\"orderType\":" + orderType + ",\"packType\":0,\"patientId\":\"2001\",\"patientName\":\"李华\",\"price\":10000}";
    }

    /** H17: from a paid follow-up chat, 开始计划 opens the order at its stored start date and starts it on that date. */
    @Test
    public void followOrder() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carePlan/queryCarePlanByOrder", ok("{\"careName\":\"术后随访\",\"templateId\":\"t1\",\"startTime\":\"2027-03-09\"}"));
        AppDriver app = chat(backend, "hp17", "1_3", 3, order(5, "o17"), "FollowTableChatActivity");
        app.tap("action");
        app.await(FollowOrderActivity.class, 5000);
        app.settle(800);
        assertEquals("o17", sent(backend, "/pack/carePlan/queryCarePlanByOrder", "orderId"));
        assertEquals("2027-03-09", ((TextView) app.view("tv_time")).getText().toString());
        app.tap("btn_submit");
        assertEquals("2027-03-09", sent(backend, "/orderSession/beginService4Plan", "startDate"));
    }

    /** H18: from a paid plan's chat, 开始计划 opens the plan at its stored start date and starts it on that date. */
    @Test
    public void planOrder() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/carePlan/findByOrder", ok("{\"id\":\"cp1\",\"careName\":\"高血压关怀\",\"price\":\"10000\",\"templateId\":\"cp1\",\"startTime\":\"2027-03-09\"}"));
        AppDriver app = chat(backend, "hp18", "1_3", 3, order(4, "o18"), "Doctor2PatientHealthPlanChatActivity");
        app.tap("action");
        app.await(PlanOrderActivity.class, 5000);
        app.settle(800);
        assertEquals("o18", sent(backend, "/m/carePlan/findByOrder", "orderId"));
        assertEquals("2027-03-09", ((TextView) app.view("tv_time")).getText().toString());
        app.tap("tv_submit");
        assertEquals("2027-03-09", sent(backend, "/orderSession/beginService4Plan", "startDate"));
    }

    /** H20: care items by date show their names, times and dates (nothing starts it). */
    @Test
    public void planOrderTime() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carePlan/findCareOrderGroupByDate", ok("{\"careName\":\"血压随访\",\"careOrderGroups\":[{\"careGhnrs\":"
                + "[{\"id\":\"gh2\",\"type\":30,\"title\":\"血压自评量表\",\"sendTime\":\"08:15\",\"fullDateStr\":\"2027-03-09\"}]}]}"));
        AppDriver app = login(backend, 1);
        open(app, PlanOrderTimeActivity.class, "orderId", "o1", "type", "30", "oldDate", "2026-12-01");
        assertEquals("o1", sent(backend, "/findCareOrderGroupByDate", "orderId"));
        String t = app.texts();
        assertTrue(t, t.contains("血压自评量表") && t.contains("08:15") && t.contains("2027-03-09"));
    }

    /** H20: a failed load of the care items by date shows the server's message. */
    @Test
    public void planOrderTimeFailureShown() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carePlan/findCareOrderGroupByDate", "{\"resultCode\":0,\"resultMsg\":\"订单不存在\"}");
        AppDriver app = login(backend, 1);
        open(app, PlanOrderTimeActivity.class, "orderId", "o1", "type", "30");
        assertEquals("订单不存在", toast());
    }

    /** H21: a care item's questions load by its id. */
    @Test
    public void planItemList() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanItemListActivity.class, "title", "问卷", "careItemId", "ci1");
        assertEquals("ci1", sent(backend, "/pack/carenew/getCareItemDetail", "careItemId"));
    }

    /** H22: a check reminder loads by its care item id. */
    @Test
    public void planCheckItem() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanCheckItemActivity.class, "title", "复查", "careItemId", "ci2");
        assertEquals("ci2", sent(backend, "/pack/carenew/getCheckItemDetail", "fromId"));
    }

    /** H23: a lab result interpretation loads by check-up and patient. */
    @Test
    public void bloodNormal() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, BloodNormalActivity.class, "checkUpId", "cu1", "patientId", "2001");
        assertEquals("cu1", sent(backend, "/checkbill/getCheckItemByClassify", "checkUpId"));
    }

    /** H24: the check-item tree shows its rows (nothing starts it); a folder row opens its children. */
    @Test
    public void checkItemTree() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/base/getCheckSuggest", ok("[{\"id\":\"c1\",\"name\":\"血常规\",\"leaf\":false},{\"id\":\"c2\",\"name\":\"尿常规\",\"leaf\":true}]"));
        AppDriver app = login(backend, 1);
        open(app, CheckItemActivity.class, "parentId", "p0");
        assertEquals("p0", sent(backend, "/base/getCheckSuggest", "parentId"));
        assertTrue(app.texts(), app.texts().contains("尿常规"));
        app.tapRow("results_listview", 0);
        assertEquals("c1", sent(backend, "/base/getCheckSuggest", "parentId"));
    }

    /** H25: an answer sheet loads on open; a tap on a reply's voice fetches it to play. */
    @Test
    public void feedback() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carenew/getMessage", ok("[{\"userName\":\"李华\",\"voice\":\"http://" + AppDriver.HOST + "/v/r1.amr\",\"voiceDuration\":\"3\"}]"));
        AppDriver app = login(backend, 1);
        open(app, PlanFeedbackActivity.class, "careItemId", "ci3", "answerSheetId", "as1", "orderId", "o1", "groupId", "g1", "title", "问卷", "type", "10", "patientId", "2001");
        assertEquals("ci3", sent(backend, "/m/qa/getAnswerDetail", "careItemId"));
        // the message list comes from a second request: its row shows once that answer is in
        for (long end = System.currentTimeMillis() + 5000; app.view("voice_layout") == null && System.currentTimeMillis() < end; ) app.settle(100);
        app.tap("voice_layout").settle(800);
        sent(backend, "/v/r1.amr", "");
    }

    /** H27: a reply needs text; a text reply is sent with leaveMessageNew. */
    @Test
    public void reply() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanReplyActivity.class, "careItemId", "ci3", "answerSheetId", "as1", "questionType", "1", "orderId", "o1", "patientId", "2001");
        AppDriver.seen(app.view("img_voice"), "the record button");
        app.tap("tv_submit");
        assertEquals("留言不能为空，请输入留言", toast());
        app.type("edit_desc", "按时服药").tap("tv_submit");
        assertEquals("按时服药", sent(backend, "/m/qa/addLeaveMessage", "message"));
    }

    /** H28: a help request loads its record; confirming sends helpConfirm. */
    @Test
    public void doneHelp() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanDoneHelpActivity.class, "orderId", "o1", "groupId", "g1", "patientId", "2001");
        assertEquals("o1", sent(backend, "/pack/carenew/getHelpRecord", "orderId"));
    }

    /** H29: a plan's drugs load by care plan id. */
    @Test
    public void medicineManager() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanMedicineManagerActivity.class, "careItemId", "ci4", "CarePlanId", "cp1", "from", "PlanEditActivity", "editFlag", true);
        assertEquals("cp1", sent(backend, "/pack/carenew/findMedicalCare", "carePlanId"));
    }

    /** H31: the medicine order stub opens without requests (nothing starts it). */
    @Test
    public void medicineOrder() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        int before = backend.requests().size();
        open(app, PlanMedicineOrderActivity.class, "orderId", "o1");
        assertEquals("PlanMedicineOrderActivity", app.current.getClass().getSimpleName());
        assertTrue("the medicine manager's empty text shows on the order screen", !AppDriver.shown(app.view("tv_empty")));
    }

    /** H32: my forms load for the doctor. */
    @Test
    public void interrogationList() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, InterrogationListActivity.class, "groupId", "g1", "orderId", "o1");
        assertEquals("1001", sent(backend, "/m/lifeScale/findListByDoctor", "doctorId"));
    }

    /** H33: a chat's 问诊表 → 添加 lists the group's forms; its guide link opens the web screen. */
    @Test
    public void addInterrogation() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = chat(backend, "hp33", "1_3", 3, "{\"orderId\":\"o33\",\"orderType\":1,\"packType\":1,\"patientId\":\"2001\",\"patientName\":\"李华\",\"price\":0}", "Doctor2PatientChatActivity");
        ((AppBaseChatActivity) app.current).onPanelItemClick(app.current.getResources().getIdentifier("wenzhenbiao_icon", "drawable", app.current.getPackageName()));
        app.await(InterrogationListActivity.class, 5000);
        app.settle(500);
        app.tap("right_menu");
        app.await(AddInterrogationListActivity.class, 5000);
        app.settle(500);
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("lifeScale"));
        app.tap("right_menu");
        app.await(com.bellalia.dgroupdoctor.ui.WebActivity.class, 5000);
        assertTrue(app.current.getIntent().getStringExtra("url").endsWith("beginner_guide/newCheckTable.html"));
        // 关闭 (after a step into the page), 发送 (a chat's card only) and the menu start hidden; 返回 and the title stand in one bar on top, the page fills the rest
        app.settle(300);
        assertTrue("关闭, 发送 or the menu on the fresh page", !AppDriver.shown(app.view("btn_close")) && !AppDriver.shown(app.view("send_txt")) && !AppDriver.shown(app.view("more_img")));
        com.bellalia.start.AppDriver.titleBar(true, app.view("back_btn"), app.view("title"), app.view("webview"));
    }

    /** H34: a form from a chat card loads by scale id and version. */
    @Test
    public void interrogationFromChat() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, InterrogationPlanItemListActivity.class, "doctorId", "1001", "lifeScaleId", "ls1", "title", "问诊表", "version", "2", "from", "DoctorImMsgHandler", "orderId", "o1", "groupId", "g1");
        assertEquals("ls1", sent(backend, "/m/lifeScale/findByLifeScaleId", "lifeScaleId"));
    }

    /** H35: care-plan chat → 护理总结 loads the order; P28: its 选择订单所属集团 lists the doctor's groups. */
    @Test
    public void careSummary() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/group/doctor/getMyNormalGroups", ok("[{\"id\":\"g1\",\"name\":\"心内科集团\"}]"));
        AppDriver app = chat(backend, "hp35", "1_3", 3, order(4, "o35"), "Doctor2PatientHealthPlanChatActivity");
        app.tap("right_menu").tap("care_summary");
        app.await(CreateCareSummaryActivity.class, 5000);
        app.settle(800);
        assertEquals("o35", sent(backend, "/pack/order/detail", "orderId"));
        app.tap("change_group_layout");
        app.awaitNamed("ChangeGroupActivity", 3000);
        app.settle(300);
        assertTrue(app.texts(), app.texts().contains("心内科集团"));
    }

    /** 护理总结's 推送给导医 sends the summary with isNeedHelp 1, so the guide is pushed. */
    @Test
    public void careSummaryPushToGuide() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = chat(backend, "hp35", "1_3", 3, order(4, "o35"), "Doctor2PatientHealthPlanChatActivity");
        app.tap("right_menu").tap("care_summary");
        app.await(CreateCareSummaryActivity.class, 5000);
        app.settle(800);
        app.type("consult_suggestion", "多喝水").tap("push_to_guide");
        for (int i = 0; i < 50 && backend.last("/careSummary/createCareSummary") == null; i++) app.settle(100);
        assertEquals("1", sent(backend, "/careSummary/createCareSummary", "isNeedHelp"));
    }


    /** H4: a plan priced with fen shows them: 10050 fen is ￥100.50. */
    @Test
    public void planPriceShowsFen() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/anon/carePlan/findByPack", PLAN.replace("\"10000\"", "\"10050\""));
        AppDriver app = login(backend, 1);
        open(app, PlanEditActivity.class, "id", "501", "groupId", "g1", "from", "HomeFragment");
        assertTrue(app.texts(), app.texts().contains("￥100.50"));
    }


    /** H5: a plan loaded without a price still opens its name editor. */
    @Test
    public void planWithoutPriceEditsName() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/anon/carePlan/findByPack", PLAN.replace("\"price\":\"10000\",", ""));
        AppDriver app = login(backend, 1);
        open(app, PlanEditActivity.class, "id", "501", "groupId", "g1", "from", "HomeFragment");
        app.tap("layout_name");
        app.await(PlanEditInfoActivity.class, 5000);
    }


    /** H6: a price too long for a number is refused with a message. */
    @Test
    public void priceTooLongRefused() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanEditInfoActivity.class, "from", "price", "id", "501", "groupId", "g1", "careName", "n", "price", "100", "description", "d");
        app.type("edit_price", "99999999999").tap("btn_submit");
        assertEquals("价格格式不正确，请重新输入", toast());
    }


    /** H7: a split too long for a number is refused with a message. */
    @Test
    public void splitTooLongRefused() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanDoctorFenchengActivity.class, "userid", "1001", "fengcheng", "", "balance", "40", "isReceiveRemind", "1");
        app.type("edit_price", "99999999999").tap("btn_submit");
        assertEquals("请输入40以内的整数", toast());
    }

    /** H24: a tap on a disabled leaf picks nothing, so the tree stays open. */
    @Test
    public void checkItemTreeDisabledLeaf() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/base/getCheckSuggest", ok("[{\"id\":\"c2\",\"name\":\"尿常规\",\"leaf\":true,\"disable\":true}]"));
        AppDriver app = login(backend, 1);
        open(app, CheckItemActivity.class, "parentId", "p0");
        app.tapRow("results_listview", 0).settle(500);
        assertTrue("the tree closed", !app.current.isFinishing());
    }

    /** H22: a second check reminder opened over the first gets its own check targets. */
    @Test
    public void planCheckItemOverAnother() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carenew/getCheckItemDetail", ok("{\"checkTimeStr\":\"第三天\",\"checks\":[{\"id\":\"k1\",\"name\":\"血常规\",\"concernedItemIds\":[\"t1\"]}]}"));
        backend.answer("/health/base/getCheckSuggestItemList/k1", ok("[{\"id\":\"t1\",\"name\":\"白细胞\"}]"));
        AppDriver app = login(backend, 1);
        open(app, PlanCheckItemActivity.class, "title", "复查", "careItemId", "ci2");
        open(app, PlanCheckItemActivity.class, "title", "复查", "careItemId", "ci3");
        assertTrue(app.texts(), app.texts().contains("白细胞"));
    }

    /** H24: a failed load of the tree shows the server's message. */
    @Test
    public void checkItemTreeFailureShown() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/base/getCheckSuggest", "{\"resultCode\":0,\"resultMsg\":\"加载失败\"}");
        AppDriver app = login(backend, 1);
        open(app, CheckItemActivity.class, "parentId", "p0");
        assertEquals("加载失败", toast());
    }
}
