/*
 * Tests the doctor income screens: where the summary amounts sit, the balance history through to a
 * payout, the pending and total income lists, and payout records. Two of the tests check that a
 * page which failed to load is asked for again. income() is the shared setup: it answers login and
 * the summary, then opens the income screen. firstChild opens an entry in the expandable month
 * lists. row and inRow collect the texts sharing a horizontal band with a view, so a test can see
 * which label an amount stands beside.
 */
package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.bellalia.start.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshPinHeaderExpandableListView;

import org.junit.Test;

public class MeIncomeTest extends MeTab {

    /**
     * String.replace changes every occurrence of the exact text "status":2 in the login JSON, then
     * the result is answered again before the Me tab opens.
     */
    private void income() throws Exception {
        String login = JSON.parseObject(AppDriver.read(SEED)).getJSONObject("/health/user/login").toJSONString()
                .replace("\"status\":2", "\"status\":1");
        backend.answer("/health/user/login", login);
        // The amounts are in fen: 12345 shows as 123.45, 50 as 0.50 and 100000 as 1000.00, the
        // values the row checks expect.
        backend.answer("/health/income/getIncomeInfo", ok("{\"balance\":12345,\"unbalance\":50,\"totalIncome\":100000}"));
        me().tap("income_layout");
        app.awaitNamed("DoctorIncomeActivity", 3000);
        app.settle(300);
    }

    /** Taps the first child of the first month group. */
    private void firstChild() {
        ExpandableListView list = ((PullToRefreshPinHeaderExpandableListView) app.view("income_detail_refreshlistview")).getRefreshableView();
        // Group 0 is expanded first, because its children have no list positions until then.
        list.expandGroup(0);
        app.settle(100);
        // The first child sits right after its group row, whose flat position is the header count,
        // so one header gives position 2.
        tapRow(list, list.getHeaderViewsCount() + 1);
    }

    /** E19: each amount stands in the row of the entry it belongs to, so a user can tell which is which. */
    @Test
    public void amountsStandInTheirRows() throws Exception {
        income();
        assertEquals("余额明细 123.45", row("income_balance_number"));
        assertEquals("累计收入 1000.00", row("income_total_number"));
        assertEquals("未完成订单收入 0.50", row("unfinished_order_income_number"));
    }

    /** The words a user sees in the same row as this view (overlapping its height), left to right. */
    private String row(String id) {
        // The band is this view's on-screen top down to its top plus its height.
        android.view.View v = seen(id);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Texts are keyed by their x position, so the values come out left to right. A later text
        // at the same x replaces an earlier one.
        java.util.TreeMap<Integer, String> words = new java.util.TreeMap<>();
        inRow(app.current.getWindow().getDecorView(), at[1], at[1] + v.getHeight(), words);
        return String.join(" ", words.values());
    }

    private static void inRow(android.view.View v, int top, int bottom, java.util.Map<Integer, String> words) {
        // A hidden view is skipped unless it is a ViewGroup, so groups are always searched and
        // only their shown TextViews count.
        if (!AppDriver.shown(v) && !(v instanceof android.view.ViewGroup)) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // A text counts when it starts above the band's bottom and ends below its top. For a
            // band of 100 to 140, a text at 120 with height 30 gives 120 < 140 and 150 > 100, so
            // it is taken.
            if (at[1] < bottom && at[1] + v.getHeight() > top) words.put(at[0], ((android.widget.TextView) v).getText().toString());
        }
        // The walk goes into every child, so nested rows are found wherever they sit in the decor
        // view.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) inRow(((android.view.ViewGroup) v).getChildAt(i), top, bottom, words);
        }
    }

    /** E20, E24: the balance history lists a payout, which opens its detail with the amount in yuan. */
    @Test
    public void balanceToPayout() throws Exception {
        // The one payout row carries cashId c7, which its detail must request as id.
        backend.answer("/health/income/getBalanceDetails", ok("{\"total\":1,\"pageData\":[{\"yM\":\"2026年12月\",\"keyYM\":\"202612\","
                + "\"list\":[{\"typeName\":\"提现\",\"money\":-5000,\"day\":\"12-01\",\"logType\":14,\"cashId\":\"c7\"}]}]}"));
        // money 12345 in fen must show as 123.45元 on the payout detail.
        backend.answer("/health/income/getCashDetail", ok("{\"money\":12345,\"createDate\":1765000000000,\"bankName\":\"招商银行\","
                + "\"userRealName\":\"张明\",\"bankID\":\"6225****8888\"}"));
        income();
        app.tap("income_balance_layout");
        app.awaitNamed("BalanceDetailsActivity", 3000);
        app.settle(500);
        assertEquals("1001", param("/income/getBalanceDetails", "doctorId"));
        assertTrue(app.texts(), app.texts().contains("提现"));
        firstChild();
        app.awaitNamed("PayDetailsActivity", 3000);
        app.settle(300);
        assertEquals("c7", param("/income/getCashDetail", "id"));
        assertTrue(app.texts(), app.texts().contains("123.45元") && app.texts().contains("招商银行"));
    }

    /** E20: after a failed pull up, the next pull up asks for the same page again. */
    @Test
    public void balanceMoreAfterFailure() throws Exception {
        // A total of 30 against one returned row leaves more pages, so a pull-up asks for the next
        // one.
        backend.answer("/health/income/getBalanceDetails", ok("{\"total\":30,\"pageData\":[{\"yM\":\"2026年12月\",\"keyYM\":\"202612\","
                + "\"list\":[{\"typeName\":\"提现\",\"money\":-5000,\"day\":\"12-01\",\"logType\":14,\"cashId\":\"c7\"}]}]}"));
        income();
        app.tap("income_balance_layout");
        app.awaitNamed("BalanceDetailsActivity", 3000);
        app.settle(500);
        // The failure answer is set only after the first page has loaded, so only the pull-ups
        // fail.
        backend.answer("/health/income/getBalanceDetails", "{\"resultCode\":0,\"resultMsg\":\"失败\"}");
        // A drag of -300 pulls the list up to ask for more.
        app.drag("income_detail_refreshlistview", -300);
        app.settle(500);
        assertEquals("1", param("/income/getBalanceDetails", "pageIndex"));
        app.drag("income_detail_refreshlistview", -300);
        app.settle(500);
        // Both pull-ups ask for pageIndex 1, so the failed page is not counted as loaded.
        assertEquals("1", param("/income/getBalanceDetails", "pageIndex"));
    }

    /** E21: pending-order income lists orders (no blank line under its title); an order row opens the order detail. */
    @Test
    public void pendingIncome() throws Exception {
        backend.answer("/health/income/getUnBalanceDetail", ok("{\"total\":1,\"pageData\":[{\"yM\":\"2026年12月\",\"keyYM\":\"202612\","
                + "\"list\":[{\"typeName\":\"图文咨询\",\"money\":3000,\"day\":\"12-02\",\"logType\":1,\"orderId\":\"o5\"}]}]}"));
        income();
        app.tap("unfinished_order_income_layout");
        app.awaitNamed("CompleteIncomeDetailsActivity", 3000);
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("图文咨询"));
        // The new_create view must not be shown, since it would leave a blank line under the
        // title.
        assertFalse("a blank line under the title", AppDriver.shown(app.view("new_create")));
        firstChild();
        app.awaitNamed("OrderInfoDetailActivity", 3000);
    }

    /** E22: total income lists my months by year; a month opens its detail by keyM. */
    @Test
    public void totalIncome() throws Exception {
        // The month key 202612 must come back as time when its month is opened.
        backend.answer("/health/income/getIncomeList", ok("{\"total\":1,\"pageData\":[{\"year\":\"2026\",\"list\":[{\"month\":\"202612\",\"totalMoney\":8800,\"totalNum\":3}]}]}"));
        backend.answer("/health/income/getIncomeMonthList", ok("{\"total\":0,\"pageData\":[]}"));
        income();
        app.tap("income_total_layout");
        app.awaitNamed("DoctorIncomeCheckDetailActivity", 3000);
        app.settle(300);
        assertEquals("1001", param("/income/getIncomeList", "doctorId"));
        firstChild();
        app.awaitNamed("DoctorIncomeMonthActivity", 3000);
        app.settle(300);
        assertEquals("202612", param("/income/getIncomeMonthList", "time"));
    }

    /** E23: the 打款记录 row lists my payouts; one opens its items by id. */
    @Test
    public void payoutRecords() throws Exception {
        backend.answer("/health/income/getPaidList", ok("{\"total\":1,\"pageData\":[{\"id\":\"p1\",\"actualMoney\":6600,\"createTime\":1765000000000}]}"));
        backend.answer("/health/income/getPaidItemList", ok("{\"total\":0,\"pageData\":[]}"));
        income();
        app.tap("check_record_layout");
        app.awaitNamed("DoctorIncomePaidHistoryActivity", 3000);
        app.settle(300);
        assertEquals("1001", param("/income/getPaidList", "doctorId"));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.view("income_detail_refreshlistview")).getRefreshableView();
        // Position 1 is the first payout, after the pull-to-refresh header.
        tapRow(list, 1);
        app.awaitNamed("DoctorIncomePaidDetailActivity", 3000);
        app.settle(300);
        assertEquals("p1", param("/income/getPaidItemList", "id"));
    }

    /** E23: a next page of payouts that failed to load is asked for again on the next pull-up, so none is skipped. */
    @Test
    public void payoutPageAfterFailure() throws Exception {
        // A total of 30 leaves further pages to ask for after the first.
        backend.answer("/health/income/getPaidList", ok("{\"total\":30,\"pageData\":[{\"id\":\"p1\",\"actualMoney\":6600,\"createTime\":1765000000000}]}"));
        income();
        app.tap("check_record_layout");
        app.awaitNamed("DoctorIncomePaidHistoryActivity", 3000);
        app.settle(300);
        // From here every getPaidList call fails.
        backend.answer("/health/income/getPaidList", "{\"resultCode\":0,\"resultMsg\":\"网络繁忙\",\"data\":null}");
        app.drag("income_detail_refreshlistview", -300);
        app.settle(300);
        assertEquals("1", param("/income/getPaidList", "pageIndex"));
        app.drag("income_detail_refreshlistview", -300);
        app.settle(300);
        // The page index stays at 1 after the failure, so the page is asked for again and none is
        // skipped.
        assertEquals("1", param("/income/getPaidList", "pageIndex"));
    }
}
