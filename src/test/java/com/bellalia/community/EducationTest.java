package com.bellalia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.ui.education.InformationActivity;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;

public class EducationTest extends AppTest {

    static BackendStandIn seed() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        Steps.certified(backend);
        backend.answer("/health/document/viewArticle", Steps.env("{\"url\":\"http://127.0.0.1/a1.html\",\"collect\":\"0\",\"status\":true}"));
        return backend;
    }

    /** Opens an article as a chat card (biz 9) does, DoctorImMsgHandler's intent, without the chat-only hide flag. */
    static AppDriver openArticle() {
        AppDriver app = Steps.login();
        Intent intent = new Intent(app.current, InformationActivity.class);
        intent.putExtra("articleId", "a1");
        intent.putExtra("isCollect", "0");
        intent.putExtra("title", "高血压饮食");
        intent.putExtra("content", "少盐");
        intent.putExtra("url", "http://127.0.0.1/a1.html");
        intent.putExtra("flag", 1);
        Steps.open(app, app.current, intent, "InformationActivity");
        return app;
    }

    static void share(AppDriver app, String item) {
        app.tap("more_img");
        PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(Steps.id("rl_share")).performClick();
        app.settle(300);
        Steps.tapTextInDialog(app, item);
    }

    /** K31: an article is viewed on the server and collected from its menu. */
    @Test
    public void readAndCollectArticle() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openArticle();
        assertEquals("a1", backend.last("/health/document/viewArticle").params.get("articleId"));
        assertTrue(app.texts(), app.texts().contains("高血压饮食"));
        // 关闭 (shown on a page other than the article) and 发送 (a chat's only) start hidden; 返回, the title and the menu stand in one bar on top, the page fills the rest
        assertFalse("关闭 on the article", AppDriver.shown(app.view("btn_close")));
        assertFalse("发送 outside a chat", AppDriver.shown(app.view("send_txt")));
        com.bellalia.start.AppDriver.titleBar(true, app.view("back_btn"), app.view("title"), app.view("webview"), app.view("more_img"));
        app.tap("more_img");
        PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(Steps.id("rl_fav")).performClick();
        app.settle(800);
        assertEquals("a1", backend.last("/health/document/collectArticle").params.get("articleId"));
    }

    /** K32: "分享给医生" opens the chat list to send the article to. */
    @Test
    public void shareArticleToChat() throws Exception {
        seed();
        AppDriver app = openArticle();
        share(app, "分享给医生");
        app.awaitNamed("EducationChatHistoryActivity", 5000);
        assertEquals("a1", app.current.getIntent().getStringExtra("articleId"));
    }

    /** K33 + K20: "分享到我的公众号" sends the article to my account, then shows the account's news. */
    @Test
    public void shareArticleToPublicAccount() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openArticle();
        share(app, "分享到我的公众号");
        app.awaitNamed("MypublicnumActivity", 5000);
        app.tap("tv_right");
        app.settle(1000);
        BackendStandIn.Request r = backend.last("/health/pub/sendShareMsg");
        assertNotNull(r);
        assertEquals("高血压饮食", r.params.get("title"));
        app.awaitNamed("DoctorNoticeAcivity", 5000);
    }

    /** K21: a new public-account post needs a title, a text and a picture, in that order; the add-picture button shows and opens the gallery. */
    @Test
    public void createPubMsgChecks() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = Steps.login();
        Intent intent = new Intent(app.current, com.bellalia.dgroupdoctor.ui.home.DoctorNoticeAcivity.class);
        intent.putExtra("intent_extra_group_id", "pub_1001");
        Steps.open(app, app.current, intent, "DoctorNoticeAcivity");
        app.tap("creat");
        Steps.tapTextInDialog(app, "新建图文");
        app.awaitNamed("CreatePubMsgActivity", 5000);
        app.tap("new_create");
        assertEquals("请输入标题", Steps.toast());
        app.type("content_title", "门诊调整");
        app.tap("new_create");
        assertEquals("请输入内容", Steps.toast());
        app.type("content_edt", "下周二停诊");
        app.tap("new_create");
        assertEquals("请添加图片", Steps.toast());
        app.tap("add_img");
        app.awaitNamed("CustomGalleryActivity", 5000);
    }

    /** K34: a new education article from the advice screen (Me → 就医知识, empty: its empty text shows → 新建 → 新建图文): title, summary and text are checked in turn; the groups are loaded; the category row opens the picker, which shows no 新建; the add-picture button shows and opens the gallery. */
    @Test
    public void createTeachMaterialChecks() throws Exception {
        BackendStandIn backend = seed();
        backend.answer("/health/knowledge/getDoctorKnowledgeList", Steps.env("{\"total\":0,\"pageData\":[]}"));
        backend.answer("/health/group/doctor/getMyNormalGroups", Steps.env("[{\"id\":\"g1\",\"isMain\":true,\"skip\":\"N\",\"type\":\"group\"}]"));
        backend.answer("/health/knowledge/getCategoryList", Steps.env("[{\"id\":\"c1\",\"name\":\"饮食\"}]"));
        AppDriver app = Steps.login();
        app.tap("tab_me");
        app.tap("my_knowledge_layout");
        app.awaitNamed("MedicalAdviceActivity", 5000);
        app.settle(800);
        AppDriver.seen(Steps.findText(app.current.getWindow().getDecorView(), "暂无内容"), "the empty list's text");
        app.tap("new_create");
        Steps.tapTextInDialog(app, "新建图文");
        app.awaitNamed("CreateTeachMaterialActivity", 5000);
        app.settle(800);
        app.tap("new_create");
        assertEquals("请完善文章标题", Steps.toast());
        app.type("content_title", "低盐饮食");
        app.tap("new_create");
        assertEquals("请输入摘要", Steps.toast());
        app.type("abstract_edt", "每日盐不超过5克");
        app.tap("new_create");
        assertEquals("请输入内容", Steps.toast());
        assertEquals("g1", backend.last("/health/knowledge/getCategoryList").params.get("groupId"));
        app.tap("category_ray");
        app.awaitNamed("SelectCategoryActivity", 5000);
        app.settle(800);
        assertTrue("新建 shows on the category picker", !AppDriver.shown(app.view("new_create")));
        app.back();
        app.tap("add_img");
        app.awaitNamed("CustomGalleryActivity", 5000);
    }

    /** K35: the education centre opens on its tabs and asks for the hot articles (nothing starts it); 最新资料 lists the newest. */
    @Test
    public void educationCentre() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = Steps.login();
        Intent intent = new Intent(app.current, com.bellalia.dgroupdoctor.ui.education.EducationCenterActivity.class);
        Steps.open(app, app.current, intent, "EducationCenterActivity");
        app.settle(1000);
        String t = app.texts();
        assertTrue(t, t.contains("热门") && t.contains("资料中心") && t.contains("我的收藏"));
        assertNotNull(backend.last("/health/document/findAllHotArticle"));
        // 最新资料 opens the material screen on its newest page, which asks for its list once
        int asked = Steps.count(backend, "/health/document/findArticle");
        app.tap("最新资料");
        app.awaitNamed("EducationMaterialActivity", 5000);
        app.settle(800);
        assertEquals(asked + 1, Steps.count(backend, "/health/document/findArticle"));
    }
}
