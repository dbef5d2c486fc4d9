/*
 * Shows a static directions screen for one doctor group. It keeps the group id from the intent
 * and, when join is tapped, opens SendJoinDoctorGroupMsgActivity with that id; the back button
 * closes the screen.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;

public class DoctorGroupDirectionsActivity extends BaseActivity{

	@Nullable
	@Bind(R.id.join)
	TextView join;
	@Nullable
	@Bind(R.id.btn_back)
	TextView btn_back;
	private String mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_group_directions);
		ButterKnife.bind(this);
		getData();
	}

	private void getData(){
		// getStringExtra returns null when the extra is absent, and that null is then forwarded
		// unchanged on join.
		mGroupId = getIntent().getStringExtra("GroupId");
	}

	@Nullable
	@OnClick(R.id.btn_back)
	void OnBackBtnClicked(View view){
		finish();
	}

	@Nullable
	@OnClick(R.id.join)
	void OnClickJoin(){
		// Started with startActivity, so this screen gets no result back and its join button does
		// not change after the user applies.
		Intent intent = new Intent(this, SendJoinDoctorGroupMsgActivity.class);
		intent.putExtra("GroupId",mGroupId);
		startActivity(intent);
	}
}
