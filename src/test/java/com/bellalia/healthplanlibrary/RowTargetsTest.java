/*
 * Taps list rows whose click target is a container layout holding the row's views, and checks that
 * each leads to its screen. The rows are a dynamic link card, adding a case for an existing
 * patient, a group join application, a department's sub-departments, and question pictures in two
 * screens. Each test seeds backend replies, logs in and walks the screens by view id names. It
 * then checks the opened screen's intent extras or a parameter the app sent. One helper checks the
 * picture viewer got both pictures; another polls until a named view appears.
 */
package com.bellalia.healthplanlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.bellalia.backend.BackendStandIn;
import com.bellalia.healthplanlibrary.doctor.activity.InterrogationPlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.start.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Rows whose only click target is a container that holds the row's views: each is tapped as drawn. */
public class RowTargetsTest extends HpTest {

    /**
     * Two picture URLs. viewerShows expects exactly that count in the viewer's imageUrls extra.
     */
    static final String PICS = "[\"http://127.0.0.1/q1.png\",\"http://127.0.0.1/q2.png\"]";

    /** The picture viewer the tapped picture opened, with the question's pictures. */
    static void viewerShows(AppDriver app) {
        app.await(com.bellalia.projectshare.ui.MultiImageViewerActivity.class, 5000);
        assertEquals(2, app.current.getIntent().getStringArrayListExtra("imageUrls").size());
    }

    /** Lets the screen in front settle until a view with that id is there (its list's rows, loaded over HTTP), for up to 5 s. */
    static void settleUntilLoaded(AppDriver app, String idName) {
        // Resolves the id name in the current activity's package. getIdentifier gives 0 for an
        // unknown name, so nothing is ever found and the loop runs its full time.
        int id = app.current.getResources().getIdentifier(idName, "id", app.current.getPackageName());
        // Rechecks every 100 ms settle, reading app.current each pass, and stops at the first
        // match or after 5000 ms. Reaching the deadline does not fail the test; the next tap does.
        for (long end = System.currentTimeMillis() + 5000; app.current.findViewById(id) == null && System.currentTimeMillis() < end; ) app.settle(100);
    }

    /** P31: a link card among my dynamics (home 动态) opens its page. */
    @Test
    public void dynamicLinkCard() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // One styleType 1 card with a page URL. The web_lay tap must pass that URL unchanged as
        // the url extra.
        backend.answer("/health/dynamic/getDoctorDynamicList", ok("{\"total\":1,\"pageData\":[{\"id\":\"d1\",\"styleType\":1,\"title\":\"冬季养生\","
                + "\"contentShow\":\"注意保暖\",\"url\":\"http://127.0.0.1/d1.html\",\"name\":\"张明\",\"createTime\":1700000000000}]}"));
        AppDriver app = login(backend, 1);
        app.tap("tv_duty");
        app.awaitNamed("DynamicActivity", 5000);
        app.settle(800);
        app.tap("web_lay");
        app.await(com.bellalia.dgroupdoctor.ui.WebActivity.class, 5000);
        assertEquals("http://127.0.0.1/d1.html", app.current.getIntent().getStringExtra("url"));
    }

    /** P10 → P19: a patient's material (add a phone number already among my patients) → 添加病历 creates a case for that patient. */
    @Test
    public void addIllnessRecord() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // The patient's telephone equals the number typed on the invitation screen. Adding it
        // therefore shows a dialog whose 马上去查看 opens that patient's material.
        backend.answer("/health/doctor/getAllMyPatients", ok("{\"users\":[{\"userId\":\"2001\",\"patientId\":\"p1\",\"name\":\"李华\",\"telephone\":\"13900000001\"}],\"tags\":[]}"));
        backend.answer("/health/illcase/getIllRecordList", ok("{\"userName\":\"李华\",\"sex\":1,\"ageStr\":\"45岁\",\"tags\":[],"
                + "\"patientIllRecordList\":[{\"patientId\":\"p1\",\"patientName\":\"李华\",\"illHistoryInfoItems\":[]}]}"));
        AppDriver app = login(backend, 1);
        app.tap("tab_patient").tap("layout_all");
        app.awaitNamed("PatientContactsActivity", 3000);
        app.settle(1000);
        app.tap("patient_contacts_btn_add");
        app.awaitNamed("PatientInvitationActivity", 3000);
        app.type("patient_invitation_cet_searchpatient", "13900000001").tap("patient_invitation_btn_add");
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上去查看").performClick();
        app.awaitNamed("PatientMaterialActivity", 3000);
        app.settle(800);
        app.tap("addDiseaseLayout");
        app.awaitNamed("PatientDiseaseDataActivity", 3000);
        // The new case is created for patientId p1 from the patient list.
        assertEquals("p1", sent(backend, "/illcase/createIllCaseInfo", "patientId"));
    }

    /** E40 → E41: a join application's doctor (Me → 我的集团 → group → 申请管理) opens that application. */
    @Test
    public void joinApplication() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/group/doctor/getGroups", ok("[{\"id\":\"g1\",\"name\":\"心脏集团\",\"isAdmin\":true,\"isMain\":false}]"));
        backend.answer("/health/group/findGroupBaseInfo", ok("{\"groupId\":\"g1\",\"groupName\":\"心脏集团\",\"certStatus\":\"P\"}"));
        backend.answer("/health/group/apply/getByGroupId", ok("[{\"id\":\"ap9\",\"name\":\"钱医生\",\"hospital\":\"人民医院\",\"applyStatus\":\"A\"}]"));
        AppDriver app = login(backend, 1);
        app.tap("tab_me").tap("group_layout");
        app.awaitNamed("MyGroupActivity", 3000);
        // Waits for a drawn group row before tapping, since the groups load over HTTP.
        settleUntilLoaded(app, "group_name_txt");
        // tapRow works on the ListView inside the pull-to-refresh view. The row at index 1 is
        // tapped.
        app.tapRow(((PullToRefreshListView) app.view("refreshlistview")).getRefreshableView(), 1);
        app.awaitNamed("MyGroupDetailActivity", 3000);
        app.settle(500);
        app.tap("manage_group_layout");
        app.awaitNamed("GroupManagementActivity", 3000);
        // The application rows also load over HTTP, so the tap on remark_layout waits for one.
        settleUntilLoaded(app, "remark_layout");
        app.tap("remark_layout");
        app.awaitNamed("ConfirmDoctorApplyActivity", 3000);
        // The opened application is fetched by applyId ap9 from the application list.
        assertEquals("ap9", sent(backend, "/group/apply/getByApplyId", "applyId"));
    }

    /** C7: on my own profile's department list, a department's arrow lists its sub-departments. */
    @Test
    public void subDepartments() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // Department d1 has one sub-department d11, and the 未分配 entry has none. Only d1's arrow
        // can reveal a child.
        backend.answer("/health/group/doctor/getAllDataById", ok("{\"groupList\":[{\"id\":\"g1\",\"name\":\"仁心医生集团\",\"certStatus\":\"A\","
                + "\"departmentList\":[{\"id\":\"d1\",\"groupId\":\"g1\",\"name\":\"心内科\",\"parentId\":\"0\",\"subList\":[{\"id\":\"d11\","
                + "\"groupId\":\"g1\",\"name\":\"心内一科\",\"parentId\":\"d1\",\"subList\":[]}]},"
                + "{\"id\":\"-g1\",\"groupId\":\"g1\",\"name\":\"未分配\",\"parentId\":\"0\",\"subList\":[]}]}],\"hospitalList\":[]}"));
        backend.answer("/health/group/doctor/getDoctorFriend", ok("{\"userId\":\"1001\",\"name\":\"张明\",\"groupId\":\"g1\"}"));
        AppDriver app = login(backend, 1);
        app.tap("tab_doctor").settle(1500);
        // Opens the profile for user and doctor id 1001, the same id the getDoctorFriend reply
        // returns.
        com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity.openUI(app.current, "1001", "1001", "notfriend");
        app.awaitNamed("DoctorInfoActivity", 4000);
        app.settle(800);
        app.tap("department_layout");
        app.awaitNamed("ModifyGroupDepartmentActivity", 4000);
        app.settle(500);
        // Before the arrow tap only top-level departments are listed, so the child must be absent.
        assertTrue(app.texts(), app.texts().contains("心内科") && !app.texts().contains("心内一科"));
        app.tap("arrow_layout");
        app.report();
        assertTrue(app.texts(), app.texts().contains("心内一科"));
    }

    /** H25: a question's pictures on an answer sheet open in the picture viewer. */
    @Test
    public void answerQuestionPictures() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/qa/getAnswerDetail", ok("{\"id\":\"as1\",\"warningCount\":0,\"createTimeStr\":\"2026-12-01\",\"warningStatus\":0,"
                + "\"answers\":[{\"questionName\":\"头痛部位\",\"answer\":\"前额\",\"questionType\":\"1\",\"score\":\"0\",\"questionPicUrls\":" + PICS + "}]}"));
        AppDriver app = login(backend, 1);
        open(app, PlanFeedbackActivity.class, "careItemId", "ci3", "answerSheetId", "as1", "orderId", "o1", "groupId", "g1", "title", "问卷", "type", "10", "patientId", "2001");
        // layout_img is the container holding the question's pictures. Tapping it opens the viewer
        // with both URLs.
        app.tap("layout_img");
        viewerShows(app);
    }

    /** H34: a form question's pictures open in the picture viewer. */
    @Test
    public void formQuestionPictures() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/m/lifeScale/findByLifeScaleId", ok("{\"lifeScaleId\":\"ls1\",\"title\":\"问诊表\",\"version\":\"2\",\"status\":\"1\","
                + "\"questions\":[{\"name\":\"头痛部位\",\"seq\":1,\"type\":\"1\",\"picUrls\":" + PICS + ",\"options\":[{\"name\":\"前额\",\"seq\":1}]}]}"));
        AppDriver app = login(backend, 1);
        // The form is opened with its id, version and order extras. The question's picUrls feed
        // the same layout_img container.
        open(app, InterrogationPlanItemListActivity.class, "doctorId", "1001", "lifeScaleId", "ls1", "title", "问诊表", "version", "2", "from", "DoctorImMsgHandler", "orderId", "o1", "groupId", "g1");
        app.tap("layout_img");
        viewerShows(app);
    }
}
