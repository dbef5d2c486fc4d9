/*
 * Drives screens that the app's own flows never open, so each test starts them directly through a
 * static opener, an Intent or Robolectric.buildActivity. Every test first loads SEED into the
 * backend and logs in with AppDriver. Results are read from Robolectric shadows: the next started
 * intent, the latest dialog and the latest toast. findGrid walks a dialog's view tree to reach the
 * share sheet's grid.
 */
package com.bellalia.dgroupdoctor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.bellalia.backend.BackendStandIn;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.ui.ChatAlertActivity;
import com.bellalia.dgroupdoctor.ui.JumpHelpActivity;
import com.bellalia.dgroupdoctor.ui.ShareUrlActivity;
import com.bellalia.dgroupdoctor.ui.account.DeleteFriend;
import com.bellalia.im.db.FriendDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OtherScreensTest extends AppTest {

    @Before
    public void fresh() {
        // Each test starts with no stored login, so a session left by an earlier test cannot carry
        // over.
        StartSteps.forgetStoredLogin();
    }

    /** S15: deleting a friend removes only that one from the local contact table. */
    @Test
    public void deleteFriendFromLocalTables() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        // Login here answers with StartSteps.loginReply at status 1 before logging in.
        backend.answer("/health/user/login", StartSteps.loginReply(1, 0, "第一人民医院", true));
        AppDriver app = new AppDriver().login();
        // Friends 2001 and 2002 of user 1001 must both be in the local table beforehand; otherwise
        // the null check after deletion would prove nothing.
        assertNotNull(FriendDao.getInstance().getFriend("1001", "2001"));
        // The assertions read FriendDao right after deleteFriend returns, so the local row must
        // already be gone by then.
        DeleteFriend.getInstance(app.current, "2001").deleteFriend();
        assertNull(FriendDao.getInstance().getFriend("1001", "2001"));
        // The untouched friend 2002 shows that only the named row was removed.
        assertNotNull(FriendDao.getInstance().getFriend("1001", "2002"));
    }

    /** S25: a jump by name goes through JumpHelpActivity to the named screen; an unknown name opens nothing. */
    @Test
    public void jumpByName() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        JumpHelper.jump(app.current, null, "Community", 0);
        // The jump is expected to go out as an ACTION_JUMP intent rather than start the community
        // screen directly.
        Intent jump = shadowOf(app.current).getNextStartedActivity();
        assertEquals(JumpHelper.ACTION_JUMP, jump.getAction());
        // A non-null resolve shows that some activity answers ACTION_JUMP.
        assertNotNull(app.current.getPackageManager().resolveActivity(jump, 0));
        // Robolectric records started activities without launching them, so the router is built by
        // hand from the captured intent.
        Activity router = Robolectric.buildActivity(JumpHelpActivity.class, jump).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals("com.bellalia.dgroupdoctor.ui.CommunityActivity", next.getComponent().getClassName());
        assertTrue(router.isFinishing());
        // An unknown name in EXTRA_JUMP_TO must make the router start nothing.
        Intent unknown = new Intent(JumpHelper.ACTION_JUMP).putExtra(JumpHelper.EXTRA_JUMP_TO, "Nowhere");
        router = Robolectric.buildActivity(JumpHelpActivity.class, unknown).setup().get();
        assertNull(shadowOf(router).getNextStartedActivity());
    }

    /** S26: the new-message alert opens the chat on "查看消息" (nothing starts it). */
    @Test
    public void chatAlertOpensChat() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        // The group fields set here are what lead 查看消息 on to Doctor2AssistantChatActivity.
        ChatGroupPo po = new ChatGroupPo();
        po.groupId = "g1";
        po.name = "我的助理";
        po.type = 1;
        po.bizType = "2_3";
        po.param = "{}";
        ChatAlertActivity.openUi(app.current, po);
        app.awaitNamed("ChatAlertActivity", 3000);
        Dialog d = MainTabsTest.dialogWith("查看消息");
        assertNotNull(d);
        LoginTest.click(d.getWindow().getDecorView(), "查看消息");
        app.awaitNamed("Doctor2AssistantChatActivity", 3000);
    }

    /** S27: the link can be copied by a long press and shared to QQ as text (nothing starts it). */
    @Test
    public void shareUrl() throws Exception {
        AppDriver.backend(SEED);
        AppDriver app = new AppDriver().login();
        Intent i = new Intent(app.current, ShareUrlActivity.class).putExtra("url", "http://127.0.0.1/a/1");
        Activity share = Robolectric.buildActivity(ShareUrlActivity.class, i).setup().get();
        // A long press on the link must copy it and show the toast.
        share.findViewById(R.id.tv_url).performLongClick();
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        android.text.ClipboardManager cm = (android.text.ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/a/1", cm.getText().toString());
        share.findViewById(R.id.iv_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet has no id known here, so findGrid takes the first GridView under its decor
        // view.
        GridView grid = findGrid(sheet.getWindow().getDecorView());
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 picks the second of the two share targets.
        grid.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; that intent names a fixed
        // package and carries the link as text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertEquals("http://127.0.0.1/a/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Searches depth first in child order: returns v itself when it is a GridView, otherwise the
     * first match found among its children, or null. For a decor view holding a TextView and then
     * a GridView, the TextView's branch yields null and the GridView is returned.
     */
    private static GridView findGrid(android.view.View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(k));
                if (g != null) return g;
            }
        }
        return null;
    }
}
