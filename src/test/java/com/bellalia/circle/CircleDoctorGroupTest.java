package com.bellalia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.ui.circle.CreateGroupActivity;
import com.bellalia.dgroupdoctor.ui.group.GroupPersonalDataSetActivity;
import com.bellalia.dgroupdoctor.ui.group.GroupSortActivity;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Chat creation, doctor groups, and the older friend/tag screens. */
public class CircleDoctorGroupTest extends CircleTestBase {

    static final String GROUP_LIST = ok("[{\"groupId\":\"dg1\",\"groupName\":\"华山专家集团\",\"introduction\":\"心血管专家\","
            + "\"certStatus\":\"A\",\"applyStatus\":\"A\"}]");



    /** C17: a new chat with a picked friend goes to the IM server as a 3_3 group; nothing picked says so. */
    @Test
    public void c17_createChatGroup() throws Exception {
        login();
        app.tap("tab_doctor");
        app.settle(1000);
        Intent i = new Intent();
        i.putExtra("groupFlag", true);
        i.putExtra("isCreateGroup", true);
        open(CreateGroupActivity.class, i);
        assertTrue(app.texts(), app.texts().contains("陈医生"));
        // 返回 and 关闭 stand in one bar on top, the friends list takes the room below it
        com.bellalia.start.AppDriver.titleBar(false, com.bellalia.healthplanlibrary.HpTest.byText(app.current.getWindow().getDecorView(), "返回"), app.view("tv_office_title"),
                app.view("friendlistview"), app.view("btn_close"));
        app.tap("btn_add");
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        tapRow(list("friendlistview"), 0);
        app.tap("btn_add");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/im/group/create");
        assertEquals("1002", r.params.get("toUserId"));
        assertEquals("3_3", r.params.get("bizType"));
        // I30: a group made from the search screen is not stored yet: its chat's menu opens its settings with the members the server gives
        app.tap("layout_search");
        app.awaitNamed("CreateSearchActivity", 4000);
        app.settle(300);
        // the search hides 关闭: 返回 and 搜索 in the bar
        assertTrue("关闭 on the search", !com.bellalia.start.AppDriver.shown(app.view("btn_close")));
        com.bellalia.start.AppDriver.titleBar(false, com.bellalia.healthplanlibrary.HpTest.byText(app.current.getWindow().getDecorView(), "返回"),
                com.bellalia.start.AppDriver.seen(app.view("tv_office_title"), "搜索"), app.view("friendlistview"));
        // the friend picked above is still picked (开始(1))
        backend.answer("/im/group/create", ok("{\"gid\":\"g17\",\"gname\":\"张明、陈医生\",\"type\":2,\"creator\":\"1001\","
                + "\"userList\":[{\"id\":\"1001\",\"name\":\"张明\"},{\"id\":\"1002\",\"name\":\"陈医生\"}]}"));
        backend.answer("/im/group/info", ok("{\"gid\":\"g17\",\"gname\":\"张明、陈医生\",\"type\":2,\"creator\":\"1001\","
                + "\"userList\":[{\"id\":\"1001\",\"name\":\"张明\"},{\"id\":\"1002\",\"name\":\"陈医生\"},{\"id\":\"1003\",\"name\":\"王医生\"}]}"));
        app.tap("btn_add");
        app.awaitNamed("DoctorGroupChatActivity", 4000);
        app.settle(500);
        app.tap("right_menu");
        app.awaitNamed("GroupChatSetingUI", 4000);
        app.settle(800);
        assertEquals("g17", backend.last("/im/group/info").params.get("gid"));
        assertTrue(app.texts(), app.texts().contains("聊天信息(3)") && app.texts().contains("王医生"));
    }

    /** C18: the doctor tab's join entry lists doctor groups (page 0), scrolls past 4 of them, and the search asks by name. */
    @Test
    public void c18_browseAndSearchGroups() throws Exception {
        login();
        String g = GROUP_LIST.substring(GROUP_LIST.indexOf('{', 1), GROUP_LIST.lastIndexOf(']'));
        backend.answer("/health/group/getDoctorGroupList", ok("[" + g + "," + g + "," + g + "," + g.replace("华山", "协和") + "]"));
        backend.answer("/health/group/searchDoctorGroup", GROUP_LIST);
        app.tap("tab_doctor");
        app.settle(1000);
        app.tap("join");
        app.awaitNamed("DoctorGroupListActivity", 4000);
        app.settle(800);
        assertEquals("0", backend.last("/group/getDoctorGroupList").params.get("pageIndex"));
        assertTrue(app.texts(), app.texts().contains("华山专家集团") && app.texts().contains("申请加入"));
        tapRow((ListView) app.view("doctor_group_listview"), 3);
        app.awaitNamed("DoctorGropuInfoActivity", 4000);
        assertTrue(app.texts(), app.texts().contains("协和专家集团"));
        app.back();
        app.tap("layout_search");
        app.awaitNamed("DoctorGroupSearchActivity", 4000);
        app.type("search_edit", "华山").tap("search_button");
        app.settle(800);
        assertEquals("华山", backend.last("/group/searchDoctorGroup").params.get("name"));
        assertTrue(app.texts(), app.texts().contains("华山专家集团") && !app.texts().contains("无历史记录"));
    }

    private void toGroupInfo() throws Exception {
        toGroupInfo("[{\"doctorName\":\"钱教授\",\"position\":\"主任医师\"}]");
    }

    private void toGroupInfo(String doctors) throws Exception {
        loginCertified();
        backend.answer("/health/group/getDoctorGroupList", GROUP_LIST);
        backend.answer("/health/group/findGroupBaseInfo", ok("{\"groupId\":\"dg1\",\"groupName\":\"华山专家集团\","
                + "\"introduction\":\"心血管专家团队\",\"certStatus\":\"A\",\"memberApply\":true}"));
        backend.answer("/health/group/findGroupDoctorStatus", ok("{\"doctorStatus\":\"A\"}"));
        backend.answer("/health/group/findDoctorByGroup", ok("{\"pageData\":" + doctors + "}"));
        app.tap("tab_doctor");
        app.settle(1000);
        app.tap("join");
        app.awaitNamed("DoctorGroupListActivity", 4000);
        app.settle(800);
        tapRow((ListView) app.view("doctor_group_listview"), 0);
        app.awaitNamed("DoctorGropuInfoActivity", 4000);
        app.settle(1000);
    }

    /** C19: a group's detail shows its intro and doctors, and status A lets me apply. */
    @Test
    public void c19_groupDetail() throws Exception {
        toGroupInfo();
        assertEquals("dg1", backend.last("/group/findGroupBaseInfo").params.get("groupId"));
        assertEquals("dg1", backend.last("/group/findGroupDoctorStatus").params.get("groupId"));
        assertTrue(app.texts(), app.texts().contains("心血管专家团队") && app.texts().contains("钱教授"));
        assertTrue(app.view("join").isEnabled());
    }

    /** C19: with 8 doctors in a group every row is drawn and the last doctor can be reached and tapped. */
    @Test
    public void c19_lastOfEightDoctors() throws Exception {
        StringBuilder d = new StringBuilder("[");
        for (int n = 1; n <= 8; n++) d.append(n > 1 ? "," : "").append("{\"doctorName\":\"医生" + n + "\",\"position\":\"主治医师\"}");
        toGroupInfo(d.append("]").toString());
        ListView list = (ListView) app.view("expert_list");
        assertEquals(8, list.getChildCount());
        tapRow(list, 7);
        assertTrue(app.texts(), app.texts().contains("医生8"));
    }

    /** C20: applying needs a message; the message goes with the group and me. */
    @Test
    public void c20_applyToJoin() throws Exception {
        toGroupInfo();
        app.tap("join");
        app.awaitNamed("SendJoinDoctorGroupMsgActivity", 4000);
        app.type("request_edit", "").tap("add_send_btn2");
        assertEquals("请输入验证内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/group/sendJoinApply"));
        app.type("request_edit", "我是心内科医生").tap("add_send_btn2");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/group/sendJoinApply");
        assertEquals("dg1", r.params.get("groupId"));
        assertEquals("1001", r.params.get("doctorId"));
        assertEquals("我是心内科医生", r.params.get("applyMsg"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    private void toSort() throws Exception {
        login();
        backend.answer("/health/doctor/getFriends", ok("{\"users\":[{\"userId\":\"1002\",\"name\":\"陈医生\",\"ownerId\":\"1001\"}],"
                + "\"tags\":[{\"tagName\":\"同学\",\"userIds\":[\"1002\"]}]}"));
        open(GroupSortActivity.class, null);
    }

    /** C21: the sorted friend list from the server (nothing starts it), in letter order, each letter headed once. */
    @Test
    public void c21_sortedFriends() throws Exception {
        login();
        backend.answer("/health/doctor/getFriends", ok("{\"users\":[{\"userId\":\"1002\",\"name\":\"陈医生\",\"letter\":\"C\"},"
                + "{\"userId\":\"1003\",\"name\":\"李医生\",\"letter\":\"L\"},{\"userId\":\"1004\",\"name\":\"白医生\",\"letter\":\"B\"},"
                + "{\"userId\":\"1005\",\"name\":\"蔡医生\",\"letter\":\"C\"}],\"tags\":[{\"tagName\":\"同学\",\"userIds\":[\"1002\"]}]}"));
        open(GroupSortActivity.class, null);
        assertTrue(app.texts(), app.texts().contains("陈医生"));
        assertEquals(1, com.bellalia.dgroupdoctor.db.UserTagDao.getInstance().getByTnameUtype("同学", 3).size());
        // the rows drawn: their letters, and the headings a user sees above them
        ListView l = list("pull_refresh_list");
        StringBuilder letters = new StringBuilder(), heads = new StringBuilder();
        for (int i = 0; i < l.getChildCount(); i++) {
            Object item = l.getItemAtPosition(l.getFirstVisiblePosition() + i);
            if (!(item instanceof Friend)) continue;
            letters.append(((Friend) item).getLetter());
            android.widget.TextView head = (android.widget.TextView) find(l.getChildAt(i), "catagory_title");
            if (shown(head)) heads.append(head.getText());
        }
        assertEquals("BCCL", letters.toString());
        assertEquals("BCL", heads.toString());
    }

    /** C22: a friend's profile from the sorted list asks the contact info; a saved tag shows on his settings, which save on back. */
    @Test
    public void c22_friendProfileAndSettings() throws Exception {
        toSort();
        tapRow(list("pull_refresh_list"), 0);
        app.awaitNamed("GroupPersonalDataActivity", 4000);
        for (int i = 0; i < 50 && backend.last("/user/getContactInfo") == null; i++) app.settle(100);
        assertEquals("1002", backend.last("/user/getContactInfo").params.get("userId"));
        Friend f = new Friend();
        f.userId = "1002";
        f.ownerId = "1001";
        f.name = "陈医生";
        f.userType = 3;
        Intent i = new Intent();
        i.putExtra("friend", f);
        open(GroupPersonalDataSetActivity.class, i);
        ((android.widget.CompoundButton) app.view("join_the_blacklist")).setChecked(true);
        app.tap("group_personal_data_label_layout");
        app.awaitNamed("UserTagManagerUI", 4000);
        app.type("flowLayout_tag_input", "校友").tap("ui_usertag_manager_save");
        app.settle(800).back();
        assertEquals("校友", ((android.widget.TextView) app.view("group_personal_data_label")).getText().toString());
        app.tap("back_step_btn");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/friend/setProfile");
        assertEquals("2", r.params.get("defriend"));
    }

    /** C23: tag groups list the tag that has members; renaming needs a name (nothing starts it). */
    @Test
    public void c23_tagGroups() throws Exception {
        toSort();
        app.tap("sort_button_label");
        app.awaitNamed("GroupLabelActivity", 4000);
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("同学"));
        tapRow((ListView) app.view("label_members_listView"), 0);
        app.awaitNamed("GroupLabelManageActivity", 4000);
        app.type("label_name_txt", "").tap("detail_button");
        assertEquals("标签名不能为空", ShadowToast.getTextOfLatestToast());
    }
}
