/*
 * Shows a doctor group's weekly on-duty table. Each resume requests the schedule from the server,
 * parses it into group names, seven header dates and per-slot entries, then paints a 7×3 grid of
 * day/period cells plus up to eight group labels. onCreate binds the views, and initView fills
 * lookup maps that reach those views by integer or two-digit string keys. initData resets days and
 * onlineInfos before each request, getOnlines sends the POST, getResponse fills groups, trueDays,
 * days and onlineInfos, and showResult reads all of them to redraw. showResult needs initView's
 * maps, plus an onlineInfos entry for every key with a nonzero value in days.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.OnlineInfo;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The context used in getOnlines and getResponse comes from a superclass, as this class declares
 * none.
 */
public class OnDutyTableActivity extends BaseActivity {
    private static final String TAG = OnDutyTableActivity.class.getSimpleName();
    @Nullable
    @Bind(R.id.actionBar_title)
    TextView actionBar_title;
    @Nullable
    @Bind(R.id.modify_time_txt)
    TextView modify_time_txt;
    @Nullable
    @Bind(R.id.hospital_group_scroll)
    ScrollView hospital_group_scroll;
    @Nullable
    @Bind(R.id.no_time_layout)
    RelativeLayout no_time_layout;
    @Nullable
    @Bind(R.id.hospital_group_layout)
    LinearLayout hospital_group_layout;
    @Nullable
    @Bind(R.id.outpatient_button)
    Button outpatient_button;


    /**
     * Headers for Monday to Sunday in that order. initView stores them under 1..7, so entry i of
     * trueDays lands on header i+1.
     */
    @Nullable
    @Bind(R.id.monday_txt)
    TextView monday_txt;
    @Nullable
    @Bind(R.id.tuesday_txt)
    TextView tuesday_txt;
    @Nullable
    @Bind(R.id.wednesday_txt)
    TextView wednesday_txt;
    @Nullable
    @Bind(R.id.thursday_txt)
    TextView thursday_txt;
    @Nullable
    @Bind(R.id.friday_txt)
    TextView friday_txt;
    @Nullable
    @Bind(R.id.saturday_txt)
    TextView saturday_txt;
    @Nullable
    @Bind(R.id.sunday_txt)
    TextView sunday_txt;


    /**
     * The 21 slot cells. initView keys each one as a day digit then a period digit, so "11" is
     * Monday morning and "73" is Sunday night.
     */
    @Nullable
    @Bind(R.id.monday_morning)
    TextView monday_morning;
    @Nullable
    @Bind(R.id.monday_afternoon)
    TextView monday_afternoon;
    @Nullable
    @Bind(R.id.monday_night)
    TextView monday_night;
    @Nullable
    @Bind(R.id.tuesday_morning)
    TextView tuesday_morning;
    @Nullable
    @Bind(R.id.tuesday_afternoon)
    TextView tuesday_afternoon;
    @Nullable
    @Bind(R.id.tuesday_night)
    TextView tuesday_night;
    @Nullable
    @Bind(R.id.wednesday_morning)
    TextView wednesday_morning;
    @Nullable
    @Bind(R.id.wednesday_afternoon)
    TextView wednesday_afternoon;
    @Nullable
    @Bind(R.id.wednesday_night)
    TextView wednesday_night;
    @Nullable
    @Bind(R.id.thursday_morning)
    TextView thursday_morning;
    @Nullable
    @Bind(R.id.thursday_afternoon)
    TextView thursday_afternoon;
    @Nullable
    @Bind(R.id.thursday_night)
    TextView thursday_night;
    @Nullable
    @Bind(R.id.friday_morning)
    TextView friday_morning;
    @Nullable
    @Bind(R.id.friday_afternoon)
    TextView friday_afternoon;
    @Nullable
    @Bind(R.id.friday_night)
    TextView friday_night;
    @Nullable
    @Bind(R.id.saturday_morning)
    TextView saturday_morning;
    @Nullable
    @Bind(R.id.saturday_afternoon)
    TextView saturday_afternoon;
    @Nullable
    @Bind(R.id.saturday_night)
    TextView saturday_night;
    @Nullable
    @Bind(R.id.sunday_morning)
    TextView sunday_morning;
    @Nullable
    @Bind(R.id.sunday_afternoon)
    TextView sunday_afternoon;
    @Nullable
    @Bind(R.id.sunday_night)
    TextView sunday_night;

    /**
     * Group name labels. hospitalViews maps them to 1..8 row by row, which fixes the order in
     * which groups from the reply fill them.
     */
    @Nullable
    @Bind(R.id.one_hospital_group_one)
    TextView one_hospital_group_one;
    @Nullable
    @Bind(R.id.one_hospital_group_two)
    TextView one_hospital_group_two;
    @Nullable
    @Bind(R.id.two_hospital_group_one)
    TextView two_hospital_group_one;
    @Nullable
    @Bind(R.id.two_hospital_group_two)
    TextView two_hospital_group_two;
    @Nullable
    @Bind(R.id.three_hospital_group_one)
    TextView three_hospital_group_one;
    @Nullable
    @Bind(R.id.three_hospital_group_two)
    TextView three_hospital_group_two;
    @Nullable
    @Bind(R.id.four_hospital_group_one)
    TextView four_hospital_group_one;
    @Nullable
    @Bind(R.id.four_hospital_group_two)
    TextView four_hospital_group_two;
    /**
     * The containers around each label. Whether a group slot appears depends on these containers
     * being shown or hidden, not the labels.
     */
    @Nullable
    @Bind(R.id.one_hospital_group_one_layout)
    RelativeLayout one_hospital_group_one_layout;
    @Nullable
    @Bind(R.id.one_hospital_group_two_layout)
    RelativeLayout one_hospital_group_two_layout;
    @Nullable
    @Bind(R.id.two_hospital_group_one_layout)
    RelativeLayout two_hospital_group_one_layout;
    @Nullable
    @Bind(R.id.two_hospital_group_two_layout)
    RelativeLayout two_hospital_group_two_layout;
    @Nullable
    @Bind(R.id.three_hospital_group_one_layout)
    RelativeLayout three_hospital_group_one_layout;
    @Nullable
    @Bind(R.id.three_hospital_group_two_layout)
    RelativeLayout three_hospital_group_two_layout;
    @Nullable
    @Bind(R.id.four_hospital_group_one_layout)
    RelativeLayout four_hospital_group_one_layout;
    @Nullable
    @Bind(R.id.four_hospital_group_two_layout)
    RelativeLayout four_hospital_group_two_layout;
    /**
     * Rows holding two slots each: row n contains slots 2n-1 and 2n.
     */
    @Nullable
    @Bind(R.id.one_hospital_group_layout)
    LinearLayout one_hospital_group_layout;
    @Nullable
    @Bind(R.id.two_hospital_group_layout)
    LinearLayout two_hospital_group_layout;
    @Nullable
    @Bind(R.id.three_hospital_group_layout)
    LinearLayout three_hospital_group_layout;
    @Nullable
    @Bind(R.id.four_hospital_group_layout)
    LinearLayout four_hospital_group_layout;

    /**
     * Maps a slot key such as "32" (Wednesday afternoon) to its cell. Filled once by initView and
     * read by showResult for every key in days.
     */
    Map<String,TextView>views=new HashMap<>();
    /**
     * Maps a slot key to a color index: 0 means nothing scheduled, and 1 to 5 select a background
     * in colors.
     */
    Map<String,Integer> days=new HashMap<>();
    /**
     * Maps a slot key to that slot's entry from the last reply. showResult reads it only for keys
     * whose days value is nonzero, and getResponse sets such a value only right after putting the
     * entry here.
     */
    Map<String,OnlineInfo> onlineInfos=new HashMap<>();
    ArrayList<String> showDays=new ArrayList<>();
    /**
     * Maps color index 1 to 5 to a drawable. getResponse folds group positions into this range, so
     * every nonzero index has a background.
     */
    Map<Integer,Integer>colors=new HashMap<>();
    /**
     * Header dates from the reply; showResult uses them only when there are exactly seven.
     */
    List<String> trueDays=new ArrayList<>();
    Map<Integer,TextView>trueDayViews=new HashMap<>();
    /**
     * Group names from the reply, in server order. A slot's color index and a label's position
     * both come from a group's place in this list.
     */
    List<String>groups=new ArrayList<>();
    //所有科室
    Map<Integer,TextView>hospitalViews=new HashMap<>();
    /**
     * Maps slot number 1..8 to the container around that group label.
     */
    Map<Integer,RelativeLayout>hospitalPViews=new HashMap<>();
    /**
     * Maps row number 1..4 to its row layout; slots 2n-1 and 2n share row n.
     */
    Map<Integer,LinearLayout>hospitalPPViews=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onduty_table);
        // Must come before initView, which copies the bound fields into the lookup maps; binding
        // later would leave nulls in those maps.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        // Resets the per-slot state and fetches again, so the table is rebuilt from fresh data
        // each time the screen returns to the front. The reply is handled later, in getResponse.
        initData();
        getOnlines();
        super.onResume();
    }

    /**
     * Puts 0 back under every one of the 21 slot keys, wiping earlier color indexes, and swaps in
     * empty showDays and onlineInfos. groups and trueDays are reset in getResponse instead.
     */
    private void initData(){
        days.put("11",0);
        days.put("12",0);
        days.put("13",0);
        days.put("21",0);
        days.put("22",0);
        days.put("23",0);
        days.put("31",0);
        days.put("32",0);
        days.put("33",0);
        days.put("41",0);
        days.put("42",0);
        days.put("43",0);
        days.put("51",0);
        days.put("52",0);
        days.put("53",0);
        days.put("61",0);
        days.put("62",0);
        days.put("63",0);
        days.put("71",0);
        days.put("72",0);
        days.put("73",0);
        showDays=new ArrayList<>();
        onlineInfos=new HashMap<>();
    }

    /**
     * Sets the fixed title and visibility, then fills colors, trueDayViews, hospitalViews,
     * hospitalPViews, hospitalPPViews and views from the bound fields. These keys are fixed here
     * and no other method adds to these maps.
     */
    private void initView(){
        actionBar_title.setText("医生集团值班表");
        modify_time_txt.setVisibility(View.GONE);
        hospital_group_layout.setVisibility(View.VISIBLE);
        outpatient_button.setVisibility(View.VISIBLE);
        hospital_group_scroll.setVisibility(View.VISIBLE);
        no_time_layout.setVisibility(View.GONE);
        // Five backgrounds. getResponse cycles group positions through 1 to 5, so the sixth group
        // reuses the first color.
        colors.put(1,R.drawable.time_table_bg1);
        colors.put(2,R.drawable.time_table_bg2);
        colors.put(3,R.drawable.time_table_bg3);
        colors.put(4,R.drawable.time_table_bg4);
        colors.put(5,R.drawable.time_table_bg5);

        trueDayViews.put(1,monday_txt);
        trueDayViews.put(2,tuesday_txt);
        trueDayViews.put(3,wednesday_txt);
        trueDayViews.put(4,thursday_txt);
        trueDayViews.put(5,friday_txt);
        trueDayViews.put(6,saturday_txt);
        trueDayViews.put(7,sunday_txt);
        hospitalViews.put(1,one_hospital_group_one);
        hospitalViews.put(2,one_hospital_group_two);
        hospitalViews.put(3,two_hospital_group_one);
        hospitalViews.put(4,two_hospital_group_two);
        hospitalViews.put(5,three_hospital_group_one);
        hospitalViews.put(6,three_hospital_group_two);
        hospitalViews.put(7,four_hospital_group_one);
        hospitalViews.put(8,four_hospital_group_two);

        hospitalPViews.put(1,one_hospital_group_one_layout);
        hospitalPViews.put(2,one_hospital_group_two_layout);
        hospitalPViews.put(3,two_hospital_group_one_layout);
        hospitalPViews.put(4,two_hospital_group_two_layout);
        hospitalPViews.put(5,three_hospital_group_one_layout);
        hospitalPViews.put(6,three_hospital_group_two_layout);
        hospitalPViews.put(7,four_hospital_group_one_layout);
        hospitalPViews.put(8,four_hospital_group_two_layout);

        hospitalPPViews.put(1,one_hospital_group_layout);
        hospitalPPViews.put(2,two_hospital_group_layout);
        hospitalPPViews.put(3,three_hospital_group_layout);
        hospitalPPViews.put(4,four_hospital_group_layout);

        // The first digit is the weekday (1 Monday to 7 Sunday) and the second the period (1
        // morning, 2 afternoon, 3 night). This matches the keys getResponse builds from week and
        // period.
        views.put("11",monday_morning);
        views.put("12",monday_afternoon);
        views.put("13",monday_night);

        views.put("21",tuesday_morning);
        views.put("22",tuesday_afternoon);
        views.put("23",tuesday_night);

        views.put("31",wednesday_morning);
        views.put("32",wednesday_afternoon);
        views.put("33",wednesday_night);

        views.put("41",thursday_morning);
        views.put("42",thursday_afternoon);
        views.put("43",thursday_night);

        views.put("51",friday_morning);
        views.put("52",friday_afternoon);
        views.put("53",friday_night);

        views.put("61",saturday_morning);
        views.put("62",saturday_afternoon);
        views.put("63",saturday_night);

        views.put("71",sunday_morning);
        views.put("72",sunday_afternoon);
        views.put("73",sunday_night);
    }

    /**
     * Redraws the whole screen from days, onlineInfos, trueDays and groups. Only getResponse calls
     * it, after a reply with resultCode 1.
     */
    private void showResult(){
        //1:周一 2：周二 3：周三 4：周四 5：周五 6：周六 7：周日
        //上午、下午、晚上
        Iterator<Map.Entry<String, Integer>> iter_day = days.entrySet().iterator();
        while (iter_day.hasNext()) {
            Map.Entry<String, Integer> entry = iter_day.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            // Every cell is first cleared to the empty look, so a slot dropped since the last
            // reply does not keep its old text or color.
            views.get(key).setText("");
            views.get(key).setBackgroundResource(R.drawable.time_box02);
            views.get(key).setClickable(false);
            int value=Integer.valueOf(val.toString());
            // A value of 0 leaves the cell blank. Otherwise the cell shows the slot's department
            // and time and takes background colors.get(value).
            if(value!=0) {
                if(!TextUtils.isEmpty(onlineInfos.get(key).getStartTime())) {
                    String startTime = onlineInfos.get(key).getStartTime();
                    String endTime = onlineInfos.get(key).getEndTime();
                    // Four-digit times get a colon after the hours: "0830" and "1200" become
                    // "08:30" and "12:00", giving "08:30-12:00". Times of any other length are
                    // shown as received.
                    if (startTime.length() == 4 && endTime.length() == 4) {
                        StringBuffer startBuffer = new StringBuffer(startTime);
                        startBuffer.insert(2, ":");
                        startTime = startBuffer.toString();
                        StringBuffer endBuffer = new StringBuffer(endTime);
                        endBuffer.insert(2, ":");
                        endTime = endBuffer.toString();
                    }
                    String time = startTime + "-" + endTime;
                    // The text is the department, a newline, then the time. The first span styles
                    // the department; the second is measured back from the end so it covers
                    // exactly the time range.
                    String text = onlineInfos.get(key).getDepartment() + "\n" + time;
                    SpannableString styledText = new SpannableString(text);
                    styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style1),
                            0, onlineInfos.get(key).getDepartment().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style2),
                            text.length() - time.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    views.get(key).setText(styledText, TextView.BufferType.SPANNABLE);
                }else{
                    // Without a start time, only the department is shown, unstyled.
                    views.get(key).setText(onlineInfos.get(key).getDepartment());
                }
                views.get(key).setBackgroundResource(colors.get(value));
            }
        }
        // Dates go on the headers only when the reply holds exactly seven; any other count leaves
        // the headers as they were.
        if(trueDays.size()==7){
            for(int i=0;i<trueDays.size();i++){
                String trueDay=trueDays.get(i);
                if(!TextUtils.isEmpty(trueDay)) {
                    // An eight-character value keeps its last four characters with a dash after
                    // the first two, e.g. "12345678" becomes "56-78". Values of other lengths are
                    // used as received.
                    if(trueDay.length()==8) {
                        trueDay=trueDay.substring(4,8);
                        StringBuffer dayBuffer = new StringBuffer(trueDay);
                        dayBuffer.insert(2, "-");
                        trueDay = dayBuffer.toString();
                    }

                    // A header that already carries a date keeps only its first line, the day
                    // name, so repeated resumes replace the date instead of appending a second one.
                    String dayName = trueDayViews.get(i + 1).getText().toString().split("\n")[0];
                    // Only day names of at most two characters are rewritten; a header whose first
                    // line is longer keeps its current text.
                    if(dayName.length()<=2){
                        String text = dayName + "\n" + trueDay;
                        SpannableString styledText = new SpannableString(text);
                        // The weekend headers 周六 and 周日 get style5 on the name instead of style3.
                        // The date line uses style4 for every day.
                        if(text.contains("周六")||text.contains("周日")){
                            styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style5),
                                    0, dayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style4),
                                    text.length() - trueDay.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style3),
                                    0, dayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new TextAppearanceSpan(this, R.style.time_table_style4),
                                    text.length() - trueDay.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        trueDayViews.get(i + 1).setText(styledText, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        }
        // Slots from an earlier reply are hidden first; only the current groups are shown below.
        for(int k=1;k<=8;k++){
            hospitalPViews.get(k).setVisibility(View.GONE);
        }
        for(int k=1;k<=4;k++){
            hospitalPPViews.get(k).setVisibility(View.GONE);
        }
        // One to eight groups each fill one slot in order. With no groups or more than eight,
        // every slot and row stays hidden.
        if(groups.size()>0&&groups.size()<9){
            for(int i=0;i<groups.size();i++){
                String department=groups.get(i);
                hospitalViews.get(i+1).setText(department);
                hospitalPViews.get(i+1).setVisibility(View.VISIBLE);
                // Integer division pairs the slots into rows: i values 0 and 1 give row 1, 2 and 3
                // give row 2, and so on up to i 7 giving row 4.
                hospitalPPViews.get((i+2)/2).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the access token by POST to Constants.GET_ONLINES and passes the body to getResponse.
     * On failure it shows a network error toast instead.
     */
    public void getOnlines() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Requests are tagged with this activity, so this drops any request still pending from an
        // earlier resume before sending a new one. Otherwise two replies could each redraw the
        // table.
        queue.cancelAll(this);
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, Constants.GET_ONLINES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showErrorNet(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The token is read from UserSp, with "" passed as the default argument.
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                return map;
            }
        };
        // The arguments are timeout in ms, retries and backoff: 10 seconds and no retries, so a
        // slow reply goes straight to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));

        request.setTag(this);
        queue.add(request);
    }


    /**
     * Parses the reply. resultCode 1 means success and leads to showResult; any other code shows
     * resultMsg as a toast. Any exception while parsing is caught and printed, and the screen is
     * left unchanged.
     */
    public void getResponse(String response) {
        ArrayResult<OnlineInfo> result = new ArrayResult<>();
        // groups and trueDays are replaced before parsing, so after a failed reply they are empty
        // rather than holding the previous reply's values.
        groups=new ArrayList<>();
        trueDays=new ArrayList<>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                // data is read as a string and parsed again with org.json. Its getString throws if
                // "group", "days" or "online" is absent, which ends the parse before showResult.
                org.json.JSONObject dataJson = new org.json.JSONObject(data);
                String data_groups = dataJson.getString("group");
                if(!TextUtils.isEmpty(data_groups)){
                    groups=JSON.parseArray(data_groups, String.class);
                }
                String data_days = dataJson.getString("days");
                if(!TextUtils.isEmpty(data_days)){
                    trueDays=JSON.parseArray(data_days, String.class);
                }
                String data_online = dataJson.getString("online");
                if(!TextUtils.isEmpty(data_online)) {
                    result.setData(JSON.parseArray(data_online, OnlineInfo.class));
                    //周几第几个组
                    for (OnlineInfo onlineInfo : result.getData()) {
                        // Week and period are joined as text, e.g. week 3 and period 2 give "32",
                        // the same form as the keys in views and days. A later entry with the same
                        // key replaces the earlier one in onlineInfos.
                        String day = "" + onlineInfo.getWeek() + onlineInfo.getPeriod();
                        showDays.add(day);
                        onlineInfos.put(day, onlineInfo);
                        // The color index comes from the group's position. Positions 0 to 4 give 1
                        // to 5, and later ones wrap with i % 5 + 1, so position 5 gives 1 and
                        // position 7 gives 3. A group missing from groups leaves days at 0, so the
                        // cell stays blank; if a name occurs twice, the later position wins.
                        for (int i = 0; i < groups.size(); i++) {
                            if (groups.get(i).equals(onlineInfo.getGroup())) {
                                if (i + 1 > 5) {
                                    int ii = i % 5 + 1;
                                    days.put(day, ii);
                                } else {
                                    days.put(day, i + 1);
                                }
                            }
                        }
                    }
                }
                showResult();
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The binder attaches this to setActivity_back_btn; it closes the screen.
     */
    @Nullable
    @OnClick(R.id.setActivity_back_btn)
    void onBackBtnClicked(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
