/*
 * Checks rules of the app's core classes under Robolectric. The two URL tests feed a host to
 * Constants.changeIp and read back the static base URLs it rewrites; each ends by restoring the
 * environment stored in AppConfig, because those constants are shared with every later test. The
 * observer test registers under a class and sends once with an instance and once with the Class
 * itself. The session test writes a user and token through the UserDao and UserSp singletons
 * between calls to LoginHelper.prepareUser.
 */
package com.bellalia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.ui.ChooseJobTitleUI;
import com.bellalia.dgroupdoctor.utils.helper.LoginHelper;
import com.bellalia.start.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules the core classes carry that the jobs rest on. */
public class CoreRulesTest extends AppTest {

    /** The stored environment decides every base URL; http hosts get the fixed ports, https ones none. */
    @Test
    public void changeIpFollowsTheChosenEnvironment() {
        Context ctx = RuntimeEnvironment.getApplication();
        AppConfig.saveEnvi(ctx, "http://127.0.0.1");
        Constants.changeIp(AppConfig.getEnvi(ctx, AppConfig.proEnvi));
        // An http host gets port 80 for the API and 8090 for IM, as the asserts show.
        assertEquals("http://127.0.0.1:80/health/user/login", Constants.USER_LOGIN);
        assertEquals("http://127.0.0.1:8090/", Constants.IM_BASE_URL);
        assertEquals(Constants.API_BASE_URL, Cts.API_BASE_URL);
        assertEquals("http://127.0.0.1:80/careplan/", com.bellalia.healthplanlibrary.doctor.Constants.HEALTH_API_BASE_URL);

        Constants.changeIp("https://127.0.0.1");
        assertEquals("https://127.0.0.1/health/user/login", Constants.USER_LOGIN);
        // Without this restore the test host would stay in the static URLs for later tests.
        Constants.changeIp(AppConfig.getEnvi(ctx, AppConfig.proEnvi));
    }

    /** An https host of no listed environment puts the care-plan base on that host too, with no port. */
    @Test
    public void changeIpToAnOtherHttpsHostMovesTheCarePlanBase() {
        Context ctx = RuntimeEnvironment.getApplication();
        Constants.changeIp("https://127.0.0.2");
        assertEquals("https://127.0.0.2/careplan/", com.bellalia.healthplanlibrary.doctor.Constants.HEALTH_API_BASE_URL);
        Constants.changeIp(AppConfig.getEnvi(ctx, AppConfig.proEnvi));
    }

    /** A picker sends with its instance, a screen with a Class: both reach observers keyed by the class. */
    @Test
    public void observerRegistryReachesBothKindsOfSender() {
        final List<Object> got = new ArrayList<>();
        Observer o = new Observer() {
            @Override
            public void onEvent(Object observer, int what, int arg1, int arg2, Object dataObject) {
                got.add(observer);
            }
        };
        new ObserverUtil().addObserver(ChooseJobTitleUI.class, o);
        ChooseJobTitleUI picker = Robolectric.buildActivity(ChooseJobTitleUI.class).get();
        // The instance goes through the static registry on BellaLiaBaseActivity, yet must reach an
        // observer added through a separate new ObserverUtil.
        BellaLiaBaseActivity.mObserverUtil.sendObserver(picker, 1, "item");
        new ObserverUtil().sendObserver(ChooseJobTitleUI.class, 2, null);
        // Removed so the observer gets no events from later tests.
        new ObserverUtil().removeObserver(ChooseJobTitleUI.class, o);
        assertEquals(2, got.size());
        // The observer argument is the sender as given: first the picker instance, then the Class.
        assertSame(picker, got.get(0));
        assertSame(ChooseJobTitleUI.class, got.get(1));
    }

    /** LoginHelper.prepareUser: no user, a full session, and one whose token has expired. */
    @Test
    public void prepareUserReadsTheStoredSessionAndItsExpiry() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A fresh store with no saved user gives STATUS_NO_USER.
        assertEquals(LoginHelper.STATUS_NO_USER, LoginHelper.prepareUser(ctx));

        User user = new User();
        user.setUserId("1001");
        user.setName("张明");
        user.setTelephone("13800000001");
        UserDao.getInstance().saveUserLogin(user);
        UserSp sp = UserSp.getInstance(ctx);
        sp.setUserId("1001");
        sp.setTelephone("13800000001");
        sp.setAccessToken("token-1001");
        // Expiry is a millisecond time: one hour ahead counts as full, one second past (below) as
        // overdue.
        sp.setExpiresIn(System.currentTimeMillis() + 3600000L);
        assertEquals(LoginHelper.STATUS_USER_FULL, LoginHelper.prepareUser(ctx));

        sp.setExpiresIn(System.currentTimeMillis() - 1000L);
        assertEquals(LoginHelper.STATUS_USER_TOKEN_OVERDUE, LoginHelper.prepareUser(ctx));
    }
}
