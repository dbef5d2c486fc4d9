/*
 * Shows assistants for the stored access token in a pull-to-refresh list, and hands up to two of
 * them back to the caller when the back button is pressed. onCreate binds the views, gives the
 * adapter the shared mAssistants list, shows the progress dialog and sends the first request; each
 * pull-down sends the same request again. getRefreashData posts the token through Volley. A reply
 * or an error hides both the dialog and the pull spinner through dismissProgress, and then logs
 * the text.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.MyAssistantsAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.Assistant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的秘书页面
 */
public class MyAssistantsActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate fills this field, and init dereferences it right after, so
     * activity_assistants must contain this id.
     */
    @Nullable
    @Bind(R.id.assistantsActivity_listView)
    PullToRefreshListView mPullRefreshListView;
    private MyAssistantsAdapter mAdapter;
    /**
     * The adapter holds this same list, so rows follow its contents once the adapter is notified.
     */
    private ArrayList<Assistant> mAssistants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistants);
        ButterKnife.bind(this);
        // Must be created before init, which passes this list to the adapter.
        mAssistants = new ArrayList<>();
        init();
        // The dialog covers only the first load; later loads use the pull spinner, and
        // dismissProgress closes whichever one is showing.
        mDialog.show();
        getRefreashData();
    }

    private void init() {
        mAdapter = new MyAssistantsAdapter(this, R.layout.item_assistant_sort, mAssistants);
        mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Produces an abbreviated date and time for now, shown as the list's last-updated
                // label.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The spinner keeps turning until dismissProgress calls onRefreshComplete.
                getRefreashData();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
    }


    @Nullable
    @OnClick(R.id.assistantsActivity_back_btn)
    void onBackBtnClicked() {
        // The first two assistants go back only when there are at least two; with zero or one, an
        // empty list is sent under "Simple_Assistants".
        ArrayList<Assistant> simple_data = new ArrayList<Assistant>();
        if (mAssistants.size() >= 2) {
            simple_data.add(mAssistants.get(0));
            simple_data.add(mAssistants.get(1));
        }
        Intent intent = new Intent();
        // 传递值
        intent.putParcelableArrayListExtra("Simple_Assistants", simple_data);
        // 设置返回码，更改返回的结果码
        setResult(1002, intent);
        finish();
    }

    @Nullable
    @OnItemClick(R.id.assistantsActivity_listView)
    void onAssistantsItemClicked(int position) {
    }


    public void getRefreashData() {
        RequestQueue rq = VolleyUtil.getQueue(this);
        // Cancels any earlier request tagged with this activity (tag set below), so repeated pulls
        // leave only the newest request in flight.
        rq.cancelAll(this);
        StringRequest sRequest = new StringRequest(Request.Method.POST, Constants.GET_ASSISTANTS, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dismissProgress();
                printlnOut(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgress();
                printlnOut(volleyError.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The token comes from UserSp, with "" as the fallback when none is stored.
                map.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
                return map;
            }
        };

        // 10 s timeout, one retry, backoff multiplier 1: Volley doubles the timeout for the retry,
        // so the first try waits 10 s and the retry 20 s, and the error listener fires after about
        // 30 s.
        sRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1));
        sRequest.setTag(this);
        rq.add(sRequest);
    }

    private void dismissProgress() {
        // Each source is checked on its own, because the first load uses only the dialog and a
        // pull uses only the spinner.
        if (mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
        if (mDialog.isShowing()) {
            mDialog.setMessage("加载完成!");
            mDialog.dismiss();
        }
    }

    private void printlnOut(String string) {
        // Log rejects a null message, e.g. from a VolleyError without one
        Log.i("Debug", String.valueOf(string));
    }
}
