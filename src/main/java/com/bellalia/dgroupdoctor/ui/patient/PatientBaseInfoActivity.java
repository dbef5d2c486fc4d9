/*
 * Shows a patient's basic profile and lets the doctor edit and save it, in one of two modes chosen
 * by the "from" intent extra. In "diseaseData" mode the views are filled from intent extras, and
 * saving sends the edited texts plus the unchanged disease extras through updateDoctorDisease. In
 * every other mode it fetches the case patient by illCaseInfoId and fills the views from the
 * response kept in data. Saving in that mode writes the edited fields back into that object and
 * sends it with updateIllCasePatient. Each request hands mHandler a what-code, and the handler
 * dismisses the progress dialog, fills the views or finishes with RESULT_OK.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetIllCasePatientData;
import com.bellalia.dgroupdoctor.http.bean.GetIllCasePatientResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.projectshare.ui.UserTagManagerUI;

public class PatientBaseInfoActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = PatientBaseInfoActivity.class.getSimpleName();

    private TextView back;
    private TextView right;
    private TextView tv_name, tv_sex, edit_age, tv_address, tv_phone, tv_marriage;
    private EditText edit_height, edit_weight, edit_job;
    private LinearLayout layout_sex, layout_address, layout_marriage, group_layout;
    /**
     * Case patient from a successful GETILLCASEPATIENT response; it stays null until then, and the
     * non-diseaseData save does nothing while it is null.
     */
    private GetIllCasePatientData data;

    /**
     * Read in onCreate; illCaseInfoId is only used to fetch the case patient, and from selects the
     * mode in initViews and onClick.
     */
    private String illCaseInfoId;
    private String from;

    /**
     * These fields are copied from intent extras in onCreate and read only in diseaseData mode;
     * the spellings heigth and weigth match the extra keys they are read from.
     */
    private String id;
    private String orderId;
    private String heigth;
    private String marriage;
    private String profession;
    private String sex;
    private String weigth;
    private String patientName;
    private String age;
    private String area;
    private String telephone;
    private String diseaseInfo;
    private String diseaseInfoNow;
    private String diseaseInfoOld;
    private String familyDiseaseInfo;
    private String isSeeDoctor;
    private String menstruationdiseaseInfo;
    private String seeDoctorMsg;
    private String imagePaths;
    private long visitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patientdetail_baseinfo);
        setTheme(R.style.ActionSheetStyleiOS7);

        illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
        from = getIntent().getStringExtra("from");

        id = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("orderId");
        heigth = getIntent().getStringExtra("heigth");
        marriage = getIntent().getStringExtra("marriage");
        profession = getIntent().getStringExtra("profession");
        sex = getIntent().getStringExtra("sex");
        weigth = getIntent().getStringExtra("weigth");
        patientName = getIntent().getStringExtra("patientName");
        age = getIntent().getStringExtra("age");
        area = getIntent().getStringExtra("area");
        telephone = getIntent().getStringExtra("telephone");
        diseaseInfo = getIntent().getStringExtra("diseaseInfo");
        diseaseInfoNow = getIntent().getStringExtra("diseaseInfoNow");
        diseaseInfoOld = getIntent().getStringExtra("diseaseInfoOld");
        familyDiseaseInfo = getIntent().getStringExtra("familyDiseaseInfo");
        menstruationdiseaseInfo = getIntent().getStringExtra("menstruationdiseaseInfo");
        seeDoctorMsg = getIntent().getStringExtra("seeDoctorMsg");
        // Derived rather than passed in: a null or empty seeDoctorMsg gives "false", while any
        // text such as "fever" gives "true".
        isSeeDoctor = TextUtils.isEmpty(seeDoctorMsg) ? "false" : "true";
        imagePaths = getIntent().getStringExtra("imagePaths");
        // Defaults to 0 when the launching intent has no visitTime extra.
        visitTime = getIntent().getLongExtra("visitTime", 0);

        initViews();
    }

    private void initViews()
    {
        back = (TextView) getViewById(R.id.back);
        back.setOnClickListener(this);

        right = (TextView) getViewById(R.id.right);
        right.setOnClickListener(this);

        tv_name = (TextView) getViewById(R.id.tv_name);
        tv_sex = (TextView) getViewById(R.id.tv_sex);
        edit_age = (TextView) getViewById(R.id.edit_age);
        edit_height = (EditText) getViewById(R.id.edit_height);
        edit_weight = (EditText) getViewById(R.id.edit_weight);
        tv_address = (TextView) getViewById(R.id.tv_address);
        tv_phone = (TextView) getViewById(R.id.tv_phone);
        tv_marriage = (TextView) getViewById(R.id.tv_marriage);
        edit_job = (EditText) getViewById(R.id.edit_job);

        group_layout = (LinearLayout) getViewById(R.id.group_layout);
        group_layout.setOnClickListener(this);

        layout_sex = (LinearLayout) getViewById(R.id.layout_sex);
        layout_sex.setOnClickListener(this);
        layout_address = (LinearLayout) getViewById(R.id.layout_address);
        layout_address.setOnClickListener(this);
        layout_marriage = (LinearLayout) getViewById(R.id.layout_marriage);
        layout_marriage.setOnClickListener(this);
        // In diseaseData mode a view is set only when its extra is non-empty, so an empty or
        // missing extra leaves the layout's default text; age is shown but cannot be edited.
        if ("diseaseData".equals(from))
        {
            edit_age.setEnabled(false);
            right.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(heigth))
            {
                edit_height.setText(heigth);
            }
            if (!TextUtils.isEmpty(marriage))
            {
                tv_marriage.setText(marriage);
            }
            if (!TextUtils.isEmpty(profession))
            {
                edit_job.setText(profession);
            }
            if (!TextUtils.isEmpty(sex))
            {
                tv_sex.setText(sex);
            }
            if (!TextUtils.isEmpty(weigth))
            {
                edit_weight.setText(weigth);
            }
            if (!TextUtils.isEmpty(patientName))
            {
                tv_name.setText(patientName);
            }
            if (!TextUtils.isEmpty(age))
            {
                edit_age.setText(age);
            }
            if (!TextUtils.isEmpty(area))
            {
                tv_address.setText(area);
            }
            if (!TextUtils.isEmpty(telephone))
            {
                tv_phone.setText(telephone);
            }
        }
        else
        {
            // "detail" only hides save; "1" also locks marriage, height, weight and job; any other
            // value, null included, keeps save visible; all of them then fetch the case patient.
            if ("detail".equals(from))
            {
                right.setVisibility(View.GONE);
            }
            if ("1".equals(from))
            {
                right.setVisibility(View.GONE);
                layout_marriage.setEnabled(false);
                edit_weight.setEnabled(false);
                edit_height.setEnabled(false);
                edit_job.setEnabled(false);
            }
            // The dialog is shown only when one exists; each handler case closes it again if it is
            // still showing.
            if (mDialog != null)
            {
                mDialog.show();
            }
            HttpCommClient.getInstance().getIllCasePatient(this, mHandler, GETILLCASEPATIENT,
                    illCaseInfoId);
        }
    }

    /**
     * What-codes that route each response to its case in mHandler, so each must stay distinct.
     */
    private final int GETILLCASEPATIENT = 56;
    private final int UPDATEILLCASEPATIENT = 67;
    private final int UPDATEDISEASEDATA = 2302;
    /**
     * Created while the activity is constructed on the main thread, so the view updates in
     * handleMessage run on the UI thread.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case GETILLCASEPATIENT:
                    if (mDialog != null && mDialog.isShowing())
                    {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 with a null obj shows the toast "request failed, please try again
                    // later"; a response whose isSuccess is false leaves the views untouched
                    // without a message.
                    if (msg.arg1 == 1)
                    {
                        if (msg.obj != null)
                        {
                            GetIllCasePatientResponse res = (GetIllCasePatientResponse) msg.obj;
                            if (res.isSuccess())
                            {
                                data = res.getData();
                                tv_name.setText(data.getPatientName());
                                // Sex code "1" shows 男 (male), "2" shows 女 (female), and anything
                                // else, null included, shows 保密 (undisclosed).
                                if ("1".equals(data.getSex()))
                                {
                                    tv_sex.setText("男");
                                }
                                else if ("2".equals(data.getSex()))
                                {
                                    tv_sex.setText("女");
                                }
                                else
                                {
                                    tv_sex.setText("保密");
                                }
                                edit_age.setText(data.getAgeStr());
                                edit_height.setText(data.getHeight());
                                edit_weight.setText(data.getWeight());
                                tv_address.setText(data.getArea());
                                tv_phone.setText(data.getTelephone());
                                // The boolean becomes display text here; the save path turns it
                                // back into a boolean by comparing the text with 已婚.
                                if (data.getIsMarried())
                                {//已婚
                                    tv_marriage.setText("已婚");
                                }
                                else
                                {//未婚
                                    tv_marriage.setText("未婚");
                                }
                                edit_job.setText(data.getJob());
                            }
                        }
                        else
                        {
                            UIHelper.ToastMessage(PatientBaseInfoActivity.this, "请求失败，请稍后重试");
                        }
                    }
                    break;
                case UPDATEILLCASEPATIENT:
                    if (mDialog != null && mDialog.isShowing())
                    {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1)
                    {
                        if (msg.obj != null)
                        {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess())
                            {
                                // Shows "saved successfully", then returns RESULT_OK with an empty
                                // intent so the caller can tell a save happened.
                                UIHelper.ToastMessage(PatientBaseInfoActivity.this, "保存成功！");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                PatientBaseInfoActivity.this.finish();
                            }
                        }
                    }
                    break;
                case UPDATEDISEASEDATA:
                    if (mDialog != null && mDialog.isShowing())
                    {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1)
                    {
                        if (msg.obj != null)
                        {
                            OrderDetailResponse res = (OrderDetailResponse) msg.obj;
                            if (res.isSuccess())
                            {
                                // Sets the static refresh flag on DiseaseDataActivity2 before
                                // finishing; on failure the server's result message is shown as a
                                // toast and the screen stays open.
                                DiseaseDataActivity2.refresh = true;
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                PatientBaseInfoActivity.this.finish();
                            }
                            else
                            {
                                UIHelper.ToastMessage(PatientBaseInfoActivity.this, res.getResultMsg());
                            }
                        }
                        else
                        {
                            UIHelper.ToastMessage(PatientBaseInfoActivity.this, "请求失败，请稍后重试");
                        }
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId())
        {
            case R.id.group_layout:
                // Opens the tag manager with source user type 3 and destination type 1 for the
                // patientUserId extra of this activity's own launching intent, under request code
                // 1001.
                intent = new Intent(context, UserTagManagerUI.class);
                intent.putExtra("intent_extra_src_user_type", 3);
                intent.putExtra("intent_extra_dest_user_type", 1);
                intent.putExtra("intent_extra_dest_user_id", getIntent().getStringExtra("patientUserId"));
                startActivityForResult(intent, 1001);
                break;
            case R.id.back://返回
                finish();
                break;
            case R.id.right:
                // In diseaseData mode the view texts are copied back into the fields, so sex and
                // marriage are sent as the displayed words, not codes; no dialog is shown before
                // this request.
                if ("diseaseData".equals(from))
                {
                    heigth = edit_height.getText().toString();
                    marriage = tv_marriage.getText().toString();
                    profession = edit_job.getText().toString();
                    sex = tv_sex.getText().toString();
                    weigth = edit_weight.getText().toString();
                    patientName = tv_name.getText().toString();
                    age = edit_age.getText().toString();
                    area = tv_address.getText().toString();
                    telephone = tv_phone.getText().toString();
                    HttpCommClient.getInstance().updateDoctorDisease(context,
                            mHandler,
                            UPDATEDISEASEDATA,
                            diseaseInfo,
                            id,
                            orderId,
                            telephone,
                            age,
                            area,
                            diseaseInfoNow,
                            diseaseInfoOld,
                            familyDiseaseInfo,
                            heigth,
                            isSeeDoctor,
                            marriage,
                            menstruationdiseaseInfo,
                            profession,
                            seeDoctorMsg,
                            weigth,
                            sex,
                            visitTime,
                            imagePaths);
                    // This break sits inside the if, so only non-diseaseData saves go on to the
                    // case-patient update below.
                    break;
                }
                // Nothing is sent until the fetch has filled data, for example if save is tapped
                // before the response arrives or after the fetch failed.
                if (data == null)
                {
                    break;
                }
                String ageStr = edit_age.getText().toString();
                data.setAgeStr(ageStr);
                String height = edit_height.getText().toString();
                data.setHeight(height);
                String weight = edit_weight.getText().toString();
                data.setWeight(weight);
                String job = edit_job.getText().toString();
                data.setJob(job);
                // Marriage starts as false and becomes true only when the text is exactly 已婚, so
                // an empty or 未婚 text saves false.
                data.setIsMarried(false);
                String isMarried = tv_marriage.getText().toString();
                if (!TextUtils.isEmpty(isMarried))
                {
                    if ("已婚".equals(isMarried))
                    {//已婚
                        data.setIsMarried(true);
                    }
                }
                if (mDialog != null)
                {
                    mDialog.show();
                }
                HttpCommClient.getInstance().updateIllCasePatient(this,
                        mHandler,
                        UPDATEILLCASEPATIENT,
                        data);

                break;
            case R.id.layout_marriage:
                // Action sheet with 已婚 (married) at index 0 and 未婚 (unmarried) at index 1;
                // cancelling or touching outside leaves the text unchanged. The choice only
                // changes the view, and it is stored on save.
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("已婚", "未婚")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener()
                        {

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index)
                            {
                                if (index == 0)
                                {
                                    tv_marriage.setText("已婚");
                                }
                                if (index == 1)
                                {
                                    tv_marriage.setText("未婚");
                                }
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel)
                            {

                            }
                        })
                        .show();
                break;
            default:
                break;
        }

    }

}
