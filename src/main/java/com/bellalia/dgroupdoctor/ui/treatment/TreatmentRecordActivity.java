/*
 * Shows the treatment records of one order. onCreate binds views, reads the order id from the
 * intent, builds the adapter and posts a Volley request under a loading dialog. The reply is
 * parsed, sorted newest first and shown, and the list scrolls to the record whose order id
 * matches. Refresh is disabled, so the list loads once per screen.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.TreatmentRecordAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.TreatmentRecord;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreatmentRecordActivity extends BaseActivity {
    @Bind(R.id.pull_refresh_listview)
    PullToRefreshListView mPullToRefreshListView;

    private TreatmentRecordAdapter mAdapter;
    /**
     * Callers put the order id under this key. It is sent as the orderId parameter, given to the
     * adapter, and matched against records to pick the scroll target.
     */
    public final static String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";
    private String orderId;

    private static final String TAG = TreatmentRecordActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_record);
        ButterKnife.bind(this);
        // Read before initView because the adapter is built with this id.
        orderId = getIntent().getStringExtra(INTENT_EXTRA_ORDER_ID);
        initView();
        getTreatmentRecord();
    }

    private void getTreatmentRecord(){
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Drops earlier requests tagged with this activity (the tag is set below), so only the
        // latest request stays in the queue.
        queue.cancelAll(this);
        DCommonRequest jsonRequest = new DCommonRequest(this, Request.Method.POST,
                Constants.GET_TREATMENT_RECORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mDialog.dismiss();
                        handleResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                        ToastUtil.showToast(context,error.getMessage());
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("orderId",orderId);
                return params;
            }
        };
        // 20-second timeout, zero retries, no backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0f));
        jsonRequest.setTag(this);
        queue.add(jsonRequest);

    }

    private void handleResponse(String response){
        Logger.d(TAG, "treatment response--------->" + response);
        ArrayResult<TreatmentRecord> result = JSON.parseObject(response, new TypeReference<ArrayResult<TreatmentRecord>>() {
        });
        // A null parse result shows the network-error toast, and a result code other than 1 shows
        // the server's message.
        if (result == null) {
            ToastUtil.showErrorNet(this);
        } else if (result.getResultCode() != 1) {
            ToastUtil.showToast(context, result.getResultMsg());
        } else {
            List<TreatmentRecord> treatmentRecords = result.getData();
            if (treatmentRecords != null && !treatmentRecords.isEmpty()) {
                // Negating compareTo reverses the natural order of createTime, so the newest
                // record comes first.
                Collections.sort(treatmentRecords, new Comparator<TreatmentRecord>() {
                    @Override
                    public int compare(TreatmentRecord lhs, TreatmentRecord rhs) {
                        return -lhs.createTime.compareTo(rhs.createTime);
                    }
                });
                mAdapter.addData(treatmentRecords);
                // Every match scrolls, so with several matches the last one decides. The target is
                // one past the record's index, so a match at index 2 scrolls to position 3.
                for (int i =0;i < treatmentRecords.size(); i++){
                    if (orderId.equals(treatmentRecords.get(i).orderId)){
                        setListViewPos(i+1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else{
                // The empty view is attached only when no records arrive.
                View emptyView = findViewById(R.id.empty_view);
                mPullToRefreshListView.setEmptyView(emptyView);
            }
        }
    }
    private void setListViewPos(int pos) {
        // Below SDK 8 the list jumps to the position instead of scrolling smoothly; both place the
        // row at the top.
        if (Build.VERSION.SDK_INT >= 8) {
            mPullToRefreshListView.getRefreshableView().smoothScrollToPositionFromTop(pos, 0);
        } else {
            mPullToRefreshListView.getRefreshableView().setSelectionFromTop(pos, 0);
        }
    }

    private void initView(){
        mPullToRefreshListView.setShowIndicator(false);
        // Pull-to-refresh is turned off; the list is filled once from getTreatmentRecord.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setSelected(true);
        // Starts with null data, and handleResponse supplies the rows later.
        mAdapter  = new TreatmentRecordAdapter(this,null,R.layout.list_item_treatment_record,orderId);
        mPullToRefreshListView.setAdapter(mAdapter);


    }

    @OnClick(R.id.back)
    public void onBackClick(View view) {
        finish();
    }
}
