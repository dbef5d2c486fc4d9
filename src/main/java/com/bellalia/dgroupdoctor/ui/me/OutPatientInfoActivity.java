/*
 * Lets the user add a new outpatient clinic entry, or edit or delete an existing one, depending on
 * the "delOrAdd" intent extra (0 add, 1 edit). In add mode the form is prefilled from the
 * "offlineInfo" shared preferences, and the button posts the whole entry once type, price, time
 * and hospital are filled. In edit mode the form comes from a serialized OfflineInfo, each changed
 * field is sent at once through updateOffline, and the button deletes the entry. Hospital and time
 * come back from child activities in onActivityResult, which also rebuilds the days map that
 * addOffline serializes. Each request first cancels any pending request tagged with this activity.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.OfflineInfo;
import com.bellalia.dgroupdoctor.entity.OfflineInfoData;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description:     门诊信息编辑和添加
 */
public class OutPatientInfoActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    @Nullable
    @Bind(R.id.actionBar_title)
    TextView actionBar_title;

    @Nullable
    @Bind(R.id.outpatient_type_layout)
    RelativeLayout outpatient_type_layout;

    @Nullable
    @Bind(R.id.outpatient_price_layout)
    RelativeLayout outpatient_price_layout;

    @Nullable
    @Bind(R.id.outpatient_price)
    EditText outpatient_price;

    @Nullable
    @Bind(R.id.outpatient_time_layout)
    RelativeLayout outpatient_time_layout;

    @Nullable
    @Bind(R.id.outpatient_hospital_layout)
    RelativeLayout outpatient_hospital_layout;

    @Nullable
    @Bind(R.id.outpatient_type)
    TextView outpatient_type;

    @Nullable
    @Bind(R.id.outpatient_time)
    TextView outpatient_time;

    @Nullable
    @Bind(R.id.outpatient_hospital)
    TextView outpatient_hospital;

    @Nullable
    @Bind(R.id.outpatient_button)
    Button outpatient_button;

    private static final String TAG = OutPatientInfoActivity.class.getSimpleName();

    /**
     * 0 selects add mode and 1 selects edit mode; any other value leaves the form unfilled and the
     * bottom button without effect.
     */
    private int delOrAdd;

    /**
     * 1, 2 or 3, matching the three labels of the type sheet; 0 means not chosen, and
     * updateOffline also treats 0 as "leave unchanged".
     */
    private int clinicType;
    private String hospital;
    /**
     * Price text in yuan with the unit suffix stripped; it is converted to fen only when a request
     * is built.
     */
    private String price;
    /**
     * Set only in edit mode from OfflineInfo and used to render the initial time text.
     */
    private int week;
    private int period;
    /**
     * Server id of the entry being edited; set only in edit mode and sent by update and delete.
     */
    private String id;
    private OfflineInfo offlineInfo;

    /**
     * Maps a weekday number to the period numbers chosen for it; rebuilt from each time result and
     * read only by addOffline.
     */
    Map<Integer, int []> days = new HashMap <> ();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that inflated views and the action sheet pick
        // up this style.
        setTheme(R.style.ActionSheetStyleiOS7);
        setContentView(R.layout.activity_outpatient_info);
        // Binding must follow setContentView so the views exist, and must precede init, which uses
        // the bound fields.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Saves the just-added entry's price (suffix removed), type label and hospital so the next add
     * screen starts prefilled; time is not saved.
     */
    private void setOfflineInfoSP() {
        SharedPreferences share = getSharedPreferences("offlineInfo", 0);
        SharedPreferences.Editor editor = share.edit();

        String price_sp = outpatient_price.getText().toString();
        if (price_sp.contains("元")) {
            price_sp = price_sp.replace("元", "");
        }

        editor.putString("price", price_sp);
        editor.putString("type", outpatient_type.getText().toString());
        editor.putString("hospital", outpatient_hospital.getText().toString());

        editor.commit();
    }

    private void getOfflineInfoSP() {

        // Mode 0 is Context.MODE_PRIVATE; missing keys read as empty strings.
        SharedPreferences edit = getSharedPreferences("offlineInfo", 0);
        price = edit.getString("price","");
        outpatient_price.setText(price);
        // The stored type label is mapped back to its number; an empty or unknown label leaves
        // clinicType at 0.
        if (edit.getString("type","").equals("普通")) {
            clinicType = 1;
        }else if (edit.getString("type","").equals("专家")) {
            clinicType = 2;
        }else if (edit.getString("type","").equals("特需")) {
            clinicType = 3;
        }
        outpatient_type.setText(edit.getString("type",""));

        hospital = edit.getString("hospital","");
        outpatient_hospital.setText(hospital);
    }

    private void init() {
        // Missing extra defaults to 0, so the screen opens in add mode.
        delOrAdd = getIntent().getIntExtra("delOrAdd", 0);

        actionBar_title.setText("门诊信息");

        if (delOrAdd == 0) {
            outpatient_button.setText("保存");
            outpatient_button.setBackgroundResource(R.drawable.button_green);
            getOfflineInfoSP();
        } else if (delOrAdd == 1) {
            // Edit mode requires the "offline" extra; without it getId is called on null.
            offlineInfo = (OfflineInfo) getIntent().getSerializableExtra("offline");
            id = offlineInfo.getId();
            clinicType = offlineInfo.getClinicType();
            hospital = offlineInfo.getHospital();
            price = String.valueOf(offlineInfo.getPrice());
            week = offlineInfo.getWeek();
            period = offlineInfo.getPeriod();

            if (clinicType == 1) {
                outpatient_type.setText("普通");
            } else if (clinicType == 2) {
                outpatient_type.setText("专家");
            } else if (clinicType == 3) {
                outpatient_type.setText("特需");
            }
            outpatient_hospital.setText(hospital);
            outpatient_time.setText(transToWeek(week, period));
            outpatient_price.setText(price);
            outpatient_button.setText("删除本次门诊信息");
            outpatient_button.setBackgroundResource(R.drawable.button_red);
        }

        // Runs after either branch: the plain price text is re-read and shown with the unit
        // suffix, e.g. "150" becomes "150元", while an empty price stays empty so the add-mode
        // check in onBtnClicked still sees it as missing.
        price = outpatient_price.getText().toString().trim();
        if (!price.equals("")) {
            outpatient_price.setText(price + "元");
        }

        // Keeps the price field in step with the edit text on every change, minus the suffix, e.g.
        // "1505元" leaves price "1505".
        outpatient_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                price = outpatient_price.getText().toString();

                if (price.contains("元")) {
                }
                price = price.replace("元", "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // On Done the suffix is restored and, in edit mode, only the price is sent; returning
        // false lets the editor's default Done handling still run.
        outpatient_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // This setText fires the TextWatcher again, which recomputes price from the
                    // new text with the suffix removed, so price is unchanged.
                    outpatient_price.setText(price + "元");
                    if (delOrAdd == 1) {
                        updateOffline(0, null, price, 0, 0);
                    }
                    outpatient_price.clearFocus();
                }
                return false;
            }
        });

        // Places the cursor just before the suffix so typing edits the digits, e.g. "150元" of
        // length 4 puts the cursor at 3.
        outpatient_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Editable etext = outpatient_price.getText();
                if (etext.toString().contains("元")) {
                    Selection.setSelection(etext, etext.length() - 1);
                } else {
                    Selection.setSelection(etext, etext.length());
                }
            }
        });
    }

    @Nullable
    @OnClick(R.id.setActivity_back_btn)
    void onBackBtnClicked() {
        // In edit mode, when all four fields are filled, type, hospital and price are sent once
        // more before closing; week and period are passed as 0 so they are left out.
        if (delOrAdd == 1) {
            if (!TextUtils.isEmpty(outpatient_time.getText()) && !TextUtils.isEmpty(outpatient_hospital.getText())
                    && !TextUtils.isEmpty(outpatient_price.getText()) && !TextUtils.isEmpty(outpatient_type.getText())) {
                updateOffline(clinicType, hospital, price, 0, 0);
            }
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Same handling as the on-screen back button; finish is called directly in place of the
        // default back behaviour.
        if (delOrAdd == 1) {
            if (!TextUtils.isEmpty(outpatient_time.getText()) && !TextUtils.isEmpty(outpatient_hospital.getText())
                    && !TextUtils.isEmpty(outpatient_price.getText()) && !TextUtils.isEmpty(outpatient_type.getText())) {
                updateOffline(clinicType, hospital, price, 0, 0);
            }
        }
        this.finish();
    }

    @Nullable
    @OnClick(R.id.outpatient_type_layout)
    void onTypeClicked() {
        // 在显示时创建
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("普通", "专家", "特需")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Nullable
    @OnClick(R.id.outpatient_price_layout)
    void onPriceClicked() {
        // Focuses the price field, toggles the soft keyboard and places the cursor before the
        // suffix, the same way a tap on the field itself does.
        outpatient_price.requestFocus();
        InputMethodManager manager = ((InputMethodManager) outpatient_price.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE));
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        Editable etext = outpatient_price.getText();
        if (etext.toString().contains("元")) {
            Selection.setSelection(etext, etext.length() - 1);
        } else {
            Selection.setSelection(etext, etext.length());
        }
    }

    @Nullable
    @OnClick(R.id.outpatient_time_layout)
    void onTimeClicked() {
        // In edit mode the current OfflineInfo is passed so the time screen can work on that
        // entry; the answer comes back with "result" set to 2.
        Intent intent = new Intent(OutPatientInfoActivity.this, OutPatientModifyTimeActivity.class);
        if (delOrAdd == 1) {
            intent.putExtra("offline", offlineInfo);
        }
        startActivityForResult(intent, 0);

    }

    @Nullable
    @OnClick(R.id.outpatient_hospital_layout)
    void onHospitalClicked() {
        Intent intent = new Intent(OutPatientInfoActivity.this, SitHospitalListActivity.class);
        // Uses the same request code as the time screen; onActivityResult tells them apart by the
        // "result" extra, which is 1 for a hospital.
        startActivityForResult(intent, 0);
    }

    @Nullable
    @OnClick(R.id.outpatient_button)
    void onBtnClicked() {
        // In add mode the fields are checked in the order type, price, time, hospital, and only
        // the first empty one is reported; in edit mode the button deletes the entry.
        if (delOrAdd == 0) {
            if (TextUtils.isEmpty(outpatient_type.getText().toString())) {
                ToastUtil.showToast(context, "请选择门诊类型");
            } else if (TextUtils.isEmpty(outpatient_price.getText().toString())) {
                ToastUtil.showToast(context, "请输入门诊价格");
            } else if (TextUtils.isEmpty(outpatient_time.getText().toString())) {
                ToastUtil.showToast(context, "请选择门诊时间");
            } else if (TextUtils.isEmpty(outpatient_hospital.getText().toString())) {
                ToastUtil.showToast(context, "请选择坐诊医院");
            } else {
                addOffline();
            }
        } else if (delOrAdd == 1) {
            deleteOffline();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored; any returned intent is handled by its "result" extra, and a
        // null intent (e.g. the child screen was closed without a result) changes nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (data.getIntExtra("result", 0) == 1) {

                hospital = data.getStringExtra("hospital");
                outpatient_hospital.setText(hospital);

                // In edit mode the new hospital is sent alone.
                if (delOrAdd == 1) {
                    updateOffline(0, hospital, null, 0, 0);
                }
            }

            if (data.getIntExtra("result", 0) == 2) {
                // Each entry is at least two characters: the first digit is the weekday and the
                // second the period, e.g. "13" is weekday 1, period 3.
                List <String> weekdays = data.getStringArrayListExtra("weeks");
                Set<String> weekSet = new HashSet <> ();
                String time = "";
                days.clear();
                for (String weekday : weekdays) {
                    String weekString = weekday.substring(0, 1);
                    String periodString = weekday.substring(1, 2);

                    // When "update_time" is 1, the returned OfflineInfo replaces the local one and
                    // an update with that entry's week and period is requested for each entry.
                    if (data.getIntExtra("update_time", 0) == 1){
                        offlineInfo = (OfflineInfo) data.getSerializableExtra("offline");
                        updateOffline(0, null, null, Integer.valueOf(weekString), Integer.valueOf(periodString));
                    }

                    weekSet.add(weekString);
                    // Labels are joined with a full-width comma, e.g. "11" and "32" give
                    // "周一上午，周三下午，" before the trailing separator is cut.
                    time += transToWeek(Integer.valueOf(weekday.substring(0, 1)), Integer.valueOf(weekday.substring(1, 2))) + "，";
                }

                if (time.contains("，")) {
                    time = time.substring(0, time.length() - 1);
                }
                // An empty list leaves the previous time text on screen.
                if (weekdays.size() > 0) {
                    outpatient_time.setText(time);
                }

                // Groups periods by weekday, keeping the order they appear in, e.g.
                // ["11","12","31"] gives days {1:[1,2], 3:[1]}.
                List <String> periods = new ArrayList <> ();

                for (String weekKey : weekSet) {
                    // periods is reused across weekdays, so it is cleared here and copied into a
                    // fresh array before each put; otherwise every map value would come from the
                    // same list.
                    periods.clear();
                    for (String weekday : weekdays) {
                        String weekString = weekday.substring(0, 1);
                        String periodString = weekday.substring(1, 2);
                        if (weekKey.equals(weekString)) {
                            periods.add(periodString);
                        } 
                    }
                    
                    int size = periods.size();
                    int [] array = new int [size];
                    
                    for (int i = 0; i < size; i ++) {
                        
                        array[i] = Integer.valueOf(periods.get(i));
                    }
                    
                    days.put(Integer.valueOf(weekKey), array);
                }
            }
        }
    }

    /**
     * Maps weekday 1 to 7 and period 1 to 3 to their labels; a number out of range yields an empty
     * part, so (0, 0) returns "".
     */
    private String transToWeek(int week, int period) {
        String weekString = "";
        String periodsString = "";
        switch (week) {
        case 1:
            weekString = "周一";
            break;
        case 2:
            weekString = "周二";
            break;
        case 3:
            weekString = "周三";
            break;
        case 4:
            weekString = "周四";
            break;
        case 5:
            weekString = "周五";
            break;
        case 6:
            weekString = "周六";
            break;
        case 7:
            weekString = "周日";
            break;
        default:
            break;
        }
        switch (period) {
        case 1:
            periodsString = "上午";
            break;
        case 2:
            periodsString = "下午";
            break;
        case 3:
            periodsString = "晚上";
            break;
        }
        return weekString + periodsString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dismissing or cancelling the sheet leaves the current type unchanged.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {
            clinicType = 1;
            outpatient_type.setText("普通");
            if (delOrAdd == 1) {
                updateOffline(clinicType, null, null, 0, 0);
            }
        } else if (index == 1) {
            clinicType = 2;
            outpatient_type.setText("专家");
            if (delOrAdd == 1) {
                updateOffline(clinicType, null, null, 0, 0);
            }
        } else if (index == 2) {
            clinicType = 3;
            outpatient_type.setText("特需");
            if (delOrAdd == 1) {
                updateOffline(clinicType, null, null, 0, 0);
            }
        }
    }
    
    /**
     * 添加门诊
     */
    public void addOffline() {
        RequestQueue mQueue = VolleyUtil.getQueue(this);
        // Dropping pending requests tagged with this activity means only the latest add, update or
        // delete request goes out.
        mQueue.cancelAll(this);
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, Constants.ADD_OFFLINE,
                new Response.Listener <String>() {
                    @Override
                    public void onResponse(String response) {
                        getAddResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(context);
                    }
                }) {
            @Override
            protected Map <String, String> getParams() throws AuthFailureError {
                Map <String, String> param = new HashMap<String, String>();
                
                Gson gson = new Gson();
                OfflineInfoData offlineInfoData = new OfflineInfoData();
                offlineInfoData.setClinicType(clinicType);
                offlineInfoData.setHospital(hospital);
                // The yuan price text is converted to fen before being stored as a long.
                offlineInfoData.setPrice(Long.valueOf(StringUtils.changeMoneyYuanToFen(price)));
                
                ArrayList <OfflineInfoData.ClinicDate> clinicDateList = new ArrayList <OfflineInfoData.ClinicDate> ();
                // Each days entry becomes one ClinicDate holding a weekday and its period array;
                // the order follows HashMap iteration, not weekday order.
                Set<Map.Entry <Integer, int []>> entrys = days.entrySet();
                for (Iterator<Map.Entry<Integer, int []>> iterator = entrys.iterator(); iterator.hasNext();) {
                    OfflineInfoData.ClinicDate clinicDate = offlineInfoData.new ClinicDate();
                    Map.Entry <Integer, int []> next = iterator.next();
                    Integer key = next.getKey();
                    int [] val = next.getValue();
                    clinicDate.setWeek(key);
                    clinicDate.setPeriod(val);
                    clinicDateList.add(clinicDate);
                }
                int size = clinicDateList.size();
                // The list is copied into an array because setClinicDate takes an array.
                OfflineInfoData.ClinicDate [] clinicDates = new OfflineInfoData.ClinicDate[size];
                for (int i = 0; i < size; i ++) {
                    clinicDates[i] = clinicDateList.get(i);
                }
                
                offlineInfoData.setClinicDate(clinicDates);
                String data = gson.toJson(offlineInfoData);
                // The data field carries the whole entry as JSON produced by Gson, next to the
                // access token.
                param.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                param.put("data", data);
                return param;
            }
        };
        // 10 second timeout, zero retries and no backoff, so a timed-out POST is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0.0F));
        // The tag lets the next cancelAll(this) find this request.
        request.setTag(this);
        mQueue.add(request);
    }

    /**
     * resultCode 1 means success: the entered values are saved as the next prefill and the screen
     * closes; any other code shows the server's message, and a parse failure only prints the stack
     * trace and keeps the screen open.
     */
    public void getAddResponse(String str) {
        ArrayResult <Void> result = new ArrayResult <Void> ();
        try {
            JSONObject jsonObject = JSON.parseObject(str);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                ToastUtil.showToast(context, "添加成功");
                setOfflineInfoSP();
                finish(); 
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 更新门诊
     * 
     * @param clinicType
     * @param hospital
     * @param price
     * @param week
     * @param period
     */
    public void updateOffline(final int clinicType, final String hospital, final String price, final int week, final int period) {
        RequestQueue mQueue = VolleyUtil.getQueue(this);
        mQueue.cancelAll(this);
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, Constants.UPDATE_OFFLINE,
                new Response.Listener <String>() {
                    @Override
                    public void onResponse(String response) {
                        getUpdateResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(context);
                    }
                }) {
            @Override
            protected Map <String, String> getParams() throws AuthFailureError {
                Map <String, String> param = new HashMap <String, String> ();
                param.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                param.put("id", id);

                if (clinicType != 0) {
                    param.put("clinicType", String.valueOf(clinicType));
                }
                if (hospital != null) {
                    param.put("hospital", hospital);
                }
                if (price != null) {
                    param.put("price", StringUtils.changeMoneyYuanToFen(price));
                }
                if (week != 0) {
                    param.put("week", String.valueOf(week));
                }
                if (period != 0) {
                    param.put("period", String.valueOf(period));
                }
                return param;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0.0F));
        request.setTag(this);
        mQueue.add(request);
    }

    /**
     * Success is silent; a resultCode other than 1 shows the server's message, and a parse failure
     * only prints the stack trace.
     */
    public void getUpdateResponse(String str) {
        ArrayResult <Void> result = new ArrayResult <Void> ();
        try {
            JSONObject jsonObject = JSON.parseObject(str);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() != 1) {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sends only the access token and the id of the entry being edited.
     */
    public void deleteOffline() {
        RequestQueue mQueue = VolleyUtil.getQueue(this);
        mQueue.cancelAll(this);
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST, Constants.DELETE_OFFLINE,
                new Response.Listener <String>() {
                    @Override
                    public void onResponse(String response) {
                        getDelResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(context);
                    }
                }) {
            @Override
            protected Map <String, String> getParams() throws AuthFailureError {
                Map <String, String> param = new HashMap <String, String> ();
                param.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                param.put("id", id);
                return param;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0.0F));
        request.setTag(this);
        mQueue.add(request);
    }

    /**
     * resultCode 1 confirms the deletion and closes the screen; any other code shows the server's
     * message.
     */
    public void getDelResponse(String str) {
        ArrayResult <Void> result = new ArrayResult <Void> ();
        try {
            
            JSONObject jsonObject = JSON.parseObject(str);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                ToastUtil.showToast(context, "删除成功");
                finish();
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
