/*
 * Screen for editing how one drug is taken. It reads the drug's details and any earlier usage
 * values from the launching Intent, fills the labels and a shared DrugResult, and starts a
 * background fetch of drug units. The group, usage, dosage and day dialogs then update both the
 * labels and that DrugResult. On save, the label text is checked, a title is built, and the
 * DrugResult goes back to the caller as JSON together with the list position it came from. The
 * dosage dialog only receives units if the fetch has already finished by the time it is opened.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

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

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDayDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDosageDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugUsageDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.SelectGroupDialog;
import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealizedoctor.http.action.MediecDoctorAction;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.DrugUnitDataResponse;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class AddUsageActivity extends BaseActivity implements OnClickListener {

	private TextView tv_name; 
    private TextView tv_info; 

	private TextView tv_company;
	private ImageView head_img;
	private TextView tv_group;
	private TextView tv_usage;
	private TextView tv_day;
	private TextView tv_dosage;
	private EditText edit_desc;
	private TextView tv_save;
	
	private LinearLayout layout_group;
	private LinearLayout layout_usage;
	private LinearLayout layout_dosage;
	private LinearLayout layout_desc; 
	private LinearLayout layout_day;
	 
	private TextView tvUsageDes;
	
	/**
	 * Collects the values sent back on save: it is seeded from the Intent extras in initViews,
	 * then overwritten by each dialog's confirm listener.
	 */
	private DrugResult finalResult;
	
	private static final int GET_UNIT_DATA = 1001;
	/**
	 * Unit names from the background fetch; it stays null until the fetch succeeds with at least
	 * one valid unit.
	 */
	String[] unitDrugData;
	/**
	 * Index passed in by the caller and sent back unchanged on save, so the caller knows which
	 * entry was edited.
	 */
	int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_treate_med_layout);
		initViews();
	}

	private void initViews(){
		tvUsageDes=(TextView)getViewById(R.id.tvUsageDes);
		
		tv_name = (TextView)getViewById(R.id.tv_name);
		tv_info = (TextView)getViewById(R.id.tv_info); 
		tv_company = (TextView)getViewById(R.id.tv_company);
		head_img = (ImageView)getViewById(R.id.head_img);
		tv_group = (TextView)getViewById(R.id.tv_group);
		tv_usage = (TextView)getViewById(R.id.tv_usage);
		tv_dosage = (TextView)getViewById(R.id.tv_dosage);
		tv_dosage = (TextView)getViewById(R.id.tv_dosage);
		edit_desc = (EditText)getViewById(R.id.edit_desc);
		
		layout_group = (LinearLayout)getViewById(R.id.layout_group);
		layout_group.setOnClickListener(this);
		layout_usage = (LinearLayout)getViewById(R.id.layout_usage);
		layout_usage.setOnClickListener(this);
		layout_dosage = (LinearLayout)getViewById(R.id.layout_dosage);
		layout_dosage.setOnClickListener(this);
		layout_desc = (LinearLayout)getViewById(R.id.layout_desc);
		layout_desc.setOnClickListener(this);
		tv_day = (TextView)getViewById(R.id.tv_day);
		layout_day = (LinearLayout)getViewById(R.id.layout_day);
		layout_day.setOnClickListener(this);
		tv_save = (TextView)getViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		 
		finalResult = new DrugResult();
		
		position =  getIntent().getIntExtra("position", 0);
		 
		tv_name.setText(getIntent().getStringExtra("Name"));

		tv_company.setText(getIntent().getStringExtra("Manufacturer"));
    	String Pack_specification = getIntent().getStringExtra("Pack_specification") ;
    	String Specification = getIntent().getStringExtra("Specification"); 
    	
    	
    	if(TextUtils.isEmpty(Specification)){
    		 
    		tv_info.setText(Pack_specification); 
    		
    	}else{
    		
    		try {
    			
				// GBK takes two bytes per Chinese character and one per ASCII character, so four
				// Chinese characters (8 bytes) are shown in full, while eight (16 bytes) go
				// through getSubString with 11 and get "..." appended before the pack
				// specification.
				if(Specification.getBytes("GBK").length<=12){
					tv_info.setText(Specification+"  "+Pack_specification); 
				    
				}else{
					 
					String text = CommonUtils.getSubString(Specification, 11, "GBK");
					text = text + "...";  
				 
					
					tv_info.setText(text+"  "+Pack_specification); 
					
				   
				}
				
			} catch (UnsupportedEncodingException e) {
				// Either exception is only printed, and tv_info then keeps whatever text the
				// layout gave it.
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
        }  
		 
    	CustomImagerLoader.getInstance().loadImage(head_img, getIntent().getStringExtra("ImageUrl"));
    	
    	tvUsageDes.setText(getIntent().getStringExtra("usagedes"));
    	
    	String patients = getIntent().getStringExtra("patients");
    	String periodNum =  getIntent().getStringExtra("periodNum");
    	String periodTime = getIntent().getStringExtra("periodTime");
    	String quantity = getIntent().getStringExtra("quantity");
    	String times = getIntent().getStringExtra("times");
    	String unitText = getIntent().getStringExtra("unitText");
    	String days = getIntent().getStringExtra("days");
    	
  	 
    	if(!TextUtils.isEmpty(days))
    		tv_day.setText(days);
    	
    	if(!TextUtils.isEmpty(patients))
    		tv_group.setText(patients);
    	
    	// Usage is prefilled only when all three parts are present; for example "1", "天" and "3"
    	// give "1 天  3 次" in both the label and usageTitle.
    	if(!TextUtils.isEmpty(periodNum) && !TextUtils.isEmpty(periodTime) && !TextUtils.isEmpty(times)){
    		tv_usage.setText(periodNum+" "+periodTime+"  "+times+" 次");
    		this.finalResult.setUsageTitle(periodNum + " " + periodTime + "  "
					+ times + " 次");
    		this.finalResult.setTimes(times);
			this.finalResult.setNumber(periodNum + "");
			this.finalResult.setUnit(periodTime);
    	}
    	
    	
    	if(!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(unitText)){
    		
    		// A quantity of "0" is shown as 适量 with no count; otherwise "2" and "片" display as "1次
    		// 2片". Both values are stored in either case.
    		if("0".equals(quantity)){
    			tv_dosage.setText("适量"); 
    		} else{
    			tv_dosage.setText("1次  "+quantity + unitText);
    		}
    			
    		
    		this.finalResult.setQuantity(quantity);
    		this.finalResult.setMedieUnit(unitText);
    		
    	}
    	    	
		// The progress dialog stays up until onSuccess or onFailure cancels it; GET_UNIT_DATA is
		// served by doInBackground below.
		mDialog.show();
		request(GET_UNIT_DATA);
		
	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		MediecDoctorAction action = new MediecDoctorAction(this);
		// Any other request code is passed on to the base class.
		switch (requsetCode) {
		case GET_UNIT_DATA:
			return action.getUnitData();
		}
		return super.doInBackground(requsetCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GET_UNIT_DATA:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
			if (result != null && result instanceof DrugUnitDataResponse) {
				DrugUnitDataResponse response = (DrugUnitDataResponse) result;
				if (response.isSuccess()) {
					List<DrugUnitDataResponse.Data> list = response.data;
					if (list != null) {
						// Only entries with valid == 0 are kept. For names A (0), B (1) and C (0),
						// this builds "A,C" and then the array ["A","C"]. A name that contains a
						// comma would be split into separate units.
						String unitData = "";
						for (int i = 0; i < list.size(); i++) {
							DrugUnitDataResponse.Data data = list.get(i);
							if (data.valid == 0) {
								if (TextUtils.isEmpty(unitData)) {
									unitData = data.name;
								} else {
									unitData = unitData + "," + data.name;
								}
							}
						}
						// If no entry is valid, unitDrugData keeps its previous value, which is
						// null on first load.
						if (!TextUtils.isEmpty(unitData)) {
							unitDrugData = unitData.split(",");
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The progress dialog is cancelled before the base class handles the failure; unitDrugData
		// stays unset.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
		super.onFailure(requestCode, state, result);
	}

	 
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Hides the keyboard each time the screen comes back to the front.
		hideSoftInput();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_save:
			
			String patients  = tv_group.getText().toString();
			String usage = tv_usage.getText().toString();
			String dosage = tv_dosage.getText().toString();
			String desc = edit_desc.getText().toString();
			String day = tv_day.getText().toString();
			
			// The checks read the label text, so values prefilled from the Intent pass without
			// opening a dialog. Only the first empty field is reported.
			if (TextUtils.isEmpty(patients)) {
				UIHelper.ToastMessage(this, "群体不能为空");
				return;
			}
			if (TextUtils.isEmpty(usage)) {
				UIHelper.ToastMessage(this, "用法不能为空");
				return;
			}
			if (TextUtils.isEmpty(dosage)) {
				UIHelper.ToastMessage(this, "用量不能为空");
				return;
			}
			
			// The parts are joined with no separator. A day value of "7" appends ", 用药7天".
			String title = patients+usage+dosage;
		 
			if (!TextUtils.isEmpty(day))
				title = title + ", 用药" + day + "天";
			
			finalResult.setTitle(title);
			finalResult.setPatients(patients);
			finalResult.setMethod(desc);
			finalResult.setDays(day);
			
			Intent intent = new Intent();
			// The caller receives finalResult as JSON under "result", plus the original position.
			intent.putExtra("result", JsonMananger.beanToJson(finalResult));
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
			
			
			break;
		case R.id.layout_group:
			SelectGroupDialog groupDialog = new SelectGroupDialog(mThis);
			// All three group choices write the chosen view's tag into tv_group; patients is only
			// copied into finalResult on save.
			groupDialog.setAdultListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
				}
			});
			groupDialog.setChildListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
				}
			});
			groupDialog.setWomanListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_group.setText(String.valueOf(v.getTag()));
				}
			});
			groupDialog.show();
			
			break;
		case R.id.layout_usage:
			DrugUsageDialog usageDialog = new DrugUsageDialog(mThis);
			usageDialog.setConfirmListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog passes its choice as DrugResult JSON in the view tag. Only the
					// usage fields are copied, so the dosage and days already stored are kept.
					String json = v.getTag().toString();
					DrugResult result = JsonMananger.jsonToBean(json, DrugResult.class);
                    finalResult.setPeriod(result.getPeriod());
                    finalResult.setTimes(result.getTimes());
                    finalResult.setUsageTitle(result.getUsageTitle());
                    finalResult.setNumber(result.getNumber());
                    finalResult.setUnit(result.getUnit());
					tv_usage.setText(result.getUsageTitle());
				}
			});
			usageDialog.show();
			
			// Current values are set after show(), built from finalResult in the same "number
			// unit" and "times 次" form as the prefill.
			usageDialog.setCurrentDay(finalResult.getNumber()+" "+finalResult.getUnit());
			usageDialog.setCurrentTime(finalResult.getTimes()+" 次");
			
			break;
		case R.id.layout_dosage:
			DrugDosageDialog drugDialog = new DrugDosageDialog(mThis);
			// Units are passed only if the fetch has already produced some.
			if(unitDrugData!=null)
				drugDialog.setUnitData(unitDrugData);
			drugDialog.setConfirmListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String json = v.getTag().toString();
					DrugResult result = JsonMananger.jsonToBean(json, DrugResult.class);
                    finalResult.setQuantity(result.getQuantity());
                    // The dosage dialog's unit field is stored as the medicine unit, apart from
                    // the usage unit set by the usage dialog.
                    finalResult.setMedieUnit(result.getUnit());
					tv_dosage.setText(result.getTitle());
				
				}
			});
			drugDialog.show();
			
			
			// A stored quantity of "0" reopens as 适量 with no unit preset.
			if("0".equals(finalResult.getQuantity() ))  
				drugDialog.setCurrentNum("适量");
			else{
				drugDialog.setCurrentNum(finalResult.getQuantity() );
				drugDialog.setCurrentUnit(finalResult.getMedieUnit());
			}
			 
			break;
		case R.id.layout_desc:
			break;
		case R.id.layout_day:
			
			DrugDayDialog dayDialog = new DrugDayDialog(mThis);
			dayDialog.setConfirmListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The day text from the tag is stored as-is in both finalResult and the label.
					String day = v.getTag().toString();
					finalResult.setDays(day);
					tv_day.setText(day);
				}
			});
			dayDialog.show();

			break;
		default:
			break;

		}
	}
	
	/**
	 * Closes without calling setResult, so the caller gets Android's default RESULT_CANCELED and
	 * no data.
	 */
	public void onLeftClick(View view) {
		hideSoftInput();
		finish();
	}
	
	private void hideSoftInput(){
		// peekDecorView returns null if the window's decor has not been created yet, and in that
		// case there is no token to hide the keyboard from.
		View view = getWindow().peekDecorView();
        if(view!=null){
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
	} 
}
