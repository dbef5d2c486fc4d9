/*
 * Drives the doctor app through sharing content into a conversation and through picking a group
 * for a new treatment record, then checks what reached the backend. Each test logs in with stored
 * conversations built by group(...), starts a screen with the intent the app's own screens would
 * send, and taps list rows, popup menus and dialog buttons. It ends by reading the last recorded
 * request for a path and checking its parameters. newRecordPicksGroup holds the record flow and is
 * shared by two tests that differ only in the conversation, the chat activity expected and the
 * menu view tapped.
 */
package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.backend.BackendStandIn;
import com.bellalia.dgroupdoctor.http.bean.KnowledgeModel;
import com.bellalia.dgroupdoctor.ui.consultation.SelectPatientActivity;
import com.bellalia.dgroupdoctor.ui.education.EducationChatHistoryActivity;
import com.bellalia.dgroupdoctor.widget.DoctorSessionListViewV2;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.archive.entity.ArchiveItem;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShareAndGroupTest extends ImTestBase {

    /** I5: 分享给医生 lists the stored conversations; the one tapped and confirmed gets the article. */
    @Test
    public void shareArticleIntoConversation() throws Exception {
        // Only the conversation e1 is stored, so the history list shows exactly one conversation
        // row.
        loginWith(group("e1", "陈医生", 1, "3_3", 0, null));
        // the intent InformationActivity's 分享给医生 builds (EducationTest#shareArticleToChat taps there)
        Intent i = new Intent(app.current, EducationChatHistoryActivity.class);
        // The title given here is what the sent message must contain, as the check at the end of
        // the test requires.
        i.putExtra("title", "高血压饮食");
        i.putExtra("articleId", "a1");
        app.current.startActivity(i);
        app.awaitNamed("EducationChatHistoryActivity", 5000);
        app.settle(800);
        assertTrue(app.texts(), app.texts().contains("陈医生"));
        // Position 1 is tapped because the pull-to-refresh list puts its loading header at
        // position 0.
        app.tapRow(((DoctorSessionListViewV2) app.view("msglistview")).getRefreshableView(), 1);
        // MessageDialog: message, then its buttons 确定 | 取消
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Child 2 of the dialog's root holds the buttons and its first child is 确定; the text check
        // guards against clicking 取消 if the layout shifts.
        TextView ok = (TextView) ((ViewGroup) root.getChildAt(2)).getChildAt(0);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // Confirming opens the doctor-to-doctor chat, and the article is sent from there, so the
        // send request is checked only after that chat is up.
        app.awaitNamed("Doctor2DoctorChatActivity", 5000);
        app.settle(1500);
        // last() returns the most recent request for the path, so its gid must be the tapped
        // conversation's id, e1.
        BackendStandIn.Request r = backend.last("/im/msg/send");
        assertEquals("e1", r.params.get("gid"));
        assertTrue(r.params.get("param"), r.params.get("param").contains("高血压饮食"));
    }

    /** P28: the fee chat's menu → 新建诊疗记录 (no record yet) → 选择订单所属集团; the picked group is saved. */
    @Test
    public void newRecordPicksGroup() throws Exception {
        // The fee chat's menu is opened through its "phone" view.
        newRecordPicksGroup(group("f1", "李华", 1, "1_3", 4, order(10, 0, null)), "Doctor2PatientFeeItemChatActivity", "phone");
    }

    /** P28: the plain chat's menu opens the record with no group; the picker opens and the picked group is shown and saved. */
    @Test
    public void plainChatNewRecordPicksGroup() throws Exception {
        // The plain chat's menu is opened through its "id_add" view.
        newRecordPicksGroup(group("c1", "李华", 1, "1_3", 15, order(1, 1, null)), "Doctor2PatientChatActivity", "id_add");
    }

    /**
     * Steps must run in this order: log in, answer the group list before the record screen asks
     * for it, open the chat, then go through the menu, record and picker. The answer lists g1 at
     * row 0 and g2 at row 1, so tapping row 1 must save g2.
     */
    private void newRecordPicksGroup(JSONObject g, String chat, String menu) throws Exception {
        loginWith(g);
        backend.answer("/health/group/doctor/getMyNormalGroups", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":"
                + "[{\"id\":\"g1\",\"name\":\"心内科集团\"},{\"id\":\"g2\",\"name\":\"肾内科集团\"}]}");
        // Opens the stored conversation directly by its groupId rather than through the session
        // list.
        ChatActivityUtilsV2.openUI(app.current, stored(g.getString("groupId")));
        app.awaitNamed(chat, 5000);
        app.tap(menu);
        // The menu is a popup window, so create_treatment is found in the latest popup's content
        // view and clicked there.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.bellalia.dgroupdoctor.R.id.create_treatment).performClick();
        app.awaitNamed("CreateTreatementRecordActivity", 5000);
        app.settle(1000);
        // The record screen is kept because the picker becomes app.current and is later left
        // behind.
        Activity record = app.current;
        app.tap("change_group_layout");
        app.awaitNamed("ChangeGroupActivity", 3000);
        app.settle(300);
        Activity groups = app.current;
        app.tapRow("change_group_listview", 1);
        // The picker's result is delivered by hand: receiveResult matches the picker's starting
        // intent to its request and passes on its result code and intent.
        shadowOf(record).receiveResult(groups.getIntent(), shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        // Points the driver back at the record screen so texts, type and tap act on it again.
        app.current = record;
        assertTrue(app.texts(), app.texts().contains("肾内科集团"));
        app.type("consult_suggestion", "低盐饮食").tap("save");
        app.settle(1000);
        // The saved groupId is g2, the id of the row-1 group 肾内科集团 answered above.
        assertEquals("g2", backend.last("/cureRecord/updateCurrecord").params.get("groupId"));
    }

    /** I5: an archive file (from EducationChatHistoryActivity) and a knowledge card (from SelectPatientActivity) go into the chat picked, which is in front. */
    @Test
    public void shareFileAndKnowledge() throws Exception {
        // Two conversations are stored: the doctor one, e1, for the file share and the patient
        // one, c1, for the knowledge share.
        loginWith(group("e1", "陈医生", 1, "3_3", 0, null), group("c1", "李华", 1, "1_3", 15, order(1, 1, null)));
        ArchiveItem file = new ArchiveItem();
        file.fileId = "f9";
        file.name = "化验单.pdf";
        HashMap<String, Object> share = new HashMap<>();
        // The file travels in the fileShareParams map under the share_files key.
        share.put("share_files", file);
        Intent i = new Intent(app.current, EducationChatHistoryActivity.class);
        i.putExtra("fileShareParams", share);
        app.current.startActivity(i);
        app.awaitNamed("EducationChatHistoryActivity", 5000);
        app.settle(800);
        app.tapRow(((DoctorSessionListViewV2) app.view("msglistview")).getRefreshableView(), 1);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2))).getChildAt(0).performClick();
        app.awaitNamed("Doctor2DoctorChatActivity", 5000);
        app.settle(1500);
        assertTrue(backend.last("/im/msg/send").params.get("param").contains("化验单.pdf"));

        // The second share sends a knowledge card through the patient picker instead of the
        // conversation history.
        KnowledgeModel card = new KnowledgeModel();
        card.setId("k1");
        card.setTitle("低盐饮食");
        share = new HashMap<>();
        share.put("share_medical_knowledge", card);
        // The one patient has userId 2001, and looking up that user's conversation answers gid c1,
        // the conversation stored at login.
        backend.answer("/health/doctor/getAllMyPatients", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":{\"users\":[{\"userId\":\"2001\",\"patientId\":\"p1\",\"name\":\"李华\"}],\"tags\":[]}}");
        backend.answer("/health/consultation/getPatientsGid", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":[{\"gid\":\"c1\"}]}");
        i = new Intent(app.current, SelectPatientActivity.class);
        i.putExtra("from", "knowledge");
        i.putExtra("medicalKnowledgeShareParams", share);
        app.current.startActivity(i);
        app.awaitNamed("SelectPatientActivity", 5000);
        app.settle(800);
        app.tapRow("refreshlistview", 2);
        app.settle(2000);
        // The tapped patient row asks for its conversation with that patient's userId. Like every
        // check here, it uses the path without its /health prefix.
        assertEquals("2001", backend.last("/consultation/getPatientsGid").params.get("userId"));
        // MainActivity is started first, then the patient's chat on top of it
        assertEquals("Doctor2PatientChatActivity", app.current.getClass().getSimpleName());
        // The card is sent to c1, the gid returned by the lookup.
        assertEquals("c1", backend.last("/im/msg/send").params.get("gid"));
        assertTrue(backend.last("/im/msg/send").params.get("param").contains("低盐饮食"));
    }
}
