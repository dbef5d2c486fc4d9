/*
 * Tests the group screens reached from the Me tab: group detail, join applications, the group QR
 * code and saving it, the QR when base info failed, and customer-service sessions. openGroup is
 * the shared path. It answers the group list and base info, opens my groups, taps the one row and
 * waits for both requests before returning the detail activity. Paths a test needs beyond these
 * are answered before openGroup, because the detail screen may request them as it opens.
 */
package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.bellalia.dgroupdoctor.ui.me.MyGroupDetailActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class MeGroupTest extends MeTab {

    /** Me tab → my groups → the row of 心脏集团 (not my main group; invitations allowed). */
    private MyGroupDetailActivity openGroup(boolean admin) {
        // The admin flag is spliced in as a JSON true or false literal; it decides whether the
        // detail screen loads join applications.
        backend.answer("/health/group/doctor/getGroups", ok("[{\"id\":\"g1\",\"name\":\"心脏集团\",\"isAdmin\":" + admin + ",\"isMain\":false}]"));
        // certStatus "P" is what the detail must show as 已认证 and pass to the invite screen.
        // memberInvite true lets the invite entry appear.
        backend.answer("/health/group/findGroupBaseInfo", ok("{\"groupId\":\"g1\",\"groupName\":\"心脏集团\",\"certStatus\":\"P\","
                + "\"introduction\":\"心血管专科\",\"memberInvite\":true}"));
        me().tap("group_layout");
        app.awaitNamed("MyGroupActivity", 3000);
        // The list request is awaited before the rows are read, so the tapped row exists.
        awaitRequest("/group/doctor/getGroups");
        app.settle(300);
        ListView list = ((PullToRefreshListView) app.view("refreshlistview")).getRefreshableView();
        // Position 1 is the first group, because the pull-to-refresh list's loading header takes
        // position 0.
        tapRow(list, 1);
        MyGroupDetailActivity detail = app.await(MyGroupDetailActivity.class, 3000);
        awaitRequest("/group/findGroupBaseInfo");
        app.settle(300);
        return detail;
    }

    /** E39: the group detail shows the group and invites to it; set main sends its id and refreshes my info; quit asks, sends and closes. */
    @Test
    public void groupDetail() {
        // findUserInfo is answered because setting the main group is followed by a refresh of my
        // info.
        backend.answer("/health/user/findUserInfo", ok("{\"userId\":\"1001\",\"replyAmount\":0}"));
        MyGroupDetailActivity detail = openGroup(false);
        assertTrue(app.texts(), app.texts().contains("心血管专科") && app.texts().contains("已认证"));
        seen("invite").performClick();
        Intent inv = started();
        assertEquals("g1", inv.getStringExtra("groupId"));
        assertEquals("P", inv.getStringExtra("groupCertStatus"));
        app.tap("set_main_group");
        // Waiting for findUserInfo, which follows setMainGroup, ensures both requests are recorded
        // before they are checked.
        awaitRequest("/health/user/findUserInfo");
        assertEquals("g1", param("/group/doctor/setMainGroup", "groupId"));
        assertEquals("设置成功", toast());
        assertNotNull(backend.last("/health/user/findUserInfo"));
        // The QR icon opens a dialog of actions, which holds both 退出集团 and 集团二维码.
        app.tap("iv_group_qr");
        clickInDialog("退出集团");
        // 退出 in the second dialog confirms the quit.
        clickInDialog("退出");
        // Polls up to 60 times at 50 ms for the detail to finish after the quit request.
        for (int i = 0; i < 60 && !detail.isFinishing(); i++) app.settle(50);
        assertEquals("g1", param("/group/doctor/quit", "groupId"));
        assertTrue(detail.isFinishing());
    }

    /** E40, E41: an admin's group lists join applications; accept sends the application's id, and a row opens it by its applyId. */
    @Test
    public void joinApplications() {
        // One application with id ap9 is answered; accepting it and opening it must both use that
        // id.
        backend.answer("/health/group/apply/getByGroupId", ok("[{\"id\":\"ap9\",\"name\":\"钱医生\",\"applyStatus\":\"A\"}]"));
        openGroup(true);
        assertEquals("g1", param("/group/apply/getByGroupId", "groupId"));
        app.tap("manage_group_layout");
        app.awaitNamed("GroupManagementActivity", 3000);
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("钱医生"));
        ListView list = ((PullToRefreshListView) app.view("pull_refresh_list")).getRefreshableView();
        // The accept button is searched for only inside the row at adapter position 1. Subtracting
        // the first visible position turns it into a child index, so with nothing scrolled it is
        // child 1.
        seen(list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(app.current.getResources()
                .getIdentifier("accept_btn", "id", app.current.getPackageName())), "accept_btn").performClick();
        awaitRequest("/group/apply/confirm");
        assertEquals("ap9", param("/group/apply/confirm", "applyId"));
        // approve travels as the string "true".
        assertEquals("true", param("/group/apply/confirm", "approve"));
        tapRow(list, 1);
        app.awaitNamed("ConfirmDoctorApplyActivity", 3000);
        awaitRequest("/group/apply/getByApplyId");
        assertEquals("ap9", param("/group/apply/getByApplyId", "applyId"));
    }

    /** E42: the group's QR from its detail: the code is asked for, and a long press saves the screen to the album. */
    @Test
    public void groupQrSave() {
        // External storage is set as mounted so saving to the album can write a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File shots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        // The Screenshots folder exists before the save, and exactly one file must be in it
        // afterwards.
        shots.mkdirs(); // as on a phone that has taken screenshots
        openGroup(false);
        app.tap("iv_group_qr");
        clickInDialog("集团二维码");
        app.awaitNamed("GroupQRActivity", 3000);
        awaitRequest("/group/generateQR");
        assertEquals("g1", param("/group/generateQR", "groupId"));
        assertEquals("group", param("/group/generateQR", "type"));
        assertTrue(app.texts(), app.texts().contains("已认证"));
        app.view("group_qr").performLongClick();
        clickInDialog("保存");
        assertEquals("保存成功", toast());
        assertEquals(1, shots.list().length);
    }

    /** E42: when the group's details failed to load, 集团二维码 leaves me on the group's detail. */
    @Test
    public void groupQrWithoutBaseInfo() {
        backend.answer("/health/group/doctor/getGroups", ok("[{\"id\":\"g1\",\"name\":\"心脏集团\",\"isAdmin\":false,\"isMain\":false}]"));
        // A resultCode of 0 with null data makes the base info load fail.
        backend.answer("/health/group/findGroupBaseInfo", "{\"resultCode\":0,\"resultMsg\":\"查询失败\",\"data\":null}");
        me().tap("group_layout");
        app.awaitNamed("MyGroupActivity", 3000);
        awaitRequest("/group/doctor/getGroups");
        app.settle(300);
        tapRow(((PullToRefreshListView) app.view("refreshlistview")).getRefreshableView(), 1);
        MyGroupDetailActivity detail = app.await(MyGroupDetailActivity.class, 3000);
        awaitRequest("/group/findGroupBaseInfo");
        app.settle(300);
        app.tap("iv_group_qr");
        clickInDialog("集团二维码");
        // The detail stays the current activity, so no QR screen was started.
        assertEquals(detail, app.current);
    }

    /** E45: for a customer-service account, feedback lists the service conversations; a row opens that chat. */
    @Test
    public void customerSessions() {
        // The poll answer carries the one service conversation cs1, together with its title and
        // last message.
        backend.answer("/im/msg/poll", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"ts\":1700000100000,\"msgs\":[],\"events\":[],"
                + "\"groups\":[{\"groupId\":\"cs1\",\"name\":\"患者王五的反馈\",\"type\":1,\"bizType\":\"pub_001_admin\",\"bizStatus\":1,"
                + "\"lastMsgContent\":\"APP打不开\",\"updateStamp\":1700000000000}]}}");
        // isCustomer 1 marks the account as customer service, which makes the feedback entry list
        // service conversations.
        backend.answer("/health/pub/isCustomer", ok("{\"isCustomer\":1}"));
        me();
        // Polls up to 100 times at 50 ms until the polled conversation cs1 is in the local
        // database, before feedback is opened.
        for (int i = 0; i < 100 && new ChatGroupDao().queryForId("cs1") == null; i++) app.settle(50);
        app.tap("feedback_layout");
        app.awaitNamed("CustomerSessionActivity", 3000);
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("患者王五的反馈"));
        ListView list = ((PullToRefreshListView) app.view("pull_refresh_listview")).getRefreshableView();
        tapRow(list, 1);
        app.awaitNamed("FeedbackChatActivity", 3000);
        // The chat is opened with the tapped conversation's id in its intent.
        assertEquals("cs1", app.current.getIntent().getStringExtra("intent_extra_group_id"));
    }
}
