/*
 * UI tests drive the consultation screens of the doctor app under Robolectric. Each test logs in,
 * as certified or not, and registers canned JSON answers for backend paths. It then opens an
 * activity directly or reaches it by taps, and checks the parameters of the last request sent to a
 * path, the visible texts, toasts and view state. Answers are registered before the tap or open
 * that triggers their request. The helpers toHall, storeConsultGroup and openSplit share the setup
 * that several tests need, and RECORDS and CONSULT_FRIENDS are shared reply bodies.
 */
package com.bellalia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.ui.consultation.AddConsultDoctorActivity;
import com.bellalia.dgroupdoctor.ui.consultation.AddConsultFriendActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultDoctorManagerActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultFriendSendActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultGroupActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultNewFriendActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultPackListActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultPatientActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultSearchActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultSplitActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultSuggestActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultationMainActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ExpertConsultActivity;
import com.bellalia.dgroupdoctor.ui.consultation.NewConsultDoctorActivity;
import com.bellalia.dgroupdoctor.ui.consultation.PatientListActivity;
import com.bellalia.dgroupdoctor.ui.consultation.SelectConsultDoctorActivity;
import com.bellalia.dgroupdoctor.ui.consultation.SelectGroupActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientMaterialActivity;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Consultation: hall, patients, doctors, packs, records, advice, split, members. */
public class CircleConsultTest extends CircleTestBase {

    /**
     * One record page with total 1. Its patient name 李华 is the text that c24 and c28 look for on
     * the hall and on the all-records screen.
     */
    static final String RECORDS = ok("{\"total\":1,\"pageData\":[{\"patientName\":\"李华\",\"name\":\"陈医生\","
            + "\"msgGroupId\":\"mg1\",\"orderId\":\"o1\",\"doctorId\":\"1002\"}]}");
    /**
     * One consult friend, user 1002 named 陈医生. The price is the string 20000.
     * c26_pickConsultDoctor expects this 1002 to come back as doctorIds.
     */
    static final String CONSULT_FRIENDS = ok("{\"total\":1,\"pageData\":[{\"userId\":\"1002\",\"name\":\"陈医生\","
            + "\"title\":\"主任医师\",\"hospital\":\"第二医院\",\"consultationPrice\":\"20000\"}]}");



    /**
     * Logs in as a certified doctor and registers RECORDS before tapping the home entry, so the
     * hall's first record request gets it. It waits up to 4000 for ConsultHallActivity, then
     * settles 800 so the list can fill. The hall tests build on the state this leaves.
     */
    private void toHall() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/getRecordList", RECORDS);
        app.tap("tv_consultation");
        app.awaitNamed("ConsultHallActivity", 4000);
        app.settle(800);
    }

    /** C24: the home tab's consultation entry opens the hall with its records (page 0 of 15). */
    @Test
    public void c24_consultHall() throws Exception {
        // The hall's first load is checked rather than a later page, so the index must still be 0.
        toHall();
        BackendStandIn.Request r = backend.last("/consultation/getRecordList");
        assertEquals("hall", r.params.get("enterType"));
        assertEquals("0", r.params.get("pageIndex"));
        assertEquals("15", r.params.get("pageSize"));
        assertTrue(app.texts(), app.texts().contains("李华"));
    }

    /** C24: an uncertified doctor gets the certification dialog instead of the hall. */
    @Test
    public void c24_uncertifiedGetsAuthDialog() throws Exception {
        // Plain login() leaves the doctor uncertified, so the same tap must stay on MainActivity
        // and raise a dialog.
        login();
        app.tap("tv_consultation");
        assertEquals("MainActivity", app.current.getClass().getSimpleName());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** C25: start a consultation: pick a patient, whose case records are asked and listed; sharing a file, a patient picked in his group gets it in his chat, in front. */
    @Test
    public void c25_pickPatientToCases() throws Exception {
        toHall();
        // The patient's patientId p1 differs from his userId 2001, so the case request below
        // proves the screen sends patientId and not userId.
        backend.answer("/health/doctor/getAllMyPatients", ok("{\"users\":[{\"userId\":\"2001\",\"patientId\":\"p1\",\"name\":\"李华\"}],\"tags\":[]}"));
        // An empty case list is enough, because only the case request's parameter is checked.
        backend.answer("/health/illcase/getIllRecordsByPatientId", ok("[]"));
        app.tap("send_consult");
        app.awaitNamed("SelectPatientActivity", 4000);
        app.settle(800);
        // The list may carry header or group rows, so the loop looks for the first drawn row whose
        // tag is a SelectPatientAdapter.ViewHolder with a non-null friend.
        ListView lv = list("refreshlistview");
        int pos = -1;
        // i is the adapter position and the child index is i minus the first visible position. For
        // example, with first visible 0 and a header child at 0, the patient row is child 1 and is
        // clicked as position 1.
        for (int i = lv.getFirstVisiblePosition(); i < lv.getFirstVisiblePosition() + lv.getChildCount(); i++) {
            View row = lv.getChildAt(i - lv.getFirstVisiblePosition());
            if (row.getTag() instanceof com.bellalia.dgroupdoctor.adapter.SelectPatientAdapter.ViewHolder
                    && ((com.bellalia.dgroupdoctor.adapter.SelectPatientAdapter.ViewHolder) row.getTag()).friend != null) {
                seen(row, "patient row");
                lv.performItemClick(row, i, 0);
                pos = i;
                break;
            }
        }
        // pos stays -1 when no drawn row held a friend, which fails here with a clear message.
        assertTrue("no patient row", pos >= 0);
        app.awaitNamed("PatientCaseListActivity", 4000);
        assertEquals("p1", backend.last("/illcase/getIllRecordsByPatientId").params.get("patientId"));

        // Stores the patient's chat group c1 locally: type 1, bizType 1_3, members 1001 (userType
        // 3) and 2001 (userType 1), with a param naming patient 2001. Sharing can then open his
        // chat from the stored group.
        com.bellalia.imsdk.db.po.ChatGroupPo chat = new com.bellalia.imsdk.db.po.ChatGroupPo();
        chat.groupId = "c1";
        chat.name = "李华";
        chat.type = 1;
        chat.bizType = "1_3";
        chat.param = "{\"orderId\":\"o1\",\"orderType\":1,\"packType\":1,\"patientId\":\"2001\"}";
        chat.groupUsers = "[{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},{\"id\":\"2001\",\"name\":\"李华\",\"userType\":1}]";
        new com.bellalia.imsdk.db.dao.ChatGroupDao().saveGroup(chat);
        // This answer adds the tag 高血压 holding p1, which gives groupListView a row to tap at
        // position 0.
        backend.answer("/health/doctor/getAllMyPatients", ok("{\"users\":[{\"userId\":\"2001\",\"patientId\":\"p1\",\"name\":\"李华\"}],"
                + "\"tags\":[{\"tagName\":\"高血压\",\"num\":1,\"patientIds\":[\"p1\"]}]}"));
        // The patient's group id comes back as c1, tying the pick to the group stored above.
        backend.answer("/health/consultation/getPatientsGid", ok("[{\"gid\":\"c1\"}]"));
        // The shared file f9 goes in a HashMap under share_files, passed as the fileShareParams
        // extra; its name is what the sent message must carry.
        com.bellalia.imsdk.archive.entity.ArchiveItem file = new com.bellalia.imsdk.archive.entity.ArchiveItem();
        file.fileId = "f9";
        file.name = "化验单.pdf";
        java.util.HashMap<String, Object> share = new java.util.HashMap<>();
        share.put("share_files", file);
        open(com.bellalia.dgroupdoctor.ui.consultation.SelectPatientActivity.class, new Intent().putExtra("fileShareParams", share));
        tapRow(list("groupListView"), 0);
        app.awaitNamed("SelectPatientAgainActivity", 4000);
        app.settle(300);
        tapRow(list("refreshlistview"), 0);
        // The long settle lets MainActivity start, the chat start on top of it and the message
        // request go out.
        app.settle(2000);
        // MainActivity is started first, then the patient's chat on top of it
        assertEquals("Doctor2PatientChatActivity", app.current.getClass().getSimpleName());
        // The file message goes to the stored group c1, and its param JSON holds the file name.
        assertEquals("c1", backend.last("/im/msg/send").params.get("gid"));
        assertTrue(backend.last("/im/msg/send").params.get("param").contains("化验单.pdf"));
    }

    /** C26: a case's consulting doctor is picked from my consult friends and the consultation starts. */
    @Test
    public void c26_pickConsultDoctor() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/friend/list", CONSULT_FRIENDS);
        Intent i = new Intent();
        i.putExtra("illCaseInfoId", "ic1");
        open(SelectConsultDoctorActivity.class, i);
        assertTrue(app.texts(), app.texts().contains("陈医生"));
        // Registered after the list shows and before the tap, because only the confirm dialog
        // sends this request.
        backend.answer("/health/consultation/takeConsultation", ok("{\"id\":\"o9\",\"msgId\":\"mg9\",\"imTitleName\":\"李华的会诊\"}"));
        tapRow(list("pull_refresh_list"), 0);
        tapInDialog("确定");
        app.settle(500);
        BackendStandIn.Request r = backend.last("/consultation/takeConsultation");
        assertEquals("ic1", r.params.get("illCaseInfoId"));
        // With a single doctor picked, doctorIds is just 1002, with no separator.
        assertEquals("1002", r.params.get("doctorIds"));
    }

    /** C26: a patient's material picking a case (selectPatient) with five cases: 发起会诊 is scrolled to and starts picking a doctor for the case. */
    @Test
    public void c26_consultFromPatientMaterial() throws Exception {
        loginCertified();
        StringBuilder cases = new StringBuilder();
        // Builds five case objects ic1 to ic5, with a comma only before n > 1: n = 1 gives {ic1},
        // and n = 2 appends ,{ic2}.
        for (int n = 1; n <= 5; n++) cases.append(n > 1 ? "," : "").append("{\"illCaseInfoId\":\"ic" + n + "\",\"illDesc\":\"病情" + n + "\"}");
        backend.answer("/health/illcase/getIllRecordList", ok("{\"userName\":\"李华\",\"sex\":1,\"ageStr\":\"45岁\",\"area\":\"广州\","
                + "\"patientIllRecordList\":[{\"patientId\":\"p1\",\"patientName\":\"李华\",\"illHistoryInfoItems\":[" + cases + "]}]}"));
        open(PatientMaterialActivity.class, new Intent().putExtra("patinetId", "2001").putExtra("from", "selectPatient"));
        // the rows have their own layout: the list draws no group arrow over them
        java.lang.reflect.Field arrow = android.widget.ExpandableListView.class.getDeclaredField("mGroupIndicator");
        arrow.setAccessible(true);
        assertNull("group arrow", arrow.get(app.view("expandablelist")));
        // Child 0 is the patient group and child 1 the first case row, whose radio picks ic1, as
        // checked at the end.
        tapIn(((ListView) app.view("expandablelist")).getChildAt(1), "btn_radio");
        View send = app.view("send_consultation");
        // With immediate true, the parents scroll the button into view at once, before its
        // position is read.
        send.requestRectangleOnScreen(new android.graphics.Rect(0, 0, send.getWidth(), send.getHeight()), true);
        int[] xy = new int[2];
        send.getLocationInWindow(xy);
        // The button's bottom edge must fit in the window. For example, y = 1700 with height 100
        // gives 1800, which passes in a decor view 1920 high.
        assertTrue("发起会诊 at y=" + xy[1], xy[1] + send.getHeight() <= app.current.getWindow().getDecorView().getHeight());
        app.tap("send_consultation");
        app.awaitNamed("SelectConsultDoctorActivity", 4000);
        // The picked case travels to the doctor picker as the illCaseInfoId extra.
        assertEquals("ic1", app.current.getIntent().getStringExtra("illCaseInfoId"));
    }

    /** C27: the hall's packs entry lists new consultation packs. */
    @Test
    public void c27_packList() throws Exception {
        toHall();
        // Two packs with prices 200 and 5, so one shows in yuan and one rounds down below one
        // yuan.
        backend.answer("/health/consultation/getNewPackList", ok("{\"pageData\":[{\"id\":\"cp1\",\"doctorName\":\"陈医生\","
                + "\"consultationPackTitle\":\"心血管会诊包\",\"consultationPrice\":\"200\"},{\"id\":\"cp2\",\"doctorName\":\"王医生\","
                + "\"consultationPackTitle\":\"体验会诊包\",\"consultationPrice\":\"5\"}]}"));
        app.tap("consult_friend_ray");
        app.awaitNamed("ConsultPackListActivity", 4000);
        app.settle(800);
        assertEquals("0", backend.last("/consultation/getNewPackList").params.get("pageIndex"));
        assertTrue(app.texts(), app.texts().contains("心血管会诊包"));
        // a pack of 5 cents shows under one yuan, as ￥0
        assertTrue(app.texts(), app.texts().contains("体验会诊包") && app.texts().contains("￥0"));
        // no 暂无会诊专家组 beside the pack; emptied, the list shows it
        seen(list("pull_refresh_list").getChildAt(1), "pack row");
        assertFalse(shown(app.view("no_friend_txt")));
        // An empty page, loaded by pulling down, must turn the empty text on. Without the earlier
        // assertFalse, the text being always shown would also pass.
        backend.answer("/health/consultation/getNewPackList", ok("{\"pageData\":[]}"));
        pullDown();
        assertTrue(shown(app.view("no_friend_txt")));
    }

    /** C26: the consulting doctors list shows 陈医生 without 暂无好友; emptied, it shows 暂无好友. */
    @Test
    public void c26_emptyText() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/friend/list", CONSULT_FRIENDS);
        open(SelectConsultDoctorActivity.class, new Intent().putExtra("illCaseInfoId", "ic1"));
        seen(list("pull_refresh_list").getChildAt(1), "doctor row");
        assertFalse(shown(app.view("no_friend_txt")));
        // Same pattern as the pack list: after the refresh returns total 0 and no rows, 暂无好友 must
        // appear.
        backend.answer("/health/consultation/friend/list", ok("{\"total\":0,\"pageData\":[]}"));
        pullDown();
        assertTrue(shown(app.view("no_friend_txt")));
    }

    /** C27: from a case (type 1), picking a pack starts the consultation with it. */
    @Test
    public void c27_startFromPack() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/getNewPackList", ok("{\"pageData\":[{\"id\":\"cp1\",\"doctorName\":\"陈医生\","
                + "\"consultationPackTitle\":\"心血管会诊包\",\"consultationPrice\":\"200\"}]}"));
        Intent i = new Intent();
        i.putExtra("type", 1);
        i.putExtra("illCaseInfoId", "ic1");
        open(ConsultPackListActivity.class, i);
        assertTrue(app.texts(), app.texts().contains("心血管会诊包"));
        ListView packs = list("pull_refresh_list");
        // The first data row's child index is the header count minus the first visible position.
        // For example, 1 header with first visible 0 gives child 1.
        View row = packs.getChildAt(packs.getHeaderViewsCount() - packs.getFirstVisiblePosition());
        seen(row, "pack row");
        // performClick is used on the row view itself, not performItemClick on the list.
        row.performClick();
        tapInDialog("确定");
        app.settle(500);
        BackendStandIn.Request r = backend.last("/consultation/takeConsultationWithPack");
        // The case id the screen got as illCaseInfoId is sent as illHistoryInfoId, and the pack id
        // cp1 as consultationId.
        assertEquals("ic1", r.params.get("illHistoryInfoId"));
        assertEquals("cp1", r.params.get("consultationId"));
    }

    /** C28: all consultation records from the hall. */
    @Test
    public void c28_allRecords() throws Exception {
        toHall();
        app.tap("more_txt");
        app.awaitNamed("ConsultAllRecordActivity", 4000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("李华"));
        assertEquals("0", backend.last("/consultation/getRecordList").params.get("pageIndex"));
    }

    /** C29: consultation doctors (role 2), each row with its own group, requirement and count, and their applications (nothing starts it). */
    @Test
    public void c29_consultDoctorsAndApplications() throws Exception {
        loginCertified();
        // One department holding three doctors. Only 1005 has a group, requirement and count, so
        // the other rows show no such text. 1009 is the doctor whose detail is answered.
        backend.answer("/health/consultation/friend/getByRoleType", ok("[{\"deptName\":\"心内科\",\"doctors\":[{\"userId\":\"1005\",\"name\":\"魏医生\","
                + "\"groupName\":\"华山专家集团\",\"consultationRequired\":\"心衰会诊\",\"consultationCount\":7},"
                + "{\"userId\":\"1006\",\"name\":\"王医生\"},{\"userId\":\"1009\",\"name\":\"蒋医生\"}]}]"));
        open(ConsultDoctorManagerActivity.class, null);
        assertEquals("2", backend.last("/consultation/friend/getByRoleType").params.get("roleType"));
        app.settle(500);
        String t = app.texts();
        // The row text is composed: group name plus 认证专家, and 已接单 plus the count, so 7 gives
        // 已接单7次.
        assertTrue(t, t.contains("华山专家集团认证专家") && t.contains("心衰会诊") && t.contains("已接单7次"));
        backend.answer("/health/consultation/doctorDetail", ok("{\"doctorId\":\"1009\",\"name\":\"蒋医生\"}"));
        ListView doctors = list("friend_listview");
        // With the department heading at position 0, row 3 is the third doctor, 1009. Its item_lay
        // is tapped as well, because the detail opens from it.
        tapRow(doctors, 3);
        tapIn(doctors.getChildAt(3), "item_lay");
        app.awaitNamed("DoctorDetailActivity", 4000);
        // Polls up to 50 times 100 for the detail request, which may go out after the activity is
        // already current.
        for (int i = 0; i < 50 && backend.last("/consultation/doctorDetail") == null; i++) app.settle(100);
        assertEquals("1009", backend.last("/consultation/doctorDetail").params.get("doctorId"));
        backend.answer("/health/consultation/friend/getApplyByRoleType", ok("{\"total\":1,\"pageData\":[{\"id\":\"ap1\",\"name\":\"卫医生\"}]}"));
        Intent i = new Intent();
        i.putExtra("title", 1);
        open(NewConsultDoctorActivity.class, i);
        BackendStandIn.Request r = backend.last("/consultation/friend/getApplyByRoleType");
        assertEquals("2", r.params.get("roleType"));
        assertTrue(app.texts(), app.texts().contains("卫医生"));
    }

    /** C30: finding consultation doctors asks page 0 and shows both filter arrows; the name search needs a name. */
    @Test
    public void c30_findConsultDoctors() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/searchDoctors", ok("{\"total\":1,\"pageData\":[{\"userId\":\"1007\",\"name\":\"褚医生\",\"consultationPrice\":\"10000\"}]}"));
        open(AddConsultDoctorActivity.class, null);
        // The first load of found doctors asks page 0 without any filter being picked.
        assertEquals("0", backend.last("/consultation/searchDoctors").params.get("pageIndex"));
        seen(app.view("select_province_img"), "area arrow");
        seen(app.view("select_department_img"), "department arrow");
        open(ConsultSearchActivity.class, null);
        assertTrue(app.texts(), app.texts().contains("暂无历史记录"));
        // An empty keyword gives a toast before any search request.
        app.tap("search_btn");
        assertEquals("请输入医生名", ShadowToast.getTextOfLatestToast());
        app.type("edit_search", "褚").tap("search_btn");
        app.settle(500);
        assertEquals("褚", backend.last("/consultation/searchDoctors").params.get("keyword"));
    }

    /** C31: adding a main doctor by number: empty number and empty reason are refused, then the application goes out. */
    @Test
    public void c31_addMainDoctor() throws Exception {
        loginCertified();
        open(AddConsultFriendActivity.class, null);
        // Tapping with no number gives the toast, and no search is needed for this branch.
        app.tap("add_btn");
        assertEquals("请输入医生号", ShadowToast.getTextOfLatestToast());
        // Search and detail answer with the same doctor 1008, so the number 100888 leads to that
        // doctor's detail screen.
        backend.answer("/health/consultation/searchAssistantDoctors", ok("{\"id\":\"1008\",\"doctorId\":\"1008\",\"name\":\"韩医生\",\"doctorNum\":\"100888\"}"));
        backend.answer("/health/consultation/doctorDetail", ok("{\"id\":\"1008\",\"doctorId\":\"1008\",\"name\":\"韩医生\",\"doctorNum\":\"100888\"}"));
        app.type("find_doctor_editText", "100888").tap("add_btn");
        app.settle(500);
        assertEquals("100888", backend.last("/consultation/searchAssistantDoctors").params.get("keyword"));
        app.awaitNamed("DoctorDetailActivity", 4000);
        Intent i = new Intent();
        i.putExtra("doctorId", "1008");
        i.putExtra("status", 1);
        open(ConsultFriendSendActivity.class, i);
        // Typing an empty string clears the reason field before submitting.
        app.type("request_edit", "").tap("submit_txt");
        assertEquals("请输入申请原因", ShadowToast.getTextOfLatestToast());
        app.type("request_edit", "请指导").tap("submit_txt");
        app.settle(500);
        BackendStandIn.Request r = backend.last("/consultation/friend/apply");
        assertEquals("1008", r.params.get("doctorId"));
        assertEquals("请指导", r.params.get("applyMsg"));
    }

    /** C33: the order's advice (the reply's message) is shown; the edited advice is committed for the order, trimmed. */
    @Test
    public void c33_treatmentAdvice() throws Exception {
        loginCertified();
        // A raw reply, not wrapped by ok(): resultCode 1 with data null, and the advice text rides
        // in resultMsg, which the edit field must show.
        backend.answer("/health/consultation/getTreatAdvise", "{\"resultCode\":1,\"resultMsg\":\"低盐饮食\",\"data\":null}");
        // The last argument false opens the advice for editing. c33_viewAdvice passes true and
        // gets a read-only screen.
        ConsultSuggestActivity.openUI(app.current, "o1", "1001", false);
        app.awaitNamed("ConsultSuggestActivity", 4000);
        app.settle(800);
        // The screen is kept before submitting, because after it finishes app.current may no
        // longer be it.
        Activity screen = app.current;
        assertEquals("o1", backend.last("/consultation/getTreatAdvise").params.get("orderId"));
        assertEquals("低盐饮食", ((android.widget.TextView) app.view("et_suggest")).getText().toString());
        // The typed advice has a leading and a trailing space, and the committed value must have
        // neither.
        app.type("et_suggest", " 低盐饮食，复查血压 ").tap("tv_submit");
        app.settle(800);
        assertEquals("低盐饮食，复查血压", backend.last("/consultation/commitTreatAdvise").params.get("treatAdvise"));
        assertTrue(screen.isFinishing());
    }

    /** C33: advice opened to view (update) cannot be edited or submitted, and back closes it. */
    @Test
    public void c33_viewAdvice() throws Exception {
        loginCertified();
        ConsultSuggestActivity.openUI(app.current, "o1", "1001", true);
        app.awaitNamed("ConsultSuggestActivity", 4000);
        app.settle(800);
        Activity screen = app.current;
        // In view mode the submit control is GONE and the field disabled, so the advice cannot
        // change.
        assertEquals(View.GONE, app.view("tv_submit").getVisibility());
        assertTrue(!app.view("et_suggest").isEnabled());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** The consultation group cg1 as the IM part stores it: me, the main consulting doctor 1002 and the patient. */
    private void storeConsultGroup() {
        // Builds cg1 with three users: me 1001, 陈医生 1002 and patient 2001. Only the patient gets
        // userType 1.
        com.bellalia.imsdk.entity.GroupInfo2Bean.Data g = new com.bellalia.imsdk.entity.GroupInfo2Bean.Data();
        g.gid = "cg1";
        g.gname = "李华的会诊";
        g.bizType = "1_3";
        com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo patient = new com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo("2001", "李华", "");
        patient.userType = 1;
        g.userList = new com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo[]{
                new com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo("1001", "张明", ""),
                new com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo("1002", "陈医生", ""), patient};
        com.bellalia.imsdk.db.dao.ChatGroupDao dao = new com.bellalia.imsdk.db.dao.ChatGroupDao();
        // The group is saved first and its param set after, keyed by cg1, to name 1002 as main
        // doctor.
        dao.saveOldGroupInfo(g);
        dao.updateGroupParam("cg1", 0, "{\"mainDocId\":\"1002\"}");
    }

    /**
     * The group must be stored before the split screen opens, since the doctors whose shares it
     * shows come from group cg1. The split answer is the given ratios JSON.
     */
    private void openSplit(String ratios) throws Exception {
        loginCertified();
        storeConsultGroup();
        backend.answer("/health/income/getDoctorSplit", ok(ratios));
        Intent i = new Intent();
        i.putExtra("orderId", "o1");
        i.putExtra("groupId", "cg1");
        open(ConsultSplitActivity.class, i);
    }

    /** C34: the consulting doctors of the order's group get the shares the server holds (60 and 40); the patient gets none. */
    @Test
    public void c34_splitShowsShares() throws Exception {
        // 1002 at 60 and 1001 at 40 total 100.
        openSplit("[{\"doctorId\":\"1002\",\"splitRatio\":60},{\"doctorId\":\"1001\",\"splitRatio\":40}]");
        assertEquals("o1", backend.last("/income/getDoctorSplit").params.get("orderId"));
        String t = app.texts();
        // 李华 must be absent, since the patient is a member of cg1 but gets no share.
        assertTrue(t, t.contains("陈医生") && t.contains("60") && t.contains("40") && !t.contains("李华"));
    }

    /** C34: shares that do not total 100 are refused. */
    @Test
    public void c34_splitMustTotal100() throws Exception {
        // 60 + 30 = 90, not 100, so the submit tap must toast and send no updateFinishService
        // request.
        openSplit("[{\"doctorId\":\"1002\",\"splitRatio\":60},{\"doctorId\":\"1001\",\"splitRatio\":30}]");
        app.tap("new_create");
        assertEquals("分成比例总和必须等于100", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/orderSession/updateFinishService"));
    }

    /** C34: shares totalling 100 go to the server with the order, and the screen closes. */
    @Test
    public void c34_splitSubmits() throws Exception {
        openSplit("[{\"doctorId\":\"1002\",\"splitRatio\":60},{\"doctorId\":\"1001\",\"splitRatio\":40}]");
        Activity split = app.current;
        app.tap("new_create");
        app.settle(1000);
        BackendStandIn.Request r = backend.last("/orderSession/updateFinishService");
        assertEquals("o1", r.params.get("orderId"));
        // splitJson is a JSON object keyed by doctor id with the share as value, here
        // {"1002":60,"1001":40}.
        com.alibaba.fastjson.JSONObject shares = com.alibaba.fastjson.JSON.parseObject(r.params.get("splitJson"));
        assertEquals(60, shares.getIntValue("1002"));
        assertEquals(40, shares.getIntValue("1001"));
        assertTrue(split.isFinishing());
    }

    /** C35: a patient shown read-only from his id. */
    @Test
    public void c35_consultPatient() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/getPatientInfo", ok("{\"userName\":\"李华\",\"age\":45,\"sex\":1,\"telephone\":\"13900000001\"}"));
        Intent i = new Intent();
        i.putExtra("patientId", "p1");
        open(ConsultPatientActivity.class, i);
        assertEquals("p1", backend.last("/consultation/getPatientInfo").params.get("patientId"));
    }

    /** C36: picking a doctor group returns it. */
    @Test
    public void c36_selectGroup() throws Exception {
        loginCertified();
        // The group list is parsed with fastjson into a GroupListResponse and handed to the screen
        // as the groupResponse extra.
        com.bellalia.dgroupdoctor.http.bean.GroupListResponse res = com.alibaba.fastjson.JSON.parseObject(
                ok("[{\"groupId\":\"g1\",\"groupName\":\"仁心医生集团\",\"isMain\":\"1\"}]"), com.bellalia.dgroupdoctor.http.bean.GroupListResponse.class);
        Intent i = new Intent();
        i.putExtra("groupResponse", res);
        open(SelectGroupActivity.class, i);
        assertTrue(app.texts(), app.texts().contains("仁心医生集团"));
        // nothing is picked yet: no row shows the mark
        View row = list("change_group_listview").getChildAt(0);
        assertFalse("no mark", shown(row.findViewById(com.bellalia.dgroupdoctor.R.id.item_change_group_iv_selected)));
    }

    /** C37: the consultation room asks whether I am a specialist; its tabs read 会诊室 and 会诊管理, and 会诊室 shows the room (nothing starts it). */
    @Test
    public void c37_consultationMain() throws Exception {
        loginCertified();
        open(ConsultationMainActivity.class, null);
        // No answer is registered for this path, yet the request must still go out when the screen
        // opens.
        assertTrue(backend.last("/consultation/isSpecialist") != null);
        android.view.ViewGroup tabs = (android.view.ViewGroup) app.view("consultaion_segementview");
        android.widget.TextView room = (android.widget.TextView) tabs.getChildAt(0);
        android.widget.TextView manage = (android.widget.TextView) tabs.getChildAt(1);
        // Both tab texts are joined into one string so a failure shows them together.
        assertEquals("会诊室 | 会诊管理", room.getText() + " | " + manage.getText());
        seen(room, "会诊室");
        room.performClick();
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("发起会诊"));
    }

    /** C38: the expert consult service asks its package; the assistant's share opens at the 90 the list shows; an income rate over 100 is refused (nothing starts it). */
    @Test
    public void c38_expertConsultAndRate() throws Exception {
        loginCertified();
        Intent i = new Intent();
        i.putExtra("id", "sp1");
        backend.answer("/health/consultation/getServicePackage", ok("{\"id\":7,\"name\":\"专家会诊\",\"price\":\"30000\",\"status\":1,\"description\":\"需提供病历\"}"));
        open(ExpertConsultActivity.class, i);
        // The screen's id extra sp1 is sent as doctorId.
        assertEquals("sp1", backend.last("/consultation/getServicePackage").params.get("doctorId"));
        app.tap("income_rate_layout");
        app.awaitNamed("ConsultIncomeRateActivity", 4000);
        app.tap("assent_income_rate_layout");
        app.awaitNamed("SetIncomeRateActivity", 4000);
        // The share field opens at 90 before anything is typed.
        assertEquals("90", ((android.widget.TextView) app.view("rate")).getText().toString());
        // 101 is over 100 and is refused with the share toast.
        app.type("rate", "101").tap("preserve");
        assertEquals("请输入正确的分成比例", ShadowToast.getTextOfLatestToast());
        // 9999999999 exceeds the int range and must get the same toast.
        app.type("rate", "9999999999").tap("preserve");
        assertEquals("请输入正确的分成比例", ShadowToast.getTextOfLatestToast());
    }

    /** C38: when the package could not be had, a tap on the price keeps the expert consult screen open. */
    @Test
    public void c38_priceWithoutPackage() throws Exception {
        loginCertified();
        Intent i = new Intent();
        i.putExtra("id", "sp1");
        // A failure reply, resultCode 0 with data null, so the screen has no package when the
        // price is tapped.
        backend.answer("/health/consultation/getServicePackage", "{\"resultCode\":0,\"resultMsg\":\"服务繁忙\",\"data\":null}");
        open(ExpertConsultActivity.class, i);
        app.tap("price_layout");
        app.settle(500);
        assertEquals("ExpertConsultActivity", app.current.getClass().getSimpleName());
    }

    /** C39: the members of a consultation (nothing starts it). */
    @Test
    public void c39_consultGroup() throws Exception {
        loginCertified();
        Intent i = new Intent();
        i.putExtra("orderId", "o1");
        open(ConsultGroupActivity.class, i);
        // No answer is registered, and only the member request's order id is checked.
        assertEquals("o1", backend.last("/consultation/getConsultationMember").params.get("orderId"));
    }

    /** C40: new consultation friends (nothing starts it). */
    @Test
    public void c40_consultNewFriends() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/friend/list", CONSULT_FRIENDS);
        open(ConsultNewFriendActivity.class, null);
        // The new-friends screen loads its first page, index 0, and shows CONSULT_FRIENDS' doctor.
        assertEquals("0", backend.last("/consultation/friend/list").params.get("pageIndex"));
        assertTrue(app.texts(), app.texts().contains("陈医生"));
    }

    /** C41: the patients a doctor created (nothing starts it). */
    @Test
    public void c41_patientList() throws Exception {
        loginCertified();
        // The creating doctor is passed as a Friend extra, and his userId 1002 must reach the
        // request's userId parameter.
        Friend f = new Friend();
        f.userId = "1002";
        f.name = "陈医生";
        Intent i = new Intent();
        i.putExtra("friend", f);
        open(PatientListActivity.class, i);
        assertEquals("1002", backend.last("/illcase/findByCreateUser").params.get("userId"));
    }
}
