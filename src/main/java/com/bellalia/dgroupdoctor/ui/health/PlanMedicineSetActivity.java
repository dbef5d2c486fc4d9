/*
 * Edits one drug's plan (patient group, usage, dosage, days and a free-text note) and returns it
 * to the caller as JSON. The DrugResult to edit is read from LruCacheManager under this class's
 * simple name; if it is present it fills the views, otherwise an empty DrugResult is used. Each
 * row opens a dialog whose confirm listener writes into finalResult and the matching TextView.
 * Saving checks the displayed texts, builds a summary title, and sets RESULT_OK with the JSON
 * under "result" before finishing.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.LruCacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DrugResult;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.DrugDayDialog;
import com.bellalia.dgroupdoctor.widget.dialog.DrugDosageDialog;
import com.bellalia.dgroupdoctor.widget.dialog.DrugUsageDialog;
import com.bellalia.dgroupdoctor.widget.dialog.SelectGroupDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 计划——设置
 *
 */
public class PlanMedicineSetActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_name, tv_info, tv_company;// 药品名称，规格，厂商
	private ImageView head_img;// 图片
	private TextView tv_group;
	private LinearLayout layout_group;// 群体
	private TextView tv_usage;
	private LinearLayout layout_usage;// 用法
	private TextView tv_dosage;
	private LinearLayout layout_dosage;// 用量
	private LinearLayout layout_desc;
	private EditText edit_desc;// 补充说明
	private TextView tv_day;
	private LinearLayout layout_day; // 天数
	private TextView tv_save;// 保存
	
	/**
	 * Receives every confirmed edit and is serialised when the user saves.
	 */
	private DrugResult finalResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_medicineset_layout);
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
		
		// Empty default, kept when the cache has no entry for this screen.
		finalResult = new DrugResult();
		Object obj = LruCacheManager.getInstance().get(PlanMedicineSetActivity.class.getSimpleName());
		if(null != obj){
			finalResult = (DrugResult)obj;
			tv_name.setText(finalResult.getGeneral_name());
			tv_company.setText(finalResult.getManufacturer());
			tv_info.setText(finalResult.getPack_specification());
			
			tv_group.setText(finalResult.getPatients());
			String usage = "";
			// Replaces "Day" in the stored period for display; for example, period "1 Day" with
			// times "3" shows "1 天 3次". An empty period leaves only a leading space before the
			// times.
			if(!TextUtils.isEmpty(finalResult.getPeriod())){
				usage = finalResult.getPeriod().replace("Day", "天");
			}
			tv_usage.setText(usage + " " +  finalResult.getTimes() + "次");
			// Seeds the usage title from the shown text, so a save without opening the usage
			// dialog still has a usage title.
			finalResult.setUsageTitle(tv_usage.getText().toString());
			// Shows the stored quantity as the amount taken per dose.
			tv_dosage.setText("1次" + finalResult.getQuantity());
			tv_day.setText(finalResult.getDays());
			edit_desc.setText(finalResult.getMethod());
			
			ImageLoader.getInstance().displayImage(finalResult.getImage(), head_img, CommonUitls.getOptions());
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of the three group options writes its view's tag into tv_group.
		// finalResult.patients is only updated from this text on save.
		case R.id.layout_group:
			SelectGroupDialog groupDialog  = new SelectGroupDialog(mThis);
			groupDialog.setAdultListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
				}
			});
			groupDialog.setChildListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
				}
			});
			groupDialog.setWomanListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
				}
			});
			groupDialog.show();
			break;
		case R.id.layout_usage:
			DrugUsageDialog usageDialog  = new DrugUsageDialog(mThis);
			usageDialog.setConfirmListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The usage dialog hands its choice over as JSON in the confirm view's tag.
					// Only period, times and usage title are taken from the parsed result.
					String json = v.getTag().toString();
					DrugResult result = JsonMananger.jsonToBean(json, DrugResult.class);
					finalResult.setPeriod(result.getPeriod());
					finalResult.setTimes(result.getTimes());
					finalResult.setUsageTitle(result.getUsageTitle());
					tv_usage.setText(result.getUsageTitle());
				}
			});
			usageDialog.show();
			break;
		case R.id.layout_dosage:
			DrugDosageDialog drugDialog  = new DrugDosageDialog(mThis);
			drugDialog.setConfirmListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String json = v.getTag().toString();
					DrugResult result = JsonMananger.jsonToBean(json, DrugResult.class);
					// Only the quantity is kept. The parsed title is used just for the label.
					finalResult.setQuantity(result.getQuantity());
					tv_dosage.setText(result.getTitle());
				}
			});
			drugDialog.show();
			break;
		case R.id.layout_day:
			DrugDayDialog dayDialog = new DrugDayDialog(mThis);
			dayDialog.setConfirmListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chosen day count arrives as the tag's string and is stored unchanged.
					String day=v.getTag().toString();
					finalResult.setDays(day);
					tv_day.setText(day);
				}
			});
			dayDialog.show();
			break;
		case R.id.tv_save:
			// Checks the four required texts in this order and toasts only the first empty one.
			// The note in edit_desc may be empty.
			String patients=tv_group.getText().toString();
			String usage=tv_usage.getText().toString();
			String dosage=tv_dosage.getText().toString();
			String desc=edit_desc.getText().toString();
			String day=tv_day.getText().toString();
			if(TextUtils.isEmpty(patients)){
				UIHelper.ToastMessage(PlanMedicineSetActivity.this, "群体不能为空");
			}else if(TextUtils.isEmpty(usage)){
				UIHelper.ToastMessage(PlanMedicineSetActivity.this, "用法不能为空");
			}else if(TextUtils.isEmpty(dosage)){
				UIHelper.ToastMessage(PlanMedicineSetActivity.this, "用量不能为空");
			}else if(TextUtils.isEmpty(day)){
				UIHelper.ToastMessage(PlanMedicineSetActivity.this, "天数不能为空");
			}else{
				// Example: patients "A", note "B", usage title "U", quantity "Q" and day "7" give
				// "A B, U, 每次Q, 用药7天".
				finalResult.setTitle(patients 
						+ " "
						+ desc 
						+ ", "
						+ finalResult.getUsageTitle()
						+ ", "
						+ "每次"
						+finalResult.getQuantity()
						+ ", "
						+ "用药"+ day 
						+ "天");
				finalResult.setPatients(patients);
				finalResult.setMethod(desc);
				Intent intent = new Intent();
				// The caller matches this JSON to its list entry by drug id, so finalResult must
				// keep the id it was loaded with.
				intent.putExtra("result", JsonMananger.beanToJson(finalResult));
				setResult(RESULT_OK,intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	public void onLeftClick(View view) {
		finish();
	}
	
}
