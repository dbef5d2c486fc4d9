/*
 * Edits one value of a service package and uploads it: a time limit when flag is 1, or a price
 * when flag is 2, for package types 1, 2 or 8. initView reads the extras. For flag 2 it requests
 * the group fee limits, and the handler turns the reply into priceMin and priceMax in whole units
 * and shows that range. onClick validates the typed number against the range, scales prices by 100
 * and calls upServPackage. On result code 1, the handler returns the typed text as "data" with
 * RESULT_OK and finishes.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetGroupFeeResponse;
import com.bellalia.dgroupdoctor.http.bean.ServPackageQuFIdBean;

public class CustomDataActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = CustomDataActivity.class.getSimpleName();
	/**
	 * Both constants are message codes: each request replies to handler with one of them, and
	 * handleMessage switches on them.
	 */
	private final int UP_SERV_PACKAGE = 222;
	private final int GET_GROUP_FEE = 223;
	@Nullable
	@Bind(R.id.title)
	TextView title;
	@Nullable
	@Bind(R.id.price)
	ClearEditText price;
	@Nullable
	@Bind(R.id.tv_rang)
	TextView tv_rang;
	private TextView price_desp;
	@Nullable
	@Bind(R.id.layout_rang)
	LinearLayout layout_rang;
	private TextView preserve;
	/**
	 * 1 means a time limit is edited and 2 means a price is edited; a missing extra gives 0.
	 */
	private int flag = 0;
	private int packtype;
	/**
	 * priceMax and priceMin are in whole units and stay 0 until a fee reply sets them. A priceMax
	 * of 0 turns off the range check in onClick.
	 */
	private int priceMax;
	private int priceMin;
	private String mGroupId;
	private User user;
	private int num = 0; // 初始显示的数值
	private int mPackId;
	private String dataTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_price);
		// Binding must come before initView, which writes to title and price.
		ButterKnife.bind(this);
		initView();
	}

	protected void initView() {
		price_desp = getViewById(R.id.price_desp);
		preserve = getViewById(R.id.preserve);
		preserve.setOnClickListener(this);

		flag = getIntent().getIntExtra("flag", 0);
		mPackId = getIntent().getIntExtra("packId", 0);
		num = getIntent().getIntExtra("num", 0);
		packtype = getIntent().getIntExtra("packtype", 0);
		dataTitle = getIntent().getStringExtra("title");
		title.setText(dataTitle);

		if (flag == 1) {
			price.setHint("请输入您设定的时间");
		}

		// For type 8, num arrives in hundredths, so 25000 shows as "250"; other types show num
		// unchanged. setSelection puts the cursor after the text.
		if (packtype == 8) {
			price.setText(num / 100 + "");
			price.setSelection(price.getText().length());
			price_desp.setText("您的远程会诊服务单次定价范围为:");
		} else {
			price.setText(num + "");
			price.setSelection(price.getText().length());
		}

		if (flag == 2) {
			if (mDialog != null) {
				mDialog.show();
			}
			// The progress dialog shown above is dismissed when the reply reaches handler as
			// GET_GROUP_FEE.
			HttpCommClient.getInstance().getGroupFee(context, handler,
					GET_GROUP_FEE, "");
		}
	}

	@Nullable
	@OnClick(R.id.back_btn)
	void onBackBtnClicked()
	{
		finish();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_GROUP_FEE: // 获取团队费用
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 == 1 marks success. Otherwise obj is shown as a toast via String.valueOf,
				// so a null obj shows "null".
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetGroupFeeResponse res = (GetGroupFeeResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null) {
							if (packtype == 1) {
								// Limits arrive in hundredths and are truncated, so 9999 becomes
								// 99. A packtype other than 1, 2 or 8 leaves both at 0.
								priceMax = res.getData().getTextMax() / 100;
								priceMin = res.getData().getTextMin() / 100;
							} else if (packtype == 2) {
								priceMax = res.getData().getPhoneMax() / 100;
								priceMin = res.getData().getPhoneMin() / 100;
							} else if (packtype == 8) {
								priceMax = res.getData().getConsultationMax() / 100;
								priceMin = res.getData().getConsultationMin() / 100;
							}

							// With min 10 and max 500, the range reads "10元-500元". Without a
							// positive max, the range row is hidden.
							if (flag == 2 && priceMax > 0) {
								layout_rang.setVisibility(View.VISIBLE);
								String packtypeStr = "";
								if (1 == packtype) {
									packtypeStr = "图文咨询";
								} else if (2 == packtype) {
									packtypeStr = "电话咨询";
								} else if (8 == packtype) {
									packtypeStr = "远程会诊";
								}
								price_desp.setText("您的" + packtypeStr + "服务单次定价范围为：");
								tv_rang.setText(priceMin + "元-" + priceMax + "元");
							} else {
								layout_rang.setVisibility(View.GONE);
							}

						}
					}
				} else {
					UIHelper.ToastMessage(CustomDataActivity.this,
							String.valueOf(msg.obj));
				}
				break;
			case UP_SERV_PACKAGE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						ServPackageQuFIdBean res = (ServPackageQuFIdBean) msg.obj;
						// Any other result code leaves the screen open, with the dialog already
						// dismissed and no message.
						if (res.getResultCode() == 1) {
							Intent mIntent = new Intent();
							// The returned text is the whole-unit value that onClick wrote back
							// into price, not the hundredths that were uploaded.
							mIntent.putExtra("data", price.getText().toString()
									.trim());
							setResult(RESULT_OK, mIntent);
							finish();
						}
					}
				} else {
					UIHelper.ToastMessage(CustomDataActivity.this,
							String.valueOf(msg.obj));
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.preserve: // 保存
			String input = price.getText().toString().trim();
			// Integer.parseInt strips leading zeros, so "007" becomes "7". Non-digit input and
			// values past the int range are rejected here.
			String data;
			try {
				data = TextUtils.isEmpty(input) ? "" : Integer.parseInt(input) + "";
			} catch (NumberFormatException e) {
				Toast.makeText(context, "请输入有效的数字", Toast.LENGTH_LONG).show();
				return;
			}
			price.setText(data);
			if (TextUtils.isEmpty(data)) {
				Toast.makeText(context, "请输入内容", Toast.LENGTH_LONG).show();
			} else {
				// With min 10 and max 500, "600" and "5" are rejected and "10" passes. When
				// priceMax is 0, as for flag 1 where no fees are fetched, any number passes.
				if (priceMax > 0
						&& (Integer.parseInt(data) > priceMax || Integer
								.parseInt(data) < priceMin)) {
					Toast.makeText(context, "您设置的套餐价格不在集团定价范围内，请重新设置",
							Toast.LENGTH_LONG).show();
				} else {
					// Only type 2 rejects 0 here; other types accept 0 if it passes the range
					// check.
					if (2 == packtype) {
						if (Integer.parseInt(data) == 0) {
							ToastUtil.showToast(context, "价格至少为1元");
							return;
						}
					}
					// Depending on packtype and flag, at most one of these is filled; the other is
					// sent as an empty string.
					String timeLimit = "";
					String priceStr = "";

					if (packtype == 1) {
						if (flag == 1) { // 图文消费时间
							timeLimit = data;
						} else if (flag == 2) { // 图文消费金额
							// Whole units are scaled by 100 for upload, so "50" becomes "5000".
							// The product is computed as a long, so large input does not overflow.
							priceStr = (Integer.parseInt(data) * 100L) + "";
						}
					} else if (packtype == 2) {
						if (flag == 2) { // 电话消费价格
							priceStr = (Integer.parseInt(data) * 100L) + "";
						}
					} else if (packtype == 8) { // 远程会诊
						if (flag == 2) { // 会诊消费价格
							priceStr = (Integer.parseInt(data) * 100L) + "";
						}
					}
					if (mDialog != null) {
						mDialog.show();
					}
					// mPackId comes from the "packId" extra and is 0 when that extra is absent.
					HttpCommClient.getInstance().upServPackage(context,
							handler, UP_SERV_PACKAGE, mPackId + "", priceStr,
							"", timeLimit, "", "");
				}
			}
			break;
		}
	}
}
