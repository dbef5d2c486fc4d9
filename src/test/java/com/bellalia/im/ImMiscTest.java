package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.projectshare.ui.AboutUI;
import com.bellalia.projectshare.ui.FindUserUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ImMiscTest extends ImTestBase {

    /** I30: group settings load the members of the chat's group (im/group/info with its gid). */
    @Test
    public void groupSettingsLoadMembers() throws Exception {
        // loginWith returns only once the first poll has stored s30, a group chat (type 2) with no
        // order param.
        loginWith(group("s30", "心内科讨论组", 2, "3_3", 0, null));
        // The answer must be scripted before the screen opens. 陈医生 (1002) is not in the default
        // groupUsers that group() gives (1001 and 2001), so finding that name proves the members
        // came from this answer.
        backend.answer("/im/group/info", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"gid\":\"s30\",\"gname\":\"心内科讨论组\","
                + "\"userList\":[{\"id\":\"1001\",\"name\":\"张明\",\"userType\":3},{\"id\":\"1002\",\"name\":\"陈医生\",\"userType\":3}]}}");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupChatSetingUI.class);
        i.putExtra(GroupChatSetingUI.Key_groupId, "s30");
        app.current.startActivity(i);
        app.awaitNamed("GroupChatSetingUI", 5000);
        // Gives the group info request time to be sent and its answer to reach the screen before
        // the checks.
        app.settle(1000);
        BackendStandIn.Request r = backend.last("/im/group/info");
        assertNotNull(r);
        assertEquals("s30", r.params.get("gid"));
        // The failure message is the screen's texts, to show what was listed instead.
        assertTrue(app.texts(), app.texts().contains("陈医生"));
    }

    /** I35: finding a patient by phone asks user_search with the number and user type 1. */
    @Test
    public void findPatientByPhone() throws Exception {
        loginWith();
        // The 1 passed here is what the test expects back as the userType parameter.
        FindUserUI.openUI(app.current, "查找患者", 1);
        app.awaitNamed("FindUserUI", 5000);
        app.type("ui_find_user_editText", "13900000001").tap("ui_find_user_ok");
        app.settle(800);
        BackendStandIn.Request r = backend.last("user/search");
        // On failure the message lists every recorded request, showing what was asked instead of
        // user search.
        assertNotNull(backend.requests().toString(), r);
        assertEquals("13900000001", r.params.get("telephone"));
        assertEquals("1", r.params.get("userType"));
    }

    /** I38: About shows the app's version. */
    @Test
    public void aboutShowsVersion() throws Exception {
        loginWith();
        app.current.startActivity(new Intent(app.current, AboutUI.class));
        app.awaitNamed("AboutUI", 5000);
        // Only checks that "关于" and some "V" appear somewhere among the texts, not a particular
        // version string.
        assertTrue(app.texts(), app.texts().contains("关于") && app.texts().contains("V"));
    }

    /** I38: an update check answered with a page that is not JSON says the check failed. */
    @Test
    public void aboutUpdateCheckUnreadable() throws Exception {
        loginWith();
        // An HTML error page in place of the JSON envelope, so the answer to the update check
        // cannot be parsed.
        backend.answer("/health/base/getVersion", "<html>502 Bad Gateway</html>");
        app.current.startActivity(new Intent(app.current, AboutUI.class));
        app.awaitNamed("AboutUI", 5000);
        app.tap("versionUpdate").settle(800);
        assertEquals("检查更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
