/*
 * Loads one patient's case record from the server and shows it to a doctor. It fills a summary
 * row, the fixed text sections and a list of added records, and lets the user edit sections, set
 * the visit date or act on a consultation order (refuse, accept, resubmit or submit). onCreate
 * reads the intent extras and the logged-in user, then initView sets visibility and editability
 * from `from` and sessionStatus and calls sendRequest. Every HttpCommClient reply comes back to
 * mHandler keyed by msg.what, and edits made in child screens return through onActivityResult,
 * which patches the cached `data` and the rows in place. The static openers build the extras that
 * onCreate reads.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientdetailnewAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseContent;
import com.bellalia.dgroupdoctor.http.bean.GetIllCaseInfoData;
import com.bellalia.dgroupdoctor.http.bean.GetIllCaseInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupListModel;
import com.bellalia.dgroupdoctor.http.bean.GroupListResponse;
import com.bellalia.dgroupdoctor.http.bean.IllCaseOperation;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultDoctorManagerActivity;
import com.bellalia.dgroupdoctor.ui.consultation.SelectGroupActivity;
import com.bellalia.dgroupdoctor.widget.dialog.ConsultationDialog;
import com.bellalia.dgroupdoctor.widget.dialog.TimeDialog;
import com.bellalia.healthplanlibrary.doctor.activity.PlanOrderActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own click listener for every row and button, and its own ActionSheet
 * listener for the two refuse reasons.
 */
public class PatientDetailNewActivity extends BaseActivity implements
        View.OnClickListener, ActionSheet.ActionSheetListener {
    private TextView tv_title;

    private LinearLayout layout_time;//就诊时间
    private LinearLayout layout_zhusu;//主诉
    private LinearLayout layout_zhenzhi;//诊治情况
    private LinearLayout layout_xianbingshi;//现病史
    private LinearLayout layout_jiwangshi;//既往史
    private LinearLayout layout_jiazushi;//家族史
    private LinearLayout layout_shengyushi;//月经生育史
    private LinearLayout layout_base_info;//基本信息

    private LinearLayout layout_bottom;

    private TextView back;

    private TextView tv_baseinfo;
    private TextView tv_time;
    private TextView tv_zhusu;
    private TextView tv_zhenzhi;
    private TextView tv_xianbingshi;
    private TextView tv_jiwangshi;
    private TextView tv_jiazushi;
    private TextView tv_shengyushi;
    private TextView tv_refuse,tv_accept;

    private TextView tv_add_record;
    private LinearLayout layout_add_record;
    /**
     * GETILLCASEINFO, ADD_DOC_TIME, CANCELCONSULTATION, SUBMIT_AGAIN, CONFIRM_CONSULT,
     * GET_GROUP_LIST and SET_CASEINFO are msg.what ids for mHandler. The rest are
     * startActivityForResult request codes matched in onActivityResult. Each set only has to be
     * unique within its own kind.
     */
    private final int GETILLCASEINFO = 234;
    private final int ADD_DOC_TIME = 2001;
    private final int ADDZHUSU_RESULT = 1010;
    private final int ADDDATA_RESULT = 894;
    private final int SELECTGROUP_REULUT = 2342;
    private final int SELECTTIME_REULUT = 6589;
    private final int REQ_CODE_PLAN_DETAIL = 100;
    private final int CANCELCONSULTATION = 1;

    private final int CONFIRM_CONSULT = 2343;
    private final int SUBMIT_AGAIN = 2;

    private final int GET_GROUP_LIST = 2344;
    /**
     * mHandler has no case for SET_CASEINFO, so the reply to updateIllCasetoSaved falls to its
     * default branch and nothing further happens.
     */
    private final int SET_CASEINFO = 2345;

    /**
     * Stays -1 when the extra is missing, which matches none of the statuses tested in initView
     * (1, 3, 4, 7, 17). It is also forwarded unchanged to PlanOrderActivity.
     */
    private int sessionStatus = -1;
    private User user;
    /**
     * Null until a GETILLCASEINFO reply succeeds. The row handlers and the getItem helpers test
     * it, so taps made before loading finishes do nothing.
     */
    private GetIllCaseInfoData data;
    private String doctorId,userId,patientId,title;
    private String orderId;
    /**
     * Set from the same data.getIllCaseInfoId() as illCaseInfoId below. This field is read only by
     * the submit button to mark the case saved, while illCaseInfoId is what the child screens
     * receive.
     */
    private String illcaseInfoId;

    private String illCaseInfoId,patientName;
    private NoScrollerListView listView;
    private PatientdetailnewAdapter adapter;
    private TextView tv_submit,tv_apply;

    //选择集团
    private ConsultationDialog conDialog;
    /**
     * Zero means no appointment time is chosen yet. It is reset on each accept tap, set from the
     * time picker result, and the dialog's submit refuses to send while it is still zero.
     */
    private long mAppointTime;
    /**
     * Holds the last group list reply. It is handed whole to SelectGroupActivity so that screen
     * can offer every group.
     */
    private GroupListResponse mResponse;

    /**
     * An empty value means no group is chosen. showSelectDialog presets it, and the group picker
     * result overwrites it.
     */
    private String mGroupId = "";

    /**
     * Replaced only when a reply carries a non-empty list, so an empty reply keeps whatever list
     * was loaded before.
     */
    private List<GroupListModel> mGroupListData = new ArrayList<>();
    private boolean haveMain = false;

    /**
     * Sent with both case-fetch requests. It stays "1" unless the screen was opened from the
     * health-plan chat, which sets it to "2".
     */
    private String enterType = "1";

    private String from;//判断从哪个页面进入此界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme runs after setContentView, so the inflated views do not get the ActionSheet
        // style; it is applied to the activity only for what is built later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patientdetail_new);
        setTheme(R.style.ActionSheetStyleiOS7);

        // Needs a locally stored logged-in user, because doctorId is read from it a few lines
        // below without a null test.
        user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));

        sessionStatus = getIntent().getIntExtra("sessionStatus", -1);
        orderId = getIntent().getStringExtra("orderId");
        patientId = getIntent().getStringExtra("patientId");
        userId = getIntent().getStringExtra("userId");
        title = getIntent().getStringExtra("title");
        from =  getIntent().getStringExtra("from");
        doctorId = user.getUserId();

        // initView finishes by calling sendRequest, so the case fetch starts as soon as the views
        // are configured.
        initView();
    }

    /**
     * Wires every listener, then applies the `from`-specific blocks in order on top of the
     * defaults. A value matches at most one of them. Only after all of that is the fetch sent.
     */
    private void initView(){
        tv_title = (TextView) getViewById(R.id.tv_title);
        layout_base_info = (LinearLayout) getViewById(R.id.layout_base_info);
        layout_base_info.setOnClickListener(this);
        // Giving focus to the top row and making the list unfocusable keeps the first focus at the
        // head of the page instead of on the list.
        layout_base_info.requestFocus();
        back = (TextView) getViewById(R.id.back);
        back.setOnClickListener(this);
        back.setFocusable(true);
        layout_time = (LinearLayout) getViewById(R.id.layout_time);
        layout_time.setOnClickListener(this);
        layout_zhusu = (LinearLayout) getViewById(R.id.layout_zhusu);
        layout_zhusu.setOnClickListener(this);
        layout_zhenzhi = (LinearLayout) getViewById(R.id.layout_zhenzhi);
        layout_zhenzhi.setOnClickListener(this);
        layout_xianbingshi = (LinearLayout) getViewById(R.id.layout_xianbingshi);
        layout_xianbingshi.setOnClickListener(this);
        layout_jiwangshi = (LinearLayout) getViewById(R.id.layout_jiwangshi);
        layout_jiwangshi.setOnClickListener(this);
        layout_jiazushi = (LinearLayout) getViewById(R.id.layout_jiazushi);
        layout_jiazushi.setOnClickListener(this);
        layout_shengyushi = (LinearLayout) getViewById(R.id.layout_shengyushi);
        layout_shengyushi.setOnClickListener(this);

        tv_baseinfo = (TextView) getViewById(R.id.tv_baseinfo);
        tv_time = (TextView) getViewById(R.id.tv_time);
        tv_zhusu = (TextView) getViewById(R.id.tv_zhusu);
        tv_zhenzhi = (TextView) getViewById(R.id.tv_zhenzhi);
        tv_xianbingshi = (TextView) getViewById(R.id.tv_xianbingshi);
        tv_jiwangshi = (TextView) getViewById(R.id.tv_jiwangshi);
        tv_jiazushi = (TextView) getViewById(R.id.tv_jiazushi);
        tv_shengyushi = (TextView) getViewById(R.id.tv_shengyushi);
        layout_add_record = (LinearLayout) getViewById(R.id.layout_add_record);
        tv_add_record = (TextView) getViewById(R.id.tv_add_record);
        tv_add_record.setOnClickListener(this);

        adapter = new PatientdetailnewAdapter(this);
        listView = (NoScrollerListView) getViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setFocusable(false);


        tv_submit = (TextView) getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // Hidden by default. Only the chat entry with sessionStatus 3 or the "huizheng" entry
        // shows it.
        tv_submit.setVisibility(View.GONE);

        tv_refuse = (TextView) getViewById(R.id.tv_refuse);
        tv_refuse.setOnClickListener(this);
        tv_accept = (TextView) getViewById(R.id.tv_accept);
        tv_accept.setOnClickListener(this);

        layout_bottom = (LinearLayout) getViewById(R.id.layout_bottom);
        layout_bottom.setOnClickListener(this);
        tv_apply = (TextView) getViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        // For the "huizheng" entry without a custom title this first shows "create"; the block
        // below then replaces it with the display title.
        if(!TextUtils.isEmpty(title))
            tv_title.setText(title);

        //聊天界面跳转过来，有submit
        if(Doctor2PatientHealthPlanChatActivity.class.getSimpleName().equals(from)){
            enterType = "2";
            if(sessionStatus == 3)
                tv_submit.setVisibility(View.VISIBLE);
        }

        //慧诊报到
        if("huizheng".equals(from)){
            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setText("发起会诊");
            if("create".equals(title))
                tv_title.setText("病历资料");
        }
        //显示状态没有填写状态了
        if("detail".equals(from)){
            tv_submit.setVisibility(View.GONE);
            layout_add_record.setVisibility(View.GONE);
            layout_time.setEnabled(false);

        }



        //从医生到诊所端
        if("1".equals(from)) {
            layout_zhusu.setEnabled(false);
            tv_zhusu.setCompoundDrawables(null, null, null, null);
            layout_zhenzhi.setEnabled(false);
            tv_zhenzhi.setCompoundDrawables(null, null, null, null);


            layout_xianbingshi.setEnabled(false);
            tv_xianbingshi.setCompoundDrawables(null, null, null, null);

            layout_jiwangshi.setEnabled(false);
            tv_jiwangshi.setCompoundDrawables(null, null, null, null);

            layout_jiazushi.setEnabled(false);
            tv_jiazushi.setCompoundDrawables(null, null, null, null);

            layout_shengyushi.setEnabled(false);
            tv_shengyushi.setCompoundDrawables(null, null, null, null);

            layout_time.setEnabled(false);
            tv_time.setCompoundDrawables(null, null, null, null);
            layout_add_record.setVisibility(View.GONE);

            if(1 == sessionStatus){
                layout_bottom.setVisibility(View.VISIBLE);
            }
        }
        //从诊所端到医生
        if("2".equals(from)){
            // Status 7 offers resubmission. Statuses 17 and 4 lock the same rows as the "1"
            // branch, but leave the bottom bar alone.
            if(7 == sessionStatus)
                tv_apply.setVisibility(View.VISIBLE);
            if(17 == sessionStatus || 4==sessionStatus){
                layout_add_record.setVisibility(View.GONE);
                layout_zhusu.setEnabled(false);
                tv_zhusu.setCompoundDrawables(null, null, null, null);
                layout_zhenzhi.setEnabled(false);
                tv_zhenzhi.setCompoundDrawables(null, null, null, null);

                layout_xianbingshi.setEnabled(false);
                tv_xianbingshi.setCompoundDrawables(null, null, null, null);

                layout_jiwangshi.setEnabled(false);
                tv_jiwangshi.setCompoundDrawables(null, null, null, null);

                layout_jiazushi.setEnabled(false);
                tv_jiazushi.setCompoundDrawables(null, null, null, null);

                layout_shengyushi.setEnabled(false);
                tv_shengyushi.setCompoundDrawables(null, null, null, null);

                layout_time.setEnabled(false);
                tv_time.setCompoundDrawables(null, null, null, null);
            }
        }
        // Runs after the mode setup so the request carries the final enterType.
        sendRequest();
    }




    /**
     * 有订单号时按订单号获取病历，否则按患者获取
     */
    private void sendRequest(){
        // mDialog comes from BaseActivity and stays up until the GETILLCASEINFO case in mHandler
        // dismisses it.
        if (mDialog != null) {
            mDialog.show();
        }
        // TextUtils.isEmpty treats a null and an empty orderId alike. The detail and "huizheng"
        // entries never pass an order id, so they always fetch by patient. Both requests reply
        // under GETILLCASEINFO, so mHandler handles them the same way.
        if(TextUtils.isEmpty(orderId)){
            HttpCommClient.getInstance().getIllCaseInfo(this, mHandler, GETILLCASEINFO, patientId, userId, doctorId,enterType);
        }else{
            HttpCommClient.getInstance().getIllCaseByOrderId(this,mHandler, GETILLCASEINFO, orderId,enterType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:{
                finish();
                break;
            }
            // Needs the loaded case, since illCaseInfoId comes from it.
            case R.id.layout_base_info:{
                if(data != null){
                    Intent intent = new Intent(this, PatientBaseInfoActivity.class);
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("patientUserId", userId);
                    intent.putExtra("from",from);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_submit:{
                // Checks the text shown on screen rather than `data`, so an edit returned through
                // onActivityResult counts even before a reload.
                String zhusu = tv_zhusu.getText().toString();
                if(TextUtils.isEmpty(zhusu)){
                    UIHelper.ToastMessage(this, "主诉为必填选项");
                    return;
                }
                //慧诊报到提交接口
                if(!TextUtils.isEmpty(illcaseInfoId))
                    HttpCommClient.getInstance().updateIllCasetoSaved(this, mHandler,SET_CASEINFO,illcaseInfoId);

                // Here `from` is passed as the int 1, not a string. The method returns at once, so
                // no plan-order screen opens.
                if("huizheng".equals(from)){
                    Intent intent = new Intent(context, ConsultDoctorManagerActivity.class);
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("patientName",patientName);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    return;
                }
                //其他界面调转
                Intent intent = new Intent(this, PlanOrderActivity.class);
                intent.putExtra("sessionStatus", sessionStatus);
                intent.putExtra("orderid",orderId);
                startActivityForResult(intent, REQ_CODE_PLAN_DETAIL);
                break;
            }
            //主诉
            case R.id.layout_zhusu:{
                // Looks up the entry by exact type name; if the loaded case has no such entry the
                // tap does nothing. Only this row also sends the entry's images, as a JSON string.
                BaseContent item = getItemCaseInfoId("主诉");
                if(item != null){
                    Intent intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("contentImages", JsonMananger.beanToJson(item.getContentImages()));
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from",from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            }
            // Same flow as the "主诉" row but without the images extra. All section edits share
            // ADDZHUSU_RESULT, and the returned title tells onActivityResult which row to update.
            case R.id.layout_xianbingshi:{
                BaseContent item = getItemCaseInfoId("现病史");
                if(item != null){
                    Intent intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from",from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            }
            case R.id.layout_jiwangshi:{
                BaseContent item = getItemCaseInfoId("既往史");
                if(item != null){
                    Intent intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from",from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            }
            case R.id.layout_jiazushi:{
                BaseContent item = getItemCaseInfoId("家族史");
                if(item != null){
                    Intent intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from",from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            }
            case R.id.layout_shengyushi:{
                BaseContent item = getItemCaseInfoId("月经生育史");
                if(item != null){
                    Intent intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from",from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            }
            // `item` is final so the anonymous listener can capture it for its illCaseTypeId.
            case R.id.layout_time:{
                final BaseContent item = getItemCaseInfoId("就诊时间");
                if(item != null){
                    TimeDialog timeDialog = new TimeDialog(this);
                    timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
                        @Override
                        public void onTimeResult(String result) {
                            // A date that compareDate reports as later than today (return value 1)
                            // is refused with a toast. Today or earlier is shown at once, then
                            // saved to the server as a numeric string.
                            if (TimeUtils.compareDate(result, TimeUtils.getToday()) == 1) {
                                UIHelper.ToastMessage(PatientDetailNewActivity.this, "会诊时间不能选择当天以后的日期");
                            } else {
                                tv_time.setText(result);
                                // Stores the time as the string form of a long. On reload, the
                                // GETILLCASEINFO case treats a value without "-" as such a number
                                // and formats it back with s_long_2_str.
                                String s = String.valueOf(TimeUtils.s_str_2_long(result));
                                saveTime(illCaseInfoId, item.getIllCaseTypeId(), s);
                            }
                        }
                    });
                    timeDialog.show();
                }
                break;
            }
            case R.id.tv_refuse:{
                // The two reason buttons reach onOtherButtonClick as index 0 and index 1. The
                // cancel button and touches outside the sheet only dismiss it.
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("患者病历不够详细,请重新整理", "我不想接单")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            }
            case R.id.tv_accept:{
                //每次点击都清空预约时间
                mAppointTime = 0;
                // mGroupId is not cleared here, but showSelectDialog presets it again whenever the
                // fetched list is non-empty.
                mDialog.show();
                HttpCommClient.getInstance().getGroupList(this, mHandler, GET_GROUP_LIST, doctorId, orderId);
                break;
            }
            //添加数据
            case R.id.tv_add_record:{
                // The record created by PatientAddDataActivity comes back as JSON under
                // ADDDATA_RESULT and is put at the head of the list.
                if(data != null){
                    Intent intent = new Intent(this, PatientAddDataActivity.class);
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    startActivityForResult(intent, ADDDATA_RESULT);
                }
                break;
            }

            case R.id.tv_apply:{
                // Resubmission is possible only for an order-based case. The SUBMIT_AGAIN reply
                // closes the screen on success.
                if(orderId != null && !orderId.equals("")){
                    mDialog.show();
                    /**
                     * 重新提交
                     * */
                    HttpCommClient.getInstance().resubmitConsultation(this, mHandler, SUBMIT_AGAIN, orderId);
                }
                break;
            }
            // Same flow as the other text sections.
            case R.id.layout_zhenzhi:{
                BaseContent item = getItemCaseInfoId("诊治情况");
                if(item != null){
                    Intent intent = new Intent(this, PatientAddzhusuActivity.class);
                    intent.putExtra("title", item.getTypeName());
                    intent.putExtra("illCaseTypeId", item.getIllCaseTypeId());
                    intent.putExtra("contentTxt", item.getContentTxt());
                    intent.putExtra("illCaseInfoId", illCaseInfoId);
                    intent.putExtra("from",from);
                    startActivityForResult(intent, ADDZHUSU_RESULT);
                }
                break;
            }
            default:
                break;
        }
    }




    /**
     * Builds a new dialog on each successful group-list fetch, then presets the group. The loop
     * has no break, so the last group whose isMain is "true" wins: for [A main, B, C main] it
     * selects C. With no main group it falls back to the first entry, and with an empty list
     * mGroupId keeps its old value.
     */
    private void showSelectDialog() {
        conDialog = new ConsultationDialog(PatientDetailNewActivity.this);
        conDialog.setOnGroupListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context,
                        SelectGroupActivity.class);
                // The chosen group returns under SELECTGROUP_REULUT as the serializable
                // "DoctorGroup" extra.
                intent1.putExtra("groupResponse", mResponse);
                startActivityForResult(intent1, SELECTGROUP_REULUT);
            }
        });
        conDialog.setOnTimeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientDetailNewActivity.this, PatientDetailTimeActivity.class);
                // Returns "intent_add_time" (a long) and "showTime" (display text) under
                // SELECTTIME_REULUT.
                startActivityForResult(intent, SELECTTIME_REULUT);
            }
        });
        conDialog.setOnSubmitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both choices are required. The request is sent only when mGroupId is non-empty
                // and mAppointTime is non-zero, and its reply under CONFIRM_CONSULT closes the
                // dialog and the screen on success.
                if (TextUtils.isEmpty(mGroupId)) {
                    ToastUtil.showToast(PatientDetailNewActivity.this, "请选择医生集团");
                    return;
                }
                if (0 == mAppointTime) {
                    ToastUtil.showToast(PatientDetailNewActivity.this, "请选择预约时间");
                    return;
                }
                mDialog.show();
                //确认接单
                HttpCommClient.getInstance().confirmConsultation(PatientDetailNewActivity.this, mHandler, CONFIRM_CONSULT, orderId,
                        mGroupId, mAppointTime);
            }
        });
        conDialog.show();
        if (mGroupListData != null && mGroupListData.size() > 0) {
            haveMain = false;
            for (int i = 0; i < mGroupListData.size(); i++) {
                if ("true".equals(mGroupListData.get(i).getIsMain())) {
                    conDialog.setGroupText(mGroupListData.get(i).getGroupName());
                    mGroupId = mGroupListData.get(i).getGroupId();
                    haveMain = true;
                }
            }
            if (!haveMain) {
                if (mGroupListData != null && mGroupListData.size() > 0) {
                    mGroupId = mGroupListData.get(0).getGroupId();
                    conDialog.setGroupText(mGroupListData.get(0).getGroupName());
                }

            }
        }
    }

    //保存就诊时间
    private void saveTime(String illCaseInfoId, String illCaseTypeId, String contentTxt){
            mDialog.show();
            HttpCommClient.getInstance().saveIllCaseTypeContent(this, mHandler,
                ADD_DOC_TIME, illCaseInfoId, illCaseTypeId, contentTxt, null);
    }

    /**
     * Does a linear scan of the loaded entries and returns the text of the first one whose type
     * name matches exactly. It returns "" when nothing is loaded or nothing matches, so the
     * callers set empty text rather than null.
     */
    private String getItemContentTxt(String title){
        if(data != null && data.getBaseContentList() != null){
            List<BaseContent> list = data.getBaseContentList();
            if(list != null && list.size() > 0){
                for(BaseContent con : list){
                    if(con.getTypeName().equals(title)){
                        return con.getContentTxt();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the live entry from the list held by `data`, not a copy, so later in-place changes
     * are seen by the row handlers.
     */
    private BaseContent getItemCaseInfoId(String title){
        if(data != null && data.getBaseContentList() != null){
            List<BaseContent> list = data.getBaseContentList();
            if(list != null && list.size() > 0){
                for(BaseContent con : list){
                    if(con.getTypeName().equals(title)){
                        return con;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Updates the first matching entry in place. The text is always overwritten, but the images
     * are replaced only by a non-empty list, so an edit that returns no images keeps the old ones.
     * The return value is not used by onActivityResult.
     */
    private BaseContent setItemCaseInfoId(String title,String contentTxt,List<String> contentImages){
        if(data != null && data.getBaseContentList() != null){
            List<BaseContent> list = data.getBaseContentList();
            if(list != null && list.size() > 0){
                for(BaseContent con : list){
                    if(con.getTypeName().equals(title)){
                        con.setContentTxt(contentTxt);
                        if(contentImages != null && contentImages.size() >0)
                            con.setContentImages(contentImages);
                        return con;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Every HttpCommClient call here reports to this handler. arg1 == 1 marks a completed request
     * whose obj is the parsed response; otherwise obj carries a message that is shown in a toast.
     * The handler is created during field initialization, so it uses the looper of the thread that
     * creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETILLCASEINFO:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (1 == msg.arg1 && msg.obj != null) {
                        GetIllCaseInfoResponse res = (GetIllCaseInfoResponse)msg.obj;
                        if(res.isSuccess()){
                            // Replaces the whole cached case; the section rows below are then
                            // rebuilt from it.
                            data = res.getData();
                            illCaseInfoId = data.getIllCaseInfoId();
                            patientName = data.getPatientName();

                            // Builds "name，sex，age". Sex "1" gives 男, "2" gives 女, and any other
                            // value gives 保密; for example sex "2" yields name，女，followed by the
                            // age text.
                            StringBuilder info = new StringBuilder(data.getPatientName());
                            info.append("，");
                            if("1".equals(data.getSex())){
                                info.append("男");
                            }else if("2".equals(data.getSex())){
                                info.append("女");
                            }else{
                                info.append("保密");
                            }
                            info.append("，"+data.getAgeStr());
                            tv_baseinfo.setText(info);

                            String time = getItemContentTxt("就诊时间");
                            if(!TextUtils.isEmpty(time)){
                                // A value containing "-" is already a formatted date and is shown
                                // as is. Otherwise it is parsed as the long stored by saveTime.
                                if(time.indexOf("-") >-1){
                                    tv_time.setText(time);
                                }else{
                                    tv_time.setText(TimeUtils.s_long_2_str(Long.parseLong(time)));
                                }
                            }
                            tv_zhusu.setText(getItemContentTxt("主诉"));
                            tv_zhenzhi.setText(getItemContentTxt("诊治情况"));
                            tv_xianbingshi.setText(getItemContentTxt("现病史"));
                            tv_jiwangshi.setText(getItemContentTxt("既往史"));
                            tv_jiazushi.setText(getItemContentTxt("家族史"));
                            tv_shengyushi.setText(getItemContentTxt("月经生育史"));

                            // The adapter now holds this list, and onActivityResult later adds new
                            // records to it at position 0.
                            adapter.setDataSet(data.getSeekInfoList());
                            adapter.notifyDataSetChanged();

                            illcaseInfoId = data.getIllCaseInfoId();
                        }else{
                            UIHelper.ToastMessage(PatientDetailNewActivity.this, res.getResultMsg());
                        }

                    }
                    break;
                case ADD_DOC_TIME: {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1 && msg.obj != null) {
                        BaseResponse res = (BaseResponse)msg.obj;
                        if(res.isSuccess()){
                            UIHelper.ToastMessage(PatientDetailNewActivity.this, "添加成功！");
                        }else{
                            UIHelper.ToastMessage(PatientDetailNewActivity.this, res.getResultMsg());
                        }
                    }
                    break;
                }
                // On success the order is cancelled and the screen closes. On failure obj is cast
                // to String for the toast.
                case CANCELCONSULTATION: {
                    mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        finish();
                    } else {
                        UIHelper.ToastMessage(PatientDetailNewActivity.this, (String) msg.obj);
                    }
                    break;
                }
                case SUBMIT_AGAIN: {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        finish();
                    } else {
                        UIHelper.ToastMessage(PatientDetailNewActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                }
                // Closes the selection dialog before finishing so it is not left attached to the
                // finishing activity.
                case CONFIRM_CONSULT: {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (conDialog != null && conDialog.isShowing()) {
                            conDialog.dismiss();
                        }
                        finish();
                    } else {
                        UIHelper.ToastMessage(PatientDetailNewActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                }
                case GET_GROUP_LIST:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Even when the reply holds no groups, the dialog still opens and the user can
                    // pick through SelectGroupActivity.
                    if (msg.arg1 == 1) {
                        mResponse = (GroupListResponse) msg.obj;
                        if (mResponse.isSuccess()) {
                            if ((mResponse.getData() != null) && (mResponse.getData().size() > 0)) {
                                mGroupListData = mResponse.getData();
                            }
                            showSelectDialog();
                        } else {
                            UIHelper.ToastMessage(PatientDetailNewActivity.this, mResponse.getResultMsg());
                        }
                    } else {
                        UIHelper.ToastMessage(PatientDetailNewActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Each block checks its own request code and RESULT_OK independently, so at most one applies
     * per return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if(requestCode == REQ_CODE_PLAN_DETAIL && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            // Passes the plan-order outcome up to whichever screen opened this one.
            finish();
        }
        //添加数据结果回调
        if(requestCode == ADDDATA_RESULT && resultCode == RESULT_OK){
            String json = intent.getStringExtra("IllCaseOperation");
            IllCaseOperation illcase = JsonMananger.jsonToBean(json,IllCaseOperation.class);
            if(illcase != null){
                // Inserting at 0 keeps the newest record at the top without refetching the case.
                adapter.getDataSet().add(0,illcase);
                adapter.notifyDataSetChanged();
            }
        }
        //添加主诉结果回调
        if(requestCode == ADDZHUSU_RESULT && resultCode == RESULT_OK){
            // The returned title is matched against the same type names the row clicks look up.
            // That single title both updates the cached entry and picks the text row to refresh.
            if(intent != null){
                String imgStr = intent.getStringExtra("contentImages");
                String contentTxtStr = intent.getStringExtra("contentTxt");
                String titleStr = intent.getStringExtra("title");
                List<String> imglist = JsonMananger.jsonToList(imgStr,String.class);
                setItemCaseInfoId(titleStr,contentTxtStr,imglist);
                if("主诉".equals(titleStr)){
                    tv_zhusu.setText(contentTxtStr);
                }
                if("诊治情况".equals(titleStr)){
                    tv_zhenzhi.setText(contentTxtStr);
                }
                if("现病史".equals(titleStr)){
                    tv_xianbingshi.setText(contentTxtStr);
                }
                if("既往史".equals(titleStr)){
                    tv_jiwangshi.setText(contentTxtStr);
                }
                if("家族史".equals(titleStr)){
                    tv_jiazushi.setText(contentTxtStr);
                }
                if("月经生育史".equals(titleStr)){
                    tv_shengyushi.setText(contentTxtStr);
                }

            }
        }
        //选择集团回调
        if (requestCode == SELECTGROUP_REULUT && resultCode == RESULT_OK
                && intent != null) {
            GroupListModel groupBean = (GroupListModel) intent.getSerializableExtra("DoctorGroup");
            // conDialog was built by showSelectDialog before SelectGroupActivity was launched from
            // it.
            conDialog.setGroupText(groupBean.getGroupName());
            mGroupId = groupBean.getGroupId();
        }
        //接单时间选择返回
        if (requestCode == SELECTTIME_REULUT && resultCode == RESULT_OK
                && intent != null) {
            // A missing extra gives 0, which the dialog's submit treats as "no time chosen".
            mAppointTime = intent.getLongExtra("intent_add_time", 0);
            String showTime = intent.getStringExtra("showTime");
            conDialog.setTimeText(showTime);
        }

    }

    /**
     * Dismissing the refuse sheet needs no action.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Refusing needs an order id; without one the choice is dropped before the progress dialog
        // is shown.
        if (orderId == null || orderId.equals("")) {
            return;
        }
        if (mDialog != null) {
            mDialog.show();
        }
        Logger.d("patientdetail", "index==" + index);
        // Index 0 sends reason "1" and any other index sends "2". The reply under
        // CANCELCONSULTATION closes the screen on success.
        if (index == 0) {
            HttpCommClient.getInstance().cancelConsultation(this, mHandler, CANCELCONSULTATION, orderId, "1");
        } else {
            HttpCommClient.getInstance().cancelConsultation(this, mHandler, CANCELCONSULTATION, orderId, "2");
        }

    }

    /**
     * 诊所端入口（聊天用）
     */
    public static void OpenUIChat(Context context,String orderId,String sessionStatus, String from) {
            // sessionStatus arrives as text and is parsed with Integer.parseInt, so callers must
            // pass a numeric string. The chosen `from` value decides the mode applied in initView.
            Logger.d("patientdetail","from=="+from+"== sessionStatus=="+sessionStatus);
            Intent intent = new Intent(context, PatientDetailNewActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("sessionStatus",Integer.parseInt(sessionStatus));
            intent.putExtra("from",from);
            context.startActivity(intent);

    }

    /**
     * DETAIL界面
     * @param context
     * @param patientId
     * @param userId
     */
    public static void OpenUIDetial(Context context,String patientId,String userId) {
        // No order id is passed, so the case is fetched by patient and user ids, and the "detail"
        // mode hides adding records and locks the visit date.
        Intent intent = new Intent(context, PatientDetailNewActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("userId", userId);
        intent.putExtra("from","detail");
        context.startActivity(intent);
    }

    /**
     * 慧诊报到入口
     */
    public static void openUI(Context context,String patientId,String userId){
        Intent intent = new Intent(context, PatientDetailNewActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("userId", userId);
        // "create" is a marker that initView replaces with the display title "病历资料".
        intent.putExtra("title","create");
        intent.putExtra("from","huizheng");
        context.startActivity(intent);
    }


    /**
     * 慧诊报到入口，指定标题
     * @param context
     * @param patientId
     * @param userId
     * @param title
     */
    public static void openUI(Context context,String patientId,String userId,String title){
        // Any title other than "create" is shown exactly as given. Otherwise this entry behaves
        // like the opener above.
        Intent intent = new Intent(context, PatientDetailNewActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("userId", userId);
        intent.putExtra("title",title);
        intent.putExtra("from","huizheng");
        context.startActivity(intent);
    }
}
