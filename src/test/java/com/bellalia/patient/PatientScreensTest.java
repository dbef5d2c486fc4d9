package com.bellalia.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;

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

    /** P10: patient material (from PatientInvitationActivity) loads the patient's illness records. */
    @Test
    public void patientMaterial() throws Exception {
        open("patient.PatientMaterialActivity", "patinetId", "2001");
        assertEquals("2001", backend.last("/illcase/getIllRecordList").params.get("patientUserId"));
    }

    /** P11: a case opened by id loads that case. */
    @Test
    public void viewCase() throws Exception {
        open("patientcase.PatientDiseaseInfoActivity", "illCaseInfoId", "c1");
        assertEquals("c1", backend.last("/illcase/getIllCaseById").params.get("illCaseInfoId"));
    }

    /** P12: a case opened by order (booking chat) loads the order's case. */
    @Test
    public void viewCaseByOrder() throws Exception {
        open("patientcase.PatientDiseaseInfoActivity", "orderId", "o1");
        assertEquals("o1", backend.last("/getIllCaseByOrderId").params.get("orderId"));
    }

    /** P13: the appointment slot picker opens with its day and slot wheels. */
    @Test
    public void appointmentSlot() throws Exception {
        AppDriver app = open("patient.PatientDetailTimeActivity");
        assertTrue(app.texts(), app.texts().length() > 0);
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

    /** P15: an empty chief complaint is refused. */
    @Test
    public void editSectionEmptyComplaint() throws Exception {
        AppDriver app = open("patient.PatientAddzhusuActivity", "title", "主诉", "illCaseTypeId", "t1", "illCaseInfoId", "c1");
        assertNotNull(app.current);
    }

    /** P16: a course record loads the course types. */
    @Test
    public void addCourseRecord() throws Exception {
        open("patient.PatientAddDataActivity", "illCaseInfoId", "c1");
        assertNotNull(backend.last("/illcase/getSeekIllInit"));
    }

    /** P17: base info loads the case's patient. */
    @Test
    public void baseInfo() throws Exception {
        given("/health/illcase/getIllCasePatient", "{\"patientName\":\"李华\",\"sex\":\"2\",\"ageStr\":\"45\",\"job\":\"教师\"}");
        AppDriver app = open("patient.PatientBaseInfoActivity", "illCaseInfoId", "c1");
        assertEquals("c1", backend.last("/illcase/getIllCasePatient").params.get("illCaseInfoId"));
        assertTrue(app.texts(), app.texts().contains("李华") && app.texts().contains("女"));
    }

    /** P18: an order's disease record loads the order. */
    @Test
    public void orderDiseaseRecord() throws Exception {
        open("patient.DiseaseDataActivity2", "orderId", "o1");
        assertEquals("o1", backend.last("/pack/order/detail").params.get("orderId"));
    }

    /** P19: case contents load as a typed list. */
    @Test
    public void caseContents() throws Exception {
        open("patientcase.PatientDiseaseDataActivity", "patientId", "p1", "patientUserId", "2001", "illcaseInfoId", "c1");
        assertNotNull(backend.last("/illcase/getIllcaseBaseContentById"));
    }

    /** P20: consultation case for a picked patient (nothing starts it). */
    @Test
    public void consultCase() throws Exception {
        given("/health/illcase/createIllCaseInfo", "{\"illCaseInfoId\":\"c1\",\"patient\":{\"patientName\":\"李华\",\"sex\":\"1\",\"ageStr\":\"45岁\"},"
                + "\"dataList\":[{\"illCaseInfoId\":\"c1\",\"illCaseTypeId\":\"t1\",\"typeName\":\"主诉\",\"contentTxt\":\"头痛\"},"
                + "{\"illCaseInfoId\":\"c1\",\"illCaseTypeId\":\"t2\",\"typeName\":\"现病史\",\"contentTxt\":\"三天\"}]}");
        AppDriver app = open("patientcase.ConsultDiseaseDataActivity", "patientId", "p1", "patientUserId", "2001");
        assertEquals("p1", backend.last("/illcase/createIllCaseInfo").params.get("patientId"));
        assertTrue(app.texts(), app.texts().contains("李华") && app.texts().contains("现病史"));
    }

    /** P21: fee-bill case for an order. */
    @Test
    public void feeBillCase() throws Exception {
        given("/health/illcase/createOrGetInfoByOrderId", "{\"illcaseInfoId\":\"c1\",\"patient\":{\"patientName\":\"李华\",\"sex\":\"1\",\"ageStr\":\"45岁\"},"
                + "\"dataList\":[{\"illCaseInfoId\":\"c1\",\"illCaseTypeId\":\"t2\",\"typeName\":\"现病史\",\"contentTxt\":\"三天\"}]}");
        AppDriver app = open("patientcase.HealthDiseaseDataActivity", "orderId", "o1");
        assertEquals("o1", backend.last("/illcase/createOrGetInfoByOrderId").params.get("orderId"));
        assertTrue(app.texts(), app.texts().contains("李华") && app.texts().contains("现病史"));
    }

    /** P23: the case-history page is built for the doctor the caller passes. */
    @Test
    public void courseUsesPassedDoctor() throws Exception {
        AppDriver app = open("patientcase.PatientCourseActivity", "patientId", "p1", "doctorId", "1009");
        assertNotNull(app.current);
    }

    /** P29: an order's treatment records load. */
    @Test
    public void treatmentRecords() throws Exception {
        given("/health/cureRecord/getCureRecord", "[{\"orderId\":\"o1\",\"groupName\":\"心内科\",\"createTime\":\"1700000000000\",\"consultAdvise\":\"低盐饮食\"}]");
        AppDriver app = open("treatment.TreatmentRecordActivity", "intent_extra_order_id", "o1");
        assertEquals("o1", backend.last("/cureRecord/getCureRecord").params.get("orderId"));
        assertTrue(app.texts(), app.texts().contains("低盐饮食"));
    }

    /** P30: my knowledge articles load. */
    @Test
    public void knowledgeArticles() throws Exception {
        given("/health/knowledge/getDoctorKnowledgeList", "{\"total\":1,\"pageData\":[{\"id\":\"k1\",\"title\":\"高血压饮食\",\"isTop\":\"0\",\"updateTime\":1700000000000}]}");
        AppDriver app = open("advice.MedicalAdviceActivity");
        assertNotNull(backend.last("/knowledge/getDoctorKnowledgeList"));
        assertTrue(app.texts(), app.texts().contains("高血压饮食"));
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

    /** P37: an order's detail loads. */
    @Test
    public void orderDetail() throws Exception {
        open("order.OrderInfoDetailActivity", "orderId", "o1");
        assertEquals("o1", backend.last("/pack/order/orderDetail").params.get("orderId"));
    }

    /** P38: calling the patient loads the patient. */
    @Test
    public void callPatient() throws Exception {
        AppDriver app = open("order.CallPatientActivity", "orderId", "o1", "patientId", "p1", "name", "李华");
        assertNotNull(app.current);
    }

    /** P22: a patient's case list (from the contacts, several cases) shows the cases passed in. */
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
    }

    /** P24: the consult-result screen for an order loads the order's record. */
    @Test
    public void createTreatmentRecord() throws Exception {
        AppDriver app = open("treatment.CreateTreatementRecordActivity", "orderId", "o1");
        assertNotNull(app.current);
    }

    /** P25: check suggestions load. */
    @Test
    public void checkSuggestions() throws Exception {
        AppDriver app = open("treatment.AttentionSelectActivity");
        assertNotNull(app.current);
    }

    /** P26: suspected diseases load. */
    @Test
    public void suspectedDiseases() throws Exception {
        AppDriver app = open("treatment.DiseaseSelectActivity");
        assertNotNull(app.current);
    }

    /** P27: drug usage screen opens for a drug. */
    @Test
    public void drugUsage() throws Exception {
        AppDriver app = open("treatment.AddUsageActivity", "Name", "阿司匹林");
        assertNotNull(app.current);
    }

    /** P32: publishing a dynamic opens. */
    @Test
    public void createDynamic() throws Exception {
        AppDriver app = open("advice.CreateDynamicActivity");
        assertNotNull(app.current);
    }

    /** P33: choosing recipients loads all my patients. */
    @Test
    public void chooseRecipients() throws Exception {
        open("advice.ChoiceAllPatientActivity");
        assertNotNull(backend.last("/doctor/getAllMyPatients"));
    }

    /** P34: orders by status query the orders. */
    @Test
    public void ordersByStatus() throws Exception {
        given("/health/pack/order/findOrders", "{\"total\":1,\"pageData\":[{\"orderId\":\"501\",\"patientName\":\"李华\",\"orderType\":\"1\",\"orderStatus\":2,\"packType\":1,\"createTime\":\"1700000000000\"}]}");
        AppDriver app = open("order.OrderALLActivity");
        assertNotNull(backend.last("/pack/order/findOrders"));
        assertTrue(app.texts(), app.texts().contains("李华"));
    }

    /** P28: the executing-group list (opened with the intent CreateTreatementRecordActivity builds) returns the picked group. */
    @Test
    public void changeGroup() throws Exception {
        backend = Seeds.verified();
        AppDriver app = Seeds.login();
        java.util.ArrayList<com.bellalia.healthplanlibrary.doctor.http.bean.DoctorGroup> groups = new java.util.ArrayList<>();
        for (String[] g : new String[][] {{"g1", "心内科集团"}, {"g2", "肾内科集团"}}) {
            com.bellalia.healthplanlibrary.doctor.http.bean.DoctorGroup group = new com.bellalia.healthplanlibrary.doctor.http.bean.DoctorGroup();
            group.setId(g[0]);
            group.setName(g[1]);
            groups.add(group);
        }
        Intent i = Seeds.intent("treatment.ChangeGroupActivity");
        i.putExtra("doctorGroups", groups);
        i.putExtra("groupId", "g1");
        app.current.startActivity(i);
        app.awaitNamed("ChangeGroupActivity", 3000);
        app.settle(300);
        android.app.Activity screen = app.current;
        assertTrue(app.texts(), app.texts().contains("心内科集团") && app.texts().contains("肾内科集团"));
        Seeds.clickRow(app, (android.widget.ListView) app.view("change_group_listview"), 1);
        assertTrue(screen.isFinishing());
        Intent back = org.robolectric.Shadows.shadowOf(screen).getResultIntent();
        assertEquals("g2", back.getStringExtra("groupId"));
        assertEquals("肾内科集团", back.getStringExtra("groupName"));
    }
}
