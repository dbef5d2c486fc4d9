package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.dgroupdoctor.ui.me.OutPatientInfoActivity;
import com.bellalia.dgroupdoctor.ui.me.OutPatientModifyTimeActivity;
import com.bellalia.dgroupdoctor.ui.me.SitHospitalListActivity;
import com.bellalia.start.AppDriver;

import org.junit.Test;

/** The clinic and duty weeks: days across, morning, afternoon and night down, all on the screen. */
public class TablesTest extends MeTab {

    private static final String DAYS = "[\"20250303\",\"20250304\",\"20250305\",\"20250306\",\"20250307\",\"20250308\",\"20250309\"]";

    /** Opens my clinics (one on Monday morning) and taps the given view of the week. */
    private OutPatientInfoActivity clinics(String tap) {
        backend.answer("/health/doctor/offline/list", ok("{\"hospital\":[\"协和医院\"],\"days\":" + DAYS + ",\"offline\":"
                + "[{\"id\":\"o1\",\"hospital\":\"协和医院\",\"clinicType\":1,\"week\":1,\"period\":1,\"price\":15000}]}"));
        me().tap("outpatient_time_layout");
        app.awaitNamed("OutPatientTableActivity", 3000);
        app.settle(300);
        app.tap(tap);
        return app.await(OutPatientInfoActivity.class, 3000);
    }

    /** Picks a slot in the time picker and leaves it with its 返回. */
    private void pickSlot(OutPatientInfoActivity info, String cell) {
        app.tap("outpatient_time_layout");
        Activity picker = app.await(OutPatientModifyTimeActivity.class, 3000);
        app.settle(300);
        app.tap(cell).tap("setActivity_back_btn");
        returnTo(info, picker);
    }

    private void returnTo(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        app.current = caller;
        app.settle(300);
    }

    /** E34: 添加门诊 under my week opens a new clinic; its type, price, Sunday-night slot and hospital are sent. */
    @Test
    public void addClinic() {
        backend.answer("/health/doctor/offline/getOftenAddrs", ok("[{\"id\":\"a1\",\"hospital\":\"协和医院\"}]"));
        OutPatientInfoActivity info = clinics("outpatient_button");
        app.tap("outpatient_type_layout");
        clickInDialog("专家");
        app.type("outpatient_price", "120");
        pickSlot(info, "sunday_night");
        app.tap("outpatient_hospital_layout");
        Activity hospitals = app.await(SitHospitalListActivity.class, 3000);
        app.settle(300);
        app.tapRow("pull_refresh_list", 0);
        returnTo(info, hospitals);
        app.tap("outpatient_button");
        JSONObject sent = JSON.parseObject(param("/doctor/offline/add", "data"));
        assertEquals(2, sent.getIntValue("clinicType"));
        assertEquals(12000, sent.getLongValue("price"));
        assertEquals("协和医院", sent.getString("hospital"));
        assertEquals("[{\"period\":[3],\"week\":7}]", sent.getJSONArray("clinicDate").toJSONString());
    }

    /** E35: my Monday-morning clinic moves to Friday night, a slot of the picker's last row, and the move is sent. */
    @Test
    public void moveClinicToFridayNight() {
        OutPatientInfoActivity info = clinics("monday_morning");
        pickSlot(info, "friday_night");
        assertEquals("o1", param("/doctor/offline/update", "id"));
        assertEquals("5", param("/doctor/offline/update", "week"));
        assertEquals("3", param("/doctor/offline/update", "period"));
        assertEquals("周五晚上", ((TextView) app.view("outpatient_time")).getText().toString());
    }

    /** E37: the whole duty week is on the screen: Sunday night shows its department and hours, the legend its group. */
    @Test
    public void dutyWeek() throws Exception {
        backend.answer("/health/user/login", JSON.parseObject(AppDriver.read(SEED)).getJSONObject("/health/user/login").toJSONString()
                .replace("\"userType\":3", "\"userType\":3,\"companyId\":\"c1\""));
        backend.answer("/health/group/doctor/onlineList", ok("{\"group\":[\"心内一组\"],\"days\":" + DAYS + ",\"online\":[{\"department\":"
                + "\"心内科\",\"startTime\":\"1800\",\"endTime\":\"2200\",\"group\":\"心内一组\",\"week\":7,\"period\":3}]}"));
        me().tap("on_duty_layout");
        app.awaitNamed("OnDutyTableActivity", 3000);
        app.settle(300);
        assertEquals("心内科\n18:00-22:00", ((TextView) seen("sunday_night")).getText().toString());
        assertEquals("心内一组", ((TextView) seen("one_hospital_group_one")).getText().toString());
        assertEquals("周日\n03-09", ((TextView) seen("sunday_txt")).getText().toString());
    }
}
