package com.bellalia.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.mediecinelibraryrealize.activity.ConfirmOrderActivity;
import com.bellalia.mediecinelibraryrealize.activity.MedicineRemindActivity;
import com.bellalia.mediecinelibraryrealize.activity.MediecDetialActivity;
import com.bellalia.mediecinelibraryrealize.activity.MediecOrderDetailActivity;
import com.bellalia.mediecinelibraryrealize.activity.OrderSuccActivity;
import com.bellalia.mediecinelibraryrealize.adapter.DrugDetailAdapter;
import com.bellalia.mediecinelibraryrealize.adapter.MediecConfirmAdapter;
import com.bellalia.mediecinelibraryrealize.adapter.MediecDetialAdapter;
import com.bellalia.mediecinelibraryrealize.entity.DrugDetailInfo;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealize.entity.RecomendsGoodsList;
import com.bellalia.start.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PrescriptionTest extends MedicineTestBase {

    static final String RECIPE = "{\"resultCode\":\"1\",\"resultMsg\":\"\",\"data\":{\"id\":\"r1\",\"type\":1,\"buyStatus\":0,"
            + "\"doctorId\":\"1002\",\"doctorName\":\"李华\",\"doctorTitle\":\"主任医师\",\"doctorHospital\":\"协和医院\",\"doctorDepartments\":\"内科\","
            + "\"recipeDetailList\":[{\"id\":\"d1\",\"goodsId\":\"g1\",\"goodsTitle\":\"阿莫西林胶囊\",\"goodsManufacturer\":\"华北制药\","
            + "\"goodsNumber\":2,\"periodNum\":1,\"periodUnit\":\"天\",\"periodTimes\":3,\"doseQuantity\":1,\"doseUnit\":\"粒\",\"doseMothod\":\"口服\",\"doseDays\":5}]}}";

    /** Pharmacies s1, s2, … (orders o1, o2, …), one per order status given. */
    static String shops(int... orderStatus) {
        String rows = "";
        for (int i = 0; i < orderStatus.length; i++) {
            rows += (i > 0 ? "," : "") + "{\"id\":\"s" + (i + 1) + "\",\"name\":\"同仁堂\","
                + "\"companyName\":\"同仁堂药店\",\"address\":\"东大街1号\",\"distance\":\"1.2km\",\"latitude\":39.9,\"longtitude\":116.4,"
                + "\"doorService\":\"1\",\"ownGoodsNum\":\"1\",\"existsPubAcct\":1,\"orderId\":\"o" + (i + 1) + "\",\"orderStatus\":" + orderStatus[i] + ",\"reason\":\"缺货\"}";
        }
        return "{\"resultCode\":\"1\",\"resultMsg\":\"\",\"data\":{\"total\":" + orderStatus.length + ",\"pageIndex\":0,\"pageData\":[" + rows + "]}}";
    }

    static final String SHOP = "{\"resultCode\":\"1\",\"resultMsg\":\"\",\"data\":{\"id\":\"s1\",\"companyName\":\"同仁堂药店\",\"address\":\"东大街1号\","
            + "\"doorService\":\"1\",\"contactPhone\":\"01088888888\",\"goodsList\":[{\"recipeDetailId\":\"d1\",\"goodsId\":\"g1\",\"title\":\"阿莫西林胶囊\",\"buyNumber\":2,\"isOwn\":1,\"valid\":0}]}}";

    /** Opens the prescription as the chat's prescription message does (DoctorImMsgHandler.onClickEightMsg). */
    static AppDriver openRecipe(String from) {
        return openRecipe(new AppDriver().login(), from);
    }

    static AppDriver openRecipe(AppDriver app, String from) {
        Intent intent = new Intent(app.current, MediecDetialActivity.class);
        intent.putExtra("recipe_id", "r1");
        intent.putExtra("Patientid", "2001");
        intent.putExtra("name", "王芳");
        if (from != null) intent.putExtra("from", from);
        app.current.startActivity(intent);
        app.await(MediecDetialActivity.class, 5000);
        app.settle(800);
        return app;
    }

    /** The shop list loads on a pull (a doctor's userType is not "1", so no location is asked for). */
    static void pull(AppDriver app) {
        ((PullToRefreshScrollView) app.view("refreshScrollView")).setRefreshing();
        app.settle(800);
    }

    /** The first row of the list as drawn, scrolled to, when a user can see it. */
    static View row(AppDriver app, String listId) {
        ListView lv = (ListView) app.view(listId);
        return shown(AppDriver.scrollTo(lv.getChildAt(0)), listId + " row 0");
    }

    static boolean clickText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
    /** M17 rules: "card" hides the doctor card; a refused load shows the server's message. */
    @Test
    public void cardHidesDoctorAndFailureShowsMessage() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/recipe/getRecipeById", RECIPE);
        AppDriver app = openRecipe("card");
        assertEquals(View.GONE, app.view("layout_info").getVisibility());
        assertTrue(app.texts().contains("阿莫西林胶囊"));

        backend.answer("/drug/recipe/getRecipeById", "{\"resultCode\":\"0\",\"resultMsg\":\"药方不存在\",\"data\":null}");
        app = openRecipe(app, null);
        assertEquals("药方不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, app.view("drug_list_tip_layout").getVisibility());
    }
    /** M17: a reminder's day count too long for a number asks for the days again instead of closing the screen. */
    @Test
    public void reminderDayCountTooLongAsksAgain() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        app.current.startActivity(new Intent(app.current, com.bellalia.mediecinelibraryrealize.activity.SetAlertActivity.class).putExtra("name", "阿莫西林胶囊").putExtra("goodsId", "g1"));
        app.await(com.bellalia.mediecinelibraryrealize.activity.SetAlertActivity.class, 5000);
        android.view.ViewGroup layout = (android.view.ViewGroup) app.view("mediec_info_layout");
        android.widget.EditText days = (android.widget.EditText) layout.getChildAt(layout.getChildCount() - 2);
        assertEquals("提醒天数", days.getHint().toString());
        days.setText("12345678901");
        app.tap("mediec_info_btn");
        assertEquals("请输入提醒天数", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("/drug/reminder/setDoseReminder"));
    }

    /** M17, M22, M24: a drug row bound again for a drug without a specification drops the previous drug's specification. */
    @Test
    public void reboundDrugRowDropsOldSpecification() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(app.current);
        MediceDetialResponse.Data.RecipeDetailList a = new MediceDetialResponse.Data.RecipeDetailList(), b = new MediceDetialResponse.Data.RecipeDetailList();
        a.goodsSpecification = "0.25g*24粒";
        a.goodsPackSpecification = b.goodsPackSpecification = "盒";
        MediecDetialAdapter recipe = new MediecDetialAdapter(app.current, new java.util.ArrayList<>(java.util.Arrays.asList(a, b)), 1) {
            public void onClickRemind(MediceDetialResponse.Data.RecipeDetailList data) {
            }
        };
        RecomendsGoodsList c = new RecomendsGoodsList(), d = new RecomendsGoodsList();
        c.specification = "0.25g*24粒";
        MediecConfirmAdapter order = new MediecConfirmAdapter(app.current);
        order.addData(java.util.Arrays.asList(c, d));
        DrugDetailInfo e = new DrugDetailInfo(), f = new DrugDetailInfo();
        e.setSpecification("0.25g*24粒");
        DrugDetailAdapter detail = new DrugDetailAdapter(app.current);
        detail.addData(java.util.Arrays.asList(e, f));
        for (android.widget.BaseAdapter adapter : new android.widget.BaseAdapter[]{recipe, order, detail}) {
            View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
            String num = ((android.widget.TextView) row.findViewById(app.current.getResources().getIdentifier("tvNum", "id", app.current.getPackageName()))).getText().toString();
            assertTrue(adapter.getClass().getName() + " shows " + num, !num.contains("0.25g"));
        }
    }

    /** M18: a shop-refused order (status 5) shows the reason, and cancelling it abandons the order. */
    @Test
    public void refusedOrderIsAbandoned() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/recipe/getRecipeById", RECIPE);
        backend.answer("/drug/drugStore/getRecommendDrugStores", shops(5));
        AppDriver app = openRecipe(null);
        pull(app);
        assertTrue(app.texts(), app.texts().contains("缺货"));
        tapIn(app, row(app, "lvDrugShop"), "order_txt");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        clickText(dialog.getWindow().getDecorView(), "确定");
        app.settle(800);
        assertEquals("o1", backend.last("/drug/order/abandonOrder").params.get("id"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    /** M24: a placed order's row (the second pharmacy, below the first) opens the order detail, which loads the order. */
    @Test
    public void orderedPharmacyOpensOrderDetail() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/recipe/getRecipeById", RECIPE);
        backend.answer("/drug/drugStore/getRecommendDrugStores", shops(0, 1));
        backend.answer("/drug/order/getOrderDetail", "{\"resultCode\":\"1\",\"resultMsg\":\"\",\"data\":{\"id\":\"o1\",\"orderNo\":\"NO20260001\",\"status\":1,\"serverTime\":\"1700000600000\",\"createTime\":\"1700000000000\","
                + "\"salesOrderId\":\"NO20260001\",\"deliveryType\":1,\"drugStoreName\":\"同仁堂药店\"}}");
        AppDriver app = openRecipe(null);
        pull(app);
        assertTrue(app.texts(), app.texts().contains("取消订单") && app.texts().contains("推荐药店"));
        above(app, "recommend_shop_str_txt", "lvDrugShop"); // M17: 推荐药店 stands above the pharmacies
        app.tapRow("lvDrugShop", 1);
        app.await(MediecOrderDetailActivity.class, 5000);
        app.settle(800);
        assertEquals("o2", backend.last("/drug/order/getOrderDetail").params.get("id"));
        app.report();
    }

    /** M21, M22 from M18: an unordered pharmacy's row opens its detail; 确定 below its drug list places the order (its first drug out of stock, with points and certified). */
    @Test
    public void pharmacyRowOpensShopDetail() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/recipe/getRecipeById", RECIPE);
        backend.answer("/drug/drugStore/getRecommendDrugStores", shops(0));
        String drug = SHOP.substring(SHOP.indexOf("{\"recipeDetailId"), SHOP.indexOf("]}}"));
        String flagged = drug.replace("\"isOwn\":1", "\"isOwn\":0,\"hasPoints\":1,\"isCert\":\"9\"");
        backend.answer("/drug/drugStore/getRecommendDrugStore", SHOP.replace(drug, flagged + "," + drug + "," + drug + "," + drug));
        AppDriver app = openRecipe(null);
        pull(app);
        app.tapRow("lvDrugShop", 0);
        app.await(MedicineRemindActivity.class, 5000);
        app.settle(800);
        assertEquals("s1", backend.last("/drug/drugStore/getRecommendDrugStore").params.get("drugStoreId"));
        assertTrue(app.texts(), app.texts().contains("同仁堂药店") && app.texts().contains("我的药品清单"));
        above(app, "tvState", "lvMedicine"); // M21: the shop's state and 我的药品清单 stand above the drugs
        above(app, "tvMedicineTop", "lvMedicine");
        View drugRow = row(app, "lvMedicine");
        assertEquals("缺货 积分 认证", textIn(app, drugRow, "empty_rep_tv") + " " + textIn(app, drugRow, "tvPoints") + " " + textIn(app, drugRow, "tvCert"));
        assertEquals(app.texts(), 1, app.texts().split("缺货", -1).length - 1); // the shop itself shows no badge, only its flagged drug
        app.tap("confirm_btn");
        app.await(ConfirmOrderActivity.class, 5000);
        app.settle(800);
        assertEquals("缺货", textIn(app, row(app, "lvMediec"), "empty_rep_tv")); // M22: the out-of-stock drug's badge
        assertEquals("阿莫西林胶囊", textIn(app, row(app, "lvMediec"), "tvName")); // M22: the order names its drug
        app.tap("confirm_btn");
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")); // 部分药品库存不足 asks first
        app.await(OrderSuccActivity.class, 5000);
        assertEquals("s1", backend.last("/drug/order/commitOrder").params.get("drugStoreId"));
        assertEquals("r1", backend.last("/drug/order/commitOrder").params.get("recipeId"));
    }

    /** A reply that is no JSON, as a failing gateway gives: the request fails. */
    static final String BAD_GATEWAY = "<html>502 Bad Gateway</html>";

    /** M18: a failed pull on the pharmacies releases the pull, and the screen stays. */
    @Test
    public void failedPullReleasesPharmacies() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/recipe/getRecipeById", RECIPE);
        backend.answer("/drug/drugStore/getRecommendDrugStores", BAD_GATEWAY);
        AppDriver app = openRecipe(null);
        pull(app);
        assertTrue(app.current instanceof MediecDetialActivity);
        assertTrue(!((PullToRefreshScrollView) app.view("refreshScrollView")).isRefreshing());
    }

    /** M22: before the pharmacy's info has loaded (here it failed), the pickup row and 确定 send nothing and the screen stays. */
    @Test
    public void confirmOrderWithoutShopInfo() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/drugStore/getRecommendDrugStore", BAD_GATEWAY);
        AppDriver app = new AppDriver().login();
        app.current.startActivity(new Intent(app.current, ConfirmOrderActivity.class).putExtra("shop_id", "s1").putExtra("recipe_id", "r1"));
        app.await(ConfirmOrderActivity.class, 5000);
        app.settle(800);
        app.tap("get_drug_type_layout");
        app.tap("confirm_btn");
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("/drug/order/commitOrder"));
        assertTrue(app.current instanceof ConfirmOrderActivity);
    }

    /** M24: before the order detail has loaded (here it failed), the shop row and 确定 do nothing and the screen stays. */
    @Test
    public void orderDetailWithoutOrder() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/order/getOrderDetail", BAD_GATEWAY);
        AppDriver app = new AppDriver().login();
        app.current.startActivity(new Intent(app.current, MediecOrderDetailActivity.class).putExtra("orderId", "o1"));
        app.await(MediecOrderDetailActivity.class, 5000);
        app.settle(800);
        app.tap("shop_info_layout");
        app.tap("confirm_btn");
        assertTrue(app.current instanceof MediecOrderDetailActivity);
    }

    /** M21: the pharmacy's phone opens the dialer with its number (placing a call needs a permission the user may not have given). */
    @Test
    public void pharmacyPhoneOpensDialer() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/drugStore/getRecommendDrugStore", SHOP);
        AppDriver app = new AppDriver().login();
        app.current.startActivity(new Intent(app.current, MedicineRemindActivity.class).putExtra("mode", 1).putExtra("drugStoreId", "s1").putExtra("recipeId", "r1"));
        app.await(MedicineRemindActivity.class, 5000);
        app.settle(800);
        shown(app.view("vPhone"), "vPhone").performClick();
        Intent dial = org.robolectric.Shadows.shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01088888888", dial.getData().toString());
    }
}
