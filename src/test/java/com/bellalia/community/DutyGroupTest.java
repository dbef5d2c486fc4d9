package com.bellalia.community;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DutyGroupTest extends AppTest {

    /** K27: duty started for the group picked in 请选择值班的医生集团 is stopped (no sessions) for that group. */
    @Test
    public void stopDutySendsGroup() throws Exception {
        BackendStandIn backend = HomeToolsTest.certified();
        AppDriver app = Steps.login();
        // Answered before tapping duty_layout, so the duty room's group list holds only g7.
        backend.answer("/health/group/doctor/getGroupsOnDuty", Steps.env("[{\"id\":\"g7\",\"name\":\"心内科集团\","
                + "\"dutyStartTime\":\"00:00\",\"dutyEndTime\":\"23:59\"}]"));
        app.tap("duty_layout");
        app.awaitNamed("DutyRoomSessionActivity", 5000);
        app.tap("order_operate");
        app.settle(800);
        // Row 0 is the only group offered, g7.
        app.tapRow((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(Steps.id("list")), 0);
        app.settle(800);
        assertEquals("g7", backend.last("/health/group/doctor/online").params.get("groupId"));
        app.tap("order_operate");
        app.settle(800);
        assertEquals("g7", backend.last("/health/group/doctor/offline").params.get("groupId"));
    }
}
