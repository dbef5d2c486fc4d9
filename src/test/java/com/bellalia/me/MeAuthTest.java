/*
 * Tests the doctor verification screens reached from the Me tab: resubmitting with an edited name
 * and a chosen department, refusing a submit without a certificate picture, and the not-applied
 * status. Each test answers the backend paths it needs before opening the Me tab. It then drives
 * screens by view id and checks either the parameters of the recorded update request or the text
 * shown on each screen.
 */
package com.bellalia.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.start.AppDriver;

import org.junit.Test;

public class MeAuthTest extends MeTab {

    /** E10: a certified doctor resubmits with a department picked in the chooser; the Me tab gets the new name. */
    @Test
    public void resubmitVerification() {
        // The check info answered here is what the verification screen loads and shows before any
        // edit.
        backend.answer("/health/doctor/getCheckInfo", ok("{\"name\":\"张明\",\"hospital\":\"协和医院\",\"departments\":\"心内科\","
                + "\"title\":\"主任医师\",\"status\":2}"));
        // The one certificate's url must come back as doctorsImage in the update.
        backend.answer("/health/doctor/getCertPath", ok("[{\"id\":\"c1\",\"url\":\"http://files/c1.jpg\"}]"));
        // The chooser lists this single department at row 0, and its name is what the update must
        // send as doctor.departments.
        backend.answer("/health/base/getDepts", ok("[{\"id\":\"d9\",\"name\":\"神经内科\",\"isLeaf\":1}]"));
        backend.answer("/health/user/updateUser", ok("{}"));
        // The main activity is kept so the Me tab's name can be read after the submit finishes.
        Activity main = me().current;
        tapOnMe("auth_layout");
        MyAuthUI auth = app.await(MyAuthUI.class, 3000);
        app.settle(500);
        // The first tap puts the screen into editing, and the same view is tapped again later to
        // submit.
        app.tap("ui_auth_status_edit_or_sumbit");
        app.tap("ui_auth_status_name_layout");
        app.awaitNamed("MyModifyNameUI", 3000);
        app.type("ui_my_introduce_editText", "张明明").tap("ui_my_introduce_button_ok");
        // After the name screen closes, the driver is pointed back at the verification screen, and
        // again after the department chooser.
        app.current = auth;
        app.tap("ui_auth_status_departments_layout");
        app.awaitNamed("ChooseDepartmentUI", 3000);
        app.settle(500);
        tapRow((ListView) app.view("ui_choose_item_list_view"), 0);
        app.current = auth;
        app.settle(300);
        assertEquals("神经内科", ((TextView) app.view("ui_auth_status_departments_value")).getText().toString());
        app.tap("ui_auth_status_edit_or_sumbit");
        // The request is awaited before its parameters are read, because the submit sends it
        // asynchronously.
        awaitRequest("/user/updateUser");
        app.settle(300);
        assertEquals("张明明", param("/user/updateUser", "name"));
        assertEquals("神经内科", param("/user/updateUser", "doctor.departments"));
        assertEquals("http://files/c1.jpg", param("/user/updateUser", "doctorsImage"));
        // The view id is found by name through getIdentifier, the same way the other Me tab views
        // are read.
        assertEquals("张明明", ((TextView) main.findViewById(main.getResources().getIdentifier("fragmentMe_name", "id",
                main.getPackageName()))).getText().toString());
    }

    /** E10: with no certificate picture (only the add tile), 提交 is refused and nothing is sent. */
    @Test
    public void submitWithoutCertificate() {
        backend.answer("/health/doctor/getCheckInfo", ok("{\"name\":\"张明\",\"hospital\":\"协和医院\",\"departments\":\"心内科\","
                + "\"title\":\"主任医师\",\"status\":2}"));
        // An empty certificate list leaves only the add tile, which the submit must not count as a
        // picture.
        backend.answer("/health/doctor/getCertPath", ok("[]"));
        me();
        tapOnMe("auth_layout");
        app.await(MyAuthUI.class, 3000);
        app.settle(500);
        app.tap("ui_auth_status_edit_or_sumbit");
        // The second tap submits, and with no picture no updateUser request may be recorded.
        app.tap("ui_auth_status_edit_or_sumbit");
        app.settle(300);
        assertEquals(null, backend.last("/user/updateUser"));
        assertEquals("请完善所有资料", toast());
    }

    /** E9: a doctor who has not applied (status 0) sees 未认证 on the Me tab, in basic info and on the verification screen. */
    @Test
    public void notAppliedStatus() throws Exception {
        // The seeded login answer is copied with the user's status set to 0 and hospitalStatus to
        // 1, then answered again. This must happen before me() logs in.
        JSONObject login = JSON.parseObject(AppDriver.read(SEED)).getJSONObject("/health/user/login");
        login.getJSONObject("data").getJSONObject("user").fluentPut("status", 0).put("hospitalStatus", 1);
        backend.answer("/health/user/login", login.toJSONString());
        backend.answer("/health/doctor/getCheckInfo", ok("{\"name\":\"张明\",\"status\":0}"));
        Activity main = me().current;
        assertEquals("未认证", ((TextView) main.findViewById(main.getResources().getIdentifier("fragmentMe_My_certification_textView", "id",
                main.getPackageName()))).getText().toString());
        tapOnMe("fragmentMe_basic_info_layout");
        app.awaitNamed("BasicInfoActivity", 3000);
        app.settle(500);
        assertEquals("未认证", ((TextView) app.view("basicInfoActivity_auth_state_value")).getText().toString());
        app.tap("basicInfoActivity_auth_state");
        app.awaitNamed("MyAuthUI", 3000);
        app.settle(500);
        assertEquals("未认证", ((TextView) app.view("ui_auth_status_result")).getText().toString());
    }
}
