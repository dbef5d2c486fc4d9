/*
 * Checks that the date header on the care-items-by-date screen moves that day's care to a date
 * picked in a dialog. On success the old and new dates go to adjustOrderCareDate and the list
 * loads again. On refusal the server's message is shown as a toast.
 */
package com.bellalia.healthplanlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.healthplanlibrary.doctor.activity.PlanOrderTimeActivity;
import com.bellalia.start.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** H20: a date header of the care items by date moves that day's care to a picked date. */
public class CareDateTest extends HpTest {

    /**
     * Builds a successful reply with one care item dated by the argument, so a reload can show a
     * different date.
     */
    static String day(String date) {
        return ok("{\"careName\":\"血压随访\",\"careOrderGroups\":[{\"careGhnrs\":[{\"id\":\"gh2\",\"type\":30,"
                + "\"title\":\"血压自评量表\",\"sendTime\":\"08:15\",\"fullDateStr\":\"" + date + "\"}]}]}");
    }

    /** H20: tapping the date header picks a new date, sends the old and the new, and reloads the list. */
    @Test
    public void adjustCareDate() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carePlan/findCareOrderGroupByDate", day("2027-03-09"));
        AppDriver app = login(backend, 1);
        open(app, PlanOrderTimeActivity.class, "orderId", "o1", "type", "30");
        app.tap("layout_item");
        // DatePicker months count from 0, so month 2 is March and 12 March 2027 becomes newDate
        // "2027-03-12".
        PlanJobsTest.picker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).updateDate(2027, 2, 12);
        // Swapped in before 确定 so the reload that follows the change returns the new date for the
        // final text check.
        backend.answer("/careplan/pack/carePlan/findCareOrderGroupByDate", day("2027-03-12"));
        PlanJobsTest.inDialog("确定").performClick();
        app.settle(800);
        app.report();
        assertEquals("o1", sent(backend, "/adjustOrderCareDate", "orderId"));
        assertEquals("2027-03-09", sent(backend, "/adjustOrderCareDate", "oldDate"));
        assertEquals("2027-03-12", sent(backend, "/adjustOrderCareDate", "newDate"));
        // Two loads are expected: the one on opening and the reload after the accepted change.
        assertEquals(2, backend.requests().stream().filter(r -> r.path.endsWith("/findCareOrderGroupByDate")).count());
        assertTrue(app.texts(), app.texts().contains("2027-03-12"));
    }

    /** H20: a date change the server refuses shows its message. */
    @Test
    public void refusedCareDateShown() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/carePlan/findCareOrderGroupByDate", day("2027-03-09"));
        // resultCode 0 refuses the change; its resultMsg is the expected toast.
        backend.answer("/health/pack/order/adjustOrderCareDate", "{\"resultCode\":0,\"resultMsg\":\"该日期不可调整\"}");
        AppDriver app = login(backend, 1);
        open(app, PlanOrderTimeActivity.class, "orderId", "o1", "type", "30");
        app.tap("layout_item");
        PlanJobsTest.picker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).updateDate(2027, 2, 12);
        PlanJobsTest.inDialog("确定").performClick();
        app.settle(800);
        assertEquals("该日期不可调整", toast());
    }
}
