package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.http.bean.KnowledgeModel;
import com.bellalia.im.httppolling.activities.AppBaseChatActivity;
import com.bellalia.im.utils.ChatActivityUtilsV2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class ImChatTest extends ImTestBase {

    /**
     * Waits up to 5000 ms for the patient chat, then settles another 1200 ms so its opening loads
     * finish before the test acts. The cast relies on the awaited screen being app.current.
     */
    private AppBaseChatActivity openD2P(String gid) throws Exception {
        loginWith(group(gid, "李华", 1, "1_3", 3, order(1, 1, null)));
        ChatActivityUtilsV2.openUI(app.current, stored(gid));
        app.awaitNamed("Doctor2PatientChatActivity", 5000);
        app.settle(1200);
        return (AppBaseChatActivity) app.current;
    }

    /**
     * Resolves the resource id from its name at run time in the current activity's package.
     * getIdentifier returns 0 for an unknown name, and onPanelItemClick would then receive 0.
     */
    private int drawable(String name) {
        return app.current.getResources().getIdentifier(name, "drawable", app.current.getPackageName());
    }

    /** The screen a panel item starts (not followed). */
    private String panel(AppBaseChatActivity chat, String drawableName) {
        chat.onPanelItemClick(drawable(drawableName));
        // getNextStartedActivity removes the intent it returns from the queue, so consecutive
        // panel calls each see only the screen their own click started.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertNotNull(drawableName + " started nothing; toast " + ShadowToast.getTextOfLatestToast(), next);
        // The greedy pattern strips everything up to the last dot, so
        // ".ui.circle.CreateGroupActivity" becomes "CreateGroupActivity".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** I5: a knowledge card shared into a chat is sent there once the first poll has ended (bizType 51). */
    @Test
    public void sharedKnowledgeIsSent() throws Exception {
        // This group is stored without an order param, and the test expects it to open
        // Doctor2DoctorChatActivity, not the patient chat.
        loginWith(group("c1", "陈医生", 1, "3_3", 0, null));
        KnowledgeModel k = new KnowledgeModel();
        k.setId("k1");
        k.setTitle("高血压饮食");
        HashMap<String, Object> share = new HashMap<String, Object>();
        share.put("share_medical_knowledge", k);
        ChatActivityUtilsV2.openUIWithShare(app.current, "c1", share);
        app.awaitNamed("Doctor2DoctorChatActivity", 5000);
        // The 2000 ms settle leaves room for the first poll to end, since the share is only sent
        // after that.
        app.settle(2000);
        BackendStandIn.Request r = backend.last("/im/msg/send");
        assertNotNull("nothing sent", r);
        assertEquals("c1", r.params.get("gid"));
        // Both checks are plain substring tests on the param JSON, so "51" appearing anywhere in
        // it satisfies the second one.
        assertTrue(r.params.toString(), r.params.get("param").contains("高血压饮食") && r.params.get("param").contains("51"));
    }

    /** I5: a card shared into an order chat stored without its param is sent there once the param is fetched (im/group/param). */
    @Test
    public void sharedKnowledgeIsSentAfterParamFetch() throws Exception {
        // The stored group has a null param; the answer registered next supplies the order param
        // for c9, so the chat can only send once that fetch returns.
        loginWith(group("c9", "李华", 1, "1_3", 3, null));
        // Registered before the chat opens, so the fetch issued on opening already gets this
        // answer.
        backend.answer("/im/group/param", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":[{\"groupId\":\"c9\",\"bizStatus\":3,\"param\":"
                + JSONObject.toJSONString(order(1, 1, null)) + "}]}");
        KnowledgeModel k = new KnowledgeModel();
        k.setId("k1");
        k.setTitle("高血压饮食");
        HashMap<String, Object> share = new HashMap<String, Object>();
        share.put("share_medical_knowledge", k);
        ChatActivityUtilsV2.openUIWithShare(app.current, "c9", share);
        app.awaitNamed("Doctor2PatientChatActivity", 5000);
        app.settle(2000);
        BackendStandIn.Request r = backend.last("/im/msg/send");
        assertNotNull("nothing sent", r);
        assertEquals("c9", r.params.get("gid"));
        assertTrue(r.params.toString(), r.params.get("param").contains("高血压饮食"));
    }

    /** I7: typed text is sent to im/msg/send with the chat's gid; the input is cleared. */
    @Test
    public void sendText() throws Exception {
        openD2P("c2");
        app.type("chat_input", "按时服药").tap("chat_send_btn");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/im/msg/send");
        assertEquals("c2", r.params.get("gid"));
        assertEquals("按时服药", r.params.get("content"));
        // Params are compared as strings, so the text type is checked as "1", not 1.
        assertEquals("1", r.params.get("type"));
        assertEquals("", ((android.widget.EditText) app.view("chat_input")).getText().toString());
    }

    /** I7 error path: the server refuses the message → its resultMsg is toasted. */
    @Test
    public void sendRefusedToasts() throws Exception {
        openD2P("c3");
        // Registered after openD2P, so only this send meets the refusal. resultCode 0 carries the
        // message that the toast must show word for word.
        backend.answer("/im/msg/send", "{\"resultCode\":0,\"resultMsg\":\"会话已关闭\",\"data\":null}");
        app.type("chat_input", "在吗").tap("chat_send_btn");
        app.settle(1000);
        assertEquals("会话已关闭", ShadowToast.getTextOfLatestToast());
    }

    /** I7: a polled message of this chat appears in it. */
    @Test
    public void polledMessageShows() throws Exception {
        AppBaseChatActivity chat = openD2P("c4");
        JSONObject m = new JSONObject();
        m.put("msgId", "m1");
        m.put("groupId", "c4");
        m.put("fromUserId", "2001");
        m.put("type", 1);
        m.put("content", "医生我头晕");
        m.put("ts", 1700000200000L);
        // The message goes in the second argument of poll. pollImmediately then asks right away,
        // so the message can arrive within the 1500 ms settle.
        poll(null, arr(m), null);
        chat.pollImmediately();
        app.settle(1500);
        assertTrue(app.texts(), app.texts().contains("医生我头晕"));
    }

    /** I8, I9, I10, I13, I14, I15: the chat "+" panel items open their screens. */
    @Test
    public void panelItemsOpenTheirScreens() throws Exception {
        AppBaseChatActivity chat = openD2P("c5");
        assertEquals("MedicalAdviceActivity", panel(chat, "im_tool_patient_education_material_button_bg"));
        assertEquals("HealthCareMainActivity", panel(chat, "im_tool_healthcare_button_bg"));
        assertEquals("CreateGroupActivity", panel(chat, "im_referral_button_normal"));
        assertEquals("CheckProjectActivity", panel(chat, "im_tool_check_button_bg"));
        assertEquals("InterrogationListActivity", panel(chat, "wenzhenbiao_icon"));
        assertEquals("ArchiveMainUi", panel(chat, "im_tool_archive_icon_normal"));
        // For the drug item the test only requires that some screen was started; its class name is
        // not checked.
        chat.onPanelItemClick(drawable("im_tool_drug_recommend_button_bg"));
        assertNotNull("drug cart", shadowOf(chat).getNextStartedActivity());
    }

    /** I11: sending my card posts a type 14 card with my name (the panel never offers it). */
    @Test
    public void sendDoctorCard() throws Exception {
        AppBaseChatActivity chat = openD2P("c6");
        // The card item is clicked by its drawable id even though the panel does not list it. The
        // name 张明 in the param is the logged-in doctor's.
        chat.onPanelItemClick(drawable("im_tool_card_button_bg"));
        app.settle(800);
        BackendStandIn.Request r = backend.last("/im/msg/send");
        assertNotNull(r);
        assertEquals("14", r.params.get("type"));
        assertTrue(r.params.get("param"), r.params.get("param").contains("张明"));
    }

    /** I16: contact my assistant asks FIND_ASSIST_CHAT with my id. */
    @Test
    public void contactAssistant() throws Exception {
        AppBaseChatActivity chat = openD2P("c7");
        chat.contactAssist();
        app.settle(800);
        BackendStandIn.Request r = null;
        // The request is found by its params, not its path: the last request with a doctorId and
        // type "1" is kept.
        for (BackendStandIn.Request q : backend.requests()) if (q.params.containsKey("doctorId") && "1".equals(q.params.get("type"))) r = q;
        assertNotNull(backend.requests().toString(), r);
        // 1001 is the id of the logged-in doctor.
        assertEquals("1001", r.params.get("doctorId"));
    }
}
