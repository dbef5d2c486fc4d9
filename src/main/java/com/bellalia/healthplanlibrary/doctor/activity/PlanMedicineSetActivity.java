/*
 * Lets the user set how one drug is to be taken (patient group, usage, dosage, number of days and
 * start day) and hands the edited drug back to the caller as JSON. initViews binds the views, and
 * when the intent carries the drug JSON it parses it into data and shows the title, maker,
 * specification and image. The usage rows are prefilled only when no "from" extra is given. Each
 * row opens a dialog whose confirm callback writes the choice into data and into the row's label.
 * Saving checks the labels in order and, once all are filled, returns data with RESULT_OK.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDayDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDosageDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugTimeDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugUsageDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.SelectGroupDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Registers itself as the click listener for every clickable row and the save button, so onClick
 * dispatches on the view id.
 */
public class PlanMedicineSetActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_name;
	private TextView tv_info;
	private TextView tv_company;
	private ImageView head_img;
	private TextView tv_group;
	TextView tv_total;
	TextView tv_pack;
	private TextView tv_usage;
	private TextView tv_dosage;
	private TextView tv_day;
	private TextView tv_time;
	private LinearLayout layout_group;
	private LinearLayout layout_usage;
	private LinearLayout layout_dosage;
	private LinearLayout layout_desc;
	private LinearLayout layout_day;
	private LinearLayout layout_time;
	private EditText edit_desc;
	private TextView tv_save;

	/**
	 * The drug being edited; every dialog callback and the save step write into this bean, so it
	 * holds the result.
	 */
	private FindPackDrugViewData data;
	/**
	 * Any non-empty value suppresses prefilling the usage rows from data.
	 */
	private String from;
	/**
	 * Passed to the start-day dialog; defaults to 30 when the extra is absent.
	 */
	private int executeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_medicineset_layout);
		initViews();
	}

	private void initViews() {
		tv_name = getViewById(R.id.tv_name);
		tv_info = getViewById(R.id.tv_info);
		tv_company = getViewById(R.id.tv_company);
		head_img = getViewById(R.id.head_img);
		tv_group = getViewById(R.id.tv_group);
		tv_usage = getViewById(R.id.tv_usage);
		tv_dosage = getViewById(R.id.tv_dosage);
		tv_dosage = getViewById(R.id.tv_dosage);
		edit_desc = getViewById(R.id.edit_desc);

		layout_group = getViewById(R.id.layout_group);
		layout_group.setOnClickListener(this);
		layout_usage = getViewById(R.id.layout_usage);
		layout_usage.setOnClickListener(this);
		layout_dosage = getViewById(R.id.layout_dosage);
		layout_dosage.setOnClickListener(this);
		layout_desc = getViewById(R.id.layout_desc);
		layout_desc.setOnClickListener(this);

		tv_day = getViewById(R.id.tv_day);
		layout_day = getViewById(R.id.layout_day);
		layout_day.setOnClickListener(this);

		tv_time = getViewById(R.id.tv_time);
		layout_time = getViewById(R.id.layout_time);
		layout_time.setOnClickListener(this);

		tv_save = getViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);

		tv_total = getViewById(R.id.tv_total);
		tv_pack = getViewById(R.id.tv_pack);

		from = getIntent().getStringExtra("from");
		executeTime = getIntent().getIntExtra("executeTime", 30);
		String json = getIntent().getStringExtra(FindPackDrugViewData.class.getSimpleName());
		if (!TextUtils.isEmpty(json)) {
			data = JsonMananger.jsonToBean(json, FindPackDrugViewData.class);
			tv_name.setText(data.getTitle());
			tv_company.setText(data.getManufacturer());
			tv_info.setText(data.getSpecification());
			ImageLoader.getInstance().displayImage(data.getImageUrl(), head_img, CommonUitls.getOptions());

			// Group, totals, usage, dosage, days, start day and remark are copied into the views
			// only on this branch; otherwise those rows start empty and must be chosen before
			// saving.
			if (TextUtils.isEmpty(from)) {
				if (!TextUtils.isEmpty(data.getUsage().getPatients())) {
					tv_group.setText(data.getUsage().getPatients());
				}
				tv_pack.setText(data.getPackSpecification());
				tv_total.setText(data.getSpecification());


				String periodNum = data.getUsage().getPeriodNum();
				String periodUnit = data.getUsage().getPeriodUnit();
				// Checks for null before concatenating so the label never shows "null"; e.g.
				// periodNum "1" and periodUnit "天" with times "3" display as "1天 3次".
				String txt = (periodNum == null || periodUnit == null) ? "" : periodNum + periodUnit;
				String times = data.getUsage().getTimes();
				// Both parts must be present, otherwise the usage label stays empty and saving
				// asks for it.
				if (!TextUtils.isEmpty(txt) && !TextUtils.isEmpty(times)) {
					tv_usage.setText(txt + " " + times + "次");
				}
				if (!TextUtils.isEmpty(data.getUsage().getQuantity())) {
					// A quantity of "0" is shown as 适量 instead of a number; e.g. quantity "2" with
					// unit "片" shows "1次2片".
					if ("0".equals(data.getUsage().getQuantity())) {
						tv_dosage.setText("适量");
					} else {
						tv_dosage.setText("1次" + data.getUsage().getQuantity() + data.getUsage().getUnit());
					}
				}
				if (!TextUtils.isEmpty(data.getTotalQuantity().getDays())) {
					tv_day.setText(data.getTotalQuantity().getDays());
				}
				if (!TextUtils.isEmpty(data.getDateSeq())) {
					// A dateSeq of "5" shows as "第5天".
					tv_time.setText("第" + data.getDateSeq() + "天");
				}
				edit_desc.setText(data.getUsage().getRemarks());


			}

		}


	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.layout_group) {
			// All three group listeners do the same thing: show the tag of the tapped option, then
			// copy the label text into the usage's patients field.
			SelectGroupDialog groupDialog = new SelectGroupDialog(mThis);
			groupDialog.setAdultListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
					data.getUsage().setPatients(tv_group.getText().toString());

				}
			});
			groupDialog.setChildListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
					data.getUsage().setPatients(tv_group.getText().toString());
				}
			});
			groupDialog.setWomanListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
					data.getUsage().setPatients(tv_group.getText().toString());
				}
			});
			groupDialog.show();
		} else if (id == R.id.layout_usage) {
			DrugUsageDialog usageDialog = new DrugUsageDialog(mThis);
			usageDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog hands back its choice as a DrugResult JSON string in the view
					// tag; number, unit and times go into the bean, while the label shows the
					// dialog's own usage title.
					String json = v.getTag().toString();
					DrugResult result = JsonMananger.jsonToBean(json, DrugResult.class);
					data.getUsage().setPeriodNum(result.getNumber());
					data.getUsage().setPeriodUnit(result.getUnit());
					data.getUsage().setTimes(result.getTimes());
					tv_usage.setText(result.getUsageTitle());
				}
			});
			usageDialog.show();
		} else if (id == R.id.layout_dosage) {
			DrugDosageDialog drugDialog = new DrugDosageDialog(mThis);
			drugDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String json = v.getTag().toString();
					DrugResult result = JsonMananger.jsonToBean(json, DrugResult.class);
					// Quantity and unit are stored separately from the title shown, so the label
					// text and the saved values come from the same result but are not rebuilt from
					// each other.
					data.getUsage().setQuantity(result.getQuantity());
					data.getUsage().setUnit(result.getUnit());
					tv_dosage.setText(result.getTitle());
				}
			});
			drugDialog.show();
		} else if (id == R.id.layout_day) {
			DrugDayDialog dayDialog = new DrugDayDialog(mThis);
			dayDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String day = v.getTag().toString();
					// The day count is stored as the raw tag string, unparsed.
					data.getTotalQuantity().setDays(day);
					tv_day.setText(day);
				}
			});
			dayDialog.show();
		} else if (id == R.id.layout_time) {
			// An explicit zero from the caller is turned into 100 before the dialog opens; the
			// change is kept for later openings.
			if (executeTime == 0) {
				executeTime = 100;
			}
			DrugTimeDialog timeDialog = new DrugTimeDialog(mThis, executeTime);
			timeDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String json = v.getTag().toString();
					DrugResult result = JsonMananger.jsonToBean(json, DrugResult.class);
					data.setDateSeq(result.getDateSeq());
					tv_time.setText(result.getTitle());
				}
			});
			timeDialog.show();
		} else if (id == R.id.tv_save) {
			//保存
			String patients = tv_group.getText().toString();
			String usage = tv_usage.getText().toString();
			String dosage = tv_dosage.getText().toString();
			String desc = edit_desc.getText().toString();
			String day = tv_day.getText().toString();
			String time = tv_time.getText().toString();

			// Validation reads the labels, not data, so prefilled text counts as set; only the
			// first empty field in this order is reported per tap.
			if (TextUtils.isEmpty(patients)) {
				UIHelper.ToastMessage(this, "请选择群体");
			} else if (TextUtils.isEmpty(usage)) {
				UIHelper.ToastMessage(this, "请设置用法");
			} else if (TextUtils.isEmpty(dosage)) {
				UIHelper.ToastMessage(this, "请设置用量");
			} else if (TextUtils.isEmpty(day)) {
				UIHelper.ToastMessage(this, "请设置用药天数");
			} else if (TextUtils.isEmpty(time)) {
				UIHelper.ToastMessage(this, "请设置用药开始时间");
			} else {
				// The remark box is read only here, so edits to it reach data only when saving
				// succeeds.
				data.getUsage().setRemarks(desc);
				Intent intent = new Intent();
				// The whole bean, including fields this screen never touched, is returned under
				// the "result" key.
				intent.putExtra("result", JsonMananger.beanToJson(data));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Finishes without setting a result, so the caller receives Android's default RESULT_CANCELED
	 * and no data.
	 */
	public void onLeftClick(View view) {
		finish();
	}


}
