/*
 * Shows the user's saved hospital addresses and returns one chosen hospital name to the caller. On
 * resume it posts to the saved-address endpoint, fills two parallel lists of names and ids, and
 * rebuilds the list adapter. It then switches the text box between two modes: with saved entries,
 * touching it opens the separate input screen, and with none, it becomes an autocomplete box that
 * queries hospital names as the user types. Picking a saved row, an autocomplete suggestion or a
 * result from the input screen all finish with RESULT_OK and the extras result=1 and hospital.
 * Long-pressing a row deletes it by id and reloads, and every request cancels the earlier ones
 * sharing the activity tag.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.SitHospitalListAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.OfflineInfo;
import com.bellalia.dgroupdoctor.http.bean.ChooseOrganization2Bean;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.projectshare.ui.ChooseItemUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SitHospitalListActivity extends BaseActivity implements View.OnClickListener{
	protected ProgressDialog mProgressDialog;
	private SitHospitalListAdapter mAdapter;
	/**
	 * Gates the reload in onResume. It starts true, so each return to this screen fetches the
	 * saved addresses again.
	 */
	private boolean mNeedUpdate = true;
	
	@Nullable
	@Bind(R.id.sit_hospital_editText)
	AutoCompleteTextView sit_hospital_editText;
	@Nullable
	@Bind(R.id.input_hospital_layout)
	RelativeLayout input_hospital_layout;
	@Nullable
	@Bind(R.id.back_step_btn)
	Button btn_back;
	@Nullable @Bind(R.id.sit_hospital_button)
	Button sit_hospital_button;
	@Nullable @Bind(R.id.pull_refresh_list_txt)
	TextView pull_refresh_list_txt;
	/**
	 * Saved hospital names shown in the list. Index i matches index i of idList, as both are
	 * filled in the same loop.
	 */
	private List<String> hospitaList;
	private ListView hospitaListView;
	/**
	 * Server ids of the saved entries, used to delete the row at a long-pressed position.
	 */
	private List<String> idList;
	/**
	 * Latest text of the input box, sent as the name parameter of the autocomplete query.
	 */
	private String name;
	private ArrayAdapter<String> arrayAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before binding so ButterKnife can find the annotated views.
		// initData runs before initView because the first adapter wraps hospitaList.
		setContentView(R.layout.activity_sit_hospital_list);
		ButterKnife.bind(this);
		initData();
		initView();
	}

	@Override
    public void onResume()
    {
        super.onResume();
        // Fetching here rather than in onCreate also refreshes the list after coming back from the
        // input screen.
        if (mNeedUpdate) {
			getAddrs();
		}
    }
	private void initData(){
		hospitaList = new ArrayList<String>();
		idList = new ArrayList<String>();
	}
	private void initView() {
		hospitaListView = (ListView)findViewById(R.id.pull_refresh_list);
		// This first adapter wraps an empty list; getAddrsResponse replaces it once data arrives.
		mAdapter = new SitHospitalListAdapter(this, R.layout.row_sit_hospital_list,hospitaList);
		hospitaListView.setAdapter(mAdapter);
		hospitaListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Row positions match hospitaList because the adapter is built over that same
				// list.
				String hospital = hospitaList.get(position);
				Intent intent = new Intent();                     
		        // The caller reads result=1 and the hospital extra; the other two selection paths
		        // send the same pair.
		        intent.putExtra("result", 1);            
		        intent.putExtra("hospital", hospital);         
		        setResult(RESULT_OK, intent);              
		        finish();
			}
		});
		hospitaListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDeleteDialog(position);
				// Returning true consumes the long press, so the row's ordinary click, which would
				// finish the screen, does not also fire.
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are not checked. Only the input_result flag decides, so
		// returning without data leaves this screen open.
		if(data != null){
			int result = data.getIntExtra("input_result", 0);
			// The chosen hospital is relayed to this screen's caller under the same extras as a
			// list selection.
			if (result == 1){
				String hospital = data.getStringExtra("hospital");
				Intent intent = new Intent();                     
		        intent.putExtra("result", 1);            
		        intent.putExtra("hospital", hospital);         
		        setResult(RESULT_OK, intent);              
		        finish();
			}
		}
	}

	@Nullable @OnClick(R.id.back_step_btn) void onBackStepBtnClicked(){
		finish();
	}
	@Nullable @OnClick(R.id.sit_hospital_button) void onBtnClicked(){
		Intent intent = new Intent(this, InputSitHospitalActivity.class);
		// Request code 0 is not told apart in onActivityResult, which reacts to any returned
		// intent carrying input_result=1.
		startActivityForResult(intent, 0);
	}

	public void showDeleteDialog(final int position){
		new AlertDialog.Builder(this).setMessage("删除这条常用地址").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position is captured when the dialog opens and looked up in idList on
				// confirm, so it relies on the list not being reloaded in between.
				String id = idList.get(position);
				delAddrs(id);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Sizes the list to its full content height. Each row is created and measured unconstrained,
	 * the heights are summed, and one divider is added between each pair. For three 40px rows and
	 * a 2px divider, height = 120 + 2 * 2 = 124.
	 */
	private void SetListViewHeight() {
		ListAdapter adapter = hospitaListView.getAdapter();
		if (adapter == null)
			return;
		int totalHeight = 0;
		for ( int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, hospitaListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = hospitaListView.getLayoutParams();
		params.height = totalHeight + hospitaListView.getDividerHeight() * (adapter.getCount() - 1);
		((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
		hospitaListView.setLayoutParams(params);
	}

	private void setEditTextState(){
		// With saved entries the box works as a launcher. Both the layout click and the touch
		// counter open the input screen, and the hidden cursor keeps the box from looking
		// editable.
		if (hospitaList.size() > 0){
			input_hospital_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SitHospitalListActivity.this, InputSitHospitalActivity.class);
					startActivityForResult(intent, 0);
				}
			});
			sit_hospital_editText.setOnTouchListener(new View.OnTouchListener(){
				// Counts events for this listener instance only. A new instance, starting at zero,
				// is made each time a load returns entries.
				int touch_flag = 0;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					touch_flag ++;
					// the second touch event opens the input page
					if(touch_flag == 2){
						Intent intent = new Intent(SitHospitalListActivity.this, InputSitHospitalActivity.class);
						startActivityForResult(intent, 0);
					}
					// Returning false lets the text view still process the touch normally.
					return false;
				}
			});
			sit_hospital_editText.setCursorVisible(false);
		}else{
			// With no saved entries, typing happens here. Tapping the layout focuses the box and
			// toggles the soft keyboard.
			input_hospital_layout.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) {    
					sit_hospital_editText.requestFocus();    
					InputMethodManager inputManager = (InputMethodManager) sit_hospital_editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);    
				} 
			}); 
			// Clears any launcher listener left from an earlier load that had entries.
			sit_hospital_editText.setOnTouchListener(null);
			sit_hospital_editText.setCursorVisible(true);
			sit_hospital_editText.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					// Each change sends a query. Because getAutoHospital cancels earlier tagged
					// requests, usually only the response for the newest text is applied.
					name  = sit_hospital_editText.getText().toString();
					getAutoHospital();
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
				
			});
			sit_hospital_editText.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The item is a suggestion string from the ArrayAdapter set in
					// getAutoResponse, and it is returned like a saved row.
					Object itemAtPosition = parent.getItemAtPosition(position);
					String hospital = itemAtPosition.toString();
					Intent intent = new Intent();                     
			        intent.putExtra("result", 1);            
			        intent.putExtra("hospital", hospital);         
			        setResult(RESULT_OK, intent);              
			        finish();
				}
				
			});
			// Focusing the box and raising the keyboard right away lets the user type without
			// tapping first.
			sit_hospital_editText.requestFocus();    
			InputMethodManager inputManager = (InputMethodManager) sit_hospital_editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * 获取所有常用地址
	 */
	public void getAddrs() {
		// Cancelling with this activity as the tag drops any pending list, delete or autocomplete
		// request before this one is queued.
		RequestQueue addressRequestQueue = VolleyUtil.getQueue(this);
		addressRequestQueue.cancelAll(this);
		StringRequest mGetSysntimeRequest = new StringRequest(Request.Method.POST, Constants.GETOFTENADDRS, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getAddrsResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorNet(SitHospitalListActivity.this.context);
					}
				}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						// The user's stored access token is the only parameter of the list
						// request.
						params.put("access_token", UserSp.getInstance(SitHospitalListActivity.this.context).getAccessToken(""));
						return params;
					}
		};

		// A 5-second timeout with zero retries means a slow reply fails once and shows the network
		// error toast.
		mGetSysntimeRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
		mGetSysntimeRequest.setTag(this);
		addressRequestQueue.add(mGetSysntimeRequest);
	}
	protected void getAddrsResponse(String response) {
		// Fresh lists replace the old ones, so the adapter built at startup no longer sees them.
		// That is why a new adapter is set below.
		hospitaList = new ArrayList<String>();
		idList = new ArrayList<String>();
		ChooseOrganization2Bean msg = GJson.parseObject(response, ChooseOrganization2Bean.class);
		if (msg != null) {
			// For any other result code the server's message is shown and the adapter is not
			// rebuilt.
			if (msg.resultCode == 1) {
				if (msg.data != null && msg.data.size() != 0) {
					hospitaList.clear();
					for (ChooseOrganization2Bean.Data data : msg.data) {
						hospitaList.add(data.hospital);
						idList.add(data.id);
					}
				}
				mAdapter = new SitHospitalListAdapter(this, R.layout.row_sit_hospital_list,hospitaList);
				hospitaListView.setAdapter(mAdapter);
				// An empty result hides the list entirely instead of leaving an empty view.
				if (hospitaList.size() > 0){
					SetListViewHeight();
					hospitaListView.setVisibility(View.VISIBLE);
				}
				else
				{
					hospitaListView.setVisibility(View.GONE);
				}
				// Runs after every successful load, so the box's mode follows the current number
				// of saved entries.
				setEditTextState();
			}else{
				ToastUtil.showToast(context, msg.resultMsg);
			}
		}
	}
	/**
	 * 通过id删除常用地址
	 */
	public void delAddrs(final String id) {
		RequestQueue addressRequestQueue = VolleyUtil.getQueue(this);
		// This also cancels a pending list load; delAddrsResponse reloads the list itself on
		// success.
		addressRequestQueue.cancelAll(this);
		DCommonRequest mGetSysntimeRequest = new DCommonRequest(this, Request.Method.POST, Constants.DELETEOFTENADDRS, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						delAddrsResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorNet(SitHospitalListActivity.this.context);
					}
				}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("id", id);
						params.put("access_token", UserSp.getInstance(getApplicationContext()).getAccessToken(""));
						return params;
					}
		};

		// A 10-second timeout with no retries means Volley does not resend the delete.
		mGetSysntimeRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0));
		mGetSysntimeRequest.setTag(this);
		addressRequestQueue.add(mGetSysntimeRequest);
	}
	protected void delAddrsResponse(String response) {
		ArrayResult<OfflineInfo> r = new ArrayResult<OfflineInfo>();
		try {
			JSONObject jsonObject = JSON.parseObject(response);
			// getIntValue yields 0 when resultCode is absent, which falls to the failure branch.
			r.setResultCode(jsonObject.getIntValue("resultCode"));
			r.setResultMsg(jsonObject.getString("resultMsg"));
			if (r.getResultCode() == 1) {
				ToastUtil.showToast(context, "删除成功");
				// Reloading from the server keeps hospitaList and idList aligned with the entries
				// that remain.
				getAddrs();
			} else {
				ToastUtil.showToast(context, r.getResultMsg());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getAutoHospital() {
		RequestQueue hospitalQueue = VolleyUtil.getQueue(this);
		// Cancelling by the activity tag keeps only the latest query in flight.
		hospitalQueue.cancelAll(this);
		DCommonRequest getHospitalRequest = new DCommonRequest(this, Request.Method.POST, Constants.BASE_GETHOSPITAL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getAutoResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showErrorNet(SitHospitalListActivity.this.context);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// name holds the box text captured in onTextChanged just before this call.
				params.put("name", name);
				return params;
			}
		};

		getHospitalRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0));
		getHospitalRequest.setTag(this);
		hospitalQueue.add(getHospitalRequest);
	}
	protected void getAutoResponse(String response) {
		List<String> hospita = new ArrayList<String>();
		ChooseOrganization2Bean msg = GJson.parseObject(response, ChooseOrganization2Bean.class);
		if (msg != null) {
			if (msg.resultCode == 1) {
				if (msg.data != null && msg.data.size() != 0) {
					hospita.clear();
					for (ChooseOrganization2Bean.Data data : msg.data) {
						ChooseItemUI.Item item2 = new ChooseItemUI.Item();
						item2.parentID = data.country + "";
						item2.id = data.id;
						item2.name = data.name;
						// Suggestions are the hospital names in the order the server sent them.
						hospita.add(item2.name);
					}
				}
				// The names are copied into an array for ArrayAdapter. An empty result gives an
				// empty adapter, which clears the old suggestions.
				String[] arr = new String[hospita.size()];  
		        for (int i = 0; i < arr.length; i++)
		        {  
		            arr[i] = hospita.get(i);  
		        }
		        arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_autocompletetextview, arr);
				sit_hospital_editText.setAdapter(arrayAdapter);
				// The dropdown is forced open only from two characters up. For example, "a" sets
				// the adapter without showing it, while "ab" shows it.
				if (name.length() >= 2)
					sit_hospital_editText.showDropDown();
			}else{
				ToastUtil.showToast(context, msg.resultMsg);
			}
		}
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
	
		super.onDestroy();
	}

}
