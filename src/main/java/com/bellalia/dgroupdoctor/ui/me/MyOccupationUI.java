/*
 * Shows a doctor's hospital, department and title, and saves changes made on separate chooser
 * screens. In `onCreate` it registers itself as an observer of five chooser screens and
 * unregisters in `onDestroy`. When a chooser reports a pick through `onEvent`, the sender and the
 * picked item are stored in `__observer` and `__item`. `executeTask` then posts them, and
 * `getHttpParams` picks the form fields by the sender's class. On success the matching `Doctor`
 * field is updated and `setDoctor` refreshes both these views and any live `BasicInfoActivity`.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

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
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.http.bean.MyIntroduce2Bean;
import com.bellalia.dgroupdoctor.ui.ChooseDepartmentUI;
import com.bellalia.dgroupdoctor.ui.ChooseJobTitleUI;
import com.bellalia.dgroupdoctor.ui.ChooseOrganizationUI;
import com.bellalia.dgroupdoctor.ui.InputHospitalActivity;
import com.bellalia.projectshare.ui.ChooseItemUI;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义：(我的职业:跳转选择页，选择页需要观察)
 */
public class MyOccupationUI extends BaseActivity implements Observer {
	private static final String TAG = MyOccupationUI.class.getSimpleName();

	/**
	 * Points to the latest created screen; `onDestroy` clears it only if it still points to this
	 * one, so a newer screen's reference survives.
	 */
	public static MyOccupationUI instance;

	public static final String key_bean = "key_bean";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_occupation);
		ButterKnife.bind(this);
		instance = this;
		mObserverUtil.addObserver(ChooseOrganizationUI.class, this);
		mObserverUtil.addObserver(ChooseDepartmentUI.class, this);
		mObserverUtil.addObserver(ChooseJobTitleUI.class, this);
		mObserverUtil.addObserver(SearchHospitalActivity.class, this);
		mObserverUtil.addObserver(InputHospitalActivity.class, this);
		init();
	}

	@Override
	public void onEvent(Object observer, int what, int arg1, int arg2, Object bean) {
		if (null != observer) {
			// Only the sender and the item drive the request; `what`, `arg1` and `arg2` are only
			// logged.
			__observer = observer;
			__item = (ChooseItemUI.Item) bean;
			Log.w(TAG, "onEvent():observer:" + observer.getClass().getName() + ",what:" + what + ",arg1:" + arg1 + ",arg2:" + arg2);
			executeTask(Constants.doctor_setWork);
		}
	}

	@Override
	protected void onDestroy() {
		mObserverUtil.removeObserver(ChooseOrganizationUI.class, this);
		mObserverUtil.removeObserver(ChooseDepartmentUI.class, this);
		mObserverUtil.removeObserver(ChooseJobTitleUI.class, this);
		mObserverUtil.removeObserver(SearchHospitalActivity.class, this);
		mObserverUtil.removeObserver(InputHospitalActivity.class, this);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	protected Object __observer;
	protected ChooseItemUI.Item __item = null;

	protected void executeTask(String url) {
		Log.w(TAG, "url:" + url);
		if (null != url) {
			mDialog.show();
			RequestQueue queue = VolleyUtil.getQueue(ui);
			// Cancels any earlier request tagged with this activity, so only the latest pick is
			// posted. The `setTag` below makes that work.
			queue.cancelAll(this);
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							mDialog.dismiss();
							Log.w(TAG, "result:" + result);
							MyIntroduce2Bean bean = GJson.parseObject(result, MyIntroduce2Bean.class);
							if (null != bean) {
								if (bean.resultCode == 1) {
									ToastUtil.showToast(context, "修改成功");
									if (doctor != null) {
										// `__item.type` selects the field to update: 1 hospital, 2
										// departments, 3 title. Other types leave `doctor`
										// unchanged, but the views are still refreshed.
										if (__item.type == 1)
											doctor.hospital = __item.name;
										else if (__item.type == 2)
											doctor.departments = __item.name;
										else if (__item.type == 3)
											doctor.title = __item.name;
										setDoctor(doctor);
									}
								} else {
									ToastUtil.showToast(context, bean.resultMsg);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mDialog.dismiss();
							ToastUtil.showToast(context, "http failed");
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// Called when the request is sent, so it reads the current `__observer` and
					// `__item` values.
					return getHttpParams();
				}
			};
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
			stringRequest.setTag(this);
			queue.add(stringRequest);
		}
	}

	protected Map<String, String> getHttpParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
		// Matches the sender's exact runtime class. For example, a pick from `ChooseJobTitleUI`
		// sends `access_token` plus `title`. A sender that matches no branch sends only
		// `access_token`.
		if (__observer.getClass() == ChooseOrganizationUI.class || __observer.getClass() == SearchHospitalActivity.class) {
			map.put("hospital", __item.name);
			map.put("hospitalId", __item.id);
		} else if (__observer.getClass() == InputHospitalActivity.class) {
			// type 2: 科室, type 1: 医院
			if (__item.type == 2)
				map.put("departments", __item.name);
			else if (__item.type == 1)
				map.put("hospital", __item.name);
		} else if (__observer.getClass() == ChooseDepartmentUI.class) {
			map.put("departments", __item.name);
		} else if (__observer.getClass() == ChooseJobTitleUI.class) {
			map.put("title", __item.name);
		}
		return map;
	}

	protected void init() {
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				// The `Doctor` arrives as a serializable extra under `key_bean`. Without extras
				// `doctor` stays null, and `setDoctor(null)` still runs and passes null to
				// `BasicInfoActivity`.
				doctor = (Doctor) bundle.getSerializable(key_bean);
			}
		}
		setDoctor(doctor);
	}

	@Nullable
	@Bind(R.id.ui_my_occupation_hospital)
	TextView ui_my_occupation_hospital;

	@Nullable
	@Bind(R.id.ui_my_occupation_department)
	TextView ui_my_occupation_department;

	@Nullable
	@Bind(R.id.ui_my_occupation_title_value)
	TextView ui_my_occupation_title_value;

	@Nullable
	@OnClick(R.id.ui_my_occupation_back)
	void onClick_ui_my_occupation_back() {
		finish();
	}

	/**
	 * Holds the doctor being shown; it is replaced on each `setDoctor` call and patched after each
	 * successful save.
	 */
	Doctor doctor;

	public void setDoctor(Doctor doctor) {
		if (doctor != null) {
			// The three views are filled only when all three values are non-empty. Otherwise they
			// are cleared, unless the stored status is "1" or "2"; the status defaults to "0",
			// which clears them. With those statuses the old text stays.
			if (!TextUtils.isEmpty(doctor.hospital)
					&& !TextUtils.isEmpty(doctor.departments)
					&& !TextUtils.isEmpty(doctor.title)) {
				ui_my_occupation_hospital.setText(doctor.hospital);
				ui_my_occupation_department.setText(doctor.departments);
				ui_my_occupation_title_value.setText(doctor.title);
			} else {
				String status = UserSp.getInstance(context).getStatus("0");
				if (!status.equals("1") && !status.equals("2")) {
					ui_my_occupation_hospital.setText("");
					ui_my_occupation_department.setText("");
					ui_my_occupation_title_value.setText("");
				}
			}
		}
		this.doctor = doctor;
		// Runs whether or not `doctor` is null, so any live `BasicInfoActivity` always receives
		// the latest value.
		if (BasicInfoActivity.instance != null) {
			BasicInfoActivity.instance.updataOccupatInfo(this.doctor);
		}
	}

	public static void openUI(Context context, Doctor doctor) {
		Intent intent = new Intent(context, MyOccupationUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Passes the `Doctor` under `key_bean`, the same key that `init` reads.
		intent.putExtra(key_bean, doctor);
		context.startActivity(intent);
	}
}
