package com.bellalia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;

public class PersonalTest extends AppTest {

    /**
     * Builds a successful homepage reply through Steps.env, which wraps the data in resultCode 1
     * with an empty resultMsg. id and name fill userInfo, and hasFollow is inserted unquoted, so
     * it stays a JSON number. myUserId is fixed at "1001", the user the follow and list assertions
     * expect as the viewer. Example: homepage("3001", "刘医生", 0) describes another doctor's page
     * that the viewer does not follow yet.
     */
    static String homepage(String id, String name, int hasFollow) {
        return Steps.env("{\"userInfo\":{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"userType\":3,\"doctorTitle\":\"主任医师\","
                + "\"groupName\":\"心血管集团\",\"groupId\":\"g1\"},\"hasFollow\":" + hasFollow + ",\"myFollowCount\":2,"
                + "\"followMeCount\":3,\"myCollectCount\":1,\"myReplyCount\":4,\"myUserId\":\"1001\",\"myUserType\":3}");
    }

    /** Opens my own community homepage from the Me tab, as a certified doctor. */
    static AppDriver openOwnHomepage(BackendStandIn backend) {
        // The reply must be registered before login and navigation, since the homepage is
        // requested as soon as it opens; id 1001 makes it the viewer's own page.
        backend.answer("/community/person/homepage", homepage("1001", "张明", 0));
        AppDriver app = Steps.login();
        app.tap("tab_me");
        app.settle(500);
        app.tap("community_homepage_layout");
        // Fails the test unless the homepage screen starts within 5000 ms; the settle after it
        // lets the homepage reply be drawn.
        app.awaitNamed("PersonalHomepageActivity", 5000);
        app.settle(1200);
        return app;
    }

    /**
     * Steps.certified reloads the seed with every "status": 2 replaced by "status": 1, so login
     * routes as a certified doctor. The community replies are registered after that load.
     */
    static BackendStandIn certified() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        Steps.certified(backend);
        CommunityHomeTest.seedAnswers(backend);
        return backend;
    }

    /** K13: a topic row's author opens their homepage with their topics. */
    @Test
    public void authorHomepage() throws Exception {
        BackendStandIn backend = CommunityHomeTest.seed();
        backend.answer("/community/person/homepage", homepage("3001", "刘医生", 0));
        backend.answer("/community/person/myTopicList", CommunityHomeTest.TOPICS);
        AppDriver app = CommunityHomeTest.openCommunity();
        // Tapping the author area of the first topic row opens that author's page; id 3001 comes
        // from the homepage reply registered above.
        app.tap("rl_persion_content");
        app.awaitNamed("PersonalHomepageActivity", 5000);
        app.settle(1200);
        // Both the profile request and the topic-list request must name the author tapped, not the
        // viewer 1001.
        assertEquals("3001", backend.last("/community/person/homepage").params.get("userId"));
        assertEquals("3001", backend.last("/community/person/myTopicList").params.get("userId"));
        String t = app.texts();
        assertTrue(t, t.contains("刘医生") && t.contains("降压药怎么吃"));
    }

    /** K13: a homepage the server fails without data says 获取数据失败 and the screen stays. */
    @Test
    public void authorHomepageFailed() throws Exception {
        BackendStandIn backend = CommunityHomeTest.seed();
        // resultCode 0 with null data exercises the failure branch; the test then checks that the
        // toast appears.
        backend.answer("/community/person/homepage", "{\"resultCode\":0,\"resultMsg\":\"busy\",\"data\":null}");
        AppDriver app = CommunityHomeTest.openCommunity();
        app.tap("rl_persion_content");
        app.awaitNamed("PersonalHomepageActivity", 5000);
        app.settle(1200);
        assertEquals("获取数据失败", Steps.toast());
    }

    /** K14: following someone else sends follow with both users and confirms. */
    @Test
    public void followUser() throws Exception {
        BackendStandIn backend = CommunityHomeTest.seed();
        backend.answer("/community/person/homepage", homepage("3001", "刘医生", 0));
        AppDriver app = CommunityHomeTest.openCommunity();
        app.tap("rl_persion_content");
        app.awaitNamed("PersonalHomepageActivity", 5000);
        app.settle(1200);
        // With hasFollow 0 on the page, the right title button is the follow action, so tapping it
        // sends a follow request.
        app.tap("btn_right");
        app.settle(800);
        BackendStandIn.Request r = backend.last("/community/person/follow");
        assertNotNull(r);
        // userId is the viewer (1001, from the login seed) and followUserId is the page owner
        // (3001), matching the reply's userInfo.id.
        assertEquals("1001", r.params.get("userId"));
        assertEquals("3001", r.params.get("followUserId"));
        assertEquals("关注成功", Steps.toast());
    }

    /** K15: my homepage's 粉丝 counter lists my fans. */
    @Test
    public void myFans() throws Exception {
        BackendStandIn backend = certified();
        backend.answer("/community/person/followMeList", Steps.env("{\"total\":1,\"pageData\":[{\"userDetail\":{\"id\":\"3005\",\"name\":\"孙医生\",\"userType\":3}}]}"));
        AppDriver app = openOwnHomepage(backend);
        // Finds the first text 粉丝 and climbs its parents until the view with id
        // about_me_item_layout, then clicks that counter block.
        Steps.tapAround(app, "粉丝", "about_me_item_layout");
        app.awaitNamed("MyFansAndAttenionActivity", 5000);
        app.settle(1000);
        // The fans list is keyed by followUserId set to the viewer's own id, unlike the other
        // lists, which use userId.
        assertEquals("1001", backend.last("/community/person/followMeList").params.get("followUserId"));
        assertTrue(app.texts(), app.texts().contains("孙医生"));
    }

    /** K16: my collections are listed from my homepage's 收藏 counter. */
    @Test
    public void myCollections() throws Exception {
        BackendStandIn backend = certified();
        backend.answer("/community/person/myCollectList", CommunityHomeTest.TOPICS);
        AppDriver app = openOwnHomepage(backend);
        Steps.tapAround(app, "收藏", "about_me_item_layout");
        app.awaitNamed("MyCollectActivity", 5000);
        app.settle(1000);
        assertEquals("1001", backend.last("/community/person/myCollectList").params.get("userId"));
        assertTrue(app.texts(), app.texts().contains("降压药怎么吃"));
    }

    /** K17: my comments are listed from my homepage's 评论 counter. */
    @Test
    public void myComments() throws Exception {
        BackendStandIn backend = certified();
        // replyTime is epoch milliseconds; topicInfo.content.title carries the topic title the row
        // shows alongside the reply text.
        backend.answer("/community/person/myReplyList", Steps.env("{\"total\":1,\"pageData\":[{\"id\":\"r1\",\"replyId\":\"r1\",\"type\":0,"
                + "\"content\":\"我也这么吃\",\"replyTime\":1700000000000,\"topicCreateUserId\":\"3001\","
                + "\"userInfo\":{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},"
                + "\"topicUserInfo\":{\"id\":\"3001\",\"name\":\"刘医生\",\"userType\":3},"
                + "\"topicInfo\":{\"content\":{\"title\":\"降压药怎么吃\"}}}]}"));
        AppDriver app = openOwnHomepage(backend);
        Steps.tapAround(app, "评论", "about_me_item_layout");
        app.awaitNamed("MyCommentActivity", 5000);
        app.settle(1200);
        assertEquals("1001", backend.last("/community/person/myReplyList").params.get("userId"));
        assertTrue(app.texts(), app.texts().contains("我也这么吃"));
    }
}
