/*
 * onCreate merges an optional stored reminder from the doseReminder Bundle with the intent extras
 * into a fresh AlarmInfo. It builds one time field per daily dose plus a days field. save
 * validates and normalises these fields, stores them in alarmInfo and posts the reminder.
 * onSuccess hands that same alarmInfo to GetDataFromServerUtils.processData before finishing. Only
 * the title depends on mode; whether a stored reminder exists decides what is prefilled.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.common.utils.TimeUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AlarmInfo;
import com.bellalia.mediecinelibraryrealize.utils.GetDataFromServerUtils;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 用药提醒：sets (mode 1) or edits (mode 2) the daily dose times of one drug for a patient
 * (extras name, Patientid, Patientname, goodsId, periodTimes, doseDays, Bundle doseReminder). Saving
 * sends the reminder to the server, sets the local alarms and returns RESULT_OK.
 */
public class SetAlertActivity extends HaveTitleBaseActivity implements HttpManager.OnHttpListener<Result> {

    /**
     * Prefill for fields the stored reminder does not cover, taken by field index modulo 6, so a
     * seventh daily dose gets 08:00 again.
     */
    private static final String[] DEFAULT_TIMES = {"08:00", "12:00", "18:00", "21:00", "07:00", "15:00"};
    /**
     * Accepts H:MM or HH:MM in 24-hour form, such as 8:05 and 23:59, and rejects 24:00 or 8:5.
     */
    private static final Pattern TIME = Pattern.compile("([01]?\\d|2[0-3]):[0-5]\\d");

    /**
     * One field per daily dose, in the order their times are saved.
     */
    private final List<EditText> timeEdits = new ArrayList<EditText>();
    private EditText daysEdit;
    private AlarmInfo alarmInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_info_activity);
        int mode = getIntent().getIntExtra("mode", 1);
        setTitle(mode == 2 ? "编辑用药提醒" : "设置用药提醒");
        Bundle bundle = getIntent().getBundleExtra("doseReminder");
        AlarmInfo old = bundle == null ? null : (AlarmInfo) bundle.getSerializable("doseReminder");
        alarmInfo = new AlarmInfo();
        // Keeping the stored id makes the save refer to that reminder; without a stored reminder
        // the id parameter is null.
        alarmInfo.id = old == null ? null : old.id;
        alarmInfo.patientId = getIntent().getStringExtra("Patientid");
        alarmInfo.patientName = getIntent().getStringExtra("Patientname");
        alarmInfo.goodsId = getIntent().getStringExtra("goodsId");
        alarmInfo.goodsTitle = getIntent().getStringExtra("name");
        // Keeps the original start date when there is one, otherwise starts today.
        alarmInfo.startDate = old == null || TextUtils.isEmpty(old.startDate) ? TimeUtils.getTimeDay() : old.startDate;
        alarmInfo.status = 1;
        // Clamped to at least one, so an extra of 0 or less still gives one time field.
        int periodTimes = Math.max(1, getIntent().getIntExtra("periodTimes", 1));
        // A stored positive day count wins over the extra; a result of 0 leaves the days field
        // empty below.
        int doseDays = old != null && old.doseDays > 0 ? old.doseDays : getIntent().getIntExtra("doseDays", 0);

        ((TextView) findViewById(R.id.mediec_info_txt)).setText(alarmInfo.goodsTitle + "\n每天" + periodTimes + "次，请设置服药时间（时:分）");
        LinearLayout layout = (LinearLayout) findViewById(R.id.mediec_info_layout);
        for (int i = 0; i < periodTimes; i++) {
            EditText edit = new EditText(this);
            edit.setSingleLine(true);
            edit.setHint("08:00");
            edit.setText(old != null && old.times != null && i < old.times.size() ? old.times.get(i) : DEFAULT_TIMES[i % DEFAULT_TIMES.length]);
            // Inserting at the last child's index keeps the layout's last child at the bottom,
            // with the new fields above it in creation order.
            layout.addView(edit, layout.getChildCount() - 1);
            timeEdits.add(edit);
        }
        daysEdit = new EditText(this);
        daysEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        daysEdit.setHint("提醒天数");
        if (doseDays > 0) {
            daysEdit.setText(String.valueOf(doseDays));
        }
        layout.addView(daysEdit, layout.getChildCount() - 1);
        Button saveBtn = (Button) findViewById(R.id.mediec_info_btn);
        saveBtn.setText("保存");
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        List<String> times = new ArrayList<String>();
        for (EditText edit : timeEdits) {
            String time = edit.getText().toString().trim();
            // Stops at the first bad field, so nothing is sent until every time is valid.
            if (!TIME.matcher(time).matches()) {
                ToastUtil.showToast(this, "请输入正确的时间，如08:00");
                return;
            }
            // Pads single-digit hours, so 8:05 becomes 08:05 and every saved time is HH:MM.
            times.add(time.length() == 4 ? "0" + time : time);
        }
        String days = daysEdit.getText().toString().trim();
        int doseDays;
        try {
            doseDays = TextUtils.isEmpty(days) ? 0 : Integer.parseInt(days);
        } catch (NumberFormatException e) {
            doseDays = 0;
        }
        if (doseDays <= 0) {
            ToastUtil.showToast(this, "请输入提醒天数");
            return;
        }
        // Stored before posting, so that onSuccess can pass the complete reminder on.
        alarmInfo.times = times;
        alarmInfo.doseDays = doseDays;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserInfo.getInstance(this).getSesstion());
        params.put("userId", UserInfo.getInstance(this).getId());
        params.put("id", alarmInfo.id);
        params.put("patientId", alarmInfo.patientId);
        params.put("goodsId", alarmInfo.goodsId);
        params.put("startDate", alarmInfo.startDate);
        params.put("doseDays", days);
        // The times go as one comma-separated string, such as 08:00,12:00,18:00.
        params.put("times", TextUtils.join(",", times));
        params.put("status", "1");
        showLoadingDialog();
        new HttpManager<Result>().post(this, BaseAction.getCommonURL(Constants.SET_DOSE_REMINDER), Result.class, params, this, false, 1);
    }

    @Override
    public void onSuccess(Result response) {
        closeLoadingDialog();
        if (response != null && response.getResultCode() == 1) {
            // Runs only on result code 1; any other code leaves the screen open with the server
            // message.
            GetDataFromServerUtils.processData(this, alarmInfo, true);
            ToastUtil.showToast(this, "提醒设置成功");
            setResult(RESULT_OK);
            finish();
        } else if (response != null) {
            ToastUtil.showToast(this, response.getResultMsg());
        }
    }

    @Override
    public void onSuccess(ArrayList<Result> response) {
    }

    @Override
    public void onFailure(Exception e, String errorMsg, int s) {
        closeLoadingDialog();
        ToastUtil.showToast(this, errorMsg);
    }
}
