/*
 * Shows the detail of one check project. onCreate builds the views and the suggestion-list
 * adapter, then asks CheckProjectHelper for the project named by the "checkItemId" extra while the
 * progress dialog is up. The helper answers through the CheckProject callbacks. onFailed toasts
 * the message. getCheckProject fills the title, suggested date, attention text and item list.
 * onDestroy passes the end of the activity's life on to the helper.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.community.activity.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.CheckSuggestItemAdapter;
import com.bellalia.dgroupdoctor.http.bean.PateintDetailBean;
import com.bellalia.dgroupdoctor.utils.CheckProjectListener;
import com.bellalia.dgroupdoctor.utils.helper.CheckProjectHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckProjectDetailActivity extends BaseActivity implements CheckProjectListener.CheckProject {
	private TextView tip_txt,choice_check_time_txt;
	private CheckSuggestItemAdapter adapter; 
	private NoScrollerListView listview;
	private String checkItemId;
	private LinearLayout attention_patient_lay;
	private CheckProjectHelper helper;
	/**
	 * Uses the device's default locale and time zone, so a millisecond timestamp becomes a
	 * calendar date local to the phone.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_project_detail);
		// initView must run first: the request sent in initData can call back into views and the
		// adapter that initView creates.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when no helper was obtained; otherwise the helper is told the activity is gone.
		if(null!=helper){
			helper.onDestory();
		}
	}

	@Override
	public void onFailed(String msg) {
		// Both callbacks close the dialog opened in initData, so the spinner never outlives the
		// request.
		dismissDialog();
		ToastUtil.showToast(this,msg);
	}

	@Override
	public void getCheckProject(PateintDetailBean.DataBean info) {
		dismissDialog();
		// A null result leaves the screen as initView set it: default title, layout text and the
		// list section's initial state.
		if(null!=info){
			if(!TextUtils.isEmpty(info.getCheckupName())){
				setTitle(info.getCheckupName());
			}
			// Only positive timestamps are shown; zero or a negative value keeps the layout's
			// placeholder text.
			if(info.getSuggestCheckTime()>0){
				choice_check_time_txt.setText(format.format(new Date(info.getSuggestCheckTime())));
			}
			if(!TextUtils.isEmpty(info.getAttention())){
				tip_txt.setText(info.getAttention());
			}
			// A non-empty list replaces the adapter contents and shows the section; null or empty
			// clears the adapter and hides it, so items from an earlier result never remain.
			if(null!=info.getResetCheckSuggestItems() && !info.getResetCheckSuggestItems().isEmpty()){
				attention_patient_lay.setVisibility(View.VISIBLE);
				if(null!=adapter){
					adapter.removeAll();
				}
				adapter.addData(info.getResetCheckSuggestItems());
				adapter.notifyDataSetChanged();
			}else{
				if(null!=adapter) {
					adapter.removeAll();
					adapter.notifyDataSetChanged();
				}
				attention_patient_lay.setVisibility(View.GONE);
			}
		}
	}

	private void initView() {
		// Default title, replaced by the checkup name when the result carries one.
		setTitle(getResources().getString(R.string.check_project_str));
		attention_patient_lay = (LinearLayout)getViewById(R.id.attention_patient_lay);
		choice_check_time_txt = (TextView)getViewById(R.id.choice_check_time_txt);
		tip_txt = (TextView)getViewById(R.id.tip_txt);
		listview = (NoScrollerListView)getViewById(R.id.listview);
		adapter = new CheckSuggestItemAdapter(this);
		listview.setAdapter(adapter);
	}

	private void initData() {
		helper = CheckProjectHelper.getHelper(this,this);
		// Null when the extra is absent; it is passed on unchanged.
		checkItemId = getIntent().getStringExtra("checkItemId");
		showDialog();
		helper.getCheckProject(checkItemId);
	}

	private void showDialog() {
		// mDialog comes from BaseActivity and may be null, in which case no progress is shown.
		if(null!=mDialog)
			mDialog.show();
	}

	private void dismissDialog() {
		if(null!=mDialog && mDialog.isShowing())
			mDialog.dismiss();
	}
}
