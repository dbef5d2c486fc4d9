/*
 * Lets the user pick an appointment day and time slot for an order on two wheels, then submits it.
 * initView fills the day wheel with day entries for the current and next year and the slot wheel
 * with time_list, then builds the start and display texts for today. Every change on either wheel
 * runs updateDays, which rebuilds both texts from the selected indices. initData loads the order
 * through mHandler, and its pack type sets the heading and whether a hospital is required. Save
 * checks the choice and posts it, returning RESULT_OK on success; a hospital comes back from
 * ReserveHospitalActivity through onActivityResult.
 */
package com.bellalia.dgroupdoctor.ui.servicemeal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.wheel.OnWheelChangedListener;
import com.bellalia.dgroupdoctor.widget.wheel.OnWheelScrollListener;
import com.bellalia.dgroupdoctor.widget.wheel.WheelView;
import com.bellalia.dgroupdoctor.widget.wheel.adapter.ArrayWheelAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderInfo;

import java.util.Calendar;
import java.util.Locale;

public class ReserveActivity extends BaseActivity implements View.OnClickListener {
	private TextView name_text;
	private TextView beginTime_text, timeLong_text, set_hospital_text;
	private TextView book_start_time_text;
	private RelativeLayout timeLong_layout, set_hospital_layout;
	private TextView back, save;
	private WheelView monthWheel, timeWheel;
	/**
	 * monthStr holds both years' day entries back to back, so a day-wheel index also tells the
	 * year; timeStr entries are slot start times.
	 */
	private String[] weekStr, timeStr, monthStr;
	private int defaultMonth, defaultWeek, defaultTime;
	private String orderId;
	private int packType;
	/**
	 * mStartTime is the value checked against the current time and sent as the timestamp on save;
	 * mBookTime is only display text.
	 */
	private String mStartTime;
	private String mBookTime;
	/**
	 * End of the selected slot: the next slot's label, or 24:00 after the last slot.
	 */
	private String resetEndTime = "24:00";
	private String mTempEndTime = "";
	private String[] monthTempStr, monthNextStr;
	private int currentYear, nextYear;

	/**
	 * Both stay empty until a hospital is picked; save refuses pack type 9 while mHospitalId is
	 * empty.
	 */
	private String mHospital = "", mHospitalId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_time);
		initView();
		initData();
	}

	private void initView() {
		name_text = (TextView) getViewById(R.id.name_text);
		beginTime_text = (TextView) getViewById(R.id.beginTime_text);
		timeLong_layout = (RelativeLayout) getViewById(R.id.timeLong_layout);
		timeLong_text = (TextView) getViewById(R.id.timeLong_text);
		set_hospital_layout = (RelativeLayout) getViewById(R.id.set_hospital_layout);
		set_hospital_text = (TextView) getViewById(R.id.set_hospital_text);
		set_hospital_layout.setOnClickListener(this);
		back = (TextView) getViewById(R.id.back);
		save = (TextView) getViewById(R.id.save);
		beginTime_text.setOnClickListener(this);
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		monthWheel = (WheelView) getViewById(R.id.month);
		timeWheel = (WheelView) getViewById(R.id.time);
		book_start_time_text = (TextView) getViewById(R.id.book_start_time_text);

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		currentYear = calendar.get(Calendar.YEAR);
		nextYear = calendar.get(Calendar.YEAR) + 1;
		// Each year's list is chosen on its own, so the combined list has the right day count even
		// when only one of the two years is a leap year.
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
		// Shared by both wheels, so a change on either one recomputes date and slot together.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(monthWheel, timeWheel);
			}
		};

		// Minus one, used as a zero-based index into monthStr; the current year's entries come
		// first, so this lands in the first half.
		defaultMonth = TimeUtils.getDayInYearCount() - 1; // 当前日期
		monthWheel.setViewAdapter(new DateArrayAdapter(this, monthStr, defaultMonth));
		monthWheel.setCurrentItem(defaultMonth);
		monthWheel.addChangingListener(listener);
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
			}
		});

		// Minus one gives the index into week_list used only for the initial display text.
		defaultWeek = TimeUtils.dayForWeek() - 1;
		weekStr = getResources().getStringArray(R.array.week_list);

		defaultTime = TimeUtils.timeSetForDay() - 1;
		timeStr = getResources().getStringArray(R.array.time_list);

		timeWheel.setViewAdapter(new DateArrayAdapter(this, timeStr, defaultTime));
		timeWheel.setCurrentItem(defaultTime);
		timeWheel.addChangingListener(listener);
		timeWheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
			}
		});

		// Same end-slot rule as updateDays: with slot i selected the range runs from timeStr[i] to
		// timeStr[i+1], e.g. 09:00-09:30 if those are adjacent entries, and the last slot ends at
		// 24:00.
		String resetTime = timeStr[timeWheel.getCurrentItem()];
		if (timeWheel.getCurrentItem() < timeStr.length - 1) {
			resetEndTime = timeStr[timeWheel.getCurrentItem() + 1];
		} else {
			resetEndTime = "24:00";
		}

		// Zero-padded by formatTime, so month 3 becomes "03".
		String currentMonth = formatTime(calendar.get(Calendar.MONTH) + 1);
		String currentDay = formatTime(calendar.get(Calendar.DAY_OF_MONTH));

		mStartTime = currentYear + "-" + currentMonth + "-" + currentDay + " " + resetTime;

		mTempEndTime = currentYear + "-" + currentMonth + " " + resetEndTime;

		mBookTime = currentYear + "-" + currentMonth + "-" + currentDay + " " + weekStr[defaultWeek] + " " + resetTime
				+ "-" + resetEndTime;

		book_start_time_text.setText(mStartTime);
		beginTime_text.setText(mBookTime);

	}

	/**
	 * Rebuilds both adapters because DateArrayAdapter fixes its highlighted index when it is
	 * built; without this the old row would stay highlighted. It then works out year, date, slot
	 * range and both texts from the selected indices.
	 */
	void updateDays(WheelView month, WheelView time) {
		month.setViewAdapter(new DateArrayAdapter(this, monthStr, month.getCurrentItem()));
		int curMonth = Math.min(1000, month.getCurrentItem());
		month.setCurrentItem(curMonth, true);

		time.setViewAdapter(new DateArrayAdapter(this, timeStr, time.getCurrentItem()));
		int curTime = Math.min(48, time.getCurrentItem());
		time.setCurrentItem(curTime, true);

		// Drops the first 日 and turns 月 into '-', so an entry shaped like 03月05日 followed by a
		// space and a weekday becomes 03-05 with the weekday kept.
		String currentMonth = monthStr[curMonth].replaceFirst("日", "").replace("月", "-");
		String resetTime = timeStr[curTime];
		if (curTime < timeStr.length - 1) {
			resetEndTime = timeStr[curTime + 1];
		} else {
			resetEndTime = "24:00";
		}

		// Index 366 onward (365 onward when the current year is not leap) lies in the next year's
		// half of monthStr, so for example index 400 always maps to nextYear.
		String showYear = "";
		if (TimeUtils.isleapyear(currentYear)) {
			if (curMonth >= 366) {
				showYear += nextYear;
			} else {
				showYear += currentYear;
			}
		} else {
			if (curMonth >= 365) {
				showYear += nextYear;
			} else {
				showYear += currentYear;
			}
		}

		// The text before the first space is the month-day part without the weekday; if an entry
		// had no space, indexOf would give -1 and substring would throw.
		String currentMonthStr = currentMonth.substring(0, currentMonth.indexOf(" "));

		// Only mStartTime leaves out the weekday, because it is the value parsed and sent on save.
		mStartTime = showYear + "-" + currentMonthStr + " " + resetTime;
		mTempEndTime = showYear + "-" + currentMonth + " " + resetEndTime;
		mBookTime = showYear + "-" + currentMonth + " " + resetTime + "-" + resetEndTime;

		book_start_time_text.setText(mStartTime);
		beginTime_text.setText(mBookTime);
	}

	/**
	 * Wheel adapter that draws the row at the index given to its constructor in black and every
	 * other row in the hint color, at text size 18.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;
		int currentValue;
		int size;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			this.size = items.length;
			setTextSize(18);
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(getResources().getColor(R.color.text_black));
			} else {
				view.setTextColor(getResources().getColor(R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}

		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Stored so configureTextView can tell which row it is styling and compare it with
			// currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Handles both network replies: what 0 is the order detail from initData, what 1 is the
	 * appointment reply from save. arg1 == 1 means success with the response in obj; otherwise obj
	 * is an error message shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					OrderDetailResponse res = (OrderDetailResponse) msg.obj;
					if (res.isSuccess()) {
						OrderInfo bean = res.getData().getOrderVo();
						if (bean == null) {
							break;
						}
						Logger.d("yehj", "bean.getPackType()==" + bean.getPackType());
						// Kept for the save check; pack type 9 needs a hospital, so the hospital
						// row is shown and the duration row hidden.
						packType = bean.getPackType();
						if (bean.getPackType() == 1) {
							name_text.setText(bean.getPatientName() + "图文咨询时间");
						} else if (bean.getPackType() == 2) {
							name_text.setText(bean.getPatientName() + "电话咨询时间");
						} else if (bean.getPackType() == 9) {
							name_text.setText(bean.getPatientName() + "预约名医时间");
							set_hospital_layout.setVisibility(View.VISIBLE);
							timeLong_layout.setVisibility(View.GONE);
						}
						timeLong_text.setText(bean.getTimeLong() + "分钟");
						// A positive appointTime from the server replaces the computed display
						// text.
						if (bean.getAppointTime() > 0) {
							beginTime_text.setText(TimeUtils.getDateTime(bean.getAppointTime()));
						}
					}
				} else {
					UIHelper.ToastMessage(ReserveActivity.this, (String) msg.obj);
				}
				break;
			case 1:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					UIHelper.ToastMessage(ReserveActivity.this, "预约时间成功");
					// RESULT_OK tells the calling screen that the appointment was saved.
					setResult(Activity.RESULT_OK);
					ReserveActivity.this.finish();
				} else {
					UIHelper.ToastMessage(ReserveActivity.this, (String) msg.obj);
				}
				break;
			}
		}
	};

	private void initData() {
		orderId = getIntent().getStringExtra("orderId");
		// Without an orderId no detail is requested, so packType stays 0 and no hospital is
		// required.
		if (orderId != null && !orderId.equals("")) {
			if (mDialog != null) {
				mDialog.show();
			}
			HttpCommClient.getInstance().getOrderDetail(context, mHandler, 0, orderId);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			case R.id.save:
				if (beginTime_text.getText().toString() == null
						|| "".equals(beginTime_text.getText().toString())) {
					UIHelper.ToastMessage(ReserveActivity.this, "请填写预约时间");
					return;
				}

				// The current time is formatted and parsed back through the same helpers used for
				// mStartTime, so both sides are compared in one form.
				if (TimeUtils.f_str_3_long(mStartTime) < TimeUtils.f_str_3_long(TimeUtils
						.f_long_3_str(System.currentTimeMillis()))) {
					UIHelper.ToastMessage(ReserveActivity.this, "预约时间必须大于当前时间");
					return;
				}

				if (packType == 9 && TextUtils.isEmpty(mHospitalId)) {
					UIHelper.ToastMessage(ReserveActivity.this, "请选择预约医院");
					return;
				}

				if (mDialog != null) {
					mDialog.show();
				}
				// The reply arrives in mHandler as what 1; mHospitalId is sent even when empty for
				// pack types other than 9.
				HttpCommClient.getInstance().appointTime(context, mHandler, 1,
						UserSp.getInstance(ReserveActivity.this).getAccessToken(""), orderId,
						TimeUtils.getTimeStamp(mStartTime), mHospitalId);
				break;
			case R.id.set_hospital_layout:
				Intent intent = new Intent(ReserveActivity.this, ReserveHospitalActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("hospital", mHospital);
				// Request code 0 is not checked; the result is recognized by the RESERVEHOSPITAL
				// result code instead.
				startActivityForResult(intent, 0);
				break;

		}
	}

	private String formatTime(int t) {
		// Pads to two digits: 7 gives "07", while 12 stays "12".
		return t >= 10 ? t + "" : "0" + t;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is tested first, so a back press in the picker returns RESULT_CANCELED and
		// fails here before the possibly null data is touched.
		if (resultCode == ReserveHospitalActivity.RESERVEHOSPITAL && data.hasExtra("hospital")) {
			mHospital = data.getStringExtra("hospital");
			mHospitalId = data.getStringExtra("hospitalId");
			set_hospital_text.setText(mHospital);
		}
	}

}
