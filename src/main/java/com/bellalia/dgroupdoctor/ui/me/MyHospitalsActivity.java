/*
 * Shows the signed-in user's hospital. onCreate reads the stored hospital status, defaulting to
 * "0", and builds the view. initView shows the progress dialog and requests the hospital for the
 * stored user id. The GETMYHOSPITAL branch of mHandler fills in the hospital name, department and
 * title, keeps the hospital id, and switches between the hospital and empty layouts. The invite
 * link is shown only when member invites are allowed. Tapping it opens InvitationActivity with the
 * hospital id as groupId and the displayed name as groupName.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetHospitalResponse;
import com.bellalia.dgroupdoctor.ui.circle.InvitationActivity;

public class MyHospitalsActivity extends BaseActivity implements View.OnClickListener
{
	private Button back_btn;
	private TextView invAddHospital, title, hospital, department, jobTitle;
	/**
	 * hospitalId is set only by a successful reply with data. An invite tap before that passes
	 * null as groupId.
	 */
	private String hospitalId, hospitalStatus;
	private LinearLayout hospitalLayout;
	private RelativeLayout emptyLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhospitals);
		hospitalStatus = UserSp.getInstance().getHospitalStatus("0");
		initView();
	}

	private void initView()
	{
		title = getViewById(R.id.title);
		title.setText("我的医院");
		back_btn = getViewById(R.id.back_btn);
		hospitalLayout = getViewById(R.id.hospital_layout);
		emptyLayout = getViewById(R.id.empty_layout);
		invAddHospital = getViewById(R.id.inv_add_hospital);
		hospital = getViewById(R.id.hospital);
		department = getViewById(R.id.department);
		jobTitle = getViewById(R.id.job_title);
		back_btn.setOnClickListener(this);
		invAddHospital.setOnClickListener(this);
		if (null != mDialog)
		{
			mDialog.show();
		}
		HttpCommClient.getInstance().getMyHospital(context, mHandler, GETMYHOSPITAL, UserSp.getInstance().getUserId(""));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_btn:
			finish();
			break;
		case R.id.inv_add_hospital:
			Intent intent = new Intent(this, InvitationActivity.class);
			intent.putExtra("groupId", hospitalId);
			// The name comes from the hospital TextView, so it is the text last set by the reply,
			// or the layout's text if no reply has filled it.
			intent.putExtra("groupName", hospital.getText().toString());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case GETMYHOSPITAL:
				if (null != mDialog && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				if (msg.arg1 == 1)
				{
					if (msg.obj != null)
					{
						GetHospitalResponse res = (GetHospitalResponse) msg.obj;
						if (res.isSuccess())
						{
							// Null data counts as no hospital, so the empty layout is shown
							// instead of the details.
							if (null != res.getData())
							{
								hospitalId = res.getData().getGroupHospitalId();
								hospital.setText(res.getData().getHospitalName());
								department.setText(res.getData().getDepartmentName());
								jobTitle.setText(res.getData().getTitle());
								hospitalLayout.setVisibility(View.VISIBLE);
								emptyLayout.setVisibility(View.GONE);
								if (res.getData().isMemberInvite())
								{
									invAddHospital.setVisibility(View.VISIBLE);
								}else{
									invAddHospital.setVisibility(View.GONE);
								}
							}else{
								hospitalLayout.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				} else
				{
					UIHelper.ToastMessage(MyHospitalsActivity.this, String.valueOf(msg.obj));
				}
				// Whenever the hospital layout ends up GONE, the empty layout is made visible.
				// This holds after error replies and unsuccessful responses too, which otherwise
				// change neither layout.
				if(hospitalLayout.getVisibility() == View.GONE){
					emptyLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * This is the only message code this handler handles. Any other code falls through to default
	 * and is ignored.
	 */
	private final int GETMYHOSPITAL = 111;

}
