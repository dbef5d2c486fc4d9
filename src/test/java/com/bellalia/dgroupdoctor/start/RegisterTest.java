/*
 * Covers the account side of the login screen: resetting a forgotten password by SMS code,
 * registering, refusing a phone that is already registered, completing the profile after a
 * status-7 login, and the submitted screen. Each test loads SEED, answers chosen paths with fixed
 * replies and drives the UI through AppDriver. It then checks toasts, the screen reached and the
 * parameters of the last request on a path. A check that is refused is proved twice: by its toast
 * and by backend.last returning null for the request that must not go out.
 */
package com.bellalia.dgroupdoctor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.ui.account.RegisterSubmittedActivity;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    @Before
    public void fresh() {
        // Clearing the stored login lets StartSteps.toLogin reach the login screen, and lets the
        // submitted-screen test see the no-user case.
        StartSteps.forgetStoredLogin();
    }

    /**
     * Reads a string resource through the running application, so expected hints and toasts follow
     * the resources instead of copied literals.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** S9: a forgotten password is reset with an SMS code, then the login screen is back in front. */
    @Test
    public void resetForgottenPassword() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // The data field is a JSON string nested inside the reply rather than an object. The smsid
        // inside it must come back in verifyResetPassword.
        backend.answer("/health/user/preResetPassword", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":\"{\\\"smsid\\\":\\\"s77\\\"}\"}");
        AppDriver app = StartSteps.toLogin();
        app.tap("forget_password_btn");
        app.awaitNamed("PreResetPasswdActivity", 3000);
        assertEquals("请输入手机号码", StartSteps.hint(app, "phone_numer_edit"));
        assertEquals("请输入验证码", StartSteps.hint(app, "auth_code_edit"));
        // An empty phone number and then a ten-digit one are each stopped with their own toast.
        // Only 13800000001 goes on to request a code.
        app.type("phone_numer_edit", "").tap("next_step_btn");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        app.type("phone_numer_edit", "2380000000").tap("next_step_btn");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // send_again_btn, not next_step_btn, requests the code. The settle lets the request be
        // recorded before its userType is read.
        app.type("phone_numer_edit", "13800000001").tap("send_again_btn");
        app.settle(1000);
        assertEquals("3", backend.last("/health/user/preResetPassword").params.get("userType"));
        app.type("auth_code_edit", "").tap("next_step_btn");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Code 5678 opens ResetPasswdActivity, and the same code reappears below as ranCode in the
        // reset request.
        app.type("auth_code_edit", "5678").tap("next_step_btn");
        app.awaitNamed("ResetPasswdActivity", 5000);
        assertEquals("s77", backend.last("/health/user/verifyResetPassword").params.get("smsid"));
        // A two-character password sends no reset request, and no toast is asserted for it.
        // Passwords newpass99 and newpass98 get the mismatch toast, and still no request goes out.
        app.type("password_edit", "12").tap("sure_btn");
        assertNull(backend.last("/health/user/resetPassword"));
        app.type("password_edit", "newpass99").type("confirm_password_edit", "newpass98").tap("sure_btn");
        app.settle(500);
        assertNull(backend.last("/health/user/resetPassword"));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Only matching passwords send resetPassword. The reset screen then finishing is what
        // brings the login screen back to the front.
        app.type("confirm_password_edit", "newpass99").tap("sure_btn");
        app.settle(1500);
        BackendStandIn.Request reset = backend.last("/health/user/resetPassword");
        assertEquals("newpass99", reset.params.get("password"));
        assertEquals("5678", reset.params.get("ranCode"));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current.isFinishing());
    }

    /** S10: registering with phone, code and password logs in and opens the basic profile form. */
    @Test
    public void registerAccount() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // Registration answers with a status-7 login reply, which the test expects to open the
        // basic profile form tagged from=register.
        backend.answer("/health/user/register", StartSteps.loginReply(7, 0, "", true));
        AppDriver app = StartSteps.toLogin();
        app.tap("register_account_btn");
        app.awaitNamed("RegisterActivity", 3000);
        assertEquals("请输入手机号码", StartSteps.hint(app, "phone_numer_edit"));
        assertEquals(text(R.string.auth_code_input), StartSteps.hint(app, "auth_code_edit"));
        assertEquals(text(R.string.wrong_password), StartSteps.hint(app, "password_edit"));
        app.type("phone_numer_edit", "13800000005").tap("send_again_btn");
        app.settle(1000);
        // The code request for registration must carry templateId 25118.
        assertEquals("25118", backend.last("/health/sms/randcode/getSMSCode").params.get("templateId"));
        // The code is left empty while the password is valid, so the toast reached is the code
        // one.
        app.type("auth_code_edit", "");
        app.type("password_edit", "abc12345").tap("next_step_btn");
        assertEquals(text(R.string.auth_code_input), ShadowToast.getTextOfLatestToast());
        app.type("auth_code_edit", "4321").tap("next_step_btn");
        // The long wait covers the register request and the loginByAuto request, both checked
        // below, before the form opens.
        app.awaitNamed("RegisterUserBasicInfoActivity", 8000);
        assertEquals("register", app.current.getIntent().getStringExtra("from"));
        // S11: nothing is picked yet, so the rows show what each one picks (the texts the form's check counts as empty)
        assertEquals("选择医疗机构", ((android.widget.TextView) app.view("hospital_edit")).getText().toString());
        assertEquals("选择科室", ((android.widget.TextView) app.view("department_edit")).getText().toString());
        assertEquals("选择职称", ((android.widget.TextView) app.view("title_edit")).getText().toString());
        assertEquals("13800000005", backend.last("/health/user/register").params.get("telephone"));
        assertNotNull(backend.last("/health/user/loginByAuto"));
    }

    /** S10: a phone already registered is refused before any code is sent. */
    @Test
    public void registeredPhoneIsRefused() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // With verifyTelephone failing, the toast must appear and getSMSCode must never be
        // requested.
        backend.answer("/health/user/verifyTelephone", StartSteps.failure(0, ""));
        AppDriver app = StartSteps.toLogin();
        app.tap("register_account_btn");
        app.type("phone_numer_edit", "13800000001").tap("send_again_btn");
        app.settle(1000);
        assertEquals(text(R.string.telphone_already_rigister), ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/health/sms/randcode/getSMSCode"));
    }

    /**
     * S11, S12: a status-7 login without a department completes the prefilled profile: the department row starts on
     * 选择科室, which is not sent; a department picked from the list is. Then it skips the certificates and logs in.
     */
    @Test
    public void completeProfileThenSkipCertificates() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // Removing the department name from the login reply leaves the profile without a
        // department, so its row starts on the placeholder.
        backend.answer("/health/user/login", StartSteps.loginReply(7, 0, "第一人民医院", true).replace("心血管内科", ""));
        // A single leaf department, d9, makes item 0 of the chooser list 神经内科.
        backend.answer("/health/base/getDepts", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":[{\"id\":\"d9\",\"name\":\"神经内科\",\"isLeaf\":1}]}");
        AppDriver app = StartSteps.toLogin();
        app.type("phone_numer_edit", "13800000001").type("password_edit", "abc12345").tap("login_btn");
        app.awaitNamed("RegisterUserBasicInfoActivity", 5000);
        assertEquals(text(R.string.wrong_user_name), StartSteps.hint(app, "name_edit"));
        // An empty name is caught first, before the department check.
        app.type("name_edit", "").tap("next_step_btn");
        assertEquals(text(R.string.wrong_user_name), ShadowToast.getTextOfLatestToast());
        app.type("name_edit", "张明");
        assertEquals("选择科室", ((android.widget.TextView) app.view("department_edit")).getText().toString());
        app.settle(900).tap("next_step_btn"); // taps within 800 ms of the last are ignored (CommonUitls.isFastClick)
        // With the department still on its placeholder, the toast shows and no updateUser goes
        // out.
        assertEquals(text(R.string.department_empty_error), ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/health/user/updateUser"));
        // The form is kept so the driver can be pointed back at it after the pick, since the
        // chooser becomes current while it is open.
        android.app.Activity form = app.current;
        app.tap("department_edit");
        app.awaitNamed("ChooseDepartmentUI", 3000);
        app.settle(1000);
        android.widget.ListView list = (android.widget.ListView) app.view("ui_choose_item_list_view");
        list.performItemClick(null, 0, 0);
        app.current = form;
        app.settle(600);
        assertEquals("神经内科", ((android.widget.TextView) app.view("department_edit")).getText().toString());
        app.tap("next_step_btn");
        app.awaitNamed("RegisterUploadActivity", 5000);
        BackendStandIn.Request update = backend.last("/health/user/updateUser");
        // Hospital and title come prefilled from the login reply; the department comes from the
        // pick.
        assertEquals("第一人民医院", update.params.get("doctor.hospital"));
        assertEquals("神经内科", update.params.get("doctor.departments"));
        assertEquals("主治医师", update.params.get("doctor.title"));
        // with no certificate the code dims 下一步 and makes it unclickable (RegisterUploadActivity:165-166): a finger on it does nothing
        assertEquals("can't tap next_step_btn on RegisterUploadActivity: it is not clickable, so a finger on it does nothing", app.refusal("next_step_btn"));
        // Skipping the certificates must still log in and reach MainActivity.
        app.tap("tvNoUpload");
        app.awaitNamed("MainActivity", 8000);
    }

    /** S13: the submitted screen logs in automatically (nothing starts it). */
    @Test
    public void submittedScreenAutoLogsIn() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = StartSteps.toLogin();
        // Before anyone logs in there is no stored user, so this screen must send the app back to
        // LoginActivity.
        app.current.startActivity(new Intent(app.current, RegisterSubmittedActivity.class));
        app.settle(1000);
        assertEquals("with no stored user it returns to login", "LoginActivity", app.current.getClass().getSimpleName());
        app = new AppDriver().login();
        Intent i = new Intent(app.current, RegisterSubmittedActivity.class);
        app.current.startActivity(i);
        app.awaitNamed("RegisterSubmittedActivity", 3000);
        // After a real login, next_step_btn logs in automatically with the stored userId 1001.
        app.tap("next_step_btn");
        app.awaitNamed("MainActivity", 5000);
        assertEquals("1001", backend.last("/health/user/loginByAuto").params.get("userId"));
    }
}
