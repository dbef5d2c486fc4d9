/*
 * Shows the sections of one patient's illness case as a list, and creates the case on the server
 * first when no case id arrives in the intent. Each request goes through HttpCommClient with
 * mHandler and a request code. handleMessage receives the replies, refills patientDiseaseDataList
 * from the server data and refreshes the adapter. Tapping an entry opens SelectTreatmentType, a
 * TimeDialog or AddPatientDiseaseActivity. Every successful save and every return from a started
 * activity fetches the case again, and both ways out report RESULT_OK to the caller.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientDiseaseAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.PatientDiseaseDataResponse;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;

import java.util.ArrayList;
import java.util.List;

public class PatientDiseaseDataActivity extends BaseActivity implements View.OnClickListener {
    private TextView back;
    private NoScrollerListView refreshlistview;
    /**
     * The same list instance is handed to the adapter in initView, and handleMessage only clears
     * and refills it before calling notifyDataSetChanged.
     */
    private List<PatientDiseaseDataResponse.PatientDiseaseData> patientDiseaseDataList = new ArrayList<PatientDiseaseDataResponse.PatientDiseaseData>();
    private PatientDiseaseAdapter patientDiseaseAdapter;
    /**
     * A null or empty value means no case exists yet. After a create or load reply it holds the
     * case id of the first returned entry, and later reloads use that id.
     */
    private String illcaseInfoId = "";
    private String patientId;
    private String patientUserId;
    private String from;
    /**
     * Each request code comes back as msg.what, so the three codes must stay distinct because one
     * handler serves all of them.
     */
    private static final int GREATE_ILL_CASEINFO = 0;//创建病例
    private static final int getIllcaseBaseContentById = 1;//获取基本资料
    private static final int SAVEILLCASETYPECONTENT = 2;//保存病例资料

    private static final int DISEASE_REQUEST = 10001;
    private static final int TREATMENT_RESULIT = 84;
    private static final int ILL_RESULIT = 85;
    private static final int HISTORY_ILL_RESULIT = 86;
    private static final int FAMILY_ILL_RESULIT = 87;
    private static final int BIRTH_ILL_RESULIT = 88;
    private static final int ZHUSHU_RESULIT = 83;
    private static final int TREATMENT_TYPE_RESULT = 82;
    /**
     * Set once in onCreate and never changed, so a case created in this screen keeps its visit
     * type entry shown and tappable even after its id is known.
     */
    private boolean creatIllCase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_disease_data);
        // The extras are read before initView and initData because the adapter takes from and
        // initData branches on illcaseInfoId.
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        illcaseInfoId = getIntent().getStringExtra("illcaseInfoId");
        if (illcaseInfoId == null || illcaseInfoId.equals("")) {
            creatIllCase = true;
        } else {
            creatIllCase = false;
        }
        from = getIntent().getStringExtra("from");
        initView();
        initData();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        refreshlistview = (NoScrollerListView) findViewById(R.id.refreshlistview);
        back.setOnClickListener(this);

        // The adapter's saveConsultationType hook saves "3" as the entry's content, the same code
        // SelectTreatmentType sends for consultation_treatment_layout. The SAVEILLCASETYPECONTENT
        // reply then reloads the list.
        patientDiseaseAdapter = new PatientDiseaseAdapter(this, patientDiseaseDataList, from) {

            @Override
            public void saveConsultationType(PatientDiseaseDataResponse.PatientDiseaseData patientDiseaseData) {
                HttpCommClient.getInstance().saveIllCaseTypeContent(PatientDiseaseDataActivity.this, mHandler, SAVEILLCASETYPECONTENT, patientDiseaseData.getIllCaseInfoId(), patientDiseaseData.getIllCaseTypeId(), "3", "");
            }
        };
        refreshlistview.setAdapter(patientDiseaseAdapter);


        refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are recognised by a PatientDiseaseAdapter.ViewHolder tag, and a tap is
                // ignored when there is no such tag or the holder has no data.
                if (view != null && view.getTag() instanceof PatientDiseaseAdapter.ViewHolder) {
                    final PatientDiseaseAdapter.ViewHolder viewHolder = (PatientDiseaseAdapter.ViewHolder) view.getTag();
                    if (viewHolder.patientDiseaseData != null) {
                        if (viewHolder.patientDiseaseData.getTypeName().equals("就诊类型")) {
                            // The visit type can be picked only while creating a case. For an
                            // existing case the tap does nothing, and loading that case filters
                            // the entry out anyway.
                            if (creatIllCase) {
                                Intent intent = new Intent(PatientDiseaseDataActivity.this, SelectTreatmentType.class);
                                intent.putExtra("illCaseTypeId", viewHolder.patientDiseaseData.getIllCaseTypeId());
                                intent.putExtra("illCaseInfoId", viewHolder.patientDiseaseData.getIllCaseInfoId());
                                startActivityForResult(intent, DISEASE_REQUEST);
                            }
                        } else if (viewHolder.patientDiseaseData.getTypeName().equals("就诊时间")) {
                            // The picked time text is converted with TimeUtils.s_str_2_long and
                            // the long is saved as its decimal string. The save reply then
                            // triggers a reload.
                            TimeDialog timeDialog = new TimeDialog(PatientDiseaseDataActivity.this);
                            timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {


                                @Override
                                public void onTimeResult(String timeResult) {

                                    mDialog.show();
                                    HttpCommClient.getInstance()
                                            .saveIllCaseTypeContent(
                                                    PatientDiseaseDataActivity.this,
                                                    mHandler,
                                                    SAVEILLCASETYPECONTENT,
                                                    viewHolder.patientDiseaseData.getIllCaseInfoId(),
                                                    viewHolder.patientDiseaseData.getIllCaseTypeId(), TimeUtils.s_str_2_long(timeResult) + "", "");
                                }
                            });
                            timeDialog.show();
                        } else {
                            // Any other entry is edited in AddPatientDiseaseActivity, which
                            // receives the whole entry object, and its return reaches
                            // onActivityResult.
                            Intent intent = new Intent(PatientDiseaseDataActivity.this, AddPatientDiseaseActivity.class);
                            intent.putExtra("patientDiseaseData", viewHolder.patientDiseaseData);
                            intent.putExtra("form", "diseaseData");
                            startActivityForResult(intent, DISEASE_REQUEST);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the progress dialog and makes exactly one request: create when there is no case id,
     * load otherwise. Either reply dismisses the dialog in handleMessage.
     */
    private void initData() {
        mDialog.show();
        if (illcaseInfoId == null || illcaseInfoId.equals("")) {
            HttpCommClient.getInstance().createIllCaseInfo(this, mHandler, GREATE_ILL_CASEINFO, patientId, patientUserId, UserSp.getInstance().getUserId(""));
        } else {
            Logger.d("illcase", "initData()");
            HttpCommClient.getInstance().getIllcaseBaseContentById(this, mHandler, getIllcaseBaseContentById, illcaseInfoId);
        }
    }

    /**
     * In every branch, an arg1 of 1 marks success with a PatientDiseaseDataResponse in msg.obj.
     * Any other value is a failure, and msg.obj is cast to a String and shown as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GREATE_ILL_CASEINFO:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof PatientDiseaseDataResponse) {
                            PatientDiseaseDataResponse patientDiseaseDataResponse = (PatientDiseaseDataResponse) msg.obj;
                            // A missing or empty data list leaves the current rows and the stored
                            // id unchanged.
                            if (patientDiseaseDataResponse.getData() != null && patientDiseaseDataResponse.getData().size() > 0) {
                                // The id of the newly created case is taken from the first entry
                                // so that later reloads and the onActivityResult fetch target it.
                                illcaseInfoId = patientDiseaseDataResponse.getData().get(0).getIllCaseInfoId();
                                patientDiseaseDataList.clear();
                                patientDiseaseDataList.addAll(patientDiseaseDataResponse.getData());
                                patientDiseaseAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PatientDiseaseDataActivity.this, (String) msg.obj);
                    }
                    break;
                case getIllcaseBaseContentById:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof PatientDiseaseDataResponse) {
                            PatientDiseaseDataResponse patientDiseaseDataResponse = (PatientDiseaseDataResponse) msg.obj;
                            if (patientDiseaseDataResponse.getData() != null && patientDiseaseDataResponse.getData().size() > 0) {
                                illcaseInfoId = patientDiseaseDataResponse.getData().get(0).getIllCaseInfoId();
                                patientDiseaseDataList.clear();
                                // An existing case hides the visit type entry
                                if (!creatIllCase) {
                                    // The type name must match exactly. For example, a reply with
                                    // visit type, visit time and two other entries shows three
                                    // rows.
                                    for (PatientDiseaseDataResponse.PatientDiseaseData data : patientDiseaseDataResponse.getData()) {
                                        if (!data.getTypeName().equals("就诊类型")) {
                                            patientDiseaseDataList.add(data);
                                        }
                                    }
                                } else {
                                    patientDiseaseDataList.addAll(patientDiseaseDataResponse.getData());
                                }
                                patientDiseaseAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PatientDiseaseDataActivity.this, (String) msg.obj);
                    }
                    break;
                case SAVEILLCASETYPECONTENT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        // A successful save changes no local data itself. The case is fetched
                        // again with the stored illcaseInfoId and the list is rebuilt from that
                        // reply.
                        HttpCommClient.getInstance().getIllcaseBaseContentById(PatientDiseaseDataActivity.this, mHandler, getIllcaseBaseContentById, illcaseInfoId);
                    } else {
                        UIHelper.ToastMessage(PatientDiseaseDataActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent intent = new Intent();
                // Uses an empty intent and RESULT_OK, the same as the back key in onKeyDown, so
                // the caller sees one result whichever way the user leaves.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are both ignored, so any return from SelectTreatmentType or
        // AddPatientDiseaseActivity reloads the case, a cancelled one included.
        HttpCommClient.getInstance().getIllcaseBaseContentById(this, mHandler, getIllcaseBaseContentById, illcaseInfoId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled like the back button and consumed. Every other key returns false
        // without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return false;
    }
}
