package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bellalia.dgroupdoctor.ui.me.IncomeFormsActivity;
import com.bellalia.start.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class MeGroupIncomeTest extends MeTab {

    private void certified() throws Exception {
        String login = JSON.parseObject(AppDriver.read(SEED)).getJSONObject("/health/user/login").toJSONString()
                .replace("\"status\":2", "\"status\":1");
        backend.answer("/health/user/login", login);
    }

    /** E19: the income summary shows balance, pending and total income in yuan from fen. */
    @Test
    public void incomeSummary() throws Exception {
        certified();
        backend.answer("/health/income/getIncomeInfo", ok("{\"balance\":12345,\"unbalance\":50,\"totalIncome\":100000}"));
        me().tap("income_layout");
        app.awaitNamed("DoctorIncomeActivity", 3000);
        app.settle(500);
        assertEquals("1001", param("/income/getIncomeInfo", "doctorId"));
        String t = app.texts();
        assertTrue(t, t.contains("123.45") && t.contains("0.50") && t.contains("1000.00"));
    }

    /** E25: the old monthly bill shows total and pending income as fen / 100, its months, and a month opens its orders (nothing starts it). */
    @Test
    public void oldMonthlyBill() {
        backend.answer("/health/income/getIncome", ok("{\"totalIncome\":12345,\"outIncome\":250}"));
        backend.answer("/health/income/getIncomeMonth", ok("[{\"categoryName\":\"2025\",\"items\":[{\"month\":\"2025-11\",\"income\":\"88.00\"}]}]"));
        me();
        app.current.startActivity(new Intent(app.current, IncomeFormsActivity.class));
        app.awaitNamed("IncomeFormsActivity", 3000);
        app.settle(500);
        assertEquals("123.45", ((android.widget.TextView) app.view("total_income")).getText().toString());
        assertEquals("2.50", ((android.widget.TextView) app.view("wait_incom")).getText().toString());
        app.tapRow("income_lv", 1);
        app.awaitNamed("OrderDetailActivity", 3000);
        awaitRequest("/income/getIncomeDetail");
        assertEquals("2025-11", param("/income/getIncomeDetail", "month"));
    }

    /** E38: my groups list from getGroups (a group with skip S marked 异常); a row opens the group's detail, which loads its base info. */
    @Test
    public void myGroups() {
        backend.answer("/health/group/doctor/getGroups", ok("[{\"id\":\"g1\",\"name\":\"心脏集团\",\"isAdmin\":true,\"skip\":\"S\"}]"));
        me().tap("group_layout");
        app.awaitNamed("MyGroupActivity", 3000);
        app.settle(500);
        ListView list = ((PullToRefreshListView) app.view("refreshlistview")).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(app.texts(), app.texts().contains("心脏集团 | 异常"));
        // row 0 as the real pull-to-refresh list numbers it: after its loading header
        tapRow(list, 1);
        app.awaitNamed("MyGroupDetailActivity", 3000);
        app.settle(500);
        assertEquals("g1", param("/group/findGroupBaseInfo", "groupId"));
        assertTrue(app.texts(), app.texts().contains("集团状态异常"));
    }
}
