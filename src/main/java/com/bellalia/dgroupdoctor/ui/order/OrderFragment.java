/*
 * Shows one status's orders as a paged, pull-to-refresh list, and, once an order is handled, opens
 * the chat screen that matches the order's type. Requests go through HttpCommClient with a request
 * code, and replies come back as Messages on mHandler, which branches on that code. List loads
 * share pageNo, pageSize, status, accesstoken and userid. The reply handler reads the current
 * pageNo to decide between replacing and appending rows. handleOrder stores the order in
 * curOrderInfo, which is read again only when the later order-type lookup returns, and
 * onViewCreated must run before initViews because it builds the adapter.
 */
package com.bellalia.dgroupdoctor.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.OrderAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.HandelOrderResponse;
import com.bellalia.dgroupdoctor.entity.OrderInfo;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.FindOrderResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.httppolling.activities.Doctor2PatientBookingChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientConsultationChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientFeeItemChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientTreatChatActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;

/**
 * The fragment acts as the list's item-click and refresh listener, so pull gestures on
 * refreshlistview call back into onPullDownToRefresh and onPullUpToRefresh below.
 */
public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    

    /**
     * Holds every loaded page's rows; it is created in onViewCreated, so methods that touch it
     * fail if called before the view exists.
     */
    private OrderAdapter adapter;

    private PullToRefreshListView refreshlistview;
    private String status;// 订单状态

    private String accesstoken;
    private int userid;
    /**
     * Request codes passed to HttpCommClient and echoed back as msg.what, so mHandler can tell a
     * list reply from a handle-order reply.
     */
    private final int ORDER_LIST = 731;
    private final int HANDELORDER_CODE = 732;
    /**
     * One-based page index: reset to 1 for a fresh load, raised by one for each pull-up.
     */
    private int pageNo = 1;
    /**
     * Sent with every list request and used with the reply's total to work out paging.
     */
    private int pageSize = 15;
    /**
     * The order most recently passed to handleOrder, read when its reply and the follow-up
     * order-type lookup arrive; a second call before those finish switches which order they use.
     */
    private OrderInfo curOrderInfo;

    @Override
    protected int getLayoutResource() {
        return R.layout.order_fragment_layout;
    }

    public OrderFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new OrderAdapter(mContext, this);
        refreshlistview = (PullToRefreshListView) view.findViewById(R.id.refreshlistview);
        // The two true flags pause image loading both while the list is dragged and while it
        // flings, to keep scrolling smooth.
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
                true));
        refreshlistview.setOnItemClickListener(this);
        // Starts with pull-down only; onPullUpToRefresh runs only if the mode later allows pulling
        // from the end.
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setOnRefreshListener(this);
        refreshlistview.setAdapter(adapter);
        accesstoken = UserSp.getInstance(context).getAccessToken("");
        // Integer.parseInt throws NumberFormatException when the stored id is empty or not a
        // decimal integer, so a missing id crashes view creation.
        userid = Integer.parseInt(UserSp.getInstance(context).getUserId(""));
        // getArguments() is null when the fragment was created without arguments, which makes this
        // line throw; callers must supply a "status" string.
        status = getArguments().getString("status");
        adapter.setStatus(status);
        // Only status "1" loads as soon as the view exists; a fragment with any other status stays
        // empty until initViews is called.
        if ("1".equals(status)) {
            if (mDialog != null)
                mDialog.show();
            HttpCommClient.getInstance().queryOrders(context, mHandler, ORDER_LIST, accesstoken, status, pageNo,
                    userid, pageSize);
        }
    }

    /**
     * Switches the fragment to another status and reloads from page 1, re-reading the token and
     * user id so a changed login is picked up.
     */
    public void initViews(String orderStatus) {
        pageNo = 1;
        this.status = orderStatus;
        adapter.setStatus(status);
        if (mDialog != null)
            mDialog.show();
        accesstoken = UserSp.getInstance(context).getAccessToken("");
        userid = Integer.parseInt(UserSp.getInstance(context).getUserId(""));
        HttpCommClient.getInstance().queryOrders(getActivity(), mHandler, ORDER_LIST, accesstoken, status,
                pageNo, userid, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With pageNo back at 1, the reply handler clears the old rows before adding the new ones
        // instead of appending.
        pageNo = 1;
        if (mDialog != null)
            mDialog.show();
        HttpCommClient.getInstance().queryOrders(context, mHandler, ORDER_LIST, accesstoken, status, pageNo,
                userid, pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request; if the reply fails, the handler lowers it again,
        // so a failed pull from page 2 to page 3 leaves pageNo at 2 for the next try.
        pageNo += 1;
        if (mDialog != null)
            mDialog.show();
        HttpCommClient.getInstance().queryOrders(context, mHandler, ORDER_LIST, accesstoken, status, pageNo,
                userid, pageSize);
    }


    /**
     * Shows the progress dialog and sends the handle request for this order; a reply with code
     * HANDELORDER_CODE then drives which chat screen opens.
     */
    public void handleOrder(OrderInfo orderInfo) {
        if (mDialog != null)
            mDialog.show();
        curOrderInfo = orderInfo;
        // The order id is stored as a string and must parse as an int; a non-numeric id throws
        // here, before any request is sent.
        HttpCommClient.getInstance().handelOrder(context, mHandler, HANDELORDER_CODE,
                Integer.parseInt(curOrderInfo.getOrderId()), userid);
    }

    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * replies are handled on that thread. Each message carries the request code in what, 1 in arg1
     * when obj holds the parsed response, and otherwise a displayable error in obj.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ORDER_LIST:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    // Only replies with arg1 equal to 1 are read; any other reply shows its message,
                    // closes the dialog and the refresh indicator and steps a raised page number back.
                    boolean loaded = false;
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FindOrderResponse res = (FindOrderResponse) msg.obj;
                            if (res.isSuccess()) {
                                loaded = true;
                                // Page 1 replaces the list, while later pages append, so pulling
                                // down after three pull-ups leaves only the fresh first page.
                                if (pageNo == 1)
                                    adapter.removeAll();
                                adapter.addData(res.getData().getPageData());
                                adapter.notifyDataSetChanged();
                                res.doPageInfo(refreshlistview, pageNo, res.getData().getTotal(), pageSize);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    if (!loaded && pageNo > 1)
                        pageNo -= 1;
                    // Also catches a failed first load, since the adapter then still holds nothing
                    // and the list shows the empty-orders view.
                    if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
                        refreshlistview.setEmptyView(CommonUitls.getOrderEmptyView(getActivity(), "你当前没有订单"));
                    }
                    // Runs on every list reply, success or not, so the pull indicator never stays
                    // spinning.
                    refreshlistview.onRefreshComplete();

                    break;
                case HANDELORDER_CODE:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    // A handled order is not shown directly; its message group id is used to look
                    // up the order type, which picks the chat screen.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            HandelOrderResponse res = (HandelOrderResponse) msg.obj;
                            if (res.isSuccess()) {
                                HashMap<String,String> map = new HashMap<String, String>();
                                map.put("gid",res.getData().getMsgGroupId());
                                // This second request runs through QuiclyHttpUtils rather than
                                // HttpCommClient, and its callback reads curOrderInfo as it stands
                                // when the callback runs.
                                QuiclyHttpUtils.request(Constants.GET_ORDERTYPEBYGID, map,
                                        BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                                            @Override
                                            public void call(boolean success, BaseResponse result, String jsonStr) {
                                                if (!success) {
                                                    // The raw reply text is appended to the failure
                                                    // toast, so whatever body the failed call returned
                                                    // is shown to the user.
                                                    ToastUtil.showToast(context, "网络请求失败，请稍后再试" + jsonStr);
                                                } else {
                                                    try {
                                                        // The body is parsed again as plain JSON because
                                                        // only data.orderType is needed and BaseResponse is
                                                        // used just as the target type.
                                                        JSONObject jsonObject = JSON.parseObject(jsonStr);
                                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                                        // The booking chat screen receives the order's pack type.
                                                        int packType = curOrderInfo.getPackType();
                                                        // fastjson's getString returns a numeric orderType
                                                        // as text, so a JSON 3 and a JSON "3" both select
                                                        // the same branch below.
                                                        String type = jsonObject1.getString("orderType");
                                                        // Types 1, 2 and 12 all open the same chat screen
                                                        // with the order's user name and user id; any type
                                                        // not listed opens nothing and shows no message.
                                                        if ("1".equals(type)) {
                                                            if (curOrderInfo.getPackType() == 1) {
                                                                curOrderInfo.getPackType();
                                                            } else {
                                                                curOrderInfo.getPackType();
                                                            }
                                                            Doctor2PatientChatActivity.openUI(context,
                                                                    curOrderInfo.getUserVo().getUserName(), res.getData().getMsgGroupId(),
                                                                    curOrderInfo.getUserVo().getUserId(), curOrderInfo.getOrderId());
                                                        } else if ("2".equals(type)) {
                                                            Doctor2PatientChatActivity.openUI(context,
                                                                    curOrderInfo.getUserVo().getUserName(), res.getData().getMsgGroupId(),
                                                                    curOrderInfo.getUserVo().getUserId(), curOrderInfo.getOrderId());
                                                        } else if ("3".equals(type)) {
                                                            // Unlike types 1, 2 and 12, this screen gets the
                                                            // order's own user id instead of the id from its
                                                            // user record.
                                                            Doctor2PatientTreatChatActivity.openUI(context,
                                                                    curOrderInfo.getUserVo().getUserName(), res.getData().getMsgGroupId(),
                                                                    curOrderInfo.getUserId(), curOrderInfo.getOrderId());
                                                        } else if ("4".equals(type)) {
                                                            // Types 4 and 5 pass the order's patient name
                                                            // instead of the name from its user record.
                                                            Doctor2PatientHealthPlanChatActivity.openUI(context,
                                                                    curOrderInfo.getPatientName(), res.getData().getMsgGroupId(),
                                                                    curOrderInfo.getUserId(), curOrderInfo.getOrderId());
                                                        } else if ("5".equals(type)) {
                                                            FollowTableChatActivity.openUI(context,
                                                                    curOrderInfo.getPatientName(), res.getData().getMsgGroupId(),
                                                                    curOrderInfo.getUserId(), curOrderInfo.getOrderId());
                                                        } else if ("7".equals(type)) {
                                                            // Types 7 and 10 pass an empty name and no user id,
                                                            // only the group id and order id.
                                                            Doctor2PatientConsultationChatActivity.openUI(context,
                                                                    "", res.getData().getMsgGroupId(),
                                                                    curOrderInfo.getOrderId());
                                                        } else if ("9".equals(type)) {
                                                            // The only branch that also passes the pack type
                                                            // read above.
                                                            Doctor2PatientBookingChatActivity.openUI(context,
                                                                    curOrderInfo.getUserVo().getUserName(), res.getData().getMsgGroupId(),
                                                                    curOrderInfo.getUserVo().getUserId(), curOrderInfo.getOrderId(), packType);
                                                        } else if ("10".equals(type)) {
                                                            Doctor2PatientFeeItemChatActivity.openUI(context,
                                                                    "", res.getData().getMsgGroupId(),
                                                                    curOrderInfo.getOrderId());
                                                        } else if ("12".equals(type)) {
                                                            Doctor2PatientChatActivity.openUI(context,
                                                                    curOrderInfo.getUserVo().getUserName(), res.getData().getMsgGroupId(),
                                                                    curOrderInfo.getUserVo().getUserId(), curOrderInfo.getOrderId());
                                                        }
                                                    } catch (Exception e) {
                                                        // Parsing errors and null fields in the chosen
                                                        // branch end here, so the tap opens no screen and
                                                        // shows a failure message.
                                                        e.printStackTrace();
                                                        ToastUtil.showToast(context, "网络请求失败，请稍后再试");
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    } else {
                        // On a failed handle-order reply obj holds the error text, and no
                        // order-type lookup is made, so no chat screen opens.
                        UIHelper.ToastMessage(getActivity(), String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

}
