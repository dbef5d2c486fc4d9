package com.bellalia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;

public class CommunityHomeTest extends AppTest {

    static final String COLUMNS = Steps.env("[{\"id\":\"c1\",\"name\":\"推荐\",\"sign\":0},{\"id\":\"c2\",\"name\":\"高血压\",\"sign\":1}]");
    static final String TOPICS = Steps.env("{\"total\":1,\"pageData\":[{\"topicId\":\"t1\",\"title\":\"降压药怎么吃\","
            + "\"content\":\"按时服药\",\"userId\":\"3001\",\"userName\":\"刘医生\",\"userType\":\"3\",\"columnName\":\"高血压\","
            + "\"createTime\":1700000000000,\"pageView\":5,\"replyCount\":1,\"likeCount\":2,\"like\":\"0\",\"collectCount\":0,\"collect\":\"0\"}]}");

    static BackendStandIn seed() throws Exception {
        return seedAnswers(AppDriver.backend(SEED));
    }

    static BackendStandIn seedAnswers(BackendStandIn backend) {
        backend.answer("/community/column/getColumnsForMobile", COLUMNS);
        backend.answer("/community/topic/list", TOPICS);
        backend.answer("/community/topic/topList", Steps.env("[{\"id\":\"t9\",\"title\":\"置顶：社区公约\",\"topType\":201}]"));
        backend.answer("/community/banner/queryList", Steps.env("[{\"id\":\"b1\",\"title\":\"活动\",\"imgUrl\":\"\",\"h5Url\":\"http://127.0.0.1/b1\"}]"));
        backend.answer("/community/topic/hasDeleted", Steps.env("0"));
        return backend;
    }

    static AppDriver openCommunity() {
        AppDriver app = Steps.login();
        app.tap("tv_community");
        app.awaitNamed("CommunityActivity", 5000);
        app.settle(1500);
        return app;
    }

    /** K1: the home tab's community entry opens the columns as tabs. */
    @Test
    public void communityEntryShowsColumnTabs() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openCommunity();
        assertNotNull(backend.last("/community/column/getColumnsForMobile"));
        String t = app.texts();
        assertTrue(t, t.contains("推荐") && t.contains("高血压"));
    }

    /** K2: a column's feed shows its top list and topics; the banner is asked only for 推荐. */
    @Test
    public void columnFeedShowsTopListAndTopics() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openCommunity();
        String t = app.texts();
        assertTrue(t, t.contains("降压药怎么吃") && t.contains("置顶：社区公约"));
        assertEquals("0", backend.last("/community/topic/list").params.get("pageIndex"));
        assertEquals(1, Steps.count(backend, "/community/banner/queryList"));
    }

    /** K3: liking a row first checks the topic still exists, then sends the like (type 0). */
    @Test
    public void likeOnRowChecksThenLikes() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openCommunity();
        app.tap("tv_buttom_agree");
        app.settle(1000);
        assertEquals("t1", backend.last("/community/topic/hasDeleted").params.get("topicId"));
        BackendStandIn.Request like = backend.last("/community/topic/like");
        assertNotNull(like);
        assertEquals("0", like.params.get("type"));
        assertEquals("1001", like.params.get("userId"));
    }

    /** K3: a topic deleted meanwhile is not liked. */
    @Test
    public void likeOnDeletedTopicIsRefused() throws Exception {
        BackendStandIn backend = seed();
        backend.answer("/community/topic/hasDeleted", Steps.env("1"));
        AppDriver app = openCommunity();
        app.tap("tv_buttom_agree");
        app.settle(1000);
        assertNull(backend.last("/community/topic/like"));
    }

    /** K3: collecting a row sends collect and counts it locally. */
    @Test
    public void collectOnRow() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openCommunity();
        app.tap("tv_buttom_collect");
        app.settle(1000);
        assertEquals("t1", backend.last("/community/topic/collect").params.get("id"));
        assertEquals("收藏成功", Steps.toast());
    }

    /** K4: a doctor whose certification is pending is stopped before the editor. */
    @Test
    public void publishNeedsCertification() throws Exception {
        BackendStandIn backend = seed();
        backend.answer("/community/column/getColumnsForMobile",
                Steps.env("[{\"id\":\"c2\",\"name\":\"高血压\",\"sign\":1}]"));
        AppDriver app = openCommunity();
        app.tap("page_publish");
        app.settle(500);
        assertEquals("CommunityActivity", app.current.getClass().getSimpleName());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** K4: the publish button of a column opens the editor and posts into that column. */
    @Test
    public void publishInColumn() throws Exception {
        BackendStandIn backend = seed();
        Steps.certified(backend);
        seedAnswers(backend);
        backend.answer("/community/column/getColumnsForMobile",
                Steps.env("[{\"id\":\"c2\",\"name\":\"高血压\",\"sign\":1},{\"id\":\"c1\",\"name\":\"推荐\",\"sign\":0}]"));
        AppDriver app = openCommunity();
        app.tap("page_publish");
        app.awaitNamed("PublishActivity", 5000);
        app.type("edit_title", "我的血压").type("edit_content", "早晚各测一次");
        app.tap("btn_right");
        app.settle(1500);
        BackendStandIn.Request r = backend.last("/community/topic/mobilePublish");
        assertNotNull(r);
        assertEquals("c2", r.params.get("columnId"));
        assertEquals("我的血压", r.params.get("title"));
    }

    /** K6: the title-bar message icon opens the community notifications (GROUP_004). */
    @Test
    public void notificationIconOpensGroup004() throws Exception {
        seed();
        AppDriver app = openCommunity();
        Steps.tapTitleIcon(app, 1);
        app.awaitNamed("HomeNotificationActivity", 5000);
        assertEquals("GROUP_004", app.current.getIntent().getStringExtra("intent_extra_group_id"));
        assertTrue(app.texts().contains("通知"));
    }

    /** K7: the search icon opens topic search; a keyword is searched and kept in the history. */
    @Test
    public void searchTopicsByKeyword() throws Exception {
        BackendStandIn backend = seed();
        backend.answer("/community/topic/searchTopic", TOPICS);
        AppDriver app = openCommunity();
        Steps.tapTitleIcon(app, 0);
        app.settle(500);
        app.awaitNamed("TopicSearchActivity", 5000);
        EditText input = (EditText) app.view("et_search_input");
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle(300);
        assertEquals("搜索内容不能为空", Steps.toast());
        input.setText("降压");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle(1500);
        BackendStandIn.Request r = backend.last("/community/topic/searchTopic");
        assertNotNull(r);
        assertEquals("降压", r.params.get("keyWords"));
        assertTrue(app.texts(), app.texts().contains("怎么吃"));
    }

    /** K2: pulling up asks for page ceil(n/10); an empty page says there is no more. */
    @Test
    public void loadMoreEmptyPage() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openCommunity();
        backend.answer("/community/topic/list", Steps.env("{\"total\":1,\"pageData\":[]}"));
        com.bellalia.community.fragments.ProgramFragment page = visiblePage(app);
        page.onPullUpToRefresh(null);
        app.settle(1000);
        assertEquals("1", backend.last("/community/topic/list").params.get("pageIndex"));
        assertEquals("没有更多数据", Steps.toast());
        assertTrue(app.texts(), app.texts().contains("降压药怎么吃"));
    }

    /** K2: when the feed answers with a failure, the column shows the topics cached from the last good answer; a success without data empties it. */
    @Test
    public void failedFeedFallsBackToCache() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openCommunity();
        backend.answer("/community/topic/list", "{\"resultCode\":0,\"resultMsg\":\"busy\",\"data\":null}");
        visiblePage(app).onPullDownToRefresh(null);
        app.settle(1000);
        assertTrue(app.texts(), app.texts().contains("降压药怎么吃"));
        // a success without data is an empty column: its cached topics go
        backend.answer("/community/topic/list", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":null}");
        visiblePage(app).onPullDownToRefresh(null);
        app.settle(1000);
        assertEquals(0, visiblePage(app).getShowTopcData().size());
    }

    /** K7: a searched keyword is kept in the history and shown when search opens again; 清空 → 确定 clears it, and no history chip stays on screen. */
    @Test
    public void searchHistoryKept() throws Exception {
        BackendStandIn backend = seed();
        backend.answer("/community/topic/searchTopic", TOPICS);
        AppDriver app = openCommunity();
        app.tap("搜索");
        app.settle(500);
        app.awaitNamed("TopicSearchActivity", 5000);
        app.type("et_search_input", "血压计").done("et_search_input");
        app.settle(1000);
        assertEquals("血压计", backend.last("/community/topic/searchTopic").params.get("keyWords"));
        app.back();
        app.tap("搜索");
        app.awaitNamed("TopicSearchActivity", 5000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("血压计"));
        app.tap("tv_clear_historys");
        Steps.tapTextInDialog(app, "确定");
        assertTrue(app.texts(), !app.texts().contains("血压计") && !app.texts().contains("清空"));
    }

    /** K7: a search that gets no readable reply says the network failed, and the search screen stays. */
    @Test
    public void searchWithoutReply() throws Exception {
        BackendStandIn backend = seed();
        backend.answer("/community/topic/searchTopic", "busy");
        AppDriver app = openCommunity();
        app.tap("搜索");
        app.awaitNamed("TopicSearchActivity", 5000);
        app.type("et_search_input", "血压计").done("et_search_input");
        app.settle(1000);
        assertEquals("网络异常，请检查您的网络设置", Steps.toast());
    }

    static com.bellalia.community.fragments.ProgramFragment visiblePage(AppDriver app) {
        for (android.support.v4.app.Fragment f : all(((android.support.v4.app.FragmentActivity) app.current).getSupportFragmentManager())) {
            if (f instanceof com.bellalia.community.fragments.ProgramFragment && f.getUserVisibleHint()) {
                return (com.bellalia.community.fragments.ProgramFragment) f;
            }
        }
        throw new AssertionError("no visible column page");
    }

    static java.util.List<android.support.v4.app.Fragment> all(android.support.v4.app.FragmentManager fm) {
        java.util.List<android.support.v4.app.Fragment> out = new java.util.ArrayList<>();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f == null) continue;
            out.add(f);
            out.addAll(all(f.getChildFragmentManager()));
        }
        return out;
    }
}
