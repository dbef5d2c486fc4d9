/*
 * Edits one drug's prescription details (patient group, usage frequency, dosage, days and a
 * free-text method) and hands them back to the calling screen as JSON. onCreate fills the views
 * and a DrugResult from Intent extras, then starts a background fetch of drug unit names through
 * request, doInBackground and onSuccess. Each row tap opens a dialog whose confirm callback writes
 * the choice into both the visible text and finalResult. Save checks the visible texts, builds a
 * summary title and returns the serialized DrugResult together with the incoming "position".
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.dialog.DrugDayDialog;
import com.bellalia.common.widget.dialog.DrugDosageDialog;
import com.bellalia.common.widget.dialog.DrugUsageDialog;
import com.bellalia.common.widget.dialog.SelectGroupDialog;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.DrugUnitDataResponse;

import java.util.List;

/**
 * Screen for editing one prescribed drug; it receives its starting values as Intent extras and
 * reports back through setResult.
 */
public class EditMedieActivity extends BaseActivity implements OnClickListener {
	private TextView tv_name, tv_info, tv_company, tv_group, tv_usage, tv_dosage, tv_save, tv_title, tv_day,tvUsageDes;
	private LinearLayout layout_group, layout_usage, layout_dosage, layout_desc, layout_day;
	private ImageView head_img;
	private EditText edit_desc;
	// 返回结果并带回
	private DrugResult finalResult;
	/**
	 * Taken from the "position" extra (0 when absent) and returned unchanged, so the caller can
	 * match the result to its own list entry.
	 */
	int position;
	/**
	 * Request code that routes the unit-data call through doInBackground and onSuccess.
	 */
	private final static int GET_UNIT_DATA = 1001;
    /**
     * Names of the units whose valid flag is 0, in server order; stays null until a successful
     * fetch yields at least one name, and is given to the dosage dialog when set.
     */
    String []  unitDrugData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_medie);
		initViews();
	}

	private void initViews() {
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_info = (TextView) getViewById(R.id.tv_info);
		tv_company = (TextView) getViewById(R.id.tv_company);
		head_img = (ImageView) getViewById(R.id.head_img);
		tv_group = (TextView) getViewById(R.id.tv_group);
		tv_usage = (TextView) getViewById(R.id.tv_usage);
		tv_dosage = (TextView) getViewById(R.id.tv_dosage);
		tv_dosage = (TextView) getViewById(R.id.tv_dosage);
		edit_desc = (EditText) getViewById(R.id.edit_desc);

		layout_group = (LinearLayout) getViewById(R.id.layout_group);
		layout_group.setOnClickListener(this);
		layout_usage = (LinearLayout) getViewById(R.id.layout_usage);
		layout_usage.setOnClickListener(this);
		layout_dosage = (LinearLayout) getViewById(R.id.layout_dosage);
		layout_dosage.setOnClickListener(this);
		layout_desc = (LinearLayout) getViewById(R.id.layout_desc);
		layout_desc.setOnClickListener(this);
		tv_day = (TextView) getViewById(R.id.tv_day);
		layout_day = (LinearLayout) getViewById(R.id.layout_day);
		layout_day.setOnClickListener(this);

		tv_save = (TextView) getViewById(R.id.tv_save);

		tv_save.setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("用药编辑");
		tvUsageDes = (TextView) findViewById(R.id.tvUsageDes);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}
		// Starts empty; only the fields set from the extras below, from the dialogs and at save
		// are filled in.
		this.finalResult = new DrugResult();
		position = getIntent().getIntExtra("position", 0);
		tv_name.setText(getIntent().getStringExtra("Name"));
		tv_company.setText(getIntent().getStringExtra("Manufacturer"));
		tv_info.setText(getIntent().getStringExtra("Pack_specification"));
		CustomImagerLoader.getInstance().loadImage(head_img, getIntent().getStringExtra("ImageUrl"));
		tvUsageDes.setText(getIntent().getStringExtra("usagedes"));
		String patients = getIntent().getStringExtra("patients");
		int periodNum = getIntent().getIntExtra("periodNum", 0);
		String periodTime = getIntent().getStringExtra("periodTime");
		String quantity = getIntent().getStringExtra("quantity");// 用药数量
		String times = getIntent().getStringExtra("times");// 每周期几次
		String unitText = getIntent().getStringExtra("unitText");
		String method = getIntent().getStringExtra("method");
		String days = getIntent().getStringExtra("days");
		if (!TextUtils.isEmpty(method)) {
			edit_desc.setText(method);
		}
		if (!TextUtils.isEmpty(days)) {
			tv_day.setText(days);
		}

		if (!TextUtils.isEmpty(patients)) {
			tv_group.setText(patients);
		}

		// Usage is prefilled only when count, period and times are all present, e.g. periodNum 1,
		// periodTime "day", times "3" gives "1 day  3 次". Period itself is set only by the usage
		// dialog.
		if (periodNum != 0 && !TextUtils.isEmpty(periodTime) && !TextUtils.isEmpty(times)) {
			tv_usage.setText(periodNum + " " + periodTime + "  " + times + " 次");
			finalResult.setUsageTitle(periodNum + " " + periodTime + "  " + times + " 次");
			finalResult.setTimes(times);
			finalResult.setNumber("" + periodNum);
			finalResult.setUnit(periodTime);
		}

		// A quantity of "0" is shown as 适量 instead of a number; in both cases quantity and unit
		// are stored so that the dosage dialog can preselect them.
		if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(unitText)) {
			if ("0".equals(quantity)) {
				tv_dosage.setText("适量");
			} else {
				tv_dosage.setText("1次  " + quantity + unitText);
			}
			finalResult.setQuantity(quantity);
			finalResult.setMedieUnit(unitText);
		}
		// The loading dialog is closed again in onSuccess or in onFailure.
		showLoadingDialog();
		request(GET_UNIT_DATA);
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		switch (requsetCode) {
			case GET_UNIT_DATA:
				// Runs off the UI thread; the returned object arrives as the result in onSuccess.
				return mAction.getUnitData();
		}
		return super.doInBackground(requsetCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case GET_UNIT_DATA:
				closeLoadingDialog();
				// The instanceof test alone already rejects null; any other response type is
				// ignored silently.
				if (result != null && result instanceof DrugUnitDataResponse) {
					DrugUnitDataResponse response = (DrugUnitDataResponse)result;
					if (response.isSuccess()) {
						List<DrugUnitDataResponse.Data> list = response.data;
						if (list != null) {
							// Names are joined with commas and then split, e.g. valid-0 names "A"
							// and "B" plus valid-1 "C" give "A,B" and then ["A","B"]. A name that
							// contains a comma would be split into parts.
							String unitData ="";
							for (int i = 0; i < list.size(); i++) {
								DrugUnitDataResponse.Data data = list.get(i);
								if (data.valid==0) {
									if (TextUtils.isEmpty(unitData)) {
										unitData = data.name;
									}else{
										unitData = unitData+","+data.name;
									}
								}
							}
							if (!TextUtils.isEmpty(unitData)) {
								unitDrugData = unitData.split(",");
							}
						}
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// Closes the dialog before the base class handles the failure, so a failed unit fetch does
		// not leave the spinner on screen.
		closeLoadingDialog();
		super.onFailure(requestCode, state, result);
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideSoftInput();
	}

	private void hideSoftInput() {
		// peekDecorView returns null while the window has no decor yet, so the keyboard is only
		// hidden once a window token exists.
		View view = getWindow().peekDecorView();

		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.layout_group) {
			// 群体
			SelectGroupDialog dialog = new SelectGroupDialog(this);
			// All three group choices share the same handling: the tag of the clicked view becomes
			// the group text.
			dialog.setAdultListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
				}
			});
			dialog.setChildListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
				}
			});
			dialog.setWomanListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
				}
			});
			dialog.show();
		} else if (v.getId() == R.id.layout_usage) {
			// 用法
			DrugUsageDialog dialog = new DrugUsageDialog(this);
			dialog.setConfirmListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The dialog puts a DrugResult serialized as JSON into the view's tag, and it
					// is parsed back here. Period is copied into finalResult only in this
					// callback.
					String title = v.getTag().toString();

					DrugResult drugResult = JsonMananger.jsonToBean(title, DrugResult.class);
					finalResult.setPeriod(drugResult.getPeriod());
					finalResult.setTimes(drugResult.getTimes());
					finalResult.setUsageTitle(drugResult.getUsageTitle());
					finalResult.setNumber(drugResult.getNumber());
					finalResult.setUnit(drugResult.getUnit());

					tv_usage.setText(drugResult.getUsageTitle());

				}
			});
			dialog.show();
			// The current selection is pushed into the dialog after show(), using the values held
			// in finalResult.
			dialog.setCurrentDay(finalResult.getNumber() + " " + finalResult.getUnit());
			dialog.setCurrentTime(finalResult.getTimes() + " 次");
			
		} else if (v.getId() == R.id.layout_dosage) {
			// 用量
			DrugDosageDialog dialog = new DrugDosageDialog(this);
			if (unitDrugData!=null) {
				dialog.setUnitData(unitDrugData);
			}
			dialog.setConfirmListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String title = v.getTag().toString();
					DrugResult drugResult = JsonMananger.jsonToBean(title, DrugResult.class);
					finalResult.setQuantity(drugResult.getQuantity());
					// The dosage dialog returns its unit in the same unit field the usage dialog
					// uses for the period. Here it is stored as medieUnit, so the period unit kept
					// in finalResult is left untouched.
					finalResult.setMedieUnit(drugResult.getUnit());

					tv_dosage.setText(drugResult.getTitle());
				}
			});
			dialog.show();
			// For quantity "0" the dialog is preset to 适量, and no unit is preset.
			if ("0".equals(finalResult.getQuantity())){
				dialog.setCurrentNum("适量");
			}else{
			dialog.setCurrentNum(finalResult.getQuantity());
			dialog.setCurrentUnit(finalResult.getMedieUnit());
			}
		} else if (v.getId() == R.id.layout_day) {
			// 用药天数
			DrugDayDialog dayDialog = new DrugDayDialog(this);
			dayDialog.setConfirmListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String result = v.getTag().toString();
					// Stored right away, but at save it is overwritten again with the text of
					// tv_day.
					finalResult.setDays(result);
					tv_day.setText(result);

				}
			});
			dayDialog.show();
		} else if (v.getId() == R.id.tv_save) {
			String group = tv_group.getText().toString();
			String usage = tv_usage.getText().toString();
			String dosage = tv_dosage.getText().toString();
			String desc = edit_desc.getText().toString();
			String day = tv_day.getText().toString();
			// Only group, usage and dosage are required, checked in that order, and only the first
			// one missing is reported; days and the description may be empty.
			if (TextUtils.isEmpty(group)) {
				UIHelper.ToastMessage(this, "群体不能为空");
			} else if (TextUtils.isEmpty(usage)) {
				UIHelper.ToastMessage(this, "用法不能为空");
			} else if (TextUtils.isEmpty(dosage)) {
				UIHelper.ToastMessage(this, "用量不能为空");
			} else {
				// 封装数据返回
				String result = group + " " + usage + " " + dosage;
				if (!TextUtils.isEmpty(day)) {
					result = result + " 用药" + day + "天";
				}
				finalResult.setTitle(result);
				finalResult.setPatients(group);
				finalResult.setMethod(desc);
				finalResult.setDoasTitle(dosage);
				finalResult.setDays(day);
				Intent data = new Intent();
				// The caller receives the whole DrugResult as a JSON string under "result", with
				// the untouched "position" beside it.
				data.putExtra("result", JsonMananger.beanToJson(finalResult));
				data.putExtra("position", position);
				this.setResult(Activity.RESULT_OK, data);
				hideSoftInput();
				finish();
			}

		} else if (v.getId() == R.id.rl_back) {
			// Leaving this way calls no setResult, so the caller gets RESULT_CANCELED with no
			// data.
			hideSoftInput();
			finish();
		}

	}
}
