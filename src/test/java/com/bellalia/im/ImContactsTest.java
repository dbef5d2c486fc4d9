package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Observer;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.db.circle.UserTags;
import com.bellalia.dgroupdoctor.db.circle.UserTagsDao;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.bellalia.im.activities.SystemNotificationUI;
import com.bellalia.im.db.FriendDao;
import com.bellalia.projectshare.ui.BigEditViewUI;
import com.bellalia.projectshare.ui.ChooseItemUI;
import com.bellalia.projectshare.ui.FindUserUI;
import com.bellalia.projectshare.ui.UserTagManagerUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Friends, friend requests, notices, contact tags and the shared editor/picker screens. */
public class ImContactsTest extends ImTestBase {

    private static String ok(String data) {
        return "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":" + data + "}";
    }

    /** I33: a patient found by phone is shown on the add screen; adding applies for him and stores the friend. */
    @Test
    public void addFoundPatient() throws Exception {
        loginWith();
        backend.answer("/health/user/search", ok("{\"user\":{\"userId\":\"2005\",\"name\":\"赵敏\",\"userType\":1,\"sex\":2,\"age\":30,"
                + "\"telephone\":\"13900000005\",\"area\":\"北京\"}}"));
        FindUserUI.openUI(app.current, "查找患者", 1);
        app.awaitNamed("FindUserUI", 5000);
        app.type("ui_find_user_editText", "13900000005").tap("ui_find_user_ok");
        app.awaitNamed("AddFriendActivity", 5000);
        assertTrue(app.texts(), app.texts().contains("赵敏") && app.texts().contains("女,30"));
        backend.answer("/health/friend/applyAdd", ok("{\"userId\":\"2005\",\"name\":\"赵敏\",\"userType\":1}"));
        app.tap("add_to_data_btn");
        app.settle(800);
        assertEquals("2005", backend.last("/friend/applyAdd").params.get("toUserId"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(FriendDao.getInstance().getFriend("1001", "2005"));
        assertTrue(app.current.isFinishing());
    }

    /** I34: a doctor who wants verification gets a greeting: it is sent with the request, and the screen returns ok. */
    @Test
    public void sendGreetingWithRequest() throws Exception {
        loginWith();
        backend.answer("/health/group/doctor/getDoctorFriend", ok("{\"userId\":\"1009\",\"name\":\"郑医生\",\"userType\":3,\"settings\":{\"doctorVerify\":1}}"));
        backend.answer("/health/doctor/getIntro", ok("{\"introduction\":\"擅长冠心病\",\"expertise\":[]}"));
        DoctorInfoActivity.openUI(app.current, "1001", "1009", "notfriend");
        app.awaitNamed("DoctorInfoActivity", 5000);
        app.settle(800);
        app.tap("add_friend_btn");
        app.awaitNamed("SendHelloActivity", 5000);
        assertEquals("我是张明", ((TextView) app.view("request_edit")).getText().toString());
        backend.answer("/health/friend/applyAdd", ok("null"));
        app.type("request_edit", "我是张明，想加您为同行").tap("add_send_btn");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/friend/applyAdd");
        assertEquals("1009", r.params.get("toUserId"));
        assertEquals("我是张明，想加您为同行", r.params.get("applyMsg"));
        assertEquals("已发送验证请求", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(app.current).getResultCode());
        assertTrue(app.current.isFinishing());
    }

    /** I36: the verification notices are fetched for GROUP_0001 and listed by sender and text (nothing starts it). */
    @Test
    public void listVerificationNotices() throws Exception {
        loginWith();
        backend.answer("/im/msg/get", ok("{\"msgList\":[{\"type\":1,\"msgId\":\"n1\",\"ts\":1700000000000,"
                + "\"param\":{\"userId\":\"1006\",\"name\":\"吴医生\",\"content\":\"请求添加您为好友\"}}]}"));
        app.current.startActivity(new Intent(RuntimeEnvironment.getApplication(), SystemNotificationUI.class));
        app.awaitNamed("SystemNotificationUI", 5000);
        app.settle(800);
        assertEquals("GROUP_0001", backend.last("/im/msg/get").params.get("groupId"));
        assertTrue(app.texts(), app.texts().contains("吴医生") && app.texts().contains("请求添加您为好友"));
    }

    /** I37 (from P8's settings screen): a patient's tags load, a known tag is picked, and saving sends both, replaces the stored rows, returns them and shows them on the settings screen. */
    @Test
    public void editPatientTags() throws Exception {
        loginWith();
        UserTagsDao dao = DBManager.getInstance(app.current).getDaoSession().getUserTagsDao();
        UserTags old = new UserTags();
        old.setTagName("旧标签");
        old.setUserId("2001");
        old.setUserType("1");
        old.setSys("false");
        dao.insert(old);
        backend.answer("/health/user/getContactInfo", ok("{\"tags\":[\"高血压\"]}"));
        backend.answer("/health/doctor/getPatientTags", ok("[\"高血压\",\"糖尿病\"]"));
        com.bellalia.im.entity.Friend friend = new com.bellalia.im.entity.Friend();
        friend.setUserId("2001");
        friend.setUserType(1);
        app.current.startActivity(new Intent(app.current, com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataSetActivity.class).putExtra("friend", friend));
        app.awaitNamed("PatientPersonalDataSetActivity", 3000);
        app.tap("patient_personal_data_label_layout");
        app.awaitNamed("UserTagManagerUI", 5000);
        app.settle(800);
        tag((ViewGroup) app.view("alltag"), "糖尿病").performClick();
        // I37: the loaded tag and the picked one are drawn in the order they were added, the input after them
        app.settle(100);
        assertEquals("[高血压, 糖尿病, 输入新标签]", drawn((ViewGroup) app.view("usertag")).toString());
        // I37/P8: a typed tag is added by the keyboard's Done (the field is single-line), each after the last
        app.run("type flowLayout_tag_input 房颤\ndone flowLayout_tag_input\ntype flowLayout_tag_input 睡眠障碍\ndone flowLayout_tag_input");
        assertEquals("[高血压, 糖尿病, 房颤, 睡眠障碍, 输入新标签]", drawn((ViewGroup) app.view("usertag")).toString());
        assertApart((ViewGroup) app.view("usertag"));
        backend.answer("/health/doctor/updatePatientTag", ok("null"));
        Activity ui = app.current;
        app.tap("ui_usertag_manager_save");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/doctor/updatePatientTag");
        assertNotNull(backend.requests().toString(), r);
        assertEquals("2001", r.params.get("id"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("高血压,糖尿病,房颤,睡眠障碍", shadowOf(ui).getResultIntent().getStringExtra("tag_names"));
        List<String> rows = new ArrayList<>();
        for (UserTags t : dao.queryBuilder().where(UserTagsDao.Properties.UserId.eq("2001")).list()) rows.add(t.getTagName());
        assertEquals("[高血压, 糖尿病, 房颤, 睡眠障碍]", rows.toString());
        assertTrue(ui.isFinishing());
        app.back();
        assertEquals("高血压,糖尿病,房颤,睡眠障碍", ((TextView) app.view("patient_personal_data_label")).getText().toString());
    }

    /** I37: Done on an empty field adds no tag, and saving again after a refused save sends the typed tag once. */
    @Test
    public void editTagsSaveAgain() throws Exception {
        loginWith();
        backend.answer("/health/user/getContactInfo", ok("{\"tags\":[\"高血压\"]}"));
        UserTagManagerUI.openUI(app.current, 3, 1, "2001");
        app.awaitNamed("UserTagManagerUI", 5000);
        app.settle(800);
        Activity ui = app.current;
        app.done("flowLayout_tag_input");
        app.type("flowLayout_tag_input", "房颤");
        backend.answer("/health/doctor/updatePatientTag", "{\"resultCode\":0,\"resultMsg\":\"保存失败\",\"data\":null}");
        app.tap("ui_usertag_manager_save").settle(800);
        backend.answer("/health/doctor/updatePatientTag", ok("null"));
        app.tap("ui_usertag_manager_save").settle(800);
        assertEquals("高血压,房颤", shadowOf(ui).getResultIntent().getStringExtra("tag_names"));
    }

    /** The tags (and the input's hint) a user sees in this flow layout, left to right, row by row. */
    private static List<String> drawn(ViewGroup flow) {
        java.util.TreeMap<Integer, String> at = new java.util.TreeMap<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            View c = flow.getChildAt(i);
            TextView t = (TextView) c.findViewById(R.id.tag_text);
            if (t == null) t = (TextView) c.findViewById(R.id.flowLayout_tag_input);
            if (t == null || !com.bellalia.start.AppDriver.shown(t)) continue;
            String text = t.getText().length() > 0 ? t.getText().toString() : String.valueOf(t.getHint());
            at.put(c.getTop() * 10000 + c.getLeft(), text);
        }
        return new ArrayList<>(at.values());
    }

    /** P8: each tag in the flow layout shows the tag art, and a tag ends before the next one on its row begins. */
    private static void assertApart(ViewGroup flow) {
        android.graphics.Rect last = null;
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView t = (TextView) flow.getChildAt(i).findViewById(R.id.tag_text);
            if (t == null) continue;
            assertNotNull("tag " + t.getText() + " has no art", t.getBackground());
            android.graphics.Rect r = new android.graphics.Rect(0, 0, t.getWidth(), t.getHeight());
            flow.offsetDescendantRectToMyCoords(t, r);
            if (last != null && r.top < last.bottom) {
                assertTrue("tag " + t.getText() + " at x " + r.left + " touches the one before, ending at x " + last.right, r.left > last.right);
            }
            last = r;
        }
    }

    private static View tag(ViewGroup flow, String name) {
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView t = (TextView) flow.getChildAt(i).findViewById(R.id.tag_text);
            if (t != null && name.equals(t.getText().toString())) return flow.getChildAt(i);
        }
        throw new AssertionError("no tag " + name);
    }

    /** I39: the picker base lists the hospitals it asks for and hands the tapped one to its observers; the editor base shows its text. */
    @Test
    public void pickerAndEditorBases() throws Exception {
        loginWith();
        backend.answer("/health/base/getHospitals", ok("[{\"id\":\"h1\",\"name\":\"第一人民医院\",\"country\":1}]"));
        final Object[] got = new Object[2];
        Observer o = new Observer() {
            @Override
            public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
                got[0] = what;
                got[1] = dataObject;
            }
        };
        BaseActivity.mObserverUtil.addObserver(ChooseItemUI.class, o);
        ChooseItemUI.openUI(app.current, "选择医院", "p1");
        app.awaitNamed("ChooseItemUI", 5000);
        app.settle(800);
        assertEquals("p1", backend.last("/base/getHospitals").params.get("id"));
        assertTrue(app.texts(), app.texts().contains("选择医院") && app.texts().contains("第一人民医院"));
        app.tapRow("ui_choose_item_list_view", 0);
        BaseActivity.mObserverUtil.removeObserver(ChooseItemUI.class, o);
        assertEquals(ChooseItemUI.observer_msg_choose, got[0]);
        assertEquals("h1", ((ChooseItemUI.Item) got[1]).id);
        assertTrue(app.current.isFinishing());

        BigEditViewUI.openUI(app.current, "个人介绍", "擅长冠心病");
        app.awaitNamed("BigEditViewUI", 5000);
        assertTrue(app.texts(), app.texts().contains("个人介绍") && app.texts().contains("擅长冠心病"));
    }
}
