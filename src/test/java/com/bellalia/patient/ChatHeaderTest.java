package com.bellalia.patient;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;

/** The patient chat's title bar. */
public class ChatHeaderTest extends AppTest {

    /** I18: the chat a handled consult order opens draws one title bar: one 返回, the patient's name and 更多. */
    @Test
    public void patientChatShowsOneHeader() throws Exception {
        BackendStandIn backend = Seeds.verified();
        backend.answer("/health/pack/order/findOrders", Seeds.ok("{\"total\":1,\"pageData\":[{\"orderId\":\"601\",\"userId\":\"2001\","
                + "\"patientName\":\"李华\",\"orderType\":\"1\",\"orderStatus\":1,\"packType\":1,\"createTime\":\"1700000000000\",\"userVo\":{\"userId\":\"2001\",\"userName\":\"李华\"}}]}"));
        backend.answer("/health/pack/order/handelOrder", Seeds.ok("{\"msgGroupId\":\"g601\"}"));
        backend.answer("/health/pack/order/getOrderTypeByGid", Seeds.ok("{\"orderType\":\"1\"}"));
        backend.answer("/im/group/param", Seeds.ok("[{\"groupId\":\"g601\",\"name\":\"李华\",\"type\":1,\"bizType\":\"1_3\",\"bizStatus\":4,"
                + "\"param\":\"{\\\"orderId\\\":\\\"601\\\",\\\"orderType\\\":1,\\\"patientId\\\":\\\"2001\\\",\\\"patientName\\\":\\\"李华\\\"}\"}]"));
        AppDriver app = Seeds.login();
        app.tap("tab_me");
        app.tap("order_layout");
        app.awaitNamed("OrderALLActivity", 3000);
        app.settle(1000);
        app.tap("btn_handle");
        app.awaitNamed("Doctor2PatientChatActivity", 5000);
        app.settle(1000);
        View bar = app.view("privateChat_actionBar");
        assertEquals(1, shownTexts(bar, "返回"));
        assertEquals(0, shownTexts(bar, "聊天文件"));
        AppDriver.seen(app.view("privateChat_friendName_textView"), "patient name");
        AppDriver.seen(app.view("id_add"), "更多");
    }

    /** How many views a user sees showing exactly this text. */
    private static int shownTexts(View v, String text) {
        int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) && AppDriver.shown(v) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += shownTexts(((ViewGroup) v).getChildAt(i), text);
        return n;
    }
}
