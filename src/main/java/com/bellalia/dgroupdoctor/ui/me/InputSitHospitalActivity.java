/*
 * Lets the user type a hospital name, suggests matches from the server and returns the choice to
 * the calling activity. Every text change stores the text in name and sends a POST to
 * Constants.BASE_GETHOSPITAL, cancelling any earlier request still pending. getAutoResponse turns
 * the reply into a fresh suggestion adapter on the AutoCompleteTextView. Picking a suggestion or
 * pressing the save button sets a RESULT_OK result with input_result 1 and the hospital text.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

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
import com.bellalia.dgroupdoctor.http.bean.ChooseOrganization2Bean;
import com.bellalia.projectshare.ui.ChooseItemUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputSitHospitalActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;

	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;
	@Nullable
	@Bind(R.id.sit_hospital_btn)
	Button sit_hospital_btn;
	@Nullable
	@Bind(R.id.sit_hospital_editText)
	AutoCompleteTextView sit_hospital_editText;
	@Nullable
	@Bind(R.id.input_hospital_layout)
	RelativeLayout input_hospital_layout;
	private String name;
	private ArrayAdapter<String> arrayAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_sithospital);
		ButterKnife.bind(this);
		init();
		// Assigned after init, but it is first read in getAutoResponse, which only runs after a
		// network reply, so it is set by then.
		this.mContext = this;
	}

	private void init() {

		sit_hospital_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The text is copied into a field because getParams reads name later, when Volley
				// builds the request body.
				name = sit_hospital_editText.getText().toString();
				getAutoHospital();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		sit_hospital_editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selected item's toString is the hospital name itself, since the adapter
				// holds plain strings.
				Object itemAtPosition = parent.getItemAtPosition(position);
				String hospital = itemAtPosition.toString();
				Intent intent = new Intent();
				intent.putExtra("input_result", 1);
				intent.putExtra("hospital", hospital);
				setResult(InputSitHospitalActivity.this.RESULT_OK, intent);
				finish();
			}
		});
	}

	public void getAutoHospital() {
		RequestQueue queue = VolleyUtil.getQueue(this);
		// Every request carries this activity as its tag, so this drops the previous query's
		// request and only the latest keystroke's results are applied.
		queue.cancelAll(this);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.BASE_GETHOSPITAL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String string) {
						getAutoResponse(string);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.showErrorNet(context);
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("name", name);
				return map;
			}
		};
		// 5000 ms timeout with zero retries: a slow reply fails once and shows the network error
		// toast instead of being resent.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(5000, 0, 1f);
		stringRequest.setRetryPolicy(policy);
		stringRequest.setTag(this);
		queue.add(stringRequest);
	}

	/**
	 * 底层请求完成调用这个方法
	 */
	protected void getAutoResponse(String result) {
		List<String> stringlist = new ArrayList<>();
		ChooseOrganization2Bean hospitalbean = GJson.parseObject(result, ChooseOrganization2Bean.class);
		if (hospitalbean != null) {
			// Only resultCode 1 updates suggestions; any other code shows resultMsg, and a reply
			// that does not parse is ignored silently.
			if (hospitalbean.resultCode == 1) {
				if (hospitalbean.data != null) {
					stringlist.clear();
					for (ChooseOrganization2Bean.Data hospitalData : hospitalbean.data) {
						// Each Item is filled in, but only its name reaches the suggestion list.
						ChooseItemUI.Item item = new ChooseItemUI.Item();
						item.parentID = String.valueOf(hospitalData.country);
						item.id = hospitalData.id;
						item.name = hospitalData.name;
						stringlist.add(item.name);
					}

				}
				int size = stringlist.size();
				String[] list = new String[size];
				for (int i = 0; i < size; i++) {
					list[i] = stringlist.get(i);
				}
				// A new adapter is created on every reply, replacing the previous suggestions
				// entirely, even when the new list is empty.
				arrayAdapter = new ArrayAdapter<>(this, R.layout.item_autocompletetextview, list);
				sit_hospital_editText.setAdapter(arrayAdapter);
				// The dropdown is forced open only for queries of two or more characters and only
				// while the activity is not finishing. With "A" the adapter is replaced but no
				// list appears; with "AB" it opens.
				if (name.length() >= 2) {
					if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
						sit_hospital_editText.showDropDown();
					}
				}

			} else {
				ToastUtil.showToast(context, hospitalbean.resultMsg);
			}
		}

	}


	@Nullable
	@OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked() {
		finish();
	}

	@Nullable
	@OnClick(R.id.sit_hospital_btn)
	void onSaveBtnClicked() {
		// Returns whatever is typed, even if it was never suggested. The activity stays open, so
		// the caller receives this result when the activity later finishes.
		String s = sit_hospital_editText.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("input_result", 1);
		intent.putExtra("hospital", s);
		setResult(InputSitHospitalActivity.this.RESULT_OK, intent);
		ToastUtil.showToast(context, s);
	}

	@Nullable
	@OnClick(R.id.input_hospital_layout)
	void onPriceClicked() {
		sit_hospital_editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) sit_hospital_editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard, so a second tap can hide it again.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
