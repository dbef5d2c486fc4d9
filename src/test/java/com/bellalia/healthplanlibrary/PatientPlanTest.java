package com.bellalia.healthplanlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.healthplanlibrary.patient.activity.*;
import com.bellalia.start.AppDriver;

import org.junit.Test;

/** The patient-side care-plan screens; nothing in the doctor app starts them. */
public class PatientPlanTest extends HpTest {

    static AppDriver app(BackendStandIn backend) throws Exception {
        return login(backend, 1);
    }

    /** H36: a doctor's care packs load (nothing starts it). */
    @Test
    public void healthCare() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/pack/pack/query", ok("[]"));
        AppDriver app = app(backend);
        open(app, HealthCareActivity.class, "doctorId", "1001", "doctorName", "张明", "from", "");
        assertEquals("1001", sent(backend, "/pack/pack/query", "doctorId"));
    }

    /** H37: a plan's detail loads by pack id (nothing starts it). */
    @Test
    public void planDetail() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/anon/carePlan/findByPack", ok("{\"id\":\"cp1\",\"templateId\":\"t1\",\"careName\":\"高血压关怀\",\"price\":\"0\"}"));
        AppDriver app = app(backend);
        open(app, PlanEditActivity.class, "packId", "501", "doctorid", "1001", "doctorName", "张明");
        assertEquals("501", sent(backend, "/m/anon/carePlan/findByPack", "packId"));
    }

    /** H37: a plan priced in cents that are not whole yuan shows them. */
    @Test
    public void planDetailPriceKeepsCents() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/anon/carePlan/findByPack", ok("{\"id\":\"cp1\",\"templateId\":\"t1\",\"careName\":\"高血压关怀\",\"price\":\"12345\"}"));
        AppDriver app = app(backend);
        open(app, PlanEditActivity.class, "packId", "501", "doctorid", "1001", "doctorName", "张明");
        assertTrue(app.texts(), app.texts().contains("￥123.45"));
    }

    /** H38: a plan's to-do list loads by order (nothing starts it). */
    @Test
    public void todo() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = app(backend);
        open(app, PlanDoItemsActivity.class, "orderId", "o1", "groupId", "g1", "patientId", "2001", "sessionStatus", "3");
        assertEquals("o1", sent(backend, "/pack/carenew/getPatientUnfinished", "orderId"));
    }

    /** H39: plan progress loads the group first (nothing starts it). */
    @Test
    public void progress() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = app(backend);
        open(app, PlanOderActivity.class, "orderid", "o1", "gid", "g1", "sessionStatus", "3", "from", "");
        assertTrue(backend.requests().toString(), backend.last("/im/msg/groupInfo") != null);
    }

    /** H40: a survey asks for its first question; a single-choice one shows its options, lettered, without the fill-in 下一步 or 提交 (nothing starts it); a finger on an option's row sends it as the answer. */
    @Test
    public void survey() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/qa/getFirstQuestion", ok("{\"name\":\"近一周睡眠如何\",\"seq\":\"1\",\"type\":1,\"totalCount\":\"2\","
                + "\"options\":[{\"name\":\"良好\",\"seq\":1},{\"name\":\"较差\",\"seq\":2}]}"));
        AppDriver app = app(backend);
        open(app, PlanExamActivity.class, "title", "问卷", "careItemId", "ci1", "questionId", "q1", "questionVersion", "1", "patientId", "2001");
        assertTrue(backend.requests().toString(), backend.last("/m/qa/getFirstQuestion") != null);
        assertTrue(app.texts(), app.texts().contains("近一周睡眠如何") && app.texts().contains("较差"));
        assertFalse(AppDriver.shown(app.view("btn_next")) || AppDriver.shown(app.view("btn_submit")));
        assertTrue(app.texts(), app.texts().contains("A | 良好 | B | 较差"));
        app.tapRow("item_listview", 1).settle(500);
        assertEquals("2", sent(backend, "/m/qa/saveAnswerAndReturnNextQuestion", "optionSeqs"));
        // the chosen letter, white, is drawn on a ground unlike its own colour
        android.widget.RadioButton b = (android.widget.RadioButton) AppDriver.scrollTo(((android.view.ViewGroup) app.view("item_listview")).getChildAt(1)).findViewById(R.id.tv_item_letter);
        int ground = AppDriver.ground(b);
        assertTrue(String.format("RadioButton '%s' checked %s textColour #%08X on ground #%08X", b.getText(), b.isChecked(), b.getCurrentTextColor(), ground),
                b.isChecked() && ground != b.getCurrentTextColor());
    }

    /** H41: feedback loads its answer sheet (nothing starts it); a tap on a reply's voice fetches it to play. */
    @Test
    public void feedback() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carenew/getMessage", ok("[{\"userName\":\"张明\",\"voice\":\"http://" + AppDriver.HOST + "/v/r2.amr\",\"voiceDuration\":\"3\"}]"));
        AppDriver app = app(backend);
        open(app, PlanFeedbackActivity.class, "title", "问卷", "careItemId", "ci3", "answerSheetId", "as1", "type", "10", "patientId", "2001", "from", "");
        assertEquals("ci3", sent(backend, "/m/qa/getAnswerDetail", "careItemId"));
        app.tap("voice_layout").settle(800);
        sent(backend, "/v/r2.amr", "");
    }

    /** H41: with a long feedback (11 answers) 回复 is still reached by scrolling; the reply box says what it takes, and the reply written there is sent. */
    @Test
    public void replyToLongFeedback() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        StringBuilder answers = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            answers.append(i > 1 ? "," : "").append("{\"questionName\":\"问题" + i + "\",\"answer\":\"回答" + i + "\",\"tips\":\"提示" + i + "\",\"score\":\"0\"}");
        }
        backend.answer("/careplan/m/qa/getAnswerDetail", ok("{\"id\":\"as1\",\"createTimeStr\":\"2026-12-01\",\"answers\":[" + answers + "]}"));
        AppDriver app = app(backend);
        open(app, PlanFeedbackActivity.class, "title", "病情反馈", "careItemId", "ci3", "answerSheetId", "as1", "type", "10", "patientId", "2001", "from", "");
        assertTrue(app.texts(), app.texts().contains("回答11"));
        app.tap("reply_tv");
        app.await(PlanReplyActivity.class, 5000);
        app.settle(300);
        assertEquals("请输入留言或上传图片", String.valueOf(((android.widget.TextView) app.view("edit_desc")).getHint()));
        app.type("edit_desc", "今天血压正常").tap("tv_submit");
        assertEquals("今天血压正常", sent(backend, "/m/qa/addLeaveMessage", "message"));
        assertEquals("as1", sent(backend, "/m/qa/addLeaveMessage", "answerSheetId"));
    }

    /** H41: a feedback whose answers carry no score of their own still shows them. */
    @Test
    public void feedbackWithoutScore() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/qa/getAnswerDetail", ok("{\"id\":\"as1\",\"createTimeStr\":\"2026-12-01\",\"answers\":[{\"questionName\":\"问题1\",\"answer\":\"回答1\"}]}"));
        AppDriver app = app(backend);
        open(app, PlanFeedbackActivity.class, "title", "病情反馈", "careItemId", "ci3", "answerSheetId", "as1", "type", "10", "patientId", "2001", "from", "");
        assertTrue(app.texts(), app.texts().contains("回答1"));
    }

    /** H42: a lab result loads by check-up (nothing starts it). */
    @Test
    public void bloodNormal() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = app(backend);
        open(app, BloodNormalActivity.class, "title", "血常规", "checkUpId", "cu1", "patientId", "2001");
        assertEquals("cu1", sent(backend, "/checkbill/getCheckItemByClassify", "checkUpId"));
    }

    /** H43: the check-suggestion tree loads by parent (nothing starts it). */
    @Test
    public void checkTree() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = app(backend);
        open(app, CheckItemActivity.class, "parentId", "p0");
        assertEquals("p0", sent(backend, "/base/getCheckSuggest", "parentId"));
    }

    /** H43: a patient's care items by date show their names, times and dates (nothing starts it). */
    @Test
    public void careItemsByDate() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carePlan/findCareOrderGroupByDate", ok("{\"careName\":\"血压随访\",\"careOrderGroups\":[{\"careGhnrs\":"
                + "[{\"id\":\"gh3\",\"type\":30,\"title\":\"睡眠质量问卷\",\"sendTime\":\"21:40\",\"fullDateStr\":\"2027-04-02\"}]}]}"));
        AppDriver app = app(backend);
        open(app, PlanOrderTimeActivity.class, "orderId", "o43", "type", "30", "sessionStatus", "15");
        assertEquals("o43", sent(backend, "/findCareOrderGroupByDate", "orderId"));
        String t = app.texts();
        assertTrue(t, t.contains("睡眠质量问卷") && t.contains("21:40") && t.contains("2027-04-02"));
    }

    /** H43: a tap on a disabled leaf picks nothing, so the tree stays open. */
    @Test
    public void checkTreeDisabledLeaf() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/base/getCheckSuggest", ok("[{\"id\":\"c2\",\"name\":\"尿常规\",\"leaf\":true,\"disable\":true}]"));
        AppDriver app = app(backend);
        open(app, CheckItemActivity.class, "parentId", "p0");
        app.tapRow("results_listview", 0).settle(500);
        assertTrue("the tree closed", !app.current.isFinishing());
    }

    /** H43: a failed load of the tree shows the server's message. */
    @Test
    public void checkTreeFailureShown() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/base/getCheckSuggest", "{\"resultCode\":0,\"resultMsg\":\"加载失败\"}");
        AppDriver app = app(backend);
        open(app, CheckItemActivity.class, "parentId", "p0");
        assertEquals("加载失败", toast());
    }
}
