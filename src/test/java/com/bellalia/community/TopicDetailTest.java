/*
 * Tests of the topic detail screen and the screens it opens: sharing, comment list and thread,
 * writing a comment and reporting. seed() adds the detail, reply-list and hasDeleted replies to
 * the community seed. openTopic() taps a feed row's body and waits for ArticleDetailActivity. Each
 * test then drives one action and checks the last request's parameters for that path, the shown
 * text or the latest toast. Likes use type "0" for the topic and "1" for a comment, which the
 * tests check on the same like path.
 */
package com.bellalia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;

public class TopicDetailTest extends AppTest {

    /**
     * Topic t1 by user 3001, who has userType 3, with like 0 and collect 0, so the topic starts
     * unliked and uncollected. The author card text (name, hospital, column) is what
     * readTopicAndLike asserts. The key repleyCount is spelled as the app reads it.
     */
    static final String DETAIL = Steps.env("{\"id\":\"t1\",\"title\":\"降压药怎么吃\",\"contentUrl\":\"http://127.0.0.1/t1.html\","
            + "\"columnId\":\"c2\",\"columnName\":\"高血压\",\"createTime\":1700000000000,\"createUserId\":\"3001\","
            + "\"createUserName\":\"刘医生\",\"userType\":3,\"jobTitle\":\"主任医师\",\"department\":\"心内科\","
            + "\"hospitalName\":\"第二医院\",\"pageView\":5,\"repleyCount\":1,\"likeCount\":2,\"like\":0,\"collectCount\":0,\"collect\":0}");
    /**
     * One top-level comment r1 by 3002 carrying one sub-reply s1 in replys. replyCount 3 is larger
     * than the replies included, so the row has more to open (the load_more path in
     * commentThread).
     */
    static final String REPLIES = Steps.env("{\"total\":1,\"pageData\":[{\"id\":\"r1\",\"topicId\":\"t1\",\"userId\":\"3002\","
            + "\"userName\":\"王五\",\"userType\":1,\"createTime\":1700000000000,\"content\":\"很有用\",\"likeCount\":0,\"like\":\"0\","
            + "\"replyCount\":3,\"total\":1,\"replys\":[{\"id\":\"s1\",\"replyId\":\"r1\",\"userId\":\"3003\",\"userName\":\"赵六\",\"toUsername\":\"王五\",\"content\":\"同意\",\"replyTime\":1700000000000}]}]}");

    static BackendStandIn seed() throws Exception {
        BackendStandIn backend = CommunityHomeTest.seed();
        backend.answer("/community/topic/getTopicDetail", DETAIL);
        backend.answer("/community/reply/getReplyList", REPLIES);
        // hasDeleted answers data 0 so the opened topic is treated as still present.
        backend.answer("/community/reply/hasDeleted", Steps.env("0"));
        return backend;
    }

    /** Opens the topic from its row in the column feed. */
    static AppDriver openTopic() {
        AppDriver app = CommunityHomeTest.openCommunity();
        app.tap("ll_body_content");
        app.awaitNamed("ArticleDetailActivity", 5000);
        app.settle(1500);
        return app;
    }

    /** K8: a feed row opens the topic with its author card; a like is sent once; a patient's topic shows no 联系医生 and the empty-comments text. */
    @Test
    public void readTopicAndLike() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openTopic();
        // The detail request must carry the tapped row's topic id t1.
        assertEquals("t1", backend.last("/community/topic/getTopicDetail").params.get("id"));
        String t = app.texts();
        assertTrue(t, t.contains("刘医生") && t.contains("第二医院") && t.contains("高血压"));
        // 返回, 帖子详情 and the share icon stand in one bar on top (更多 hidden), the topic scrolls below it
        assertFalse("更多 with nothing to do", AppDriver.shown(app.view("btn_right")));
        AppDriver.seen(app.view("tv_title"), "帖子详情");
        com.bellalia.start.AppDriver.titleBar(false, app.view("btn_left"), app.view("tv_title"), app.view("refreshScrollView"), app.view("img_right"));
        // A topic like is sent once with the topic id and type "0".
        app.tap("zan_txt");
        app.settle(800);
        BackendStandIn.Request like = backend.last("/community/topic/like");
        assertNotNull(like);
        assertEquals("t1", like.params.get("id"));
        assertEquals("0", like.params.get("type"));

        // a patient's topic without comments: no 联系医生 (a patient-app button) in this app, and the empty-comments text
        app.back();
        backend.answer("/community/topic/getTopicDetail", Steps.env("{\"id\":\"t1\",\"title\":\"血压总是偏高\","
                + "\"contentUrl\":\"http://127.0.0.1/t1.html\",\"columnId\":\"c2\",\"columnName\":\"高血压\",\"createTime\":1700000000000,"
                + "\"createUserId\":\"3002\",\"createUserName\":\"王五\",\"userType\":1,\"pageView\":1,\"repleyCount\":0,"
                + "\"likeCount\":0,\"like\":0,\"collectCount\":0,\"collect\":0}"));
        backend.answer("/community/reply/getReplyList", Steps.env("{\"total\":0,\"pageData\":[]}"));
        app.tap("ll_body_content");
        app.awaitNamed("ArticleDetailActivity", 5000);
        app.settle(1500);
        t = app.texts();
        assertTrue(t, t.contains("王五") && !t.contains("联系医生"));
        // The empty-comments block sits below the topic, so it is scrolled into view before its
        // text is checked.
        AppDriver.seen(AppDriver.scrollTo(app.view("comment_empty_lay")), "暂无评论，快来抢沙发吧");
        assertTrue(t, t.contains("暂无评论，快来抢沙发吧"));

        // a reply page answered without its list shows the topic with no comments
        app.back();
        // A reply page with total 0 and no pageData key must still render as having no comments
        // rather than failing.
        backend.answer("/community/reply/getReplyList", Steps.env("{\"total\":0}"));
        app.tap("ll_body_content");
        app.awaitNamed("ArticleDetailActivity", 5000);
        app.settle(1500);
        t = app.texts();
        assertTrue(t, t.contains("王五") && t.contains("暂无评论，快来抢沙发吧"));
    }

    /** K9: the share icon asks for the share link, offers the platforms, and counts the share. */
    @Test
    public void shareCountsPlatform() throws Exception {
        BackendStandIn backend = seed();
        backend.answer("/community/topic/getShareUrl", Steps.env("{\"url\":\"http://127.0.0.1/s/t1\"}"));
        AppDriver app = openTopic();
        // The share icon first requests the share link for t1; the platform dialog comes after
        // that reply.
        app.tap("img_right");
        app.settle(1000);
        assertEquals("t1", backend.last("/community/topic/getShareUrl").params.get("id"));
        // Picking the QQ entry in the share dialog must send addShareCount for the same topic;
        // tapInDialog settles 600 ms, which lets the request go out.
        Steps.tapInDialog(app, "tv_qq");
        BackendStandIn.Request r = backend.last("/community/topic/addShareCount");
        assertNotNull(r);
        assertEquals("t1", r.params.get("id"));
    }

    /** K10: the comments are listed with their count; a comment is liked as type 1. */
    @Test
    public void commentsListedAndLiked() throws Exception {
        BackendStandIn backend = seed();
        AppDriver app = openTopic();
        String t = app.texts();
        assertTrue(t, t.contains("很有用") && t.contains("全部评论"));
        ListView list = (ListView) app.view("comment_list");
        // The first list row is comment r1; its like icon sends the comment id with type "1".
        list.getChildAt(0).findViewById(Steps.id("zan_img")).performClick();
        app.settle(800);
        BackendStandIn.Request like = backend.last("/community/topic/like");
        assertEquals("r1", like.params.get("id"));
        assertEquals("1", like.params.get("type"));
    }

    /** K11: "more" on a comment opens its thread: head comment and replies; the head is liked as type 1. */
    @Test
    public void commentThread() throws Exception {
        BackendStandIn backend = seed();
        backend.answer("/community/reply/getFirstReplyDetail", Steps.env("{\"id\":\"r1\",\"topicId\":\"t1\",\"topicUserId\":\"3001\","
                + "\"userId\":\"3002\",\"userName\":\"王五\",\"userType\":\"1\",\"content\":\"很有用\",\"createTime\":1700000000000,\"likeCount\":0,\"like\":\"0\"}"));
        backend.answer("/community/reply/getCommentList", Steps.env("{\"total\":1,\"pageData\":[{\"id\":\"s1\",\"replyId\":\"r1\","
                + "\"userId\":\"3003\",\"userName\":\"赵六\",\"toUsername\":\"王五\",\"content\":\"同意\",\"replyTime\":1700000000000}]}"));
        AppDriver app = openTopic();
        ListView list = (ListView) app.view("comment_list");
        // The first row's load_more opens the thread screen, which loads the head comment and its
        // replies keyed by replyId r1.
        list.getChildAt(0).findViewById(Steps.id("load_more")).performClick();
        app.awaitNamed("ReplyListActivity", 5000);
        app.settle(1500);
        assertEquals("r1", backend.last("/community/reply/getCommentList").params.get("replyId"));
        String t = app.texts();
        assertTrue(t, t.contains("很有用") && t.contains("同意"));
        app.tap("zan_img");
        app.settle(800);
        // Liking the head comment in the thread also uses type "1".
        assertEquals("1", backend.last("/community/topic/like").params.get("type"));
    }

    /** K12: writing a comment: empty text is refused, then the comment is sent and the screen returns RESULT_OK. */
    @Test
    public void writeComment() throws Exception {
        BackendStandIn backend = seed();
        // After the certified seed is loaded, the community and topic replies are registered again
        // before the topic is opened.
        Steps.certified(backend);
        CommunityHomeTest.seedAnswers(backend);
        backend.answer("/community/topic/getTopicDetail", DETAIL);
        backend.answer("/community/reply/getReplyList", REPLIES);
        AppDriver app = openTopic();
        app.tap("comment_ray");
        app.awaitNamed("SendCommentActivity", 5000);
        app.tap("btn_right");
        // Submitting with empty text must be refused with a toast; no settle is needed because the
        // check runs before any request.
        assertEquals("评论内容不能为空", Steps.toast());
        app.type("edit_content", "谢谢分享");
        app.tap("btn_right");
        app.settle(1500);
        BackendStandIn.Request r = backend.last("/community/reply/replyTopic");
        assertNotNull(r);
        assertEquals("t1", r.params.get("topicId"));
        assertEquals("谢谢分享", r.params.get("content"));
        // A sent comment finishes the writer with RESULT_OK, so the detail screen can react to the
        // result.
        assertTrue(app.current.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(app.current).getResultCode());
    }

    /** K5: report a topic from its menu: pick a reason and send the tip-off. */
    @Test
    public void reportTopic() throws Exception {
        BackendStandIn backend = seed();
        // Two report reasons are offered; the list request is expected with typeCode "1".
        backend.answer("/community/dataCode/queryList", Steps.env("[{\"id\":\"1\",\"name\":\"广告\"},{\"id\":\"2\",\"name\":\"不实信息\"}]"));
        AppDriver app = openTopic();
        app.tap("report_img");
        Steps.tapInDialog(app, "tv_report");
        app.awaitNamed("ReportActivity", 5000);
        app.settle(1000);
        assertEquals("1", backend.last("/community/dataCode/queryList").params.get("typeCode"));
        app.tap("btn_right");
        // Sending before a reason is picked is refused with a toast.
        assertEquals("请选择举报类型", Steps.toast());
        ListView types = (ListView) app.view("lv_report_type");
        // Picks position 1, the second reason (不实信息, id 2), then sends; the tip-off must name
        // topic t1.
        types.performItemClick(types.getChildAt(1), 1, 1);
        app.tap("btn_right");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/community/checkAudit/tipoff");
        assertNotNull(r);
        assertEquals("t1", r.params.get("topicId"));
        assertEquals("举报成功", Steps.toast());
    }
}
