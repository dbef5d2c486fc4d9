package com.bellalia.healthplanlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.ui.health.*;
import com.bellalia.start.AppDriver;

import org.junit.Test;

/** The older `dgroupdoctor/ui/health` care-plan screens, opened directly: nothing built starts them. */
public class OlderPlanTest extends HpTest {

    /** M5: a pack's new name is saved with packCareUpdate; on the server's success the screen says so and closes. */
    @Test
    public void editPackName() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        open(app, PlanEditInfoActivity.class, "from", "name", "id", "501", "groupId", "g1", "careName", "旧名", "price", "100", "description", "d");
        assertEquals("价格不能为空，请输入|简介不能为空，请输入|名称不能为空，请输入", ((TextView) app.view("edit_price")).getHint() + "|" + ((TextView) app.view("edit_desc")).getHint() + "|" + ((TextView) app.view("edit_name")).getHint());
        app.type("edit_name", "新名").tap("btn_submit");
        assertEquals("新名", sent(backend, "/pack/pack/update", "name"));
        assertEquals("修改成功！", toast());
        assertTrue(app.current.isFinishing());
    }

    /** M6: a team doctor's split set on the split screen is saved with savePackDoctor; the screen says so and closes. */
    @Test
    public void saveTeamSplit() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 1);
        PlanDoctorManagerActivity.packId = "501";
        open(app, PlanDoctorManagerActivity.class, "doctors", "[{\"userId\":\"1001\",\"name\":\"张明\",\"fengcheng\":60},{\"userId\":\"1002\",\"name\":\"陈医生\"}]");
        app.tapRow("swipeListView", 1);
        app.await(PlanDoctorFenchengActivity.class, 5000);
        app.type("edit_price", "40");
        app.run("tap btn_submit");
        app.await(PlanDoctorManagerActivity.class, 3000);
        app.tap("btn_submit");
        String data = sent(backend, "/pack/pack/savePackDoctor", "data");
        assertTrue(data, data.contains("{\"doctorId\":\"1002\",\"splitRatio\":40.0}") && data.contains("\"packId\":\"501\""));
        assertEquals("设置成功！", toast());
        assertTrue(app.current.isFinishing());
    }

    /** M11: a warning's feedback (three answers without pictures, no picture area on their rows, two replies) → 回复 → 文字回复 sends the text with leaveMessage; the reply screen says so and closes. */
    @Test
    public void replyToFeedback() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carenew/getAnswerDetail", ok("{\"warningCount\":1,\"createTimeStr\":\"2026-12-01\",\"answers\":" + PlanJobsTest.ANSWERS + ",\"status\":1}"));
        backend.answer("/careplan/pack/carenew/getMessage", PlanJobsTest.REPLIES);
        AppDriver app = login(backend, 1);
        open(app, PlanFeedbackActivity.class, "careItemId", "ci3", "orderId", "o1", "groupId", "g1", "title", "问卷");
        assertTrue(app.texts(), app.texts().contains("按时") && app.texts().contains("先量血压"));
        android.view.ViewGroup rows = (android.view.ViewGroup) app.view("refreshlistview");
        for (int i = 0; i < rows.getChildCount(); i++) assertFalse(AppDriver.shown(rows.getChildAt(i).findViewById(com.bellalia.dgroupdoctor.R.id.layout_img)));
        app.tap("tv_phoneReply");
        PlanJobsTest.inDialog("文字回复").performClick();
        app.await(PlanReplyActivity.class, 5000);
        app.settle(300);
        app.type("edit_desc", "按时服药").tap("tv_submit");
        assertEquals("按时服药", sent(backend, "/pack/carenew/leaveMessage2", "message"));
        assertEquals("保存成功", toast());
        assertTrue(app.current.isFinishing());
    }
}
