package com.bellalia.circle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellalia.dgroupdoctor.ui.consultation.SelectConsultDoctorActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;

/** The empty-list text shows only when a list has no rows, never beside them. */
public class EmptyTextTest extends CircleTestBase {

    /** Asks the screen in front for its list again, as a pull down does. */
    private void pullDown() {
        ((PullToRefreshBase<?>) app.view("pull_refresh_list")).setRefreshing();
        app.settle(1000);
    }

    /** C26: the consulting doctors list shows 陈医生 without 暂无好友; emptied, it shows 暂无好友. */
    @Test
    public void consultDoctorsEmptyText() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/friend/list", CircleConsultTest.CONSULT_FRIENDS);
        open(SelectConsultDoctorActivity.class, new Intent().putExtra("illCaseInfoId", "ic1"));
        seen(list("pull_refresh_list").getChildAt(1), "doctor row");
        assertFalse(shown(app.view("no_friend_txt")));
        backend.answer("/health/consultation/friend/list", ok("{\"total\":0,\"pageData\":[]}"));
        pullDown();
        assertTrue(shown(app.view("no_friend_txt")));
    }

    /** C27: the hall's pack list shows its pack without 暂无会诊专家组; emptied, it shows 暂无会诊专家组. */
    @Test
    public void packListEmptyText() throws Exception {
        loginCertified();
        backend.answer("/health/consultation/getNewPackList", ok("{\"pageData\":[{\"id\":\"cp1\",\"doctorName\":\"陈医生\","
                + "\"consultationPackTitle\":\"心血管会诊包\",\"consultationPrice\":\"200\"}]}"));
        app.tap("tv_consultation");
        app.awaitNamed("ConsultHallActivity", 4000);
        app.tap("consult_friend_ray");
        app.awaitNamed("ConsultPackListActivity", 4000);
        app.settle(800);
        seen(list("pull_refresh_list").getChildAt(1), "pack row");
        assertFalse(shown(app.view("no_friend_txt")));
        backend.answer("/health/consultation/getNewPackList", ok("{\"pageData\":[]}"));
        pullDown();
        assertTrue(shown(app.view("no_friend_txt")));
    }
}
