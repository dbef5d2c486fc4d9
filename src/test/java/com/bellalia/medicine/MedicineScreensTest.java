package com.bellalia.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.activity.AddNewAddressActivity;
import com.bellalia.mediecinelibraryrealize.activity.DrugOrderDetailActivity;
import com.bellalia.mediecinelibraryrealize.activity.PatientPointsNewActivity;
import com.bellalia.mediecinelibraryrealize.activity.RecommendShopActivity;
import com.bellalia.mediecinelibraryrealize.activity.SearchShopActivity;
import com.bellalia.mediecinelibraryrealize.activity.StandingDrugActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.EditMedieActivity;
import com.bellalia.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MedicineScreensTest extends MedicineTestBase {

    private static AppDriver open(AppDriver app, Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(app.current, screen);
        if (extras != null) intent.putExtras(extras);
        app.current.startActivity(intent);
        app.await(screen, 5000);
        app.settle(800);
        return app;
    }

    /** M19: the prescription's map icon opens the nearby pharmacies; with no location fix no search is sent. */
    @Test
    public void mapIconOpensNearbyPharmacies() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/recipe/getRecipeById", PrescriptionTest.RECIPE);
        AppDriver app = PrescriptionTest.openRecipe(null);
        app.tap("ivMap");
        app.await(RecommendShopActivity.class, 5000);
        app.settle(800);
        assertNotNull(backend.last("/drug/drugStore/getHotGroupLabels"));
        above(app, "rl_back", "vMapInfo"); // M19: the title bar (返回, 推荐药店) is on top, above the map
        above(app, "tv_title", "vMapInfo");
        assertEquals("推荐药店", ((android.widget.TextView) app.view("tv_title")).getText().toString());
    }

    /** M20: searching pharmacies by name sends the keyword (RecommendShopActivity shows its search bar only for "from_home", which nothing here starts). */
    @Test
    public void searchPharmacyByName() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/drugStore/getDrugStoreList", PrescriptionTest.shops(0));
        AppDriver app = open(new AppDriver().login(), SearchShopActivity.class, null);
        app.type("search_edit", "同仁堂");
        ((android.widget.TextView) app.view("search_edit")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        app.settle(800);
        BackendStandIn.Request r = backend.last("/drug/drugStore/getDrugStoreList");
        assertNotNull(backend.requests().toString(), r);
        assertEquals("同仁堂", r.params.get("keyword"));
        assertEquals("4,5", r.params.get("types"));

        // a chosen pharmacy opens its detail and is kept in the history, which the confirm of "clear" empties
        app.tapRow("listview", 0);
        app.await(com.bellalia.mediecinelibraryrealize.activity.MedicineRemindActivity.class, 5000);
        assertEquals("s1", app.current.getIntent().getStringExtra("drugStoreId"));
        open(app, SearchShopActivity.class, null);
        assertEquals(View.VISIBLE, app.view("history_layout").getVisibility());
        app.tap("delete_img");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(PrescriptionTest.clickText(dialog.getWindow().getDecorView(), "确定"));
        assertTrue(!dialog.isShowing());
        assertEquals(View.GONE, app.view("history_layout").getVisibility());
    }

    /** M23: a new address needs a consignee name before it is saved; its area is picked on the wheels and sent as that area's code. */
    @Test
    public void newAddressNeedsName() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        Intent extras = new Intent().putExtra("isfirst", true);
        AppDriver app = open(new AppDriver().login(), AddNewAddressActivity.class, extras);
        assertEquals("请输入收货人姓名|请输入收货人电话|请输入详细地址", ((TextView) app.view("name_et")).getHint() + "|" + ((TextView) app.view("phone_et")).getHint() + "|" + ((TextView) app.view("detail_address_et")).getHint());
        app.type("phone_et", "13800000002").type("detail_address_et", "东大街1号");
        app.view("add_address_btn").setEnabled(true);
        app.tap("add_address_btn");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("/drug/address/addAddress"));

        // M23: the area row says 请选择 after its label until an area is picked on the wheels, which stand at the window's
        // bottom below 返回 and show the place names; the new address carries the picked area's code
        assertEquals("请选择", ((TextView) shown(app.view("address_txt"), "address_txt")).getText().toString());
        TextView label = (TextView) shown(app.view("address_label_txt"), "address_label_txt"), areaTxt = (TextView) app.view("address_txt");
        int[] lw = new int[2], tw = new int[2];
        label.getLocationInWindow(lw);
        areaTxt.getLocationInWindow(tw);
        float labelEnd = lw[0] + label.getTotalPaddingLeft() + label.getLayout().getLineRight(0), textStart = tw[0] + areaTxt.getTotalPaddingLeft() + areaTxt.getLayout().getLineLeft(0);
        assertTrue("所在地区 drawn to x " + labelEnd + " runs into 请选择 drawn from x " + textStart, textStart - labelEnd >= label.getTextSize() / 2);
        assertEquals("[默认地址]", ((TextView) app.view("default_sbtn")).getText().toString());
        app.type("name_et", "王芳");
        app.tap("address_layout");
        View panel = app.view("ly_myinfo_changeaddress_child"), back = app.view("mediec_title_back");
        int[] p = new int[2], b = new int[2];
        panel.getLocationInWindow(p);
        back.getLocationInWindow(b);
        assertEquals("the picker's bottom", panel.getRootView().getHeight(), p[1] + panel.getHeight());
        assertTrue("the picker at y " + p[1] + " covers 返回 at y " + b[1] + ".." + (b[1] + back.getHeight()), p[1] >= b[1] + back.getHeight());
        WheelView province = (WheelView) app.view("wv_address_province"), city = (WheelView) app.view("wv_address_city"), area = (WheelView) app.view("wv_address_area");
        assertEquals("广东省|深圳市|宝安区", shownName(province) + "|" + shownName(city) + "|" + shownName(area));
        int[] pw = new int[2], cw = new int[2], aw = new int[2];
        province.getLocationInWindow(pw);
        city.getLocationInWindow(cw);
        area.getLocationInWindow(aw);
        assertTrue("the wheels stand side by side: province at " + pw[0] + "," + pw[1] + ", city at " + cw[0] + "," + cw[1] + ", area at " + aw[0] + "," + aw[1],
                pw[1] == cw[1] && cw[1] == aw[1] && pw[0] < cw[0] && cw[0] < aw[0]);
        turn(app, city, -2);
        turn(app, area, 3);
        assertEquals("广东省|广州市|天河区", shownName(province) + "|" + shownName(city) + "|" + shownName(area));
        app.tap("btn_myinfo_sure");
        assertEquals("广东省广州市天河区", ((TextView) app.view("address_txt")).getText().toString());
        app.tap("add_address_btn");
        BackendStandIn.Request added = backend.last("/drug/address/addAddress");
        assertNotNull(backend.requests().toString(), added);
        assertEquals("王芳", added.params.get("name"));
        assertEquals("440106", added.params.get("code"));
    }

    /** The words of the wheel's current item, as the wheel draws it in its middle (its tempValue text). */
    private static String shownName(WheelView wheel) {
        TextView t = wheel.getViewAdapter().getItem(wheel.getCurrentItem(), null, (ViewGroup) wheel.getParent()).findViewById(R.id.tempValue);
        return t == null ? "" : t.getText().toString();
    }

    /** A finger drags the wheel by the given number of its items: up (positive) to later items, down to earlier ones. */
    private static void turn(AppDriver app, WheelView wheel, int items) {
        app.drag(wheel, -items * wheel.getHeight() / 5f / wheel.getResources().getDisplayMetrics().density);
    }

    /** M25: the doctor's standing drugs show (nothing starts it); a long press on a drawn row deletes one after 是. */
    @Test
    public void standingDrugsLoad() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/collection/getDrugCollectionDetailListByUserId", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":[{\"id\":\"sd1\",\"goods\":{\"id\":\"g1\",\"title\":\"阿司匹林肠溶片\",\"manufacturer\":\"拜耳\"}}]}");
        AppDriver app = open(new AppDriver().login(), StandingDrugActivity.class, null);
        assertEquals("1001", backend.last("/drug/collection/getDrugCollectionDetailListByUserId").params.get("userId"));
        android.widget.ListView list = (android.widget.ListView) app.view("lvDrug");
        list.getOnItemLongClickListener().onItemLongClick(list, shown(list.getChildAt(0), "lvDrug row 0"), 0, 0);
        assertTrue(PrescriptionTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        app.settle(500);
        assertEquals("sd1", backend.last("/drug/collection/deleteDrugCollection").params.get("id"));
    }

    /** M26: a tapped sales order line shows the drug's detail (nothing starts it). */
    @Test
    public void salesOrderLinesLoad() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/salesLog/getSalesLogListBySalesOrderId", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":[{\"goodsTitle\":\"阿莫西林胶囊\",\"goodsManufacturer\":\"华北制药\"}]}");
        AppDriver app = open(new AppDriver().login(), DrugOrderDetailActivity.class, new Intent().putExtra("salesOrderId", "so1"));
        assertEquals("so1", backend.last("/drug/salesLog/getSalesLogListBySalesOrderId").params.get("salesOrderId"));
        app.tapRow("detail_list_view", 0);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        android.widget.TextView name = (android.widget.TextView) d.findViewById(app.current.getResources().getIdentifier("tv_name", "id", app.current.getPackageName()));
        assertEquals("阿莫西林胶囊", name.getText().toString());
        // its 基本信息 / 说明书 tabs stand on the dialog's ground, not over the screen (the window is transparent)
        java.util.ArrayList<View> tabs = new java.util.ArrayList<View>();
        d.getWindow().getDecorView().findViewsWithText(tabs, "基本信息", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the tab 基本信息 draws no ground", 0xFF, android.graphics.Color.alpha(AppDriver.ground(tabs.get(0))));
    }

    /** M27: the points screen lists the user's points; a drawn row opens its point details (nothing starts it). */
    @Test
    public void pointsLoad() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/points/getUserPoints", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"userGoodsPointsList\":[{\"userPointsId\":\"up1\",\"title\":\"阿司匹林\",\"manufacturer\":\"拜耳\",\"leftPointsNum\":20}]}}");
        backend.answer("/drug/points/getPointsDetail", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"total\":0,\"pageData\":[]}}");
        AppDriver app = open(new AppDriver().login(), PatientPointsNewActivity.class, null);
        assertNotNull(backend.requests().toString(), backend.last("/drug/points/getUserPoints"));
        app.tap("point_layout");
        app.awaitNamed("PatientPointDetailActivity", 5000);
        app.settle(500);
        assertEquals("up1", backend.last("/drug/points/getPointsDetail").params.get("userPointsId"));
    }

    /** M27: a refresh that returns no points clears the rows shown before. */
    @Test
    public void pointsRefreshedToNoneClearRows() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/points/getUserPoints", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"userGoodsPointsList\":[{\"userPointsId\":\"up1\",\"title\":\"阿司匹林\",\"manufacturer\":\"拜耳\",\"leftPointsNum\":20}]}}");
        AppDriver app = open(new AppDriver().login(), PatientPointsNewActivity.class, null);
        assertTrue(app.texts(), app.texts().contains("阿司匹林"));
        backend.answer("/drug/points/getUserPoints", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"userGoodsPointsList\":[]}}");
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.view("list_view")).setRefreshing();
        app.settle(800);
        assertTrue(app.texts(), !app.texts().contains("阿司匹林"));
    }

    /** M27: a next page of point details that failed to load is asked for again on the next pull-up, so none is skipped. */
    @Test
    public void pointDetailFailedPageAskedAgain() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        String page = "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"total\":30,\"pageData\":[{\"id\":\"pd1\"}]}}";
        backend.answer("/drug/points/getPointsDetail", page);
        AppDriver app = open(new AppDriver().login(), com.bellalia.mediecinelibraryrealize.activity.PatientPointDetailActivity.class, new Intent().putExtra("id", "up1"));
        backend.answer("/drug/points/getPointsDetail", "<html>502 Bad Gateway</html>");
        app.drag("list_view", -300);
        app.settle(500);
        assertEquals("1", backend.last("/drug/points/getPointsDetail").params.get("pageIndex"));
        backend.answer("/drug/points/getPointsDetail", page);
        app.drag("list_view", -300);
        app.settle(500);
        assertEquals("1", backend.last("/drug/points/getPointsDetail").params.get("pageIndex"));
    }

    /** M19: a reloaded pharmacy list shows a closed shop's state after an open one, and a failed reload stops the spinner. */
    @Test
    public void pharmacyReloadShowsStateAndFailureStopsSpinner() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/drugStore/getRecommendDrugStores", PrescriptionTest.shops(0).replace("\"reason\"", "\"businessText\":\"营业中\",\"reason\""));
        AppDriver app = open(new AppDriver().login(), RecommendShopActivity.class, new Intent().putExtra("code", "r1"));
        PrescriptionTest.pull(app);
        assertEquals(View.GONE, app.view("tvState").getVisibility());
        backend.answer("/drug/drugStore/getRecommendDrugStores", PrescriptionTest.shops(0));
        PrescriptionTest.pull(app);
        assertEquals("休息中", ((TextView) shown(app.view("tvState"), "tvState")).getText().toString());
        backend.answer("/drug/drugStore/getRecommendDrugStores", "<html>502 Bad Gateway</html>");
        PrescriptionTest.pull(app);
        assertTrue("the spinner still turns", !((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) app.view("refreshScrollView")).isRefreshing());
    }

    /** M28: editing one drug's usage loads the valid units (nothing starts it). */
    @Test
    public void editDrugUsageLoadsUnits() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        Intent extras = new Intent().putExtra("title", "阿莫西林胶囊").putExtra("position", 0).putExtra("Name", "阿莫西林胶囊")
                .putExtra("periodNum", 1).putExtra("periodTime", "天").putExtra("quantity", "1").putExtra("times", "3")
                .putExtra("unitText", "粒").putExtra("method", "口服").putExtra("days", "5");
        AppDriver app = open(new AppDriver().login(), EditMedieActivity.class, extras);
        assertNotNull(backend.requests().toString(), backend.last("/drug/goods/getUnitData"));
        assertTrue(app.texts(), app.texts().contains("阿莫西林胶囊"));
    }
    /** M30: the medicine library's host settings follow the stored environment and login (nothing starts it). */
    @Test
    public void hostConfigFollowsEnvironment() throws Exception {
        AppDriver.backend(SEED);
        new AppDriver().login();
        java.util.Map<String, String> maps = new com.bellalia.meidecine.Configs().getInterfaceMaps();
        assertTrue(maps.get("ip"), maps.get("ip").startsWith("http://" + AppDriver.HOST));
        assertEquals(maps.get("ip") + ":80/web/api", maps.get("url"));
        assertEquals("1001", maps.get("userid"));
        assertEquals("token-1001", maps.get("session"));
    }

    /** M27: a failed drug-code scan says so on the result screen (nothing starts it). */
    @Test
    public void failedScanShowsMessage() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/points/scanDrugCode", PrescriptionTest.BAD_GATEWAY);
        AppDriver app = open(new AppDriver().login(), com.bellalia.mediecinelibraryrealize.activity.DrugCodeScanResultActivity.class, new Intent().putExtra("drugCode", "6901234567892"));
        assertEquals("6901234567892", backend.last("/drug/points/scanDrugCode").params.get("drugCode"));
        assertEquals("网络连接失败，请检查网络", ((TextView) shown(app.view("result_tv"), "result_tv")).getText().toString());
    }

    /** M27: a failed pull on the goods with points releases the pull (nothing starts it). */
    @Test
    public void failedGoodsPullReleases() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/drug/points/getGoodsHasPoints", PrescriptionTest.BAD_GATEWAY);
        AppDriver app = open(new AppDriver().login(), com.bellalia.mediecinelibraryrealize.activity.GoodsHasPointsActivity.class, null);
        com.handmark.pulltorefresh.library.PullToRefreshListView list = (com.handmark.pulltorefresh.library.PullToRefreshListView) app.view("goods_list_view");
        list.setRefreshing();
        app.settle(800);
        assertEquals("0", backend.last("/drug/points/getGoodsHasPoints").params.get("pageIndex"));
        assertTrue(!list.isRefreshing());
    }
}
