/*
 * Tests the patient profile screens and the order and settings screens reached from them. Each
 * test gets a backend from Seeds.verified(), logs in, starts a screen by intent, and waits for it
 * by name. It then checks both the visible text and the parameters of the last request sent to a
 * path. openProfile registers its replies before login, so the card's first loads find them; three
 * tests share it. deletePatient starts the settings screen for a result from the card and then
 * hands that result back by hand.
 */
package com.bellalia.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.im.entity.Friend;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PatientProfileTest extends AppTest {

    /**
     * The total is 3 while only two rows are listed. The first row, order 501 with orderType 2,
     * carries the msgGroupId that patientOrders expects in the detail intent.
     */
    private static final String ORDERS = Seeds.ok("{\"total\":3,\"pageCount\":1,\"pageData\":["
            + "{\"orderId\":501,\"orderType\":2,\"orderStatus\":3,\"patientName\":\"李华\",\"orderSession\":{\"msgGroupId\":\"g501\"}},"
            + "{\"orderId\":502,\"orderType\":1,\"orderStatus\":3,\"patientName\":\"李华\"}]}");

    private AppDriver openProfile(BackendStandIn backend) {
        backend.answer("/health/user/getContactInfo", Seeds.ok("{\"name\":\"李华\",\"sex\":1,\"age\":45,\"area\":\"广州\",\"tags\":[\"高血压\"]}"));
        backend.answer("/health/pack/order/history", ORDERS);
        AppDriver app = Seeds.login();
        // These extras reach the backend under other names: friendId goes out as userId on
        // getContactInfo, and ownerId as doctorId on order history.
        Intent i = Seeds.intent("patient.PatientPersonalDataActivity");
        i.putExtra("ownerId", "1001");
        i.putExtra("friendId", "2001");
        app.current.startActivity(i);
        // Waits up to 3000 ms for the card, then settles 800 ms so both loads have answered before
        // any assertion reads the text.
        app.awaitNamed("PatientPersonalDataActivity", 3000);
        app.settle(800);
        return app;
    }

    /** P6: a patient's card shows name, area, tags and the order count (started from a patient chat). */
    @Test
    public void profileCard() throws Exception {
        BackendStandIn backend = Seeds.verified();
        AppDriver app = openProfile(backend);
        String t = app.texts();
        // The "3" checked here is the order total from ORDERS.
        assertTrue(t, t.contains("李华") && t.contains("广州") && t.contains("高血压") && t.contains("3"));
        assertEquals("2001", backend.last("/user/getContactInfo").params.get("userId"));
        assertEquals("1001", backend.last("/pack/order/history").params.get("doctorId"));
    }

    /** P7: the orders row lists the patient's orders; a phone order opens its detail with the chat group. */
    @Test
    public void patientOrders() throws Exception {
        BackendStandIn backend = Seeds.verified();
        AppDriver app = openProfile(backend);
        app.tap("orders_layout");
        app.awaitNamed("PatientOrdersActivity", 3000);
        app.settle(800);
        // The orders screen asks for the history by the patient, the friendId passed to the card,
        // rather than by the doctor.
        assertEquals("2001", backend.last("/pack/order/history").params.get("userId"));
        ListView list = ((PullToRefreshListView) app.view("pull_refresh_order_list")).getRefreshableView();
        // Row 1 is the one that opens order 501, as the orderId check below confirms.
        Seeds.clickRow(app, list, 1);
        app.awaitNamed("OrderInfoDetailActivity", 3000);
        assertEquals("501", app.current.getIntent().getStringExtra("orderId"));
        assertEquals("g501", app.current.getIntent().getStringExtra("msgGroupId"));
    }

    /** P8: deleting the patient in the settings screen calls the server and hands delete_result back through the card. */
    @Test
    public void deletePatient() throws Exception {
        BackendStandIn backend = Seeds.verified();
        AppDriver app = openProfile(backend);
        // Kept because app.current moves to the settings screen, and the result must later be
        // delivered to this card.
        Activity card = app.current;
        Friend friend = new Friend();
        friend.setUserId("2001");
        friend.setOwnerId("1001");
        friend.setName("李华");
        Intent i = Seeds.intent("patient.PatientPersonalDataSetActivity");
        i.putExtra("friend", friend);
        card.startActivityForResult(i, 0);
        app.awaitNamed("PatientPersonalDataSetActivity", 3000);
        Activity set = app.current;
        app.tap("delete_btn");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button of the confirm dialog sends /friend/delete.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(1000);
        assertEquals("2001", backend.last("/friend/delete").params.get("toUserId"));
        assertTrue(set.isFinishing());
        Intent back = shadowOf(set).getResultIntent();
        assertEquals(1, back.getIntExtra("delete_result", 0));
        // Robolectric does not pass the settings screen's result back by itself. Feeding RESULT_OK
        // with delete_result 1 here lets the card finish and forward the same result to its own
        // caller.
        shadowOf(card).receiveResult(i, Activity.RESULT_OK, back);
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals(1, shadowOf(card).getResultIntent().getIntExtra("delete_result", 0));
    }

    /** P9: the older contacts list (nothing starts it) loads patients and opens a patient's card. */
    @Test
    public void olderContacts() throws Exception {
        BackendStandIn backend = Seeds.verified();
        AppDriver app = Seeds.login();
        app.current.startActivity(Seeds.intent("patient.PatientSortActivity"));
        app.awaitNamed("PatientSortActivity", 3000);
        app.settle(1000);
        // A getPatients request is recorded, which shows the list loads as soon as the screen
        // opens.
        assertTrue(backend.last("/doctor/getPatients") != null);
        assertTrue(app.texts(), app.texts().contains("李华"));
    }
}
