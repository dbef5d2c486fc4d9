/*
 * Runs a consultation group chat built around one order, on top of AppBaseChatActivity, which
 * supplies groupPo, mGroupId, mUserList, mDialog and the more-panel machinery. When the base hands
 * over group business data, onBusinessData parses the group's JSON param, works out the current
 * user's role (userType) and the order status, and switches the header banner and the two action
 * strips to match. Buttons, popup items and action sheets start HttpCommClient calls that report
 * back to mHandler by a what code; in each handled case arg1 == 1 takes the success path, and
 * otherwise obj is shown as a toast. Other actions open case, suggestion, video or member screens,
 * passing along the order id and group id held in fields. Each message that is sent successfully
 * is also posted to a cache endpoint through Volley.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.activity.VChatMemberActivity;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GroupListModel;
import com.bellalia.dgroupdoctor.http.bean.GroupListResponse;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultAVNewActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultLookSuggesActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultSuggestActivity;
import com.bellalia.dgroupdoctor.ui.consultation.SelectGroupActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientDetailTimeActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.bellalia.dgroupdoctor.widget.dialog.BottomMenuDialog;
import com.bellalia.dgroupdoctor.widget.dialog.ConsultTipDialog;
import com.bellalia.dgroupdoctor.widget.dialog.ConsultationDialog;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;

import io.agora.openvcall.ui.AgoraVChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself an ActionSheet listener whose button handler opens the audio/video
 * consultation screen, while the separate actionSheetListener field handles the refusal sheet.
 */
public class Doctor2PatientConsultationChatActivity extends AppBaseChatActivity implements ActionSheet.ActionSheetListener{
    private static final String TAG = Doctor2PatientConsultationChatActivity.class.getSimpleName();

    /**
     * Extra key written by openUI and openUIWithShare and read back in initData, so all three must
     * use the same constant.
     */
    public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";
    private String mOrderId;

    private View topView;

    private TextView mRightButton;
    private TextView mTopTitle;
    private Button back_btn;
    private LinearLayout contentView_top;
    private PopupWindow treatRecordPopupWindow;
    /**
     * Copied from groupPo.bizStatus in onBusinessData; it picks the banner there, and
     * onRightMenuClick uses it to decide whether the video item shows (statuses 3, 15 and 4).
     */
    private int mSessionStatus = 0;//默认值
    private String mGroupName;
    /**
     * Recomputed by updateUserType each time business data arrives, so code run before that sees
     * the default 0.
     */
    private int userType = 0; //0,其他角色，1，会诊发起人，2，主会诊角色
    /**
     * Read once while the instance is built, with "1" as the default role; getMorePanelData gives
     * role 1 its own panel sets. A stored role that is not a number makes Integer.valueOf throw
     * during construction.
     */
    int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context).getLoginRole("1"));
    private PopupWindow mPopWindow;
    private BottomMenuDialog mBottomDialog;
    /**
     * Starts empty and is replaced only by a successful GET_GROUP_LIST response with at least one
     * entry, so an empty result keeps the earlier list.
     */
    private List<GroupListModel> mGroupListData = new ArrayList<GroupListModel>();
    private GroupListResponse mResponse;
    private PopupWindow consultationPopupWindow;

    TextView hint,finish_serv;
    LinearLayout edit_dea_layout,edit_dea_layout2;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, which
     * lets the result cases below touch views and dialogs directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // On success the chat is polled at once and the business status fetched again, so the
            // banners are redrawn from the new status; on failure obj holds the error text.
            case 1:
                if (msg.arg1 == 1) {
                    pollImmediately();
                    fetchBizStatus();
                }else{
                    UIHelper.ToastMessage(Doctor2PatientConsultationChatActivity.this, (String) msg.obj);
                }
                break;
                // The progress dialog is dismissed without a null check, which relies on the
                // refusal sheet having found mDialog non-null before the call.
                case CANCELCONSULTATION:
                    mDialog.dismiss();
                    if(msg.arg1 == 1){
                    }else{
                        UIHelper.ToastMessage(Doctor2PatientConsultationChatActivity.this, (String) msg.obj);
                    }
                    break;
                // Closes the progress dialog and, on success, also the ConsultationDialog from
                // showSelectDialog if it is showing; for a plain accept from the strip conDialog
                // can be null, hence the check.
                case CONFIRM_CONSULT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (conDialog != null && conDialog.isShowing()) {
                            conDialog.dismiss();
                        }
                    } else {
                        UIHelper.ToastMessage(Doctor2PatientConsultationChatActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                // The whole response is kept in mResponse because showSelectDialog passes it
                // unchanged to SelectGroupActivity, while mGroupListData holds only its list.
                case GET_GROUP_LIST:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        mResponse = (GroupListResponse) msg.obj;
                        if (mResponse.isSuccess()) {
                            if (mResponse.getData() != null && mResponse.getData().size() > 0) {
                                mGroupListData = mResponse.getData();
                            }
                        } else {
                            UIHelper.ToastMessage(Doctor2PatientConsultationChatActivity.this, mResponse.getResultMsg());
                        }
                    } else {
                        UIHelper.ToastMessage(Doctor2PatientConsultationChatActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                // Result of a resubmission started from edit_dea_layout; only failures produce
                // visible feedback.
                case SUBMIT_AGAIN:
                    mDialog.dismiss();
                    if(msg.arg1 == 1){
                    }else{
                        UIHelper.ToastMessage(Doctor2PatientConsultationChatActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            default:
                break;
            }
        }
    };
    /**
     * These request and what codes are compared in mHandler's switch and in onActivityResult, so
     * they must stay distinct from each other and from the literal 1 used by the first handler
     * case.
     */
    private final int SUBMIT_AGAIN = 10001;/**重新提交*/
    private final int GET_GROUP_LIST = 2344;
    private final int SELECTGROUP_REULUT = 2342;
    private final int SELECTTIME_REULUT = 6589;
    private final int CONFIRM_CONSULT = 2343;

    private long appointTime;//预约时间
    private int duraTime;//方案种类，最多两种
    private String companyName;
    private String companyId;
    /**
     * Chosen in showSelectDialog (the group marked main, else the first one) and sent with
     * confirmConsultation when the consultation dialog is submitted.
     */
    private String doctorGroupId;
    private ConsultationDialog conDialog;
    private LinearLayout layout_group;
    /**
     * Set to true by showSelectDialog when a main group is found and not cleared afterwards.
     */
    private boolean haveMain = false;

    private final int CANCELCONSULTATION = 1000;/** 取消会诊单 */
    /**
     * Refusal sheet: the first option sends reason code "1" and the other sends "2". Without an
     * order id it returns before showing the progress dialog, so no spinner is left open.
     */
    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            if (mOrderId == null || mOrderId.equals("")) {
                return;
            }
            if (mDialog != null) {
                mDialog.show();
            }
            if (index == 0) {
                HttpCommClient.getInstance().cancelConsultation(Doctor2PatientConsultationChatActivity.this, mHandler, CANCELCONSULTATION, mOrderId,"1");
            } else {
                HttpCommClient.getInstance().cancelConsultation(Doctor2PatientConsultationChatActivity.this, mHandler, CANCELCONSULTATION, mOrderId,"2");
            }
        }
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }
    };
    private ConsultTipDialog mConsultTipDialog;
    /**
     * mainDocId, orderCreatorId and illHistoryInfoId are filled in onBusinessData and forwarded to
     * the member, case and suggestion screens.
     */
    private String mainDocId;
    private String orderCreatorId;
    private String illHistoryInfoId;
    /**
     * Set from the time picker result in onActivityResult; 0 means no time has been chosen, and
     * the dialog's submit is then refused.
     */
    private long mAppointTime;//预约时间 时间戳

    /**
     * Shared by the buttons in edit_dea_layout2 and by the consultation popup. Refuse opens the
     * reason sheet, accept confirms with no doctor group and a time of -1L, and look_detail opens
     * the patient case.
     */
    private OnClickListener mConsultationItemOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_refuse2) {
                ActionSheet.createBuilder(Doctor2PatientConsultationChatActivity.this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                        .setOtherButtonTitles("患者病历不够详细,请重新整理", "我不想接单")
                        .setCancelableOnTouchOutside(true).setListener(actionSheetListener).show();
            } else if (view.getId() == R.id.tv_accept2) {
                mDialog.show();
                HttpCommClient.getInstance().confirmConsultation(Doctor2PatientConsultationChatActivity.this, mHandler,
                        CONFIRM_CONSULT, mOrderId, null,-1L);
            } else if (view.getId() == R.id.look_detail) {
                toPatientCase();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mTopTitle is only assigned in onHeaderLayoutLoaded, so setting the title below relies on
        // super.onCreate having loaded the header already.
        super.onCreate(savedInstanceState);
        // Gives the ActionSheet instances built later from this activity their iOS7 style.
        setTheme(com.bellalia.imsdk.R.style.ActionSheetStyleiOS7);
        initData();
        // The name from the intent wins; groupPo's name is only a fallback, and groupPo may still
        // be null at this point.
        if (TextUtils.isEmpty(mGroupName) && groupPo != null) {
            mGroupName = groupPo.name;
        }

        mTopTitle.setText(mGroupName);

    }

    /**
     * Shown only when the intent's "from" extra is "consult". Confirm reveals the accept/refuse
     * strip for the main consultant (userType 2) and opens the patient case for everyone else;
     * contact opens the audio/video screen for this order and group.
     */
    private void showWelComeDialog() {

        if ("consult".equals(getIntent().getStringExtra("from"))){
            mConsultTipDialog = new ConsultTipDialog(this);
            mConsultTipDialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConsultTipDialog.dismiss();
                    if (!TextUtils.isEmpty(mOrderId)) {
                        if(userType==2){
                            edit_dea_layout.setVisibility(View.GONE);
                            edit_dea_layout2.setVisibility(View.VISIBLE);
                        }else {
                            toPatientCase();
                        }
                    }
                }
            });
            mConsultTipDialog.setContactListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mConsultTipDialog.dismiss();
                    Intent intent = new Intent(Doctor2PatientConsultationChatActivity.this, ConsultAVNewActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("msgId", mGroupId);
                    startActivity(intent);
                }
            });
            mConsultTipDialog.show();
        }


    }

    private void initData(){
        mOrderId = getIntent().getStringExtra(INTENT_EXTRA_ORDER_ID);
        mGroupName = getIntent().getStringExtra("intent_extra_group_name");
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_consultation_chat, parent, false);
    }

    /**
     * Binds the header views and click handlers. edit_dea_layout and edit_dea_layout2 start in
     * whatever state the layout gives them until onBusinessData sets their visibility.
     */
    @Override
    protected void onHeaderLayoutLoaded(View view) {
        topView = view;
        mRightButton = (TextView) view.findViewById(com.bellalia.community.R.id.right_menu);
        back_btn = (Button) view.findViewById(com.android.library.R.id.back_btn);
        // The back and right-menu buttons are routed to this activity's onClick switch.
        back_btn.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        contentView_top = (LinearLayout) view.findViewById(R.id.contentView_top);
        mTopTitle = (TextView) view.findViewById(top.zibin.luban.R.id.title);
        hint = (TextView) contentView_top.findViewById(R.id.hint);
        finish_serv = (TextView) contentView_top.findViewById(R.id.finish_serv);

        edit_dea_layout = (LinearLayout) view.findViewById(R.id.edit_dea_layout);
        edit_dea_layout2 = (LinearLayout) view.findViewById(R.id.edit_dea_layout2);

        // In edit_dea_layout, which the order initiator sees in status 7, tv_refuse resubmits the
        // order and tv_accept opens the patient case to edit, despite the accept/refuse ids.
        edit_dea_layout.findViewById(R.id.tv_refuse).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.show();
                HttpCommClient.getInstance().resubmitConsultation(Doctor2PatientConsultationChatActivity.this, mHandler, SUBMIT_AGAIN, mOrderId);
            }
        });
        edit_dea_layout.findViewById(R.id.tv_accept).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toPatientCase();
            }
        });
        // The three buttons of the second strip reuse the same listener as the consultation popup.
        edit_dea_layout2.findViewById(R.id.look_detail).setOnClickListener(mConsultationItemOnClickListener);
        edit_dea_layout2.findViewById(R.id.tv_refuse2).setOnClickListener(mConsultationItemOnClickListener);
        edit_dea_layout2.findViewById(R.id.tv_accept2).setOnClickListener(mConsultationItemOnClickListener);
    }

    /**
     * One handler serves the header buttons and the items of the bottom treatment popup. Both
     * cancel ids dismiss that popup and restore the bottom padding reserved by setBottomPadding.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.android.library.R.id.back_btn:
            finish();
            break;
        case com.bellalia.community.R.id.right_menu:
            onRightMenuClick(v);
            break;
        case R.id.cancel_txt:
            treatRecordPopupWindow.dismiss();
            resetBottomPadding();
            break;
        // roleType is "1" for the main consultant and "2" otherwise; request code 1 has no branch
        // in onActivityResult here beyond the super call.
        case R.id.start_txt://创建病历
            if (!TextUtils.isEmpty(mOrderId)) {
                Intent intent = new Intent(this, CreateTreatementRecordActivity.class);
                intent.putExtra("orderId", mOrderId);
                intent.putExtra("roleType", userType == 2 ? "1" : "2");
                intent.putExtra("gone", "gone");
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.cancel_button:
                treatRecordPopupWindow.dismiss();
                resetBottomPadding();
                break;
        default:
            break;
        }
    }

    /**
     * Closes the treatment popup first so its reserved padding is given back, then always opens
     * the AV screen with roleType "1".
     */
    private void toPhone() {
        if (treatRecordPopupWindow != null && treatRecordPopupWindow.isShowing()) {
            treatRecordPopupWindow.dismiss();
            resetBottomPadding();
        }
        Intent intent = new Intent(this, ConsultAVNewActivity.class);
        intent.putExtra("roleType","1");
        intent.putExtra("orderId", mOrderId);
        intent.putExtra("msgId", mGroupId);
        startActivity(intent);
    }

    /**
     * Does nothing when the param JSON is empty, so banners keep their previous state. Otherwise
     * the order of steps matters: the param is parsed, mainDocId is resolved from mUserList,
     * userType is derived, and all three header panels are hidden before the switch shows the one
     * that fits. Example: status 1 with the current user equal to param.mainDocId gives userType
     * 2, so only edit_dea_layout2 becomes visible.
     */
    @Override
    protected void onBusinessData() {
        Logger.d(TAG, "groupPo.bizStatus==" + groupPo.bizStatus + "==groupPo.param===" + groupPo.param);
        if (TextUtils.isEmpty(groupPo.param)) return;
        // fastjson throws here if the stored param is not valid JSON for ChatGroupParam.
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        illHistoryInfoId = param.illHistoryInfoId;
        mSessionStatus = groupPo.bizStatus;
        appointTime = param.appointTime;
        duraTime = param.duraTime;
        companyName = param.orderGroupName;
        companyId = param.groupId;
        mainDocId = getMainDocId(param);

        // Used only for the display name; when the id matches no group member the generic "主会诊"
        // label is shown instead.
        GroupInfo2Bean.Data.UserInfo mainDocInfo = ChatActivityUtilsV2.getUserById(groupPo, mainDocId);
        String mainDocName = null;

        if (mainDocInfo == null) {
            mainDocName = "主会诊";
        } else {
            mainDocName = mainDocInfo.name;
        }

        orderCreatorId = param.orderCreatorId;
        // Compares against param.mainDocId, not the resolved mainDocId above, so a doctor chosen
        // only by the fallback in getMainDocId does not get userType 2.
        updateUserType(param);
        contentView_top.setVisibility(View.GONE);
        edit_dea_layout.setVisibility(View.GONE);
        edit_dea_layout2.setVisibility(View.GONE);
        switch (mSessionStatus) {
            // Main consultant gets the accept/refuse strip; everyone else sees an orange banner
            // naming the main doctor.
            case 1:
                if(userType==2) {
                    edit_dea_layout2.setVisibility(View.VISIBLE);
                }else {
                    contentView_top.setVisibility(View.VISIBLE);
                    contentView_top.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.orange_fd8950));
                    hint.setVisibility(View.VISIBLE);
                    hint.setText("请等待" + mainDocName + "医生接受本次会诊");
                    finish_serv.setVisibility(View.GONE);
                }
                break;
            // Same orange banner for every role, with the action button hidden.
            case 2:
                contentView_top.setVisibility(View.VISIBLE);
                contentView_top.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.orange_fd8950));
                hint.setText("等待患者支付");
                hint.setVisibility(View.VISIBLE);
                finish_serv.setVisibility(View.GONE);
                break;
            case 3:
            // treatAdvise is captured as final for the click listener. Non-main users see "view"
            // or "fill in" wording based on it, and the main consultant always sees the
            // consultation-result wording, while the click still passes treatAdvise as the update
            // flag.
            case 15:
                contentView_top.setVisibility(View.VISIBLE);
                finish_serv.setVisibility(View.VISIBLE);
                final boolean treatAdvise = param.treatAdvise;//true 显示查看会诊建议，反之填写会诊建议
                contentView_top.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.green_39cf78));
                if(userType==2){
                    hint.setText("请沟通病情后诊断");
                    finish_serv.setText("填写咨询结果");
                }else {
                    hint.setText(treatAdvise?"您已填写会诊建议":"请沟通病情后诊断");
                    finish_serv.setText(treatAdvise?"查看会诊建议":"填写会诊建议");
                }
                finish_serv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSuggesionPage(mOrderId, UserSp.getInstance().getUserId(""), treatAdvise);
                    }
                });

                break;
            // Finished state: grey-toned banner whose button opens the patient case.
            case 4:
                contentView_top.setVisibility(View.VISIBLE);
                finish_serv.setVisibility(View.VISIBLE);
                contentView_top.setBackgroundColor(getResources().getColor(R.color.order_finish));
                hint.setText("会诊服务已结束");
                finish_serv.setText("查看会诊报告");
                finish_serv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPatientCase();
                    }
                });
                break;
            case 7://资料提交不详细
                // Main consultant and other roles both get a banner; only the initiator (userType
                // 1) gets the editable strip.
                if(userType==2){
                    //主会诊展示
                    contentView_top.setVisibility(View.VISIBLE);
                    contentView_top.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.orange_fd8950));
                    hint.setText("患者病历不详细，待主诊医生重新提交");
                    finish_serv.setVisibility(View.GONE);
                } else if(userType==1){
                    //会诊发起人可编辑
                    edit_dea_layout.setVisibility(View.VISIBLE);
                } else {
                    //其他角色展示
                    contentView_top.setVisibility(View.VISIBLE);
                    contentView_top.setBackgroundColor(getResources().getColor(com.bellalia.imsdk.R.color.orange_fd8950));
                    hint.setText("患者病历不详细，待主会诊医生重新提交");
                    finish_serv.setVisibility(View.GONE);
                }
                break;
            // Only closes the treatment popup, since all header panels were already hidden before
            // the switch.
            case 17:
            case 18:
                cacelPopAndReset();
                break;
        default:
            break;
        }
    }

    /**
     * Uses params.mainDocId when it is present. Otherwise it takes the first non-null member of
     * mUserList with userType 3 who is not the order creator, and returns "" if none qualifies.
     * Example: members [creator (type 3), B (type 3)] give B. mUserList must be non-null here.
     */
    private String getMainDocId(ChatGroupPo.ChatGroupParam params){
        String mainDocId = "";
        if (TextUtils.isEmpty(params.mainDocId)){
            for (GroupInfo2Bean.Data.UserInfo u: mUserList) {
                if (u != null && u.userType == 3 && !TextUtils.equals(u.id, params.orderCreatorId)){
                    mainDocId = u.id;
                    break;
                }
            }
        }else {
            mainDocId = params.mainDocId;
        }
        return mainDocId;
    }

    /**
     * The main consultant gets ConsultLookSuggesActivity with the group and history ids; other
     * roles go through ConsultSuggestActivity.openUI with only the order, doctor and update flag.
     */
    private void toSuggesionPage(String mOrderId, String doctorId, boolean update) {
        if (userType == 2) {
            Intent i = new Intent(this, ConsultLookSuggesActivity.class);
            i.putExtra("orderId", mOrderId);
            i.putExtra("doctorId", doctorId);
            i.putExtra("groupId", mGroupId);
            i.putExtra("update", update);
            i.putExtra("mIllHistoryInfoId", illHistoryInfoId);
            startActivity(i);
        } else {
            ConsultSuggestActivity.openUI(this, mOrderId, doctorId, update);
        }
    }

    /**
     * Safe to call when no popup exists; padding is reset only if a popup was actually showing.
     */
    private void cacelPopAndReset() {
        if (treatRecordPopupWindow != null && treatRecordPopupWindow.isShowing()) {
            treatRecordPopupWindow.dismiss();
            resetBottomPadding();
        }
    }

	/**
	 * A null param leaves the previous userType in place. The main-doctor check comes first, so a
	 * user who is both main doctor and creator gets 2.
	 */
	private void updateUserType(ChatGroupPo.ChatGroupParam param){
        if (param != null ){
            String curId = UserSp.getInstance().getUserId("");
            if (TextUtils.equals(curId , param.mainDocId)){
                userType = 2;
            }else if (TextUtils.equals(curId, param.orderCreatorId)){
                userType = 1;
            }else {
                userType = 0;
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such as a
     * service or the application.
     */
    public static void openUI(Context context, String groupName, String groupId, String orderId) {
        Logger.d("imdebug", "Doctor2PatientConsultationChatActivity");
        Intent intent = new Intent(context, Doctor2PatientConsultationChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    /**
     * Same as openUI plus a HashMap extra; it travels as Serializable, so every value in it must
     * be serializable when the intent is parceled.
     */
    public static void openUIWithShare(Context context, String groupName, String groupId, String orderId,
                                       HashMap<String,Object> params) {
        Logger.d("imdebug", "Doctor2PatientConsultationChatActivity");
        Intent intent = new Intent(context, Doctor2PatientConsultationChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groupId);
        intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
        intent.putExtra("intent_extra_share_param", params);
        context.startActivity(intent);
    }

    /**
     * Inflates a fresh popup on every click. The video item shows only for statuses 3, 15 and 4,
     * and hiding it also hides the view just before it in the parent, which requires free_vedio to
     * have a preceding sibling.
     */
    @Override
    protected void onRightMenuClick(View v) {
        View contentView = View.inflate(v.getContext(),
                R.layout.popwindow_doctor2patient_consultation_chat_right, new FrameLayout(v.getContext()));
        addItemListener(contentView);
        boolean showVedio = false;
        if (mSessionStatus == 3 || mSessionStatus == 15 || mSessionStatus == 4) {
            showVedio = true;
        }
        View vedio = contentView.findViewById(R.id.free_vedio);
        if (!showVedio) {
            vedio.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) vedio.getParent();
            parent.getChildAt(parent.indexOfChild(vedio) - 1).setVisibility(View.GONE);
        }
        mPopWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopWindow.setFocusable(true);
        // A background drawable is set so the focusable popup is dismissed by touches outside it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        View actionBar = findViewById(R.id.privateChat_actionBar);
        // showAsDropDown with a gravity argument exists from API 19; older devices place the popup
        // at the top right, offset by 1.5 action-bar heights (for example, 96 px gives 144 px).
        if (Build.VERSION.SDK_INT >= 19) {
            mPopWindow.showAsDropDown(actionBar, 0, 0, Gravity.BOTTOM | Gravity.RIGHT);
        } else {
            mPopWindow.showAtLocation(actionBar.getRootView(), Gravity.RIGHT | Gravity.TOP, 0,
                    (int) (1.5 * actionBar.getHeight()));
        }
    }

    /**
     * All four items share one listener that dismisses the popup before acting. The member screen
     * gets key_no_add = true unless the user is the main consultant.
     */
    private void addItemListener(View contentView) {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                switch (v.getId()) {
                case R.id.illness_info:
                    if (!TextUtils.isEmpty(mOrderId)) {
                        toPatientCase();
                    }
                    break;
                 case R.id.free_call://电话
                     toPhone();
                     break;
                case R.id.free_vedio:// 发起视频
                    startVedio();
                    break;
                case R.id.group_member:// 群成员
                    Intent i = new Intent(context, GroupChatSetingUI.class);
                    i.putExtra("key_groupId", mGroupId);
                    i.putExtra("key_no_add", userType != 2);
                    i.putExtra("groupInfo", mGroupInfo);
                    i.putExtra("from", "consult");
                    i.putExtra("companyName", companyName);
                    i.putExtra("companyId", companyId);
                    i.putExtra("mainDocId", mainDocId);
                    i.putExtra("orderCreatorId", orderCreatorId);
                    startActivity(i);
                    break;
                default:
                    break;
                }
            }
        };
        contentView.findViewById(R.id.illness_info).setOnClickListener(listener);
        contentView.findViewById(R.id.free_call).setOnClickListener(listener);
        contentView.findViewById(R.id.free_vedio).setOnClickListener(listener);
        contentView.findViewById(R.id.group_member).setOnClickListener(listener);
    }

    /**
     * If a video call is already running, it toasts and reopens that room by curRoomId; NEW_TASK
     * is added because the intent is started with the application context. Otherwise it opens the
     * member picker with a copied ArrayList of mUserList.
     */
    private void startVedio() {
        boolean isInchat=AgoraVChatManager.getInstance().isInChat;
        if (isInchat){
            ToastUtil.showToast(mThis, "您正在视频中");
            int roomId = AgoraVChatManager.getInstance().curRoomId;
            Intent i = new Intent(getApplicationContext(), AgoraVChatActivity.class);
            i.putExtra("ecHANEL", String.valueOf(roomId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }else{
            Intent i = new Intent(mThis, VChatMemberActivity.class);
            i.putExtra("memberList", new ArrayList<GroupInfo2Bean.Data.UserInfo>(mUserList));
            i.putExtra("intent_extra_group_id", mGroupId);
            startActivity(i);
        }

    }

    /**
     * Must agree with getMorePanelData, which only ever returns items for pages 0 and 1.
     */
    @Override
    protected int getMorePanelCount() {
        return 2;
    }

    /**
     * Role 1 with hospital status "1" and a status other than "1" gets 6 tools on page 0; any
     * other role-1 user gets 8, adding healthcare and the interrogation form. Role 1 has only
     * archive on page 1. Other roles get 6 tools on page 0, archive included, and null for page 1
     * or any other page.
     */
    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        if (doctorOrNurse == 1) {
            if (UserSp.getInstance(context).getHospitalStatus("0").equals("1") && !UserSp.getInstance(context).getStatus("0").equals("1")) {
                if (page == 0) {
                    List<MoreItem> list = new ArrayList<MoreItem>();
                    list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                    list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                    list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                    list.add(new MoreItem(getString(R.string.chat_patient_education_material),
                            com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                    list.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
                    list.add(new MoreItem("检查项", R.drawable.im_tool_check_button_bg));
                    return list;
                } else if (page == 1) {
                    List<MoreItem> list = new ArrayList<MoreItem>();
                    list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive), com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
                    return list;
                }
            } else {
                if (page == 0) {
                    List<MoreItem> list = new ArrayList<MoreItem>();
                    list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                    list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                    list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                    list.add(new MoreItem(getString(R.string.chat_patient_education_material),
                            com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                    list.add(new MoreItem(getString(R.string.chat_healthcare), R.drawable.im_tool_healthcare_button_bg));
                    list.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
                    list.add(new MoreItem("问诊表", R.drawable.wenzhenbiao_icon));
                    list.add(new MoreItem("检查项", R.drawable.im_tool_check_button_bg));
                    return list;
                } else if (page == 1) {
                    List<MoreItem> list = new ArrayList<MoreItem>();
                    list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive), com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
                    return list;
                }
            }
        } else {
            if (page == 0) {
                List<MoreItem> list = new ArrayList<MoreItem>();
                list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                list.add(new MoreItem(getString(R.string.chat_patient_education_material),
                        com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                list.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
                list.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive), com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
                return list;
            }
        }
        return null;
    }

    /**
     * Items are matched by their icon resource id after the base handles the click, so an icon
     * changed in getMorePanelData must be changed here too.
     */
    @Override
    public void onPanelItemClick(int drawableId) {
        super.onPanelItemClick(drawableId);
        if (drawableId == R.drawable.im_tool_myproduct_button_bg) {// 我的产品
            clickMyProduct();
        } else if (drawableId == com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg) {// 患教
            clickPatientEducationMaterial();
        } else if (drawableId == R.drawable.im_tool_healthcare_button_bg) {// 健康宣教
            clickHealthCare();
        } else if (drawableId == R.drawable.im_tool_follow_button_bg) {// 随访
        } else if (drawableId == R.drawable.im_tool_drug_recommend_button_bg) {// 推荐药品
            clickRecommendDrug(mOrderId);
        } else if (drawableId == R.drawable.im_tool_card_button_bg) {// 名片
            clickCard();
        } else if (drawableId == R.drawable.im_tool_outpatienttime_button_bg) {// 出诊时间
            clickOutpatientTime();
        } else if (drawableId == com.bellalia.imsdk.R.drawable.im_referral_button_normal) {// 转诊
            clickReferral();
        } else if (drawableId == com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal) {// 归档
            clickArchive();
        } else if (drawableId == R.drawable.im_tool_check_button_bg) {// 检查项
            clickCheck(mOrderId);
        } else if (drawableId == R.drawable.video_blue) {// 视频通话
            startVedio();
        } else if (drawableId == R.drawable.wenzhenbiao_icon) {// 问诊表
            clickInterrogation(mOrderId);
        }

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Index 1 adds "from" = 1 to the AV screen intent; every other index opens it without that
     * extra.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        Intent intent = new Intent(this,ConsultAVNewActivity.class);
        if(index==1) {
            intent.putExtra("from",1);
        }
        intent.putExtra("orderId", mOrderId);
        intent.putExtra("msgId", mGroupId);
        startActivity(intent);
    }

    /**
     * Any popup already showing is dismissed and dropped before a new one is built. It is left
     * unfocusable so the chat input keeps focus, and it is shown from a post on the main view so
     * the view is attached before showAtLocation runs.
     */
    private void showBottomPopupWindow(int recordStatus) {
        if (treatRecordPopupWindow != null && treatRecordPopupWindow.isShowing()) {
            treatRecordPopupWindow.dismiss();
            treatRecordPopupWindow = null;
        }
        View contentView_bottom = getLayoutInflater()
                .inflate(R.layout.popwindow_patient2doctor_treat_chat_bottom, null);
        TextView start_txt = (TextView) contentView_bottom.findViewById(R.id.start_txt);
        TextView cancel_txt = (TextView) contentView_bottom.findViewById(R.id.cancel_txt);
        TextView cancel_button = (TextView) contentView_bottom.findViewById(R.id.cancel_button);
        TextView waitCount_txt2 = (TextView) contentView_bottom.findViewById(R.id.waitCount_txt2);
        treatRecordPopupWindow = new PopupWindow(contentView_bottom, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        start_txt.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        cancel_txt.setOnClickListener(this);
        waitCount_txt2.setOnClickListener(this);
        treatRecordPopupWindow.setFocusable(false);
        treatRecordPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        final View view = findViewById(com.bellalia.community.R.id.main);
        view.post(new Runnable() {
            @Override
            public void run() {
                treatRecordPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // bottomPadding
                setBottomPadding(treatRecordPopupWindow);
            }
        });

    }

    /**
     * The popup is built once and reused on later calls; showing is posted so the action bar is
     * laid out before the drop-down is anchored to it.
     */
    private void showConsultationPopupWindow() {
        if (consultationPopupWindow == null) {
            View contentView_bottom = getLayoutInflater().inflate(R.layout.popwindow_consultation_bottom, null);
            TextView tv_refuse = (TextView) contentView_bottom.findViewById(R.id.tv_refuse);
            TextView tv_accept = (TextView) contentView_bottom.findViewById(R.id.tv_accept);
            TextView look_detail = (TextView) contentView_bottom.findViewById(R.id.look_detail);
            tv_refuse.setOnClickListener(mConsultationItemOnClickListener);
            tv_accept.setOnClickListener(mConsultationItemOnClickListener);
            look_detail.setOnClickListener(mConsultationItemOnClickListener);
            consultationPopupWindow = new PopupWindow(contentView_bottom, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            consultationPopupWindow.setFocusable(true);
            consultationPopupWindow.setIgnoreCheekPress();
        }

        View view = findViewById(com.bellalia.community.R.id.main);
        view.post(new Runnable() {
            @Override
            public void run() {
                UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), consultationPopupWindow, 0, 0);
            }
        });
    }

    /**
     * Builds a new dialog on each call. The group picker opens only with more than one group, the
     * time picker result arrives in onActivityResult, and submit requires a chosen time.
     */
    @SuppressWarnings("deprecation")
    private void showSelectDialog() {
        conDialog = new ConsultationDialog(this);
        conDialog.setOnGroupListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGroupListData != null && mGroupListData.size() > 1) {
                    Intent intent = new Intent(context, SelectGroupActivity.class);
                    intent.putExtra("groupResponse", mResponse);
                    startActivityForResult(intent, SELECTGROUP_REULUT);
                }
            }
        });
        conDialog.setOnTimeListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Doctor2PatientConsultationChatActivity.this, PatientDetailTimeActivity.class);
                startActivityForResult(intent, SELECTTIME_REULUT);
            }
        });
        conDialog.setOnSubmitListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (0 == mAppointTime) {
                    ToastUtil.showToast(Doctor2PatientConsultationChatActivity.this, "请选择预约时间");
                } else {
                    mDialog.show();
                    HttpCommClient.getInstance().confirmConsultation(Doctor2PatientConsultationChatActivity.this, mHandler, CONFIRM_CONSULT,
                            mOrderId, doctorGroupId,mAppointTime);
                }
            }
        });
        conDialog.show();
        layout_group = (LinearLayout) conDialog.findViewById(R.id.layout_group);
        // With exactly one group there is nothing to pick, so the row's arrow is replaced by a
        // transparent drawable.
        if (mGroupListData != null && mGroupListData.size() == 1) {
            TextView tv_group = (TextView) conDialog.findViewById(R.id.tv_group);
            Drawable lightDrawable = getResources().getDrawable(R.drawable.arrow_transparent);
            lightDrawable.setBounds(0, 0,
                    lightDrawable.getMinimumWidth(),
                    lightDrawable.getMinimumHeight());
            tv_group.setCompoundDrawables(null,null,lightDrawable,null);
        }
        if (mGroupListData != null && mGroupListData.size() > 0) {
            for (int i = 0; i < mGroupListData.size(); i++) {
                // getIsMain is compared with the string "true"; the loop does not break, so with
                // several main groups the last one sets the text and id.
                if ("true".equals(mGroupListData.get(i).getIsMain())) {
                    conDialog.setGroupText(mGroupListData.get(i).getGroupName());
                    doctorGroupId = mGroupListData.get(i).getGroupId();
                    haveMain = true;
                }
            }
            // With no main group the first entry is used; for example, groups [X, Y] with neither
            // marked main select X.
            if (!haveMain && mGroupListData != null && mGroupListData.size() > 0) {
                doctorGroupId = mGroupListData.get(0).getGroupId();
                conDialog.setGroupText(mGroupListData.get(0).getGroupName());
            }
        } else {
            layout_group.setVisibility(View.GONE);
        }
    }

    /**
     * Posts again so the content's measured height is read after the popup has been laid out, then
     * hands that height to the base's int overload.
     */
    private void setBottomPadding(final PopupWindow popupWindow) {
        if (popupWindow == null || popupWindow.getContentView() == null) return;
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                setBottomPadding(popupWindow.getContentView().getMeasuredHeight());
            }
        });
    }

    /**
     * Parses groupPo.param again on each call, so it sees the latest param; with no parsed param
     * the patientId extra is omitted.
     */
    private void toPatientCase() {
        Intent intent = new Intent(this, PatientCourseActivity.class);
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        if (param != null) {
            intent.putExtra("patientId", param.patientId);
        }
        intent.putExtra("doctorId", UserSp.getInstance(context).getUserId(""));
        intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
        startActivity(intent);
    }

    /**
     * Same as toPatientCase() plus a consultationTag extra.
     */
    private void toPatientCase(int consultationTag) {
        Intent intent = new Intent(this, PatientCourseActivity.class);
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        if (param != null) {
            intent.putExtra("patientId", param.patientId);
        }
        intent.putExtra("doctorId", UserSp.getInstance(context).getUserId(""));
        intent.putExtra("consultationTag", consultationTag);
        intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
        startActivity(intent);
    }

    /**
     * Runs the base handling first, then reports the new message id to the cache endpoint.
     */
    @Override
    public void sendSuccessed(ChatMessagePo msg, String dialogId,  String messageId, long usetime) {
        super.sendSuccessed(msg, dialogId, messageId, usetime);
        cacheSendMsg(messageId);
    }

    /**
     * The response listener ignores the result and the error listener is null. getParams is called
     * by Volley when it builds the body, so the token and mGroupId are read at send time, not when
     * the request is created.
     */
    private void cacheSendMsg(final String msgId) {

        DCommonRequest request = new DCommonRequest(Request.Method.POST,
                Constants.CACHE_SEND_MSG,
                VolleyUtil.getEmptyListener("cacheSendMsg"),
                null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> m = new HashMap<String, String>();
                m.put("access_token", ImSdk.getInstance().accessToken);
                m.put("messageGroupId", mGroupId);
                m.put("messageId", msgId);
                return m;
            }
        };

        VolleyUtil.getQueue(mThis).add(request);
    }

    /**
     * Only the time picker result is handled; it needs conDialog from showSelectDialog, and a
     * missing time extra leaves mAppointTime at 0 so submit stays blocked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 就诊时间返回 */
        if (requestCode == SELECTTIME_REULUT && resultCode == RESULT_OK && data != null) {
            mAppointTime = data.getLongExtra("intent_add_time", 0);
            conDialog.setTimeText(data.getStringExtra("showTime"));
        }
    }

    /**
     * Chat-type code that this class reports to the base chat activity.
     */
    @Override
    protected int chatType() {
        return 2;
    }

}
