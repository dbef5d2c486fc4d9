/*
 * Shows one patient's profile to the signed-in doctor. onCreate reads ownerId and friendId from
 * the intent, then starts two independent POST requests: one fills name, avatar, sex and age, area
 * and tags, the other fetches order history and shows its total count. Click handlers open the
 * contact settings screen, the tag manager and the order list. Results from the first two come
 * back through onActivityResult as request codes 0 and 1.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.OrderHistory;
import com.bellalia.dgroupdoctor.http.bean.PageData;
import com.bellalia.dgroupdoctor.http.bean.PatientInfoBean;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.projectshare.ui.UserTagManagerUI;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientPersonalDataActivity extends BaseActivity implements
		View.OnClickListener {
	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;
	@Nullable
	@Bind(R.id.data_set_button)
	ImageButton data_set_button;
	@Nullable
	@Bind(R.id.patient_personal_data_name)
	TextView personal_data_name;
	@Nullable
	@Bind(R.id.patient_personal_data_avatar)
	ImageView patient_personal_data_avatar;
	@Nullable
	@Bind(R.id.label_name)
	TextView label_name;
	@Nullable
	@Bind(R.id.patient_personal_data_area)
	TextView patient_personal_data_area;
	@Nullable
	@Bind(R.id.orders_num)
	TextView orders_num;
	@Nullable
	@Bind(R.id.sex_age)
	TextView sex_age;
	/**
	 * Holds a fresh copy of the profile fields built from the latest successful profile response.
	 */
	PatientInfoBean.Data patienInfo;
	private String ownerId;
	private String friendId;
	/**
	 * Written by the order history response and read by the handler to build the count label.
	 */
	private int total = 0;
	/**
	 * Sent as the pageIndex parameter of the order history request, starting at 0.
	 */
	private int pagesize = 0;
	List<PageData> orderLists;
	private Friend friend;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views. The message carries no data; the count is read from total, e.g. total 7 shows "(7)".
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String numTemp = "(" + total + ")";
			orders_num.setText(numTemp);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_personal_data);
		// Binding must happen before initView and the network callbacks, since they all use the
		// bound view fields.
		ButterKnife.bind(this);
		initData();
		initView();
		// This runs alongside the profile request, and nothing orders their responses relative to
		// each other.
		quOrderHistory();
	}

	private void initData() {
		orderLists = new ArrayList<PageData>();
		ownerId=getIntent().getStringExtra("ownerId");
		friendId = getIntent().getStringExtra("friendId");
	}

	private void initView() {
		// With no friendId, no profile request is sent and the views keep their layout defaults.
		if (friendId == null || friendId.isEmpty()) {
		} else {
			getPatientdata(friendId);
			// A null local contact record hides the settings button; the same record is what the
			// settings screen receives.
			friend = FriendDao.getInstance().getFriend(ownerId, friendId);
			if (friend == null) {
				data_set_button.setVisibility(View.GONE);
			}
		}
	}

	public void getPatientdata(final String id) {
		if (id != null) {
			// The progress dialog is dismissed in both the success and the error callback.
			mDialog.show();
			String tag_get_seckill = "patientSkill";
			RequestQueue queue = VolleyUtil.getQueue(context);
			// Cancelling by tag drops any profile request still pending, so only the newest
			// response updates the page.
			queue.cancelAll(tag_get_seckill);
			StringRequest request = new StringRequest(Request.Method.POST,
					Constants.GET_CONTACT_INFO,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Logger.v(tag_get_seckill, response);
							PatientInfoBean patientInfo = GJson.parseObject(
									response, PatientInfoBean.class);
							// On success only the data block is used; otherwise the server's
							// result message is shown as a toast.
							if (patientInfo.isSuccess()) {
								if (patientInfo.data != null) {
									PatientInfoBean.Data data = patientInfo.data;
									if (data != null) {
										patienInfo = new PatientInfoBean.Data();
										patienInfo.age = data.age;
										patienInfo.birthday = data.birthday;
										patienInfo.area = data.area;
										patienInfo.headPicFileName = data.headPicFileName;
										patienInfo.name = data.name;
										patienInfo.sex = data.sex;
										patienInfo.tags = data.tags;
										upView(patienInfo);
									}
								}
							} else {
								ToastUtil.showToast(context,
										patientInfo.getResultMsg());
							}
							mDialog.dismiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showToast(context, error.getMessage());
							mDialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("access_token", UserSp.getInstance(context)
							.getAccessToken(""));
					map.put("userId", id);
					return map;
				}
			};
			// A 5000 ms timeout with zero retries and a backoff of 1.0 means a single attempt.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
			request.setTag(tag_get_seckill);
			queue.add(request);
		}
	}

	/**
	 * 更新页面
	 * 
	 * @param patientInfo
	 */
	protected void upView(PatientInfoBean.Data patientInfo) {
		// A null or empty picture name falls back to the default avatar drawable.
		if (!TextUtils.isEmpty(patientInfo.headPicFileName)) {
			ImageLoader.getInstance().displayImage(
					patientInfo.headPicFileName, patient_personal_data_avatar);
		} else {
			patient_personal_data_avatar
					.setImageResource(R.drawable.patient__normal);
		}
		String strSex = "";
		// Sex code 2 or 1 picks a label; any other value leaves it empty, so only the age part is
		// shown.
		if (patientInfo.sex == 2) {
			strSex = "女";
		} else if (patientInfo.sex == 1) {
			strSex = "男";
		}
		personal_data_name.setText(patientInfo.name);
		// A positive age is used directly, e.g. age 35 appends two spaces, "35" and the age
		// suffix. Otherwise the age is derived from the birthday relative to now, and a null
		// result appends nothing.
		if (patientInfo.age > 0) {
			strSex += "  " + patientInfo.age + "岁";
		} else {
			String age = StringUtils.getAgeStr(patientInfo.birthday,
					System.currentTimeMillis());
			if(age != null){
				strSex += "  " + age;
			}
		}
		sex_age.setText(strSex);
		patient_personal_data_area.setText(patientInfo.area);
		String tags = "";
		// Tags are joined with commas, e.g. ["a","b","c"] gives "a,b,c". A null or empty list
		// leaves the label's current text.
		if (patientInfo.tags != null && patientInfo.tags.size() > 0) {
			for (int i = 0; i < patientInfo.tags.size(); i++) {
				if (i == 0) {
					tags += patientInfo.tags.get(i);
				} else {
					tags += "," + patientInfo.tags.get(i);
				}
			}
			label_name.setText(tags);
		}
	}

	// 查看患者下单历史
	private void quOrderHistory() {
		RequestQueue queue = VolleyUtil.getQueue(this);
		// The activity itself is the tag, matching setTag(this) below, so any earlier history
		// request from this screen is cancelled first.
		queue.cancelAll(this);
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.ORDER_HISTORY, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						getResponseQu(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorNet(PatientPersonalDataActivity.this);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", UserSp.getInstance(context)
						.getAccessToken(""));
				map.put("pageIndex", "" + pagesize);
				// The patient is identified by friendId, and the doctor by the user id stored in
				// UserSp.
				map.put("userId", friendId);
				map.put("doctorId", UserSp.getInstance(context).getUserId(""));
				return map;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		request.setTag(this);
		queue.add(request);
	}

	/**
	 * A null response is ignored. A resultCode of 1 counts as success and updates total; any other
	 * code shows the server's message.
	 */
	protected void getResponseQu(String response) {
		if (response == null)
			return;
		OrderHistory history = GJson.parseObject(response, OrderHistory.class);
		if (history.resultCode == 1) {
			if (history.data != null) {
				total = history.data.total;
				// The empty message only triggers handleMessage, which reads total itself.
				android.os.Message msg = new android.os.Message();
				handler.sendMessage(msg);
			}
		} else {
			Toast.makeText(context, history.resultMsg, 1).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 is the settings screen. A returned delete_result of 1 means the contact
		// was removed, so this screen passes the same result to its own caller and closes.
		case 0:
			if (data != null) {
				int result = data.getIntExtra("delete_result", 0);
				if (result == 1) {// 删除联系人需要关闭此界面
					Intent it = new Intent();
					it.putExtra("delete_result", 1);
					setResult(Activity.RESULT_OK, it);
					finish();
				}
			}
			break;
		// Request code 1 is the tag manager. Its returned "tag_names" string replaces the tag label.
		case 1:
			if(resultCode == Activity.RESULT_OK){
				String tag = data.getStringExtra("tag_names");
				label_name.setText(tag);
			}
			break;
		default:
			break;
		}
	}

	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked() {
		finish();
	}

	@Nullable
	@OnClick(R.id.data_set_button)
	void onDataSetBtnClicked() {
		Intent it = new Intent(PatientPersonalDataActivity.this,
				PatientPersonalDataSetActivity.class);
		it.putExtra("friend", friend);
		// Request code 0 routes this screen's result to the delete handling in onActivityResult.
		startActivityForResult(it, 0);
	}

	@Nullable
	@OnClick(R.id.free_call_btn)
	void onFreeCallBtnClicked() {
	}

	@Nullable
	@OnClick(R.id.label_layout)
	void onLabelLayoutClicked() {
		group();
	}

	@Nullable
	@OnClick(R.id.orders_layout)
	void onClickedOrdersLayout() {

		Intent it = new Intent(PatientPersonalDataActivity.this,
				PatientOrdersActivity.class);
		// The order list receives the same patient and owner ids this screen was opened with.
		it.putExtra("friendId", friendId);
		it.putExtra("ownerId", ownerId);
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void group() {
		Intent it = new Intent(context, UserTagManagerUI.class);
		it.putExtra("intent_extra_src_user_type", 3);
		it.putExtra("intent_extra_dest_user_type", 1);
		it.putExtra("intent_extra_dest_user_id", friendId);
		// Request code 1 sends the tag manager's result to onActivityResult, where the returned
		// names replace the tag label.
		startActivityForResult(it, 1);
	}
}
