/*
 * Shows a bottom action sheet for one topic: report if the viewer does not own it, delete if they
 * do, and cancel. It is obtained through create(), given its data with setData and its callback
 * with setListener (both chain), and then shown. Delete asks for confirmation in a MessageDialog,
 * then runs CommunityAction.delete through AsyncTaskManager with this dialog as the
 * OnDataListener. The outcome reaches OnEditListener.onDelete as a success flag plus the topic id.
 */
package com.bellalia.community.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.activity.ReportActivity;
import com.bellalia.community.http.action.CommunityAction;

public class TopicEditDialog extends AlertDialog implements View.OnClickListener, OnDataListener {
    private String topicId;
    private String topicOwnerId;
    private String topicOwnerName;
    private String topicTitle;
    private String userId;
    private OnEditListener listener;

    public interface OnEditListener {
        void onDelete(boolean flag, String topicId);
    }

    /**
     * Only an Activity context is accepted; any other context throws a RuntimeException before the
     * dialog is built.
     */
    public static TopicEditDialog create(Context context) {
        if (!(context instanceof Activity))
            throw new RuntimeException("TopicEditDialog Context is not Activity");
        return new TopicEditDialog(context);
    }

    private TopicEditDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * The viewer's id is captured here, so setData must come before show. If it is skipped, owner
     * and user ids are both null, TextUtils.equals treats them as equal, and the sheet offers
     * delete.
     */
    public TopicEditDialog setData(String topicId, String owerId, String topicOwnerName, String title) {
        this.topicId = topicId;
        this.topicOwnerId = owerId;
        this.topicOwnerName = topicOwnerName;
        this.topicTitle = title;
        userId = JumpHelper.method.getUserId();
        return this;
    }

    @Override
    public void show() {
        // Window attributes and content are applied after super.show(), once the dialog window
        // exists. Each show inflates a fresh content view.
        super.show();
        setUpAttribute();
        initView();
    }

    private void setUpAttribute() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        // Clearing the decor view's padding removes the default inset so the sheet really reaches
        // both screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    private void initView() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_topic, null);
        View tvReport = dialogView.findViewById(R.id.tv_report);
        // Report and delete are mutually exclusive, so exactly one of them is visible for any pair
        // of ids.
        tvReport.setVisibility(TextUtils.equals(topicOwnerId, userId) ? View.GONE : View.VISIBLE);
        tvReport.setOnClickListener(this);
        View tvDelete = dialogView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        tvDelete.setVisibility(TextUtils.equals(topicOwnerId, userId) ? View.VISIBLE : View.GONE);

        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(dialogView);
    }

    public OnEditListener getListener() {
        return listener;
    }

    public TopicEditDialog setListener(OnEditListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every button closes the sheet first; cancel does nothing else.
        dismiss();
        if (v.getId() == R.id.tv_report) {
            Intent intent = new Intent(getContext(), ReportActivity.class);
            intent.putExtra("userName", topicOwnerName);
            intent.putExtra("topicTitle", topicTitle);
            intent.putExtra("topicId", topicId);
            intent.putExtra("userId", topicOwnerId);
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.tv_delete) {
            final MessageDialog messageDialog = new MessageDialog(getContext(), null, "取消", "删除", "您确定要删除该帖子吗？");
            messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    // Request code 0 routes back to this dialog, where doInBackground performs the
                    // delete and onSuccess or onFailure reports the outcome.
                    AsyncTaskManager.getInstance(Cts.getContext()).request(0, TopicEditDialog.this);
                }
            });
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();

                }
            });
            messageDialog.show();
        }
    }

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        return new CommunityAction(Cts.getContext()).delete(topicId);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (listener != null) {
            // The delete counts as successful only when the result is a BaseResponse whose
            // isSuccess() is true; null or any other type reports false.
            listener.onDelete(result != null && result instanceof BaseResponse && ((BaseResponse) result).isSuccess(), topicId);
        }
    }

    @Override
    public boolean onIntercept(int requestCode, Object result) {
        return false;
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failed request always reports false for the same topic id.
        if (listener != null) {
            listener.onDelete(false, topicId);
        }
    }
}
