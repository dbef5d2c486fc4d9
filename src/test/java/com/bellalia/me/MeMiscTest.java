package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.bellalia.start.AppDriver;

import org.junit.Test;

public class MeMiscTest extends MeTab {

    /** E33: my clinics grid loads my clinics; the add button opens a new clinic. */
    @Test
    public void clinics() {
        me().tap("outpatient_time_layout");
        app.awaitNamed("OutPatientTableActivity", 3000);
        app.settle(300);
        assertNotNull(backend.last("/health/doctor/offline/list"));
        app.tap("outpatient_button2"); // no clinics yet: the add button under the empty table
        app.awaitNamed("OutPatientInfoActivity", 3000);
    }

    /** E34: saving a new clinic without a type is refused. */
    @Test
    public void clinicChecks() {
        me().tap("outpatient_time_layout");
        app.awaitNamed("OutPatientTableActivity", 3000);
        app.settle(300);
        app.tap("outpatient_button2");
        app.awaitNamed("OutPatientInfoActivity", 3000);
        app.settle(300);
        app.tap("outpatient_button");
        assertEquals("请选择门诊类型", toast());
        assertEquals(null, backend.last("/doctor/offline/add"));
    }

    /** E37: the group duty grid loads for a doctor of a group company. */
    @Test
    public void dutyGrid() throws Exception {
        backend.answer("/health/user/login", JSON.parseObject(AppDriver.read(SEED)).getJSONObject("/health/user/login").toJSONString()
                .replace("\"userType\":3", "\"userType\":3,\"companyId\":\"c1\""));
        me().tap("on_duty_layout");
        app.awaitNamed("OnDutyTableActivity", 3000);
        app.settle(300);
        assertNotNull(backend.last("/health/group/doctor/onlineList"));
    }

    /** E43: my hospital loads by my id, shows its name, and the invitation opens for that hospital group. */
    @Test
    public void myHospital() {
        backend.answer("/health/group/hospital/getMyHospital", ok("{\"groupHospitalId\":\"h1\",\"hospitalName\":\"协和医院\","
                + "\"departmentName\":\"心内科\",\"title\":\"主任医师\",\"memberInvite\":true}"));
        me().tap("hospital_layout");
        app.awaitNamed("MyHospitalsActivity", 3000);
        app.settle(300);
        assertEquals("1001", param("/group/hospital/getMyHospital", "doctorId"));
        assertTrue(app.texts(), app.texts().contains("协和医院") && app.texts().contains("心内科"));
        seen("inv_add_hospital").performClick();
        Intent inv = started();
        assertEquals("h1", inv.getStringExtra("groupId"));
        assertEquals("协和医院", inv.getStringExtra("groupName"));
    }

    /** E44: patient evaluations load for me. */
    @Test
    public void evaluations() {
        me().tap("evaluate_layout");
        app.awaitNamed("PatientEvaluateActivity", 3000);
        app.settle(300);
        assertEquals("1001", param("/evaluate/getEvaluationDetail", "doctorId"));
    }

    /** E46: my assistant's number is shown and dialed. */
    @Test
    public void assistant() throws Exception {
        String login = JSON.parseObject(AppDriver.read(SEED)).getJSONObject("/health/user/login").toJSONString()
                .replace("\"status\":2", "\"status\":1");
        backend.answer("/health/user/login", login);
        backend.answer("/health/doctor/getAssistant", ok("{\"name\":\"小李\",\"telephone\":\"13900000002\",\"userId\":\"3001\"}"));
        me().tap("assistant_layout");
        app.awaitNamed("DoctorAssistantInfoActivity", 3000);
        app.settle(300);
        assertTrue(app.texts(), app.texts().contains("小李"));
        seen("call").performClick();
        Intent dial = started();
        app.settle(100);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getData().toString());
    }
}
