/*
 * Lists the doctor's interrogation forms in a pull-to-refresh list and lets the user open, delete
 * or add one. Each request goes through HttpCommClient with this activity's Handler and a request
 * code. The Handler switches on that code to update the list, and it dismisses the loading dialog
 * that was shown before the request. The list reloads on every onResume, on a pull from either
 * end, and after a successful delete. Tapping a row opens InterrogationPlanItemListActivity for a
 * result, and a RESULT_OK from it closes this screen as well.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.InterrogationListAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindActiveListByDoctorItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindActiveListByDoctorResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 我的问诊表单列表
 */
public class InterrogationListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private PullToRefreshListView listView;
    private InterrogationListAdapter adapter;
    private TextView tv_empty;
    private TextView right_menu;
    /**
     * Taken from the launching intent and passed unchanged to the item screen, which uses it when
     * sending a form to that order.
     */
    private String orderId;

    public static final int SENDCARE_CODE = 1290;
    // ----------------网络请求字段---------------
    private final int PACKCAREQUERY = 123;
    /**
     * Request code for the delete call; the Handler reloads the list when a delete succeeds.
     */
    private final int PACKDELETE = 23;
    /**
     * Request code for startActivityForResult in onItemClick, matched again in onActivityResult;
     * the Handler's SEND case does nothing.
     */
    private final int SEND = 24;
    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the main looper and can update views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PACKCAREQUERY:
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Only arg1 == 1 is handled as a completed request carrying a response object
                    // in obj.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FindActiveListByDoctorResponse res = (FindActiveListByDoctorResponse) msg.obj;
                            if (res.isSuccess()) {
                                listView.setAdapter(adapter);
                                adapter.setDataSet(res.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                        }
                    }
                    // Runs after every list response, whatever the outcome, so visibility always
                    // follows the adapter's current rows: a failed reload leaves the earlier rows
                    // shown, while an empty result shows the "no forms, please add one" text.
                    if (adapter.getDataSet() != null
                            && adapter.getDataSet().size() != 0) {
                        tv_empty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        tv_empty.setText("当前没有问诊表，请添加。");
                    }
                    // Ends the refresh indicator for both pull-started loads and loads started
                    // from onResume.
                    listView.onRefreshComplete();
                    break;
                case PACKDELETE:
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                // A successful delete triggers a full reload instead of removing
                                // the row locally, so the list shows the server's current set.
                                sendRequest();
                            }
                        } else {
                            UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                        }
                    }
                    break;
                case SEND:
                    break;
            }
        }

        ;
    };
    // ----------------网络请求字段---------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interrogation_list_layout);
        // getStringExtra returns null when the extra is absent, and that null is forwarded as is.
        orderId=getIntent().getStringExtra("orderId");
        // initView must run first because initData uses the list view it looks up.
        initView();
        initData();
    }

    public void onLeftClick(View view) {
        finish();
    }

    private void initView() {
        tv_empty = getViewById(R.id.tv_empty);
        right_menu = (TextView) getViewById(R.id.right_menu);
        right_menu.setOnClickListener(onClickListener);
        listView = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));
        // Pulling from either the top or the bottom calls onRefresh, which reloads the whole list;
        // there is no paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The long-click listener is set on the inner ListView returned by getRefreshableView.
        listView.getRefreshableView().setOnItemLongClickListener(
                onItemLongClickListener);// 长按事件
        // Only the adapter is created here; the first list request waits for onResume.
        adapter = new InterrogationListAdapter(context);
    }

    private void initData() {
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate and again whenever the user comes back, for example from
        // AddInterrogationListActivity, so newly added forms appear.
        sendRequest();
    }

    /**
     * 发送获取问诊表列表的请求
     */
    public void sendRequest() {
        // mDialog comes from BaseActivity and is shown only if it exists; the matching Handler
        // branch dismisses it.
        if (mDialog != null) {
            mDialog.show();// 先显示dialog，然后再请求。
        }
        HttpCommClient.getInstance().findActiveListByDoctor(context, mHandler,
                PACKCAREQUERY, DoctorHelper.method.getUserId());
    }

    /***
     * 删除问诊表
     */
    public void packDelete(String packId) {
        if (mDialog != null) {
            mDialog.show();// 先显示dialog，然后再请求。
        }
        // The reply arrives as PACKDELETE, and a success reloads the list.
        HttpCommClient.getInstance().lifeScaleDelete(context, mHandler, PACKDELETE,
                JumpHelper.method.getUserId(), packId);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.right_menu) {
                Intent intent = new Intent(InterrogationListActivity.this,
                        AddInterrogationListActivity.class);
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
                                       long l) {
            // Rows are indexed as position - 1, with the first row treated as a header, so tapping
            // the first form gives position 1 and index 0. The row is captured as final for use
            // inside the dialog callback.
            final FindActiveListByDoctorItem bean = adapter.getDataSet().get(position - 1);
            CustomDialog customDialog = new CustomDialog.Builder(context,
                    new CustomDialog.CustomClickEvent() {
                        @Override
                        public void onDismiss(CustomDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onClick(CustomDialog dialog) {
                            // Concatenating with "" turns the id into the String that packDelete
                            // expects.
                            packDelete(bean.getLifeScaleId() + "");
                            dialog.dismiss();
                        }
                    }).setMessage("你确定要删除吗？").setPositive("确定").setNegative("取消")
                    .create();
            customDialog.show();
            // Returning true consumes the long press, so the ListView does not also deliver a
            // normal item click.
            return true;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, InterrogationPlanItemListActivity.class);
        // Uses the same position - 1 offset as the long-click handler.
        intent.putExtra("lifeScaleId", adapter.getItem(position - 1).getLifeScaleId());
        intent.putExtra("version", adapter.getItem(position - 1).getVersion());
        intent.putExtra("noCache", true);
        // Tells the item screen it was opened from this list, so its submit button sends the form
        // to orderId.
        intent.putExtra("from", getClass().getName());
        intent.putExtra("orderId",orderId);
        intent.putExtra("title",adapter.getItem(position - 1).getTitle());
        startActivityForResult(intent, SEND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen closes only when the item screen reports a successful send with RESULT_OK.
        if (requestCode == SEND && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }

}
