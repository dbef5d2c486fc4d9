package com.bellalia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.activity.VChatMemberActivity;
import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultAVActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultAVNewActivity;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.tencent.avsdk.activity.AvActivity;
import com.tencent.avsdk.activity.VideoIncomingActivity;
import com.tencent.avsdk.control.QavsdkControl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Free calls and video calls (Tencent and Agora stand-ins, driven through the app's own code). */
public class CircleVideoTest extends CircleTestBase {

    static final String MEMBERS = ok("{\"members\":[{\"id\":\"2001\",\"name\":\"李华\",\"role\":1,\"age\":\"45\",\"sex\":1},"
            + "{\"id\":\"1002\",\"name\":\"陈医生\",\"role\":3,\"title\":\"主任医师\",\"hospital\":\"第二医院\"}]}");

    @org.junit.Before
    public void resetCalls() throws Exception {
        AgoraVChatManager.getInstance().isInChat = false;
    }

    /** C32: the consultation's free-call list shows the patient and the doctors; a doctor row opens the call screen. */
    @Test
    public void c32_freeCallList() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/getMember", MEMBERS);
        Intent i = new Intent();
        i.putExtra("orderId", "o1");
        i.putExtra("msgId", "mg1");
        open(ConsultAVNewActivity.class, i);
        BackendStandIn.Request r = backend.last("/consultation/getMember");
        assertEquals("o1", r.params.get("orderId"));
        assertEquals("0", r.params.get("roleType"));
        ExpandableListView ex = (ExpandableListView) app.view("ex_view");
        assertTrue(app.texts(), app.texts().contains("李华") && app.texts().contains("陈医生"));
        int doctorGroup = ex.getExpandableListAdapter().getGroupCount() - 1;
        ((ExpandableListView.OnChildClickListener) app.current).onChildClick(ex, null, doctorGroup, 0, 0);
        app.awaitNamed("CallPatientActivity", 4000);
        assertEquals("1002", app.current.getIntent().getStringExtra("toUserId"));
    }

    /** The 1:1 conversation mg1 with 陈医生, as the IM part stores it. */
    private static void storeChat() {
        GroupInfo2Bean.Data chat = new GroupInfo2Bean.Data();
        chat.gid = "mg1";
        chat.gname = "陈医生";
        chat.bizType = "3_3";
        chat.userList = new GroupInfo2Bean.Data.UserInfo[]{new GroupInfo2Bean.Data.UserInfo("1001", "张明", ""),
                new GroupInfo2Bean.Data.UserInfo("1002", "陈医生", "")};
        new com.bellalia.imsdk.db.dao.ChatGroupDao().saveOldGroupInfo(chat);
    }

    private void toAvActivity() throws Exception {
        loginCertified();
        storeChat();
        backend.answer("/health/consultation/getMember", ok("{\"time\":0,\"doctor\":{\"name\":\"陈医生\",\"doctor\":{\"title\":\"主任医师\","
                + "\"departments\":\"心内科\",\"hospital\":\"第二医院\"}},\"patient\":{\"name\":\"李华\",\"sex\":\"1\",\"ageStr\":\"45\"}}"));
        backend.answer("/health/av/getSig", ok("\"sig-1001\""));
        Intent i = new Intent();
        i.putExtra("from", 1);
        i.putExtra("orderId", "o1");
        i.putExtra("roleType", "2");
        i.putExtra("msgId", "mg1");
        open(ConsultAVActivity.class, i);
        app.tap("send_consult");
        app.awaitNamed("AvActivity", 5000);
        app.settle(500);
    }

    /** C42: a video consult signs in to the AV service, enters a room and opens the call screen (nothing starts it). */
    @Test
    public void c42_startVideoConsult() throws Exception {
        toAvActivity();
        assertEquals("1001", backend.last("/av/getSig").params.get("userId"));
        assertTrue(com.tencent.avsdk.control.QavsdkControl.getInstance(app.current).isInRoom());
    }

    /** C43: hanging up before an answer cancels the invitation (event 22) and leaves the room. */
    @Test
    public void c43_hangUp() throws Exception {
        toAvActivity();
        Activity call = app.current;
        app.tap("qav_bottombar_hangup");
        app.settle(1000);
        BackendStandIn.Request r = backend.last("/im/event/send");
        assertEquals("22", r.params.get("eventType"));
        assertEquals("1002", r.params.get("toUserIds"));
        assertFalse(com.tencent.avsdk.control.QavsdkControl.getInstance(app.current).isInRoom());
        assertTrue(call.isFinishing());
    }

    /** C43: the call screen opened with no call set up (no AV context) closes without a crash. */
    @Test
    public void c43_noCallContext() throws Exception {
        loginCertified();
        Intent i = new Intent();
        i.putExtra("userId", "1002");
        i.putExtra("selfIdentifier", "1001");
        i.setClass(app.current, AvActivity.class);
        app.current.startActivity(i);
        app.settle(800);
        assertTrue(app.current instanceof AvActivity && app.current.isFinishing());
    }

    /** C43: when the callee hangs up a connected call, the caller posts the call's length to the conversation. */
    @Test
    public void c43_peerHangsUp() throws Exception {
        loginCertified();
        storeChat();
        QavsdkControl.getInstance(app.current).startContext("1001", "sig-1001");
        Intent i = new Intent();
        i.putExtra("isSender", true);
        i.putExtra("userId", "1002");
        i.putExtra("gid", "mg1");
        i.putExtra("selfIdentifier", "1001");
        open(AvActivity.class, i);
        for (String action : new String[]{"ENTER_ROOM", "EXIT_ROOM"}) {
            app.current.sendBroadcast(new Intent("com.tencent.avsdk.ACTION_" + action).setPackage(app.current.getPackageName()));
            app.settle(800);
        }
        BackendStandIn.Request r = backend.last("/im/msg/send");
        assertEquals("mg1", r.params.get("gid"));
        assertTrue(r.params.get("content"), r.params.get("content").startsWith("本次视频通话时长"));
    }

    private void toIncoming() throws Exception {
        loginCertified();
        storeChat();
        Intent i = new Intent();
        i.putExtra("gid", "mg1");
        i.putExtra("roomId", 123456);
        i.putExtra("fromUserId", "1002");
        open(VideoIncomingActivity.class, i);
    }

    /** C44: refusing an incoming call tells the caller of the conversation (event 21) and closes (nothing starts it). */
    @Test
    public void c44_refuseIncoming() throws Exception {
        toIncoming();
        Activity ring = app.current;
        app.tap("refuse_video_call");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/im/event/send");
        assertEquals("21", r.params.get("eventType"));
        assertEquals("1002", r.params.get("toUserIds"));
        assertTrue(ring.isFinishing());
    }

    /** C44: answering signs in, enters the caller's room and opens the call screen with the caller. */
    @Test
    public void c44_answerIncoming() throws Exception {
        toIncoming();
        backend.answer("/health/av/getSig", ok("\"sig-1001\""));
        app.tap("receive_video_call");
        app.awaitNamed("AvActivity", 5000);
        assertEquals("1002", app.current.getIntent().getStringExtra("userId"));
        assertEquals(123456, app.current.getIntent().getIntExtra("relationId", 0));
    }

    /** C44: answering when the sign server sends a page that is not JSON shows the network error. */
    @Test
    public void c44_answerUnreadableSign() throws Exception {
        toIncoming();
        backend.answer("/health/av/getSig", "<html>502 Bad Gateway</html>");
        app.tap("receive_video_call").settle(800);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /** C45: an Agora call: pick members, the call opens and invites them (event 30); ending it leaves the call. */
    @Test
    public void c45_agoraCall() throws Exception {
        loginCertified();
        ArrayList<GroupInfo2Bean.Data.UserInfo> members = new ArrayList<>();
        members.add(new GroupInfo2Bean.Data.UserInfo("1001", "张明", ""));
        members.add(new GroupInfo2Bean.Data.UserInfo("1002", "陈医生", ""));
        Intent i = new Intent();
        i.putExtra("memberList", members);
        i.putExtra("intent_extra_group_id", "g-chat");
        open(VChatMemberActivity.class, i);
        app.tap("btn_start");
        assertEquals("请选择成员", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((ListView) app.view("member_list")).setItemChecked(0, true);
        app.tap("btn_start");
        app.awaitNamed("AgoraVChatActivity", 4000);
        app.settle(800);
        assertTrue(AgoraVChatManager.getInstance().isInChat);
        BackendStandIn.Request r = backend.last("/im/event/send");
        assertEquals("30", r.params.get("eventType"));
        assertEquals("1002|", r.params.get("toUserIds"));
        ((io.agora.openvcall.ui.AgoraVChatActivity) app.current).onEndCallClicked(null);
        app.settle(800);
        assertFalse(AgoraVChatManager.getInstance().isInChat);
    }
}
