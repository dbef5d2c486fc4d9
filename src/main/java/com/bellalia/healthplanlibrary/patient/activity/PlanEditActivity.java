/*
 * Shows one health-care service pack and lets a patient go on to buy it. Loading runs as a chain:
 * initData requests the plan detail. Its success handler fills the header and the first care
 * items, then requests the pack. The pack handler updates doctorId and mPrice, then requests the
 * order schedule, which decides whether the buy bar replaces the submit button. Pulling up at the
 * list end appends further care-item pages to the same adapter, and mPrice, in cents, is what the
 * patient-choice and buy screens receive.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.PlanEditAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataDiseaseTypes;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataNew;
import com.bellalia.healthplanlibrary.patient.http.bean.CreateOrderResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DoctoreRatios;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderScheduleResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetPackResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.utils.CustomOnClickListener;
import com.bellalia.imsdk.net.GroupPolling;
import com.bellalia.mediecinelibraryrealize.activity.AdviceCareActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class PlanEditActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView refreshlistview;

	/**
	 * Request codes route each call through doInBackground, onSuccess and onFailure, so each value
	 * must stay distinct from the others.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;// 方案详情
	private final int FINDCAREPLANPAGE = 2344;// 方案详情下的关怀项

	private final int FINDORDERSCHEDULE = 23;// 查询订单进度
	private final int GETPACK = 56;// 创建订单的金额
	private final int CREATEORDER = 1102;// 创建订单
	private PlanEditAdapter adapter;

	/**
	 * packId and doctorId come from the launching intent, and doctorId is later replaced by the
	 * pack response; templateId is set from the plan detail and sent to the medication-care
	 * screen.
	 */
	private String packId, templateId, doctorId;// 方案id，模板id，医生id

	private TextView tv_title, tv_submit;// 标题，完成
	private ImageView img_head1, img_head2, img_head3;
	private TextView tv_name, tv_price, tv_desc, tv_disease, tv_remain_chance, tv_doctornum, tv_countcare;

	private LinearLayout layout_doctor, buy_layout;
	private Button btn_continue, btn_queryOrder;
	private View layout_header;
	/**
	 * Next care-item page to fetch; it advances after every successful page response and is never
	 * reset.
	 */
	private int curPage = 1;// 当前页码
	/**
	 * Comma-joined user ids of the plan's doctors, with a trailing comma, e.g. "7,9,", rebuilt on
	 * each detail response.
	 */
	private StringBuilder docIds;
	private List<DoctoreRatios> doctoreRatios;

	public static final String ZAIXIAN_MENZHEN_NAME = "在线门诊";
	public static final String JIANKANG_GUANHUAI_NAME = "健康关怀";
	public static final String JIANKANG_GUANHUAI = "health";

	/**
	 * Nullable so goToChoicePatient can tell whether any response has set a price yet.
	 */
	private Long mPrice;
	private String mDoctorName;
	/**
	 * Paging id for care items, taken from the same template id as templateId.
	 */
	private String carePlanId;
	TextView tv_countcarenot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_health_plan_edit_layout);
		// The extra keys must match the caller exactly; note the lower-case "doctorid" here versus
		// "doctorId" when sending.
		packId = getIntent().getStringExtra("packId");
		doctorId = getIntent().getStringExtra("doctorid");
		mDoctorName = getIntent().getStringExtra("doctorName");
		initView();
		initData();
	}

	private void initData() {
		tv_title.setFocusable(true);
		tv_submit.setOnClickListener(new CustomOnClickListener() {
			@Override
			public void onClick2(View v) {
				goToChoicePatient();
			}
		});
		btn_queryOrder.setOnClickListener(this);
		btn_continue.setOnClickListener(this);
		buy_layout.setVisibility(View.GONE);

		// Looked up here rather than in initView, so it stays null until initData runs.
		tv_countcare = (TextView) findViewById(R.id.tv_countcare);
		layout_doctor.setOnClickListener(this);
		adapter = new PlanEditAdapter(context, this);
		refreshlistview.setAdapter(adapter);
		refreshlistview.setFocusable(false);
		// Only pull-up loads more items; the pull-down callback does nothing.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshlistview.setOnRefreshListener(onRefreshListener2);
		if (mDialog != null) {
			mDialog.show();
		}
		// Starts the load chain; the dialog shown just above is dismissed by the detail handler
		// before it requests the pack.
		request(QUERYCARETEMPLATEDETAIL);

	}

	private void initView() {
		// Inflated without a parent and attached as the list header at the end of initView, which
		// is why the header fields are read from layout_header.
		layout_header = LayoutInflater.from(this).inflate(R.layout.patient_health_plan_edit_head_layout, null);
		refreshlistview = (PullToRefreshListView) getViewById(R.id.refreshlistview);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_submit = (TextView) getViewById(R.id.tv_submit);
		buy_layout = (LinearLayout) getViewById(R.id.buy_layout);
		btn_continue = (Button) getViewById(R.id.btn_continue);
		btn_queryOrder = (Button) getViewById(R.id.btn_queryOrder);
		layout_header.findViewById(R.id.layout_doctorcare).setOnClickListener(this);
		tv_remain_chance = (TextView) getViewById(layout_header, R.id.tv_remain_chance);
		tv_doctornum = (TextView) getViewById(layout_header, R.id.tv_doctornum);
		layout_doctor = (LinearLayout) getViewById(layout_header, R.id.layout_doctor);
		img_head1 = (ImageView) getViewById(layout_header, R.id.img_head1);
		img_head2 = (ImageView) getViewById(layout_header, R.id.img_head2);
		img_head3 = (ImageView) getViewById(layout_header, R.id.img_head3);
		tv_countcarenot = (TextView) layout_header.findViewById(R.id.tv_countcarenot);
		tv_submit.setVisibility(View.VISIBLE);
		tv_name = (TextView) getViewById(layout_header, R.id.tv_name);
		tv_price = (TextView) getViewById(layout_header, R.id.tv_price);
		tv_desc = (TextView) getViewById(layout_header, R.id.tv_desc);
		tv_disease = (TextView) getViewById(layout_header, R.id.tv_disease);

		// Added before initData sets the adapter; older ListView versions reject headers added
		// after setAdapter.
		refreshlistview.getRefreshableView().addHeaderView(layout_header);
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		// Maps each request code to its PatientAction call; codes not listed fall through to the
		// base class.
		Object result = null;
		PatientAction action = new PatientAction(context);
		switch (requsetCode) {
		case FINDORDERSCHEDULE:
			result = action.findOrderSchedule(doctorId);
			break;
		case GETPACK:
			result = action.getPack(packId);
			break;
		case CREATEORDER:
			// The order is built from the activity's doctorId and packId fields, with patient id
			// and phone taken from JumpHelper.method; the remaining arguments are fixed.
			result = action.unifiedOrder(doctorId, packId, "", JumpHelper.method.getPatientId(), "", JumpHelper.method.getTelephone(), "4", "false", "");
			break;
		case QUERYCARETEMPLATEDETAIL:
			result = action.findCarePlanByPack(packId);
			break;
		case FINDCAREPLANPAGE:
			result = action.findCarePlanPageNew(carePlanId, curPage);
			break;

		default:
			result = super.doInBackground(requsetCode);
			break;
		}
		return result;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case FINDORDERSCHEDULE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				FindOrderScheduleResponse res = (FindOrderScheduleResponse) result;
				// The buy bar is shown only when the schedule list is non-empty; otherwise the
				// server message is toasted and the submit button stays visible. A null result
				// changes nothing.
				if (res.isSuccess() && res.getData() != null && res.getData().size() > 0) {
					buy_layout.setVisibility(View.VISIBLE);
					tv_submit.setVisibility(View.GONE);
				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			break;
		case GETPACK:
			if (result != null) {
				GetPackResponse res = (GetPackResponse) result;
				if (res.isSuccess() && res.getData() != null) {
					doctorId = res.getData().getDoctorId();
					// The price is kept in cents. This overwrites the value set by the plan detail,
					// and doctorId is replaced so the schedule check uses the pack's doctor.
					mPrice = Long.parseLong(res.getData().getPrice());

				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Runs even when the pack result is null or unsuccessful, so the schedule check still
			// happens, then with the doctorId from the intent.
			request(FINDORDERSCHEDULE);

			break;

		case CREATEORDER:
			if (result != null) {
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				CreateOrderResponse res = (CreateOrderResponse) result;
				// Polling starts whether or not the order succeeded.
				GroupPolling.getInstance().startTask();
				if (res.isSuccess()) {
					Intent intent = new Intent();
					intent.setAction("com.bellalia.dgrouppatient.ui.me.BuyActivity");
					intent.putExtra("name", mDoctorName);
					// The buy screen gets the price in cents, with service type 4.
					intent.putExtra("price", mPrice.longValue());
					intent.putExtra("serviceName", 4);
					// orderId and gid come from the order response and let the buy screen pay for
					// this order.
					intent.putExtra("orderId", res.getData().getOrderId());
					intent.putExtra("gid", res.getData().getGid());
					startActivity(intent);
				} else {
					ToastUtil.showToast(this, res.getResultMsg());
				}
			}
			break;
		case FINDCAREPLANPAGE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshlistview.onRefreshComplete();
			if (result != null) {
				FindCarePlanPageResponse res = (FindCarePlanPageResponse) result;
				if (res.isSuccess()) {
					// A page shorter than 50 items, or none, is taken as the last and pulling is
					// disabled: 50 items keeps it on, 12 turns it off. curPage still advances and
					// the list is still passed to addData.
					if (res.getData() == null || res.getData().size() < 50) {
						refreshlistview.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					curPage++;
					adapter.addData(res.getData());
					adapter.notifyDataSetChanged();
				} else {
					UIHelper.ToastMessage(context, res.getResultMsg());
				}
			}
			break;
		case QUERYCARETEMPLATEDETAIL:
			if (result != null) {
				QueryCarePlanByOrderNewResponse res = (QueryCarePlanByOrderNewResponse) result;
				if (res.isSuccess()) {
					CareTemplateDetailDataNew data = res.getData();
					// carePlanId and templateId (set below) both come from getTemplateId.
					carePlanId = data.getTemplateId();
					tv_title.setText(data.getCareName());
					tv_name.setText(data.getCareName());
					// As in GETPACK, the price is stored in cents and shown in yuan.
					mPrice = Long.valueOf(data.getPrice());
					// Whole yuan print without decimals, e.g. 9900 gives "￥99"; otherwise two
					// decimals, e.g. 9950 gives BigDecimal 99.50 and "￥99.50".
					tv_price.setText("￥" + (mPrice % 100 == 0 ? String.valueOf(mPrice / 100) : BigDecimal.valueOf(mPrice, 2).toPlainString()));
					tv_desc.setText(data.getCareDesc());
					if (data.getDiseaseTypes() != null && data.getDiseaseTypes().size() > 0) {
						String disease = "所属病种：";
						// Each name is followed by a comma, e.g. "所属病种：A,B,", and the substring
						// cuts at the last comma to give "所属病种：A,B".
						for (int i = 0; i < data.getDiseaseTypes().size(); i++) {
							disease += ((CareTemplateDetailDataDiseaseTypes) data.getDiseaseTypes().get(i)).getName() + ",";
						}
						tv_disease.setText(disease.substring(0, disease.lastIndexOf(",")));
						tv_disease.setVisibility(View.VISIBLE);
					} else {
						tv_disease.setVisibility(View.GONE);
					}
					// Medication care counts as absent when the count is empty, is "0" after
					// trimming, or there is no recipe id; the row is then disabled and greyed with
					// "未生成" shown, so it cannot open the care screen.
					if (TextUtils.isEmpty(data.getCount()) || data.getCount().trim().equals("0")|| TextUtils.isEmpty(data.getRecipeId())) {
						getViewById(R.id.ivnot).setVisibility(View.GONE);
						getViewById(R.id.layout_doctorcare).setEnabled(false);
						tv_countcare.setText("用药关怀 (" + data.getCount() + ")");
						tv_countcarenot.setVisibility(View.VISIBLE);
						tv_countcarenot.setText("未生成");
						tv_countcare.setTextColor(getResources().getColor(R.color.gray_aaaaaa));
					} else {
							tv_countcare.setText("用药关怀 (" + data.getCount() + ")");
							getViewById(R.id.layout_doctorcare).setEnabled(true);
							getViewById(R.id.ivnot).setVisibility(View.VISIBLE);
							tv_countcare.setTextColor(getResources().getColor(R.color.gray_333333));
							tv_countcarenot.setVisibility(View.GONE);
							tv_countcarenot.setText(data.getMedicalName());
					}
					
					
					// Help times are formatted into a string resource that is rendered as HTML.
					tv_remain_chance.setText(Html.fromHtml(getString(R.string.plan_help_format, data.getHelpTimes())));

					// The adapter is cleared and refilled, so the detail response supplies the
					// first care items that later pages append to.
					adapter.removeAll();
					adapter.addData(data.getCareItemList());
					adapter.notifyDataSetChanged();

					templateId = data.getTemplateId();
					docIds = new StringBuilder();
					doctoreRatios = data.getDoctoreRatios();
					if (doctoreRatios != null && doctoreRatios.size() > 0) {
						// The first doctor with group type 1 names the expert group, while the
						// count is the whole list, e.g. "X专家组 (4)" for four doctors.
						for (DoctoreRatios b : doctoreRatios) {
							if (b.getGroupType() == 1) {
								tv_doctornum.setText(b.getDoctoreName() + "专家组 (" + doctoreRatios.size() + ")");
								break;
							}
						}
						// Avatars fill from the right: one doctor uses img_head3, two use
						// img_head2 and img_head3, and three or more fill all three views with the
						// first three doctors.
						if (data.getDoctoreRatios().size() == 1) {
							ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
						}
						if (data.getDoctoreRatios().size() == 2) {
							ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head2, CommonUitls.getPlanOptions());
							ImageLoader.getInstance().displayImage(doctoreRatios.get(1).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
						}

						if (data.getDoctoreRatios().size() >= 3) {
							ImageLoader.getInstance().displayImage(doctoreRatios.get(0).getDoctorePic(), img_head1, CommonUitls.getPlanOptions());
							ImageLoader.getInstance().displayImage(doctoreRatios.get(1).getDoctorePic(), img_head2, CommonUitls.getPlanOptions());
							ImageLoader.getInstance().displayImage(doctoreRatios.get(2).getDoctorePic(), img_head3, CommonUitls.getPlanOptions());
						}
						for (DoctoreRatios b : doctoreRatios) {
							docIds.append(b.getUserId()).append(",");
						}
					}
				} else {
					UIHelper.ToastMessage(this, res.getResultMsg());
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// The pack request follows whether or not the detail succeeded; a failed detail call
			// goes to onFailure instead and stops the chain there.
			request(GETPACK);

			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// Base failure handling runs first; only these three codes dismiss the dialog here, and
		// the page case also ends the pull animation.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case FINDCAREPLANPAGE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshlistview.onRefreshComplete();
			break;
		case FINDORDERSCHEDULE:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case QUERYCARETEMPLATEDETAIL:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The dialog shown here is dismissed by both the success and failure handlers for
			// FINDCAREPLANPAGE.
			if (mDialog != null)
				mDialog.show();
			request(FINDCAREPLANPAGE);
		}

	};

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// tv_submit is handled by its own CustomOnClickListener
		int id = v.getId();
		if (id == R.id.layout_doctor) {
			// Opens the doctor list only when the intent supplied a pack id.
			if (!TextUtils.isEmpty(packId)) {
				Intent intent = new Intent(this, HealthDoctorActivity.class);
				intent.putExtra("packId", packId);
				startActivity(intent);
			}
		} else if (id == R.id.btn_queryOrder) {
			Intent orderIntent = new Intent();
			// CLEAR_TOP returns to an existing main activity and closes those above it; "from"
			// tells it which screen sent the user.
			orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			orderIntent.putExtra("from", PlanEditActivity.class.getSimpleName());
			orderIntent.setAction("com.bellalia.dgrouppatient.ui.MainActivity");
			startActivity(orderIntent);
		} else if (id == R.id.btn_continue) {
			goToChoicePatient();
		} else if (id == R.id.layout_doctorcare) {
			// Passes templateId under the "carePlanId" key; this row is disabled when the plan has
			// no medication care.
			Intent intentCareInfo = new Intent(this, AdviceCareActivity.class);
			intentCareInfo.putExtra("carePlanId", templateId);
			startActivity(intentCareInfo);
		}

	}

	private void goToChoicePatient() {
	    // A user who is not logged in is sent to the login screen with request code 8801, and
	    // nothing else happens on this tap.
	    if (!JumpHelper.method.isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("from", "CommunityLib");
            JumpHelper.jump(this, intent, "LoginActivity", 8801);
        } else {
            // Without a price the tap does nothing; no message is shown.
            if (mPrice == null) {
                return;
            }
            // 选择就诊人
            Intent intent = new Intent();
            intent.setAction("com.bellalia.ui.me.ChoicePatientForCreateOrderActivity");
            intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName());
            intent.putExtra("name", mDoctorName);
            // Nothing is sent until a price has come from the detail or pack response.
            intent.putExtra("price", mPrice.longValue());
            // serviceName carries the display name and method the service key, both for health
            // care.
            intent.putExtra("serviceName", JIANKANG_GUANHUAI_NAME);
            intent.putExtra("method", JIANKANG_GUANHUAI);
            intent.putExtra("doctorId", doctorId);
            intent.putExtra("packId", packId);
            intent.putExtra("orderorreport", "order");
            startActivity(intent);
        }
	}

	
	/**
	 * 购买服务包
	 */
	public void buyPackService(String packId, long price) {
			// Shows the dialog and starts order creation; the CREATEORDER handler dismisses it and
			// opens the buy screen when the order succeeds.
			mDialog.show();
			request(CREATEORDER);
	}
}
