package com.bellalia.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Patient case, treatment, advice and order screens, each opened with the intent its starter builds. */
public class PatientScreensTest extends AppTest {

    private BackendStandIn backend;
    /** Path and reply pairs given to the backend before the next open(). */
    private String[] given = new String[0];

    private void given(String... pathsAndReplies) {
        given = pathsAndReplies;
    }

    private AppDriver open(String cls, String... extras) throws Exception {
        backend = Seeds.verified();
        for (int k = 0; k + 1 < given.length; k += 2) backend.answer(given[k], Seeds.ok(given[k + 1]));
        AppDriver app = Seeds.login();
        Intent i = Seeds.intent(cls);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        app.current.startActivity(i);
        app.awaitNamed(cls.substring(cls.lastIndexOf('.') + 1), 3000);
        app.settle(800);
        return app;
    }

    /** P11: a case opened by id shows that case's patient header. */
    @Test
    public void viewCase() throws Exception {
        given("/health/illcase/getIllCaseById", "{\"patientName\":\"李华\",\"sex\":\"1\",\"ageStr\":\"45岁\",\"area\":\"广州\",\"telephone\":\"13900000001\"}");
        AppDriver app = open("patientcase.PatientDiseaseInfoActivity", "illCaseInfoId", "c1");
        assertEquals("c1", backend.last("/illcase/getIllCaseById").params.get("illCaseInfoId"));
        String t = app.texts();
        assertTrue(t, t.contains("李华") && t.contains("45岁") && t.contains("广州") && t.contains("13900000001"));
    }

    /** P11: a transfer record in the case shows its transfer time under 转诊时间 and its receive time under 接诊时间. */
    @Test
    public void caseTransferRecordTimes() throws Exception {
        given("/health/illcase/getIllCaseById", "{\"patientName\":\"李华\",\"seekInfoList\":[{\"type\":4,\"createTime\":1700000000000,"
                + "\"illTransferRecord\":{\"receiveDoctorName\":\"王强\",\"transferDoctorName\":\"张明\",\"transferTime\":1700000000000,\"receiveTime\":1700090000000}}]}");
        String t = open("patientcase.PatientDiseaseInfoActivity", "illCaseInfoId", "c1").texts();
        assertTrue(t, t.contains("转诊时间： | " + com.bellalia.common.utils.TimeUtils.a_long_3_str(1700000000000L))
                && t.contains("接诊时间： | " + com.bellalia.common.utils.TimeUtils.a_long_3_str(1700090000000L)));
    }

    /** P12: a new consultation order's case (opened as OpenUIChat opens it: from "1", status 1) is refused with the reason picked in the sheet. */
    @Test
    public void refuseConsultationOrder() throws Exception {
        backend = Seeds.verified();
        AppDriver app = Seeds.login();
        Intent i = Seeds.intent("patientcase.PatientDiseaseInfoActivity").putExtra("orderId", "o1").putExtra("from", "1").putExtra("sessionStatus", 1);
        app.current.startActivity(i);
        app.awaitNamed("PatientDiseaseInfoActivity", 3000);
        app.settle(800);
        assertEquals("o1", backend.last("/getIllCaseByOrderId").params.get("orderId"));
        app.tap("tv_refuse");
        android.view.View reason = Seeds.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我不想接单");
        reason.performClick();
        app.settle(800);
        BackendStandIn.Request r = backend.last("/consultation/cancel");
        assertEquals("o1", r.params.get("orderId"));
        assertEquals("2", r.params.get("type"));
    }

    /** P13: a slot picked on tomorrow's wheel row goes back to the caller as a time after now. */
    @Test
    public void appointmentSlot() throws Exception {
        AppDriver app = open("patient.PatientDetailTimeActivity");
        android.app.Activity screen = app.current;
        com.bellalia.dgroupdoctor.widget.wheel.WheelView days = (com.bellalia.dgroupdoctor.widget.wheel.WheelView) app.view("month");
        days.setCurrentItem(days.getCurrentItem() + 1);
        app.tap("add_txt");
        assertTrue(screen.isFinishing());
        Intent back = shadowOf(screen).getResultIntent();
        assertTrue(back.getStringExtra("showTime"), back.getLongExtra("intent_add_time", 0) > System.currentTimeMillis());
    }

    /** P14: a new case record (nothing starts it) loads the patient's case info. */
    @Test
    public void newCaseRecord() throws Exception {
        given("/health/illcase/getIllCaseInfo", "{\"illCaseInfoId\":\"c1\",\"patientName\":\"李华\",\"sex\":\"1\","
                + "\"ageStr\":\"45岁\",\"baseContentList\":[{\"typeName\":\"主诉\",\"contentTxt\":\"头痛三天\"}],\"seekInfoList\":[]}");
        AppDriver app = open("patient.PatientDetailNewActivity", "patientId", "p1", "userId", "2001");
        assertEquals("p1", backend.last("/illcase/getIllCaseInfo").params.get("patientId"));
        assertTrue(app.texts(), app.texts().contains("李华，男，45岁") && app.texts().contains("头痛三天"));
    }

    /** P15: an empty chief complaint is refused; a written one is saved for the case section by 保存. */
    @Test
    public void editSection() throws Exception {
        AppDriver app = open("patient.PatientAddzhusuActivity", "title", "主诉", "illCaseTypeId", "t1", "illCaseInfoId", "c1");
        AppDriver.seen(Seeds.withText(app.current.getWindow().getDecorView(), "最多可添加8张图片，长按图片可删除"), "the picture tip");
        app.tap("保存");
        assertEquals("主诉内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/illcase/saveIllCaseTypeContent"));
        app.type("edit_desc", "头痛三天").tap("right");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/illcase/saveIllCaseTypeContent");
        assertEquals("c1", r.params.get("illCaseInfoId"));
        assertEquals("t1", r.params.get("illCaseTypeId"));
        assertEquals("头痛三天", r.params.get("contentTxt"));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }

    /** P17: base info loads the case's patient, each filled box under its label; 保存 sends the age typed in its box back with the case it was loaded by. */
    @Test
    public void baseInfo() throws Exception {
        given("/health/illcase/getIllCasePatient", "{\"illCaseInfoId\":\"c1\",\"patientName\":\"李华\",\"sex\":\"2\",\"ageStr\":\"45\",\"height\":\"170\",\"weight\":\"64.5\",\"job\":\"教师\"}");
        AppDriver app = open("patient.PatientBaseInfoActivity", "illCaseInfoId", "c1");
        assertEquals("c1", backend.last("/illcase/getIllCasePatient").params.get("illCaseInfoId"));
        assertTrue(app.texts(), app.texts().contains("李华") && app.texts().contains("女"));
        // once filled (hints gone), each box is named by its label, which stands before it: left of it, or above it and below the box before
        String[] labels = {"年龄", "身高", "体重", "职业"}, boxes = {"edit_age", "edit_height", "edit_weight", "edit_job"};
        int[] l = new int[2], b = new int[2], prev = new int[2];
        for (int k = 0; k < labels.length; k++) {
            android.view.View box = AppDriver.seen(AppDriver.scrollTo(app.view(boxes[k])), boxes[k]);
            assertTrue(boxes[k] + " is filled", ((android.widget.TextView) box).getText().length() > 0);
            android.view.View label = AppDriver.seen(Seeds.withText(app.current.getWindow().getDecorView(), labels[k]), "the label " + labels[k]);
            label.getLocationInWindow(l);
            box.getLocationInWindow(b);
            boolean leftOf = l[0] + label.getWidth() <= b[0] && l[1] < b[1] + box.getHeight() && b[1] < l[1] + label.getHeight();
            boolean above = l[1] + label.getHeight() <= b[1];
            if (k > 0) app.view(boxes[k - 1]).getLocationInWindow(prev);
            assertTrue(labels[k] + " at " + l[0] + "," + l[1] + " " + label.getWidth() + "x" + label.getHeight() + " does not stand before " + boxes[k] + " at " + b[0] + "," + b[1],
                    leftOf || above && (k == 0 || l[1] >= prev[1] + app.view(boxes[k - 1]).getHeight()));
        }
        app.type("edit_age", "46").tap("right");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/illcase/updateIllCasePatient");
        assertEquals("c1", r.params.get("illCaseInfoId"));
        assertEquals("46", r.params.get("ageStr"));
    }

    /** P19: an existing case's contents list its sections without the visit type; a section opens its editor. */
    @Test
    public void caseContents() throws Exception {
        given("/health/illcase/getIllcaseBaseContentById", "[{\"illCaseInfoId\":\"c1\",\"illCaseTypeId\":\"t0\",\"typeName\":\"就诊类型\"},"
                + "{\"illCaseInfoId\":\"c1\",\"illCaseTypeId\":\"t1\",\"typeName\":\"主诉\",\"contentTxt\":\"头痛三天\"}]");
        AppDriver app = open("patientcase.PatientDiseaseDataActivity", "patientId", "p1", "patientUserId", "2001", "illcaseInfoId", "c1");
        assertEquals("c1", backend.last("/illcase/getIllcaseBaseContentById").params.get("illCaseInfoId"));
        String t = app.texts();
        assertTrue(t, t.contains("主诉") && t.contains("头痛三天") && !t.contains("就诊类型"));
        android.widget.ListView list = (android.widget.ListView) app.view("refreshlistview");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        app.awaitNamed("AddPatientDiseaseActivity", 3000);
    }

    /** P20: a consultation case for a picked patient (nothing starts it) shows its saved chief complaint, which 下一步 saves. */
    @Test
    public void consultCase() throws Exception {
        String consultCase = "{\"illCaseInfoId\":\"c1\",\"patient\":{\"patientName\":\"李华\",\"sex\":\"1\",\"ageStr\":\"45岁\"},"
                + "\"dataList\":[{\"illCaseInfoId\":\"c1\",\"illCaseTypeId\":\"t1\",\"typeName\":\"主诉\",\"contentTxt\":\"头痛\"},"
                + "{\"illCaseInfoId\":\"c1\",\"illCaseTypeId\":\"t2\",\"typeName\":\"现病史\",\"contentTxt\":\"三天\"}]}";
        given("/health/illcase/createIllCaseInfo", consultCase, "/health/illcase/getIllcaseBaseById", consultCase);
        AppDriver app = open("patientcase.ConsultDiseaseDataActivity", "patientId", "p1", "patientUserId", "2001");
        assertEquals("p1", backend.last("/illcase/createIllCaseInfo").params.get("patientId"));
        assertTrue(app.texts(), app.texts().contains("李华") && app.texts().contains("现病史") && app.texts().contains("头痛"));
        app.tap("next_txt");
        app.awaitNamed("SelectConsultDoctorActivity", 3000);
        BackendStandIn.Request r = backend.last("/illcase/saveIllCaseTypeContent");
        assertEquals("t1", r.params.get("illCaseTypeId"));
        assertEquals("头痛", r.params.get("contentTxt"));
    }

    /** P23: the case-history page is built for the doctor the caller passes; its title bar is on top; with a case, 发起会诊 starts a consultation. */
    @Test
    public void courseUsesPassedDoctor() throws Exception {
        AppDriver app = open("patientcase.PatientCourseActivity", "patientId", "p1", "doctorId", "1009", "mIllHistoryInfoId", "h1", "illCaseInfoId", "c1");
        String url = shadowOf(webView(app.current.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("/casehistory/web/#/doctor?") && url.contains("&doctorId=1009&patientId=p1&illHistoryInfoId=h1"));
        // 关闭 and the wordless btn1 start hidden (only initTopBtn shows either); 返回, the title and 发起会诊 stand in one bar on top, the page fills the rest
        assertFalse("关闭 on the fresh page", AppDriver.shown(app.view("close")));
        assertFalse("btn1 with no words", AppDriver.shown(app.view("btn1")));
        AppDriver.titleBar(true, app.view("basicInfoActivity_back_btn"), app.view("title"), app.view("container"), app.view("send_consult"));
        // once the page has loaded, its 正在加载 closes by itself
        app.tap("发起会诊").awaitNamed("ConsultPackListActivity", 3000);
    }

    private static android.webkit.WebView webView(android.view.View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** P30: my knowledge articles load; a pinned one is marked 置顶. */
    @Test
    public void knowledgeArticles() throws Exception {
        given("/health/knowledge/getDoctorKnowledgeList", "{\"total\":2,\"pageData\":[{\"id\":\"k1\",\"title\":\"高血压饮食\",\"isTop\":\"0\",\"updateTime\":1700000000000},"
                + "{\"id\":\"k2\",\"title\":\"糖尿病运动\",\"isTop\":\"1\",\"updateTime\":1700000000000}]}");
        AppDriver app = open("advice.MedicalAdviceActivity");
        assertNotNull(backend.last("/knowledge/getDoctorKnowledgeList"));
        assertTrue(app.texts(), app.texts().contains("高血压饮食") && app.texts().contains("糖尿病运动") && app.texts().contains("置顶"));
    }

    /** P31: my dynamics load. */
    @Test
    public void dynamics() throws Exception {
        given("/health/dynamic/getDoctorDynamicList", "{\"total\":1,\"pageData\":[{\"id\":\"d1\",\"content\":\"今日停诊\",\"name\":\"张明\",\"createTime\":1700000000000,\"imageList\":[]}]}");
        AppDriver app = open("advice.DynamicActivity");
        assertNotNull(backend.last("/dynamic/getDoctorDynamicList"));
        assertTrue(app.texts(), app.texts().contains("今日停诊"));
    }

    /** P35: new orders (nothing starts it) are queried. */
    @Test
    public void newOrders() throws Exception {
        given("/health/pack/order/findOrders", "{\"total\":1,\"pageData\":[{\"orderId\":\"501\",\"patientName\":\"李华\",\"orderType\":\"1\",\"orderStatus\":2,\"packType\":1,\"createTime\":\"1700000000000\"}]}");
        AppDriver app = open("order.NewOrderActivity");
        assertNotNull(backend.last("/pack/order/findOrders"));
        assertTrue(app.texts(), app.texts().contains("李华"));
    }

    /** P35: a next page that fails shows the server's message and is asked for again on the next pull-up, so no page of orders is skipped. */
    @Test
    public void newOrdersFailedPageAskedAgain() throws Exception {
        given("/health/pack/order/findOrders", "{\"total\":30,\"pageData\":[{\"orderId\":\"501\",\"patientName\":\"李华\",\"orderType\":\"1\",\"orderStatus\":2,\"packType\":1,\"createTime\":\"1700000000000\"}]}");
        AppDriver app = open("order.NewOrderActivity");
        com.bellalia.dgroupdoctor.ui.order.NewOrderActivity screen = (com.bellalia.dgroupdoctor.ui.order.NewOrderActivity) app.current;
        backend.answer("/health/pack/order/findOrders", "{\"resultCode\":0,\"resultMsg\":\"服务器繁忙\",\"data\":null}");
        screen.onPullUpToRefresh(null);
        app.settle(800);
        assertEquals("2", backend.last("/pack/order/findOrders").params.get("pageIndex"));
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        backend.answer("/health/pack/order/findOrders", Seeds.ok("{\"total\":30,\"pageData\":[]}"));
        screen.onPullUpToRefresh(null);
        app.settle(800);
        assertEquals("2", backend.last("/pack/order/findOrders").params.get("pageIndex"));
    }

    /** P37: a paid text-consult order's detail shows the patient, status, type and price (fen → yuan). */
    @Test
    public void orderDetail() throws Exception {
        given("/health/pack/order/orderDetail", "{\"orderId\":\"o1\",\"orderType\":1,\"packType\":1,\"orderStatus\":3,\"patientName\":\"李华\","
                + "\"sex\":1,\"ageStr\":\"45岁\",\"area\":\"广州\",\"price\":5000,\"msgGroupId\":\"g501\",\"doctors\":[]}");
        AppDriver app = open("order.OrderInfoDetailActivity", "orderId", "o1");
        assertEquals("o1", backend.last("/pack/order/orderDetail").params.get("orderId"));
        String t = app.texts();
        assertTrue(t, t.contains("李华") && t.contains("已支付") && t.contains("图文咨询") && t.contains("￥ 50") && t.contains("咨询详情"));
    }

    /** P37: tapping the patient row of an order that lists no doctors opens nothing and keeps the detail screen. */
    @Test
    public void orderDetailNoDoctorsRowTap() throws Exception {
        given("/health/pack/order/orderDetail", "{\"orderId\":\"o1\",\"orderType\":1,\"packType\":1,\"orderStatus\":3,\"patientName\":\"李华\","
                + "\"sex\":1,\"ageStr\":\"45岁\",\"area\":\"广州\",\"price\":5000,\"msgGroupId\":\"g501\",\"doctors\":[]}");
        AppDriver app = open("order.OrderInfoDetailActivity", "orderId", "o1");
        app.tap("item_lay").settle(300);
        assertEquals("OrderInfoDetailActivity", app.current.getClass().getSimpleName());
    }

    /** P38: calling the patient asks the server to call for the order and shows the patient it loads. */
    @Test
    public void callPatient() throws Exception {
        given("/health/patient/getPatientById", "{\"userName\":\"李华\",\"ageStr\":\"45岁\",\"area\":\"广州\",\"sex\":\"1\"}");
        AppDriver app = open("order.CallPatientActivity", "orderId", "o1", "patientId", "p1");
        assertEquals("o1", backend.last("/voip/callByOrder").params.get("orderId"));
        assertEquals("p1", backend.last("/patient/getPatientById").params.get("patientId"));
        assertTrue(app.texts(), app.texts().contains("李华") && app.texts().contains("广州"));
        AppDriver.seen(app.view("doctor_img"), "doctor_img");
    }

    /** P38: leaving the call screen (back) destroys it, which stops its 30 s wait: no 发起超时 toast on the screen under it. */
    @Test
    public void callPatientLeftStopsTimeout() throws Exception {
        AppDriver app = open("order.CallPatientActivity", "orderId", "o1", "patientId", "p1");
        app.back();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        app.settle(300);
        assertEquals("MainActivity", app.current.getClass().getSimpleName());
        assertTrue("发起超时 was toasted after the call screen was left", !ShadowToast.showedToast("发起超时,请稍后重试..."));
    }

    /** P22: a patient's case list (from the contacts, several cases) shows the cases passed in; a tap on a case's row opens its course (P23). */
    @Test
    public void caseList() throws Exception {
        backend = Seeds.verified();
        AppDriver app = Seeds.login();
        com.bellalia.dgroupdoctor.http.bean.PatientCaseListResponse r = new com.bellalia.dgroupdoctor.http.bean.PatientCaseListResponse();
        java.util.List<com.bellalia.dgroupdoctor.http.bean.PatientCaseListModel> l = new java.util.ArrayList<>();
        for (String id : new String[] {"h1", "h2"}) {
            com.bellalia.dgroupdoctor.http.bean.PatientCaseListModel m = new com.bellalia.dgroupdoctor.http.bean.PatientCaseListModel();
            m.setInfoId(id);
            m.setDiseaseName("高血压" + id);
            l.add(m);
        }
        r.setData(l);
        Intent i = Seeds.intent("patientcase.PatientCaseListActivity");
        i.putExtra("patientId", "p1");
        i.putExtra("doctorId", "1001");
        i.putExtra("patientName", "李华");
        i.putExtra("dataList", r);
        i.putExtra("from", "PatientContactsActivity");
        app.current.startActivity(i);
        app.awaitNamed("PatientCaseListActivity", 3000);
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("高血压h2"));
        app.tapRow("patient_case_list", 2);
        app.awaitNamed("PatientCourseActivity", 3000);
        assertEquals("h2", app.current.getIntent().getStringExtra("mIllHistoryInfoId"));
    }

    /** P25: a check suggestion picked from the consult-result screen's list is saved with the record. */
    @Test
    public void checkSuggestions() throws Exception {
        given("/health/base/getCheckSuggest", "[{\"id\":\"a1\",\"name\":\"血常规\",\"leaf\":true}]");
        AppDriver app = open("treatment.CreateTreatementRecordActivity", "orderId", "o1", "roleType", "1");
        android.app.Activity record = app.current;
        app.tap("add_attention");
        app.awaitNamed("AttentionSelectActivity", 3000);
        app.settle(800);
        // The leaf row is one line: its name, and its selection square at the right; no arrow.
        android.view.View row = AppDriver.scrollTo(((android.widget.ListView) app.view("officelistview")).getChildAt(0));
        android.view.View name = AppDriver.seen(row.findViewById(com.bellalia.dgroupdoctor.R.id.tv_item_name), "血常规");
        android.view.View square = AppDriver.seen(row.findViewById(com.bellalia.dgroupdoctor.R.id.btn_radio), "the selection square");
        assertTrue("a leaf row shows an arrow", !AppDriver.shown(row.findViewById(com.bellalia.dgroupdoctor.R.id.arrow))
                && !AppDriver.shown(row.findViewById(com.bellalia.dgroupdoctor.R.id.img_item_arrow)));
        assertTrue("row " + row.getHeight() + " px high for a " + name.getHeight() + " px name; square at y " + square.getTop() + ", x " + square.getLeft() + " after the name's " + name.getRight(),
                row.getHeight() <= name.getHeight() * 3 / 2 && square.getTop() < name.getBottom() && square.getLeft() >= name.getRight());
        Seeds.clickRow(app, (android.widget.ListView) app.view("officelistview"), 0);
        app.tap("tv_handle");
        app.current = record;
        app.type("consult_suggestion", "复查").tap("save");
        app.settle(1000);
        assertEquals("a1", backend.last("/cureRecord/updateCurrecord").params.get("attention"));
    }

    /** P26: a suspected disease picked from the consult-result screen's list is saved with the record. */
    @Test
    public void suspectedDiseases() throws Exception {
        given("/health/base/getDiseaseThree", "[{\"id\":\"d1\",\"name\":\"高血压\",\"leaf\":true}]");
        AppDriver app = open("treatment.CreateTreatementRecordActivity", "orderId", "o1", "roleType", "1");
        android.app.Activity record = app.current;
        ((android.view.ViewGroup) app.view("disease_layout_tag")).getChildAt(0).performClick();
        app.awaitNamed("DiseaseSelectActivity", 3000);
        app.settle(800);
        Seeds.clickRow(app, (android.widget.ListView) app.view("officelistview"), 0);
        app.tap("tv_handle");
        app.current = record;
        app.type("consult_suggestion", "复查").tap("save");
        app.settle(1000);
        assertEquals("d1", backend.last("/cureRecord/updateCurrecord").params.get("consultAdviseDiseases"));
    }

    /** P26: a disease search the server answers with no list leaves the results empty. */
    @Test
    public void diseaseSearchWithoutList() throws Exception {
        given("/health/base/searchDisease", "null");
        AppDriver app = open("treatment.DiseaseSearchActivity");
        app.type("edit_search", "糖").settle(800);
        assertEquals("糖", backend.last("/base/searchDisease").params.get("name"));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.view("refreshlistview")).getRefreshableView();
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** P32: an empty dynamic is refused; a written one is published to all patients ("0"). */
    @Test
    public void createDynamic() throws Exception {
        AppDriver app = open("advice.CreateDynamicActivity");
        app.tap("new_create");
        assertEquals("请输入动态", ShadowToast.getTextOfLatestToast());
        app.type("content_edt", "今日停诊").tap("new_create");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/dynamic/add");
        assertEquals("今日停诊", r.params.get("content"));
        assertEquals("0", r.params.get("patientIds"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** P33: a patient chosen from the new dynamic's recipients list is who the dynamic is published to. */
    @Test
    public void chooseRecipients() throws Exception {
        AppDriver app = open("advice.CreateDynamicActivity");
        android.app.Activity create = app.current;
        app.tap("send_layout");
        app.awaitNamed("ChoiceAllPatientActivity", 3000);
        app.settle(800);
        assertNotNull(backend.last("/doctor/getAllMyPatients"));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.view("refreshlistview")).getRefreshableView();
        Seeds.clickRow(app, list, list.getHeaderViewsCount());
        app.tap("btn_add");
        app.current = create;
        assertTrue(app.texts(), app.texts().contains("李华"));
        app.type("content_edt", "今日停诊").tap("new_create");
        app.settle(800);
        assertEquals("2001", backend.last("/dynamic/add").params.get("patientIds"));
    }

    /** P34: orders by status query the orders. */
    @Test
    public void ordersByStatus() throws Exception {
        given("/health/pack/order/findOrders", "{\"total\":1,\"pageData\":[{\"orderId\":\"501\",\"patientName\":\"李华\",\"orderType\":\"1\",\"orderStatus\":2,\"packType\":1,\"createTime\":\"1700000000000\"}]}");
        AppDriver app = open("order.OrderALLActivity");
        assertNotNull(backend.last("/pack/order/findOrders"));
        assertTrue(app.texts(), app.texts().contains("李华"));
    }

    /** P34: from the Me tab's orders row, the orders pager takes most of the window; the status tab strip only its own height. */
    @Test
    public void ordersListTakesMostOfWindow() throws Exception {
        backend = Seeds.verified();
        backend.answer("/health/pack/order/findOrders", Seeds.ok("{\"total\":1,\"pageData\":[{\"orderId\":\"501\",\"patientName\":\"李华\",\"orderType\":\"1\",\"orderStatus\":2,\"packType\":1,\"createTime\":\"1700000000000\"}]}"));
        AppDriver app = Seeds.login();
        app.tap("tab_me");
        app.tap("order_layout");
        app.awaitNamed("OrderALLActivity", 3000);
        app.settle(800);
        int list = app.view("viewPager").getHeight(), window = app.current.getWindow().getDecorView().getHeight();
        assertTrue("orders list " + list + " of " + window + " px", list > window * 3 / 4);
    }
}
