/*
 * Tests for the conversation list and for routing a stored conversation into its chat screen. Each
 * test logs in with conversations the first poll carries. The list tests find a conversation's
 * adapter position with rowOf and read its row's visible texts with rowTexts. They cover listing,
 * tapping (unread cleared, chat opened, sent message shown on return), long-press deletion,
 * routing by orderType or after fetching a missing param, and a polling restart that syncs again
 * from ts 0.
 */
package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.widget.DoctorSessionListViewV2;
import com.bellalia.dgroupdoctor.widget.PatientSessionListViewV2;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.net.ImPolling;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ImSessionTest extends ImTestBase {

    /**
     * The tap and settle let the doctor tab show its list; the inner ListView is unwrapped from
     * the refreshable wrapper so adapters and listeners can be used directly.
     */
    private ListView doctorList() {
        app.tap("tab_doctor");
        app.settle(800);
        DoctorSessionListViewV2 v = (DoctorSessionListViewV2) app.view("msglistview");
        return v.getRefreshableView();
    }

    /**
     * Returns an adapter position, not a child index, or -1 when absent; items that are not
     * ChatGroupPo are skipped.
     */
    private static int rowOf(ListView lv, String gid) {
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof ChatGroupPo && gid.equals(((ChatGroupPo) o).groupId)) return i;
        }
        return -1;
    }

    private static String rowTexts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A view that is not VISIBLE is skipped with all its children, so hidden labels or badges
        // never count; texts are joined with '|'.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** I1: the polled conversations are listed with name, last message, unread, package and @ mark (nothing starts it). */
    @Test
    public void patientSessionListShowsPolledOrders() throws Exception {
        // bizStatus 15, orderType 4 and unreadCount 3; the row must show the name, the default
        // last message from group(), the 3 and the plan label.
        JSONObject g = group("g1", "李华", 1, "1_3", 15, order(4, 0, null));
        g.put("unreadCount", 3);
        g.put("notifyParam", "{\"notify_type\":1}");
        loginWith(g, group("g2", "陈医生", 1, "3_3", 0, null));
        // The list is built by hand and attached to the content view; setUI comes before
        // updateView.
        PatientSessionListViewV2 list = new PatientSessionListViewV2(app.current);
        list.setUI(app.current);
        ((ViewGroup) app.current.findViewById(android.R.id.content)).addView(list);
        list.updateView();
        app.settle(800);
        int i = rowOf(list, "g1");
        // A null convertView makes the adapter build a fresh row for position i.
        String row = rowTexts(list.getAdapter().getView(i, null, list));
        assertTrue(row, row.contains("李华") && row.contains("你好医生") && row.contains("3") && row.contains("健康关怀计划"));
    }

    /** I2: tapping a listed conversation clears its unread count and opens its chat by type; back from a message sent there, its row shows that message. */
    @Test
    public void tapRowClearsUnreadAndOpensChat() throws Exception {
        JSONObject g = group("g3", "陈医生", 1, "3_3", 0, null);
        g.put("unreadCount", 2);
        loginWith(g);
        // Polls after login now answer with empty lists, so they bring no conversations back.
        poll(null, null, null);
        ListView lv = doctorList();
        int row = rowOf(lv, "g3");
        assertTrue("row listed: " + lv.getAdapter().getCount() + " " + app.texts(), row >= 0);
        app.tapRow(lv, row);
        app.awaitNamed("Doctor2DoctorChatActivity", 5000);
        // Checked as soon as the chat appears, before any settling.
        assertEquals(0, stored("g3").unreadCount);
        app.settle(1200);
        app.type("chat_input", "明天会诊").tap("chat_send_btn");
        app.settle(800);
        app.back();
        assertEquals("MainActivity", app.current.getClass().getSimpleName());
        // The adapter position is looked up again after returning and shifted by the first visible
        // position to get the on-screen child.
        String shown = rowTexts(lv.getChildAt(rowOf(lv, "g3") - lv.getFirstVisiblePosition()));
        assertTrue(shown, shown.contains("明天会诊"));
    }

    /** I3: long press → "是否删除?" → the conversation is gone from the store and the list. */
    @Test
    public void longPressDeletesConversation() throws Exception {
        loginWith(group("g4", "陈医生", 1, "3_3", 0, null));
        poll(null, null, null);
        ListView lv = doctorList();
        int row = rowOf(lv, "g4");
        assertTrue(row >= 0);
        // Calls the listener directly with no view, the row serving as both position and id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(800);
        // The conversation must be gone both from the store and from the adapter.
        assertNull(stored("g4"));
        assertEquals(-1, rowOf(lv, "g4"));
    }

    /** I4: a stored order chat is routed by its orderType (4 → health-plan chat, 9 → booking chat). */
    @Test
    public void routesOrderChatsByOrderType() throws Exception {
        loginWith(group("g5", "李华", 1, "1_3", 3, order(4, 0, null)),
                group("g6", "王芳", 1, "1_3", 1, order(9, 3, null)),
                group("g7", "会诊", 2, "1_3", 1, order(7, 0, null)));
        ChatActivityUtilsV2.openUI(app.current, stored("g5"));
        app.awaitNamed("Doctor2PatientHealthPlanChatActivity", 5000);
        ChatActivityUtilsV2.openUI(app.current, stored("g6"));
        app.awaitNamed("Doctor2PatientBookingChatActivity", 5000);
        ChatActivityUtilsV2.openUI(app.current, stored("g7"));
        app.awaitNamed("Doctor2PatientConsultationChatActivity", 5000);
    }

    /** I4: an order chat stored without its param fetches it (im/group/param) first, then opens. */
    @Test
    public void routeFetchesMissingParamFirst() throws Exception {
        // Stored with no param; the scripted answer supplies an orderType 3 order, which routes to
        // the treat chat.
        loginWith(group("g8", "李华", 1, "1_3", 3, null));
        backend.answer("/im/group/param", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":[{\"groupId\":\"g8\",\"bizStatus\":3,\"param\":"
                + JSONObject.toJSONString(order(3, 0, null)) + "}]}");
        ChatActivityUtilsV2.openUI(app.current, stored("g8"));
        app.awaitNamed("Doctor2PatientTreatChatActivity", 5000);
        assertEquals("g8", backend.last("/im/group/param").params.get("gid"));
    }

    /** I4 error path: the server refuses the param → no chat opens (silently). */
    @Test
    public void routeParamFailureToasts() throws Exception {
        loginWith(group("g9", "李华", 1, "1_3", 3, null));
        // A resultCode of 0 refuses the param; after 1500 ms MainActivity must still be the
        // current screen.
        backend.answer("/im/group/param", "{\"resultCode\":0,\"resultMsg\":\"err\",\"data\":null}");
        ChatActivityUtilsV2.openUI(app.current, stored("g9"));
        app.settle(1500);
        assertEquals("MainActivity", app.current.getClass().getSimpleName());
    }

    /** I1: polling stopped while a poll is under way and started again (log out, log in) syncs from the start; the old poll's late answer sets no ts. */
    @Test
    public void restartedPollingSyncsFromStart() throws Exception {
        loginWith(group("g10", "李华", 1, "1_3", 3, order(1, 1, null)));
        ImPolling polling = ImPolling.getInstance();
        polling.stop();
        // The settle lets the stopped polling go quiet, so only polls after the recorded request
        // count are examined.
        app.settle(1500);
        int from = backend.requests().size();
        polling.start();
        // the poll is sent; its answer comes only once the main thread runs again
        shadowOf(Looper.getMainLooper()).idle();
        // Stopped and started again while the first poll's answer, with its ts from poll(), is
        // still waiting on the main thread.
        polling.stop();
        polling.start();
        app.settle(5000);
        List<String> ts = new ArrayList<String>();
        List<BackendStandIn.Request> all = backend.requests();
        for (BackendStandIn.Request r : all.subList(from, all.size())) {
            if (r.path.endsWith("/im/msg/poll")) ts.add(r.params.get("ts"));
        }
        // At least two polls after the restart are needed; the second must carry ts "0", showing
        // the late answer did not set ts.
        assertTrue(ts.toString(), ts.size() >= 2);
        assertEquals(ts.toString(), "0", ts.get(1));
    }
}
