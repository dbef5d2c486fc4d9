/*
 * Shows a doctor's weekly outpatient timetable as a 7-by-3 grid of cells and lets the user pick
 * slots in it. `onCreate` binds the views, builds the maps that tie each "day+period" key to its
 * cell, and starts a POST request. `getResponse` turns the reply into the list of occupied slots
 * and the seven header dates, then calls `drawTable`. `drawTable` paints the grid and attaches one
 * click handler per cell. Without an "offline" extra, each tap toggles a slot in `weeks`. With
 * one, a tap moves that single slot and updates its week and period. Both back paths return
 * `weeks`, plus the edited slot when there is one, as an OK result.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class OutPatientModifyTimeActivity extends BaseActivity {
    private static final String TAG = OutPatientModifyTimeActivity.class.getSimpleName();
    /**
     * Maps a two-character key, the weekday digit followed by the period digit, to its grid cell.
     * For example, "53" is Friday night.
     */
    Map<String, TextView> views = new HashMap<>();
    /**
     * Per-key selection state: 0 means unselected and 1 means selected. Click handlers read and
     * flip these values.
     */
    Map<String, Integer> days = new HashMap<>();
    /**
     * Keys the user has selected. In edit mode it holds at most the single newly chosen key. It is
     * always sent back as the "weeks" extra.
     */
    ArrayList<String> weeks = new ArrayList<>();
    /**
     * Keys of slots the server already reports as occupied. They are painted as taken and made
     * unclickable, except the slot currently being edited.
     */
    ArrayList<String> showDays = new ArrayList<>();
    /**
     * Header date strings from the server, one per weekday in Monday-first order. They are applied
     * only when exactly seven arrive.
     */
    List<String> trueDays = new ArrayList<>();
    /**
     * Weekday header labels keyed 1 to 7, so the entry at index i of trueDays lands on key i + 1.
     */
    Map<Integer, TextView> trueDayViews = new HashMap<>();
    /**
     * Each binding is nullable, matching the optional lookups in the binder. The code below still
     * dereferences these fields without null checks.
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
    @Bind(R.id.actionBar_title)
    TextView actionBar_title;
    @Nullable
    @Bind(R.id.modify_time_txt)
    TextView modify_time_txt;
    @Nullable
    @Bind(R.id.hospital_group_layout)
    LinearLayout hospital_group_layout;
    @Nullable
    @Bind(R.id.outpatient_button)
    Button outpatient_button;
    /**
     * Non-null only when the caller passed an "offline" extra. It switches the grid from
     * multi-select mode to moving one existing slot.
     */
    private OfflineInfo offlineInfo;
    /**
     * Key of the cell that holds the edited slot. It is updated each time the user moves the slot.
     */
    private String nowDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outpatient_table);
        // Binding must come first, because initData copies the field references into the maps and
        // initView writes to them.
        ButterKnife.bind(this);
        // initData ends by starting the network request. The grid is therefore drawn later, when
        // the response arrives, and not here.
        initData();
        initView();
    }

    private void initData() {
        if (getIntent().hasExtra("offline")) {
            offlineInfo = (OfflineInfo) getIntent().getSerializableExtra("offline");
            // Builds the cell key from the slot. For example, week 2 and period 3 give "23", which
            // must be one of the 21 keys in views.
            nowDay = String.valueOf(offlineInfo.getWeek()) + String.valueOf(offlineInfo.getPeriod());
        }
        // keys are the week day (1-7) followed by the period (1 morning, 2 afternoon, 3 night)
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

        trueDayViews.put(1, monday_txt);
        trueDayViews.put(2, tuesday_txt);
        trueDayViews.put(3, wednesday_txt);
        trueDayViews.put(4, thursday_txt);
        trueDayViews.put(5, friday_txt);
        trueDayViews.put(6, saturday_txt);
        trueDayViews.put(7, sunday_txt);

        // Asynchronous: results come back through getResponse on the response listener.
        getOfflines();
    }

    /**
     * Resets every cell and gives each one a click handler whose behaviour depends on the mode. It
     * then paints the server's occupied slots over the grid and finally adds the dates to the
     * weekday headers. This must run after showDays and trueDays are filled.
     */
    private void drawTable() {
        Iterator<Map.Entry<String, Integer>> iterator = days.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> item = iterator.next();
            final String key = item.getKey();
            item.getValue();
            // Clears the text and sets the empty background on every cell, so each draw starts
            // from a blank grid.
            views.get(key).setText("");
            views.get(key).setBackgroundResource(R.drawable.time_box02);
            views.get(key).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key captured for this cell. It doubles as the value stored in days and
                    // weeks.
                    String saveKey = key.toString();
                    // Multi-select mode: a tap on an unselected cell selects it and records its
                    // key, and a tap on a selected cell reverses both steps.
                    if (offlineInfo == null) {
                        if (days.get(key) == 0) {
                            views.get(key).setBackgroundResource(R.drawable.time_table_bg1);
                            days.put(saveKey, 1);
                            weeks.add(saveKey);
                        } else if (days.get(key) == 1) {
                            views.get(key).setBackgroundResource(R.drawable.time_box02);
                            views.get(key).setText("");
                            days.put(saveKey, 0);
                            // Removes every copy of the key from weeks, so repeated toggles cannot
                            // leave stale entries.
                            Iterator<String> iterator = weeks.iterator();
                            while (iterator.hasNext()) {
                                String week = iterator.next();
                                if (week.equals(saveKey)) {
                                    iterator.remove();
                                }
                            }
                        }
                    } else {
                        // Edit mode: only a tap on an unselected cell does anything, and tapping
                        // the current slot again is ignored.
                        if (days.get(key) == 0) {
                            // Clears weeks so it holds just the new key, then deselects the old
                            // cell at nowDay and moves nowDay to the tapped cell.
                            weeks.clear();
                            views.get(key).setBackgroundResource(R.drawable.time_table_bg1);
                            days.put(saveKey, 1);
                            weeks.add(saveKey);
                            views.get(nowDay).setBackgroundResource(R.drawable.time_box02);
                            views.get(nowDay).setText("");
                            days.put(nowDay, 0);
                            nowDay = saveKey;
                            // Splits the key back into the slot's fields. For example, "61" sets
                            // week 6 and period 1 on the slot returned to the caller.
                            offlineInfo.setWeek(Integer.valueOf(saveKey.substring(0, 1)));
                            offlineInfo.setPeriod(Integer.valueOf(saveKey.substring(1, 2)));
                        }
                    }
                }
            });

        }
        // Occupied slots become grey and inert, but the slot under edit is shown selected and
        // keeps its handler. Its days value of 1 stops a tap on it from re-running the move.
        for (String item : showDays) {
            if (offlineInfo != null) {
                String nowDays = String.valueOf(offlineInfo.getWeek()) + String.valueOf(offlineInfo.getPeriod());
                if (nowDays.equals(item)) {
                    views.get(nowDays).setBackgroundResource(R.drawable.time_table_bg1);
                    days.put(nowDays, 1);
                    continue;
                }
            }
            views.get(item).setBackgroundResource(R.drawable.time_table_bg6);
            // This must come after setOnClickListener, because attaching a click listener makes a
            // view clickable again on Android.
            views.get(item).setClickable(false);
        }
        // Header dates are applied only when the server sends exactly seven entries, one for each
        // label.
        if (trueDays.size() == 7) {
            for (int i = 0; i < trueDays.size(); i++) {
                String tranTime = trueDays.get(i);
                if (!TextUtils.isEmpty(tranTime)) {
                    // An eight-character date in yyyyMMdd form is cut to its last four digits, and
                    // a dash is inserted after the month, giving MM-dd. Other lengths are shown
                    // unchanged.
                    if (tranTime.length() == 8) {
                        tranTime = tranTime.substring(4, 8);
                        StringBuffer sb = new StringBuffer(tranTime);
                        sb.insert(2, "-");
                        tranTime = sb.toString();
                    }
                    // The plain label is at most two characters. Once a date has been appended it
                    // is longer, so a later draw does not append the date a second time.
                    if (trueDayViews.get(i + 1).getText().length() <= 2) {
                        String content = trueDayViews.get(i + 1).getText() + "\n" + tranTime;
                        SpannableString sp = new SpannableString(content);
                        // The two weekend labels get style5 for the day name while the other days
                        // get style3. The date part always gets style4, and the newline between
                        // them is left unstyled.
                        if (content.contains("周六") || content.contains("周日")) {
                            // The first span covers the label from 0 to its length. The second
                            // covers the final tranTime.length() characters, which is exactly the
                            // date part.
                            sp.setSpan(new TextAppearanceSpan(this, R.style.time_table_style5), 0, trueDayViews.get(i + 1).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(new TextAppearanceSpan(this, R.style.time_table_style4), content.length() - tranTime.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            sp.setSpan(new TextAppearanceSpan(this, R.style.time_table_style3), 0, trueDayViews.get(i + 1).getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sp.setSpan(new TextAppearanceSpan(this, R.style.time_table_style4), content.length() - tranTime.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }

                        trueDayViews.get(i + 1).setText(sp, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        }
    }

    /**
     * Sets the title and adjusts which layout parts are visible for this screen. It runs before
     * any network data arrives.
     */
    private void initView() {
        actionBar_title.setText("门诊时间");
        modify_time_txt.setVisibility(View.VISIBLE);
        hospital_group_layout.setVisibility(View.GONE);
        outpatient_button.setVisibility(View.GONE);
    }

    @Nullable
    @OnClick(R.id.setActivity_back_btn)
    void onBackBtnClicked() {
        Intent data = new Intent();
        if (offlineInfo != null) {
            data.putExtra("update_time", 1);
            data.putExtra("offline", offlineInfo);
        }
        data.putExtra("result", 2);
        data.putStringArrayListExtra("weeks", weeks);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        if (offlineInfo != null) {
            data.putExtra("update_time", 1);
            data.putExtra("offline", offlineInfo);
        }
        data.putExtra("result", 2);
        data.putStringArrayListExtra("weeks", weeks);
        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the access token to the offline-list endpoint. The response goes to getResponse, and a
     * network failure only shows a toast.
     */
    public void getOfflines() {
        RequestQueue mQueue = VolleyUtil.getQueue(this);
        // Cancels earlier requests tagged with this activity before adding a new one, since this
        // request is itself tagged with the activity below.
        mQueue.cancelAll(this);
        DCommonRequest request = new DCommonRequest(OutPatientModifyTimeActivity.this, Request.Method.POST, Constants.GET_OFFLINES, new Response.Listener<String>() {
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
                Map<String, String> map = new HashMap<>();
                // Sends an empty token if none is stored.
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                return map;
            }
        };
        // Ten-second timeout with zero retries and no backoff, so a slow server produces one error
        // toast rather than repeated attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        request.setTag(this);
        mQueue.add(request);
    }

    /**
     * Parses the server envelope. On resultCode 1 it reads the data object's occupied slots and
     * header dates and then draws the grid. Any other code shows the server's message instead.
     */
    public void getResponse(String response) {
        ArrayResult<OfflineInfo> result = new ArrayResult<>();
        // Resets the header dates so that a reply without "days" leaves an empty list, which skips
        // the header dates in drawTable.
        trueDays = new ArrayList<>();
        try {
            JSONObject json = JSON.parseObject(response);
            // fastjson reads a missing resultCode as 0, which takes the toast branch.
            result.setResultCode(json.getIntValue("resultCode"));
            result.setResultMsg(json.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                String data = json.getString("data");
                // The data object is parsed with org.json, whose getString throws if "offline" or
                // "days" is absent. The catch below then swallows the error and drawTable is never
                // called.
                org.json.JSONObject object = new org.json.JSONObject(data);
                String offlines = object.getString("offline");
                if (!TextUtils.isEmpty(offlines)) {
                    result.setData(JSON.parseArray(offlines, OfflineInfo.class));
                    for (OfflineInfo item : result.getData()) {
                        // Converts each server slot into the same two-digit key that the grid
                        // uses.
                        String week = String.valueOf(item.getWeek()) + String.valueOf(item.getPeriod());
                        showDays.add(week);
                    }
                }
                // This local variable shadows the days field, so the selection-state map is not
                // touched here.
                String days = object.getString("days");
                if (!TextUtils.isEmpty(days)) {
                    trueDays = JSON.parseArray(days, String.class);
                }
                // Drawing happens even when no offline slots were returned, so the grid still gets
                // its click handlers.
                drawTable();
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }

        } catch (Exception e) {
            // Parse errors are only printed. The grid keeps its layout defaults and has no click
            // handlers until a later successful response.
            e.printStackTrace();
        }
    }
}
