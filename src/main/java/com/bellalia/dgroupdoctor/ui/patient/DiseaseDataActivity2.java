/*
 * Loads the disease record attached to one order, shows it as tappable sections, lets the user
 * edit each text section in a separate editor screen and pick a visit date, then sends every field
 * back in one update. onCreate reads the order id and initView binds the views and calls
 * sendRequest. HttpCommClient posts the reply to mHandler tagged GETDISEASEDATA, and the handler
 * stores the profile fields and fills the text views. Edited text returns through onActivityResult
 * into those same text views. Submit reads the text views and posts an update tagged
 * UPDATEDISEASEDATA, and a successful reply closes the screen. The static refresh flag makes
 * onResume reload the record once.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;

import java.util.Calendar;
import java.util.List;

/**
 * One onClick serves every view that initView registers with this listener, switching on the view
 * id.
 */
public class DiseaseDataActivity2 extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout_zhusu, layout_shengyushi, layout_jiazushi,
            layout_jiwangshi, layout_xianbingshi, layout_base_info,
            layout_time,layout_zhengzhi;
    private TextView tv_submit, back;
    /**
     * The profile strings are filled from the load reply and passed on both to the base-info
     * screen and to the update call. The section strings are assigned only at submit time, from
     * the text views.
     */
    private String diseaseInfo, familyDiseaseInfo, diseaseInfoNow,
            diseaseInfoOld, menstruationdiseaseInfo, isSeeDoctor,
            seeDoctorMsg, patientName, age, sex, area, weigth, heigth,
            telephone, id;
    private String marriage;
    private String profession;
    /**
     * Holds the value from the load reply's visitTime, or the value TimeUtils.s_str_2_long returns
     * for a picked date. It stays 0 until one of those sets it, and 0 is then what the update
     * sends.
     */
    private long visitTime;
    /**
     * Comma-joined image paths from the load reply, forwarded unchanged to the base-info screen
     * and to the update call.
     */
    private String imagePaths;
    private List<String> imgStringPath;
    /**
     * Values used as msg.what, so mHandler can tell the load reply from the update reply.
     */
    private final int GETDISEASEDATA = 2301, UPDATEDISEASEDATA = 2302;

    private TextView tv_baseinfo, tv_time, tv_zhusu, tv_zhengzhi,tv_xianbingshi, tv_jiwangshi, tv_jiazushi, tv_shengyushi;
    private View divide_zhusu, divide_zhengzhi,divide_xianbingshi, divide_jiwangshi, divide_jiazushi,divide_shengyushi, divide_time;

    /**
     * Read once in onCreate and used by every load and update request; it is null if the starting
     * intent carried no "orderId" extra.
     */
    private String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illness_data2);
        orderId = getIntent().getStringExtra("orderId");
        initView();
    }

    private void initView() {
        layout_base_info = getViewById(R.id.layout_base_info);
        layout_base_info.setOnClickListener(this);
        layout_base_info.requestFocus();

        back = getViewById(R.id.back);
        back.setOnClickListener(this);
        back.setFocusable(true);
        layout_time = getViewById(R.id.layout_time);
        layout_time.setOnClickListener(this);
        layout_zhusu = getViewById(R.id.layout_zhusu);
        layout_zhusu.setOnClickListener(this);
        layout_zhengzhi = getViewById(R.id.layout_zhengzhi);
        layout_zhengzhi.setOnClickListener(this);
        layout_xianbingshi = getViewById(R.id.layout_xianbingshi);
        layout_xianbingshi.setOnClickListener(this);
        layout_jiwangshi = getViewById(R.id.layout_jiwangshi);
        layout_jiwangshi.setOnClickListener(this);
        layout_jiazushi = getViewById(R.id.layout_jiazushi);
        layout_jiazushi.setOnClickListener(this);
        layout_shengyushi = getViewById(R.id.layout_shengyushi);
        layout_shengyushi.setOnClickListener(this);

        tv_baseinfo = getViewById(R.id.tv_baseinfo);
        tv_time = getViewById(R.id.tv_time);

        tv_zhusu = getViewById(R.id.tv_zhusu);
        tv_zhengzhi = getViewById(R.id.tv_zhengzhi);
        tv_xianbingshi = getViewById(R.id.tv_xianbingshi);
        tv_jiwangshi = getViewById(R.id.tv_jiwangshi);
        tv_jiazushi = getViewById(R.id.tv_jiazushi);
        tv_shengyushi = getViewById(R.id.tv_shengyushi);

        divide_zhusu = getViewById(R.id.divide_zhusu);
        divide_zhengzhi = getViewById(R.id.divide_zhengzhi);
        divide_xianbingshi = getViewById(R.id.divide_xianbingshi);
        divide_jiwangshi = getViewById(R.id.divide_jiwangshi);
        divide_jiazushi = getViewById(R.id.divide_jiazushi);
        divide_shengyushi = getViewById(R.id.divide_shengyushi);
        divide_time = getViewById(R.id.divide_time);

        tv_submit = getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_submit.setVisibility(View.VISIBLE);
        // The load is sent only after every view is bound, because the reply handler writes into
        // these views.
        sendRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before reloading means later resumes do not reload again until
        // something sets it back to true.
        if (refresh) {
            refresh = false;
            sendRequest();
        }
    }

    /**
     * Shows the progress dialog if one exists; mHandler dismisses it when the GETDISEASEDATA reply
     * arrives.
     */
    private void sendRequest() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getOrderDetail(context, mHandler, GETDISEASEDATA, orderId);
    }

    /**
     * Static, so it is shared by every instance of this screen, and public, so other classes can
     * ask for a reload on the next resume.
     */
    public static boolean refresh = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.layout_base_info:
                // Opens the base-info screen with the stored profile fields. The section texts are
                // read from the text views rather than the fields, so edits not yet submitted
                // carry over.
                Intent intent_info = new Intent(this,
                        PatientBaseInfoActivity.class);
                intent_info.putExtra("from", "diseaseData");
                intent_info.putExtra("id", id);
                intent_info.putExtra("orderId", orderId);
                intent_info.putExtra("patientName", patientName);
                intent_info.putExtra("sex", sex);
                intent_info.putExtra("age", age);
                intent_info.putExtra("area", area);
                intent_info.putExtra("telephone", telephone);
                intent_info.putExtra("heigth", heigth);
                intent_info.putExtra("weigth", weigth);
                intent_info.putExtra("marriage", marriage);
                intent_info.putExtra("profession", profession);
                intent_info.putExtra("diseaseInfo", tv_zhusu.getText().toString());
                intent_info.putExtra("diseaseInfoNow", tv_xianbingshi.getText().toString());
                intent_info.putExtra("diseaseInfoOld", tv_jiwangshi.getText().toString());
                intent_info.putExtra("familyDiseaseInfo", tv_jiazushi.getText().toString());
                intent_info.putExtra("menstruationdiseaseInfo", tv_shengyushi.getText().toString());
                intent_info.putExtra("seeDoctorMsg", tv_zhengzhi.getText().toString());
                intent_info.putExtra("visitTime", visitTime);
                intent_info.putExtra("imagePaths", imagePaths);
                // No branch in onActivityResult handles this request code, so this screen ignores
                // the result that comes back.
                startActivityForResult(intent_info, UPDATEINFO_RESULT);
                break;

            case R.id.tv_submit:
                if (mDialog != null) {
                    mDialog.show();
                }
                // Reads each section from its text view, so whatever the section editors returned
                // through onActivityResult is what gets submitted.
                diseaseInfo = tv_zhusu.getText().toString();
                diseaseInfoNow = tv_xianbingshi.getText().toString();
                diseaseInfoOld = tv_jiwangshi.getText().toString();
                familyDiseaseInfo = tv_jiazushi.getText().toString();
                menstruationdiseaseInfo = tv_shengyushi.getText().toString();
                seeDoctorMsg = tv_zhengzhi.getText().toString();
                // isSeeDoctor is derived as a string: an empty seeDoctorMsg sends "false", and any
                // non-empty text sends "true".
                if (!TextUtils.isEmpty(seeDoctorMsg)) {
                    isSeeDoctor = "true";
                } else {
                    isSeeDoctor = "false";
                }
                // The reply arrives in mHandler under UPDATEDISEASEDATA, where the dialog shown
                // above is dismissed.
                HttpCommClient.getInstance().updateDoctorDisease(context, mHandler,
                        UPDATEDISEASEDATA, diseaseInfo, id, orderId, telephone, age, area,
                        diseaseInfoNow, diseaseInfoOld, familyDiseaseInfo, heigth, isSeeDoctor,
                        marriage, menstruationdiseaseInfo, profession, seeDoctorMsg, weigth, sex,
                        visitTime, imagePaths);
                break;

            case R.id.layout_zhusu:
                // Each text section uses the same editor screen with a per-section title and the
                // current text as "editStr". The request code chooses which text view
                // onActivityResult updates when the edited text comes back.
                Intent intent_zhusu = new Intent(this,
                        PatientAddzhusuActivity.class);
                intent_zhusu.putExtra("from", "diseaseData");
                intent_zhusu.putExtra("title", "主诉");
                intent_zhusu.putExtra("editStr", tv_zhusu.getText().toString());
                startActivityForResult(intent_zhusu, UPDATEZHUSU_RESULT);
                break;
            case R.id.layout_zhengzhi:
                Intent intent_zhengzhi = new Intent(this,
                        PatientAddzhusuActivity.class);
                intent_zhengzhi.putExtra("from", "diseaseData");
                intent_zhengzhi.putExtra("title", "诊治情况");
                intent_zhengzhi.putExtra("editStr", tv_zhengzhi.getText()
                        .toString());
                startActivityForResult(intent_zhengzhi, UPDATEZHENGZHI_RESULT);
                break;
            case R.id.layout_xianbingshi:
                Intent intent_xianbingshi = new Intent(this,
                        PatientAddzhusuActivity.class);
                intent_xianbingshi.putExtra("from", "diseaseData");
                intent_xianbingshi.putExtra("title", "现病史");
                intent_xianbingshi.putExtra("editStr", tv_xianbingshi.getText()
                        .toString());
                startActivityForResult(intent_xianbingshi,
                        UPDATEXIANBINGSHI_RESULT);
                break;
            case R.id.layout_jiwangshi:
                Intent intent_jiwangshi = new Intent(this,
                        PatientAddzhusuActivity.class);
                intent_jiwangshi.putExtra("from", "diseaseData");
                intent_jiwangshi.putExtra("title", "既往史");
                intent_jiwangshi.putExtra("editStr", tv_jiwangshi.getText()
                        .toString());
                startActivityForResult(intent_jiwangshi, UPDATEJIWANGSHI_RESULT);
                break;
            case R.id.layout_jiazushi:
                Intent intent_jiazushi = new Intent(this,
                        PatientAddzhusuActivity.class);
                intent_jiazushi.putExtra("from", "diseaseData");
                intent_jiazushi.putExtra("title", "家族史");
                intent_jiazushi.putExtra("editStr", tv_jiazushi.getText()
                        .toString());
                startActivityForResult(intent_jiazushi, UPDATEJIAZUSHI_RESULT);
                break;
            case R.id.layout_shengyushi:
                Intent intent_shengyushi = new Intent(this,
                        PatientAddzhusuActivity.class);
                intent_shengyushi.putExtra("from", "diseaseData");
                intent_shengyushi.putExtra("title", "月经生育史");
                intent_shengyushi.putExtra("editStr", tv_shengyushi.getText()
                        .toString());
                startActivityForResult(intent_shengyushi,
                        UPDATESHENGYUSHI_RESULT);
                break;
            case R.id.layout_time:
                // The picked date is validated in the callback, and only dates up to today are
                // stored.
                TimeDialog timeDialog = new TimeDialog(this);
                timeDialog
                        .setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {

                            @Override
                            public void onTimeResult(final String result) {

                                // Compares the picked date with the device's current date.
                                final Calendar c = Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH) + 1; // 获取的月份数要加一才是真正的月份数
                                int date = c.get(Calendar.DATE);

                                // Expects a result in the yyyy-MM-dd form: the year at characters
                                // 0 to 3, the month at 5 and 6, and the day at 8 and 9. A shorter
                                // string throws StringIndexOutOfBoundsException, and non-digits
                                // throw NumberFormatException.
                                int mYear = Integer.parseInt(result.substring(0, 4));
                                int mMonth = Integer.parseInt(result.substring(5, 7));
                                int mDay = Integer.parseInt(result.substring(8, 10));

                                // Compares year, then month, then day, so that only a later date
                                // is rejected. For example, with today in month 3, a pick in the
                                // same year with month 4 is rejected, and month 2 is accepted
                                // without checking the day. A rejected pick only shows a toast and
                                // leaves visitTime and tv_time unchanged.
                                if (mYear - year > 0) {
                                    ToastUtil.showToast(DiseaseDataActivity2.this, "不能大于今天");
                                }
                                else if (mYear - year == 0) {
                                    if (mMonth - month > 0) {
                                        ToastUtil.showToast(DiseaseDataActivity2.this, "不能大于今天");
                                    }
                                    else if (mMonth - month == 0) {
                                        if (mDay - date > 0) {
                                            ToastUtil.showToast(DiseaseDataActivity2.this, "不能大于今天");
                                        }
                                        else {
                                            // The date is accepted: the parsed value is stored for
                                            // submission, and the picked string is shown as it is.
                                            visitTime = TimeUtils.s_str_2_long(result);
                                            tv_time.setText(result);
                                        }
                                    }
                                    else {
                                        visitTime = TimeUtils.s_str_2_long(result);
                                        tv_time.setText(result);
                                    }

                                }
                                else {
                                    visitTime = TimeUtils.s_str_2_long(result);
                                    tv_time.setText(result);
                                }
                            }
                        });
                timeDialog.show();
                break;

            default:
                break;
        }

    }

    /**
     * Request codes for startActivityForResult. They must stay distinct, because onActivityResult
     * picks the text view to update by matching them.
     */
    private final int UPDATEINFO_RESULT = 1101;
    private final int UPDATEZHUSU_RESULT = 1102;
    private final int UPDATETIME_RESULT = 1103;
    private final int UPDATEXIANBINGSHI_RESULT = 1104;
    private final int UPDATEJIWANGSHI_RESULT = 1105;
    private final int UPDATEJIAZUSHI_RESULT = 1106;
    private final int UPDATESHENGYUSHI_RESULT = 1107;
    private final int UPDATEZHENGZHI_RESULT = 1108;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each branch needs both the matching request code and RESULT_OK. A null "editStr" leaves
        // the text unchanged, while an empty string clears it. Text set here is only saved when
        // submit is pressed.
        if (requestCode == UPDATEZHUSU_RESULT && resultCode == RESULT_OK) {
            String editStr = intent.getStringExtra("editStr");
            if (editStr != null) {
                tv_zhusu.setText(editStr);
            }
        }
        if (requestCode == UPDATETIME_RESULT && resultCode == RESULT_OK) {
            String editStr = intent.getStringExtra("editStr");
            if (editStr != null) {
                tv_time.setText(editStr);
            }
        }
        if (requestCode == UPDATEXIANBINGSHI_RESULT && resultCode == RESULT_OK) {
            String editStr = intent.getStringExtra("editStr");
            if (editStr != null) {
                tv_xianbingshi.setText(editStr);
            }
        }
        if (requestCode == UPDATEJIWANGSHI_RESULT && resultCode == RESULT_OK) {
            String editStr = intent.getStringExtra("editStr");
            if (editStr != null) {
                tv_jiwangshi.setText(editStr);
            }
        }
        if (requestCode == UPDATEJIAZUSHI_RESULT && resultCode == RESULT_OK) {
            String editStr = intent.getStringExtra("editStr");
            if (editStr != null) {
                tv_jiazushi.setText(editStr);
            }
        }
        if (requestCode == UPDATESHENGYUSHI_RESULT && resultCode == RESULT_OK) {
            String editStr = intent.getStringExtra("editStr");
            if (editStr != null) {
                tv_shengyushi.setText(editStr);
            }
        }
        if (requestCode == UPDATEZHENGZHI_RESULT && resultCode == RESULT_OK) {
            String editStr = intent.getStringExtra("editStr");
            if (editStr != null) {
                tv_zhengzhi.setText(editStr);
            }
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity,
     * which lets handleMessage update views directly. Both HttpCommClient calls are handed this
     * handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // The dialog is dismissed whatever the outcome. The record is applied only when
                // arg1 is 1, obj is present and the reply reports success.
                case GETDISEASEDATA:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            OrderDetailResponse res = (OrderDetailResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    // The diseaseId from the reply is kept as id, and the update
                                    // request later sends it back alongside orderId.
                                    id = res.getData().getOrderVo().getDiseaseId();
                                    heigth = res.getData().getHeigth();
                                    marriage = res.getData().getMarriage();
                                    profession = res.getData().getProfession();
                                    // Sex code 1 and code 2 map to two fixed labels. Any other
                                    // code leaves sex at its previous value, which is null before
                                    // the first load.
                                    if (res.getData().getOrderVo().getSex() == 1) {
                                        sex = "男";
                                    }
                                    else if (res.getData().getOrderVo().getSex() == 2) {
                                        sex = "女";
                                    }
                                    weigth = res.getData().getWeigth();
                                    patientName = res.getData().getOrderVo().getPatientName();
                                    age = res.getData().getOrderVo().getPatientAge();
                                    area = res.getData().getOrderVo().getArea();
                                    telephone = res.getData().getOrderVo().getTelephone();
                                    imgStringPath = res.getData().getImgStringPath();
                                    // Joins the list with commas, so ["a.jpg", "b.jpg"] becomes
                                    // "a.jpg,b.jpg". A null list leaves imagePaths as it was.
                                    if (imgStringPath != null) {
                                        imagePaths = TextUtils.join(",", imgStringPath);
                                    }

                                    // Shows name, sex and age joined by full-width commas; a
                                    // missing value appears as "null" through string
                                    // concatenation.
                                    tv_baseinfo.setText(patientName + "，" + sex + "，" + age);

                                    // A section and its divider are made visible only when the
                                    // reply has non-empty text for it. Otherwise their visibility
                                    // is left as the layout sets it.
                                    if (!TextUtils.isEmpty(res.getData().getDiseaseDesc())) {
                                        layout_zhusu.setVisibility(View.VISIBLE);
                                        divide_zhusu.setVisibility(View.VISIBLE);
                                        tv_zhusu.setText(res.getData().getDiseaseDesc());
                                    }
                                    if (!TextUtils.isEmpty(res.getData().getSeeDoctorMsg())) {
                                        layout_zhengzhi.setVisibility(View.VISIBLE);
                                        divide_zhengzhi.setVisibility(View.VISIBLE);
                                        tv_zhengzhi.setText(res.getData().getSeeDoctorMsg());
                                    }

                                    if (!TextUtils.isEmpty(res.getData().getDiseaseInfoNow())) {
                                        layout_xianbingshi.setVisibility(View.VISIBLE);
                                        divide_xianbingshi.setVisibility(View.VISIBLE);
                                        tv_xianbingshi.setText(res.getData().getDiseaseInfoNow());
                                    }

                                    if (!TextUtils.isEmpty(res.getData().getDiseaseInfoOld())) {
                                        layout_jiwangshi.setVisibility(View.VISIBLE);
                                        divide_jiwangshi.setVisibility(View.VISIBLE);
                                        tv_jiwangshi.setText(res.getData().getDiseaseInfoOld());
                                    }

                                    if (!TextUtils.isEmpty(res.getData().getFamilyDiseaseInfo())) {
                                        layout_jiazushi.setVisibility(View.VISIBLE);
                                        divide_jiazushi.setVisibility(View.VISIBLE);
                                        tv_jiazushi.setText(res.getData().getFamilyDiseaseInfo());
                                    }

                                    if (!TextUtils.isEmpty(res.getData().getMenstruationdiseaseInfo())) {
                                        layout_shengyushi.setVisibility(View.VISIBLE);
                                        divide_shengyushi.setVisibility(View.VISIBLE);
                                        tv_shengyushi.setText(res.getData().getMenstruationdiseaseInfo());
                                    }
                                    if (!TextUtils.isEmpty(res.getData().getVisitTime())) {
                                        layout_time.setVisibility(View.VISIBLE);
                                        divide_time.setVisibility(View.VISIBLE);
                                        // Long.valueOf throws NumberFormatException if the reply's
                                        // visitTime string is not a plain integer. The same number
                                        // is stored for submission and formatted for display.
                                        visitTime = Long.valueOf(res.getData().getVisitTime());
                                        tv_time.setText(TimeUtils.getNowDateTime(Long.valueOf(res
                                                .getData().getVisitTime())));
                                    }

                                }
                            }
                            else {
                                // The reply reported failure, so its result message is shown and
                                // the views keep their current contents.
                                UIHelper.ToastMessage(DiseaseDataActivity2.this,
                                        res.getResultMsg());
                            }
                        }
                        else {
                            UIHelper.ToastMessage(DiseaseDataActivity2.this,
                                    msg.obj + "");
                        }
                    }
                    break;
                case UPDATEDISEASEDATA:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // A successful update closes the screen. A failure shows the message and keeps
                    // the screen open, so the user can submit again.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            OrderDetailResponse res = (OrderDetailResponse) msg.obj;
                            if (res.isSuccess()) {
                                // Closing here returns to the previous screen without passing back
                                // a result.
                                finish();
                            }
                            else {
                                UIHelper.ToastMessage(DiseaseDataActivity2.this,
                                        res.getResultMsg());
                            }
                        }else {
                            UIHelper.ToastMessage(DiseaseDataActivity2.this,
                                    msg.obj + "");
                        }
                    }
                    break;
            }
        }
    };
}
