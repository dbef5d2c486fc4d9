/*
 * Tests the Patient tab's order list and IM parts reached only by direct calls: archive search,
 * the secret-message countdown and server events that arrive by poll. Catcher is registered on the
 * default EventBus to catch the delete event the secret manager posts. rowTexts and collect
 * flatten a list row's visible TextViews into one string for substring checks. Waits that depend
 * on background work loop on app.settle(100) until the expected state appears or a deadline
 * passes, then assert, so a timeout still fails with a clear message.
 */
package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.fragments.DoctorFragment;
import com.bellalia.im.tool.chatgroup.OrderCgDataManager;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.dao.ImSecretTaskDao;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.event.SecretEvent;
import com.bellalia.imsdk.service.SecretManager;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** The order list of the Patient tab, and IM pieces nothing in the app starts: archive search, burn-after-reading, server events. */
public class ImEventsTest extends ImTestBase {

    /** Catches the burn-after-reading events the manager posts. */
    public static class Catcher {
        /**
         * Holds the last TYPE_DELETE event caught; it stays null until one arrives, which is what
         * the wait loop tests.
         */
        public SecretEvent deleted;

        /**
         * greenrobot EventBus finds this method by its name and calls it on the main thread;
         * events of any other type are ignored.
         */
        public void onEventMainThread(SecretEvent e) {
            if (e.type == SecretEvent.TYPE_DELETE) deleted = e;
        }
    }

    /**
     * Gives each visible TextView's text followed by '|' in depth-first order; a row showing "李华"
     * then "图文咨询" yields "李华|图文咨询|".
     */
    private static String rowTexts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A view that is not VISIBLE stops the walk for its whole subtree, so text inside a hidden
        // container is never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** I6: the Patient tab's order row pairs the patient chat with its assistant chat; tapping the patient opens the chat, long press deletes both. */
    @Test
    public void orderListPairsChats() throws Exception {
        JSONObject assist = group("a6", "助手", 1, "2_3", 3, order(1, 2, null));
        // The assistant group's unread count of 2 is what the row's second unread badge must show.
        assist.put("unreadCount", 2);
        loginWith(group("p6", "李华", 1, "1_3", 3, order(1, 2, null)), assist);
        // a certified doctor, as a status-1 login stores it
        UserSp.getInstance(app.current).setStatus("1");
        app.tap("tab_patient");
        app.settle(500);
        ListView lv = (ListView) app.view("patientSessionListView");
        // The two groups, patient and assistant, make up a single item in the order data manager.
        assertEquals(1, OrderCgDataManager.getInstance().getItems().size());
        // The order row is taken as the list's child view at index 1.
        View row = lv.getChildAt(1);
        String t = rowTexts(row);
        assertTrue(t, t.contains("图文咨询") && t.contains("李华") && t.contains("我的助手") && t.contains("患者李华"));
        TextView unread = (TextView) row.findViewById(R.id.tv_second_unread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());
        app.tap("v_major_container");
        app.awaitNamed("Doctor2PatientChatActivity", 5000);
        // The long press goes to the assistant half of the row kept from before the chat opened.
        row.findViewById(R.id.v_second_container).performLongClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(d);
        // Confirming must delete both stored groups and empty the manager, as the asserts after it
        // check.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(300);
        assertNull(stored("p6"));
        assertNull(stored("a6"));
        assertEquals(0, OrderCgDataManager.getInstance().getItems().size());
    }

    /** I40: Me → 我的档案 searches archives by the typed file name, with the token, and lists the server's answer. */
    @Test
    public void archiveSearchByName() throws Exception {
        loginWith();
        backend.answer("/health/archive/searchAll", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":[{\"fileId\":\"f1\",\"name\":\"血常规.pdf\"}]}");
        app.tap("tab_me").tap("my_files_layout");
        app.awaitNamed("ArchiveMainUi", 4000);
        app.type("archive_search_edit", "血常规");
        ((EditText) app.view("archive_search_edit")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle(800);
        assertEquals("血常规", backend.last("/archive/searchAll").params.get("fileNameKey"));
        // The search must carry the same access token the login stored.
        assertEquals(UserSp.getInstance(app.current).getAccessToken(""), backend.last("/archive/searchAll").params.get("access_token"));
        assertTrue(app.texts(), app.texts().contains("血常规.pdf"));
    }

    /** I41: a secret message's countdown ends in its deletion: the message and its task are gone and a delete event names it (nothing starts it). */
    @Test
    public void secretMessageBurnsAfterCountdown() throws Exception {
        loginWith();
        // Messages are stored per user, so the DAO is opened for the logged-in id 1001.
        ChatMessageDao msgs = new ChatMessageDao(app.current, "1001");
        ChatMessagePo m = new ChatMessagePo();
        m.msgId = "m41";
        m.groupId = "g41";
        m.content = "阅后即焚";
        msgs.save(m);
        Catcher c = new Catcher();
        // Registered before the task is added so no delete event is missed; the finally block
        // unregisters it even on failure, so it does not outlive this test.
        EventBus.getDefault().register(c);
        try {
            SecretManager sm = SecretManager.getManager("1001");
            // The task is only added here; the 1500 ms settle and the check after it show the
            // message stays while the countdown has not started.
            sm.addTask("m41", "g41", 1);
            app.settle(1500);
            assertNotNull("no countdown before it is read", msgs.queryByMsgId("m41"));
            sm.startCd("m41");
            // Waits up to 5 seconds in 100 ms settles until Catcher holds a delete event.
            long end = System.currentTimeMillis() + 5000;
            while (c.deleted == null && System.currentTimeMillis() < end) app.settle(100);
        } finally {
            EventBus.getDefault().unregister(c);
        }
        assertNotNull(c.deleted);
        assertEquals("m41", c.deleted.msgId);
        assertEquals("g41", c.deleted.groupId);
        assertNull(msgs.queryByMsgId("m41"));
        ImSecretTaskDao tasks = new ImSecretTaskDao("1001");
        // The task row may disappear after the event, so this waits up to 2 seconds for the task
        // table to empty.
        long end = System.currentTimeMillis() + 2000;
        while (!tasks.findAll().isEmpty() && System.currentTimeMillis() < end) app.settle(100);
        assertTrue(tasks.findAll().isEmpty());
    }

    /** I41: a stored secret message not yet read (its countdown never started) outlives the startup sweep, as the live check keeps it. */
    @Test
    public void unreadSecretMessageSurvivesStartup() throws Exception {
        loginWith();
        ChatMessageDao msgs = new ChatMessageDao(app.current, "1001");
        ChatMessagePo m = new ChatMessagePo();
        m.msgId = "m41u";
        m.groupId = "g41";
        m.content = "阅后即焚";
        msgs.save(m);
        ImSecretTaskDao tasks = new ImSecretTaskDao("1001");
        tasks.save(new com.bellalia.imsdk.db.po.ImSecretTask("m41u", "g41", 30, System.currentTimeMillis(), 0));
        // A manager built directly, not through getManager, so the sweep runs against this
        // instance's own taskMap.
        SecretManager sm = new SecretManager("1001");
        sm.clearOldTask();
        long end = System.currentTimeMillis() + 3000;
        while (!sm.taskMap.containsKey("m41u") && System.currentTimeMillis() < end) app.settle(100);
        assertNotNull(msgs.queryByMsgId("m41u"));
        assertTrue(tasks.findAll().stream().anyMatch(t -> "m41u".equals(t.msgId)));
        assertTrue(sm.taskMap.containsKey("m41u"));
    }

    /** I42: server events on poll: a deleted group is forgotten, an address-book change reloads the friends, a removed file record is reported (nothing starts it). */
    @Test
    public void serverEventsOnPoll() throws Exception {
        loginWith(group("g42", "心内科讨论组", 2, "3_3", 0, null));
        // Cleared first, so the assert further down shows that the poll set the flag.
        DoctorFragment.isRefresh = false;
        JSONObject del = new JSONObject();
        del.put("eventType", "12");
        del.put("param", JSONObject.parseObject("{\"groupId\":\"g42\"}"));
        JSONObject book = new JSONObject();
        book.put("eventType", "4");
        book.put("param", JSONObject.parseObject("{\"userId\":\"1002\"}"));
        JSONObject file = new JSONObject();
        file.put("eventType", "36");
        file.put("param", JSONObject.parseObject("{\"msgId\":\"m42\"}"));
        // All three events arrive in one poll answer.
        poll(null, null, arr(del, book, file));
        long end = System.currentTimeMillis() + 8000;
        while (backend.last("/archive/removeFileRecord") == null && System.currentTimeMillis() < end) app.settle(100);
        poll(null, null, null);
        assertNull(stored("g42"));
        assertTrue(DoctorFragment.isRefresh);
        boolean reload = false;
        // Scans every broadcast the application sent during the test, so a reload sent at any
        // point counts.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            reload |= "friend.refresh.action".equals(i.getAction());
        }
        assertTrue("friend list reload broadcast", reload);
        assertEquals("m42", backend.last("/archive/removeFileRecord").params.get("msgId"));
    }
}
