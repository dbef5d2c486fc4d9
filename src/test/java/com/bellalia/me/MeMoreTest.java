package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.dgroupdoctor.ui.me.AppointmentTimeActivity;
import com.bellalia.dgroupdoctor.ui.me.CheckProjectActivity;
import com.bellalia.dgroupdoctor.ui.me.CheckProjectDetailActivity;
import com.bellalia.start.AppDriver;

import org.junit.Test;

public class MeMoreTest extends MeTab {

    /** E29: the package overview asks my main group's booking pack; switching booking on sends that pack's id with status 1. */
    @Test
    public void bookingService() throws Exception {
        JSONObject login = JSON.parseObject(AppDriver.read(SEED)).getJSONObject("/health/user/login");
        login.getJSONObject("data").getJSONObject("user").put("groupList",
                JSON.parseArray("[{\"id\":\"c77\",\"groupUser\":{\"isMain\":\"true\"}}]"));
        backend.answer("/health/user/login", login.toJSONString());
        backend.answer("/health/pack/pack/query", ok("{\"isOpen\":\"1\",\"pack\":{\"id\":4321,\"price\":\"6600\",\"status\":2}}"));
        me().tap("package_layout");
        app.awaitNamed("ServicePackageActivity", 3000);
        app.settle(500);
        org.junit.Assert.assertTrue(backend.requests().stream().anyMatch(r -> "c77".equals(r.params.get("groupId"))
                && "9".equals(r.params.get("packType"))));
        app.tap("appointment_doctor_layout");
        app.awaitNamed("BookServiceActivity", 3000);
        app.tap("open");
        awaitRequest("/pack/pack/update");
        assertEquals("4321", param("/pack/pack/update", "id"));
        assertEquals("1", param("/pack/pack/update", "status"));
    }

    /** E30: a phone consult service shows its doctor, price in yuan and time. */
    @Test
    public void consultService() {
        me();
        com.bellalia.dgroupdoctor.http.bean.ServiceResponse.ServiceModel m = new com.bellalia.dgroupdoctor.http.bean.ServiceResponse.ServiceModel();
        m.setPrice(1999);
        m.setTimeLimit("15");
        Intent i = new Intent(app.current, com.bellalia.dgroupdoctor.ui.me.ConsultServiceActivity.class);
        i.putExtra("service", m);
        i.putExtra("name", "张明");
        i.putExtra("position", "主任医师");
        i.putExtra("hospital", "协和医院");
        i.putExtra("method", "book");
        app.current.startActivity(i);
        app.awaitNamed("ConsultServiceActivity", 3000);
        String t = app.texts();
        org.junit.Assert.assertTrue(t, t.contains("￥19") && t.contains("服务时长15分钟") && t.contains("主任医师协和医院")
                && t.contains("电话预约咨询"));
    }

    /** E32: my bookable time slots load by my id and fill the grid before the add cell (nothing starts it). */
    @Test
    public void bookableSlots() {
        backend.answer("/health/doctor/time/getInfo", ok("{\"timeList\":[{\"start\":\"1765000000000\",\"end\":\"1765001800000\"}]}"));
        me();
        app.current.startActivity(new Intent(app.current, AppointmentTimeActivity.class));
        app.awaitNamed("AppointmentTimeActivity", 3000);
        app.settle(300);
        assertEquals("1001", param("/doctor/time/getInfo", "doctorId"));
        assertEquals(2, ((android.widget.GridView) app.view("gridview")).getAdapter().getCount());
    }

    /** E35, E36: a new clinic's time row opens the slot picker, its hospital row the hospital list. */
    @Test
    public void clinicPickers() {
        me().tap("outpatient_time_layout");
        app.awaitNamed("OutPatientTableActivity", 3000);
        app.settle(300);
        app.tap("outpatient_button2"); // no clinics yet: the add button under the empty table
        android.app.Activity info = app.await(com.bellalia.dgroupdoctor.ui.me.OutPatientInfoActivity.class, 3000);
        app.tap("outpatient_time_layout");
        app.awaitNamed("OutPatientModifyTimeActivity", 3000);
        app.settle(300);
        assertNotNull(backend.last("/health/doctor/offline/list"));
        app.current.finish();
        app.current = info;
        app.tap("outpatient_hospital_layout");
        app.awaitNamed("SitHospitalListActivity", 3000);
        app.settle(300);
        assertNotNull(backend.last("/health/doctor/offline/getOftenAddrs"));
    }

    /** E47: sending a check order without a project is refused; the project row opens the picker; a finger on a target row ticks it. */
    @Test
    public void checkOrder() {
        me();
        Intent i = new Intent(app.current, CheckProjectActivity.class);
        i.putExtra("gid", "gid-1");
        i.putExtra("orderId", "o1");
        app.current.startActivity(i);
        app.awaitNamed("CheckProjectActivity", 3000);
        app.tap("send_btn");
        assertEquals("请选择检查项目", toast());
        backend.answer("/health/base/getCheckSuggest", ok("[{\"id\":\"cs1\",\"name\":\"血常规\",\"leaf\":true}]"));
        backend.answer("/health/base/getCheckSuggestItemList", ok("[{\"id\":\"t1\",\"name\":\"白细胞\"}]"));
        app.tap("check_project_lay");
        app.awaitNamed("AttentionSelectActivity", 3000);
        app.run("row officelistview 0\nexpect CheckProjectActivity\nrow listview 0");
        org.junit.Assert.assertTrue(((android.widget.CheckBox) app.view("target_all_cb")).isChecked());
    }

    /** E48: a check order is loaded by its item id. */
    @Test
    public void checkOrderDetail() {
        me();
        Intent i = new Intent(app.current, CheckProjectDetailActivity.class);
        i.putExtra("checkItemId", "ci3");
        app.current.startActivity(i);
        app.awaitNamed("CheckProjectDetailActivity", 3000);
        app.settle(300);
        assertEquals("ci3", param("/checkbill/getCheckItem", "checkItemId"));
    }
}
