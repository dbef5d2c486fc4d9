/*
 * Bottom-anchored picker dialog with two wheels, one for a number of days and one for a number of
 * times, each offering seven preset labels. onCreate builds both wheels, and their change
 * listeners keep the day and times fields equal to the selected labels. setCurrentDay and
 * setCurrentTime preselect a value, but they use wheel views that only onCreate assigns, so the
 * dialog must be created first. On confirm, onClick packs both selections into a DrugResult,
 * serialises it to JSON, stores the JSON as the clicked view's tag, hands that view to the confirm
 * listener and then dismisses.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.DrugResult;
import com.bellalia.healthplanlibrary.doctor.widget.wheel.OnWheelChangedListener;
import com.bellalia.healthplanlibrary.doctor.widget.wheel.WheelView;
import com.bellalia.healthplanlibrary.doctor.widget.wheel.adapter.TextWheelAdapter;

public class DrugUsageDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView tv_cancel, tv_confirm;
	private String day, times;
	private View.OnClickListener confirmListener, cancelListener;
	private WheelView wheel_day, wheel_times;
	/**
	 * The index a wheel reports maps straight into this array. setCurrentDay must match these
	 * exact strings, including the space before the unit.
	 */
	private String[] dayData = new String[] { "1 天", "2 天", "3 天", "4 天",
			"5 天", "6 天", "7 天" };
	private String[] timesData = new String[] { "1 次", "2 次", "3 次", "4 次",
			"5 次", "6 次", "7 次" };

	public DrugUsageDialog(Context context, int resource) {
		super(context, resource);
		this.mContext = context;
	}

	public DrugUsageDialog(Context context) {
		super(context, R.style.bottom_dialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_usage);

		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		win.setGravity(Gravity.BOTTOM);
		win.setAttributes(lp);
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		
		// Starts on the first label so day is never null, even if the wheel never moves; confirm
		// reads it directly.
		day=dayData[0];
		wheel_day = (WheelView) findViewById(R.id.wheel_day);
		wheel_day.setViewAdapter(new TextAdapter(mContext, dayData, 0));
		// 添加change事件
		wheel_day.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A fresh adapter is installed on every change so that its currentValue equals the
				// new index and the selected row is redrawn in the highlight colour.
				day = dayData[newValue];
				wheel_day.setViewAdapter(new TextAdapter(mContext, dayData,
						newValue));
			}
		});
		
		times=timesData[0];
		wheel_times = (WheelView) findViewById(R.id.wheel_times);
		wheel_times.setViewAdapter(new TextAdapter(mContext, timesData, 0));
		// 添加change事件
		wheel_times.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				times = timesData[newValue];
				wheel_times.setViewAdapter(new TextAdapter(mContext, timesData,
						newValue));
			}
		});
	}
	
	/**
	 * Moves the wheel only on an exact string match; an unmatched or null argument leaves both the
	 * wheel and the field unchanged. A match before onCreate hits a null wheel_day.
	 */
	public void setCurrentDay(String day){
		for(int i = 0;i<dayData.length;i++){
			String dayTmp = dayData[i];
			if(dayTmp.equals(day)){
				this.day = day;
				wheel_day.setCurrentItem(i);
			}
		}
	}
	
	/**
	 * Same matching rule as setCurrentDay, applied to the times labels and wheel.
	 */
	public void setCurrentTime(String times){
		for(int i = 0;i<timesData.length;i++){
			String time = timesData[i];
			if(time.equals(times)){
				this.times = times;
				wheel_times.setCurrentItem(i);
			}
		}
	}
	
	/**
	 * Touches that no view inside the dialog consumes close it and are reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	@Override
	public void onClick(View v) {
		int rId = v.getId();
		if(rId == R.id.tv_confirm){
			if(confirmListener!=null){
			  try {
				  // Worked example: with day "3 天" and times "2 次", usageTitle becomes "3 天  2 次",
				  // number becomes "3", text stays "3 天" and times becomes "2". Any exception from
				  // building or serialising the result, or from the listener, is caught and
				  // printed, and the dialog then stays open.
				  DrugResult reslut = new DrugResult( );
				  reslut.setUsageTitle(day+"  "+times);
				  reslut.setUnit("天");
				  reslut.setNumber(day.replace("天", "").trim()+"");
				  reslut.setText(day);
				  reslut.setTimes(times.replace(" 次", ""));
				  Logger.e("DrugUsageDialog", JsonMananger.beanToJson(reslut));
				 
					// The result reaches the listener only through the view's tag, so the listener
					// has to read getTag() and parse the JSON back.
					v.setTag(JsonMananger.beanToJson(reslut));
					confirmListener.onClick(v);
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}else if(rId == R.id.tv_cancel){
			// Cancel dismisses whether or not a listener is set; confirm does nothing at all
			// without one.
			if(cancelListener!=null){
				cancelListener.onClick(v);
			}
			dismiss();
		}
	}

	/**
	 * Wheel adapter that draws the row at currentValue in the main text colour and every other row
	 * in the hint colour, at size 18.
	 */
	private class TextAdapter extends TextWheelAdapter {
		int currentValue;
		int currentItem;
		public TextAdapter(Context context, String[] strings, int currentValue) {
			super(context, strings);
			this.currentValue = currentValue;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// The comparison depends on currentItem, which getItem sets to the row index just
			// before delegating to the superclass.
			if(currentItem == currentValue){
				view.setTextColor(mContext.getResources().getColor(R.color.text_black));
			}else{
				view.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}
		
		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			this.currentItem = index;
			return super.getItem(index, convertView, parent);
		}
	}

	public View.OnClickListener getConfirmListener() {
		return confirmListener;
	}

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
