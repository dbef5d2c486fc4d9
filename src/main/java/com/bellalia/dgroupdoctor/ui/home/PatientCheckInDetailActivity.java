/*
 * Shows one patient check-in request and lets the user accept or ignore it. onCreate builds the
 * views, reads the row position and check-in id from the intent, shows the dialog and asks
 * PatientCheckInHelper for the detail. The helper answers through the CheckInDetail callbacks:
 * loadData fills the views, changeState reports the result of an accept or ignore, and onFailed
 * shows an error. Each callback closes the dialog first. setStatus decides from the status code
 * whether the two buttons or a result text are shown.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.community.activity.BaseActivity;
import com.bellalia.community.adapter.GridPictureAdapter;
import com.bellalia.community.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.CheckInDetail;
import com.bellalia.dgroupdoctor.utils.PatientCheckInListener;
import com.bellalia.dgroupdoctor.utils.helper.PatientCheckInHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class PatientCheckInDetailActivity extends BaseActivity implements PatientCheckInListener.CheckInDetail {
	private PullToRefreshScrollView scrollview;
	private CircleImageView head_img;
	private LinearLayout btn_lay;
	private Button ignore_btn,accept_btn;
	private TextView state_txt,name_txt,info_txt,phone_txt,group_txt,remark_txt,illness_txt,source_txt,date_txt,
					 number_txt,hospital_condition_txt,ward_num_txt,bed_num_txt,message_txt;
	private LinearLayout group_lay,remark_lay;
	private NoScrollerGridView image_view;

	/**
	 * Obtained with this activity as the detail listener; onDestroy calls onDetailListenerDestory
	 * on it.
	 */
	private PatientCheckInHelper helper;
	private String checkInId,patientUserId;
	/**
	 * Read from the intent and passed unchanged to helper.changeState.
	 */
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initClick();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		helper.onDetailListenerDestory();
	}
	
	@Override
	public void loadData(CheckInDetail info) {
		// Closes the dialog that initData opened before requesting the detail.
		dismissDialog();
		// With no top path, the default head image is set explicitly, so the view never stays
		// blank.
		if(!TextUtils.isEmpty(info.getTopPath())){
			ImageLoader.getInstance().displayImage(info.getTopPath(), head_img, CommonUtils.getCircleOptions());
		} else {
			head_img.setImageResource(R.drawable.ic_default_head);
		}
		// The status code received here picks between showing the buttons and showing the result
		// text.
		setStatus(info.getStatus());		
		
		if(!TextUtils.isEmpty(info.getPatientName())){
			name_txt.setText(info.getPatientName());
		}
		// Sex code 1 maps to the male string, 2 to female, and any other value to the secret
		// string; for example, sex 2 and age 35 give the female string, a space, then 35.
		String sex = "";
		switch (info.getSex()){
			case 1:
				sex = getResources().getString(R.string.male);
				break;
			case 2:
				sex = getResources().getString(R.string.female);
				break;
			default:
				sex = getResources().getString(R.string.secert);
				break;
		}
		String infoStr = sex + " " + info.getAge() + "";
		info_txt.setText(infoStr);
		
		// Text fields are set only for non-empty values, so an empty value leaves the layout's own
		// text.
		if(!TextUtils.isEmpty(info.getPhone())){
			phone_txt.setText(info.getPhone());
		}
		String groupname = "";
		if(!TextUtils.isEmpty(groupname)){
			group_lay.setVisibility(View.VISIBLE);
			group_txt.setText(groupname);
		} else {
			group_lay.setVisibility(View.GONE);
		}

		String remark = "";
		if(!TextUtils.isEmpty(remark)){
			remark_lay.setVisibility(View.VISIBLE);
			remark_txt.setText(remark);
		} else {
			remark_lay.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(info.getDescription())){
			illness_txt.setText(info.getDescription());
		}
		String source = "";
		if(!TextUtils.isEmpty(source)){
			source_txt.setText(source);
		}
		// A time of 0 or less leaves the date field unset.
		if(info.getLastCureTime() > 0){
			date_txt.setText(TimeUtils.getMsgTimeStr(info.getLastCureTime()));
		}
		if(!TextUtils.isEmpty(info.getRecordNum())){
			number_txt.setText(info.getRecordNum());
		}
		String hospital_condition = "";
		if(!TextUtils.isEmpty(hospital_condition)){
			hospital_condition_txt.setText(hospital_condition);
		}
		String ward_num = "";
		if(!TextUtils.isEmpty(ward_num)){
			ward_num_txt.setText(ward_num);
		}
		String bed_num = "";
		if(!TextUtils.isEmpty(bed_num)){
			bed_num_txt.setText(bed_num);
		}
		if(!TextUtils.isEmpty(info.getMessage())){
			message_txt.setText(info.getMessage());
		}
		// The grid gets an adapter only when there is at least one URL; a null or empty array
		// leaves it without one.
		if(info.getImageUrls() != null && info.getImageUrls().length > 0){
			List<String> urls = Arrays.asList(info.getImageUrls());
			GridPictureAdapter gridImgAdapter = new GridPictureAdapter(this);
			image_view.setAdapter(gridImgAdapter);
			gridImgAdapter.setDataSet(urls);
			gridImgAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void changeState(boolean flag, int state) {
		dismissDialog();
		if(flag){
			setStatus(state);
		} else {
			String failure = "";
			if(state == 2 ){
				failure = getResources().getString(R.string.accept_failed);
			} else if(state == 3) {
				failure = getResources().getString(R.string.refuse_failed);
			}
			ToastUtil.showToast(this, failure);
		}
	}

	@Override
	public void onFailed(String e) {
		dismissDialog();
		ToastUtil.showToast(this, e);
	}

	private void initView() {
		setContentView(R.layout.patient_checkin_detail);
		setTitle(R.string.checkin_patient);
		scrollview = (PullToRefreshScrollView) getViewById(R.id.scrollview);
		// Pulling is disabled, so the view works as a plain scroll container.
		scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
		head_img = (CircleImageView) getViewById(R.id.head_img);
		btn_lay = (LinearLayout) getViewById(R.id.btn_lay);
		ignore_btn = (Button) getViewById(R.id.ignore_btn);
		accept_btn = (Button) getViewById(R.id.accept_btn);
		state_txt = (TextView) getViewById(R.id.state_txt);
		name_txt = (TextView) getViewById(R.id.name_txt);
		info_txt = (TextView) getViewById(R.id.info_txt);
		phone_txt = (TextView) getViewById(R.id.phone_txt);
		group_lay = (LinearLayout) getViewById(R.id.group_lay);
		group_txt = (TextView) getViewById(R.id.group_txt);
		remark_lay = (LinearLayout) getViewById(R.id.remark_lay);
		remark_txt = (TextView) getViewById(R.id.remark_txt);
		illness_txt = (TextView) getViewById(R.id.illness_txt);
		source_txt = (TextView) getViewById(R.id.source_txt);
		date_txt = (TextView) getViewById(R.id.date_txt);
		number_txt = (TextView) getViewById(R.id.number_txt);
		hospital_condition_txt = (TextView) getViewById(R.id.hospital_condition_txt);
		ward_num_txt = (TextView) getViewById(R.id.ward_num_txt);
		bed_num_txt = (TextView) getViewById(R.id.bed_num_txt);
		message_txt = (TextView) getViewById(R.id.message_txt);
		image_view = (NoScrollerGridView) getViewById(R.id.image_view);
	}
	

	private void initData() {
		helper = PatientCheckInHelper.getHelper(this, this);
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		// Read as an int extra with default 0, so a missing extra becomes the id "0" that is sent
		// to the helper.
		checkInId = String.valueOf(intent.getIntExtra("checkInId", 0));
		patientUserId = intent.getStringExtra("patientUserId");
		showDialog();
		helper.getDetail(checkInId);
	}
	private void initClick() {
		// Ignore requests state 3 and accept requests state 2, the same codes setStatus turns into
		// the refused and accepted texts.
		ignore_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onChangeStatus(3);
			}
		});
		accept_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onChangeStatus(2);
			}
		});
	}

	/**
	 * The dialog stays up until changeState or onFailed closes it.
	 */
	private void onChangeStatus(int state) {
		showDialog();
		helper.changeState(position, state, checkInId);
	}
	private void showDialog() {
		// mDialog belongs to BaseActivity and is checked for null before each use.
		if (mDialog != null)
			mDialog.show();
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	/**
	 * States 2 and 3 hide the buttons and show the result text, so a handled request cannot be
	 * answered again from this screen. State 1 and any unknown value show the buttons.
	 */
	private void setStatus(int state){
		switch(state){
			case 1:
				btn_lay.setVisibility(View.VISIBLE);
				state_txt.setVisibility(View.GONE);
				break;
			case 2:
				btn_lay.setVisibility(View.GONE);
				state_txt.setVisibility(View.VISIBLE);
				state_txt.setText(getResources().getString(R.string.accept_succ));
				break;
			case 3:
				btn_lay.setVisibility(View.GONE);
				state_txt.setVisibility(View.VISIBLE);
				state_txt.setText(getResources().getString(R.string.refuse_succ));
				break;
			default:
				btn_lay.setVisibility(View.VISIBLE);
				state_txt.setVisibility(View.GONE);
				break;
		}
	}

}
