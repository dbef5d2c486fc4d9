/*
 * Shows a care plan template's detail and lets the user add it as a package through tv_submit.
 * onCreate reads templateId, status and from from the intent, sets up the views and sends the
 * detail query. The reply fills the title, name, price, description and plan item list. Pressing
 * tv_submit sends packCareAdd for the same templateId with the user's company id. Both replies
 * share mHandler and are told apart by msg.what, and a successful add ends the activity with
 * result code PACKCAREADD.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PlanEditAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailData;
import com.bellalia.dgroupdoctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;

/**
 * 计划详情
 * 
 */
public class PlanDetailActivity extends BaseActivity implements View.OnClickListener {
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	/**
	 * Public so the calling screen can compare it with the result code set on a successful add.
	 */
	public static final int PACKCAREADD = 26;
	private String from;
	private String status;
	/**
	 * Holds the last loaded template; it is set only in the success branch of the detail reply.
	 */
	private CareTemplateDetailData data;
	private String templateId;
	private TextView tv_title;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_desc;
	private TextView tv_help;
	private TextView tv_submit;
	private PlanEditAdapter adapter;
	private NoScrollerListView refreshlistview;
	private ScrollView scrollview;
	private LinearLayout layout_doctor;
	private LinearLayout layout_line;
	private TextView tv_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_detail_layout);
		templateId = getIntent().getStringExtra("templateId");
		status = getIntent().getStringExtra("status");
		from = getIntent().getStringExtra("from");
		scrollview = getViewById(R.id.scrollview);
		tv_title = getViewById(R.id.tv_title);
		tv_title.setFocusable(true);
		tv_title.setFocusableInTouchMode(true);
		tv_title.requestFocus();
		tv_name = getViewById(R.id.tv_name);
		tv_price = getViewById(R.id.tv_price);
		tv_desc = getViewById(R.id.tv_desc);
		tv_help = getViewById(R.id.tv_help);
		tv_help.setVisibility(View.GONE);
		tv_submit = getViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_submit.setVisibility(View.VISIBLE);
		layout_doctor=getViewById(R.id.layout_doctor);
		layout_doctor.setVisibility(View.GONE);
		layout_line=getViewById(R.id.layout_line);
		layout_line.setVisibility(View.GONE);
		tv_time=getViewById(R.id.tv_time);
		tv_time.setVisibility(View.GONE);
		adapter = new PlanEditAdapter(context, this);
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		// Only status "0" keeps the submit button; any other value, or a missing extra, hides it,
		// overriding the VISIBLE set above.
		if ("0".equals(status)) {
			tv_submit.setVisibility(View.VISIBLE);
		} else {
			tv_submit.setVisibility(View.GONE);
		}
		// Scrolls to the top at start; the handler repeats this after filling the list so the
		// screen opens at its top once the content grows.
		scrollview.smoothScrollTo(0, 0);
		queryCareTemplateDetail();
	}

	private void queryCareTemplateDetail() {
		if (mDialog != null) {
			mDialog.show();
		}
			// The progress dialog shown here is dismissed by the QUERYCARETEMPLATEDETAIL branch
			// whatever the outcome.
			HttpCommClient.getInstance().queryCareTemplateDetail(context, mHandler, QUERYCARETEMPLATEDETAIL, templateId);
		
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QUERYCARETEMPLATEDETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (null != msg.obj) {
						CareTemplateDetailResponse res = (CareTemplateDetailResponse) msg.obj;
						if (res.isSuccess()) {
							data = res.getData();
							// The same care name fills both the title bar and the name label.
							tv_title.setText(data.getCareName());
							tv_name.setText(data.getCareName());
							// The price is in hundredths and shown with two decimal places:
							// 12345 is shown as ￥123.45. getPrice() must not be null.
							tv_price.setText("￥" + java.math.BigDecimal.valueOf(data.getPrice().longValue(), 2).toPlainString());
							tv_desc.setText(data.getCareDesc());
							// The list rows are built from the whole template object by
							// CommonUitls.getGhnrList.
							adapter.setDataSet(CommonUitls.getGhnrList(data));
							adapter.notifyDataSetChanged();
						}

					} else {
						// Reached when arg1 is 1 but obj is null, so this toast shows the text
						// "null".
						UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
					}
				} else {
					UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
				}
				// Runs on failure too, after the list may have changed height.
				scrollview.smoothScrollTo(0, 0);
				break;
			case PACKCAREADD:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (null != msg.obj) {
						BaseResponse res = (BaseResponse) msg.obj;
						if (res.isSuccess()) {
							// The result code itself is PACKCAREADD (26), and no data intent is
							// sent. A reply that is not a success leaves the activity open without
							// a message.
							setResult(PACKCAREADD);
							finish();
						}

					} else {
						UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
					}
				} else {
					UIHelper.ToastMessage(PlanDetailActivity.this, String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			if (mDialog != null) {
				mDialog.show();
			}
			// The current user is found by the id in UserSp and must exist, because its company id
			// goes into the request.
			User user=UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
			// The reply arrives in mHandler under PACKCAREADD, which dismisses the dialog opened
			// above.
			HttpCommClient.getInstance().packCareAdd(context, mHandler, PACKCAREADD, templateId, "3",user.getCompanyId());
			break;
		default:
			break;
		}
	}

	public void onLeftClick(View view) {
		finish();
	}
}
