/*
 * Lists today's schedule entries as one flat list with date headings, loading more on pull-up, and
 * opens a chat screen for the tapped entry. onViewCreated records today's date, sets up the scroll
 * view and list, and loads the first page. Each page request posts that date, pageIndex and a page
 * size of 15. getScheduleResponse parses the JSON envelope and hands the days to getMyShcedule,
 * which flattens their order lists and advances pageIndex. Tapping an entry requests its order
 * detail with mHandler, and the reply handled there picks a chat activity from the order type.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseFragment;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.MyScheduleListAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.MySchedule;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderInfo;
import com.bellalia.healthplanlibrary.doctor.http.bean.UserVo;
import com.bellalia.im.httppolling.activities.Doctor2PatientBookingChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientFeeItemChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleListFragment extends BaseFragment {

	protected NoScrollerListView schedule_list;
	private MyScheduleListAdapter mAdapter;
	private TextView tv_empty;
	/**
	 * Fixed when the view is created, so every later page request asks for that same date.
	 */
	private String todayDate;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		todayDate = TimeUtils.getNowDateTime(System.currentTimeMillis());
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		refreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.refreshScrollView);
		// Only pulling from the end is enabled: each pull fetches the next page and there is no
		// pull-down reload.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				GetData();
			}
		});
		initSchedule(view);
		GetData();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.schedule_list_fragment;
	}

	private void GetData() {
		getSchedule(todayDate);
	}

	protected void initSchedule(View view) {
		schedule_list = (NoScrollerListView) view.findViewById(R.id.schedule_list);
		mAdapter = new MyScheduleListAdapter(context, R.layout.item_schedule_list);
		schedule_list.setAdapter(mAdapter);
		schedule_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds the flattened per-order entries, so the position maps straight
				// to one order.
				MySchedule.OrderScheduleVo order = (MySchedule.OrderScheduleVo) mAdapter.getItem(position);
				if (!TextUtils.isEmpty(order.getOrderId())) {
					// Kept in a field because the detail reply is handled later in mHandler, which
					// needs this id to be non-empty before opening a chat; a second tap before the
					// reply replaces it.
					clickOrderId = order.getOrderId();
					if (mDialog != null) {
						mDialog.show();
					}
					// Receives mHandler and HANDLER_GET_ORDER_DETAIL; handleMessage below treats a
					// message with that what as the order detail reply.
					HttpCommClient.getInstance().getOrderDetail(context, mHandler, HANDLER_GET_ORDER_DETAIL,
							order.getOrderId());
				}
			}
		});
	}

	private String clickOrderId;

	public void getSchedule(final String date) {
		// Both callbacks below dismiss this dialog and end the pull indicator.
		mDialog.show();
		RequestQueue queue = VolleyUtil.getQueue(context);
		DCommonRequest request = new DCommonRequest(context, Request.Method.POST, Constants.GET_SCHEDULES,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						mDialog.dismiss();
						refreshScrollView.onRefreshComplete();
						getScheduleResponse(s);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mDialog.dismiss();
						refreshScrollView.onRefreshComplete();
						ToastUtil.showErrorNet(context);
					}

				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				map.put("searchDate", date);
				map.put("pageIndex", String.valueOf(pageIndex));
				// Fixed page size of 15 per request.
				map.put("pageSize", "15");
				return map;
			}

		};
		// 10-second timeout, no retries and no backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
		request.setTag(this);
		queue.add(request);
	}

	private PullToRefreshScrollView refreshScrollView;
	private MySchedule myShcedule = new MySchedule();
	/**
	 * Holds only the days of the latest page; each response replaces it.
	 */
	private List<MySchedule> myShcedules = new ArrayList<>();

	public void getScheduleResponse(String response) {
		Logger.v("MyScheduleActivity", response);
		ObjectResult<MySchedule> result = new ObjectResult<>();
		try {
			JSONObject jsonObject = JSON.parseObject(response);
			// fastjson's getIntValue returns 0 for a missing key, which falls into the failure
			// branch.
			result.setResultCode(jsonObject.getIntValue("resultCode"));
			result.setResultMsg(jsonObject.getString("resultMsg"));
			if (result.getResultCode() == 1) {
				String data = jsonObject.getString("data");
				// A plain substring check on the raw data text; a null data field throws here and
				// ends in the catch below.
				if (data.contains("pageData")) {
					JSONObject object = JSON.parseObject(data);
					String dataString = object.getString("pageData");
					// An empty pageData string skips getMyShcedule, so the list, the empty view
					// and pageIndex stay as they were.
					if (!TextUtils.isEmpty(dataString)) {
						myShcedules = JSON.parseArray(dataString, MySchedule.class);
						getMyShcedule();
					}
				}
			} else {
				ToastUtil.showToast(context, result.getResultMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showErrorNet(context);
		}
	}

	/**
	 * Accumulates entries from every page loaded so far and is never cleared, so the adapter shows
	 * all of them.
	 */
	private List<MySchedule.OrderScheduleVo> orderScheduleVos = new ArrayList<>();

	/**
	 * Starts at 0 and rises by one per page that returned days; it is sent with the next request.
	 */
	private int pageIndex = 0;

	protected void getMyShcedule() {
		if (myShcedules != null && myShcedules.size() > 0) {
			schedule_list.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);

			// For example, the first request sends 0 and gets days, so the counter becomes 1, and
			// the next pull sends 1.
			pageIndex++;
			for (int i = 0; i < myShcedules.size(); i++) {
				List<MySchedule.OrderScheduleVo> voList = myShcedules.get(i).getVoList();
				if (voList != null && voList.size() > 0) {
					// Marks the first entry of each day as that day's heading. For example, a day
					// with 3 entries and a day with 2 flatten into 5 entries, and entries 0 and 3
					// carry the date strings.
					voList.get(0).setCatagory(myShcedules.get(i).getDateStr());
				}
				if (voList != null) {
					orderScheduleVos.addAll(voList);
				}
			}
			mAdapter.setItems(orderScheduleVos);
			mAdapter.notifyDataSetChanged();
		} else {
			// The empty view appears only while nothing has been loaded; an empty later page keeps
			// the entries already shown.
			if (pageIndex == 0) {
				schedule_list.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
			}

		}

	}

	private final int HANDLER_GET_ORDER_DETAIL = 909;
	/**
	 * The no-argument Handler runs handleMessage on the Looper of the thread that creates the
	 * fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_ORDER_DETAIL:
				// The dialog shown on tap is dismissed for every reply, whether it succeeded or
				// failed.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 of 1 means obj carries an OrderDetailResponse; otherwise obj is a message
				// string shown as a toast.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						OrderDetailResponse res = (OrderDetailResponse) msg.obj;
						if (res.isSuccess()) {
							OrderInfo bean = res.getData().getOrderVo();
							// Without order info, the handler leaves without opening any screen.
							if (bean == null) {
								break;
							}
							String msgGroupId = bean.getMsgGroupId();
							String orderType = bean.getOrderType();
							int packType = bean.getPackType();
							String userId = null;
							String userName = null;
							int packStatus = 0;
							if (bean != null) {
								UserVo userVo = bean.getUserVo();
								userId = bean.getUserId();
								if (userVo != null) {
									userName = userVo.getUserName();
								}
							}
							// The order type selects the screen: "1" and "2" open the plain
							// doctor–patient chat, "4" the health plan chat, "5" the follow table
							// chat, "9" the booking chat and "10" the fee item chat. Any other
							// type opens nothing. Each branch opens only when the group id, user
							// id, user name and tapped order id are all non-empty.
							if (orderType.equals("1")) {
								if (packType == 1 && bean.getPrice() > 0) {
								}
								if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId))
									Doctor2PatientChatActivity.openUI(context, userName, msgGroupId, userId, clickOrderId);

							} else if (orderType.equals("2")) {

								if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId))
									Doctor2PatientChatActivity.openUI(context, userName, msgGroupId, userId, clickOrderId);

							} else if (orderType.equals("4")) {

								if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId)) {
									Doctor2PatientHealthPlanChatActivity.openUI(context, userName, msgGroupId, userId,
											clickOrderId);
								}
							} else if (orderType.equals("5")) {

								if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId))
									FollowTableChatActivity.openUI(context, userName, msgGroupId, userId, clickOrderId);

							} else if (orderType.equals("9")) {
								if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId))
									Doctor2PatientBookingChatActivity.openUI(context, userName, msgGroupId, userId,
											clickOrderId, packType);
							}else if (orderType.equals("10")) {
								if (!TextUtils.isEmpty(msgGroupId) && !TextUtils.isEmpty(userId)
										&& !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(clickOrderId))
									Doctor2PatientFeeItemChatActivity.openUI(context, userName, msgGroupId, userId,
											clickOrderId);
							}

						}

					}
				} else {
					UIHelper.ToastMessage(context, (String) msg.obj);

				}
				break;
			default:
				break;
			}
		}
	};

}
