package com.bellalia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.entity.CheckInList;
import com.bellalia.dgroupdoctor.ui.home.PatientReportDetailActivity;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;

public class HomeToolsTest extends AppTest {

    static final String CHECKINS = Steps.env("[{\"checkInId\":11,\"orderId\":\"o1\",\"userId\":\"2001\",\"patientName\":\"李华\","
            + "\"patientAge\":\"45\",\"sex\":1,\"status\":1,\"area\":\"北京\",\"createTime\":1700000000000}]");

    static final String HOSPITALS = "[{\"id\":\"h1\",\"name\":\"第一人民医院\"}]";

    static BackendStandIn certified() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        Steps.certified(backend);
        return backend;
    }

    /** K18: the home notification entry lists the GROUP_002 notices. */
    @Test
    public void homeNotifications() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = Steps.login();
        app.tap("tv_notification");
        app.awaitNamed("HomeNotificationActivity", 5000);
        assertEquals("GROUP_002", app.current.getIntent().getStringExtra("intent_extra_group_id"));
        assertTrue(app.texts(), app.texts().contains("通知"));
    }

    /** K23: the patients tab's check-in entry lists the check-ins. */
    @Test
    public void checkInList() throws Exception {
        BackendStandIn backend = certified();
        backend.answer("/health/pack/checkIn/list", CHECKINS);
        AppDriver app = Steps.login();
        app.tap("tab_patient");
        app.tap("layout_report");
        app.awaitNamed("PatientReportActivity", 5000);
        app.settle(1000);
        assertEquals("0", backend.last("/health/pack/checkIn/list").params.get("pageIndex"));
        assertTrue(app.texts(), app.texts().contains("李华"));
    }

    /** K23: a first page answered without a list, then a pull up that brings check-ins, lists them. */
    @Test
    public void checkInListMoreAfterEmpty() throws Exception {
        BackendStandIn backend = certified();
        backend.answer("/health/pack/checkIn/list", Steps.env("null"));
        AppDriver app = Steps.login();
        app.tap("tab_patient");
        app.tap("layout_report");
        app.awaitNamed("PatientReportActivity", 5000);
        app.settle(1000);
        backend.answer("/health/pack/checkIn/list", CHECKINS);
        app.drag("pull_refresh_list", -300);
        app.settle(1000);
        assertTrue(app.texts(), app.texts().contains("李华"));
    }

    /** K24: a check-in's detail; accepting sends status 2. */
    @Test
    public void checkInDetailAccept() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/pack/checkIn/detail", Steps.env("{\"checkInId\":11,\"orderId\":\"o1\",\"userId\":\"2001\","
                + "\"patientName\":\"李华\",\"patientAge\":\"45\",\"sex\":1,\"status\":1,\"createTime\":1700000000000}"));
        AppDriver app = Steps.login();
        CheckInList item = com.alibaba.fastjson.JSON.parseArray(
                com.alibaba.fastjson.JSON.parseObject(CHECKINS).getString("data"), CheckInList.class).get(0);
        PatientReportDetailActivity.openUI(app.current, item);
        app.awaitNamed("PatientReportDetailActivity", 5000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("李华"));
        app.tap("accept_btn");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/health/pack/checkIn/update");
        assertNotNull(r);
        assertEquals("11", r.params.get("checkInId"));
        assertEquals("2", r.params.get("status"));
    }

    /** K25: the check-in setting shows server 1 as 'send'; choosing 'don't send' writes 0, the same mapping. */
    @Test
    public void checkInSetting() throws Exception {
        BackendStandIn backend = certified();
        backend.answer("/health/pack/checkIn/list", CHECKINS);
        backend.answer("/health/pack/checkIn/getSetting", Steps.env("1"));
        AppDriver app = Steps.login();
        app.tap("tab_patient");
        app.tap("layout_report");
        app.awaitNamed("PatientReportActivity", 5000);
        app.tap("all_report");
        app.awaitNamed("PatientCheckInSettingActivity", 5000);
        app.settle(800);
        assertNotNull(backend.last("/health/pack/checkIn/getSetting"));
        assertTrue(app.texts(), app.texts().contains("接受报到后发送服务介绍"));
        app.tap("setting_lay");
        Steps.tapTextInDialog(app, "接受报到后不发送服务介绍");
        assertEquals("0", backend.last("/health/pack/checkIn/modifySetting").params.get("status"));
    }

    /** K26: the schedule entry opens my schedule on the month's days and asks for the day's orders; the rows below the window scroll into reach. */
    @Test
    public void mySchedule() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        String order = "{\"orderId\":\"o%d\",\"title\":\"图文咨询\",\"patientName\":\"李华\",\"price\":\"50\",\"scheduleTime\":\"2026-12-17 09:00\"}";
        backend.answer("/health/doctor/schedule/get", Steps.env("{\"orderScheduleVo\":[" + String.format(order, 1).replace("\"price\"", "\"scheduleType\":1,\"price\"") + "," + String.format(order, 2)
                + "," + String.format(order, 3) + "],\"onDutyScheduleVo\":[{\"offlineName\":\"门诊\",\"hospital\":\"第一人民医院\",\"scheduleTime\":\"2026-12-17 08:00\"}]}"));
        AppDriver app = Steps.login();
        app.tap("tv_schedule");
        app.awaitNamed("MyScheduleActivity", 5000);
        app.settle(1000);
        app.report();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, backend.last("/health/doctor/schedule/get").params.get("searchDate"));
        assertEquals(today, backend.last("/health/doctor/schedule/getTimes").params.get("searchDate"));
        AppDriver.seen(((android.widget.ViewFlipper) app.view("flipper")).getCurrentView(), "the month's day grid");
        assertTrue(app.texts(), app.texts().contains("| 28 |"));
        // a type 1 order shows its period with the time
        assertTrue(app.texts(), app.texts().contains("上午09:00"));
        app.tapRow("schedule_list2", 0);
        app.awaitNamed("OutPatientTableActivity", 3000);
        app.back();
        backend.answer("/health/pack/order/detail", Steps.env("{\"orderVo\":{\"orderId\":\"o3\",\"msgGroupId\":\"g3\",\"orderType\":\"1\","
                + "\"userId\":\"2001\",\"userVo\":{\"userName\":\"李华\"}}}"));
        app.tapRow("schedule_list", 2);
        assertEquals("o3", backend.last("/health/pack/order/detail").params.get("orderId"));
        app.awaitNamed("Doctor2PatientChatActivity", 3000);
    }

    /** K26: an order whose detail comes back without its order leaves my schedule open. */
    @Test
    public void scheduleOrderWithoutDetail() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/doctor/schedule/get", Steps.env("{\"orderScheduleVo\":[{\"orderId\":\"o1\",\"title\":\"图文咨询\",\"patientName\":\"李华\","
                + "\"price\":\"50\",\"scheduleTime\":\"2026-12-17 09:00\"}],\"onDutyScheduleVo\":[]}"));
        backend.answer("/health/pack/order/detail", Steps.env("{}"));
        AppDriver app = Steps.login();
        app.tap("tv_schedule");
        app.awaitNamed("MyScheduleActivity", 5000);
        app.settle(1000);
        app.tapRow("schedule_list", 0);
        app.settle(500);
        assertEquals("o1", backend.last("/health/pack/order/detail").params.get("orderId"));
        assertEquals("MyScheduleActivity", app.current.getClass().getSimpleName());
    }

    /** K27: a certified doctor opens the duty room and starts duty (no on-duty groups: online at once); the room turns to its on-duty state. */
    @Test
    public void dutyRoom() throws Exception {
        BackendStandIn backend = certified();
        AppDriver app = Steps.login();
        backend.answer("/health/group/doctor/getGroupsOnDuty", Steps.env("[]"));
        app.tap("duty_layout");
        app.awaitNamed("DutyRoomSessionActivity", 5000);
        app.settle(800);
        app.tap("order_operate");
        app.settle(1000);
        BackendStandIn.Request r = backend.last("/health/group/doctor/online");
        assertNotNull(String.valueOf(backend.requests()), r);
        assertEquals("停止接单", ((android.widget.TextView) app.view("order_operate")).getText().toString());
        assertTrue(app.texts(), app.texts().contains("上线值班时间0分钟"));
    }

    /** K29: the fee-item entry lists the operation hospitals. */
    @Test
    public void chargeItems() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/group/hospital/getOperationHospital", Steps.env(HOSPITALS));
        AppDriver app = Steps.login();
        app.tap("tv_feeitem");
        app.awaitNamed("ChooseOperationHospitalActivity", 5000);
        app.settle(1000);
        assertNotNull(backend.last("/health/group/hospital/getOperationHospital"));
        assertTrue(app.texts(), app.texts().contains("第一人民医院"));
    }

    /** K29: the bill dialog made with only its screen shows empty: no hospital, ￥0. */
    @Test
    public void emptyBillDialogShows() throws Exception {
        AppDriver.backend(SEED).answer("/health/group/hospital/getOperationHospital", Steps.env(HOSPITALS));
        AppDriver app = Steps.login();
        app.tap("tv_feeitem");
        app.awaitNamed("ChooseOperationHospitalActivity", 5000);
        app.settle(1000);
        app.tapRow(((com.handmark.pulltorefresh.library.PullToRefreshListView) app.view("hospital_refresh_listview")).getRefreshableView(), 1);
        app.awaitNamed("ChooseChargeItemActivity", 5000);
        android.app.Dialog bill = new com.bellalia.dgroupdoctor.widget.dialog.ChooseChargeItemDialog(app.current);
        bill.show();
        assertEquals("执业地点：|￥0", ((android.widget.TextView) bill.findViewById(Steps.id("tv_item"))).getText() + "|"
                + ((android.widget.TextView) bill.findViewById(Steps.id("tv_price"))).getText());
    }

    /** K28: the home tab shows this month's duty time under its label; the duty room's history lists the consultations by day (none: only 暂无值班订单记录, no 值班订单记录 heading). */
    @Test
    public void dutyHistory() throws Exception {
        BackendStandIn backend = certified();
        backend.answer("/health/group/doctor/getGroupDocInfo", Steps.env("{\"dutyDuration\":3600,\"onLineState\":\"2\"}"));
        AppDriver app = Steps.login();
        assertTrue(app.texts(), app.texts().contains("1小时 | 本月值班时长"));
        app.tap("duty_layout");
        app.awaitNamed("DutyRoomSessionActivity", 5000);
        app.tap("history");
        app.awaitNamed("DutyConsultHistoryActivity", 5000);
        app.settle(800);
        BackendStandIn.Request r = backend.last("/health/pack/order/getClinicOrders");
        assertEquals("1001", r.params.get("doctorId"));
        assertTrue(app.texts(), app.texts().contains("暂无值班订单记录"));
        assertFalse(app.texts(), AppDriver.shown(app.view("record_txt")));
    }

    /** K19: a group's notice stream opens with its name (as the conversation row's openUI does). */
    @Test
    public void groupNotices() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = Steps.login();
        com.bellalia.dgroupdoctor.ui.home.GroupNoticeAcivity.openUI(app.current, "g1", "心血管集团");
        app.awaitNamed("GroupNoticeAcivity", 5000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("心血管集团"));
    }

    /** K22: 医生社区 in no group shows 未开通, which covers the tabs until back closes it; "my cards" in the Me tab opens the doctor community page with the cards URL. */
    @Test
    public void myCards() throws Exception {
        certified();
        AppDriver app = Steps.login();
        app.tap("医生社区").settle(1200);
        String covered = app.refusal("tab_me");
        assertTrue(covered, covered != null && covered.contains("未开通"));
        Activity main = app.current;
        app.back();
        assertTrue(app.current == main && !main.isFinishing() && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        app.tap("tab_me");
        app.tap("my_card_layout");
        app.awaitNamed("DoctorCommunityActivity", 5000);
        assertEquals(2, app.current.getIntent().getIntExtra("type", 0));
        assertTrue(app.current.getIntent().getStringExtra("loadURL").contains("cards/H5/MyCards/token-1001"));
        // once its page has loaded, the page shows without its 正在加载, and back leaves it
        Activity cards = app.current;
        app.settle(500);
        assertTrue(app.texts(), AppDriver.shown(app.view("title")) && app.texts().contains("我的名片")
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // 关闭 and the wordless btn1/btn2 start hidden; 返回 and the title stand in one bar on top, the page fills the rest
        assertFalse("关闭 on the fresh page", AppDriver.shown(app.view("close")));
        assertFalse("btn1 with no words", AppDriver.shown(app.view("btn1")));
        assertFalse("btn2 with no words", AppDriver.shown(app.view("btn2")));
        AppDriver.titleBar(true, app.view("basicInfoActivity_back_btn"), app.view("title"), app.view("container"), app.view("close"));
        // the page opens a second one; 返回 steps back to the first and shows 关闭 in the bar
        android.webkit.WebView web = (android.webkit.WebView) app.view("cordova_web_view_id");
        String first = app.current.getIntent().getStringExtra("loadURL");
        web.loadUrl(first + "/2");
        // as a phone's web view keeps them (Robolectric's keeps no history of its own)
        org.robolectric.Shadows.shadowOf(web).pushEntryToHistory(first);
        org.robolectric.Shadows.shadowOf(web).pushEntryToHistory(first + "/2");
        app.settle(300);
        app.tap("basicInfoActivity_back_btn");
        assertTrue(app.visited().toString(), app.current == cards && !cards.isFinishing());
        AppDriver.seen(app.view("close"), "关闭");
        AppDriver.titleBar(true, app.view("basicInfoActivity_back_btn"), app.view("title"), app.view("container"), app.view("close"));
        app.back();
        assertTrue(app.visited().toString(), app.current == main && cards.isFinishing());
    }

    /** K30: setting an appointment time loads the order; a time already past is refused. */
    @Test
    public void reserveTime() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/pack/order/detail", Steps.env("{\"orderVo\":{\"orderId\":\"o1\",\"packType\":2,"
                + "\"patientName\":\"李华\",\"timeLong\":30}}"));
        AppDriver app = Steps.login();
        Intent intent = new Intent(app.current, com.bellalia.dgroupdoctor.ui.servicemeal.ReserveActivity.class);
        intent.putExtra("orderId", "o1");
        Steps.open(app, app.current, intent, "ReserveActivity");
        assertEquals("o1", backend.last("/health/pack/order/detail").params.get("orderId"));
        assertTrue(app.texts(), app.texts().contains("李华"));
        // the wheels start on today's current slot, which is no earlier than now at a slot's first minute: turn to
        // yesterday (on 1 January, the slot before)
        com.bellalia.dgroupdoctor.widget.wheel.WheelView day = (com.bellalia.dgroupdoctor.widget.wheel.WheelView) app.view("month"),
                slot = (com.bellalia.dgroupdoctor.widget.wheel.WheelView) app.view("time");
        if (day.getCurrentItem() > 0) day.setCurrentItem(day.getCurrentItem() - 1); else slot.setCurrentItem(slot.getCurrentItem() - 1);
        app.tap("save");
        assertEquals("预约时间必须大于当前时间", Steps.toast());
        assertEquals(null, backend.last("/health/orderSession/appointTime"));
    }
}
