/*
 * Read-only, chat-based group notice screen. It takes its title from the "intent_extra_group_name"
 * extra, hides the input bar and sets a custom empty view. It refreshes the message list when user
 * info changes, listening only while resumed, and openUI starts it for a group.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.httppolling.activities.AppBaseChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.service.ImSimpleUserInfoManager;

import java.util.List;

public class GroupNoticeAcivity extends AppBaseChatActivity implements ObserverManager.LatestChatMsgObserver{
    private Button back_step_btn;
    private TextView sort_top_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObserverManager.getInstance().addLatestChatMsgListener(GroupNoticeAcivity.this);
        initData();
    }

    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        return null;
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.activity_home_group_notice, parent, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View view) {
        back_step_btn = (Button) view.findViewById(R.id.back_step_btn);
        sort_top_txt = (TextView) view.findViewById(R.id.sort_top_txt);

        back_step_btn.setOnClickListener(this);
    }

    private void initData() {
        // A missing name extra gives null, which TextView shows as empty text.
        String titleStr = getIntent().getStringExtra("intent_extra_group_name");
        sort_top_txt.setText(titleStr);
        mChatBottomView.setVisibility(View.GONE);
        View v = getLayoutInflater().inflate(R.layout.activity_home_group_notice_empty, mEmptyCotainer, false);
        setEmptyView(v);
    }

    @Override
    protected int chatType() {
        return 3;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_step_btn:
                finish();
                break;
        }
    }

    @Override
    protected boolean needBizParam() {
        return false;
    }

    /**
     * The refresh goes through runOnUiThread, so the adapter is touched on the UI thread whichever
     * thread calls onUserChange.
     */
    private ImSimpleUserInfoManager.SimpleUserChangeListener userListener = new ImSimpleUserInfoManager.SimpleUserChangeListener() {
        @Override
        public void onUserChange() {
            //聊天界面数据更新
            runOnUiThread(new Runnable() {
                public void run() {
                    mChatContentView.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and cleared with null on pause, so user-info updates reach only a
        // visible screen.
        ImSimpleUserInfoManager.getInstance().setListener(userListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImSimpleUserInfoManager.getInstance().setListener(null);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so ObserverManager keeps no reference to the finished
        // screen.
        ObserverManager.getInstance().removeLatestChatMsgListener(GroupNoticeAcivity.this);
        super.onDestroy();
    }

    @Override
    public void onNewMsgReceived(Object msg, boolean isUpdate) {
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity Context, such as the
     * application context.
     */
    public static void openUI(Context context, String mGroupId, String groupName) {
        Intent i = new Intent(context, GroupNoticeAcivity.class);
        i.putExtra("intent_extra_group_id", mGroupId);
        i.putExtra("intent_extra_group_name", groupName);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
