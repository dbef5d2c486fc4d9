/*
 * Shows and changes one two-valued check-in setting: state 0 displays the send_service_yes text
 * and state 1 the send_service_no text. initData loads both strings and then asks
 * PatientCheckInHelper for the current state. The getCheckInSetting and modifyCheckInSetting
 * callbacks store the state in curState and update the text. Tapping the row opens an action sheet
 * whose button index is sent as the new state.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.activity.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.utils.PatientCheckInListener;
import com.bellalia.dgroupdoctor.utils.helper.PatientCheckInHelper;

public class PatientCheckInSettingActivity extends BaseActivity implements View.OnClickListener,PatientCheckInListener.CheckInSetting {
	
	private RelativeLayout setting_lay;
	private TextView send_service_txt;

	private PatientCheckInHelper helper;
	private int curState;
	private String send_yes = "";
	private String send_no = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_setting);
		// Applies the action sheet style to the activity theme, which the ActionSheet built in
		// openDialog takes its look from.
		setTheme(R.style.ActionSheetStyleiOS7);
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(helper != null){
			helper.onDestory();
		}
	}

	@Override
	public void getCheckInSetting(int state) {
		dismissDialog();
		// curState records the value on the server, so openDialog can skip a choice that matches
		// it.
		curState = state;
		modifySettingValue(state);
	}

	@Override
	public void modifyCheckInSetting(boolean flag, int state) {
		dismissDialog();
		// curState changes only on success, so after a failed change the old value stays both
		// displayed and stored.
		if(flag){
			curState = state;
			modifySettingValue(state);
		} else {
			ToastUtil.showToast(this, getResources().getString(R.string.setting_failed));
		}
	}

	@Override
	public void onFailed(String e) {
		dismissDialog();
		ToastUtil.showToast(this, e);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.setting_lay:
				openDialog();
				break;
			default:
				break;
		}
	}
	private void initView() {
		setTitle(R.string.checkin_setting);
		setting_lay = (RelativeLayout) getViewById(R.id.setting_lay);
		setting_lay.setOnClickListener(this);
		send_service_txt = (TextView) getViewById(R.id.send_service_txt);
	}

	private void initData() {
		// The strings are loaded before the request, so modifySettingValue already has them when
		// the reply arrives.
		send_yes = getResources().getString(R.string.send_service_yes);
		send_no = getResources().getString(R.string.send_service_no);
		helper = PatientCheckInHelper.getHelper(this, this);
		showDialog();
		helper.getCheckInSetting();
	}
	private void openDialog(){
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle(getResources().getString(R.string.cancel))
				.setOtherButtonTitles(send_yes, send_no)
				.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

					}

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// Index 0 is send_yes and index 1 is send_no, the same codes as the
						// states. Example: with curState 0, tapping send_no sends
						// modifyCheckInSetting(1), while tapping send_yes sends nothing.
						if(curState != index){
							showDialog();
							helper.modifyCheckInSetting(index);
						}
					}
				}).show();
	}
	
	private void showDialog() {
		if (mDialog != null)
			mDialog.show();
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	private void modifySettingValue(int state){
		// Any state other than 0 or 1 sets an empty text.
		String str = "";
		if(state == 0){
			str = send_yes;
		}
		if(state == 1){
			str = send_no;
		}
		send_service_txt.setText(str);
	}
}
