/*
 * Chat-based screen for group updates with the input bar hidden and a header from
 * activity_home_group_notice. It is registered as a latest-message observer from onCreate to
 * onDestroy, and on open it zeroes the stored unread count for its group. The create action opens
 * a bottom menu that leads either to CreatePubMsgActivity or to a web guide page.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.widget.dialog.BottomMenuDialog;
import com.bellalia.im.httppolling.activities.AppBaseChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.entity.MoreItem;

import java.util.List;

public class DoctorNoticeAcivity extends AppBaseChatActivity implements ObserverManager.LatestChatMsgObserver{
    private Button back_step_btn;
    private TextView sort_top_txt, creat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses header views bound in onHeaderLayoutLoaded, so it must stay after
        // super.onCreate.
        ObserverManager.getInstance().addLatestChatMsgListener(DoctorNoticeAcivity.this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the shared ObserverManager holds no reference to a
        // destroyed screen.
        ObserverManager.getInstance().removeLatestChatMsgListener(DoctorNoticeAcivity.this);
        super.onDestroy();
    }

    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        // Returns null for every page, so the screen supplies no extra panel items.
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
        creat = (TextView) view.findViewById(R.id.creat);

        // Only the back button is wired here; the create text gets its listener in initData.
        back_step_btn.setOnClickListener(this);
    }

    private void initData() {
        sort_top_txt.setText("集团动态");
        creat.setText("新建");
        creat.setVisibility(View.VISIBLE);
        creat.setOnClickListener(this);
        mChatBottomView.setVisibility(View.GONE);
        // Resets the count only when the group record exists and has unread messages; groupPo and
        // groupDao come from the base class.
        if (groupPo != null && groupPo.unreadCount > 0) {
            groupDao.setUnreadZero(groupPo.groupId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_step_btn:
                finish();
                break;
            case R.id.creat:
                showBottomDialog();
                break;
        }
    }

    @Override
    public void onNewMsgReceived(Object msg, boolean isUpdate) {
    }

    @Override
    protected int chatType() {
        return 3;
    }

    @Override
    protected boolean needBizParam() {
        return false;
    }

    private void showBottomDialog() {
        // Each option first dismisses the menu, then starts its screen: confirm opens
        // CreatePubMsgActivity, and the middle option opens the guide in WebActivity with the
        // noCache extra set.
        final BottomMenuDialog dialog = new BottomMenuDialog(this, "新建图文", "去电脑上写", 1);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(DoctorNoticeAcivity.this, CreatePubMsgActivity.class);
                startActivity(intent);
            }
        });
        dialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(DoctorNoticeAcivity.this, com.bellalia.dgroupdoctor.ui.WebActivity.class);
                intent.putExtra("url", Constants.DOCUMENT_URL + "attachments/dc/guide.html");
                intent.putExtra("noCache", true);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
