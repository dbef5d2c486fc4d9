/*
 * Shows a weekly timetable of outpatient sessions fetched from the server, with a colour legend of
 * hospitals and a date under each weekday header. onCreate binds the views and builds lookup maps
 * from slot keys and numbers to views. Each onResume first resets the slot state in initData, then
 * posts a request whose response getResponse parses into the shared maps and lists. showResult
 * then repaints the grid, headers and legend from that state. Tapping a filled cell opens
 * OutPatientInfoActivity with delOrAdd 1 and that session, the add buttons open it with delOrAdd
 * 0, and the reload on every resume refreshes the table on return.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.bellalia.dgroupdoctor.entity.OfflineInfo;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 门诊信息
 */

public class OutPatientTableActivity extends BaseActivity {
    /**
     * Slot key to grid cell. A key is the weekday digit 1 to 7 followed by the period digit 1 to
     * 3, so "42" maps to thursday_afternoon; filled once in initView.
     */
    Map<String,TextView> views = new HashMap<>();
    /**
     * Slot key to colour index. 0 leaves the cell blank and 1 to 5 picks a background from colors;
     * reset to all zeros in initData before each fetch.
     */
    Map<String,Integer> days = new HashMap<>();
    /**
     * Slot key to the session the server returned for it; an empty map makes showResult show the
     * no-session layout instead of the grid.
     */
    Map<String,OfflineInfo> offlines = new HashMap<>();
    /**
     * Receives every slot key from the latest response; initData replaces it before each fetch.
     */
    ArrayList<String> showDays = new ArrayList<>();
    /**
     * Colour index 1 to 5 to cell background drawable; indexes come from a hospital's position in
     * hospitals.
     */
    Map<Integer,Integer> colors = new HashMap<>();
    /**
     * Date labels from the server, one per weekday with Monday first, matching trueDayViews keys 1
     * to 7; used only when exactly seven arrive.
     */
    List<String> trueDays = new ArrayList<>();
    Map<Integer,TextView> trueDayViews = new HashMap<>();
    /**
     * Hospital names in server order; a name's position sets both its legend slot and the colour
     * of its sessions' cells.
     */
    List<String> hospitals = new ArrayList<>();
    /**
     * Legend slot 1 to 8 to the name text; hospitalPViews holds each name's row under the same
     * key.
     */
    Map<Integer,TextView> hospitalViews = new HashMap<>();
    Map<Integer,RelativeLayout> hospitalPViews = new HashMap<>();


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
    @Bind(R.id.bottom_Button)
    LinearLayout bottom_Button;
    @Nullable
    @Bind(R.id.outpatient_button)
    Button outpatient_button;
    @Nullable
    @Bind(R.id.outpatient_button2)
    Button outpatient_button2;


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


    private static final String TAG = OutPatientTableActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outpatient_table);
        // Binding must come before initView, which dereferences the bound fields and stores them
        // in the lookup maps.
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Refetches on every resume so changes made in OutPatientInfoActivity appear on return.
     * initData must run before the request, because getResponse only adds to days and offlines and
     * stale slots would otherwise survive.
     */
    @Override
    protected void onResume() {
        initData();
        getOfflines();
        super.onResume();
    }

    /**
     * Puts all 21 slot keys back to colour 0 and replaces showDays and offlines. These keys must
     * match those of views exactly, since showResult looks each one up there.
     */
    private void initData() {
        days.put("11", 0);
        days.put("12", 0);
        days.put("13", 0);
        days.put("21", 0);
        days.put("22", 0);
        days.put("23", 0);
        days.put("31", 0);
        days.put("32", 0);
        days.put("33", 0);
        days.put("41", 0);
        days.put("42", 0);
        days.put("43", 0);
        days.put("51", 0);
        days.put("52", 0);
        days.put("53", 0);
        days.put("61", 0);
        days.put("62", 0);
        days.put("63", 0);
        days.put("71", 0);
        days.put("72", 0);
        days.put("73", 0);
        showDays = new ArrayList<>();
        offlines = new HashMap<>();
    }

    /**
     * Runs once after binding. Both bodies and the add button start hidden until showResult picks
     * which to show.
     */
    private void initView() {
        actionBar_title.setText("我的门诊信息");
        modify_time_txt.setVisibility(View.GONE);
        hospital_group_layout.setVisibility(View.VISIBLE);
        outpatient_button.setVisibility(View.GONE);
        hospital_group_scroll.setVisibility(View.GONE);
        no_time_layout.setVisibility(View.GONE);


        // Five background drawables, indexed by the colour numbers getResponse assigns.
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



        // Name texts and their rows share keys 1 to 8, so legend slot n is hospitals.get(n-1).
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

        views.put("11", monday_morning);
        views.put("12", monday_afternoon);
        views.put("13", monday_night);
        views.put("21", tuesday_morning);
        views.put("22", tuesday_afternoon);
        views.put("23", tuesday_night);
        views.put("31", wednesday_morning);
        views.put("32", wednesday_afternoon);
        views.put("33", wednesday_night);
        views.put("41", thursday_morning);
        views.put("42", thursday_afternoon);
        views.put("43", thursday_night);
        views.put("51", friday_morning);
        views.put("52", friday_afternoon);
        views.put("53", friday_night);
        views.put("61", saturday_morning);
        views.put("62", saturday_afternoon);
        views.put("63", saturday_night);
        views.put("71", sunday_morning);
        views.put("72", sunday_afternoon);
        views.put("73", sunday_night);
    }


    /**
     * Repaints the screen from days, offlines, trueDays and hospitals; it runs only from
     * getResponse after a successful result. Every cell is reset before being filled, so a slot
     * dropped on the server goes blank on the next load.
     */
    private void showResult(){

        // With no sessions, the empty layout and outpatient_button2 are shown; otherwise the grid
        // and outpatient_button are shown.
        if(offlines.size() <= 0){
            hospital_group_scroll.setVisibility(View.GONE);
            no_time_layout.setVisibility(View.VISIBLE);
            outpatient_button2.setVisibility(View.VISIBLE);
            outpatient_button.setVisibility(View.GONE);
        }else {
            hospital_group_scroll.setVisibility(View.VISIBLE);
            no_time_layout.setVisibility(View.GONE);
            outpatient_button2.setVisibility(View.GONE);
            outpatient_button.setVisibility(View.VISIBLE);
        }

        showDays.size();
        Iterator iter_day = days.entrySet().iterator(); //返回在此映射所包含的映射的 set 视图。
        while (iter_day.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry) iter_day.next();
            final Object key = entry.getKey();
            Object val = entry.getValue();
            views.get(key).setText("");
            views.get(key).setBackgroundResource(R.drawable.time_box02);
            // setClickable(false) stops a listener left from a previous load from firing.
            // setOnClickListener below makes a filled cell clickable again.
            views.get(key).setClickable(false);
            int value = Integer.valueOf(val.toString());
            // A nonzero index means the session's hospital was found in hospitals. A session whose
            // hospital is not listed keeps 0, so its cell stays blank although it is in offlines.
            if(value != 0) {
                String clinicType = "";
                final OfflineInfo click = offlines.get(key);
                // Clinic types 1 to 3 get a label; any other value leaves it empty, so the cell
                // shows only the price line.
                if(offlines.get(key).getClinicType() == 1){
                    clinicType = "普通";
                }else if(offlines.get(key).getClinicType() == 2) {
                    clinicType = "专家";
                }else if(offlines.get(key).getClinicType() == 3) {
                    clinicType = "特需";
                }
                // The price was already divided by 100 in getResponse, so a stored 15000 shows as
                // ¥150.
                views.get(key).setText(clinicType + "\n¥" + offlines.get(key).getPrice() + "");
                views.get(key).setBackgroundResource(colors.get(value));
                // click is captured per cell, so each cell opens its own session; delOrAdd 1 marks
                // a tap on an existing session, while the add buttons pass 0.
                views.get(key).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OutPatientTableActivity.this,OutPatientInfoActivity.class);
                        intent.putExtra("delOrAdd",1);
                        intent.putExtra("offline",click);
                        startActivity(intent);
                    }
                });
            }
        }

        // Headers get dates only when the server sends exactly seven; any other count leaves the
        // headers as they were.
        if(trueDays.size() == 7){
            for(int i=0;i<trueDays.size();++i){
                String trueDay = trueDays.get(i);
                if(!TextUtils.isEmpty(trueDay)) {
                    // An eight-character value keeps its last four characters with a dash after
                    // the first two of them, so "12345678" becomes "56-78". Other lengths are
                    // shown as sent.
                    if (trueDay.length() == 8) {
                        trueDay = trueDay.substring(4, 8);
                        StringBuffer dateBuffer = new StringBuffer(trueDay);
                        dateBuffer.insert(2, "-");
                        trueDay = dateBuffer.toString();
                    }
                    // A header that already carries a date keeps only its first line, the weekday
                    // label, so later loads replace the date instead of keeping the first one.
                    String dayName = trueDayViews.get(i + 1).getText().toString().split("\n")[0];
                    // Only labels of up to two characters get the date line; a longer label is
                    // left unchanged.
                    if (dayName.length() <= 2) {
                        String text = dayName + "\n" + trueDay;
                        Spannable WordtoSpan = new SpannableString(text);
                        // Weekend labels 周六 and 周日 get style5 on the name and weekdays get style3;
                        // the date always gets style4. For "周一\n56-78" the name span is 0 to 2 and
                        // the date span 3 to 8.
                        if (text.contains("周六") || text.contains("周日")) {
                            WordtoSpan.setSpan(new TextAppearanceSpan(this, R.style.time_table_style5), 0, dayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            WordtoSpan.setSpan(new TextAppearanceSpan(this, R.style.time_table_style4), text.length() - trueDay.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            WordtoSpan.setSpan(new TextAppearanceSpan(this, R.style.time_table_style3), 0, dayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            WordtoSpan.setSpan(new TextAppearanceSpan(this, R.style.time_table_style4), text.length() - trueDay.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        trueDayViews.get(i + 1).setText(WordtoSpan, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        }

        // An empty list leaves the legend untouched. Nine or more returns without touching it,
        // since there are only eight legend rows.
        if(hospitals.size() > 0){
            if(hospitals.size() >= 9){
                return;
            }
            // Every row is hidden first, then the first n are shown with names, so three hospitals
            // show rows 1 to 3 and hide rows 4 to 8.
            Iterator iter_PPView = hospitalPViews.entrySet().iterator();
            while(iter_PPView.hasNext()){
                Map.Entry<Integer,RelativeLayout> entry = (Map.Entry) iter_PPView.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                hospitalPViews.get(key).setVisibility(View.GONE);
            }
            for(int i=0;i < hospitals.size();++i){
                String hospital = hospitals.get(i);
                hospitalViews.get(i+1).setText(hospital);
                hospitalPViews.get(i+1).setVisibility(View.VISIBLE);
            }
        }


    }

    public void getOfflines() {
        RequestQueue mQueue = VolleyUtil.getQueue(this);
        // With setTag(this), cancelAll(this) drops a still-running earlier request from this
        // activity, so after a quick second resume only the newer response is drawn.
        mQueue.cancelAll(this);
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, Constants.GET_OFFLINES,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        getResponse(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the table keeps whatever it last showed and the error goes to
                // ToastUtil.showErrorNet.
                ToastUtil.showErrorNet(context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                return map;
            }
        };
        // 10000 ms timeout, 0 retries and backoff multiplier 0, so a slow server produces one
        // error callback instead of a repeated POST.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
        request.setTag(this);
        mQueue.add(request);
    }

    public void getResponse(String response){
        ArrayResult<OfflineInfo> result = new ArrayResult<>();
        // hospitals and trueDays are replaced here, while days and offlines were reset in
        // initData. If parsing fails later, the catch skips showResult and the partly filled state
        // is not drawn.
        hospitals = new ArrayList<>();
        trueDays = new ArrayList<>();
        try{
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            // resultCode 1 is the only success path; any other code shows resultMsg in a toast and
            // leaves the screen as it was.
            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                // The data object is reread with org.json, whose getString throws on a missing
                // key. "hospital", "days" and "offline" must all be present or the exception ends
                // in the catch below; an array value comes back as its JSON text, which fastjson
                // then parses.
                org.json.JSONObject jsonObject2 = new org.json.JSONObject(data);

                String hospital = jsonObject2.getString("hospital");
                if(!TextUtils.isEmpty(hospital)){
                    hospitals = JSON.parseArray(hospital,String.class);
                }

                // This local shadows the days field, which is why the slot map is written as
                // this.days below.
                String days = jsonObject2.getString("days");
                if(!TextUtils.isEmpty(days)){
                    trueDays = JSON.parseArray(days,String.class);
                }

                String offline = jsonObject2.getString("offline");
                if(!TextUtils.isEmpty(offline)) {
                    result.setData(JSON.parseArray(offline, OfflineInfo.class));
                    for (OfflineInfo offlineInfo : result.getData()) {
                        // Prices arrive scaled by 100 and are divided here, before both display
                        // and the session passed to OutPatientInfoActivity.
                        offlineInfo.setPrice(offlineInfo.getPrice()/100L);
                        // The key joins week and period, so week 3 with period 2 gives "32", the
                        // wednesday_afternoon cell.
                        String day = "" + offlineInfo.getWeek() + offlineInfo.getPeriod() ;
                        showDays.add(day);
                        offlines.put(day, offlineInfo);

                        // Colour index: hospital position i below 5 gives i+1, from 5 up it gives
                        // i%5+1, so colours repeat every five hospitals. The sixth gets 1 and the
                        // eighth gets 3; if a name appears twice, the later position wins.
                        for(int i=0;i<hospitals.size();++i){
                            if(hospitals.get(i).equals(offlineInfo.getHospital()) ){
                                if(i+1 > 5){
                                    int ii = i%5 + 1;
                                    this.days.put(day,ii );
                                }else {
                                    this.days.put(day, i + 1);
                                }
                            }
                        }

                    }
                }
                // Reached only after all three keys parsed; each session's slot and colour are
                // already in offlines and days.
                showResult();
            }else {
                ToastUtil.showToast(context, result.getResultMsg());
            }

        }catch (Exception e){
            // Any exception from parsing or repainting is printed and swallowed, with no toast.
            e.printStackTrace();
        }
    }


    /**
     * Opens OutPatientInfoActivity with delOrAdd 0 and no session; outpatient_button2 does the
     * same, and showResult keeps only one of the two visible.
     */
    @Nullable
    @OnClick(R.id.outpatient_button)
    void onBtnClicked(){
        Intent intent = new Intent(this,OutPatientInfoActivity.class);
        intent.putExtra("delOrAdd",0);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.outpatient_button2)
    void onBtn2Clicked(){
        Intent intent = new Intent(this,OutPatientInfoActivity.class);
        intent.putExtra("delOrAdd",0);
        startActivity(intent);
    }

    /**
     * Closes the screen; the back button has no field, only this click binding.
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
