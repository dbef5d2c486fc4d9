package com.bellalia.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.ui.patient.PatientContactsActivity;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PatientContactsTest extends AppTest {

    private AppDriver openContacts() {
        AppDriver app = Seeds.login();
        app.tap("tab_patient");
        app.tap("layout_all");
        app.await(PatientContactsActivity.class, 3000);
        app.settle(1000);
        return app;
    }

    /** P1: the Patient tab's "all patients" row lists my patients A–Z; search matches name or remark name. */
    @Test
    public void allPatientsListedAndSearched() throws Exception {
        Seeds.verified();
        AppDriver app = openContacts();
        String t = app.texts();
        assertTrue(t, t.contains("李华") && t.contains("王芳"));
        // the empty search field shows what it searches
        assertEquals("搜索患者姓名或备注名", String.valueOf(((android.widget.TextView) AppDriver.seen(app.view("patient_contact_all_cet_search"), "search field")).getHint()));
        app.type("patient_contact_all_cet_search", "老李").settle(300);
        t = app.texts();
        assertTrue(t, t.contains("李华") && !t.contains("王芳"));
        app.type("patient_contact_all_cet_search", "无此人").settle(300);
        assertTrue(app.texts(), app.texts().contains("无此人"));
    }

    /** P1: with 15 patients the last row lies below the window; the list is swiped to it and tapping it opens his records. */
    @Test
    public void lastPatientReachedBySwipe() throws Exception {
        BackendStandIn backend = Seeds.verified();
        StringBuilder users = new StringBuilder();
        for (int k = 1; k <= 14; k++) {
            users.append("{\"userId\":\"30").append(k).append("\",\"patientId\":\"q").append(k).append("\",\"name\":\"李").append(k).append("\"},");
        }
        backend.answer("/health/doctor/getAllMyPatients", Seeds.ok("{\"users\":[" + users + "{\"userId\":\"3099\",\"patientId\":\"q99\",\"name\":\"赵六\"}],\"tags\":[]}"));
        AppDriver app = openContacts();
        app.run("row patient_contact_all_refreshlistview 15\nwait 600");
        assertEquals("q99", backend.last("/getIllRecordsByPatientId").params.get("patientId"));
    }

    /** P2: the 患者分组 tab shows tag groups with patients, drops empty groups and orders by seq; a patient row opens his records. */
    @Test
    public void groupsTab() throws Exception {
        BackendStandIn backend = Seeds.verified();
        AppDriver app = openContacts();
        // the segment has no id: a step names it by its words, as the start's scripts do
        app.run("tap 患者分组\nwait 500");
        ExpandableListView groups = (ExpandableListView) app.view("patient_contact_group_elistview");
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        // the title bar (返回 and the 全部患者/患者分组 strip) stands on top, above the list, not at the bottom of the window
        for (String bar : new String[]{"patient_contacts_segementview", "patient_contacts_btn_back"}) {
            assertAbove(AppDriver.seen(AppDriver.scrollTo(app.view(bar)), bar), bar, AppDriver.seen(groups, "patient_contact_group_elistview"), "the list");
        }
        String t = app.texts();
        assertTrue(t, t.indexOf("糖尿病") >= 0 && t.indexOf("糖尿病") < t.indexOf("高血压") && !t.contains("空组"));
        if (!groups.isGroupExpanded(0)) app.run("row patient_contact_group_elistview 0");
        app.run("row patient_contact_group_elistview 1\nwait 600");
        assertEquals("p2", backend.last("/getIllRecordsByPatientId").params.get("patientId"));
    }

    /** P2: a patient row on the 患者分组 tab, with its sex and age badge, is no taller than its content (the avatar line). */
    @Test
    public void groupRowFitsItsContent() throws Exception {
        BackendStandIn backend = Seeds.verified();
        backend.answer("/health/doctor/getAllMyPatients", Seeds.ok(Seeds.PATIENTS.replace("\"name\":\"王芳\",", "\"name\":\"王芳\",\"sex\":2,\"ageStr\":\"38岁\",")));
        AppDriver app = openContacts();
        app.run("tap 患者分组\nwait 500");
        ExpandableListView groups = (ExpandableListView) app.view("patient_contact_group_elistview");
        if (!groups.isGroupExpanded(0)) app.tapRow(groups, 0);
        View row = groups.getChildAt(1);
        View icon = row.findViewById(row.getResources().getIdentifier("patient_group_child_iv_icon", "id", app.current.getPackageName()));
        assertTrue(app.texts(), app.texts().contains("王芳") && app.texts().contains("38岁"));
        assertTrue("row " + row.getHeight() + " px, avatar " + icon.getHeight() + " px", row.getHeight() <= icon.getHeight() * 3 / 2);
    }

    /** P3: a patient with one case opens the case-history page; with several, the case list; with none, a toast. */
    @Test
    public void openCaseHistory() throws Exception {
        BackendStandIn backend = Seeds.verified();
        AppDriver app = openContacts();
        android.app.Activity contacts = app.current;
        ListView list = ((PullToRefreshListView) app.view("patient_contact_all_refreshlistview")).getRefreshableView();
        backend.answer("/health/illcase/getIllRecordsByPatientId", Seeds.ok("[{\"infoId\":\"h1\",\"doctorId\":\"1001\"}]"));
        Seeds.clickRow(app, list, 1);
        app.awaitNamed("PatientCourseActivity", 3000);
        assertEquals("1001", backend.last("/getIllRecordsByPatientId").params.get("doctorId"));
        assertEquals("h1", app.current.getIntent().getStringExtra("mIllHistoryInfoId"));

        app.current = contacts;
        backend.answer("/health/illcase/getIllRecordsByPatientId", Seeds.ok("[{\"infoId\":\"h1\"},{\"infoId\":\"h2\"}]"));
        Seeds.clickRow(app, list, 1);
        app.awaitNamed("PatientCaseListActivity", 3000);

        app.current = contacts;
        backend.answer("/health/illcase/getIllRecordsByPatientId", Seeds.ok("null"));
        Seeds.clickRow(app, list, 1);
        assertEquals("暂无病历", ShadowToast.getTextOfLatestToast());
    }

    /** P4: add a patient by phone: the empty field asks for the number under 返回 on top; a bad number is refused, a good one is sent and opens the new patient's info. */
    @Test
    public void addPatientByPhone() throws Exception {
        BackendStandIn backend = Seeds.verified();
        AppDriver app = openContacts();
        app.tap("patient_contacts_btn_add");
        app.awaitNamed("PatientInvitationActivity", 3000);
        android.widget.TextView field = (android.widget.TextView) AppDriver.seen(app.view("patient_invitation_cet_searchpatient"), "phone field");
        assertEquals("请输入患者11位手机号", String.valueOf(field.getHint()));
        assertAbove(AppDriver.seen(app.view("patient_invitation_btn_back"), "返回"), "返回", field, "the phone field");
        app.type("patient_invitation_cet_searchpatient", "2380000000").tap("patient_invitation_btn_add");
        assertEquals("请输入11位数手机号", ShadowToast.getTextOfLatestToast());
        backend.answer("/health/doctor/addPatient", Seeds.ok("{\"patientId\":\"p9\"}"));
        app.type("patient_invitation_cet_searchpatient", "13912345678").tap("patient_invitation_btn_add");
        app.awaitNamed("EditPatientInfoActivity", 3000);
        assertEquals("13912345678", backend.last("/doctor/addPatient").params.get("telephone"));
        assertEquals("p9", app.current.getIntent().getStringExtra("intent_extra_dest_user_id"));
    }

    /** Opens a patient's material as a doctor does: a phone number already among my patients → 马上去查看. */
    private AppDriver patientMaterial(BackendStandIn backend) {
        backend.answer("/health/illcase/getIllRecordList", Seeds.ok("{\"userName\":\"李华\",\"sex\":1,\"ageStr\":\"45岁\",\"area\":\"广州\","
                + "\"tags\":[\"高血压\",\"复诊\"],\"patientIllRecordList\":[{\"patientId\":\"p1\",\"patientName\":\"李华\","
                + "\"illHistoryInfoItems\":[{\"illCaseInfoId\":\"c1\",\"illDesc\":\"头痛三天\",\"updateTime\":1700000000000}]}]}"));
        AppDriver app = openContacts();
        app.tap("patient_contacts_btn_add");
        app.awaitNamed("PatientInvitationActivity", 3000);
        app.type("patient_invitation_cet_searchpatient", "13900000001").tap("patient_invitation_btn_add");
        Seeds.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "马上去查看").performClick();
        app.awaitNamed("PatientMaterialActivity", 3000);
        app.settle(800);
        return app;
    }

    /** P10: a patient's material (from adding a phone number already among my patients) shows the patient, tags and illness records, without the consult bar. */
    @Test
    public void patientMaterialWithTags() throws Exception {
        BackendStandIn backend = Seeds.verified();
        AppDriver app = patientMaterial(backend);
        assertEquals("2001", backend.last("/illcase/getIllRecordList").params.get("patientUserId"));
        String t = app.texts();
        assertTrue(t, t.contains("李华") && t.contains("高血压") && t.contains("复诊") && t.contains("头痛三天"));
        assertFalse(AppDriver.shown(app.view("send_consultation")));
    }

    /** P16: a course record added to a case (patient material → record → 添加) needs a type; the picked type is saved with the text. */
    @Test
    public void addCourseRecord() throws Exception {
        BackendStandIn backend = Seeds.verified();
        backend.answer("/health/illcase/getIllCaseById", Seeds.ok("{\"illCaseInfoId\":\"c1\",\"patientName\":\"李华\",\"sex\":\"1\"}"));
        backend.answer("/health/illcase/getSeekIllInit", Seeds.ok("[{\"id\":\"s1\",\"typeName\":\"门诊\"},{\"id\":\"s2\",\"typeName\":\"住院\"}]"));
        AppDriver app = patientMaterial(backend);
        app.tapRow("expandablelist", 1);
        app.awaitNamed("PatientDiseaseInfoActivity", 3000);
        app.settle(800);
        app.tap("tv_add_record");
        app.awaitNamed("PatientAddDataActivity", 3000);
        app.settle(800);
        android.app.Activity record = app.current;
        app.type("edit_desc", "血压偏高").tap("right");
        assertEquals("请选择病程", ShadowToast.getTextOfLatestToast());
        app.tap("layout_type");
        app.awaitNamed("PatientSeekIllInitActivity", 3000);
        app.settle(800);
        android.app.Activity types = app.current;
        Seeds.clickRow(app, ((PullToRefreshListView) app.view("listView")).getRefreshableView(), 2);
        assertTrue(types.isFinishing());
        org.robolectric.Shadows.shadowOf(record).receiveResult(types.getIntent(),
                android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(types).getResultIntent());
        app.current = record;
        app.tap("right");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/illcase/saveIllCaseTypeContent");
        assertEquals("c1", r.params.get("illCaseInfoId"));
        assertEquals("s2", r.params.get("illCaseTypeId"));
        assertEquals("血压偏高", r.params.get("contentTxt"));
    }

    /** P5: a new patient's remark name and remark are saved for that patient; the tags row opens the tag manager for the patient. */
    @Test
    public void editNewPatientInfo() throws Exception {
        BackendStandIn backend = Seeds.verified();
        AppDriver app = Seeds.login();
        android.content.Intent i = Seeds.intent("patientcase.EditPatientInfoActivity");
        i.putExtra("intent_extra_src_user_type", 3);
        i.putExtra("intent_extra_dest_user_type", 1);
        i.putExtra("intent_extra_dest_user_id", "p9");
        app.current.startActivity(i);
        app.awaitNamed("EditPatientInfoActivity", 3000);
        android.app.Activity edit = app.current;
        app.tap("group_layout");
        app.awaitNamed("UserTagManagerUI", 3000);
        assertEquals("p9", app.current.getIntent().getStringExtra("intent_extra_dest_user_id"));
        app.current = edit;
        app.type("tv_nick_name", "小张").type("tv_beizhu", "复诊").tap("btn_right");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/doctor/editPatientInfo");
        assertEquals("p9", r.params.get("patientId"));
        assertEquals("小张", r.params.get("remarkName"));
        assertEquals("复诊", r.params.get("remark"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Fails unless the top view ends where the view below starts, or above it. */
    private static void assertAbove(View top, String name, View below, String belowName) {
        int[] at = new int[2], b = new int[2];
        top.getLocationOnScreen(at);
        below.getLocationOnScreen(b);
        assertTrue(name + " at y " + at[1] + ".." + (at[1] + top.getHeight()) + " does not stand above " + belowName + " at y " + b[1],
                at[1] + top.getHeight() <= b[1]);
    }

    /** P2: a patient tapped on the 患者分组 tab, the screen left before his records come back: the late reply opens nothing. */
    @Test
    @SuppressWarnings("unchecked")
    public void groupReplyAfterLeaving() throws Exception {
        BackendStandIn backend = Seeds.verified();
        backend.answer("/health/illcase/getIllRecordsByPatientId", Seeds.ok("[{\"infoId\":\"h1\"}]"));
        AppDriver app = openContacts();
        app.run("tap 患者分组\nwait 500");
        ExpandableListView groups = (ExpandableListView) app.view("patient_contact_group_elistview");
        if (!groups.isGroupExpanded(0)) app.run("row patient_contact_group_elistview 0");
        groups.performItemClick(groups.getChildAt(1), 1, groups.getItemIdAtPosition(1));
        for (int i = 0; i < 60 && backend.last("/getIllRecordsByPatientId") == null; i++) Thread.sleep(50);
        Thread.sleep(500);
        // the reply waits on the main thread while the screen is left (paused, stopped, destroyed)
        java.lang.reflect.Field f = AppDriver.class.getDeclaredField("controllers");
        f.setAccessible(true);
        android.app.Activity contacts = app.current;
        ((java.util.Map<android.app.Activity, org.robolectric.android.controller.ActivityController<?>>) f.get(app)).get(contacts).pause().stop().destroy();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, org.robolectric.Shadows.shadowOf(contacts).getNextStartedActivity());
    }
}
