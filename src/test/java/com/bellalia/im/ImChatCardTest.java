/*
 * Exercises cards and links in the doctor-to-patient chat. It opens a chat for a stored group,
 * sends a picked service package, and taps cards or link messages that arrived by poll. Messages
 * are queued with poll and pulled in at once with pollImmediately, then located by msgId in the
 * chat list's adapter. Robolectric's shadowOf hands a picker's result back to the chat and reads
 * the activity the chat started. Two tests call the adapter's getView themselves to check row
 * reuse and which links carry the access token.
 */
package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.ui.me.ServicePackageActivity;
import com.bellalia.im.httppolling.activities.AppBaseChatActivity;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatMessagePo;

import org.junit.Test;

/** Cards in a chat: sending a service package, opening a tapped card. */
public class ImChatCardTest extends ImTestBase {

    private AppBaseChatActivity openD2P(String gid) throws Exception {
        // The group's order names 1001 as its creator, the doctorId a tapped card's screen is
        // later expected to carry.
        loginWith(group(gid, "李华", 1, "1_3", 3, order(1, 1, "\"orderCreatorId\":\"1001\"")));
        ChatActivityUtilsV2.openUI(app.current, stored(gid));
        app.awaitNamed("Doctor2PatientChatActivity", 5000);
        app.settle(1200);
        return (AppBaseChatActivity) app.current;
    }

    /** I12: a text package picked in ServicePackageActivity, opened as clickMyProduct does, is sent as a bizType 1 card (nothing starts it). */
    @Test
    public void servicePackageIsSent() throws Exception {
        AppBaseChatActivity chat = openD2P("p12");
        backend.answer("/health/pack/pack/query", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":["
                + "{\"id\":\"11\",\"packType\":1,\"status\":1,\"price\":\"5000\",\"timeLimit\":30}]}");
        Intent pick = new Intent(chat, ServicePackageActivity.class);
        // intent_extra_do_what 1 opens ServicePackageActivity to pick a package for the chat's gid
        // and userId, with request code 106.
        pick.putExtra("intent_extra_do_what", 1);
        pick.putExtra("gid", "p12");
        pick.putExtra("userId", "2001");
        chat.startActivityForResult(pick, 106);
        app.awaitNamed("ServicePackageActivity", 3000);
        app.settle(500);
        Activity picker = app.current;
        app.tap("graphic_consultation_layout");
        // Picking the text package must finish the picker with its result.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result by itself. receiveResult passes the picker's
        // result code and intent to the chat, which then sends the card.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.settle(800);
        BackendStandIn.Request r = backend.last("/im/msg/send");
        assertNotNull("nothing sent", r);
        assertEquals("p12", r.params.get("gid"));
        String param = r.params.get("param");
        // The sent card must carry bizType 1, the package id 11 as bizId, and the 图文咨询 title.
        assertTrue(param, param.contains("\"bizType\":\"1\"") && param.contains("\"bizId\":\"11\"") && param.contains("图文咨询"));
    }

    /** I17: a patient-course card (bizType 61) that came by poll opens PatientCourseActivity for the chat's patient when tapped. */
    @Test
    public void tappedCardOpensItsScreen() throws Exception {
        AppBaseChatActivity chat = openD2P("p17");
        JSONObject m = new JSONObject();
        m.put("msgId", "m17");
        m.put("groupId", "p17");
        m.put("fromUserId", "2001");
        // Type 14 with style 6 is a card message. Its bizParam bizType 61 routes the tap to
        // PatientCourseActivity.
        m.put("type", 14);
        m.put("param", "{\"style\":6,\"title\":\"病程记录\",\"bizParam\":{\"bizType\":\"61\",\"bizId\":\"r1\"}}");
        m.put("ts", 1700000200000L);
        poll(null, arr(m), null);
        // pollImmediately fetches the queued message now instead of waiting for the next poll.
        chat.pollImmediately();
        app.settle(1500);
        app.tap("chat_item_card");
        app.awaitNamed("PatientCourseActivity", 3000);
        // patientId is the card's sender 2001, and doctorId is the order creator 1001.
        assertEquals("2001", app.current.getIntent().getStringExtra("patientId"));
        assertEquals("1001", app.current.getIntent().getStringExtra("doctorId"));
    }

    /** I17: a link card (style 6, no bizParam) that came by poll opens its link in the web screen when tapped. */
    @Test
    public void tappedLinkCardOpensItsPage() throws Exception {
        AppBaseChatActivity chat = openD2P("p17w");
        String url = "http://" + com.bellalia.start.AppDriver.HOST + "/web/talk17.html";
        JSONObject m = new JSONObject();
        m.put("msgId", "m17w");
        m.put("groupId", "p17w");
        m.put("fromUserId", "2001");
        m.put("type", 14);
        m.put("param", "{\"style\":6,\"title\":\"高血压讲座\",\"url\":\"" + url + "\"}");
        m.put("ts", 1700000200000L);
        poll(null, arr(m), null);
        chat.pollImmediately();
        app.settle(1500);
        app.tap("chat_item_card");
        app.awaitNamed("WebActivity", 3000);
        // WebActivity gets the card's URL under an extra named WebActivity, not url.
        assertEquals(url, app.current.getIntent().getStringExtra("WebActivity"));
    }

    /** I17: a row that showed a link message and is reused for a plain text one opens nothing when its text is tapped. */
    @Test
    public void reusedRowForgetsTheLink() throws Exception {
        AppBaseChatActivity chat = openD2P("p17r");
        JSONObject link = new JSONObject();
        link.put("msgId", "m17l");
        link.put("groupId", "p17r");
        link.put("fromUserId", "2001");
        link.put("type", 10);
        link.put("param", "{\"text\":\"血压记录\",\"uri\":\"http://" + com.bellalia.start.AppDriver.HOST + "/web/bp.html?id=1\"}");
        link.put("ts", 1700000200000L);
        JSONObject text = new JSONObject();
        text.put("msgId", "m17t");
        text.put("groupId", "p17r");
        text.put("fromUserId", "2001");
        text.put("type", 1);
        text.put("content", "医生我头晕");
        text.put("ts", 1700000300000L);
        poll(null, arr(link, text), null);
        chat.pollImmediately();
        app.settle(1500);
        // The chat's ListView is the first child of chat_content_container.
        ListView list = (ListView) ((ViewGroup) app.view("chat_content_container")).getChildAt(0);
        ListAdapter a = list.getAdapter();
        int l = -1, t = -1;
        // Positions are found by msgId, so the test does not depend on the order the adapter uses.
        for (int i = 0; i < a.getCount(); i++) {
            String id = ((ChatMessagePo) a.getItem(i)).msgId;
            if ("m17l".equals(id)) l = i;
            if ("m17t".equals(id)) t = i;
        }
        // A fresh row is built for the link message. Passing it back as convertView for the text
        // message must return the same view, so the check runs on a reused row.
        View row = a.getView(l, null, list);
        assertSame(row, a.getView(t, row, list));
        TextView shown = (TextView) row.findViewById(com.bellalia.imsdk.R.id.chat_item_text);
        assertEquals("医生我头晕", shown.getText().toString());
        // performClick returns false when no click listener is set. Together with the row not
        // being clickable and no started activity, this shows the link's handler was dropped on
        // reuse.
        assertFalse("the text still opens the link", shown.performClick());
        assertFalse(shown.isClickable());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** I17: a tapped text-and-link message carries the doctor's token to the app's own server only, not to a link on another host. */
    @Test
    public void linkGetsTokenOnlyForOwnServer() throws Exception {
        AppBaseChatActivity chat = openD2P("p17k");
        // Two type-10 messages with the same text: one links to AppDriver.HOST, the other to
        // another host. The loop fills their shared fields.
        JSONObject own = new JSONObject(), other = new JSONObject();
        own.put("msgId", "m17k");
        other.put("msgId", "m17x");
        own.put("param", "{\"text\":\"血压记录\",\"uri\":\"http://" + com.bellalia.start.AppDriver.HOST + "/web/bp.html?id=1\"}");
        other.put("param", "{\"text\":\"血压记录\",\"uri\":\"http://example.org/bp.html?id=1\"}");
        for (JSONObject m : new JSONObject[] {own, other}) {
            m.put("groupId", "p17k");
            m.put("fromUserId", "2001");
            m.put("type", 10);
            m.put("ts", 1700000200000L);
        }
        poll(null, arr(own, other), null);
        chat.pollImmediately();
        app.settle(1500);
        ListView list = (ListView) ((ViewGroup) app.view("chat_content_container")).getChildAt(0);
        ListAdapter a = list.getAdapter();
        // The expected query fragment is built from the access token the app has stored for the
        // logged-in doctor.
        String token = "access_token=" + com.bellalia.dgroupdoctor.db.UserSp.getInstance(chat).getAccessToken("");
        int tapped = 0;
        for (int i = 0; i < a.getCount(); i++) {
            String id = ((ChatMessagePo) a.getItem(i)).msgId;
            if (!"m17k".equals(id) && !"m17x".equals(id)) continue;
            a.getView(i, null, list).findViewById(com.bellalia.imsdk.R.id.chat_item_text).performClick();
            String url = shadowOf(chat).getNextStartedActivity().getStringExtra("url");
            // The URL is the assertion message. The token must appear exactly when the tapped
            // message is the one linking to the app's own host.
            assertEquals(url, "m17k".equals(id), url.contains(token));
            tapped++;
        }
        // Two taps show that both messages were found in the adapter.
        assertEquals(2, tapped);
    }
}
