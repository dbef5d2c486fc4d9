/*
 * Drives the care-plan screens of the doctor app through AppDriver, with a BackendStandIn scripted
 * per test. Each test seeds replies for backend paths and logs in. It then opens a screen directly
 * or walks to it by tapping views by id name or visible text. Last, it checks the parameters the
 * app sent, the texts or toast it shows, or the extras of the screen it opened. The helpers find
 * the follow-up page, a dialog's view by its text, and a DatePicker inside a dialog. Each tap that
 * opens a screen is followed by await and settle, so the next step reads views of the new screen.
 */
package com.bellalia.healthplanlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.healthplanlibrary.doctor.activity.*;
import com.bellalia.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Follow-up packs, sharing, item routing, warnings and drug usage of the care-plan screens. */
public class PlanJobsTest extends HpTest {

    /**
     * One follow-up pack with id 601. Later tests expect that id to be sent as packId and carried
     * as the packId extra.
     */
    static final String FOLLOWS = ok("[{\"id\":\"601\",\"careTemplateId\":\"t2\",\"groupId\":\"g1\",\"name\":\"术后随访\",\"price\":0}]");

    /**
     * Looks up the given text in the decor view of the latest shown dialog. If it is absent, the
     * test fails with an AssertionError naming the text, so callers can chain performClick without
     * a null check.
     */
    static View inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = byText(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in the dialog");
        return v;
    }

    /** The home tab's 服务套餐, then its 随访 row: the care screen's follow-up page. */
    static void followPage(AppDriver app) {
        // Each await waits up to the given milliseconds for the screen it names. The settle after
        // it gives that screen time to load before the next tap looks for its views.
        app.tap("tv_service_package");
        app.awaitNamed("ServicePackageActivity", 5000);
        app.settle(300);
        app.tap("follow_layout");
        app.await(HealthCareMainActivity.class, 5000);
        app.settle(800);
        app.report();
    }

    /** H13: 服务套餐 → 随访 lists my follow-up packs (packType 4); a row opens the pack. */
    @Test
    public void followupList() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/pack/pack/query", FOLLOWS);
        backend.answer("/careplan/pack/carePlan/queryCarePlanByOne", ok("{\"careName\":\"术后随访\",\"careDesc\":\"d\"}"));
        AppDriver app = login(backend, 1);
        followPage(app);
        // The request log is the assertion message, so a failure shows every request sent. The
        // packType=4 parameter marks the follow-up pack query.
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("packType=4"));
        FollowupFragment page = null;
        // The follow-up page is a fragment inside HealthCareMainActivity, so it is found by
        // scanning the support fragment manager. The last match wins. If there is none, page stays
        // null and the list lookup throws NullPointerException.
        for (Fragment f : ((HealthCareMainActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowupFragment) page = (FollowupFragment) f;
        }
        ListView list = (ListView) page.getView().findViewById(R.id.swipeListView);
        // One row, because FOLLOWS holds a single pack.
        assertEquals(1, list.getAdapter().getCount());
        app.tapRow(list, 0).settle(300);
        app.await(FollowEditActivity.class, 5000);
        app.settle(500);
        // Opening the row makes the edit screen query its plan by packId, which must be the pack's
        // id 601.
        assertEquals("601", sent(backend, "/pack/carePlan/queryCarePlanByOne", "packId"));
    }

    /** H16: a follow-up pack's 发送 → a chosen patient → 发送 opens the start-time screen for that pack and patient. */
    @Test
    public void followEditTime() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/pack/pack/query", FOLLOWS);
        backend.answer("/careplan/pack/carePlan/queryCarePlanByOne", ok("{\"careName\":\"术后随访\",\"careDesc\":\"d\"}"));
        // One patient whose patientId p1 is what the start-time screen must receive as patientIds.
        backend.answer("/health/doctor/getAllMyPatients", ok("{\"users\":[{\"userId\":\"2001\",\"patientId\":\"p1\",\"name\":\"李华\"}],\"tags\":[]}"));
        AppDriver app = login(backend, 1);
        followPage(app);
        FollowupFragment page = null;
        for (Fragment f : ((HealthCareMainActivity) app.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowupFragment) page = (FollowupFragment) f;
        }
        app.tapRow((ListView) page.getView().findViewById(R.id.swipeListView), 0).settle(300);
        app.await(FollowEditActivity.class, 5000);
        app.settle(500);
        // On the edit screen, btn_submit opens the patient chooser. The first row picks the
        // patient, and btn_add sends to that patient.
        app.tap("btn_submit");
        app.await(HealthPatientActivity.class, 5000);
        app.settle(800);
        app.tapRow("refreshlistview", 0);
        app.tap("btn_add");
        // await returns the opened activity, so its intent extras can be checked.
        FollowEditTimeActivity time = app.await(FollowEditTimeActivity.class, 5000);
        assertEquals("601", time.getIntent().getStringExtra("packId"));
        assertEquals("p1", time.getIntent().getStringExtra("patientIds"));
    }

    /** H14: 添加 on the follow-up page opens the follow-up library; adding one sends packType 4. */
    @Test
    public void followupLibraryAdd() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/care/queryFollowStore", ok("[{\"gorupName\":\"心内科\",\"countNum\":1,\"careTemplates\":[{\"careName\":\"出院随访\",\"groupId\":\"g1\",\"templateId\":\"t8\",\"status\":0}]}]"));
        AppDriver app = login(backend, 1);
        followPage(app);
        // This first 添加 is on the follow-up page and opens the library.
        tapText(app, "添加");
        app.await(FollowLibActivity.class, 5000);
        app.settle(800);
        app.report();
        // This second 添加 is found on the library screen. It adds the single template, which posts
        // pack/add.
        tapText(app, "添加");
        // The added pack's careTemplateId is the library template's templateId t8, and packType 4
        // makes it a follow-up pack.
        assertEquals("t8", sent(backend, "/pack/pack/add", "careTemplateId"));
        assertEquals("4", sent(backend, "/pack/pack/add", "packType"));
    }

    /** H8: 分享 on a plan shows the share card; a WeChat share reports the stand-in's failure. */
    @Test
    public void sharePlan() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/anon/carePlan/findByPack", DoctorPlanTest.PLAN);
        AppDriver app = login(backend, 1);
        open(app, PlanEditActivity.class, "id", "501", "groupId", "g1", "from", "HomeFragment");
        // tv_right opens the share card as a dialog. The dialog must exist and be showing before
        // its WeChat view is clicked.
        app.tap("tv_right");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(R.id.tv_weixin).performClick();
        app.settle(300);
        // The WeChat share does not complete in this test run, and the screen reports that with
        // this toast.
        assertEquals("分享失败", toast());
    }

    /**
     * Depth-first search of a view tree for a DatePicker. It returns the view itself if it is one,
     * else the first match among its children in order, or null if the tree has none. This reaches
     * a date dialog's picker without knowing its ids.
     */
    static DatePicker picker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                DatePicker p = picker(g.getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** H17: a started follow-up (15) shows the day arrow beside its date; a day change is sent and reloads the order; a start date picked before starting is the one sent. */
    @Test
    public void followOrderDates() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // One schedule day with one type-10 care item. Its schedulePlanId sp1 is what the day
        // change must send.
        backend.answer("/careplan/pack/carePlan/queryCarePlanByOrder", ok("{\"careName\":\"术后随访\",\"templateId\":\"t1\",\"schedulePlans\":"
                + "[{\"dateSeq\":\"1\",\"fullDateStr\":\"2026-12-20\",\"careItems\":[{\"id\":\"ci1\",\"type\":10,\"schedulePlanId\":\"sp1\"}]}]}"));
        AppDriver app = login(backend, 1);
        open(app, FollowOrderActivity.class, "orderid", "o1", "groupId", "g1", "sessionStatus", 15);
        // With sessionStatus 15, the day arrow must be seen once scrolled into view.
        AppDriver.seen(AppDriver.scrollTo(app.view("img_day_arrow")), "the day arrow of a started follow-up");
        app.back();
        // The order is reopened with sessionStatus 3. Here the item head opens a date dialog, and
        // its 確定 sends the schedule change for sp1.
        open(app, FollowOrderActivity.class, "orderid", "o1", "groupId", "g1", "sessionStatus", 3);
        app.tap("layout_item_head");
        inDialog("确定").performClick();
        app.settle(500);
        assertEquals("sp1", sent(backend, "/pack/carenew/updateScheduleDate", "schedulePlanId"));
        assertEquals("修改成功！", toast());
        app.tap("layout_time");
        // DatePicker months count from zero, so month index 0 is January. The startDate sent later
        // carries month 01 and day 15.
        picker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).updateDate(2030, 0, 15);
        inDialog("确定").performClick();
        app.settle(200);
        app.tap("btn_submit");
        assertEquals("2030-01-15", sent(backend, "/orderSession/beginService4Plan", "startDate"));
    }

    /** H18: a start date picked before a paid plan starts is the one it starts on. */
    @Test
    public void planOrderStartDate() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/carePlan/findByOrder", ok("{\"id\":\"cp1\",\"careName\":\"高血压关怀\",\"price\":\"10000\",\"templateId\":\"cp1\"}"));
        AppDriver app = login(backend, 1);
        // With sessionStatus 3 and recordStatus 0, the paid plan has not started yet, so its start
        // time can still be chosen.
        open(app, PlanOrderActivity.class, "orderid", "o1", "groupId", "g1", "sessionStatus", 3, "recordStatus", 0);
        app.tap("layout_starttime");
        // Month index 1 is February, so the sent startDate reads month 02 and day 03, zero-padded.
        picker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).updateDate(2030, 1, 3);
        inDialog("确定").performClick();
        app.settle(200);
        app.tap("tv_submit");
        assertEquals("2030-02-03", sent(backend, "/orderSession/beginService4Plan", "startDate"));
    }

    /** H19: a course row opens by its type: an open illness-tracking item shows its questions. */
    @Test
    public void openItemByType() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // A single open item (type 10, status 0). Tapping its row routes to PlanItemListActivity,
        // which fetches the item's detail by id ci7.
        backend.answer("/careplan/m/carePlan/findByOrder", ok("{\"id\":\"cp1\",\"careName\":\"高血压关怀\",\"price\":\"10000\",\"status\":\"1\",\"templateId\":\"cp1\","
                + "\"careItemList\":[{\"id\":\"ci7\",\"type\":10,\"status\":0,\"dateSeq\":\"1\",\"sendTime\":\"08:00\"}]}"));
        AppDriver app = login(backend, 1);
        open(app, PlanOrderActivity.class, "orderid", "o1", "groupId", "g1", "sessionStatus", 15, "recordStatus", 0);
        app.tap("layout_item_top");
        app.await(PlanItemListActivity.class, 5000);
        app.settle(500);
        assertEquals("ci7", sent(backend, "/pack/carenew/getCareItemDetail", "careItemId"));
    }

    /** H19: a follow-up order's drug row opens the drugs of its plan. */
    @Test
    public void openFollowDrugs() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // A type-20 item routes to the drug screen. That screen looks up the drugs by the plan's
        // templateId t1, sent as carePlanId.
        backend.answer("/careplan/pack/carePlan/queryCarePlanByOrder", ok("{\"careName\":\"术后随访\",\"templateId\":\"t1\",\"schedulePlans\":"
                + "[{\"dateSeq\":\"1\",\"careItems\":[{\"id\":\"ci2\",\"type\":20,\"schedulePlanId\":\"sp1\"}]}]}"));
        AppDriver app = login(backend, 1);
        open(app, FollowOrderActivity.class, "orderid", "o1", "groupId", "g1", "sessionStatus", 15);
        app.tap("layout_item_top");
        app.await(PlanMedicineManagerActivity.class, 5000);
        app.settle(500);
        assertEquals("t1", sent(backend, "/pack/carenew/findMedicalCare", "carePlanId"));
        // The drug screen opened from this order shows its view-only notice.
        assertTrue(app.texts(), app.texts().contains("当前用药关怀仅供查看，不可编辑"));
    }

    /**
     * A type-80 document item whose title and page URL on AppDriver.HOST tapDocumentRow checks. It
     * is spliced into both the order and the pack replies.
     */
    static final String DOC80 = "{\"id\":\"ci8\",\"type\":80,\"status\":0,\"dateSeq\":\"1\",\"sendTime\":\"08:00\","
            + "\"documentItem\":{\"title\":\"术后康复手册\",\"url\":\"http://" + AppDriver.HOST + "/doc/rehab.html\"}}";

    /** H19: from a paid plan's chat, 开始计划 opens the plan; its document row (type 80) opens the web screen with its page. */
    @Test
    public void openDocumentOfOrder() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/carePlan/findByOrder", ok("{\"id\":\"cp1\",\"careName\":\"高血压关怀\",\"price\":\"10000\",\"templateId\":\"cp1\","
                + "\"careItemList\":[" + DOC80 + "]}"));
        AppDriver app = DoctorPlanTest.chat(backend, "hp19", "1_3", 3, DoctorPlanTest.order(4, "o19"), "Doctor2PatientHealthPlanChatActivity");
        // In the plan chat, the action view (开始计划) opens PlanOrderActivity for the order.
        app.tap("action");
        app.await(PlanOrderActivity.class, 5000);
        app.settle(800);
        tapDocumentRow(app);
    }

    /** Taps the type-80 document row; the web screen opens its page. */
    private static void tapDocumentRow(AppDriver app) {
        app.tap("layout_item_top");
        app.await(com.bellalia.dgroupdoctor.ui.WebActivity.class, 5000);
        assertTrue(app.texts(), app.texts().contains("术后康复手册"));
        // The document's URL must reach WebActivity unchanged in its url extra.
        assertEquals("http://" + AppDriver.HOST + "/doc/rehab.html", app.current.getIntent().getStringExtra("url"));
    }

    /** H8: 健康关怀 → my plan, the last of eight, scrolled to: its document row (type 80) opens the web screen with its page. */
    @Test
    public void openDocumentOfPlan() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // Cuts CarePlanTest.PACKS from the first '{' at index 1 or later up to, not including, the
        // last ']'. That text is then repeated eight times with commas to build an eight-row pack
        // list.
        String pack = CarePlanTest.PACKS.substring(CarePlanTest.PACKS.indexOf('{', 1), CarePlanTest.PACKS.lastIndexOf(']'));
        backend.answer("/health/pack/pack/query", ok("[" + String.join(",", java.util.Collections.nCopies(8, pack)) + "]"));
        backend.answer("/careplan/m/anon/carePlan/findByPack", ok("{\"id\":\"cp1\",\"careName\":\"高血压关怀\",\"price\":\"10000\",\"status\":\"1\",\"packId\":\"501\","
                + "\"careItemList\":[" + DOC80 + "]}"));
        AppDriver app = login(backend, 1);
        app.tap("tv_health");
        app.await(HealthCareMainActivity.class, 5000);
        app.settle(800);
        // Index 7 is the last of the eight rows. Its tap opens the plan through the findByPack
        // reply.
        app.tapRow("swipeListView", 7);
        app.await(PlanEditActivity.class, 5000);
        app.settle(800);
        tapDocumentRow(app);
    }

    /**
     * Three answers: two carry a warning level and tips, and the third has neither. The answer
     * text 按时 must be shown.
     */
    static final String ANSWERS = "[{\"questionName\":\"血压\",\"answer\":\"160/100\",\"score\":\"0\",\"level\":3,\"tips\":\"偏高，请复诊\"},"
            + "{\"questionName\":\"头晕\",\"answer\":\"每天\",\"score\":\"0\",\"level\":2,\"tips\":\"请记录头晕时间\"},{\"questionName\":\"服药\",\"answer\":\"按时\",\"score\":\"0\"}]";
    /**
     * Two reply messages, each with a voice clip and duration. The second message's text must
     * appear on the feedback screen.
     */
    static final String REPLIES = ok("[{\"userName\":\"李华\",\"message\":\"今天头晕\",\"createTimeStr\":\"2026-12-01 09:00\",\"voice\":\"http://" + AppDriver.HOST + "/v/r1.amr\",\"voiceDuration\":\"3\"},"
            + "{\"userName\":\"张明\",\"message\":\"先量血压\",\"createTimeStr\":\"2026-12-01 10:00\",\"voice\":\"http://" + AppDriver.HOST + "/v/r2.amr\",\"voiceDuration\":\"5\"}]");

    /** H26: with three answers and two replies, 回复 → 文字回复 opens the reply screen; 确定处理 confirms the warning. */
    @Test
    public void confirmWarning() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/qa/getAnswerDetail", ok("{\"id\":\"as1\",\"warningCount\":1,\"createTimeStr\":\"2026-12-01\",\"answers\":" + ANSWERS + ",\"warningStatus\":1}"));
        backend.answer("/careplan/pack/carenew/getMessage", REPLIES);
        AppDriver app = login(backend, 1);
        // open takes the intent extras as alternating name and value arguments.
        open(app, PlanFeedbackActivity.class, "careItemId", "ci3", "answerSheetId", "as1", "orderId", "o1", "groupId", "g1", "title", "问卷", "type", "10", "patientId", "2001");
        // The warning count in the heading comes from warningCount 1 in the reply, not from the
        // number of answers with a level.
        assertTrue(app.texts(), app.texts().contains("病情反馈详情出现1个异常") && app.texts().contains("按时") && app.texts().contains("先量血压"));
        // tv_phoneReply opens a menu whose 文字回复 item opens PlanReplyActivity. back returns to the
        // feedback screen for the next step.
        app.tap("tv_phoneReply");
        inDialog("文字回复").performClick();
        app.await(PlanReplyActivity.class, 5000);
        app.back();
        app.tap("tv_textReply");
        // The dialog from tv_textReply confirms the warning. Its btn_confirm posts
        // confirmDealWarning for careItemId ci3.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        app.settle(500);
        assertEquals("ci3", sent(backend, "/pack/carenew/confirmDealWarning", "careItemId"));
        assertEquals("恭喜你，确认成功！", toast());
    }

    /**
     * The first drug has an empty usage and blank days, and the second has a full usage. The first
     * one is what must block saving.
     */
    static final String DRUGS = ok("[{\"title\":\"阿司匹林\",\"goodsId\":\"d1\",\"totalQuantity\":{\"quantity\":1,\"days\":\"\",\"unit\":\"盒\"},\"usage\":{}},"
            + "{\"title\":\"氨氯地平\",\"goodsId\":\"d2\",\"dateSeq\":\"1\",\"totalQuantity\":{\"quantity\":1,\"days\":\"7\",\"unit\":\"盒\"},"
            + "\"usage\":{\"patients\":\"成人\",\"periodNum\":\"1\",\"periodUnit\":\"天\",\"times\":\"1\",\"quantity\":\"1\",\"unit\":\"片\"}}]");

    /** H29: a plan's drugs can't be saved while any drug (not only the last) lacks its usage. */
    @Test
    public void drugsNeedUsageToSave() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carenew/findMedicalCare", DRUGS);
        AppDriver app = login(backend, 1);
        open(app, PlanMedicineManagerActivity.class, "careItemId", "cp1", "CarePlanId", "cp1", "from", "PlanEditActivity", "editFlag", true);
        // Two taps on tv_right reach the save attempt, which the empty usage must refuse.
        app.tap("tv_right").tap("tv_right");
        assertEquals("设置药品用法信息才能保存用药关怀", toast());
        // A null last request means saveMedicalByPack was never sent.
        assertEquals(null, backend.last("/pack/carenew/saveMedicalByPack"));
    }

    /** H30: a drug's usage screen, opened from its row, refuses to save an unset field; its 群体 row sets the group. */
    @Test
    public void setDrugUsage() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carenew/findMedicalCare", DRUGS);
        AppDriver app = login(backend, 1);
        open(app, PlanMedicineManagerActivity.class, "careItemId", "cp1", "CarePlanId", "cp1", "from", "PlanEditActivity", "editFlag", true);
        // One tap on tv_right, as in the test above, comes before the drug row is edited.
        app.tap("tv_right");
        app.tap("layout_editdrug");
        app.await(PlanMedicineSetActivity.class, 5000);
        app.settle(300);
        // The save checks the group before the usage, so the first toast asks for the group. After
        // 成人 is picked, the next save asks for the usage.
        app.tap("tv_save");
        assertEquals("请选择群体", toast());
        app.tap("layout_group");
        inDialog("成人").performClick();
        app.tap("tv_save");
        assertEquals("请设置用法", toast());
    }
}
