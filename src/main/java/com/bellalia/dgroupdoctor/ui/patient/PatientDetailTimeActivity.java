/*
 * Lets the user pick a consultation date and time slot on two wheels and returns the chosen start
 * time to the caller. The date wheel lists every day of the current and next year and starts on
 * today's index. The time wheel lists the time_list slots and starts on the slot
 * TimeUtils.timeSetForDay picks. Each wheel change runs updateDays, which rebuilds both adapters
 * and re-derives the start and end text plus the selected year, month and day. Confirming rejects
 * a past date or slot, otherwise it sets RESULT_OK with a timestamp and the start text.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.wheel.OnWheelChangedListener;
import com.bellalia.dgroupdoctor.widget.wheel.OnWheelScrollListener;
import com.bellalia.dgroupdoctor.widget.wheel.WheelView;
import com.bellalia.dgroupdoctor.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

public class PatientDetailTimeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title, book_start_time, book_end_time, add_txt;
	private Button btn_left;
	private WheelView monthWheel, timeWheel;
	/**
	 * Extra key under which the chosen start time is returned, converted by
	 * TimeUtils.getTimeStamp.
	 */
	public static final String INTENT_ADD_TIME = "intent_add_time";
	private String[] monthStr, timeStr, weekStr, monthTempStr, monthNextStr;
	/**
	 * mSelectYear, mSelectMonth and mSelectDay start as today and are rewritten by updateDays;
	 * onClick compares them with the current date.
	 */
	private int defaultMonth, defaultTime, defaultWeek, mSelectYear,
			mSelectMonth, mSelectDay;

	private static final int ADD_DOC_TIME = 2001;
	private int currentYear, currentMonth, currentDay, nextYear;
	/**
	 * resetEndTime is the text of the slot after the selected one, or "24:00" for the last slot;
	 * onClick reads its hour.
	 */
	private String mDoctorId, title, illCaseTypeId, illCaseInfoId, mStartTime,
			mEndTime, resetEndTime = "24:00", mTempEndTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patientdetail_time);
		title = getIntent().getStringExtra("title");
		illCaseTypeId = getIntent().getStringExtra("illCaseTypeId");
		illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_title = (TextView) getViewById(R.id.title);
		tv_title.setText("选择会诊时间");
		btn_left = (Button) getViewById(R.id.back_btn);
		btn_left.setOnClickListener(this);
		monthWheel = (WheelView) getViewById(R.id.month);
		timeWheel = (WheelView) getViewById(R.id.time);
		book_start_time = (TextView) getViewById(R.id.book_start_time);
		book_end_time = (TextView) getViewById(R.id.book_end_time);
		add_txt = (TextView) getViewById(R.id.add_txt);
		add_txt.setOnClickListener(this);
		add_txt.setText("确定");
		// Calendar.MONTH is 0-based, so 1 is added to get the calendar month number.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		currentYear = calendar.get(Calendar.YEAR);
		nextYear = calendar.get(Calendar.YEAR) + 1;
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Each year contributes its own leap or non-leap day list, so the concatenated monthStr
		// holds both years back to back, matching the year test in updateDays.
		if (TimeUtils.isleapyear(currentYear)) {
			monthTempStr = getResources().getStringArray(R.array.leap_year_list);
		} else {
			monthTempStr = getResources().getStringArray(R.array.year_list);
		}
		if (TimeUtils.isleapyear(nextYear)) {
			monthNextStr = getResources().getStringArray(R.array.leap_year_list);
		} else {
			monthNextStr = getResources().getStringArray(R.array.year_list);
		}
		monthStr = CommonUitls.concat(monthTempStr, monthNextStr);
		monthStr = TimeUtils.addWeekStr(monthStr);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (wheel == monthWheel) {
					updateDays(monthWheel, timeWheel);
				} else if (wheel == timeWheel) {
					updateDays(monthWheel, timeWheel);
				}
			}
		};
		// getDayInYearCount is turned into a 0-based index into monthStr by subtracting 1.
		defaultMonth = TimeUtils.getDayInYearCount() - 1;
		monthWheel.setViewAdapter(new DateArrayAdapter(this, monthStr,
				defaultMonth));
		monthWheel.setCurrentItem(defaultMonth);
		monthWheel.addChangingListener(listener);
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

			}
		});
		// weekStr and defaultWeek are used only for the first end-time text; after a wheel change
		// the week text comes from the date entry itself.
		defaultWeek = TimeUtils.dayForWeek() - 1;
		weekStr = getResources().getStringArray(R.array.week_list);
		defaultTime = TimeUtils.timeSetForDay() - 1;
		timeStr = getResources().getStringArray(R.array.time_list);
		timeWheel.setViewAdapter(new DateArrayAdapter(this, timeStr,
				defaultTime));
		timeWheel.setCurrentItem(defaultTime);
		timeWheel.addChangingListener(listener);
		timeWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

			}
		});
		// The end of a slot is the start of the next one; selecting the last slot gives 24:00.
		String resetTime = timeStr[timeWheel.getCurrentItem()];
		if (timeWheel.getCurrentItem() < timeStr.length - 1) {
			resetEndTime = timeStr[timeWheel.getCurrentItem() + 1];
		} else {
			resetEndTime = "24:00";
		}
		mSelectYear = currentYear;
		mSelectMonth = currentMonth;
		mSelectDay = currentDay;
		// Local strings shadow the int fields with zero-padded text, e.g. month 3 becomes "03",
		// for the initial start and end text.
		String currentMonth = formatTime(calendar.get(Calendar.MONTH) + 1);
		String currentDay = formatTime(calendar.get(Calendar.DAY_OF_MONTH));
		mStartTime = currentYear + "-" + currentMonth + "-" + currentDay + " "
				+ resetTime;
		mTempEndTime = currentYear + "-" + currentMonth + " " + resetEndTime;
		mEndTime = currentYear + "-" + currentMonth + "-" + currentDay + " "
				+ weekStr[defaultWeek] + " " + resetTime + "-" + resetEndTime;
		book_start_time.setText("开始时间：" + mStartTime);
		book_end_time.setText("会诊时间：" + mEndTime);
	}

	/**
	 * 更新日期
	 * 
	 * @param month
	 * @param time
	 */
	void updateDays(WheelView month, WheelView time) {
		// Adapters are rebuilt with the current index so DateArrayAdapter highlights the newly
		// selected entry.
		month.setViewAdapter(new DateArrayAdapter(this, monthStr, month
				.getCurrentItem()));
		// Indices are capped at 1000 and 48 before they index monthStr and timeStr.
		int curMonth = Math.min(1000, month.getCurrentItem());
		month.setCurrentItem(curMonth, true);
		time.setViewAdapter(new DateArrayAdapter(this, timeStr, time
				.getCurrentItem()));
		int curTime = Math.min(48, time.getCurrentItem());
		time.setCurrentItem(curTime, true);
		// Drops the first 日 and turns 月 into a dash, so an entry like "3月5日 X" becomes "3-5 X";
		// the substring and day parsing below need a space in each entry.
		String currentMonth = monthStr[curMonth].replaceFirst("日", "").replace(
				"月", "-");
		String resetTime = timeStr[curTime];
		if (curTime < timeStr.length - 1) {
			resetEndTime = timeStr[curTime + 1];
		} else {
			resetEndTime = "24:00";
		}
		String month_Temp = currentMonth.substring(0,
				currentMonth.indexOf(" "));
		// Indices past the first year's day count belong to the second year: in a non-leap current
		// year, index 364 is still this year and index 365 is the first day of the next.
		String showYear;
		if (TimeUtils.isleapyear(currentYear)) {
			if (curMonth >= 366) {
				showYear = nextYear + "";
			} else {
				showYear = currentYear + "";
			}
		} else {
			if (curMonth >= 365) {
				showYear = nextYear + "";
			} else {
				showYear = currentYear + "";
			}
		}
		mStartTime = showYear + "-" + month_Temp + " " + resetTime;
		mTempEndTime = showYear + "-" + currentMonth + " " + resetEndTime;
		mEndTime = showYear + "-" + currentMonth + " " + resetTime + "-"
				+ resetEndTime;
		book_start_time.setText("开始时间：" + mStartTime);
		book_end_time.setText("会诊时间：" + mEndTime);
		// Splitting "3-5 X" on the dash gives month 3 and, up to the space, day 5.
		mSelectYear = Integer.valueOf(showYear);
		String[] dateArray = currentMonth.split("-");
		mSelectMonth = Integer.valueOf(dateArray[0]);
		mSelectDay = Integer.valueOf(dateArray[1].substring(0,
				dateArray[1].indexOf(" ")));
	}

	/**
	 * Pads to two digits: 5 becomes "05", 12 stays "12".
	 */
	private String formatTime(int t) {
		return t >= 10 ? "" + t : "0" + t;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.add_txt:// 新增时间
			// Only a date in the current year is checked, so any selection in the next year is
			// accepted as is; within this year an earlier month or day is rejected.
			if (mSelectYear == currentYear) {
				if (mSelectMonth == currentMonth) {
					if (mSelectDay < currentDay) {
						ToastUtil.showToast(this, "预约时间需大于当前时间");
						return;
					} else if (mSelectDay == currentDay) {
						// On the current day the slot must start after the current time and end at
						// least one hour after the current hour. At 14:20, hours becomes 15, so a slot
						// ending at 15:00 passes (15 > 15 is false) and one ending at 14:30 is
						// rejected (15 > 14).
						Calendar now = Calendar.getInstance(Locale.CHINA);
						int hours = now.get(Calendar.HOUR_OF_DAY);
						int nowMinutes = hours * 60 + now.get(Calendar.MINUTE);
						hours += 1;
						String hourTime = resetEndTime.substring(0,
								resetEndTime.indexOf(":"));
						// The start slot is the text after the last space of mStartTime, e.g.
						// "09:30" gives 570 minutes.
						String[] startParts = mStartTime.substring(
								mStartTime.lastIndexOf(" ") + 1).split(":");
						int startMinutes = Integer.valueOf(startParts[0]) * 60
								+ Integer.valueOf(startParts[1]);
						if (hours > Integer.valueOf(hourTime)
								|| startMinutes <= nowMinutes) {
							ToastUtil.showToast(this, "预约时间需大于当前时间");
							return;
						}
					}
				} else if (mSelectMonth < currentMonth) {
					ToastUtil.showToast(this, "预约时间需大于当前时间");
					return;
				}
			}
			Intent intent = new Intent();
			// The caller receives the timestamp under INTENT_ADD_TIME and the readable start text
			// under showTime.
			intent.putExtra(INTENT_ADD_TIME,
					TimeUtils.getTimeStamp(mStartTime));
			intent.putExtra("showTime", mStartTime);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Wheel adapter that draws the entry at currentValue in the main text colour and every other
	 * entry in the hint colour.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;
		int size;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			this.size = items.length;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(getResources().getColor(R.color.text_black));
			} else {
				view.setTextColor(getResources().getColor(
						R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The index is stored before super.getItem so that configureTextView, when it runs for
			// this view, compares against the index being drawn.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}
