package com.bellalia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MeProfileTest extends MeTab {

    private static final String CHECK = ok("{\"name\":\"张明\",\"hospital\":\"协和医院\",\"departments\":\"心内科\","
            + "\"title\":\"主任医师\",\"status\":3,\"remark\":\"证书模糊\"}");

    private void basicInfo() {
        backend.answer("/health/doctor/getCheckInfo", CHECK);
        me().tap("fragmentMe_basic_info_layout");
        app.awaitNamed("BasicInfoActivity", 3000);
        app.settle(500);
    }

    /** From 基本信息 through 擅长 to the first department's disease picker. */
    private void diseasePicker() {
        basicInfo();
        app.tap("skill_llayout");
        app.awaitNamed("MyGoodActivity", 3000);
        app.settle(300);
        ((ViewGroup) app.view("layout_tag")).getChildAt(0).performClick();
        app.awaitNamed("MyGoodSelectActivity", 3000);
        app.settle(300);
    }

    /** Taps button index of the action sheet on screen. */
    private void sheet(int index) {
        ViewGroup panel = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        while (panel.getChildCount() == 1 && panel.getChildAt(0) instanceof ViewGroup) panel = (ViewGroup) panel.getChildAt(0);
        panel.getChildAt(index).performClick();
        app.settle(300);
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** E1: the profile shows the certification state from getCheckInfo and my QR opens. */
    @Test
    public void profile() {
        basicInfo();
        assertNotNull(backend.last("/health/doctor/getIntro"));
        assertEquals("认证未通过", text("basicInfoActivity_auth_state_value"));
        app.tap("basicInfoActivity_qr");
        app.awaitNamed("MyQRActivity", 3000);
    }

    /** E3: choosing 女 in the sheet sends sex=2 and shows it. */
    @Test
    public void changeSex() {
        backend.answer("/health/user/updateUser", ok("{}"));
        basicInfo();
        app.tap("basicInfoActivity_sex_layout");
        sheet(1);
        assertEquals("2", param("/user/updateUser", "sex"));
        assertEquals("女", text("basicInfoActivity_sex_value"));
    }

    /** E4: my introduction is sent; over 4000 characters is refused. */
    @Test
    public void introduction() {
        basicInfo();
        app.tap("introduce_llayout");
        app.awaitNamed("MyIntroduceUI", 3000);
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 4001; i++) big.append('a');
        ((EditText) app.view("ui_my_introduce_editText")).setText(big);
        app.tap("ui_my_introduce_button_sumbit");
        assertEquals("介绍超过4000字符！", toast());
        assertEquals(null, backend.last("/doctor/setIntro"));
        ((EditText) app.view("ui_my_introduce_editText")).setText("擅长冠心病");
        app.tap("ui_my_introduce_button_sumbit");
        app.settle(300);
        assertEquals("擅长冠心病", param("/doctor/setIntro", "introduction"));
    }

    /** E5: the profile shows my hospital, department and title; the occupation screen shows them too. */
    @Test
    public void occupation() {
        basicInfo();
        assertEquals("第一人民医院, 心血管内科, 主治医师", text("fragmentMe_occupation_textView"));
        app.tap("occupation_llayout");
        app.awaitNamed("MyOccupationUI", 3000);
        app.settle(300);
        String t = app.texts();
        assertTrue(t, t.contains("第一人民医院") && t.contains("心血管内科") && t.contains("主治医师"));
    }

    /** E6: the skills screen loads my expertise tags and saves my skill text. */
    @Test
    public void skills() {
        backend.answer("/health/doctor/getExpertise", ok("[{\"id\":\"d1\",\"name\":\"高血压\"}]"));
        basicInfo();
        app.tap("skill_llayout");
        app.awaitNamed("MyGoodActivity", 3000);
        app.settle(500);
        assertTrue(app.texts(), app.texts().contains("高血压"));
        app.type("edit_skill", "冠心病介入").tap("tv_save");
        app.settle(300);
        assertEquals("冠心病介入", param("/doctor/setSkill", "skill"));
    }

    /** E7: diseases already mine are disabled; saving sends the new pick then my current ones, and an empty pick is refused. */
    @Test
    public void pickDiseases() {
        backend.answer("/health/doctor/getExpertise", ok("[{\"id\":\"d1\",\"name\":\"高血压\"}]"));
        backend.answer("/health/base/getDisease", ok("[{\"id\":\"d1\",\"name\":\"高血压\",\"leaf\":true},"
                + "{\"id\":\"d2\",\"name\":\"糖尿病\",\"leaf\":true}]"));
        diseasePicker();
        app.tap("tv_handle");
        assertEquals("病种不能为空，请选择", toast());
        android.widget.ListView list = (android.widget.ListView) app.view("officelistview");
        tapRow(list, 0);
        tapRow(list, 1);
        app.tap("tv_handle");
        app.settle(300);
        assertEquals("d2,d1,", param("/doctor/setExpertise", "expertise"));
    }

    /** E7: a disease picked on the 常用 screen whose save the server refuses: its message shows and the screen stays. */
    @Test
    public void commonDiseaseSaveRefused() {
        backend.answer("/health/doctor/getExpertise", ok("[{\"id\":\"d1\",\"name\":\"高血压\"}]"));
        backend.answer("/health/base/getDisease", ok("[{\"id\":\"d1\",\"name\":\"高血压\",\"leaf\":true}]"));
        backend.answer("/health/doctor/getCommonDisease", ok("[{\"id\":\"d2\",\"name\":\"糖尿病\",\"leaf\":true}]"));
        backend.answer("/health/doctor/setExpertise", "{\"resultCode\":0,\"resultMsg\":\"保存失败\"}");
        diseasePicker();
        app.tap("tv_common");
        app.awaitNamed("MyGoodCommonActivity", 3000);
        app.settle(300);
        tapRow((android.widget.ListView) app.view("officelistview"), 0);
        app.tap("tv_handle");
        app.settle(300);
        assertEquals("d2,d1,", param("/doctor/setExpertise", "expertise"));
        assertEquals("保存失败", toast());
        assertEquals("MyGoodCommonActivity", app.current.getClass().getSimpleName());
    }

    /** E9: the verification screen shows status, rejection cause and my details. */
    @Test
    public void verification() {
        backend.answer("/health/doctor/getCheckInfo", CHECK);
        me();
        tapOnMe("auth_layout");
        app.awaitNamed("MyAuthUI", 3000);
        app.settle(500);
        String t = app.texts();
        assertTrue(t, t.contains("认证未通过") && t.contains("证书模糊") && t.contains("协和医院"));
        assertNotNull(backend.last("/health/doctor/getCertPath"));
        ViewGroup cell = (ViewGroup) ((ViewGroup) app.view("gridview")).getChildAt(0);
        android.view.View pic = cell.findViewById(com.bellalia.dgroupdoctor.R.id.iv_pic);
        android.view.View del = cell.findViewById(com.bellalia.dgroupdoctor.R.id.img_del);
        assertTrue("certificate cell: delete mark shown " + del.isShown() + ", cell " + cell.getHeight() + " px, picture "
                + pic.getHeight() + " px", !del.isShown() && cell.getHeight() == pic.getHeight());
    }

    /** E8, E10: in edit mode the new name comes back from the name screen; an incomplete form is refused. */
    @Test
    public void editVerification() {
        backend.answer("/health/doctor/getCheckInfo", ok("{\"name\":\"张明\",\"status\":3}"));
        me();
        tapOnMe("auth_layout");
        MyAuthUI auth = app.await(MyAuthUI.class, 3000);
        app.settle(500);
        app.tap("ui_auth_status_edit_or_sumbit");
        app.tap("ui_auth_status_name_layout");
        app.awaitNamed("MyModifyNameUI", 3000);
        app.type("ui_my_introduce_editText", "张明明").tap("ui_my_introduce_button_ok");
        assertTrue(app.current.isFinishing());
        app.current = auth;
        assertEquals("张明明", text("ui_auth_status_name_value"));
        app.tap("ui_auth_status_edit_or_sumbit");
        assertEquals("请完善所有资料", toast());
        assertEquals(null, backend.last("/user/updateUser"));
    }

    /** E11: back from the verification gate (opened by login routing) logs out to the login screen. */
    @Test
    public void gateLogout() {
        me();
        MyAuthUI.openUI(app.current, null, 1);
        app.awaitNamed("MyAuthUI", 3000);
        app.tap("ui_auth_status_back");
        app.awaitNamed("LoginActivity", 3000);
    }
}
