package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.entity.event.GroupSettingEvent;
import com.bellalia.start.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Group settings reached from a doctor group chat's menu button: members, name, reminders, leaving. */
public class ImGroupTest extends ImTestBase {

    private static final String OK = "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{}}";

    /** Logs in with a doctor group, opens its chat and taps the settings button; returns the chat. */
    private Activity settings(String gid) throws Exception {
        JSONObject g = group(gid, "心内科讨论组", 2, "3_3", 0, null);
        g.put("groupUsers", "[{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},{\"id\":\"1002\",\"name\":\"陈医生\",\"userType\":3},"
                + "{\"id\":\"1003\",\"name\":\"王医生\",\"userType\":3}]");
        loginWith(g);
        poll(null, null, null);
        backend.answer("/im/group/info", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"gid\":\"" + gid + "\",\"gname\":\"心内科讨论组\","
                + "\"type\":2,\"creator\":\"1001\",\"notify\":0,\"userList\":[{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},"
                + "{\"id\":\"1002\",\"name\":\"陈医生\",\"userType\":3},{\"id\":\"1003\",\"name\":\"王医生\",\"userType\":3}]}}");
        ChatActivityUtilsV2.openUI(app.current, stored(gid));
        app.awaitNamed("DoctorGroupChatActivity", 5000);
        Activity chat = app.current;
        // the chat's settings button (onRightMenuClick); the group chat gets no header from the chat base yet
        GroupChatSetingUI.openUIForResult(chat, gid, null, "DoctorGroupChatActivity", true, 100);
        app.awaitNamed("GroupChatSetingUI", 5000);
        app.settle(800);
        return chat;
    }

    /** The grid cell drawn on the screen showing this member (or the ADD/DELETE tile when userId is null and extra matches). */
    private View cell(GroupChatSetingUI.Item.Extra extra, String userId) {
        GridView grid = (GridView) app.view("im_group_chat_ui_gridView");
        for (int i = 0; i < grid.getChildCount(); i++) {
            GroupChatSetingUI.Item it = (GroupChatSetingUI.Item) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
            if (it.extra == extra && (userId == null || userId.equals(it.userId))) return grid.getChildAt(i);
        }
        throw new AssertionError("no cell " + extra + " " + userId + " drawn");
    }

    /** Taps a view of a drawn cell once a user can see it: it and every view holding it are shown and take room. */
    private void tapSeen(View v, String name) {
        AppDriver.seen(v, name).performClick();
    }

    /** I31: the minus tile shows the members' remove buttons; removing one asks delUser and drops the tile; plus opens the doctor picker,
     *  where the picked doctor is added to this group (addUser) and the picker and settings close back to the chat. */
    @Test
    public void removeAndAddMembers() throws Exception {
        // the doctor tab loads my friends, whom the member picker lists
        loginWith();
        backend.answer("/health/group/doctor/getFriends", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"users\":[{\"userId\":\"1002\",\"name\":\"陈医生\"}]}}");
        app.tap("tab_doctor");
        app.settle(1000);
        settings("s31");
        assertTrue(app.texts(), app.texts().contains("聊天信息(3)"));
        tapSeen(cell(GroupChatSetingUI.Item.Extra.DELETE, null).findViewById(R.id.im_group_chat_gridview_linear), "minus tile");
        app.settle(300);
        View member = cell(GroupChatSetingUI.Item.Extra.NotKnow, "1002");
        View remove = member.findViewById(R.id.im_group_chat_gridview_delete_user);
        assertEquals(View.VISIBLE, remove.getVisibility());
        backend.answer("/im/group/delUser", OK);
        tapSeen(remove, "remove button");
        app.settle(800);
        assertEquals("1002", backend.last("/im/group/delUser").params.get("toUserId"));
        assertEquals("s31", backend.last("/im/group/delUser").params.get("gid"));
        assertEquals("删除用户成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts(), app.texts().contains("聊天信息(2)"));
        Activity ui = app.current;
        // a finger on the plus tile as drawn on the screen
        app.tapRow("im_group_chat_ui_gridView", ((GridView) app.view("im_group_chat_ui_gridView")).getPositionForView(cell(GroupChatSetingUI.Item.Extra.ADD, null)));
        app.awaitNamed("CreateGroupActivity", 5000);
        Activity picker = app.current;
        app.settle(300);
        // the removed doctor is no longer a member: pick him again (first friend, after the pull header and the search head)
        ListView friends = ((PullToRefreshListView) app.view("friendlistview")).getRefreshableView();
        friends.performItemClick(friends.getChildAt(2 - friends.getFirstVisiblePosition()), 2, 0);
        backend.answer("/im/group/addUser", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"gid\":\"s31\",\"gname\":\"心内科讨论组\",\"type\":2,"
                + "\"userList\":[{\"id\":\"1001\",\"name\":\"张明\"},{\"id\":\"1002\",\"name\":\"陈医生\"},{\"id\":\"1003\",\"name\":\"王医生\"}]}}");
        app.tap("btn_add");
        app.settle(800);
        assertEquals("s31", backend.last("/im/group/addUser").params.get("gid"));
        assertTrue(backend.last("/im/group/addUser").params.get("toUserId").contains("1002"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(ui).receiveResult(new android.content.Intent(ui, com.bellalia.dgroupdoctor.ui.circle.CreateGroupActivity.class), Activity.RESULT_OK, null);
        assertTrue(ui.isFinishing());
    }

    /** I32: renaming sends updateName and retitles the chat; the reminder switch sends togglePush; leaving quits and forgets the group. */
    @Test
    public void renameMuteAndLeave() throws Exception {
        settings("s32");
        Activity ui = app.current;
        Renamed renamed = new Renamed();
        EventBus.getDefault().register(renamed);
        app.tap("im_group_chat_ui_setting_name_layout");
        app.awaitNamed("SmallEditViewUI", 5000);
        backend.answer("/im/group/updateName", OK);
        app.type("ui_my_introduce_editText", "心内科二组").tap("ui_my_introduce_button_ok");
        app.current = ui;
        // the editor closed: the settings screen comes back to the front
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ui);
        app.settle(800);
        EventBus.getDefault().unregister(renamed);
        assertEquals("心内科二组", backend.last("/im/group/updateName").params.get("name"));
        assertEquals("心内科二组", ((TextView) app.view("im_group_chat_ui_name_value")).getText().toString());
        assertNotNull(renamed.got);
        assertEquals("s32", renamed.got.groupId);
        assertEquals("心内科二组", renamed.got.name);

        backend.answer("/im/group/togglePush", OK);
        ((CompoundButton) app.view("im_group_chat_ui_setting_messge_remind")).setChecked(true);
        app.settle(500);
        assertEquals("8", backend.last("/im/group/togglePush").params.get("act"));

        backend.answer("/im/group/quit", OK);
        app.tap("im_group_chat_ui_exit_multiple_chat");
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(800);
        assertEquals("1001", backend.last("/im/group/quit").params.get("toUserId"));
        assertNull(stored("s32"));
        assertTrue(ui.isFinishing());
    }

    /** What the open chats hear when the group is renamed. */
    public static class Renamed {
        public GroupSettingEvent got;

        public void onEventMainThread(GroupSettingEvent e) {
            got = e;
        }
    }
}
