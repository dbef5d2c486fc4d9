package com.bellalia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Rows and crumbs a user reads: each shows its whole text. */
public class ListTextsTest extends AppTest {

    /** K2: a top-list row shows its title beside its type badge. */
    @Test
    public void topListRowShowsTitle() throws Exception {
        CommunityHomeTest.seed();
        AppDriver app = CommunityHomeTest.openCommunity();
        TextView title = (TextView) AppDriver.seen(app.view("tv_topname"), "top-list title");
        assertEquals("置顶：社区公约", title.getText().toString());
        assertEquals(1, title.getLayout().getLineCount());
    }

    /** K29: the charge items open on 尚未选择收费项目 with no total and 确定 refused (by id and by its words); an item taken to zero in the bill starts again from 1; their crumbs (hospital, 手术治疗) each show their whole name on one line; a group's items then fill the screen right under the crumbs; discarding returns to one MainActivity. */
    @Test
    public void chargeItemCrumbsShowWholeNames() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/group/hospital/getOperationHospital", Steps.env(HomeToolsTest.HOSPITALS));
        backend.answer("/health/pack/feebill/getServiceItem", Steps.env("[{\"serviceItemName\":\"麻醉\",\"children\":["
                + "{\"serviceItemName\":\"全麻\",\"price\":\"1500\"},{\"serviceItemName\":\"局麻\",\"price\":\"500\"},"
                + "{\"serviceItemName\":\"腰麻\",\"price\":\"800\"},{\"serviceItemName\":\"镇痛\",\"price\":\"350\"}]}]"));
        AppDriver app = Steps.login();
        android.app.Activity main = app.current;
        app.tap("tv_feeitem");
        app.awaitNamed("ChooseOperationHospitalActivity", 5000);
        app.settle(1000);
        app.tapRow(((PullToRefreshListView) app.view("hospital_refresh_listview")).getRefreshableView(), 1);
        app.awaitNamed("ChooseChargeItemActivity", 5000);
        app.settle(1000);
        AppDriver.seen(app.view("ivbuycar"), "the cart");
        assertTrue(app.texts(), app.texts().contains("尚未选择收费项目") && !app.texts().contains("合计："));
        ViewGroup crumbs = (ViewGroup) app.view("head_listview");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < crumbs.getChildCount(); i++) {
            TextView crumb = (TextView) AppDriver.seen(crumbs.getChildAt(i).findViewById(Steps.id("tv_item_title")), "crumb " + i);
            assertEquals(crumb.getText().toString(), 1, crumb.getLayout().getLineCount());
            shown.append(crumb.getText()).append('|');
        }
        assertEquals("第一人民医院|手术治疗|", shown.toString());
        app.tapRow("item_group_list", 0);
        ListView items = (ListView) app.view("item_child_list");
        int[] c = new int[2], l = new int[2];
        crumbs.getLocationInWindow(c);
        items.getLocationInWindow(l);
        assertEquals("items start under the crumbs", c[1] + crumbs.getHeight(), l[1]);
        assertEquals(4, items.getChildCount());
        AppDriver.seen(items.getChildAt(3), "4th item");
        // a price that is not whole yuan keeps its fen
        assertEquals("￥3.50/次", ((TextView) items.getChildAt(3).findViewById(Steps.id("price"))).getText().toString());
        // nothing chosen yet: 确定 starts as the code's empty state leaves it, unclickable
        assertEquals("can't tap btn_confirm on ChooseChargeItemActivity: it is not clickable, so a finger on it does nothing", app.refusal("btn_confirm"));
        assertEquals("can't tap \"确定\" on ChooseChargeItemActivity: it is not clickable, so a finger on it does nothing", app.refusal("确定"));
        // one 全麻 added through the + its row shows: the total shows under its heading
        app.tap(stepper(items, 0, "+"), "全麻's +");
        assertTrue(app.texts(), app.texts().contains("合计： | ￥15 | "));
        // the bill (确定) sends it: its 发送 opens the patients for a bill of ￥15 at the hospital; back returns to the items
        app.tap("btn_confirm");
        // the bill draws its own ground under its words (its window's is transparent): the items screen doesn't show through
        assertTrue("the bill dialog draws no ground under its words", drawsGround(ShadowDialog.getLatestDialog()));
        app.tap("send_tv");
        app.awaitNamed("HealthPatientActivity", 3000);
        assertEquals("1500|h1", app.current.getIntent().getStringExtra("price") + "|" + app.current.getIntent().getStringExtra("hospitalId"));
        app.back();
        // 全麻 back to zero through its -, then added again
        app.tap(stepper(items, 0, "-"), "全麻's -");
        assertTrue(app.texts(), app.texts().contains("尚未选择收费项目") && !app.texts().contains("合计："));
        // with nothing chosen the code makes 确定 unclickable (its listener stays): a finger on it opens no bill
        assertEquals("can't tap btn_confirm on ChooseChargeItemActivity: it is not clickable, so a finger on it does nothing", app.refusal("btn_confirm"));
        assertTrue("a bill dialog shows", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        app.tap(stepper(items, 0, "+"), "全麻's +");
        assertTrue(app.texts(), app.texts().contains("已选择1种收费项目") && app.texts().contains("合计： | ￥15 | "));
        // 全麻 taken to zero in the bill: once the bill is closed, its row's + starts again from 1
        app.tap("btn_confirm");
        app.tap(stepper((ListView) app.view("item_listview"), 0, "-"), "the bill's 全麻 -");
        app.back().tap(stepper(items, 0, "+"), "全麻's +");
        assertTrue(app.texts(), app.texts().contains("已选择1种收费项目") && app.texts().contains("合计： | ￥15 | "));
        // discarding the edit (back to the groups, back, 确定) clears the charge screens and the MainActivity under them for a new one
        app.back().back().tap("确定");
        assertTrue(app.visited().toString(), app.current.getClass().getSimpleName().equals("MainActivity") && main.isDestroyed() && app.screens().size() == 1);
    }

    /** Whether the dialog draws an opaque ground under its content's middle (its window's is transparent). */
    static boolean drawsGround(android.app.Dialog d) {
        return android.graphics.Color.alpha(AppDriver.ground(((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0))) == 0xFF;
    }

    /** The view in the row's quantity stepper showing the words, as a user finds its + or -. */
    private static View stepper(ListView items, int row, String words) {
        View stepper = items.getChildAt(row).findViewById(Steps.id("subview_add"));
        View v = Steps.findText(stepper, words);
        if (v == null) throw new AssertionError("row " + row + "'s stepper shows no \"" + words + "\"");
        return v;
    }
}
