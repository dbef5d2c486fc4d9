/*
 * Lets a doctor pick a bookable day and time slot on two wheels and submit the start of that slot
 * to the server. The day wheel lists this year's days followed by next year's, and the time wheel
 * lists slots from a resource array. initView seeds both wheels with today and the current slot
 * and builds the first texts. After that, any change on either wheel runs updateDays, which
 * re-highlights both selections and rebuilds mStartTime and the displayed range. Tapping add sends
 * mStartTime as a timestamp, and mHandler closes the screen with the response as JSON once the
 * server accepts it.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.AddDocTimeResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.wheel.OnWheelChangedListener;
import com.bellalia.dgroupdoctor.widget.wheel.OnWheelScrollListener;
import com.bellalia.dgroupdoctor.widget.wheel.WheelView;
import com.bellalia.dgroupdoctor.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 预约管理
 */
public class BookTimeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message what code that routes the add-time reply from HttpCommClient to the matching case in
     * mHandler.
     */
    private static final int ADD_DOC_TIME = 2001;
    /**
     * Result extra key under which the successful response is returned to the caller as JSON.
     */
    public static final String INTENT_ADD_TIME = "intent_add_time";
    private TextView tv_title;
    private Button btn_left;
	private WheelView monthWheel;
    private WheelView timeWheel;
    private int defaultWeek;
	private int defaultTime;
    private int defaultMonth;
    private TextView book_start_time;
    private TextView book_end_time;
    private TextView add_txt;

    private String mStartTime;
    private String mEndTime;
    private String mTempEndTime = "";
    /**
     * End of the selected slot: the next entry in timeStr, or "24:00" when the last slot is
     * chosen.
     */
    private String resetEndTime="24:00";
    /**
     * The day lists for the current and next year; the concatenated monthStr is indexed directly
     * by the day wheel position.
     */
    private String[] monthTempStr;
    private String[] monthNextStr;
    private String[] monthStr;
    private String[] timeStr;
    private String[] weekStr;
    private int currentYear;
    private int nextYear;
    /**
     * Read from the "doctorId" extra and sent with the add request.
     */
    private String mDoctorId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_time);
        initView();
        mDoctorId = getIntent().getStringExtra("doctorId");
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.title);
        tv_title.setText("添加时间");
        btn_left = (Button) getViewById(R.id.back_btn);
        btn_left.setOnClickListener(this);
        monthWheel = (WheelView) getViewById(R.id.month);
        timeWheel = (WheelView) getViewById(R.id.time);
        book_start_time = (TextView) getViewById(R.id.book_start_time);
        book_end_time = (TextView) getViewById(R.id.book_end_time);
        add_txt = (TextView) getViewById(R.id.add_txt);
        add_txt.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        currentYear = calendar.get(Calendar.YEAR);
        nextYear = calendar.get(Calendar.YEAR)+1;
        // updateDays counts the first 366 entries as the current year in a leap year and 365
        // otherwise, so the list picked here must match the year's length.
        if (TimeUtils.isleapyear(currentYear))
            monthTempStr = getResources().getStringArray(R.array.leap_year_list);
        else
            monthTempStr = getResources().getStringArray(R.array.year_list);

        if (TimeUtils.isleapyear(nextYear))
            monthNextStr = getResources().getStringArray(R.array.leap_year_list);
        else
            monthNextStr = getResources().getStringArray(R.array.year_list);

        // Current year first, then next year, so a larger wheel index always means a later day.
        monthStr = CommonUitls.concat(monthTempStr, monthNextStr);

        // updateDays cuts each entry at its first space, so every entry here needs a space after
        // its date part.
        monthStr = TimeUtils.addWeekStr(monthStr);
        // 创建时间监听器
        OnWheelChangedListener changedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(monthWheel, timeWheel);
            }
        };

        // 设置月份初始化数据
        defaultMonth = TimeUtils.getDayInYearCount() -1 ;
        // The third argument is the index to highlight, so the starting day is drawn in the dark
        // color.
        monthWheel.setViewAdapter(new DateArrayAdapter(BookTimeActivity.this, monthStr, defaultMonth));
        monthWheel.setCurrentItem(defaultMonth);
        monthWheel.addChangingListener(changedListener);
        monthWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        // 设置星期初始化数据
        defaultWeek = TimeUtils.dayForWeek() - 1;
        weekStr = getResources().getStringArray(R.array.week_list);

        //设置时间初始化
        defaultTime = TimeUtils.timeSetForDay() -1;
        timeStr = getResources().getStringArray(R.array.time_list);
        timeWheel.setViewAdapter(new DateArrayAdapter(BookTimeActivity.this, timeStr, defaultTime));
        timeWheel.setCurrentItem(defaultTime);
        timeWheel.addChangingListener(changedListener);
        timeWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });
        // The slot's start is the selected entry and its end is the next one; picking the last
        // entry makes the range end at "24:00".
        String resetTime = timeStr[timeWheel.getCurrentItem()];
        if (timeWheel.getCurrentItem() < timeStr.length -1){
            resetEndTime = timeStr[timeWheel.getCurrentItem()+1];
        }else{
            resetEndTime = "24:00";
        }

        // Zero-padded so the start string keeps two-digit fields, e.g. month 3 becomes "03".
        String currentMonth = formatTime(calendar.get(Calendar.MONTH)+1);
        String currentDay = formatTime(calendar.get(Calendar.DAY_OF_MONTH));
        // mStartTime is what onClick turns into a timestamp, so its layout must match what
        // TimeUtils.getTimeStamp parses.
        mStartTime = currentYear+"-"+currentMonth+"-"+currentDay+" "+resetTime;
        mTempEndTime = currentYear+"-"+currentMonth+" "+resetEndTime;
        // Display-only range text combining date, weekday, start and end.
        mEndTime = currentYear+"-"+currentMonth+"-"+currentDay+" "+weekStr[defaultWeek]+" "+resetTime+"-"+resetEndTime;
        book_start_time.setText("设置开始时间：" + mStartTime);
        book_end_time.setText("预约时间为：" + mEndTime);
    }

    // 更改日期
    void updateDays(WheelView month, WheelView time) {
        month.setViewAdapter(new DateArrayAdapter(BookTimeActivity.this, monthStr, month
                .getCurrentItem()));
        int curMonth = Math.min(1000, month.getCurrentItem());
        month.setCurrentItem(curMonth, true);


        time.setViewAdapter(new DateArrayAdapter(BookTimeActivity.this, timeStr, time
                .getCurrentItem()));
        int curTime = Math.min(48, time.getCurrentItem());
        time.setCurrentItem(curTime, true);
        // Turns the day entry into a month-day text: for an entry "3月7日 X", the first "日" is
        // dropped and "月" becomes "-", giving "3-7 X".
        String currentMonth = monthStr[curMonth].replaceFirst("日","").replace("月","-");


        String resetTime;
        resetTime = timeStr[curTime];
        if (curTime < timeStr.length -1){
            resetEndTime = timeStr[curTime+1];
        }else{
            resetEndTime = "24:00";
        }

        // The year comes from the index: in a non-leap year, index 364 is the current year's last
        // day and stays in this year, while index 365 is next year's first day and rolls the year
        // forward.
        String showYear;
        if (TimeUtils.isleapyear(currentYear)){
            if (curMonth >= 366){
                showYear = currentYear+1 + "";
            }else{
                showYear = currentYear+"";
            }
        }else{
            if (curMonth >= 365){
                showYear = currentYear+1 + "";
            }else{
               showYear = currentYear+"";
            }
        }

        // Keeps only the part before the first space, so the start time carries no weekday text.
        String currentMonthStr = currentMonth.substring(0,currentMonth.indexOf(" "));
        mStartTime = showYear+"-"+currentMonthStr+" "+resetTime;
        mTempEndTime = showYear+"-"+currentMonth+" "+resetEndTime;
        // Unlike mStartTime, the displayed range keeps the weekday part.
        mEndTime = showYear+"-"+currentMonth+" "+resetTime+"-"+resetEndTime;
        book_start_time.setText("设置开始时间：" + mStartTime);
        book_end_time.setText("预约时间为：" + mEndTime);
    }


    /**
     * Zero-pads to two digits: 7 gives "07" and 12 stays "12".
     */
    private String formatTime(int t) {
        String rt = "";
        if (t >= 10){
            rt=t+"";
        }else{
            rt="0"+t;
        }
        return rt;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.add_txt:
                // mDialog stays open until mHandler receives the reply.
                mDialog.show();
                // Only the slot's start is sent, as a timestamp string; the reply comes back to
                // mHandler tagged ADD_DOC_TIME.
                HttpCommClient.getInstance().addDocTime(context,
                        mHandler, ADD_DOC_TIME, mDoctorId, TimeUtils.getTimeStamp(mStartTime) + "");// 添加医生时间
                break;
        }
    }

    /**
     * Adapter for date wheels. Highlights the current value.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        int size;

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            // Highlights one item of a wheel: the item whose index equals the current value given
            // to the constructor.
            super(context, items);
            this.currentValue = current;
            this.size = items.length;
            setTextSize(18);
        }

        /**
         * currentItem is the index that getItem just recorded, so only the item at currentValue
         * gets the dark color and every other item gets the hint color.
         */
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
            // Recording the index before delegating lets configureTextView, which runs while the
            // item view is built, compare the right position.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Created with no looper argument, so replies are handled on the thread that built the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case ADD_DOC_TIME:
                    // The dialog is dismissed first, so it closes on success, server refusal and
                    // transport error alike.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 means obj holds the parsed response; any other value means obj
                    // describes an error, shown as text. With arg1 of 1 and a null obj, nothing is
                    // shown.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            AddDocTimeResponse res = (AddDocTimeResponse) msg.obj;
                            if (res.isSuccess()) {
                                ToastUtil.showToast(BookTimeActivity.this, "添加预约时间成功");

                                Intent intent = new Intent();
                                // The caller gets RESULT_OK and the full response as JSON under
                                // INTENT_ADD_TIME.
                                intent.putExtra(INTENT_ADD_TIME, JsonMananger.beanToJson(res));
                                setResult(RESULT_OK, intent);
                                finish();

                            } else {
                                ToastUtil.showToast(BookTimeActivity.this,res.getResultMsg());
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(BookTimeActivity.this, String.valueOf(msg.obj));
                    }

                    break;

                default:
                    break;
            }
        }
    };
}
