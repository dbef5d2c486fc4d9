package com.bellalia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Group directory (hospital/group home, departments, filters, patients, invitations). */
public class CircleGroupTest extends CircleTestBase {

    static final String GROUPS = "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"groupList\":[{\"id\":\"g1\","
            + "\"name\":\"仁心医生集团\",\"certStatus\":\"A\",\"groupIconPath\":\"\",\"departmentList\":[{\"id\":\"d1\","
            + "\"groupId\":\"g1\",\"name\":\"心内科\",\"parentId\":\"0\",\"circleList\":[{\"doctorId\":\"1003\","
            + "\"name\":\"赵医生\",\"position\":\"主任医师\"}],\"subList\":[]},"
            + "{\"id\":\"-g1\",\"groupId\":\"g1\",\"name\":\"未分配\",\"parentId\":\"0\",\"subList\":[]}]}],\"hospitalList\":[]}}";

    AppDriver toGroupHome() throws Exception {
        return toGroupHome("1");
    }

    /** Logs in with one group in my directory and opens its home from the doctor tab's group list. */
    AppDriver toGroupHome(String invitePermission) throws Exception {
        backend = AppDriver.backend(SEED);
        circleSeed(backend);
        backend.answer("/health/group/doctor/getAllDataById", GROUPS);
        backend.answer("/health/group/getGroupInfo", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"count\":12,"
                + "\"roots\":[{\"id\":\"1004\",\"name\":\"孙院长\"}],\"admins\":[{\"id\":\"1005\",\"name\":\"周主任\"}]}}");
        backend.answer("/health/group/hasPermissionByInvite", ok("{\"hasPermission\":\"" + invitePermission + "\"}"));
        backend.answer("/health/group/patient/getCount", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":7}");
        AppDriver app = new AppDriver().login();
        this.app = app;
        app.tap("tab_doctor");
        app.settle(1500);
        ListView groups = (ListView) app.view("officelistview");
        assertTrue("no group rows", groups.getChildCount() > 0);
        tapIn(groups.getChildAt(0), "layout_group");
        app.awaitNamed("DoctorNewActivity", 4000);
        app.settle(800);
        return app;
    }

    /** C11: the group home shows its owner, member count and patient count. */
    @Test
    public void c11_groupHomeShowsOwnerAndCounts() throws Exception {
        AppDriver app = toGroupHome();
        String t = app.texts();
        assertTrue(t, t.contains("孙院长") && t.contains("共12人") && t.contains("7位患者就诊过"));
        assertEquals("g1", backend.last("/group/getGroupInfo").params.get("groupId"));
        assertEquals(View.VISIBLE, app.view("data_set_button").getVisibility());
    }

    /** C11: on a phone held sideways, scrolled down to the admins strip, a drag down that starts on the strip scrolls the group home back up. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+land")
    public void c11_verticalDragOnAdminsScrollsPage() throws Exception {
        AppDriver app = toGroupHome();
        android.widget.ScrollView page = (android.widget.ScrollView) app.view("scrollview");
        View admin = AppDriver.scrollTo(((android.view.ViewGroup) app.view("grouplistview")).getChildAt(0));
        int scrolled = page.getScrollY();
        app.drag(admin, 100);
        assertTrue("the page stayed at " + scrolled, page.getScrollY() < scrolled);
    }

    /** C11: a group where I may not invite hides the invite button. */
    @Test
    public void c11_noInvitePermissionHidesInvite() throws Exception {
        AppDriver app = toGroupHome("0");
        assertEquals(View.GONE, app.view("data_set_button").getVisibility());
    }

    /** C12: the department tree of the group, from the directory saved by the doctor tab, down to its doctors. */
    @Test
    public void c12_departmentTreeToMembers() throws Exception {
        AppDriver app = toGroupHome();
        app.tap("tv_query_group");
        app.awaitNamed("OfficeActivity", 4000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("心内科"));
        // 返回, 关闭, the level's title (and 邀请医生 where shown) stand in one bar on top, the departments take the room below it
        com.bellalia.start.AppDriver.titleBar(false, com.bellalia.healthplanlibrary.HpTest.byText(app.current.getWindow().getDecorView(), "返回"), app.view("tv_office_title"),
                app.view("refreshScrollView"), app.view("btn_close"), app.view("btn_invitation"));
    }

    /** C13: the filter screen asks the group's address book, page 0 of 20. */
    @Test
    public void c13_filterAsksAddressBook() throws Exception {
        AppDriver app = toGroupHome();
        backend.answer("/health/group/getExistRegion", ok("[{\"name\":\"上海\",\"code\":\"310000\"}]"));
        backend.answer("/health/group/getDeptsWithDoc", ok("[]"));
        backend.answer("/health/group/getAddrBook", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"total\":1,\"pageData\":[]}}");
        app.tap("tv_query_dept");
        app.awaitNamed("DoctorFilterActivity", 4000);
        app.settle(800);
        BackendStandIn.Request r = backend.last("/group/getAddrBook");
        assertEquals("g1", r.params.get("groupId"));
        assertEquals("20", r.params.get("pageSize"));
    }

    /** C14: searching a group's doctors by name finds them in the saved directory. */
    @Test
    public void c14_searchGroupDoctorsByName() throws Exception {
        AppDriver app = toGroupHome();
        app.tap("tv_query_name");
        app.awaitNamed("DoctorSearchActivity", 4000);
        app.type("edit_searchdoc", "赵");
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("赵医生"));
    }

    /** C15: the group's patients list asks page 0 of 20 for the whole country; the disease path's 病种 leads back to the top level. */
    @Test
    public void c15_groupPatients() throws Exception {
        AppDriver app = toGroupHome();
        backend.answer("/health/group/patient/getRegions", ok("[{\"province\":\"上海\",\"city\":[\"上海\"]}]"));
        backend.answer("/health/group/patient/getDiseases", ok("[{\"id\":\"d1\",\"name\":\"心血管\",\"children\":[{\"id\":\"d11\",\"name\":\"高血压\",\"children\":[]}]}]"));
        backend.answer("/health/group/patient/getPatientInfos", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"total\":1,"
                + "\"pageData\":[{\"patientName\":\"钱患者\"}]}}");
        app.tap("group_patient_layout");
        app.awaitNamed("GroupPatientsActivity", 4000);
        app.settle(800);
        BackendStandIn.Request r = backend.last("/group/patient/getPatientInfos");
        assertEquals("g1", r.params.get("groupId"));
        assertEquals("", r.params.get("province") == null ? "" : r.params.get("province"));
        app.tap("select_department_linear2").tap("心血管").tap("病种");
        assertFalse(app.texts(), app.texts().contains("高血压"));
    }

    /** C16: invite: the inviter grid, an inviter with no invites toasts, SMS opens the composer with the note. */
    @Test
    public void c16_invitationSmsAndEmptyInviter() throws Exception {
        AppDriver app = toGroupHome();
        backend.answer("/health/group/getMyInviteListById", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"total\":1,"
                + "\"pageData\":[{\"inviteeId\":\"1001\",\"name\":\"张明\",\"inviteCount\":0}]}}");
        backend.answer("/health/group/sendNoteInvite", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"note\":\"邀请您加入仁心医生集团\"}}");
        app.tap("data_set_button");
        app.awaitNamed("InvitationActivity", 4000);
        app.settle(800);
        assertEquals("g1", backend.last("/group/getMyInviteListById").params.get("groupId"));
        tapRow((android.widget.GridView) app.view("refreshlistview"), 0);
        assertEquals("张明还没邀请人进集团", ShadowToast.getTextOfLatestToast());
        ((com.baoyz.actionsheet.ActionSheet.ActionSheetListener) app.current).onOtherButtonClick(null, 1);
        Intent sms = waitForIntent(Intent.ACTION_SENDTO, 3000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("邀请您加入仁心医生集团", sms.getStringExtra("sms_body"));
    }

    /** C7: on my own profile the department row opens the group's departments; picking one saves it. */
    @Test
    public void c7_setMyDepartment() throws Exception {
        backend = AppDriver.backend(SEED);
        circleSeed(backend);
        backend.answer("/health/group/doctor/getAllDataById", GROUPS);
        app = new AppDriver().login();
        app.tap("tab_doctor");
        app.settle(1500);
        backend.answer("/health/group/doctor/getDoctorFriend", ok("{\"userId\":\"1001\",\"name\":\"张明\",\"groupId\":\"g1\"}"));
        com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity.openUI(app.current, "1001", "1001", "notfriend");
        app.awaitNamed("DoctorInfoActivity", 4000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("未分配"));
        app.tap("department_layout");
        app.awaitNamed("ModifyGroupDepartmentActivity", 4000);
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("心内科"));
        tapRow((android.widget.AdapterView<?>) app.view("officelistview"), 0);
        app.tap("btn_save");
        app.settle(1000);
        BackendStandIn.Request r = backend.last("/group/doctor/updateDepartment");
        assertEquals("d1", r.params.get("departmentId"));
        assertEquals("g1", r.params.get("groupId"));
    }

    /** C16: an inviter who invited doctors opens his invitees; the close button closes the drill-down. */
    @Test
    public void c16_inviterDrillDownAndClose() throws Exception {
        AppDriver app = toGroupHome();
        backend.answer("/health/group/getMyInviteListById", ok("{\"total\":1,"
                + "\"pageData\":[{\"inviteeId\":\"1005\",\"name\":\"周主任\",\"inviteCount\":2}]}"));
        app.tap("data_set_button");
        app.awaitNamed("InvitationActivity", 4000);
        app.settle(800);
        assertEquals(View.GONE, app.view("btn_close").getVisibility());
        tapRow((android.widget.GridView) app.view("refreshlistview"), 0);
        app.awaitNamed("RecInvitationActivity", 4000);
        app.settle(500);
        assertEquals("1005", backend.last("/group/getMyInviteListById").params.get("inviteeId"));
        android.app.Activity rec = app.current;
        app.tap("btn_close");
        assertTrue(rec.isFinishing());
    }
}
