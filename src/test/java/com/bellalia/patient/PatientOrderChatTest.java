package com.bellalia.patient;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class PatientOrderChatTest extends AppTest {

    /** P36: the Me tab's orders list handles a new order; its chat group's order type opens the patient chat. */
    @Test
    public void handleOrderOpensChat() throws Exception {
        BackendStandIn backend = Seeds.verified();
        backend.answer("/health/pack/order/findOrders", Seeds.ok("{\"total\":1,\"pageData\":[{\"orderId\":\"501\","
                + "\"userId\":\"2001\",\"patientName\":\"李华\",\"orderType\":\"1\",\"orderStatus\":1,\"packType\":1,"
                + "\"createTime\":\"1700000000000\",\"userVo\":{\"userId\":\"2001\",\"userName\":\"李华\"}}]}"));
        backend.answer("/health/pack/order/handelOrder", Seeds.ok("{\"msgGroupId\":\"g501\"}"));
        backend.answer("/health/pack/order/getOrderTypeByGid", Seeds.ok("{\"orderType\":\"1\"}"));
        AppDriver app = Seeds.login();
        app.tap("tab_me");
        app.tap("order_layout");
        app.awaitNamed("OrderALLActivity", 3000);
        app.settle(1000);
        ListView list = ((PullToRefreshListView) app.current.findViewById(
                app.current.getResources().getIdentifier("refreshlistview", "id", app.current.getPackageName())))
                .getRefreshableView();
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(app.current.getResources().getIdentifier("btn_handle", "id", app.current.getPackageName())).performClick();
        app.awaitNamed("Doctor2PatientChatActivity", 5000);
        BackendStandIn.Request handled = backend.last("/pack/order/handelOrder");
        assertEquals("501", handled.params.get("orderId"));
        assertEquals("g501", backend.last("/pack/order/getOrderTypeByGid").params.get("gid"));
        assertEquals("g501", app.current.getIntent().getStringExtra("intent_extra_group_id"));
        assertEquals("501", app.current.getIntent().getStringExtra("intent_extra_order_id"));
    }
}
