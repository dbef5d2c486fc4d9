/*
 * Robolectric tests drive the medicine screens through AppDriver while a BackendStandIn answers
 * chosen endpoints with set JSON and records each request, and every test checks both what a
 * screen shows and the parameters it sent. The static helpers build the shared steps. openChat
 * logs in, answers the poll with one conversation and waits until that conversation is stored
 * before opening its chat. tapPrescriptionMessage then feeds a type 8 message into that chat and
 * taps its card. sendRecommendedDrug runs the drug-recommend screens from the open chat. returnTo
 * hands a finished screen's result to its caller by hand and makes the caller current again.
 */
package com.bellalia.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.mediecinelibraryrealize.activity.AddNewAddressActivity;
import com.bellalia.mediecinelibraryrealize.activity.ChoiceAddressActivity;
import com.bellalia.mediecinelibraryrealize.activity.ConfirmOrderActivity;
import com.bellalia.mediecinelibraryrealize.activity.MediecDetialActivity;
import com.bellalia.mediecinelibraryrealize.activity.OrderSuccActivity;
import com.bellalia.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * SEED, tapIn, textIn, above and shown come from MedicineTestBase.
 */
public class OrderFlowTest extends MedicineTestBase {

    /** M17: the chat's prescription message opens the prescription with its doctor and drugs. */
    @Test
    public void prescriptionMessageOpensDetail() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // The recipe's only drug is flagged outOfStore here, which is what puts the out-of-stock
        // badge on its row, checked below.
        backend.answer("/drug/recipe/getRecipeById", PrescriptionTest.RECIPE.replace("\"doseDays\":5", "\"doseDays\":5,\"outOfStore\":true"));
        AppDriver app = openChat(backend);
        tapPrescriptionMessage(app, backend);
        app.await(MediecDetialActivity.class, 5000);
        app.settle(800);
        // The id r1 and the Patientid 2001 checked next come from the bizParam of the message
        // built in tapPrescriptionMessage.
        assertEquals("r1", backend.last("/drug/recipe/getRecipeById").params.get("id"));
        assertEquals("2001", app.current.getIntent().getStringExtra("Patientid"));
        String texts = app.texts();
        assertTrue(texts, texts.contains("李华"));
        assertTrue(texts, texts.contains("阿莫西林胶囊"));
        assertTrue(texts, texts.contains("药品清单（1）"));
        above(app, "drug_list_tip_layout", "lvMediec"); // M17: the heading stands above the drugs it counts
        assertEquals("缺货", textIn(app, PrescriptionTest.row(app, "lvMediec"), "empty_rep_tv")); // M17: an out-of-stock drug's badge
    }

    /** M18, M22, M23: order at a pharmacy for delivery, add an address as the default, back from the list, confirm; the order carries it. */
    @Test
    public void orderDeliveredToNewAddress() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/recipe/getRecipeById", PrescriptionTest.RECIPE);
        // shops(0) gives one pharmacy, s1, with order status 0, whose order_txt leads to
        // ConfirmOrderActivity.
        backend.answer("/drug/drugStore/getRecommendDrugStores", PrescriptionTest.shops(0));
        backend.answer("/drug/drugStore/getRecommendDrugStore", PrescriptionTest.SHOP);
        // In these address replies type 2 marks the default address; later replies demote an
        // address by changing it to type 1.
        backend.answer("/drug/address/getDefaultAddress", "{\"resultCode\":\"1\",\"resultMsg\":\"\",\"data\":" + ADDRESS_HOME + "}");
        AppDriver app = PrescriptionTest.openRecipe(null);
        PrescriptionTest.pull(app);
        assertEquals("r1", backend.last("/drug/drugStore/getRecommendDrugStores").params.get("recipeId"));
        tapIn(app, PrescriptionTest.row(app, "lvDrugShop"), "order_txt");
        ConfirmOrderActivity confirm = app.await(ConfirmOrderActivity.class, 5000);
        app.settle(800);
        assertEquals("s1", backend.last("/drug/drugStore/getRecommendDrugStore").params.get("drugStoreId"));

        app.tap("get_drug_type_layout");
        // Choosing delivery in the pickup dialog makes the receiver line appear, filled from the
        // default address.
        assertTrue(PrescriptionTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "送药上门"));
        app.settle(200);
        assertTrue(app.texts(), app.texts().contains("收货人：张明"));

        // Answered before the tap so the list screen finds the reply on its first load.
        backend.answer("/drug/address/getAddressList", "{\"resultCode\":\"1\",\"resultMsg\":\"\",\"data\":[" + ADDRESS_HOME + "]}");
        app.tap("address_layout");
        ChoiceAddressActivity choice = app.await(ChoiceAddressActivity.class, 5000);
        app.settle(500);
        app.tap("add_address_btn");
        AddNewAddressActivity add = app.await(AddNewAddressActivity.class, 5000);
        app.type("name_et", "王芳").type("phone_et", "13800000002").type("detail_address_et", "宝安大道1号");
        // Marks the new address as default, then opens the region picker popup and accepts its
        // preset choice, whose region text is asserted next.
        app.tap("default_sbtn");
        app.tap("address_layout");
        android.widget.PopupWindow popup = shadowOf(app.current.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id(app, "btn_myinfo_sure")).performClick();
        assertEquals("广东省深圳市宝安区", ((android.widget.TextView) app.view("address_txt")).getText().toString());
        // Re-answered before saving, so the list's reload after the save shows the old address as
        // type 1 and the new one as the type 2 default.
        backend.answer("/drug/address/getAddressList", "{\"resultCode\":\"1\",\"resultMsg\":\"\",\"data\":[" + ADDRESS_HOME.replace("\"type\":2", "\"type\":1") + ","
                + "{\"id\":\"a2\",\"userId\":\"1001\",\"name\":\"王芳\",\"contactPhone\":\"13800000002\",\"areaProvince\":\"440000\","
                + "\"areaCity\":\"440300\",\"areaCounty\":\"440306\",\"address\":\"宝安大道1号\",\"type\":2}]}");
        app.tap("add_address_btn");
        app.settle(500);
        BackendStandIn.Request added = backend.last("/drug/address/addAddress");
        assertNotNull(backend.requests().toString(), added);
        assertEquals("王芳", added.params.get("name"));
        // The saved address's "code" is the same county code that the reloaded list reports for
        // it.
        assertEquals("440306", added.params.get("code"));
        // The add screen must have finished itself; its result is delivered to the list screen by
        // hand.
        returnTo(app, choice, add);
        app.settle(800);

        ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.view("listview")).getRefreshableView();
        // getCount includes header and footer views, so 3 is the two addresses plus one such view.
        assertEquals(3, list.getCount());
        app.back(); // M22: back leaves the list with its default address, 王芳 now
        // Back must land on the same ConfirmOrderActivity instance, not on a new one.
        assertEquals(confirm, app.current);
        assertTrue(app.texts(), app.texts().contains("收货人：王芳"));
        assertTrue(app.texts(), app.texts().contains("广东省深圳市宝安区宝安大道1号"));

        app.tap("confirm_btn");
        app.await(OrderSuccActivity.class, 5000);
        BackendStandIn.Request commit = backend.last("/drug/order/commitOrder");
        assertEquals("r1", commit.params.get("recipeId"));
        assertEquals("s1", commit.params.get("drugStoreId"));
        // The committed deliveryType is 2 after delivery was chosen in the dialog.
        assertEquals("2", commit.params.get("deliveryType"));
        assertEquals("王芳", commit.params.get("name"));
        assertEquals("440306", commit.params.get("areaCounty"));
        // d1 is the recipe detail id that SHOP's goodsList links through recipeDetailId.
        assertEquals("d1", commit.params.get("detailId"));
    }

    /** M29: the chat's drug recommendation runs to its result: a drug searched and added to the box is sent as a type 8 message. */
    @Test
    public void recommendedDrugsAreSentToChat() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = openChat(backend);
        sendRecommendedDrug(app, backend);
        BackendStandIn.Request sent = backend.last("/im/msg/send");
        // m1 is the group that openChat set up, so the card goes to that conversation.
        assertEquals("m1", sent.params.get("gid"));
        assertEquals("8", sent.params.get("type"));
        assertTrue(sent.params.get("param"), sent.params.get("param").contains("阿莫西林胶囊"));
        assertTrue(sent.params.get("param"), sent.params.get("param").contains("x1"));
    }

    /**
     * In the open chat with 李华 (order o1): recommend drug, add 阿莫西林胶囊 to the box, 确定 (the prescription
     * is created as r9); returns the chat's list once the card is sent.
     */
    static ListView sendRecommendedDrug(AppDriver app, BackendStandIn backend) {
        // One searchable goods, g1. resultCode is a number here, not a string as in the drug
        // replies.
        backend.answer("/drug/goods/searchGoods", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"pageData\":[{\"id\":\"g1\",\"title\":\"阿莫西林胶囊\","
                + "\"specification\":\"0.25g\",\"packSpecification\":\"24粒\",\"manufacturer\":\"华北制药\",\"imageUrl\":\"/g1.png\",\"valid\":0}]}}");
        // addRecipe answers with r9 as the id of the new prescription.
        backend.answer("/drug/recipe/addRecipe", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":\"r9\"}");
        com.bellalia.im.httppolling.activities.AppBaseChatActivity chat = (com.bellalia.im.httppolling.activities.AppBaseChatActivity) app.current;
        // The tool panel is driven directly with the drug-recommend button's drawable resource id,
        // looked up by name at run time.
        chat.onPanelItemClick(app.current.getResources().getIdentifier("im_tool_drug_recommend_button_bg", "drawable", app.current.getPackageName()));
        app.awaitNamed("PreparedMedieActivity", 5000);
        Activity box = app.current;
        // o1 comes from the orderId in the conversation param that openChat set.
        assertEquals("o1", box.getIntent().getStringExtra("orderId"));
        app.tap("mediec_title_right_txt");
        app.awaitNamed("ChoiceMedicineActivity", 5000);
        app.settle(500);
        assertNotNull(backend.requests().toString(), backend.last("/drug/goods/searchGoods"));
        ListView list = (ListView) app.view("lv_medicine");
        // Taps the add button on the first drawn row of the search results.
        tapIn(app, shown(list.getChildAt(0), "lv_medicine row 0"), "tv_add");
        Activity choice = app.current;
        app.tap("btn_done");
        // btn_done must finish the choice screen; its result goes back to the box, which then
        // lists the drug.
        returnTo(app, box, choice);
        assertTrue(app.texts(), app.texts().contains("阿莫西林胶囊"));
        app.tap("btn_confirm");
        app.settle(800);
        // Confirming finishes the box screen, so the driver is pointed back at the chat by hand
        // before it settles.
        assertTrue(box.isFinishing());
        app.current = chat;
        app.settle(800);
        assertNotNull(backend.requests().toString(), backend.last("/im/msg/send"));
        // Same lookup as in tapPrescriptionMessage: the message list is the first child of
        // chat_content_container.
        return (ListView) ((android.view.ViewGroup) chat.findViewById(id(app, "chat_content_container"))).getChildAt(0);
    }

    /** M23 rule: back from the address list with no default address still leaves it (the order keeps its address). */
    @Test
    public void addressListWithoutDefaultCanBeLeft() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // The only address is type 1, so the list has no default.
        backend.answer("/drug/address/getAddressList", "{\"resultCode\":\"1\",\"resultMsg\":\"\",\"data\":["
                + ADDRESS_HOME.replace("\"type\":2", "\"type\":1") + "]}");
        AppDriver app = new AppDriver().login();
        // Started for a result so the result code can be read from the shadow after back.
        app.current.startActivityForResult(new android.content.Intent(app.current, ChoiceAddressActivity.class), 1);
        ChoiceAddressActivity choice = app.await(ChoiceAddressActivity.class, 5000);
        app.settle(500);
        assertEquals("1001", backend.last("/drug/address/getAddressList").params.get("userId"));
        // The back key goes straight to onKeyDown; with no default address the screen must still
        // finish and report RESULT_CANCELED.
        choice.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choice).getResultCode());
    }

    /** M22, M23: an address kept without a district is listed with its province and city, and opens for editing. */
    @Test
    public void addressWithoutDistrictIsListedAndEdited() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // Dropping areaCounty leaves the address with only province and city, so the listed text
        // joins province, city and street.
        backend.answer("/drug/address/getAddressList", "{\"resultCode\":\"1\",\"resultMsg\":\"\",\"data\":["
                + ADDRESS_HOME.replace(",\"areaCounty\":\"110105\"", "") + "]}");
        AppDriver app = new AppDriver().login();
        app.current.startActivity(new android.content.Intent(app.current, ChoiceAddressActivity.class));
        app.await(ChoiceAddressActivity.class, 5000);
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("北京市北京市建国路1号"));
        ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.view("listview")).getRefreshableView();
        // The row index skips the header views, and the row is scrolled into view before its
        // right_layout is tapped.
        tapIn(app, shown(AppDriver.scrollTo(list.getChildAt(list.getHeaderViewsCount())), "listview row 0"), "right_layout");
        app.await(AddNewAddressActivity.class, 5000);
        app.settle(500);
        assertEquals("张明", ((android.widget.TextView) app.view("name_et")).getText().toString());
    }

    static final String ADDRESS_HOME = "{\"id\":\"a1\",\"userId\":\"1001\",\"name\":\"张明\",\"contactPhone\":\"13800000001\",\"areaProvince\":\"110000\","
            + "\"areaCity\":\"110100\",\"areaCounty\":\"110105\",\"address\":\"建国路1号\",\"type\":2}";

    /**
     * Resolves the id by name in app.current's package. getIdentifier returns 0 when no id has
     * that name.
     */
    static int id(AppDriver app, String name) {
        return app.current.getResources().getIdentifier(name, "id", app.current.getPackageName());
    }

    /** Hands a finished screen's result to the screen that started it for a result, as the system does. */
    static void returnTo(AppDriver app, Activity caller, Activity finished) {
        // Fails at once if the finished screen never called finish, since otherwise there is no
        // result to deliver.
        assertTrue(finished.getClass().getSimpleName() + " still open", finished.isFinishing());
        // The finished screen's own intent is passed so the shadow can match it to the request
        // that started it and call the caller's onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        app.current = caller;
        // Settles so any reload the caller starts from its result is answered before the test
        // reads the screen.
        app.settle(300);
    }

    /** Logs in with a conversation with patient 李华 (order o1) and opens its chat, as the session list does. */
    static AppDriver openChat(BackendStandIn backend) {
        com.alibaba.fastjson.JSONObject g = new com.alibaba.fastjson.JSONObject();
        g.put("groupId", "m1");
        g.put("name", "李华");
        g.put("type", 1);
        // The bizType, bizStatus and param values shape the chat that opens. Its orderId o1 and
        // patientId 2001 reappear in the screens that the chat leads to.
        g.put("bizType", "1_3");
        g.put("bizStatus", 3);
        g.put("param", "{\"orderId\":\"o1\",\"orderType\":1,\"packType\":1,\"patientId\":\"2001\",\"patientName\":\"李华\",\"price\":0}");
        g.put("lastMsgContent", "处方");
        g.put("updateStamp", 1700000000000L);
        g.put("groupUsers", "[{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},{\"id\":\"2001\",\"name\":\"李华\",\"userType\":1}]");
        // The poll answer carries only this group, with no messages or events, and a ts later than
        // the group's updateStamp.
        backend.answer("/im/msg/poll", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"ts\":1700000100000,\"groups\":[" + g.toJSONString()
                + "],\"msgs\":[],\"events\":[]}}");
        AppDriver app = new AppDriver().login();
        com.bellalia.imsdk.db.po.ChatGroupPo po = null;
        long end = System.currentTimeMillis() + 8000;
        while ((po = new com.bellalia.imsdk.db.dao.ChatGroupDao().queryForId("m1")) == null && System.currentTimeMillis() < end) app.settle(100);
        assertNotNull("conversation not stored", po);
        // Opens the stored conversation through the same utility the session list uses.
        com.bellalia.im.utils.ChatActivityUtilsV2.openUI(app.current, po);
        app.awaitNamed("Doctor2PatientChatActivity", 5000);
        app.settle(500);
        return app;
    }

    /** The patient sends a prescription message (type 8) into the open chat; the doctor taps it. */
    static void tapPrescriptionMessage(AppDriver app, BackendStandIn backend) {
        com.alibaba.fastjson.JSONObject m = new com.alibaba.fastjson.JSONObject();
        m.put("msgId", "x1");
        m.put("groupId", "m1");
        m.put("fromUserId", "2001");
        m.put("type", 8);
        m.put("content", "处方");
        m.put("ts", 1700000200000L);
        m.put("param", "{\"header\":\"处方单\",\"list\":[{\"title\":\"阿莫西林胶囊\"}],\"bizParam\":{\"orderID\":\"r1\",\"patientId\":\"2001\",\"patientName\":\"李华\"}}");
        Activity chat = app.current;
        // Replacing the poll answer makes the next poll deliver message x1, whose bizParam points
        // at recipe r1 and patient 2001.
        backend.answer("/im/msg/poll", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"ts\":1700000300000,\"groups\":[],\"msgs\":["
                + m.toJSONString() + "],\"events\":[]}}");
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) chat.findViewById(id(app, "chat_content_container"))).getChildAt(0);
        int at = -1;
        long end = System.currentTimeMillis() + 5000;
        // For at most 5 s, forces a poll and settles 300 ms per pass until x1 appears in the
        // adapter.
        while ((at = position(list, "x1")) < 0 && System.currentTimeMillis() < end) {
            ((com.bellalia.imsdk.activities.ChatActivityV2) chat).pollImmediately();
            app.settle(300);
        }
        assertTrue("the message is not in the chat", at >= 0);
        // The row is built fresh through getView for that position, with no convertView, because
        // the message may not be among the drawn children; its card must be visible before the
        // click.
        View card = list.getAdapter().getView(at, null, list).findViewById(id(app, "chat_item_card"));
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
    }

    private static int position(ListView list, String msgId) {
        // Linear scan by msgId. Each adapter item is cast to ChatMessagePo, so every item must be
        // one.
        for (int i = 0; i < list.getCount(); i++) {
            if (msgId.equals(((com.bellalia.imsdk.db.po.ChatMessagePo) list.getAdapter().getItem(i)).msgId)) return i;
        }
        // -1 means absent, including an empty list; the caller keeps polling until its deadline.
        return -1;
    }
}
