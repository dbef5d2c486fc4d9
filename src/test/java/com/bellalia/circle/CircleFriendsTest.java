/*
 * Drives the app's doctor-friend features end to end under Robolectric: the friends list, the
 * combined search, adding a doctor by number, friend requests, doctor profiles, the contact-phone
 * editor and medical representatives. Each test logs in, registers canned JSON answers on backend
 * before the step that triggers the request, and steers the UI through app by view id names. It
 * then checks visible texts, toasts, dialogs and the parameters of the last request recorded for a
 * path. REQS and REPS are fixtures shared by several tests.
 */
package com.bellalia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.bellalia.start.AppDriver;
import com.bellalia.im.activities.SystemNotificationUI;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Doctor friends, friend requests, profiles and medical representatives. */
public class CircleFriendsTest extends CircleTestBase {

    /**
     * Two pending requests to me (1001): row 0 is a doctor's (r1 from 1006, userReqType 0), which
     * c4 accepts, and row 1 is a representative's (r2 from 3002, userReqType 1), which c10 opens
     * for review.
     */
    static final String REQS = ok("{\"total\":2,\"pageData\":["
            + "{\"id\":\"r1\",\"fromUserId\":\"1006\",\"fromUserName\":\"吴医生\",\"toUserId\":\"1001\",\"toUserName\":\"张明\",\"status\":1,\"userReqType\":0,\"applyContent\":\"你好\"},"
            + "{\"id\":\"r2\",\"fromUserId\":\"3002\",\"fromUserName\":\"冯代表\",\"toUserId\":\"1001\",\"status\":1,\"userReqType\":1}]}");
    /**
     * One representative, userId 3001; c9 expects that id in the delete call, and c2 renames him
     * to 陈代表 so he also matches the search word 陈.
     */
    static final String REPS = ok("{\"total\":1,\"pageData\":[{\"id\":\"e1\",\"userId\":\"3001\",\"name\":\"冯代表\","
            + "\"companyName\":\"康复药业\",\"telephone\":\"13700000001\",\"letter\":\"F\"}]}");

    /**
     * Defaults to a plain login; tests that reach certification-gated actions use the certified
     * variant.
     */
    private AppDriver toDoctorTab() throws Exception {
        return toDoctorTab(false);
    }

    /**
     * The 800 ms settle lets the doctor tab's content load before the caller taps anything in it.
     */
    private AppDriver toDoctorTab(boolean certified) throws Exception {
        if (certified) loginCertified(); else login();
        app.tap("tab_doctor");
        app.settle(800);
        return app;
    }


    /** Opens a doctor's profile with the app's own openUI, the server answering with this doctor. */
    private void profile(String friendJson, String friendId) {
        // The answer must be registered before openUI, because the profile screen requests the
        // doctor as it opens.
        backend.answer("/health/group/doctor/getDoctorFriend", ok(friendJson));
        DoctorInfoActivity.openUI(app.current, "1001", friendId, "notfriend");
        app.awaitNamed("DoctorInfoActivity", 4000);
        app.settle(800);
    }

    /** C1: the doctor tab's friends entry lists my doctor friends from the server and opens a profile. */
    @Test
    public void c1_friendsListOpensProfile() throws Exception {
        toDoctorTab();
        app.tap("tv_myfriends");
        app.awaitNamed("FriendsActivity", 4000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("陈医生"));
        tapRow(list("refreshlistview"), 0);
        app.awaitNamed("DoctorInfoActivity", 4000);
        // The profile request goes out after the screen appears, so this polls up to 50 × 100 ms =
        // 5 s for it before reading its parameters.
        for (int i = 0; i < 50 && backend.last("/getDoctorFriend") == null; i++) app.settle(100);
        assertEquals("1002", backend.last("/getDoctorFriend").params.get("friendId"));
    }

    /**
     * C2: the doctor tab's search box shows friends and representatives matching the text, each under its heading; with
     * 4 friends matching, 3 show and the more row opens SearchActivity with the word; a friend picked there is the
     * history 我的好友's search opens on, under 搜索历史.
     */
    @Test
    public void c2_searchBoth() throws Exception {
        // All four friends contain 陈, which is one more than the search screen shows under its
        // heading, so the 查看更多 entry appears.
        loginCertified("/health/group/doctor/getFriends", ok("{\"users\":[{\"userId\":\"1002\",\"name\":\"陈医生\",\"letter\":\"C\"},"
                + "{\"userId\":\"1003\",\"name\":\"陈一\",\"letter\":\"C\"},{\"userId\":\"1004\",\"name\":\"陈二\",\"letter\":\"C\"},"
                + "{\"userId\":\"1005\",\"name\":\"陈三\",\"letter\":\"C\"}]}"),
                "/health/enterprise/representative/getList", REPS.replace("冯代表", "陈代表"));
        app.tap("tab_doctor");
        app.settle(800);
        app.tap("layout_search");
        app.awaitNamed("SearchFriendAndEnterpriseActivity", 4000);
        assertEquals("输入好友名字搜索", String.valueOf(((TextView) app.view("edit_search")).getHint()));
        app.type("edit_search", "陈");
        app.settle(600);
        String t = app.texts();
        assertTrue(t, t.contains("陈医生"));
        // Comparing positions in the joined text checks the layout order: friends heading, friend,
        // more entry, representatives heading, representative.
        assertTrue(t, t.indexOf("同行好友") < t.indexOf("陈医生") && t.indexOf("陈医生") < t.indexOf("查看更多")
                && t.indexOf("查看更多") < t.indexOf("外部好友") && t.indexOf("外部好友") < t.indexOf("陈代表"));
        // A word matching nobody must clear the earlier results; otherwise 陈医生 would still be on
        // screen.
        app.type("edit_search", "没有这个人");
        app.settle(600);
        assertTrue(app.texts(), !app.texts().contains("陈医生"));
        app.type("edit_search", "陈");
        app.settle(600);
        // Row 3 is the 查看更多 entry, which opens SearchActivity carrying the typed word.
        app.tapRow("friend_listview", 3);
        app.awaitNamed("SearchActivity", 4000);
        app.settle(600);
        assertEquals("陈", ((TextView) app.view("edit_search")).getText().toString());
        assertTrue(app.texts(), app.texts().contains("陈三"));
        // a friend picked there is the history the friends list's search opens on, under its heading; the field asks for a name
        tapRow(list("refreshlistview"), 3);
        app.awaitNamed("DoctorInfoActivity", 4000);
        // Three backs leave the profile, SearchActivity and the combined search, which returns to
        // the doctor tab where tv_myfriends lives.
        app.back().back().back().tap("tv_myfriends");
        app.awaitNamed("FriendsActivity", 4000);
        app.tap("layout_search");
        app.awaitNamed("SearchActivity", 4000);
        app.settle(600);
        // The joined text puts the 搜索历史 heading directly before 陈三, proving the history holds the
        // friend picked in the other search.
        assertTrue(app.texts(), app.texts().contains("搜索历史 | 陈三"));
        assertEquals("输入好友名字搜索", String.valueOf(((TextView) app.view("edit_search")).getHint()));
    }

    /** C3: the doctor tab's "+" → 添加好友 opens the add screen; a doctor number finds him and opens his profile, a miss says 未找到. */
    @Test
    public void c3_addDoctorByNumber() throws Exception {
        toDoctorTab(true);
        app.tap("btn_add");
        // The add menu is a PopupWindow rather than a view in the activity, so its content is
        // taken from the latest popup Robolectric recorded.
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("添加好友", ((TextView) find(pop, "scan_text")).getText().toString());
        assertFalse("only the add-friend row shows", shown(find(pop, "rl_find")));
        tapIn(pop, "rl_scan");
        app.awaitNamed("AddDoctorActivity", 4000);
        app.tap("add_btn");
        // Tapping add with an empty field must send no search at all, so no request exists for the
        // path yet.
        assertNull("empty number sends nothing", backend.last("/user/search"));
        // A null user in the answer is the case that must toast 未找到.
        backend.answer("/health/user/search", ok("{\"user\":null}"));
        app.type("find_doctor_editText", "100999").tap("add_btn");
        app.settle(500);
        assertEquals("未找到", ShadowToast.getTextOfLatestToast());
        // Both answers are replaced before the second search, so the next tap resolves to 郑医生 and
        // his profile.
        backend.answer("/health/user/search", ok("{\"user\":{\"userId\":\"1009\",\"name\":\"郑医生\",\"userType\":3}}"));
        backend.answer("/health/group/doctor/getDoctorFriend", ok("{\"userId\":\"1009\",\"name\":\"郑医生\"}"));
        app.type("find_doctor_editText", "100456").tap("add_btn");
        app.awaitNamed("DoctorInfoActivity", 4000);
        // Waits up to 5 s, as in c1, for the profile's friend request.
        for (int i = 0; i < 50 && backend.last("/getDoctorFriend") == null; i++) app.settle(100);
        assertEquals("100456", backend.last("/user/search").params.get("telephone"));
        // The search is sent with userType 3 alongside the typed number as telephone.
        assertEquals("3", backend.last("/user/search").params.get("userType"));
        assertEquals("1009", backend.last("/getDoctorFriend").params.get("friendId"));
    }

    /** C3: a doctor whose certification is not through gets the certification dialog instead of the add screen. */
    @Test
    public void c3_uncertifiedGetsAuthDialog() throws Exception {
        toDoctorTab();
        app.tap("tv_myfriends");
        app.awaitNamed("FriendsActivity", 4000);
        app.tap("tv_add");
        // Still being on FriendsActivity after the tap shows the add screen was not opened for an
        // uncertified doctor.
        assertEquals("FriendsActivity", app.current.getClass().getSimpleName());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** C4: a doctor's friend request is listed and accepting it answers the request and fetches him. */
    @Test
    public void c4_acceptFriendRequest() throws Exception {
        login();
        backend.answer("/health/friend/getFriendReq", REQS);
        backend.answer("/health/friend/replyAddGetUserInfo", ok("{\"userId\":\"1006\",\"name\":\"吴医生\",\"userType\":3}"));
        SystemNotificationUI.openUI(app.current, "sys-1");
        app.awaitNamed("NewFriendsActivity", 4000);
        app.settle(800);
        // The notification id passed to openUI is sent as groupId when the request list loads.
        assertEquals("sys-1", backend.last("/friend/getFriendReq").params.get("groupId"));
        assertTrue(app.texts(), app.texts().contains("吴医生"));
        ListView lv = list("refreshlistview");
        // getChildAt counts only the visible children, headers included, so header count minus
        // first visible position gives the first data row; with one header and position 0 that is
        // child 1.
        tapIn(lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()), "receive_status");
        app.settle(800);
        // Accepting runs three calls in order: replyAdd with the request id, replyAddGetUserInfo
        // for the sender, then an im group create with him.
        assertEquals("r1", backend.last("/friend/replyAdd").params.get("id"));
        assertEquals("1006", backend.last("/friend/replyAddGetUserInfo").params.get("userId"));
        assertEquals("1006", backend.last("/im/group/create").params.get("toUserId"));
    }

    /** C5: a stranger's profile shows him and the add button applies without verification. */
    @Test
    public void c5_profileAddDoctor() throws Exception {
        login();
        // doctorVerify 0 is the setting under which the add button applies directly, with no
        // verification text asked.
        profile("{\"userId\":\"1009\",\"name\":\"郑医生\",\"doctorNum\":\"100456\",\"settings\":{\"doctorVerify\":0}}", "1009");
        assertTrue(app.texts(), app.texts().contains("郑医生") && app.texts().contains("100456"));
        assertFalse("a stranger can't be deleted", shown(app.view("delete_btn")));
        // Registered before the tap so the apply call gets a user back.
        backend.answer("/health/friend/applyAdd", ok("{\"userId\":\"1009\",\"name\":\"郑医生\",\"userType\":3}"));
        app.tap("add_friend_btn");
        app.settle(500);
        assertEquals("1009", backend.last("/friend/applyAdd").params.get("toUserId"));
    }

    /** C5: a friend's profile deletes him after confirming, and shows his consult price (fen → yuan). */
    @Test
    public void c5_profileDeleteFriendAndConsultPrice() throws Exception {
        toDoctorTab();
        // consultationPrice is in fen; 2550 fen shows as ￥25.5 yuan, with the trailing zero
        // dropped.
        profile("{\"userId\":\"1002\",\"name\":\"陈医生\",\"isConsultationMember\":1,\"consultationPrice\":2550}", "1002");
        assertEquals(View.VISIBLE, app.view("consult_doctor").getVisibility());
        app.tap("consult_doctor");
        // The price dialog's views are found from its window's decor view, since they are not in
        // the activity.
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("￥25.5", ((TextView) find(dialog, "price")).getText().toString());
        tapIn(dialog, "consult_expert_cancel");
        assertFalse("a friend isn't added again", shown(app.view("add_friend_btn")) || shown(app.view("add_friend_btn2")));
        app.tap("delete_btn");
        // Deletion is sent only after the confirm dialog's 确定 is tapped.
        tapInDialog("确定");
        app.settle(500);
        assertEquals("1002", backend.last("/friend/delete").params.get("toUserId"));
    }

    /** C6: on my own profile the contact phone opens the editor, which saves a changed number. */
    @Test
    public void c6_modifyMyPhone() throws Exception {
        login();
        // friendId equals my own id 1001, so this is my own profile, where the contact phone row
        // is shown.
        profile("{\"userId\":\"1001\",\"name\":\"张明\",\"groupId\":\"g1\",\"contactWay\":\"13800000001\"}", "1001");
        assertEquals(View.VISIBLE, app.view("telephone_layout").getVisibility());
        app.tap("telephone_layout");
        app.awaitNamed("ModifyPhoneNumActivity", 4000);
        Activity editor = app.current;
        // Saving an unchanged number closes the editor without posting anything.
        app.tap("btn_save");
        assertTrue("unchanged number just closes", editor.isFinishing());
        assertNull(backend.last("/group/doctor/updateContactWay"));
    }

    /** C6: a changed number is posted with the group and me. */
    @Test
    public void c6_modifyPhoneSaves() throws Exception {
        login();
        profile("{\"userId\":\"1001\",\"name\":\"张明\",\"groupId\":\"g1\",\"contactWay\":\"13800000001\"}", "1001");
        app.tap("telephone_layout");
        app.awaitNamed("ModifyPhoneNumActivity", 4000);
        // The new number is typed over the old one before saving, which makes the save post it.
        app.type("request_edit", "13811112222").tap("btn_save");
        app.settle(1000);
        assertEquals("13811112222", backend.last("/group/doctor/updateContactWay").params.get("contactWay"));
        assertEquals("g1", backend.last("/group/doctor/updateContactWay").params.get("groupId"));
    }

    /** C8: the representatives entry lists them from the server. */
    @Test
    public void c8_listRepresentatives() throws Exception {
        // a representative's friend request was agreed before (NewMedicalRepresentativeActivity)
        UserSp.getInstance(RuntimeEnvironment.getApplication()).setHasEnterpriseFriend(true);
        toDoctorTab();
        // Registered before the entry is tapped, because the list screen requests it as it opens.
        backend.answer("/health/enterprise/representative/getList", REPS);
        app.tap("tv_medical_represent");
        app.awaitNamed("MedicalRepresentativeActivity", 4000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("冯代表"));
    }

    /** C9: a representative's card deletes him after confirming. */
    @Test
    public void c9_representativeCardDelete() throws Exception {
        // a representative's friend request was agreed before (NewMedicalRepresentativeActivity)
        UserSp.getInstance(RuntimeEnvironment.getApplication()).setHasEnterpriseFriend(true);
        toDoctorTab();
        backend.answer("/health/enterprise/representative/getList", REPS);
        app.tap("tv_medical_represent");
        app.awaitNamed("MedicalRepresentativeActivity", 4000);
        app.settle(800);
        // Row 0 is REPS's only representative; his card shows the companyName from the list.
        tapRow(list("refreshlistview"), 0);
        app.awaitNamed("MedicalRepresentativeInfoActivity", 4000);
        assertTrue(app.texts(), app.texts().contains("康复药业"));
        app.tap("delete_btn");
        tapInDialog("确定");
        app.settle(500);
        // The delete call carries the representative's userId 3001, not his list id e1.
        assertEquals("3001", backend.last("/enterprise/representative/delete").params.get("userId"));
    }

    /** C10: a representative's request opens its review, and agreeing answers it with status 2. */
    @Test
    public void c10_reviewRepresentativeRequest() throws Exception {
        login();
        backend.answer("/health/friend/getFriendReq", REQS);
        // The detail answer has no fromUserId, so the id checked after agreeing must come from the
        // request row.
        backend.answer("/health/enterprise/representative/getFriendReqDetail", ok("{\"id\":\"r2\",\"name\":\"冯代表\","
                + "\"companyName\":\"康复药业\",\"applyContent\":\"请通过\",\"status\":\"1\",\"docList\":[]}"));
        SystemNotificationUI.openUI(app.current, "sys-1");
        app.awaitNamed("NewFriendsActivity", 4000);
        app.settle(800);
        // Row 1 is the representative's request, and tapping it opens a review screen instead of
        // accepting on the spot.
        tapRow(list("refreshlistview"), 1);
        app.awaitNamed("NewMedicalRepresentativeActivity", 4000);
        for (int i = 0; i < 50 && backend.last("/representative/getFriendReqDetail") == null; i++) app.settle(100);
        assertEquals("r2", backend.last("/representative/getFriendReqDetail").params.get("id"));
        Activity review = app.current;
        app.tap("agree_btn");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/representative/updateFriendReq");
        // Agreeing sends status 2, and fromUserId 3002 is taken from REQS's second row.
        assertEquals("2", r.params.get("status"));
        assertEquals("3002", r.params.get("fromUserId"));
        // The review screen closes itself once the answer is sent.
        assertTrue(review.isFinishing());
    }
}
