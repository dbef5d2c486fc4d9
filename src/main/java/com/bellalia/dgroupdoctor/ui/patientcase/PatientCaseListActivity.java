/*
 * Lists a patient's case records passed in through the intent and, when opened from
 * SelectPatientActivity, lets the doctor pick one to start a consultation. initView reads the
 * caller name, the serialized case list and the patient details, then builds PatientCaseAdapter
 * with the derived mode and loads the list into it. The next button reads the selection back from
 * the adapter.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientCaseAdapter;
import com.bellalia.dgroupdoctor.http.bean.PatientCaseListResponse;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultPackListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PatientCaseListActivity extends BaseActivity implements View.OnClickListener{
	private Button back_btn;
	private TextView title;
	private TextView tv_next;
	private PullToRefreshListView patient_case_list;
	private PatientCaseListResponse mResponse;
	private PatientCaseAdapter mAdapter;
	public String mFrom;
	public String mPatientId;
	public int mType;
	private String mDoctorId;
	private String mPatientName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_case_list);
		initView();
	}
	
	private void initView(){
		back_btn = getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		title = getViewById(R.id.title);
		patient_case_list = getViewById(R.id.patient_case_list);
		// Pull-to-refresh is off; the list holds only the data passed in the intent.
		patient_case_list.setMode(PullToRefreshBase.Mode.DISABLED);
		tv_next = getViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		
		mFrom = getIntent().getStringExtra("from");
		// Coming from SelectPatientActivity gives mode 1 with the next button shown; any other
		// caller, including none, gives mode 2 and hides the button.
		if("SelectPatientActivity".equals(mFrom)){
			mType = 1;
		}else{
			mType = 2;
			tv_next.setVisibility(View.GONE);
		}

		mResponse = (PatientCaseListResponse) getIntent().getSerializableExtra("dataList");
		mDoctorId = getIntent().getStringExtra("doctorId");
		mPatientId = getIntent().getStringExtra("patientId");
		mPatientName = getIntent().getStringExtra("patientName");
		title.setText(mPatientName+"的病历");
		mAdapter = new PatientCaseAdapter(this,mType,mPatientId);
		patient_case_list.setAdapter(mAdapter);
		// The "dataList" extra has to be present, since its data is read without a null check.
		mAdapter.addData(mResponse.getData());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_next:
			// An empty id from the adapter means no case was picked and only a toast is shown;
			// otherwise ConsultPackListActivity opens with that id and type 1.
			if(!TextUtils.isEmpty(mAdapter.getIllCaseInfoId())){
				Intent intent = new Intent(this,ConsultPackListActivity.class);
				intent.putExtra("illCaseInfoId", mAdapter.getIllCaseInfoId());
				intent.putExtra("type", 1);
				startActivity(intent);
			}else{
				UIHelper.ToastMessage(this, "请选择一个病情发起会诊");
			}
		}
	}
}
