/*
 * Shows one patient's profile (avatar, name, sex, age, area, tags) and their illness records in a
 * grouped list, all filled from a single HTTP request whose result comes back as a message to
 * mHandler. The request is sent on create, on pull-to-refresh and whenever a sub-screen started
 * with REQUEST_CODE returns, so edits made elsewhere show up on return. When opened with "from"
 * equal to "selectPatient", the title changes and a consultation button appears. The adapter
 * reports the selected record through haveSelect, which recolours that button, and tapping it
 * passes the selected record's case id to a doctor selection screen.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.StickyLayout;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.IllRecordListAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetIllRecordListResponse;
import com.bellalia.dgroupdoctor.ui.consultation.SelectConsultDoctorActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.ConsultDiseaseDataActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.MyFlowLayout;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientDiseaseDataActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientDiseaseInfoActivity;
import com.bellalia.dgroupdoctor.widget.NoScrollerExpandListView;
import com.bellalia.projectshare.ui.UserTagManagerUI;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @classDescription:病人资料
 */
public class PatientMaterialActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, View.OnClickListener {

    /**
     * 获取病情列表
     */
    private static final int getIllRecordList = 1;
    private static final int TAKE_CONSULT = 2;
    /**
     * Used for every sub-screen this activity starts for a result; onActivityResult only checks
     * this code, so any of those screens returning triggers a reload.
     */
    private static final int REQUEST_CODE = 1;
    private NoScrollerExpandListView expandableListView;
    private IllRecordListAdapter illRecordListAdapter;
    /**
     * Shared with the adapter by reference and only changed in place with clear and addAll, so the
     * adapter always sees the current records; it must not be reassigned.
     */
    private List<GetIllRecordListResponse.Data.PatientIllRecordList> patientIllRecordList = new ArrayList<GetIllRecordListResponse.Data.PatientIllRecordList>();
    /**
     * Cleared after the first non-empty load so that later reloads do not expand the groups again.
     */
    private boolean isFirst = true;
    private ImageView patient_personal_data_avatar;//头像
    private TextView patient_personal_data_name;//名字
    private TextView send_consultation;//发起会诊
    private TextView patient_age;//年龄
    private TextView patient_address;
    private Button back_step_btn;//返回
    /**
     * Read from the "patinetId" extra; sent as the patient id in the request and passed on to the
     * sub-screens and the tag manager.
     */
    private String patinetUserId;//病人id
    /**
     * Either null or a caller tag; only the value "selectPatient" changes behaviour here, and it
     * is also handed to the adapter and every sub-screen.
     */
    private String from;//是从哪儿来的
    private LinearLayout send_consultation_layout;
    private MyFlowLayout alltag;//标签栏
    private TextView title;
    private PullToRefreshScrollView refreshScrollView;//下拉刷新
    private ImageView sex_img;//性别图标
    private StickyLayout stickyLayout;
    private TextView more_tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_material);
        patinetUserId = getIntent().getStringExtra("patinetId");
        from = getIntent().getStringExtra("from");
        initView();
        // Starts the first load; the views must already be bound by initView because the response
        // handler writes straight into them.
        initData();
        expandableListView.setFocusable(false);
        if (from != null && from.equals("selectPatient")) {
            title.setText("选择病情");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        expandableListView = (NoScrollerExpandListView) findViewById(R.id.expandablelist);
        patient_personal_data_avatar = (ImageView) findViewById(R.id.patient_personal_data_avatar);
        sex_img = (ImageView) findViewById(R.id.sex_img);
        patient_personal_data_name = (TextView) findViewById(R.id.patient_personal_data_name);
        send_consultation = (TextView) findViewById(R.id.send_consultation);
        patient_age = (TextView) findViewById(R.id.patient_age);
        patient_address = (TextView) findViewById(R.id.patient_address);
        back_step_btn = (Button) findViewById(R.id.back_step_btn);//返回键
        send_consultation_layout = (LinearLayout) findViewById(R.id.send_consultation_layout);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
        // Only a pull down from the top triggers a refresh.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        alltag = (MyFlowLayout) findViewById(R.id.alltag);
        back_step_btn.setOnClickListener(this);
        send_consultation.setOnClickListener(this);
        more_tag = (TextView) findViewById(R.id.more_tag);
        more_tag.setOnClickListener(this);
        // The adapter is subclassed inline so its two callbacks can start activities and restyle
        // the consultation button from this screen.
        illRecordListAdapter = new IllRecordListAdapter(this, patientIllRecordList, from) {
            @Override
            public void addPatientIllness(GetIllRecordListResponse.Data.PatientIllRecordList patientIllRecordList) {
                if (from != null && from.equals("selectPatient")) {
                    Intent intent = new Intent(PatientMaterialActivity.this, ConsultDiseaseDataActivity.class);
                    intent.putExtra("patientId", patientIllRecordList.getPatientId());
                    intent.putExtra("patientUserId", patinetUserId);
                    intent.putExtra("from", from);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Intent intent = new Intent(PatientMaterialActivity.this, PatientDiseaseDataActivity.class);
                    intent.putExtra("patientId", patientIllRecordList.getPatientId());
                    intent.putExtra("patientUserId", patinetUserId);
                    intent.putExtra("from", from);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }

            @Override
            public void haveSelect(boolean isSelect) {
                if (isSelect) {
                    send_consultation.setText("发起会诊");
                    send_consultation.setBackgroundResource(R.drawable.button_green_bg);
                    send_consultation.setTextColor(getResources().getColor(R.color.white));
                } else {
                    send_consultation.setText("请选择一个病情发起会诊");
                    send_consultation.setBackgroundResource(R.drawable.button_gray1_bg);
                    send_consultation.setTextColor(getResources().getColor(R.color.black_666666));
                }
            }
        };
        expandableListView.setAdapter(illRecordListAdapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        // Replaces the listener set on the line above; returning true consumes every group tap, so
        // groups cannot be collapsed or expanded by tapping their header.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        // The consultation bar is only made visible in select mode; otherwise it keeps the
        // visibility given by the layout.
        if (from != null && from.equals("selectPatient")) {
            send_consultation_layout.setVisibility(View.VISIBLE);
        }
        // Tapping the tag bar opens the tag manager for this patient with the same extras as the
        // "more" link, and its return reloads the data.
        alltag.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserTagManagerUI.class);
                intent.putExtra("intent_extra_src_user_type", 3);
                intent.putExtra("intent_extra_dest_user_type", 1);
                intent.putExtra("intent_extra_dest_user_id", patinetUserId);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh re-runs the full load, which also shows the progress dialog again.
                initData();
            }
        });
    }

    private void initData() {
        // The dialog is dismissed in mHandler; the request carries the patient id and the
        // logged-in user's id and reports back with what equal to getIllRecordList.
        mDialog.show();
        HttpCommClient.getInstance().getIllRecordList(this, mHandler, getIllRecordList, patinetUserId, UserSp.getInstance().getUserId(""));
    }

    /**
     * 处理病情列表请求的结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getIllRecordList:
                    // Refresh indicator and dialog are stopped before the success check so they
                    // end on failure as well.
                    refreshScrollView.onRefreshComplete();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 marks success with a GetIllRecordListResponse in obj; any other
                    // value is treated as failure with an error text in obj, shown as a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof GetIllRecordListResponse) {
                            GetIllRecordListResponse getIllRecordListResponse = (GetIllRecordListResponse) msg.obj;
                            if (getIllRecordListResponse != null && getIllRecordListResponse.getData() != null) {
                                ImageLoader.getInstance().displayImage(getIllRecordListResponse.getData().getHeadPicFilleName(), patient_personal_data_avatar);
                                // Sex 1 shows the boy icon with a blue age, 2 the girl icon with a
                                // pink age; any other value hides the icon but keeps its space,
                                // and the age colour stays as it was.
                                if (getIllRecordListResponse.getData().getSex() == 1) {
                                    sex_img.setVisibility(View.VISIBLE);
                                    sex_img.setBackgroundResource(R.drawable.boy);
                                    patient_age.setTextColor(getResources().getColor(R.color.age_bule));
                                } else if (getIllRecordListResponse.getData().getSex() == 2) {
                                    sex_img.setVisibility(View.VISIBLE);
                                    sex_img.setBackgroundResource(R.drawable.girl);
                                    patient_age.setTextColor(getResources().getColor(R.color.age_pink));
                                } else {
                                    sex_img.setVisibility(View.INVISIBLE);
                                }
                                patient_age.setText(getIllRecordListResponse.getData().getAgeStr());
                                patient_address.setText(getIllRecordListResponse.getData().getArea());
                                // The name is parsed as HTML, so markup in it is rendered rather
                                // than shown as text.
                                patient_personal_data_name.setText(Html.fromHtml(getIllRecordListResponse.getData().getUserName()));
                                showTags(getIllRecordListResponse.getData().getTags());
                                // A null or empty list clears the previous records and the
                                // selection; a non-empty result replaces them.
                                if (getIllRecordListResponse.getData().getPatientIllRecordList() != null && getIllRecordListResponse.getData().getPatientIllRecordList().size() > 0) {
                                    patientIllRecordList.clear();
                                    patientIllRecordList.addAll(getIllRecordListResponse.getData().getPatientIllRecordList());
                                    illRecordListAdapter.notifyDataSetChanged();//刷新ExpandableListView
                                    // On the first load all groups are still collapsed, so the
                                    // flat item count equals the group count; for 3 records, count
                                    // is 3 and groups 0 to 2 are expanded.
                                    if (isFirst) {
                                        int count = expandableListView.getCount();
                                        for (int i = 0; i < count; i++) {
                                            expandableListView.expandGroup(i);
                                        }
                                        isFirst = false;
                                    }
                                } else {
                                    patientIllRecordList.clear();
                                    // With no records left the old selection is dropped and the
                                    // button goes back to the gray prompt, so a case id from a
                                    // removed record cannot be sent.
                                    illRecordListAdapter.setSelectIllRecord(null);
                                    illRecordListAdapter.haveSelect(false);
                                    illRecordListAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PatientMaterialActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
        // Only child rows whose tag is the adapter's ChildHolder open the detail screen with that
        // record's case id; other views are ignored.
        if (view != null && view.getTag() != null) {
            if (view.getTag() instanceof IllRecordListAdapter.ChildHolder) {
                IllRecordListAdapter.ChildHolder childHolder = (IllRecordListAdapter.ChildHolder) view.getTag();
                Intent intent = new Intent(PatientMaterialActivity.this,PatientDiseaseInfoActivity.class);
                intent.putExtra("illCaseInfoId",childHolder.illRecordList.getIllCaseInfoId());
                intent.putExtra("from",from);
                startActivityForResult(intent,REQUEST_CODE);
            }
        }
        // Returning false leaves the click unconsumed, so the list's default child handling still
        // runs.
        return false;
    }

    /**
     * 显示病人的标签
     *
     * @param tags
     */
    private void showTags(String[] tags) {
        // Old tags are removed first so each reload replaces them; a null or empty array leaves
        // the bar empty and blank entries are skipped.
        alltag.removeAllViews();
        if (tags != null && tags.length > 0) {
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    // Inflated with the bar as parent but not attached, so the bar's layout
                    // parameters apply before addView adds it once.
                    View view = LayoutInflater.from(PatientMaterialActivity.this).inflate(R.layout.tag_text3, alltag, false);
                    TextView tv = (TextView) view;
                    tv.setText(tag);
                    alltag.addView(tv);
                }
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Not the listener the list ends up using, since initView replaces it with one that
        // consumes group taps.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_step_btn://返回键
                finish();
                break;
            case R.id.more_tag:
                // Same tag manager launch as the tag bar click, so both entry points reload on
                // return.
                Intent intent = new Intent(context, UserTagManagerUI.class);
                intent.putExtra("intent_extra_src_user_type", 3);
                intent.putExtra("intent_extra_dest_user_type", 1);
                intent.putExtra("intent_extra_dest_user_id", patinetUserId);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.send_consultation://发起会诊按钮


                // Stops a refresh indicator that may still be showing before leaving the screen.
                refreshScrollView.onRefreshComplete();
                // The selection is whatever the adapter holds, including a placeholder set in
                // onActivityResult; a missing record or case id only shows the prompt. The doctor
                // screen is started without a result, so returning from it does not reload.
                GetIllRecordListResponse.Data.PatientIllRecordList.IllRecordList illRecordList = illRecordListAdapter.getSelectIllRecord();
                if (illRecordList != null && illRecordList.getIllCaseInfoId() != null) {
                    Intent intent2 = new Intent(PatientMaterialActivity.this, SelectConsultDoctorActivity.class);
                    intent2.putExtra("illCaseInfoId", illRecordList.getIllCaseInfoId());
                    startActivity(intent2);
                } else {
                    UIHelper.ToastMessage(PatientMaterialActivity.this, "请选择一个病情发起会诊");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with this request code reloads, whatever the result code or data; the dialog
        // is dismissed again by mHandler when the response arrives.
        if (requestCode == REQUEST_CODE) {
            mDialog.show();
            // A non-empty "illCaseInfoId" in the returned data becomes the selection before the
            // reload: a bare record holding only that id is set and the button turns green. If the
            // reload returns no records, the handler clears this selection again.
            if (data != null && data.getStringExtra("illCaseInfoId") != null && !data.getStringExtra("illCaseInfoId").equals("")) {
                GetIllRecordListResponse.Data.PatientIllRecordList.IllRecordList illRecordList = new GetIllRecordListResponse.Data.PatientIllRecordList.IllRecordList();
                illRecordList.setIllCaseInfoId(data.getStringExtra("illCaseInfoId"));
                illRecordListAdapter.setSelectIllRecord(illRecordList);
                illRecordListAdapter.haveSelect(true);
            }
            // Same request as initData, sent directly here because the dialog is already showing.
            HttpCommClient.getInstance().getIllRecordList(this, mHandler, getIllRecordList, patinetUserId, UserSp.getInstance().getUserId(""));

        }
    }
}
