/*
 * Edits one field of a care pack (price, name or description), chosen by the "from" extra.
 * onCreate shows only the matching input, sets RESULT_CODE and, for price only, loads the group's
 * allowed price range through mHandler. On submit the price is checked, converted to hundredths
 * and handed back with setResult without any request. Name and description are length-checked and
 * sent with packCareUpdate, whose reply returns the new values to the caller and closes the
 * screen. tv_length counts the characters left against limits of 50 for the name and 300 for the
 * description.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetGroupFeeResponse;

public class PlanEditInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title, tv_fanwei, tv_length;
	private Button btn_submit;
	private EditText edit_price, edit_desc, edit_name;

	/**
	 * Mode key from the intent. A value other than "price", "name" or "description" runs none of
	 * the mode setup, leaves RESULT_CODE at 0 and skips validation on submit.
	 */
	private String from;
	private String packId;
	private String groupId;
	private String price;
	private String description;
	private String careName;
	/**
	 * Both bounds stay 0 until the range reply arrives; a valid range is then replaced by its
	 * whole-unit values.
	 */
	private int carePlanMin;
	private int carePlanMax;

	private final int GETGROUPFEE = 23;
	private final int QUERYCARETEMPLATEDETAIL = 2342;

	/**
	 * Result codes returned with setResult, one per mode, so the caller can tell which field
	 * changed.
	 */
	public final static int RESULT_NAME = 124;
	public final static int RESULT_PRICE = 123;
	public final static int RESULT_DESC = 125;
	public final static int RESULT_DRUG = 126;

	private int RESULT_CODE = 0;

	/**
	 * Replies use the same convention as the other screens: arg1 == 1 means success with the
	 * response in obj, otherwise obj is the error text.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETGROUPFEE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GetGroupFeeResponse response = (GetGroupFeeResponse) msg.obj;
						// If the reply reports failure, nothing is shown and the range line stays
						// hidden.
						if (response.isSuccess()) {
							if (response.getData() != null) {
								carePlanMin = response.getData()
										.getCarePlanMin();
								carePlanMax = response.getData()
										.getCarePlanMax();
								// The server range is in hundredths and is shown in whole units,
								// the minimum rounded up and the maximum down, e.g. 4950-12050
								// becomes "50-120". It is shown only when min >= 0 and max > 0.
								if (carePlanMin >= 0 && carePlanMax > 0) {
									carePlanMin = (carePlanMin + 99) / 100;
									carePlanMax = carePlanMax / 100;
									tv_fanwei.setVisibility(View.VISIBLE);
									tv_fanwei.setText("价格范围：" + carePlanMin
											+ "-" + carePlanMax);
								} else {
									tv_fanwei.setVisibility(View.GONE);
								}
							}
						}
					}
				} else {
					UIHelper.ToastMessage(PlanEditInfoActivity.this,
							String.valueOf(msg.obj));
				}
				break;
			case QUERYCARETEMPLATEDETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse response = (BaseResponse) msg.obj;
						if (response.isSuccess()) {
							// The other two fields are returned as received from the intent; price
							// is null here because onClick clears it in name and description
							// modes.
							UIHelper.ToastMessage(PlanEditInfoActivity.this,
									"修改成功！");
							Intent intent = new Intent();
							intent.putExtra("price", price);
							intent.putExtra("careName", careName);
							intent.putExtra("description", description);
							setResult(RESULT_CODE, intent);
							finish();
						}
					}
				} else {
					// On failure the screen stays open with the user's input intact.
					UIHelper.ToastMessage(PlanEditInfoActivity.this,
							String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_edit_info_price_layout);
		from = getIntent().getStringExtra("from");
		packId = getIntent().getStringExtra("id");
		groupId = getIntent().getStringExtra("groupId");
		price = getIntent().getStringExtra("price");
		description = getIntent().getStringExtra("description");
		careName = getIntent().getStringExtra("careName");

		tv_fanwei = (TextView) getViewById(R.id.tv_fanwei);
		tv_fanwei.setVisibility(View.GONE);
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_length = (TextView) getViewById(R.id.tv_length);
		edit_price = (EditText) getViewById(R.id.edit_price);
		edit_desc = (EditText) getViewById(R.id.edit_desc);
		edit_name = (EditText) getViewById(R.id.edit_name);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		if (!TextUtils.isEmpty(price)) {
			edit_price.setText(price);
		}
		if (!TextUtils.isEmpty(description)) {
			edit_desc.setText(description);
		}
		if (!TextUtils.isEmpty(careName)) {
			edit_name.setText(careName);
		}

		// Only price mode asks for the range; the loading dialog stays up until the GETGROUPFEE
		// reply dismisses it.
		if ("price".equals(from)) {
			RESULT_CODE = RESULT_PRICE;
			edit_price.setVisibility(View.VISIBLE);
			edit_desc.setVisibility(View.GONE);
			edit_name.setVisibility(View.GONE);
			tv_length.setVisibility(View.GONE);
			tv_title.setText("修改价格");
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance()
					.getGroupFee(context, mHandler, GETGROUPFEE, groupId);
		}
		if ("name".equals(from)) {
			RESULT_CODE = RESULT_NAME;
			edit_name.setVisibility(View.VISIBLE);
			tv_length.setVisibility(View.VISIBLE);
			edit_price.setVisibility(View.GONE);
			edit_desc.setVisibility(View.GONE);
			tv_fanwei.setVisibility(View.GONE);
			tv_title.setText("修改名称");
			if (!TextUtils.isEmpty(careName)) {
				// Starting count, e.g. a 12-character name shows 38. With no name, tv_length keeps
				// the text from the layout until the user types.
				int len = 50 - careName.length();
				tv_length.setText(String.valueOf(len));
			}
		}
		if ("description".equals(from)) {
			RESULT_CODE = RESULT_DESC;
			edit_desc.setVisibility(View.VISIBLE);
			tv_length.setVisibility(View.VISIBLE);
			edit_price.setVisibility(View.GONE);
			edit_name.setVisibility(View.GONE);
			tv_fanwei.setVisibility(View.GONE);
			tv_title.setText("修改简介");
			if (!TextUtils.isEmpty(description)) {
				int len = 300 - description.length();
				tv_length.setText(String.valueOf(len));
			}
		}

		// Both watchers are attached whatever the mode, and both write to the shared tv_length.
		// Example: a 53-character name shows -3 in red, and 50 or fewer characters show the count
		// in gray.
		edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int texlen = 50 - s.length();
				tv_length.setText(String.valueOf(texlen));
				if (texlen >= 0) {
					tv_length.setTextColor(getResources().getColor(
							R.color.gray_aaaaaa));
				} else {
					tv_length.setTextColor(getResources()
							.getColor(R.color.red));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_desc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same counter with the 300 limit; 310 characters shows -10 in red.
				int texlen = 300 - s.length();
				tv_length.setText(String.valueOf(texlen));
				if (texlen >= 0) {
					tv_length.setTextColor(getResources().getColor(
							R.color.gray_aaaaaa));
				} else {
					tv_length.setTextColor(getResources()
							.getColor(R.color.red));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			if ("price".equals(from)) {
				price = edit_price.getText().toString();
				if (TextUtils.isEmpty(price)) {
					UIHelper.ToastMessage(this, "价格不能为空，请输入");
					return;
				} else {
					try {
						// Accepts only whole numbers within int range, so input like "12.5" is
						// rejected here.
						Integer.parseInt(price);
					} catch (NumberFormatException e) {
						UIHelper.ToastMessage(this, "价格格式不正确，请重新输入");
						return;
					}
					// The range is enforced only after it has loaded (carePlanMax > 0); before
					// that any price passes. Input that does not parse as an int is rejected
					// above.
					if (carePlanMax > 0
							&& (Integer.parseInt(price) < carePlanMin || Integer
									.parseInt(price) > carePlanMax)) {
						UIHelper.ToastMessage(this, "修改价格不在价格范围内，请重新输入");
						return;
					}
					
					if(!TextUtils.isEmpty(price)){
						// Converts whole units back to the hundredths the server uses, e.g. "80"
						// becomes "8000".
						price = String.valueOf(Integer.parseInt(price)*100);
					}
					
					// The price is returned to the caller instead of being submitted here
					Intent intent = new Intent();
					intent.putExtra("price", price);
					setResult(RESULT_CODE, intent);
					finish();
					return;
				}

			} else if ("name".equals(from)) {
				// Clearing price makes the update send no price, and the success reply returns a
				// null "price" extra.
				price = null;
				careName = edit_name.getText().toString();
				if (TextUtils.isEmpty(careName)) {
					UIHelper.ToastMessage(this, "名称不能为空，请输入");
					return;
				}
				// Counted in Java chars, the same unit the counter uses, so the limit matches the
				// red counter.
				if (careName.length() > 50) {
					UIHelper.ToastMessage(this, "字数超过显示");
					return;
				}
			} else if ("description".equals(from)) {
				price = null;
				description = edit_desc.getText().toString();
				if (TextUtils.isEmpty(description)) {
					UIHelper.ToastMessage(this, "简介不能为空，请输入");
					return;
				}
				if (description.length() > 300) {
					UIHelper.ToastMessage(this, "字数超过显示");
					return;
				}
			}

			// The loading dialog stays up until the QUERYCARETEMPLATEDETAIL reply dismisses it.
			if (mDialog != null) {
				mDialog.show();
			}
			// packId is the "id" extra. The reply arrives as QUERYCARETEMPLATEDETAIL, which returns
			// the values and finishes the screen.
			HttpCommClient.getInstance().packCareUpdate(context, mHandler,
					QUERYCARETEMPLATEDETAIL, packId, careName, price, null,
					null, description, null, null, null, null);
		}
	}

}
