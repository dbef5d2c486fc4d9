/*
 * Shows a doctor the paged order history of one patient and opens the order detail screen when a
 * row is tapped. onCreate reads the ids from the intent, builds the list and its empty view, then
 * requests page zero; each pull-up at the end of the list requests the next page. getResponseQu
 * parses each response and copies its items into orderLists, and the handler then creates or
 * refreshes the adapter and advances pagesize. Requests are tagged with the activity, so starting
 * a new request or destroying the activity cancels any pending one.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientOrderHistoryAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.OrderHistory;
import com.bellalia.dgroupdoctor.http.bean.PageData;
import com.bellalia.dgroupdoctor.ui.order.OrderInfoDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者订单页面
 */
public class PatientOrdersActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Nullable because the binder looks the button up with findOptionalView, leaving this null
     * when the layout lacks that id.
     */
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    private String friendId;
    private String ownerId;

    private PullToRefreshListView refreshListView;
    /**
     * Shared with the adapter; pages are appended and never cleared here, so the list grows with
     * each loaded page.
     */
    List<PageData> orderLists;
    PatientOrderHistoryAdapter adapter;
    private int total;
    /**
     * Zero-based index of the next page to request, sent as pageIndex; it rises by one only in the
     * handler after a page has been appended.
     */
    private int pagesize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_orders);
        ButterKnife.bind(this);
        ownerId = getIntent().getStringExtra("ownerId");
        friendId = getIntent().getStringExtra("friendId");
        initView();
        quOrderHistory();
    }

    private void initView(){
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_order_list);
        // Only pulling up at the end of the list triggers onRefresh to load the next page; there
        // is no pull-down reload.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        orderLists = new ArrayList<>();

        // The empty view is added to the list's parent, filling it, and registered with
        // setEmptyView so it shows while the list has no items, including before the first
        // response arrives.
        View emptyView = LayoutInflater.from(this.context).inflate(R.layout.layout_empty, null);
        ImageView img = (ImageView) emptyView.findViewById(R.id.img_empty);
        View tv = emptyView.findViewById(R.id.tv_empty);
        ((ViewGroup)refreshListView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        img.setBackgroundResource(R.drawable.guide_no_list);
        img.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        ((TextView)tv).setText("暂无订单记录");

        refreshListView.setEmptyView(emptyView);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions given here are shifted by one against orderLists, hence position-1.
                // Copies made in getResponseQu always have a non-null orderSession, so reading
                // msgGroupId for type 2 orders never meets a missing session object.
                if (orderLists.get(position-1).orderType == 2) {
                        Intent intent = new Intent(PatientOrdersActivity.this, OrderInfoDetailActivity.class);
                        intent.putExtra("orderId",String.valueOf(orderLists.get(position-1).orderId));
                        intent.putExtra("msgGroupId",String.valueOf(orderLists.get(position-1).orderSession.msgGroupId));
                        PatientOrdersActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(PatientOrdersActivity.this, OrderInfoDetailActivity.class);
                    intent.putExtra("orderId",String.valueOf(orderLists.get(position-1).orderId));
                    PatientOrdersActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 查询订单记录
     */
    private void quOrderHistory(){
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancels any still-pending request tagged with this activity, so an older page's response
        // is not delivered after a newer request starts.
        queue.cancelAll(this);
        StringRequest patientInputRequest = new StringRequest(Request.Method.POST,
                Constants.ORDER_HISTORY,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResponseQu(response);
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(PatientOrdersActivity.this);
                refreshListView.onRefreshComplete();
            }
        }){
            @Override
            protected Map<String, String> getParams()
                throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(PatientOrdersActivity.this.context).getAccessToken(""));
                // pageIndex is the current pagesize, for example 0 on the first request and 2 once
                // two pages have been appended.
                map.put("pageIndex", "" + pagesize);
                map.put("userId", friendId);
                map.put("doctorId",UserSp.getInstance(PatientOrdersActivity.this.context).getUserId(""));
                return map;
            }
        };
        // 5000 ms timeout, no retries and a backoff multiplier of 1.0: a slow or failed call goes
        // straight to the error listener, which stops the refresh indicator.
        patientInputRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        patientInputRequest.setTag(this);
        queue.add(patientInputRequest);
    }

    /**
     * Parses the order history JSON and decides whether a page is appended; each branch that does
     * not post to the handler calls onRefreshComplete itself, and a null response is ignored.
     */
    protected void getResponseQu(String response){
        if(response!=null){
            OrderHistory his=GJson.parseObject(response, OrderHistory.class);
            if(his.resultCode==1){
                if(his.data!=null){
                    total = his.data.total;
                    //检查加载更多
                    if(his.data.pageCount > pagesize){
                        if(his.data.pageData!=null){
                            for(PageData pd : his.data.pageData){
                                // Each item is copied field by field; orderSession and userVo are
                                // always created, so later readers never find them null even when
                                // the server left them out.
                                PageData pageData = new PageData();
                                pageData.orderType = pd.orderType;
                                pageData.orderId = pd.orderId;
                                pageData.orderStatus = pd.orderStatus;
                                pageData.packType = pd.packType;
                                pageData.packId = pd.packId;
                                pageData.diseaseId = pd.diseaseId;
                                pageData.patientId = pd.patientId;
                                pageData.patientName = pd.patientName;
                                pageData.doctorId = pd.doctorId;
                                pageData.price = pd.price;
                                pageData.timeLong = pd.timeLong;
                                pageData.createTime = pd.createTime;
                                pageData.topPath = pd.topPath;

                                pageData.orderSession = new PageData.OrderSession();
                                if(pd.orderSession != null) {
                                    pageData.orderSession.msgGroupId = pd.orderSession.msgGroupId;
                                    pageData.orderSession.patientCanSend = pd.orderSession.patientCanSend;
                                }

                                pageData.userVo = new PageData.UserVo();
                                if(pd.userVo != null) {
                                    pageData.userVo.headPriPath = pd.userVo.headPriPath;
                                    pageData.userVo.userId = pd.userVo.userId;
                                    pageData.userVo.userName = pd.userVo.userName;
                                }

                                orderLists.add(pageData);
                            }

                            // The adapter update and pagesize++ are deferred to the handler, which
                            // runs on the main thread because it is created along with the
                            // activity.
                            Message msg = new Message();
                            handler.sendMessage(msg);
                        } else {
                            refreshListView.onRefreshComplete();
                        }
                    } else {
                        refreshListView.onRefreshComplete();
                        // The completion toast appears only once at least one page has loaded, so
                        // an empty first result shows just the empty view.
                        if(pagesize>0){
                            Toast.makeText(context, "加载完成", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    refreshListView.onRefreshComplete();
                }
            } else {
                // A resultCode other than 1 shows the server's resultMsg and keeps the items
                // already loaded.
                Toast.makeText(context, his.resultMsg, Toast.LENGTH_LONG).show();
                refreshListView.onRefreshComplete();
            }
        }
    }

    /**
     * Runs after a page is appended: the first page creates the adapter over orderLists, and later
     * pages only notify it, since the adapter holds that same list object.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new PatientOrderHistoryAdapter(context,
                        orderLists);
                refreshListView.setAdapter(adapter);
            }

            refreshListView.onRefreshComplete();
            // Incremented only here, after a successful append, so a failed or empty request
            // leaves the next pull asking for the same page.
            pagesize++;
        };
    };

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy(){
        // Cancelling by tag before destruction keeps late responses from updating a destroyed
        // list.
        VolleyUtil.getQueue(this).cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is requested only while the list is shown on screen.
        if(refreshView.isShown()){
            //加载更多数据
            quOrderHistory();
        }
    }


}
