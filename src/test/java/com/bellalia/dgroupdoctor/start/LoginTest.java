/*
 * Tests of the app's start flow: launch routing, password login, code login, phone binding,
 * environment switching and the first-launch phone-book entry. Each test runs after the stored
 * login is dropped and builds a backend from SEED. Where a test needs a different outcome, it
 * overrides the login replies with StartSteps.loginReply or StartSteps.failure. It drives the
 * screens through AppDriver and then checks the activity reached, the latest toast or dialog,
 * stored values, or the last request's parameters. click and find locate controls with no id, such
 * as entries in the environment sheet, by their exact text.
 */
package com.bellalia.dgroupdoctor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.common.AppConfig;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.im.db.FriendDao;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Runs before each test, so a login kept from an earlier test cannot turn the launch into an
     * auto-login.
     */
    @Before
    public void fresh() {
        StartSteps.forgetStoredLogin();
    }

    /** S4: password login through the guide and login screens reaches the main screen. */
    @Test
    public void passwordLoginReachesMain() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        new AppDriver().login();
        assertEquals("13800000001", backend.last("/health/user/login").params.get("telephone"));
    }

    /** S4: an empty phone is stopped with a hint; a failed login shows the server's message and stays. */
    @Test
    public void loginChecksAndFailure() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = StartSteps.toLogin();
        assertEquals("请输入手机号或医生号", StartSteps.hint(app, "phone_numer_edit"));
        assertEquals("请输入登录密码", StartSteps.hint(app, "password_edit"));
        assertTrue("the password shows as typed", StartSteps.masked(app, "password_edit"));
        // type and tap return the driver, so steps chain. An empty phone must be refused with a
        // toast before anything is sent, which the null check after it proves.
        app.type("phone_numer_edit", "").type("password_edit", "abc12345").tap("login_btn");
        assertEquals("请输入手机号或医生号", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/health/user/login"));
        // From here on, login answers with error code 1040101; the server's message must show as a
        // toast and the login screen must stay current.
        backend.answer("/health/user/login", StartSteps.failure(1040101, "密码错误"));
        app.type("phone_numer_edit", "13800000001").tap("login_btn");
        app.settle(1500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
    }

    /** S8: login code 1040104 (doctor number without phone) opens phone binding with that number. */
    @Test
    public void code1040104OpensBinding() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // Code 1040104 opens binding, not a toast. The typed doctor number 100123 travels to it as
        // the docNumber extra.
        backend.answer("/health/user/login", StartSteps.failure(1040104, "请绑定手机号"));
        AppDriver app = StartSteps.toLogin();
        app.type("phone_numer_edit", "100123").type("password_edit", "abc12345").tap("login_btn");
        app.awaitNamed("BindingPhoneActivity", 5000);
        assertEquals("100123", app.current.getIntent().getStringExtra("docNumber"));
    }

    /** S4 routing: status 7 goes back to the basic profile, an uncertified status to MyAuthUI, an incomplete profile to the profile form. */
    @Test
    public void loginRoutesByStatus() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // Status 7 routes to the basic profile form, marked as coming from "login".
        backend.answer("/health/user/login", StartSteps.loginReply(7, 0, "第一人民医院", true));
        AppDriver app = StartSteps.toLogin();
        app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
        app.awaitNamed("RegisterUserBasicInfoActivity", 5000);
        assertEquals("login", app.current.getIntent().getStringExtra("from"));

        backend.answer("/health/user/login", StartSteps.loginReply(4, 0, "第一人民医院", true));
        // The stored login is dropped before each new attempt, so the next launch shows the login
        // screen again and does not auto-login.
        StartSteps.forgetStoredLogin();
        app = StartSteps.toLogin();
        app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
        // Status 4 with a hospital goes through the certificate query; with the seed's certificate
        // reply it ends on MyAuthUI.
        app.awaitNamed("MyAuthUI", 5000);

        // The same status 4 login with a failing certificate query shows that query's message,
        // closes the progress dialog and goes nowhere.
        backend.answer("/health/doctor/getCertPath", StartSteps.failure(0, "证书查询失败"));
        StartSteps.forgetStoredLogin();
        app = StartSteps.toLogin();
        app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
        app.settle(1500);
        assertEquals("证书查询失败", ShadowToast.getTextOfLatestToast());
        assertFalse("the login dialog closes", ShadowDialog.getLatestDialog().isShowing());

        // Status 4 with an empty hospital name routes to the profile form instead of MyAuthUI.
        backend.answer("/health/user/login", StartSteps.loginReply(4, 0, "", true));
        StartSteps.forgetStoredLogin();
        app = StartSteps.toLogin();
        app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
        app.awaitNamed("RegisterUserBasicInfoActivity", 5000);
    }

    /** S3: a certified doctor's login preloads patients, doctor friends, circles and representatives before main. */
    @Test
    public void certifiedLoginPreloadsContacts() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/user/login", StartSteps.loginReply(1, 0, "第一人民医院", true));
        AppDriver app = StartSteps.toLogin();
        app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
        app.awaitNamed("MainActivity", 8000);
        // The preload requests may still be running when main appears, so this polls up to 50
        // times 100 ms for the patients request.
        for (int i = 0; i < 50 && backend.last("/health/doctor/getPatients") == null; i++) app.settle(100);
        assertNotNull(backend.last("/health/doctor/getPatients"));
        assertNotNull(backend.last("/health/doctor/getFriends"));
        assertNotNull(backend.last("/health/group/doctor/getAllDataById"));
        assertNotNull(backend.last("/health/enterprise/representative/getList"));
        // Friend counts per type, and patient_num "2", match what the seeded preload replies hold;
        // they prove the replies were stored, not just requested.
        assertEquals(2, FriendDao.getInstance().getAllFriends("1001", 1).size());
        assertEquals(1, FriendDao.getInstance().getAllFriends("1001", 3).size());
        assertEquals("2", UserSp.getInstance(app.current).getValue("patient_num", ""));
    }

    /** S3: a failed friends reply still ends the preload, so the login reaches main. */
    @Test
    public void preloadFailureStillReachesMain() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/user/login", StartSteps.loginReply(1, 0, "第一人民医院", true));
        // Only the friends reply fails; the test passes only if the preload still completes and
        // main opens.
        backend.answer("/health/doctor/getFriends", StartSteps.failure(0, "服务器繁忙"));
        AppDriver app = StartSteps.toLogin();
        app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
        app.awaitNamed("MainActivity", 8000);
    }

    /** S1: a stored login is restored on the next launch by auto-login, and a link's msgId reaches main. */
    @Test
    public void launchRestoresStoredLogin() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        new AppDriver().login();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dgroupdoctor://msgId=g42&msgType=1_3_2"));
        // The second launch carries a deep link. Auto-login must pass through MainActivity before
        // the linked session screen opens.
        AppDriver app = new AppDriver().start(link);
        app.awaitNamed("DutyRoomSessionActivity", 8000);
        assertTrue(app.visited().contains("MainActivity"));
        assertEquals("1001", backend.last("/health/user/loginByAuto").params.get("userId"));
    }

    /** S1: with no stored user the first launch shows the guide, later launches go straight to login. */
    @Test
    public void launchWithoutUserGoesToGuideThenLogin() throws Exception {
        AppDriver.backend(SEED);
        // The first trip to login passes the guide; the launch after it must go straight to
        // LoginActivity without visiting GuideActivity.
        StartSteps.toLogin();
        AppDriver app = new AppDriver().start(null);
        app.settle(2500);
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        assertFalse(app.visited().contains("GuideActivity"));
    }

    /** S1: a failed auto-login sends the doctor back to the login screen. */
    @Test
    public void failedAutoLoginGoesToLogin() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        new AppDriver().login();
        // Auto-login fails with code 1030102, so the next launch lands on login showing the
        // server's message.
        backend.answer("/health/user/loginByAuto", StartSteps.failure(1030102, "登录已过期"));
        AppDriver app = new AppDriver().start(null);
        app.awaitNamed("LoginActivity", 5000);
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
    }

    /** S1: an auto-login of a doctor under review whose certificate reply holds no list goes to the profile form. */
    @Test
    public void autoLoginWithoutCertificatesGoesToProfile() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        new AppDriver().login();
        UserSp.getInstance(RuntimeEnvironment.getApplication()).setHavecert("");
        // resultCode 1 with null data: the certificate reply succeeds but holds no list, and that
        // case routes to the profile form.
        backend.answer("/health/doctor/getCertPath", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":null}");
        AppDriver app = new AppDriver().start(null);
        app.awaitNamed("RegisterUserBasicInfoActivity", 5000);
    }

    /** S2: the first launch adds the sample clinic to the phone book once. */
    @Test
    public void firstLaunchAddsSampleContact() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().start(null);
        ShadowContentResolver resolver = shadowOf(app.current.getContentResolver());
        // Exactly one raw contact is inserted on first launch.
        assertEquals(1, resolver.getInsertStatements().stream()
                .filter(s -> s.getUri().equals(ContactsContract.RawContacts.CONTENT_URI)).count());
        // A Data insert is searched among bulk inserts for a structured name whose given name is
        // 示例诊所; null value sets are skipped.
        assertTrue(resolver.getInsertStatements().stream()
                .filter(s -> s.getUri().equals(ContactsContract.Data.CONTENT_URI))
                .flatMap(s -> java.util.Arrays.stream(s.getBulkContentValues()))
                .anyMatch(v -> v != null && "示例诊所".equals(v.getAsString(
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))));
        // After insertion the stored flag reads "false".
        assertEquals("false", UserSp.getInstance(app.current).getValue(UserSp.KEY_INSERT_CONTACT, ""));
    }

    /** S5: five taps on the title open the environment list; picking one moves every address there. */
    @Test
    public void fiveTitleTapsSwitchEnvironment() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = StartSteps.toLogin();
        // The environment is stored and also copied into Constants; the finally block restores
        // production in both, so later tests do not call dev addresses.
        try {
            // Four title taps must open nothing; the fifth opens the environment sheet.
            for (int i = 0; i < 4; i++) app.tap("tv_login_title");
            assertNull(ShadowDialog.getLatestDialog());
            app.tap("tv_login_title");
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertNotNull(sheet);
            click(sheet.getWindow().getDecorView(), "开发环境");
            app.settle(200);
            // getEnvi falls back to proEnvi, so a match on devEnvi shows the choice was stored.
            assertEquals(AppConfig.devEnvi, AppConfig.getEnvi(app.current, AppConfig.proEnvi));
            // Constants.USER_LOGIN now starting with the dev address shows the request addresses
            // were rebuilt, not only the stored setting.
            assertTrue(Constants.USER_LOGIN, Constants.USER_LOGIN.startsWith(AppConfig.devEnvi));
        } finally {
            AppConfig.saveEnvi(app.current, AppConfig.proEnvi);
            Constants.changeIp(AppConfig.proEnvi);
        }
    }

    /** S6, S7: code login for an account without a password sets one, then reaches main. */
    @Test
    public void codeLoginThenSetPassword() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // The last loginReply argument false stands for an account without a password, which
        // routes the code login to SetPsdActivity.
        backend.answer("/health/user/loginByCode", StartSteps.loginReply(2, 0, "第一人民医院", false));
        AppDriver app = StartSteps.toLogin();
        app.tap("change_login_mode_tv");
        app.awaitNamed("IdentifyingCodeLoginActivity", 3000);
        assertEquals("请输入正确的手机号码", StartSteps.hint(app, "phone_number_edit"));
        assertEquals("请输入验证码", StartSteps.hint(app, "auth_code_edit"));
        // A seven-digit phone is refused with a toast before any code is requested.
        app.type("phone_number_edit", "1380000").tap("send_again_btn");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        app.type("phone_number_edit", "13800000001").tap("send_again_btn");
        app.settle(1000);
        assertEquals("13800000001", backend.last("/health/user/sendLoginCode").params.get("telephone"));
        app.type("auth_code_edit", "1234").tap("next_step_btn");
        app.awaitNamed("SetPsdActivity", 5000);
        assertEquals("请输入6-18位密码", StartSteps.hint(app, "password_edit"));
        assertTrue("the password shows as typed", StartSteps.masked(app, "password_edit"));
        // A two-character password fails the length check, so setPasswordWithoutCode is never
        // sent.
        app.type("password_edit", "12").tap("sure_btn");
        assertNull(backend.last("/health/user/setPasswordWithoutCode"));
        app.type("password_edit", "abc12345").tap("sure_btn");
        app.awaitNamed("MainActivity", 8000);
        BackendStandIn.Request set = backend.last("/health/user/setPasswordWithoutCode");
        assertEquals("abc12345", set.params.get("password"));
        assertEquals("1234", backend.last("/health/user/loginByCode").params.get("code"));
    }

    /** S6: a code login of an account with a password routes like a password login. */
    @Test
    public void codeLoginWithPasswordReachesMain() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // The same code login with the flag true skips password setup and reaches main directly.
        backend.answer("/health/user/loginByCode", StartSteps.loginReply(2, 0, "第一人民医院", true));
        AppDriver app = StartSteps.toLogin();
        app.tap("change_login_mode_tv");
        app.type("phone_number_edit", "13800000001").type("auth_code_edit", "1234").tap("next_step_btn");
        app.awaitNamed("MainActivity", 8000);
    }

    /** S8: binding checks phone, four-digit code and password, then verifies the code, binds and logs in. */
    @Test
    public void bindPhoneToDoctorNumber() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/user/login", StartSteps.failure(1040104, "请绑定手机号"));
        // The bind call answers like a successful login, so binding ends on MainActivity.
        backend.answer("/health/user/resetPhoneAndPassword", StartSteps.loginReply(2, 0, "第一人民医院", true));
        AppDriver app = StartSteps.toLogin();
        app.type("phone_numer_edit", "100123").type("password_edit", "abc12345").tap("login_btn");
        app.awaitNamed("BindingPhoneActivity", 5000);
        assertEquals("请输入正确的手机号码", StartSteps.hint(app, "phone_number_edit"));
        assertEquals("请输入四位验证码", StartSteps.hint(app, "auth_code_edit"));
        assertEquals("请输入6-18位密码", StartSteps.hint(app, "password_edit"));
        // the fields stand above 下一步, which sends them
        View next = AppDriver.seen(app.view("next_step_btn"), "下一步");
        // For each field, its bottom edge (screen top plus height) must be at or above the top of
        // 下一步; at is reused for each field.
        int[] at = new int[2], nextAt = new int[2];
        next.getLocationOnScreen(nextAt);
        for (String field : new String[]{"phone_number_edit", "auth_code_edit", "password_edit"}) {
            View f = AppDriver.seen(app.view(field), field);
            f.getLocationOnScreen(at);
            assertTrue(field + " at y " + at[1] + ".." + (at[1] + f.getHeight()) + " does not stand above 下一步 at y " + nextAt[1],
                    at[1] + f.getHeight() <= nextAt[1]);
        }
        app.type("phone_number_edit", "13800000009").tap("send_again_btn");
        app.settle(1000);
        assertEquals("25118", backend.last("/health/sms/randcode/getSMSCode").params.get("templateId"));
        // A two-digit code is refused with the four-digit toast, even though phone and password
        // are valid.
        app.type("auth_code_edit", "12");
        app.type("password_edit", "abc12345").tap("next_step_btn");
        assertEquals("请输入四位验证码", ShadowToast.getTextOfLatestToast());
        app.type("auth_code_edit", "1234").tap("next_step_btn");
        app.awaitNamed("MainActivity", 8000);
        BackendStandIn.Request bind = backend.last("/health/user/resetPhoneAndPassword");
        // The bind request pairs the doctor number typed at login (100123) with the new phone
        // number.
        assertEquals("100123", bind.params.get("doctorNum"));
        assertEquals("13800000009", bind.params.get("telephone"));
    }

    /**
     * Fails the test with the missing text when no view shows it; otherwise clicks the first
     * match.
     */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no button " + text, v);
        v.performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text exactly, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
