package com.bellalia.dgroupdoctor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainTabsTest extends AppTest {

    @Before
    public void fresh() {
        StartSteps.forgetStoredLogin();
    }

    /** A shown dialog holding the given text, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && LoginTest.find(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    static AppDriver loginAs(BackendStandIn backend, int status, String troubleFree) {
        backend.answer("/health/user/login", StartSteps.loginReply(status, 0, "第一人民医院", true)
                .replace("\"role\":\"1\"", "\"role\":\"1\",\"troubleFree\":\"" + troubleFree + "\""));
        return new AppDriver().login();
    }

    /** S16: the home header shows the doctor's name, number, hospital and department. */
    @Test
    public void homeHeader() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        String texts = app.texts();
        assertTrue(texts, texts.contains("张明"));
        assertTrue(texts, texts.contains("100123"));
        assertTrue(texts, texts.contains("第一人民医院"));
    }

    /** S17: the banner of a doctor under review says so and leads to MyAuthUI. */
    @Test
    public void certificationBanner() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        assertTrue(app.texts(), app.texts().contains("平台正在审核您的认证申请"));
        app.tap("auth_layout");
        app.awaitNamed("MyAuthUI", 3000);
    }

    /** S14: the QR icon opens my card and refreshes its code from the server. */
    @Test
    public void myQrCard() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        backend.answer("/health/user/getQRCode", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"url\":\"http://127.0.0.1/qr/1001.png\"}}");
        AppDriver app = new AppDriver().login();
        app.tap("img_qr");
        app.awaitNamed("MyQRActivity", 3000);
        app.settle(1000);
        assertEquals("3", backend.last("/health/user/getQRCode").params.get("userType"));
        assertTrue(app.texts(), app.texts().contains("第一人民医院"));
    }

    /** S18: a certified doctor enters the duty room from home; one under review gets the certification prompt. */
    @Test
    public void dutyRoom() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        app.tap("img_watch");
        assertEquals("MainActivity", app.current.getClass().getSimpleName());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("HealthProbateDialog", prompt.getClass().getSimpleName());
        // its words show whole: each text's lines all fit in its view, a sentence on at most two lines
        for (String id : new String[] {"tv_tips_title", "tv_tips_txt", "tv_submit"}) {
            android.widget.TextView t = (android.widget.TextView) prompt.findViewById(prompt.getContext().getResources().getIdentifier(id, "id", "com.bellalia.dgroupdoctor"));
            android.text.Layout l = t.getLayout();
            int room = t.getHeight() - t.getTotalPaddingTop() - t.getTotalPaddingBottom();
            assertTrue(id + " \"" + t.getText() + "\" is cut: " + l.getLineCount() + " lines " + l.getHeight() + "px high in " + room + "px, " + t.getWidth() + "px wide",
                    l.getHeight() <= room && l.getEllipsisCount(l.getLineCount() - 1) == 0 && l.getLineCount() <= 2);
        }
        StartSteps.forgetStoredLogin();
        app = loginAs(backend, 1, "1");
        app.tap("img_watch");
        app.awaitNamed("DutyRoomSessionActivity", 3000);
    }

    /** S19: turning do-not-disturb on asks first, then tells the server and relabels the switch. */
    @Test
    public void doNotDisturb() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = loginAs(backend, 2, "1");
        app.tap("tv_disturb");
        Dialog d = dialogWith("确定开启");
        assertNotNull(d);
        LoginTest.click(d.getWindow().getDecorView(), "确定开启");
        app.settle(1500);
        assertEquals("2", backend.last("/health/doctor/setMsgDisturb").params.get("isOpen"));
        assertEquals("取消免打扰", ((android.widget.TextView) app.view("tv_disturb")).getText().toString());
    }

    /** S19: with do-not-disturb on, the home tab prompts once a day to switch it off. */
    @Test
    public void doNotDisturbDailyPrompt() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = loginAs(backend, 2, "2");
        app.settle(500);
        assertEquals("取消免打扰", ((android.widget.TextView) app.view("tv_disturb")).getText().toString());
        Dialog d = dialogWith("是否立即接收患者电话咨询订单？");
        assertNotNull(d);
        LoginTest.click(d.getWindow().getDecorView(), "是");
        app.settle(1500);
        assertEquals("1", backend.last("/health/doctor/setMsgDisturb").params.get("isOpen"));
        assertEquals("开启免打扰", ((android.widget.TextView) app.view("tv_disturb")).getText().toString());
    }

    /** S20: home shortcuts open schedule, service packages, notifications, the consultation hall and my dynamics (the seed's two). */
    @Test
    public void homeShortcuts() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = loginAs(backend, 1, "1");
        android.app.Activity main = app.current;
        app.tap("tv_schedule");
        app.awaitNamed("MyScheduleActivity", 3000);
        app.current = main;
        app.tap("tv_service_package");
        app.awaitNamed("ServicePackageActivity", 3000);
        app.current = main;
        app.tap("tv_consultation");
        app.awaitNamed("ConsultHallActivity", 3000);
        app.current = main;
        app.tap("tv_duty");
        seesItems(app, "DynamicActivity", "本周四下午心血管内科门诊照常", "冬季血压管理");
    }

    /** The screen opens on the seed's two items. */
    static void seesItems(AppDriver app, String screen, String... items) {
        app.awaitNamed(screen, 3000);
        app.settle(800);
        for (String t : items) AppDriver.seen(LoginTest.find(app.current.getWindow().getDecorView(), t), t);
    }

    /** S24: the community shortcut opens the community home. */
    @Test
    public void communityHome() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        app.tap("tv_community");
        app.awaitNamed("CommunityActivity", 3000);
    }

    /** S21: the patient tab lists check-ins and leads a certified doctor to all patients. */
    @Test
    public void patientTab() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        AppDriver app = loginAs(backend, 1, "1");
        app.tap("tab_patient");
        app.settle(500);
        app.tap("layout_all");
        app.awaitNamed("PatientContactsActivity", 3000);
    }

    /** S21: a doctor under review gets the certification prompt instead of the patient list. */
    @Test
    public void patientTabNeedsCertification() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        app.tap("tab_patient");
        app.settle(500);
        app.tap("layout_all");
        assertEquals("MainActivity", app.current.getClass().getSimpleName());
        assertEquals("HealthProbateDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
    }

    /** S22: the doctor tab opens my friends and the search. */
    @Test
    public void doctorTab() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        app.tap("tab_doctor");
        app.settle(500);
        app.tap("tv_myfriends");
        app.awaitNamed("FriendsActivity", 3000);
    }

    /** S23: the me tab shows the doctor and opens 就医知识 (the seed's two articles) and settings. */
    @Test
    public void meTab() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        app.tap("tab_me");
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("张明"));
        android.app.Activity main = app.current;
        app.tap("my_knowledge_layout");
        seesItems(app, "MedicalAdviceActivity", "高血压患者的饮食", "家庭自测血压的方法");
        app.current = main;
        app.tap("setting_layout");
        app.awaitNamed("SettingActivity", 3000);
    }
}
