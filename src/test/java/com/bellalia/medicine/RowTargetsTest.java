/*
 * Checks list rows whose tap target is a container inside the row: an order row on the Me tab, a
 * prescription drug row, a purchase-reminder drug row and a home notification card. Each test
 * stubs the backend answers the screens need, logs in and reaches the list. It then taps the inner
 * container, not the row itself. Finally it checks the parameters of the last matching request and
 * the text now shown, or the dialog built by infoDialog.
 */
package com.bellalia.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.healthplanlibrary.HpTest;
import com.bellalia.mediecinelibraryrealize.activity.MedicineRemindActivity;
import com.bellalia.mediecinelibraryrealize.activity.MediecDetialActivity;
import com.bellalia.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rows whose click target is a container inside the row: the container holds the row and a tap on it opens the row's target. */
public class RowTargetsTest extends MedicineTestBase {

    /** The drug info dialog just shown: its title (the drug's name) and its text. */
    private static String infoDialog() {
        // This is Robolectric's most recent alert dialog; it is null when none has been shown, and
        // the assert then fails with a message instead of throwing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no drug info shown", d != null && d.isShowing());
        // The title and message are joined by one space, so callers test startsWith for the drug
        // name and contains for the maker.
        return shadowOf(d).getTitle() + " " + shadowOf(d).getMessage();
    }

    /** P37: a row of 我的订单 (Me tab) opens that order's detail, which loads the order. */
    @Test
    public void myOrderRowOpensOrderDetail() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // A one-order page with orderStatus 1; the detail screen is later expected to show it as
        // 待预约.
        backend.answer("/health/pack/order/findOrders", HpTest.ok("{\"total\":1,\"pageData\":[{\"orderId\":\"501\",\"userId\":\"2001\","
                + "\"patientName\":\"李华\",\"orderType\":\"1\",\"orderStatus\":1,\"packType\":1,\"createTime\":\"1700000000000\"}]}"));
        backend.answer("/health/pack/order/orderDetail", HpTest.ok("{\"orderId\":\"501\",\"orderType\":1,\"packType\":1,\"orderStatus\":1,"
                + "\"patientName\":\"李华\",\"doctors\":[]}"));
        AppDriver app = HpTest.login(backend, 1);
        app.tap("tab_me").tap("order_layout");
        app.awaitNamed("OrderALLActivity", 3000);
        app.settle(1000);
        // layout_detail is the container inside the order row; tapping it must open
        // OrderInfoDetailActivity.
        app.tap("layout_detail");
        app.awaitNamed("OrderInfoDetailActivity", 3000);
        app.settle(500);
        // The detail screen must ask for the tapped row's order, 501.
        assertEquals("501", backend.last("/pack/order/orderDetail").params.get("orderId"));
        assertTrue(app.texts(), app.texts().contains("李华") && app.texts().contains("待预约"));
    }

    /** M17: a drug row of the prescription opened from the chat shows that drug's info. */
    @Test
    public void prescriptionDrugRowShowsItsInfo() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/recipe/getRecipeById", PrescriptionTest.RECIPE);
        AppDriver app = OrderFlowTest.openChat(backend);
        OrderFlowTest.tapPrescriptionMessage(app, backend);
        app.await(MediecDetialActivity.class, 5000);
        app.settle(800);
        // name_layout is the tap target inside the drug row that PrescriptionTest.row finds in
        // lvMediec.
        tapIn(app, PrescriptionTest.row(app, "lvMediec"), "name_layout");
        String info = infoDialog();
        assertTrue(info, info.startsWith("阿莫西林胶囊") && info.contains("华北制药"));
    }

    /** M21 (purchase reminder, which nothing starts): a recommended drug's row loads and shows its goods detail; the labels shown carry their words. */
    @Test
    public void reminderDrugRowShowsGoodsDetail() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // The reminder has isOwn 0, and both it and its related goods g2 carry hasPoints "1" and
        // certState 9; these feed the five labels checked below.
        backend.answer("/drug/reminder/getReminder", HpTest.ok("{\"drugStoreId\":\"s1\",\"drugStoreName\":\"同仁堂药店\",\"goodsId\":\"g1\","
                + "\"title\":\"阿莫西林胶囊\",\"isOwn\":0,\"hasPoints\":\"1\",\"certState\":9,\"relevantGoods\":[{\"id\":\"g2\",\"title\":\"布洛芬缓释胶囊\",\"manufacturer\":\"中美史克\",\"price\":12.5,\"hasPoints\":\"1\",\"certState\":9}]}"));
        backend.answer("/drug/goods/getViewGoods", HpTest.ok("{\"id\":\"g2\",\"title\":\"布洛芬缓释胶囊\",\"manufacturer\":\"中美史克\",\"formText\":\"胶囊\"}"));
        AppDriver app = new AppDriver().login();
        // No screen starts the reminder, so the test launches it itself, in mode 2, for reminder
        // rm1.
        app.current.startActivity(new Intent(app.current, MedicineRemindActivity.class).putExtra("mode", 2).putExtra("reminderId", "rm1"));
        app.await(MedicineRemindActivity.class, 5000);
        app.settle(800);
        assertEquals("rm1", backend.last("/drug/reminder/getReminder").params.get("id"));
        android.view.View top = app.current.getWindow().getDecorView(), row = PrescriptionTest.row(app, "lvMedicine");
        // Five labels joined by single spaces: the top's empty_rep_tv, tvPoints and tvCert, then
        // the row's tvPoints and tvCert, expected as 缺货 积分 认证 积分 认证.
        assertEquals("缺货 积分 认证 积分 认证", textIn(app, top, "empty_rep_tv") + " " + textIn(app, top, "tvPoints") + " " + textIn(app, top, "tvCert")
                + " " + textIn(app, row, "tvPoints") + " " + textIn(app, row, "tvCert"));
        // vAll is the row's inner container; tapping it fetches goods g2, and the getViewGoods
        // answer fills the info dialog.
        tapIn(app, PrescriptionTest.row(app, "lvMedicine"), "vAll");
        app.settle(500);
        assertEquals("g2", backend.last("/drug/goods/getViewGoods").params.get("id"));
        String info = infoDialog();
        assertTrue(info, info.startsWith("布洛芬缓释胶囊") && info.contains("中美史克"));
    }

    /** K18: a notice in the home tab's notifications (GROUP_002) opens its target when tapped. */
    @Test
    public void homeNotificationOpensItsTarget() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        String url = "http://" + AppDriver.HOST + "/web/notice22.html";
        // The message is built as a JSON object, so the nested param string is escaped when it is
        // embedded in the poll answer.
        com.alibaba.fastjson.JSONObject m = new com.alibaba.fastjson.JSONObject();
        m.put("msgId", "n22");
        m.put("groupId", "GROUP_002");
        m.put("fromUserId", "0");
        m.put("type", 14);
        m.put("param", "{\"style\":6,\"title\":\"义诊活动\",\"url\":\"" + url + "\"}");
        m.put("ts", 1700000200000L);
        // The poll answer holds one group, GROUP_002, and that group's single message; its ts is
        // later than the message's.
        backend.answer("/im/msg/poll", HpTest.ok("{\"ts\":1700000300000,\"groups\":[{\"groupId\":\"GROUP_002\",\"name\":\"通知\",\"updateStamp\":1700000200000}],\"msgs\":[" + m.toJSONString() + "],\"events\":[]}"));
        AppDriver app = new AppDriver().login();
        app.tap("tv_notification");
        app.awaitNamed("HomeNotificationActivity", 5000);
        app.settle(1500);
        assertTrue(app.texts(), app.texts().contains("义诊活动"));
        app.tap("chat_item_card");
        app.awaitNamed("WebActivity", 3000);
        // WebActivity gets the notice's URL under the extra key "WebActivity".
        assertEquals(url, app.current.getIntent().getStringExtra("WebActivity"));
    }
}
