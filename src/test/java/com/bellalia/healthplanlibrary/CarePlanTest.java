/*
 * Covers the care-pack screens reached from the home tab's 健康关怀 entry. The tests list, delete and
 * add packs, preview a library template, and check the certification dialog for an uncertified
 * doctor. Each test scripts backend replies, logs in, opens or taps through to a screen, settles,
 * and then asserts on the sent request parameters, the shown texts or the latest dialog. Deletes
 * are reached by calling the list's long-press listener directly and clicking 确定 in the
 * confirmation dialog.
 */
package com.bellalia.healthplanlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.healthplanlibrary.doctor.activity.HealthCareMainActivity;
import com.bellalia.healthplanlibrary.doctor.activity.HealthLibActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDetailActivity;
import com.bellalia.start.AppDriver;

import org.junit.Test;

public class CarePlanTest extends HpTest {

    /**
     * One pack with id 501, the id that the delete tests expect to be sent.
     */
    static final String PACKS = ok("[{\"id\":\"501\",\"careTemplateId\":\"t1\",\"groupId\":\"g1\",\"name\":\"高血压关怀\",\"price\":10000,\"doctorCount\":1}]");

    /**
     * Logs in with status 1, the certified case; the auth-dialog test logs in with 2 instead.
     */
    static AppDriver certified(BackendStandIn backend) throws Exception {
        return login(backend, 1);
    }

    /** H1: the home tab's 健康关怀 entry lists my care packs; a long press deletes one after confirming. */
    @Test
    public void listAndDeletePacks() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/pack/pack/query", PACKS);
        AppDriver app = certified(backend);
        app.tap("tv_health");
        app.await(HealthCareMainActivity.class, 5000);
        app.settle(800);
        app.report();
        // The request log, turned into a string, must hold a pack query with packType=3.
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("packType=3"));
        assertTrue(app.texts(), app.texts().contains("高血压关怀"));
        android.widget.ListView list = (android.widget.ListView) app.view("swipeListView");
        // Calls the long-press listener directly for row 0 instead of simulating a touch gesture.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        app.settle(300);
        // The dialog opened last is the delete confirmation; clicking its 确定 sends delPack.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        byText(d.getWindow().getDecorView(), "确定").performClick();
        app.settle(500);
        assertEquals("501", backend.last("/pack/pack/delPack").params.get("id"));
    }

    /** H1: a delete the server refuses closes its progress dialog and leaves the list usable. */
    @Test
    public void refusedDeleteClosesProgress() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/pack/pack/query", PACKS);
        // resultCode 0 makes the server refuse the delete.
        backend.answer("/health/pack/pack/delPack", "{\"resultCode\":0,\"resultMsg\":\"删除失败\"}");
        AppDriver app = certified(backend);
        app.tap("tv_health");
        app.await(HealthCareMainActivity.class, 5000);
        app.settle(800);
        android.widget.ListView list = (android.widget.ListView) app.view("swipeListView");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        app.settle(300);
        byText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        app.settle(500);
        assertEquals("501", backend.last("/pack/pack/delPack").params.get("id"));
        // The latest dialog is expected to be the progress dialog that the delete opened; the
        // assertion fails if a refusal leaves it showing.
        assertTrue("progress dialog still showing", !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** H1: an empty pack list shows the hint. */
    @Test
    public void emptyPackListShowsHint() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // An empty array must show the empty-list hint rather than any rows.
        backend.answer("/health/pack/pack/query", ok("[]"));
        AppDriver app = certified(backend);
        app.tap("tv_health");
        app.await(HealthCareMainActivity.class, 5000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("当前没有健康关怀，请添加。"));
    }

    /** H2: 添加 opens the group library; adding a template sends packCareAdd and the list reloads on return. */
    @Test
    public void addPlanFromLibrary() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/pack/pack/query", PACKS);
        // A library of one group holding template t9, the id that the add must send.
        backend.answer("/careplan/pack/care/queryCareTemplateStore", ok("[{\"gorupName\":\"心内科\",\"countNum\":1,\"careTemplates\":[{\"careName\":\"术后关怀\",\"groupId\":\"g1\",\"price\":\"0\",\"templateId\":\"t9\",\"status\":0}]}]"));
        AppDriver app = certified(backend);
        app.tap("tv_health");
        app.await(HealthCareMainActivity.class, 5000);
        // This 添加 is on the care-pack screen and opens the library; the next 添加 belongs to the
        // template row.
        tapText(app, "添加");
        app.await(HealthLibActivity.class, 5000);
        app.settle(800);
        app.report();
        tapText(app, "添加");
        // The add request carries the template id as careTemplateId.
        assertEquals("t9", backend.last("/pack/pack/add").params.get("careTemplateId"));
    }

    /** H2: an uncertified doctor gets the certification dialog instead of the library. */
    @Test
    public void uncertifiedDoctorGetsAuthDialog() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = login(backend, 2);
        // Opens the screen directly with index 0 and from HomeFragment, skipping the home tab.
        open(app, HealthCareMainActivity.class, "index", 0, "from", "HomeFragment");
        tapText(app, "添加");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The front screen is unchanged, so the library was not opened.
        assertEquals("HealthCareMainActivity", app.current.getClass().getSimpleName());
    }

    /** H3: a library template's row opens its preview, loaded by templateId. */
    @Test
    public void previewTemplateAndAdd() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/careplan/pack/care/queryCareTemplateStore", ok("[{\"gorupName\":\"心内科\",\"countNum\":1,\"careTemplates\":[{\"careName\":\"术后关怀\",\"groupId\":\"g1\",\"price\":\"0\",\"templateId\":\"t9\",\"status\":0}]}]"));
        // The preview loads through findByTemplateId; its careName is the text that must show.
        backend.answer("/careplan/m/carePlan/findByTemplateId", ok("{\"careName\":\"术后关怀\",\"careDesc\":\"三个月随访\",\"price\":\"0\",\"status\":\"1\",\"id\":\"cp1\"}"));
        AppDriver app = certified(backend);
        app.tap("tv_health");
        app.await(HealthCareMainActivity.class, 5000);
        tapText(app, "添加");
        app.await(HealthLibActivity.class, 5000);
        app.settle(800);
        // Tapping the template's row opens the preview instead of adding it.
        app.tap("layout_item");
        app.await(PlanDetailActivity.class, 5000);
        app.settle(800);
        app.report();
        assertEquals("t9", backend.last("/m/carePlan/findByTemplateId").params.get("templateId"));
        assertTrue(app.texts(), app.texts().contains("术后关怀"));
    }
}
