/*
 * Lets the user pick one of five visit types for a case section and saves the choice to the
 * server. The case id and section id arrive as extras, and each option sends its numeric code
 * through setRequest. On success, handleMessage finishes with result code TREATMENT_TYPE_RESULT
 * and the chosen label as contentText. On failure the screen stays open and shows the server's
 * message.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;

public class SelectTreatmentType extends BaseActivity implements View.OnClickListener {
    private TextView back;
    private LinearLayout common_treatment_layout;//图文咨询
    private LinearLayout tel_treatment_layout;//电话咨询
    private LinearLayout consultation_treatment_layout;//远程会诊
    private LinearLayout treat_treatment_layout;//门诊咨询
    private LinearLayout health_treatment_layout;//健康关怀
    private String illCaseTypeId;
    private String illCaseInfoId;
    /**
     * This request code comes back as msg.what and only has to be unique within this activity's
     * own handler.
     */
    private static final int SAVEILLCASETYPECONTENT = 0;//保存病例资料
    private static final int TREATMENT_TYPE_RESULT = 82;
    /**
     * Label of the last tapped option, returned to the caller as contentText when the save
     * succeeds.
     */
    private String treatmentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ment_type);
        initView();
        // Read after initView, which is fine because the listeners use these ids only when a tap
        // arrives after onCreate.
        illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
        illCaseTypeId = getIntent().getStringExtra("illCaseTypeId");
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        common_treatment_layout = (LinearLayout) findViewById(R.id.common_treatment_layout);
        tel_treatment_layout = (LinearLayout) findViewById(R.id.tel_treatment_layout);
        consultation_treatment_layout = (LinearLayout) findViewById(R.id.consultation_treatment_layout);
        treat_treatment_layout = (LinearLayout) findViewById(R.id.treat_treatment_layout);
        health_treatment_layout = (LinearLayout) findViewById(R.id.health_treatment_layout);

        back.setOnClickListener(this);
        common_treatment_layout.setOnClickListener(this);
        tel_treatment_layout.setOnClickListener(this);
        consultation_treatment_layout.setOnClickListener(this);
        treat_treatment_layout.setOnClickListener(this);
        health_treatment_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Codes 1 to 5 follow the order of the layouts, so tapping tel_treatment_layout saves "2"
        // and later returns its label. The back view finishes without setResult, which Android
        // reports to the caller as RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.common_treatment_layout:
                setRequest("1");
                treatmentType = "图文咨询";
                break;
            case R.id.tel_treatment_layout:
                setRequest("2");
                treatmentType = "电话咨询";
                break;
            case R.id.consultation_treatment_layout:
                setRequest("3");
                treatmentType = "远程会诊";
                break;
            case R.id.treat_treatment_layout:
                setRequest("4");
                treatmentType = "门诊咨询";
                break;
            case R.id.health_treatment_layout:
                setRequest("5");
                treatmentType = "健康关怀";
                break;
        }
    }

    /**
     * Shows the progress dialog, which handleMessage dismisses, and saves type as the content of
     * section illCaseTypeId in case illCaseInfoId.
     */
    private void setRequest(String type) {
        mDialog.show();
        HttpCommClient.getInstance().saveIllCaseTypeContent(this, mHandler, SAVEILLCASETYPECONTENT, illCaseInfoId, illCaseTypeId, type, "");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVEILLCASETYPECONTENT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        // Returns 82 rather than RESULT_OK. PatientDiseaseDataActivity reloads the
                        // case whatever code it receives.
                        setResult(TREATMENT_TYPE_RESULT, new Intent().putExtra("contentText", treatmentType));
                        finish();
                    } else {
                        UIHelper.ToastMessage(SelectTreatmentType.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };
}
