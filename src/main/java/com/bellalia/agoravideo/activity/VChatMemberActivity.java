/*
 * Multi-select list of people for a video call, in one of two modes chosen by the "add" extra. In
 * add mode the candidates are the chat manager's addable members, and confirming calls addMembers.
 * Otherwise the candidates are the passed group members minus the logged-in user, and confirming
 * creates the worker thread, calls startCall and opens the call screen for the returned room. The
 * list shows names in mCandidates order, so checked positions index straight into it.
 */
package com.bellalia.agoravideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;

import io.agora.openvcall.ui.AgoraVChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频通话成员: 从群聊发起通话 (extra memberList, intent_extra_group_id),
 * 或通话中添加成员 (extra add=true, 候选为群里尚未在通话中的成员)
 */
public class VChatMemberActivity extends BaseActivity {
    public static final String INTENT_ADD_MEMBER = "add";

    private ListView mListView;
    private final List<GroupInfo2Bean.Data.UserInfo> mCandidates = new ArrayList<>();
    /**
     * Kept whole, including the logged-in user, because startCall looks for the caller in this
     * list.
     */
    private List<GroupInfo2Bean.Data.UserInfo> mGroupMembers;
    private String mGroupId;
    private boolean mIsAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agora_activity_member);
        mIsAdd = getIntent().getBooleanExtra(INTENT_ADD_MEMBER, false);
        if (mIsAdd) {
            mCandidates.addAll(AgoraVChatManager.getInstance().getAddableMembers());
        } else {
            mGroupId = getIntent().getStringExtra("intent_extra_group_id");
            mGroupMembers = (List<GroupInfo2Bean.Data.UserInfo>) getIntent().getSerializableExtra("memberList");
            // A missing extra becomes an empty list, so the loop and startCall always get a
            // non-null list.
            if (mGroupMembers == null) {
                mGroupMembers = new ArrayList<>();
            }
            for (GroupInfo2Bean.Data.UserInfo u : mGroupMembers) {
                if (!TextUtils.equals(u.id, ImUtils.getLoginUserId())) {
                    mCandidates.add(u);
                }
            }
        }
        ((TextView) findViewById(R.id.title)).setText(mIsAdd ? "添加成员" : "选择成员");
        List<String> names = new ArrayList<>();
        for (GroupInfo2Bean.Data.UserInfo u : mCandidates) {
            names.add(u.name);
        }
        mListView = (ListView) findViewById(R.id.member_list);
        // Multiple-choice mode is what lets onStartClick read the checked positions.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setEmptyView(findViewById(R.id.empty));
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    public void onLeftClick(View v) {
        finish();
    }

    public void onStartClick(View v) {
        List<GroupInfo2Bean.Data.UserInfo> chosen = new ArrayList<>();
        // Positions match mCandidates indexes because the adapter was built from it in order;
        // positions never checked read as false.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mCandidates.size(); i++) {
            if (checked.get(i)) {
                chosen.add(mCandidates.get(i));
            }
        }
        // With an empty selection nothing is sent and the screen stays open.
        if (chosen.isEmpty()) {
            ToastUtil.showToast(mThis, "请选择成员");
            return;
        }
        AgoraVChatManager man = AgoraVChatManager.getInstance();
        if (mIsAdd) {
            man.addMembers(getApplicationContext(), chosen);
        } else {
            // The worker thread must exist before startCall and the call screen; add mode uses the
            // thread of the call already running.
            AgoraVideoSdk.getInstance().initWorkerThread(getApplicationContext());
            int roomId = man.startCall(getApplicationContext(), mGroupId, mGroupMembers, chosen);
            Intent intent = new Intent(getApplicationContext(), AgoraVChatActivity.class);
            intent.putExtra("ecHANEL", String.valueOf(roomId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Closes in both modes once the chat manager has sent the invites.
        finish();
    }
}
