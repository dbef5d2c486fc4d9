/*
 * Chat-based notification list whose header has a clear action; the input bar is hidden and a
 * custom empty view is set. Clearing asks for confirmation, then asks the server through
 * ImRequestManager to clear the group; only on success does it delete the local rows and empty the
 * on-screen list. openUI starts the screen for a group, with "通知" as the default title.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog2;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.httppolling.activities.AppBaseChatActivity;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.service.ImRequestManager;

import java.util.List;

public class HomeNotificationActivity extends AppBaseChatActivity{
    private static final String TAG = HomeNotificationActivity.class.getSimpleName();
    /**
     * Header views are looked up in initData with findViewById, because onHeaderLayoutLoaded does
     * nothing here.
     */
    Button btn_back;
    RelativeLayout no_notification_layout;
    TextView no_notification_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        return null;
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.common_header2, parent, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View view) {
    }

    private void initData() {
        btn_back = (Button) findViewById(R.id.back_btn);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(getIntent().getStringExtra("intent_extra_group_name"));
        TextView tvRightMenu = (TextView) findViewById(R.id.right_menu);
        tvRightMenu.setText("清空");
        // This class does not override onClick, so clicks on both views go to the inherited
        // handler.
        tvRightMenu.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        mChatBottomView.setVisibility(View.GONE);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_home_notification_empty, mEmptyCotainer, false);
        setEmptyView(v);
    }

    @Override
    protected void onRightMenuClick(View v) {
        // Opens only the confirmation dialog; nothing is cleared until the user confirms.
        showClearDialog();
    }

    @Override
    protected int chatType() {
        return 3;
    }

    public static void openUI(Context context, String mGroupId) {
        // Supplies "通知" as the title when the caller gives none.
        openUI(context, mGroupId, "通知");
    }
    public static void openUI(Context context, String mGroupId, String groupName) {
        Intent i = new Intent(context, HomeNotificationActivity.class);
        i.putExtra("intent_extra_group_id", mGroupId);
        i.putExtra("intent_extra_group_name", groupName);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected boolean needBizParam() {
        return false;
    }


    private void showClearDialog() {
        CustomDialog2.CustomClickEvent2 event = new CustomDialog2.CustomClickEvent2() {

            @Override
            public void onDismiss(CustomDialog2 dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog2 dialog) {
                // Closes the confirmation and shows the base class's progress dialog mDialog while
                // the request runs.
                dialog.dismiss();
                mDialog.show();
                    ImRequestManager.clearGroupMsg(mGroupId, new SimpleResultListener() {

                        // Local state changes only after the server confirms: first the stored
                        // rows for mGroupId, then the in-memory list, then the adapter, so the
                        // screen matches storage.
                        @Override public void onSuccess() {
                            mDialog.dismiss();
                            ChatMessageDao dao = new ChatMessageDao();
                            dao.clearMsgInGroup(mGroupId);
                            mChatMessages.clear();
                            mChatContentView.notifyDataSetChanged();

                        }


                        // On failure nothing local is removed, and the server's message is shown
                        // as a toast.
                        @Override public void onError(String msg) {
                            mDialog.dismiss();
                            ToastUtil.showToast(mThis,msg);

                        }
                    });


            }
        };
        String msg = "是否清空所有通知？";


        // The event above handles both outcomes: confirm starts the clear, and dismiss only closes
        // the dialog.
        Dialog d = new CustomDialog2.Builder(this, event).setMessage(msg).setPositive("确定").setNegative("取消").create();
        d.show();
    }
}
