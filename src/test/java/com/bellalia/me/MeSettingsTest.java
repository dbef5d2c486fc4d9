package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.db.UserSp;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeSettingsTest extends MeTab {

    private static final String SETTINGS = ok("{\"allowAtt\":1,\"allowGreet\":1,\"dispMsgDetail\":1,\"doctorVerify\":2,"
            + "\"friendsVerify\":1,\"ispushflag\":1,\"needAssistant\":1,\"patientVerify\":1}");

    private void settings() {
        backend.answer("/health/user/getSettingInfo", SETTINGS);
        me().tap("setting_layout");
        app.awaitNamed("SettingActivity", 3000);
        app.settle(300);
    }

    /** E12: the settings hub loads my settings, shows my phone masked and dials the service number. */
    @Test
    public void settingsHub() {
        settings();
        assertEquals("1001", param("/user/getSettingInfo", "userId"));
        assertEquals("138****0001", ((TextView) app.view("tv_phone")).getText().toString());
        seen("setActivity_service_tel").performClick();
        Intent dial = started();
        app.settle(100); // ButterKnife's click debounce re-enables on the looper; else the next test's clicks are dropped
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
    }

    /** E13: log out sends the logout and returns to the login screen. */
    @Test
    public void zLogout() {
        settings();
        app.tap("setActivity_logout");
        app.awaitNamed("LoginActivity", 3000);
        assertNotNull(backend.last("/health/user/logout"));
    }

    /** E14: turning on friend verification posts doctorVerify=1 with the other flags. */
    @Test
    public void privacyVerify() {
        settings();
        app.tap("setActivity_privacy");
        app.awaitNamed("PrivacySettingActivity", 3000);
        CompoundButton sw = (CompoundButton) app.view("isverify");
        assertTrue(!sw.isChecked());
        sw.setChecked(true);
        app.settle(300);
        assertEquals("1", param("/user/updateSettingInfo", "doctorVerify"));
        assertEquals("1", param("/user/updateSettingInfo", "ispushflag"));
    }

    /** E14, E16: with my settings not loaded, the privacy and push switches send nothing and the app goes on. */
    @Test
    public void switchesWithoutSettings() {
        backend.answer("/health/user/getSettingInfo", ok("null"));
        me().tap("setting_layout");
        app.awaitNamed("SettingActivity", 3000);
        app.settle(300);
        app.tap("setActivity_privacy");
        app.awaitNamed("PrivacySettingActivity", 3000);
        CompoundButton sw = (CompoundButton) app.view("isverify");
        sw.setChecked(!sw.isChecked());
        app.back();
        app.tap("setActivity_notification");
        app.awaitNamed("NotificSettingActivity", 3000);
        CompoundButton push = (CompoundButton) app.view("ispush");
        push.setChecked(!push.isChecked());
        app.settle(300);
        assertEquals(null, backend.last("/user/updateSettingInfo"));
    }

    /** E15: the blacklist lists my blocked contacts and a row opens that contact's settings. */
    @Test
    public void blacklist() {
        backend.answer("/health/friend/blacklist", ok("[{\"userId\":\"2009\",\"name\":\"赵六\",\"userType\":1}]"));
        settings();
        app.tap("setActivity_privacy");
        app.tap("privacySetActivity_blacklist");
        app.awaitNamed("BlackListActivity", 3000);
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("赵六"));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.view("pull_refresh_list")).getRefreshableView();
        // row 0 as the real pull-to-refresh list numbers it: after its loading header
        tapRow(list, 1);
        app.awaitNamed("GroupPersonalDataSetActivity", 3000);
    }

    /** E16: the push switch posts ispushflag=2; the ringtone row opens the picker, where a tone is picked and sent. */
    @Test
    public void notifications() {
        settings();
        app.tap("setActivity_notification");
        app.awaitNamed("NotificSettingActivity", 3000);
        CompoundButton push = (CompoundButton) app.view("ispush");
        push.setChecked(!push.isChecked());
        app.settle(300);
        assertEquals(push.isChecked() ? "1" : "2", param("/user/updateSettingInfo", "ispushflag"));
        app.tap("diy_notification_layout");
        app.awaitNamed("NotificSettingDiyActivity", 3000);
        app.tap("music03_layout");
        app.tap("back_btn");
        awaitRequest("/user/setRemindVoice");
        assertEquals("sound_bell03.mp3", param("/user/setRemindVoice", "remindVoice"));
    }

    /** E17: a wrong old password is refused; the right one sends the change and stores the new one. */
    @Test
    public void changePassword() {
        settings();
        app.tap("setActivity_password_modify");
        app.awaitNamed("ModifyPasswordActivity", 3000);
        ((PasswordView) app.view("modifyPwdActivity_oldPwd")).getText().append("wrong999");
        ((PasswordView) app.view("modifyPwdActivity_newPwd")).getText().append("newpass88");
        ((PasswordView) app.view("modifyPwdActivity_confirmPwd")).getText().append("newpass88");
        app.tap("modifyPwdActivity_submit");
        assertEquals("旧密码输入错误", toast());
        assertEquals(null, backend.last("/user/updatePassword"));
        ((PasswordView) app.view("modifyPwdActivity_oldPwd")).getText().replace(0, 8, "abc12345");
        app.tap("modifyPwdActivity_submit");
        app.settle(300);
        assertEquals("newpass88", param("/user/updatePassword", "newPassword"));
        assertEquals("newpass88", UserSp.getInstance(RuntimeEnvironment.getApplication()).getPassword(""));
    }

    /** E17: a confirmation that differs from the new password is refused and nothing is sent. */
    @Test
    public void changePasswordUnconfirmed() {
        settings();
        app.tap("setActivity_password_modify");
        app.awaitNamed("ModifyPasswordActivity", 3000);
        ((PasswordView) app.view("modifyPwdActivity_oldPwd")).getText().append("abc12345");
        ((PasswordView) app.view("modifyPwdActivity_newPwd")).getText().append("newpass88");
        ((PasswordView) app.view("modifyPwdActivity_confirmPwd")).getText().append("newpass89");
        app.tap("modifyPwdActivity_submit");
        app.settle(300);
        assertEquals(null, backend.last("/user/updatePassword"));
        assertEquals("两次输入的密码不一致", toast());
    }

    /** E18: 返回 on top; after the password check, a new number is verified by SMS code and saved, then I am logged out. */
    @Test
    public void zChangePhone() {
        backend.answer("/health/user/setPhone/getSMSCode", ok("{\"smsid\":\"sms-7\"}"));
        settings();
        app.tap("phone_modify");
        app.awaitNamed("ModifyPhoneNumberActivity", 3000);
        assertTrue("返回 stands under the password box", app.view("setActivity_back_btn").getBottom() <= app.view("password_edit").getTop());
        // with the password box empty 确定 starts disabled (the code's empty state)
        assertTrue("确定 with no password was not refused", refused("sure_btn"));
        ((PasswordView) app.view("password_edit")).getText().append("bad");
        app.tap("sure_btn");
        assertEquals("密码不正确,请重新输入", toast());
        ((PasswordView) app.view("password_edit")).getText().replace(0, 3, "abc12345");
        app.tap("sure_btn");
        app.awaitNamed("SetNewPhoneNumberActivity", 3000);
        assertEquals("请输入正确的手机号码", String.valueOf(((TextView) app.view("phone_numer_edit")).getHint()));
        assertEquals("请输入验证码", String.valueOf(((TextView) app.view("auth_code_edit")).getHint()));
        // on the fresh form 确定 starts disabled (the code's empty state): a finger on it sends nothing
        int sent = backend.requests().size();
        assertTrue("确定 on the blank form was not refused", refused("sure_btn"));
        app.settle(300);
        for (com.bellalia.backend.BackendStandIn.Request r : backend.requests().subList(sent, backend.requests().size())) {
            assertTrue("sent from the blank form: " + r, !r.path.contains("/health/user/setPhone/"));
        }
        app.type("phone_numer_edit", "13700000009").tap("get_auth_code_btn");
        app.settle(500);
        assertEquals("13700000009", param("/user/setPhone/getSMSCode", "phone"));
        // while it counts down, the code button is disabled: a finger on it does nothing
        assertTrue("获取验证码 during the countdown was not refused", refused("get_auth_code_btn"));
        app.type("auth_code_edit", "1234").tap("sure_btn");
        app.awaitNamed("LoginActivity", 3000);
        assertEquals("sms-7", param("/user/setPhone/verifyCode", "smsid"));
        assertEquals("13700000009", param("/user/setPhone/update", "telephone"));
    }

    /** Whether a tap on the view is refused as a finger on a disabled view does nothing. */
    private boolean refused(String id) {
        String why = app.refusal(id);
        return why != null && why.contains("disabled");
    }
}
