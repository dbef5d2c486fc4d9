/*
 * Lists new orders page by page in a pull-to-refresh list, and opens the right chat screen once an
 * order has been handled. onCreate and both pull handlers send queryOrders for page pageIndex with
 * the same fixed "1" argument. mHandler merges each returned page into OrderAdapter and rolls
 * pageIndex back when a request fails. handleOrder stores the order in curOrderInfo and sends
 * handelOrder; on success the returned message group id is sent to GET_ORDERTYPEBYGID, and the
 * order type in that reply picks the chat activity. curOrderInfo is shared by handleOrder and that
 * callback, so the chat opened is for the last order passed to handleOrder.
 */
package com.bellalia.dgroupdoctor.ui.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.Logger;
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
import com.bellalia.im.httppolling.activities.Doctor2PatientChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientTreatChatActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 新订单
 */
public class NewOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * msg.what codes for the order-list reply and the handle-order reply in mHandler.
     */
    private final int HANDLER_QUERY_NEW_ORDER_LIST = 698;
    private final int HANDELORDER_CODE = 5362;
    
    private PullToRefreshListView refreshlistview;
    private OrderAdapter orderAdapter ;
    /**
     * One-based page number; pull-down resets it and pull-up advances it before each request.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String accesstoken;
    private int userid;    
    private OrderInfo curOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_new_layout);

        refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader
		 		.getInstance(), true, true));
        refreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
        refreshlistview.setOnRefreshListener(this);
		orderAdapter = new OrderAdapter(context,this);		
		refreshlistview.setAdapter(orderAdapter);
		accesstoken = UserSp.getInstance(context).getAccessToken("");
		// Integer.parseInt requires the stored user id to be numeric; an empty or non-numeric
		// value throws here.
		userid = Integer.parseInt(UserSp.getInstance(context).getUserId(""));
		
		// mDialog comes from BaseActivity and is dismissed when the reply reaches mHandler.
		if (mDialog != null) 
			mDialog.show();
		
		HttpCommClient.getInstance().queryOrders(context, mHandler, HANDLER_QUERY_NEW_ORDER_LIST, accesstoken, "1", pageIndex, userid,
				pageSize);		
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at page 1 makes mHandler clear the adapter before adding rows, so a pull-down
        // replaces the list.
        pageIndex = 1;
        if (mDialog != null) 
			mDialog.show();
		
		HttpCommClient.getInstance().queryOrders(context, mHandler, HANDLER_QUERY_NEW_ORDER_LIST, accesstoken, "1", pageIndex, userid,
				pageSize);	
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced optimistically. For example, page 2 becomes 3 here, and mHandler sets it back
        // to 2 if the request fails or returns no usable data.
        pageIndex = pageIndex + 1;
        if (mDialog != null) 
			mDialog.show();
		
		HttpCommClient.getInstance().queryOrders(context, mHandler, HANDLER_QUERY_NEW_ORDER_LIST, accesstoken, "1", pageIndex, userid,
				pageSize);	
    }
    
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case HANDLER_QUERY_NEW_ORDER_LIST:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// On failure, a later page is undone so the next pull-up asks for the same page
				// again; page 1 is never decremented below 1.
				if (msg.arg1 != 1) {
					if (pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					UIHelper.ToastMessage(NewOrderActivity.this, String.valueOf(msg.obj));
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						FindOrderResponse res = (FindOrderResponse) msg.obj;
					
						if (res.isSuccess()) {
							// Page 1 replaces the adapter contents, and later pages are appended.
							if (pageIndex == 1) {
								orderAdapter.removeAll();
							}
							orderAdapter.addData(res.getData().getPageData());
							orderAdapter.notifyDataSetChanged();
							
							res.doPageInfo(refreshlistview, pageIndex, res.getData().getTotal(), pageSize);
						} else if (pageIndex > 1) {
							pageIndex = pageIndex - 1;
						}

					} else if (pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					
				}

				// Checked after every reply, success or not, so an empty adapter always shows the
				// empty view.
				if (orderAdapter.getDataSet() == null || orderAdapter.getDataSet().size() == 0) {
					refreshlistview.setEmptyView(CommonUitls.getEmptyView(NewOrderActivity.this,"你当前没有订单"));
				} 
				// Always called so the pull indicator stops, even on failure.
				refreshlistview.onRefreshComplete();
				break;
				case HANDELORDER_CODE:
					if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
					}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						final HandelOrderResponse res = (HandelOrderResponse) msg.obj;
						if (res.isSuccess()) {
							// Relies on curOrderInfo having been set by handleOrder before this
							// reply arrives.
							Logger.d("yehj", "GID=="+res.getData().getMsgGroupId()+"===PackType=="+curOrderInfo.getPackType()
									+"==orderId==="+curOrderInfo.getOrderId());
							
							Map<String, String> map = new HashMap<String, String>();
							map.put("gid", res.getData().getMsgGroupId());
							// A second request keyed by the message group id; its reply arrives in
							// the callback below, not through mHandler.
							QuiclyHttpUtils.request(Constants.GET_ORDERTYPEBYGID, map,
									BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {

										@Override
										public void call(boolean success, BaseResponse result, String jsonStr) {
											if (success == false) {
												ToastUtil.showToast(context, "网络请求失败，请稍后再试" + jsonStr);
											} else {
												try {
													// Reads data.orderType from the raw JSON text rather
													// than from the parsed BaseResponse; a missing
													// "data" object or a parse error lands in the catch
													// and shows a toast.
													JSONObject json = JSON.parseObject(jsonStr);													
													JSONObject data = json.getJSONObject("data");
													String getOrderType = data.getString("orderType");				
													// Types "1" and "2" both open
													// Doctor2PatientChatActivity with the user id from
													// getUserVo. Types "3" to "5" pass
													// curOrderInfo.getUserId() instead, and any other
													// type opens nothing.
													if("1".equals(getOrderType)){
																if( curOrderInfo.getPackType() == 1) {
																	curOrderInfo.getPackType();
																} else {
																	curOrderInfo.getPackType();
																}
																Doctor2PatientChatActivity.openUI(context,curOrderInfo.getPatientName(), res.getData().getMsgGroupId(), 
																		curOrderInfo.getUserVo().getUserId(), curOrderInfo.getOrderId());
															
					                       	}else if ("2".equals(getOrderType)) {	
							                           Doctor2PatientChatActivity.openUI(context,curOrderInfo.getPatientName(), res.getData().getMsgGroupId(), 
								                                 curOrderInfo.getUserVo().getUserId(), curOrderInfo.getOrderId());	                        
							                       }else if ("3".equals(getOrderType)) {	   
							                           Doctor2PatientTreatChatActivity.openUI(context,
							                           	  curOrderInfo.getPatientName(), res.getData().getMsgGroupId(), 
							                                 curOrderInfo.getUserId(), curOrderInfo.getOrderId());
							                       } else if ("4".equals(getOrderType)) {
							                           Doctor2PatientHealthPlanChatActivity.openUI(context, 
							                           	  curOrderInfo.getPatientName(), res.getData().getMsgGroupId(), 
							                                 curOrderInfo.getUserId(), curOrderInfo.getOrderId());
							                       } else if ("5".equals(getOrderType)) {
							                           FollowTableChatActivity.openUI(context, 
							                           	  curOrderInfo.getPatientName(), res.getData().getMsgGroupId(),
							                                 curOrderInfo.getUserId(), curOrderInfo.getOrderId());
							                       }	
												} catch (Exception e) {
													e.printStackTrace();
													ToastUtil.showToast(context, "网络请求失败，请稍后再试");
												}												
											}
										}
									});
						}
						
					}
				} else {
					UIHelper.ToastMessage(NewOrderActivity.this, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The order id must be numeric for Integer.parseInt; curOrderInfo is overwritten on each call,
	 * so only the latest order is used when its reply arrives.
	 */
	public void handleOrder(OrderInfo orderInfo){
		if (mDialog != null)
            mDialog.show();
        curOrderInfo = orderInfo;
        HttpCommClient.getInstance().handelOrder(context,mHandler,HANDELORDER_CODE, 
                        Integer.parseInt(curOrderInfo.getOrderId()), userid);	
	}

    public void onLeftClick(View v) {
        finish();
    }
    
    public void onRightClick(View v){
        // Opens OrderALLActivity on top of this screen without finishing it.
        Intent intent = new Intent(this, OrderALLActivity.class);
        startActivity(intent);
    }
}
