/*
 * Runs the chat screen for a doctor-to-patient health-plan group. It builds on AppBaseChatActivity
 * and adds order-driven popups around the conversation. When the base class supplies the group
 * record (groupPo), onBusinessData parses its JSON param into order ids, statuses and price.
 * Without a child order, showTopTipsBySessionStatus drives a top status banner; with a child
 * order, tuwenBusinessData drives the bottom phone and image-text windows. onResume asks the
 * server for unfinished items, and mHandler turns the reply into a top update banner, plus dialogs
 * for the other request code. Creating a treatment record chains queryTreatmentRecord,
 * handleQueryResponse, queryDoctorGroup, handleQueryDoctorGroup and showGroupDialog, which share
 * groupId and group_name until createTreatementRecord reads them.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.AppConfig;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.common.widget.floatview.FloatView;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.entity.TreatmentRecord;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetUnfinishedResponse;
import com.bellalia.dgroupdoctor.http.bean.HasIllCaseResponse;
import com.bellalia.dgroupdoctor.http.bean.HelpRecord;
import com.bellalia.dgroupdoctor.http.bean.Unfinished;
import com.bellalia.dgroupdoctor.http.bean.WarningRecord;
import com.bellalia.dgroupdoctor.ui.order.CallPatientActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataSetActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.bellalia.dgroupdoctor.ui.treatment.TreatmentRecordActivity;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.widget.GroupTimeDialog;
import com.bellalia.dgroupdoctor.widget.dialog.HealthTipsDialog;
import com.bellalia.healthplanlibrary.doctor.activity.CreateCareSummaryActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDoneHelpActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanOrderActivity;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.entity.event.GroupSettingEvent;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.projectshare.ui.UserTagManagerUI;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks for the header buttons, the banner action and the bottom-window controls,
 * all routed through one onClick switch on view id. The right-menu items and the update banner use
 * their own anonymous listeners instead.
 */
public class Doctor2PatientHealthPlanChatActivity extends AppBaseChatActivity implements
        View.OnClickListener {

    private static final String TAG = Doctor2PatientHealthPlanChatActivity.class.getSimpleName();
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final int TelConsultative = 3;
    public static final int integralConsultative = 12;
    public static final int payConsultative = 2;
    private String groupId;
    private View healthcareLayout;
	private View contentView_bottom;
	/**
	 * Message codes for mHandler. HASILLCASE opens the patient course screen. GETDOCTORUNFINISHED
	 * shows the banner and a dialog. GETDOCTORUNFINISHED1 only shows the banner. The literal 5
	 * used with addFreeReplyCount is handled in the same switch, so new codes must not collide
	 * with it.
	 */
	private final int HASILLCASE = 1342;
	private final int GETDOCTORUNFINISHED = 7234;
    private final int GETDOCTORUNFINISHED1 = 7134;
    /**
     * Both are first read from the locally stored group param in onHeaderLayoutLoaded. mPatientId
     * is overwritten on every onBusinessData and is passed to most of the screens launched from
     * here.
     */
    private String mPatientId, mOrderCreateId;
	private int mPackType;
	private String illHistoryInfoId;
	private String mTitle;
	private String mContent;
	private String mUrl;
    private TextView mAction;
    /**
     * Starts as the intent extra. onBusinessData then replaces it with param.orderId, so after the
     * first group data arrives it always reflects the parent order from the group record.
     */
    private String orderId;
    private Button back_btn;
    private TextView mRightButton;
    /**
     * sessionStatus copies groupPo.bizStatus, and recordStatus and orderType come from the group
     * param. They are refreshed together in onBusinessData and forwarded to PlanOrderActivity.
     */
    private int sessionStatus;
    private int recordStatus;
    private int orderType;
    /**
     * Comes from the group param and is compared with 0. In showTopTipsBySessionStatus case 3,
     * zero selects the "waiting for the patient to accept" banner instead of the "paid, start
     * plan" one. In onBusinessData, zero with orderType 4 enables the image-text window logic.
     */
    private Long price;
    /**
     * A non-empty childOrderId switches onBusinessData from the top-banner path to
     * tuwenBusinessData. It also takes precedence over orderId in createTreatementRecord and
     * showTelDialog. childPackType 3 selects the phone-consultation windows.
     */
    private String childOrderId;
    private int childPackType;

	private TextView title;
	private TextView order_desc;
	private TextView handle_button;
	private RelativeLayout authStateTip_layout;
    /**
     * mTopPopWindow is the status banner built once in initPopWindow. mPopWindow is the right
     * menu, rebuilt on every tap. imageTextPopupWindow and telPopupWindow are bottom windows
     * created lazily on first show and then reused.
     */
    private PopupWindow mTopPopWindow, mPopWindow, imageTextPopupWindow , telPopupWindow;
    private PopupWindow treatRecordPopupWindow;
    /**
     * Banner for unfinished help or warning items. It is built once in intUpdateWindow, filled by
     * initUpdateWindow, and dismissed at the start of each unfinished-items reply.
     */
    private PopupWindow mTopUpdateWindow;
    private TextView mTips;
    private View mTipsLayout;

    /**
     * Plan, course and care screens return under this code, and only RESULT_OK triggers a status
     * refresh.
     */
    private final int REQ_CODE_PLAN_DETAIL = 100;
    /**
     * group_name and groupId hold the group chosen for a new treatment record. They are distinct
     * from mGroupId, the chat group id, and must be set before createTreatementRecord runs.
     */
    private String group_name;

    /**
     * Copied from the child order in onBusinessData's child path and forwarded to
     * CreateTreatementRecordActivity.
     */
    private int childRecordStatus;

    /**
     * Built once by showTelDialog. Later taps on the call button or the float view's phone button
     * only re-show it.
     */
    private MessageDialog telDialog;

    private int childOrderType;
    private int childSessionStatus;

    /**
     * Created only when the phone bottom window's cancel control is tapped. It is shown in
     * onResume, hidden in onPause and removed in onDestroy, with null checks because it may never
     * exist.
     */
    private FloatView floatView;
    /**
     * Both dialogs are kept as fields so the next GETDOCTORUNFINISHED reply can dismiss them
     * before showing new ones.
     */
    HealthTipsDialog healthTipsDialog;
    HealthTipsDialog tipsDialog;
    /**
     * Cleared when the float view's phone button is used. After that, showBottomTelWindow does
     * nothing for the rest of this activity's life.
     */
    private boolean showTelPopupWindow = true;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. The extra keys must
     * match the ones read in onHeaderLayoutLoaded, where "intent_extra_group_name" is read through
     * INTENT_EXTRA_GROUP_NAME.
     */
    public static void openUI(Context context, String groupName, String groudId,
                              String orderId) {
        Intent intent = new Intent(context, Doctor2PatientHealthPlanChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument form, but it also puts the user id under intent_extra_user_id.
     */
    public static void openUI(Context context, String groupName, String groudId, String userId,
                              String orderId) {
        Intent intent = new Intent(context, Doctor2PatientHealthPlanChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        intent.putExtra("intent_extra_order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Always sets intent_extra_need_send_message to true. It copies five share fields only when
     * params is non-null, and a missing key puts a null extra.
     */
    public static void openUI(Context context, String groupName, String groudId, String orderId,
                              Map<String, String> params) {
        Intent intent = new Intent(context, Doctor2PatientHealthPlanChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_order_id", orderId);
        intent.putExtra("intent_extra_need_send_message", true);
        if (params != null) {
            intent.putExtra("title", params.get("title"));
            intent.putExtra("content", params.get("content"));
            intent.putExtra("url", params.get("url"));
            intent.putExtra("copyPath", params.get("copyPath"));
            intent.putExtra("articleId", params.get("articleId"));
        }
        context.startActivity(intent);
    }

    /**
     * The whole map travels as one Serializable extra, so every value placed in it must itself be
     * serializable for the intent to be delivered.
     */
    public static void openUIWithShare(Context context, String groupName, String groudId,
                                       String orderId, HashMap<String, Object> params) {
        Intent intent = new Intent(context, Doctor2PatientHealthPlanChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_order_id", orderId);
        intent.putExtra("intent_extra_share_param", params);
        context.startActivity(intent);
    }

    /**
     * Both top windows are built here and later filled by status and server replies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPopWindow();
        intUpdateWindow();
        // One receiver is registered for two actions. The single unregisterReceiver in onDestroy
        // removes both registrations.
        registerReceiver(mReceiver, new IntentFilter("action.medicine.receive.message"));
        registerReceiver(mReceiver, new IntentFilter("action.help.receive.message"));
    }

    /**
     * Parsed from the stored login role when the object is constructed, with "1" as the default.
     * Value 1 selects the two-page doctor panel in getMorePanelData.
     */
    int doctorOrNurse = Integer
            .valueOf(UserSp.getInstance(context).getLoginRole("1"));

    /**
     * Called when a different child order id appears, so the tip bar and bottom windows from the
     * previous child order do not linger.
     */
    private void resetView() {
        if (authStateTip_layout != null) {
            authStateTip_layout.setVisibility(View.GONE);
        }
        resetAllPopupWindow();
    }

    /**
     * Dismisses both bottom windows and then restores the chat padding that setBottomPadding
     * raised while they were showing.
     */
    private void resetAllPopupWindow() {
        if (imageTextPopupWindow != null && imageTextPopupWindow.isShowing()) {
            imageTextPopupWindow.dismiss();
        }
        if (telPopupWindow != null && telPopupWindow.isShowing()) {
            telPopupWindow.dismiss();
        }

        resetBottomPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
		// Cleared before the request so the "patient paid" banner can appear again unless the
		// reply reports unfinished items.
		unfinishFlag = false;
        // Uses GETDOCTORUNFINISHED1, so a resume only refreshes the update banner and never pops
        // the tips dialogs.
        HttpCommClient.getInstance().getDoctorUnfinished(context, mHandler, GETDOCTORUNFINISHED1, orderId);
		if (floatView != null) {
			floatView.show();
		}
        initRightMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (floatView != null) {
            floatView.hide();
        }
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_health_care_chat, parent,
                false);
    }

    @Override
    protected int chatType() {
        return 2;
    }

    /**
     * Reads the group record from the local ChatGroupDao for the logged-in user and uses it to
     * fill the patient title before server data arrives. If the record or its param is missing,
     * the title stays empty until onBusinessData sets it.
     */
    @Override
    protected void onHeaderLayoutLoaded(View view) {
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        mRightButton = (TextView) view.findViewById(R.id.right_menu);
        back_btn = (Button) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        authStateTip_layout = (RelativeLayout) view
                .findViewById(R.id.authStateTip_layout);
        order_desc = (TextView) view.findViewById(R.id.order_desc);
        handle_button = (TextView) view.findViewById(R.id.handle_button);
        handle_button.setOnClickListener(this);
        groupName = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
        orderId = getIntent().getStringExtra("intent_extra_order_id");

        // The lookup key is the group id extra set by openUI; a missing extra gives a null po and
        // skips the param block.
        ChatGroupDao dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(getIntent().getStringExtra("intent_extra_group_id"));
        if (po != null && po.param != null) {
            ChatGroupPo.ChatGroupParam param = JSON.parseObject(po.param,
                    ChatGroupPo.ChatGroupParam.class);
            mPatientId = param.patientId;
            mOrderCreateId = param.orderCreatorId;
            title.setText(param.patientName);
        }
        // Needs mBtmExtraCotainer2 from the base class, which is why it runs here after the header
        // is loaded.
        initTreatWindow();
    }

    /**
     * Defaults to "" and is replaced by the intent extra in onHeaderLayoutLoaded. It is passed as
     * the group name to the call and care-summary screens.
     */
    private String groupName = "";
    /**
     * Hides the right menu when the current user has been removed from the group, so its actions
     * cannot be reached.
     */
    private void initRightMenu() {
        if (isRemovedFromGroup()) {
            mRightButton.setVisibility(View.GONE);
            if (!isRemovedFromGroup()) {
                mChatBottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The banner is non-focusable so the chat input keeps focus and key events while it shows. The
     * empty BitmapDrawable background is set alongside it.
     */
    private void initPopWindow() {
        View topContentView = getLayoutInflater().inflate(
                R.layout.popwindow_healthcare_chat_top, null);
        mTips = (TextView) topContentView.findViewById(R.id.tips);
        mTipsLayout = topContentView.findViewById(R.id.tips_layout);
        mAction = (TextView) topContentView.findViewById(R.id.action);
        mAction.setOnClickListener(this);
        mTopPopWindow = new PopupWindow(topContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTopPopWindow.setFocusable(false);
        mTopPopWindow.setBackgroundDrawable(new BitmapDrawable());

        // setWindowLayoutType is not public on every API level, so it is called by reflection
        Method[] methods = PopupWindow.class.getMethods();
        // Stops at the first method with that name. An invocation failure is only printed, so the
        // banner still works with its default window type.
        for (Method m : methods) {
            if (m.getName().equals("setWindowLayoutType")) {
                try {
                    m.invoke(mTopPopWindow, 1999);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * A new member list in the intent refreshes the names and avatars in the chat view. Without
     * the extra, the current user info stays as is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mUserList = (List<GroupInfo2Bean.Data.UserInfo>) intent.getSerializableExtra(
                "intent_extra_group_user_list");
        if (mUserList != null) {
            mChatContentView.setUserInfo(ImUtils.userList2UserInfoMap(mUserList));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // A fresh popup is inflated and wired on every tap. It is focusable so a tap outside
            // dismisses it, and it drops 20 px below the menu button.
            case R.id.right_menu:
                View contentView = getLayoutInflater().inflate(
                        R.layout.popwindow_doctor2patient_healthplan_right, null);
                addItemListener(contentView);
                mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopWindow.setFocusable(true);
                mPopWindow.setIgnoreCheekPress();
                mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopWindow.showAsDropDown(v, 0, 20);
                break;
            // The banner's action and the phone item open the same plan screen with the same
            // extras. Their result returns through REQ_CODE_PLAN_DETAIL.
            case R.id.action:
                Intent intent2 = new Intent(this, PlanOrderActivity.class);
                intent2.putExtra("sessionStatus", sessionStatus);
                intent2.putExtra("recordStatus", recordStatus);
                intent2.putExtra("groupId", mGroupId);
                intent2.putExtra("orderid", orderId);
                startActivityForResult(intent2, REQ_CODE_PLAN_DETAIL);
                break;
            case R.id.handle_button:
                queryTreatmentRecord();
                break;
            // Also logs an analytics event, but only when the app runs in the production
            // environment.
            case R.id.phone:
                Intent intent1 = new Intent(this, PlanOrderActivity.class);
                intent1.putExtra("sessionStatus", sessionStatus);
                intent1.putExtra("recordStatus", recordStatus);
                intent1.putExtra("orderid", orderId);
                intent1.putExtra("groupId", mGroupId);
                startActivityForResult(intent1, REQ_CODE_PLAN_DETAIL);
                if (AppConfig.isProEnv(this)) {
                    MobclickAgent.onEvent(this, "ys_hz_jkgh_ghlc_click");
                }
                break;
            // Clearing isTelPopupWindow stops later onBusinessData or tuwenBusinessData passes
            // from reopening the image-text window after the doctor has closed it.
            case R.id.order_cancel:

                imageTextPopupWindow.dismiss();
                isTelPopupWindow = false;
                resetBottomPadding();
                fetchBizStatus();
                break;
            // Asks for confirmation before granting three free replies. On confirm,
            // addFreeReplyCount reports back with message code 5, whose handler re-polls and
            // refreshes the status.
            case R.id.continue_tv:
                if (AppConfig.isProEnv(this)) {
                    MobclickAgent.onEvent(context, "ys_hz_jkgh_zsgtjh_click,");
                }
                final MessageDialog messageDialog = new MessageDialog(this, "赠送3次", "取消",
                        "赠送后、患者将获得3次图文咨询回复。3次回复后，服务将再次停止。");
                messageDialog.setBtn1ClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppConfig.isProEnv(Doctor2PatientHealthPlanChatActivity.this)) {
                            MobclickAgent.onEvent(context, "ys_hz_jkgh_qdzs_click,");
                        }
                        messageDialog.dismiss();
                        HttpCommClient.getInstance().addFreeReplyCount(
                                Doctor2PatientHealthPlanChatActivity.this, mHandler, 5,
                                mGroupId, 3);
                    }
                });
                messageDialog.setBtn2ClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();

                break;
        }
    }

    /**
     * Inflates the update banner once. initUpdateWindow looks up its child views again on each
     * call and rebinds them to the current item.
     */
    private void intUpdateWindow() {
        healthcareLayout = getLayoutInflater().inflate(
                R.layout.popwindow_healthcare_chat_update, null);
        mTopUpdateWindow = new PopupWindow(healthcareLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTopUpdateWindow.setFocusable(false);
        mTopUpdateWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * Shows the banner under the action bar before looking at the type, so an item of any other
     * type shows the banner with whatever texts were last set. Type 1 reads as a patient help
     * request and hides the info line. Type 2 reads as illness tracking. For example, a warning
     * count of 3 gives "<time>问题出现3个异常".
     */
    private void initUpdateWindow(final Unfinished item) {
        if (healthcareLayout != null) {
            ImageView img_type = (ImageView) healthcareLayout.findViewById(R.id.img_type);
            TextView tv_typetxt = (TextView) healthcareLayout.findViewById(R.id.tv_typetxt);
            TextView tv_typeinfo = (TextView) healthcareLayout.findViewById(R.id.tv_typeinfo);
            View update_layout = healthcareLayout.findViewById(R.id.update_layout);
            // The listener captures this item, so the banner opens the screen for the last item
            // passed in. Type 2 sends the whole item as JSON under "data".
            update_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (item.getType() == 1) {
                        Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this,PlanDoneHelpActivity.class);
                        intent.putExtra("orderId", item.getHelpRecord().getOrderId());
                        intent.putExtra("groupId", mGroupId);
                        intent.putExtra("patientId", mPatientId);
                        startActivity(intent);
                    }
                    if (item.getType() == 2) {
                        Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this,
                                PlanFeedbackActivity.class);
                        intent.putExtra("data",
                                JsonMananger.beanToJson(item));
                        intent.putExtra("patientId", mPatientId);
                        intent.putExtra("patientId",mPatientId);
                        intent.putExtra("type", "10");
                        startActivity(intent);
                    }
                }
            });
            UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopUpdateWindow, 0, 0);
            if (item.getType() == 1) {
                tv_typeinfo.setVisibility(View.GONE);
                img_type.setBackgroundResource(R.drawable.help_nav);
                tv_typetxt.setText("患者求助");
            }
            if (item.getType() == 2) {
                img_type.setBackgroundResource(R.drawable.ic_health_illness_following);
                tv_typetxt.setText("病情跟踪");
                tv_typeinfo.setVisibility(View.VISIBLE);
                if (item.getWarningRecord() != null) {
                    if (!TextUtils.isEmpty(item.getWarningRecord().getCreateTime())) {
                        // createTime is parsed as a number before formatting. An empty time skips
                        // the info text, leaving the previous one.
                        String time = TimeUtils.s_long_2_str1(Long.parseLong(item
                                .getWarningRecord()
                                .getCreateTime()));
                        if (!TextUtils.isEmpty(time)) {
                            tv_typeinfo.setText(time
                                    + "问题出现"
                                    + item.getWarningRecord().getWarningCount()
                                    + "个异常");
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化接诊视图
     */
    private void initTreatWindow() {
		// Because a non-null root is given, inflate attaches the layout to mBtmExtraCotainer2 and
		// returns that container. contentView_bottom therefore refers to the container, and every
		// visibility toggle on it hides or shows the whole extra area.
		contentView_bottom = getLayoutInflater().inflate(
				R.layout.popwindow_patient2doctor_treat_chat_bottom, mBtmExtraCotainer2);
		TextView start_txt = (TextView) contentView_bottom.findViewById(R.id.start_txt);
		TextView cancel_txt = (TextView) contentView_bottom.findViewById(R.id.cancel_txt);
		TextView cancel_button = (TextView) contentView_bottom.findViewById(R.id.cancel_button);
		start_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				createTreatementRecord();
			}
		});
		// Both cancel controls hide the treatment area and bring back the chat input, unless the
		// user has been removed from the group.
		cancel_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				contentView_bottom.setVisibility(View.GONE);
                if (!isRemovedFromGroup()) {
                    mChatBottomView.setVisibility(View.VISIBLE);
                }
			}
		});
		cancel_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				contentView_bottom.setVisibility(View.GONE);
                if (!isRemovedFromGroup()) {
                    mChatBottomView.setVisibility(View.VISIBLE);
                }
			}
		});
		// Starts hidden; showTopTipsBySessionStatus case 16 is what reveals it.
		contentView_bottom.setVisibility(View.GONE);
	}

	/**
	 * The final step of every treatment-record path, so it closes the loading dialog itself.
	 * Result code 1 brings the flow back to onActivityResult, which polls and refreshes for any
	 * result code.
	 */
	private void createTreatementRecord() {
		mDialog.dismiss();
		Intent intent = new Intent(this, CreateTreatementRecordActivity.class);
        // Prefers the child order. For example, an empty childOrderId sends the parent orderId
        // instead.
        intent.putExtra("orderId", TextUtils.isEmpty(childOrderId) ? orderId : childOrderId);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", group_name);
		intent.putExtra("packType", 33);
		intent.putExtra("recordStatus",childRecordStatus);
		intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
		startActivityForResult(intent, 1);
	}

    /**
     * Entry point for group state pushed by the base class. It returns early when there is no
     * group record or the activity is closing, so no popup is shown on a dying window.
     */
    @Override
    protected void onBusinessData() {
        if (groupPo == null || isFinishing()) {
            return;
        }
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);

        // 设置患者姓名
        if (title != null) {

            title.setText(param.patientName);
        }

        // Replaces the intent's order id with the group's current parent order on every refresh.
        orderId = param.orderId;
        // 子订单id变更
        if (param.childOrder != null && param.childOrder.orderId != null
                && !param.childOrder.orderId.equals(childOrderId)) {
            // Runs only when the child id actually changes. Repeated polls with the same id keep
            // the current popups instead of resetting them each time.
            childOrderId = param.childOrder.orderId;
            childPackType = param.childOrder.packType;
            resetView();
        }

        // mPatientId is assigned twice in this method from the same value, so removing one
        // assignment does not change the result.
        illHistoryInfoId = param.illHistoryInfoId;
        mPatientId = param.patientId;
        orderType = param.orderType;
        recordStatus = param.recordStatus;
        sessionStatus = groupPo.bizStatus;
        price = param.price;

        mPatientId = param.patientId;
        // A bizStatus of 0 leaves the top banner in whatever state it already had.
        if (TextUtils.isEmpty(childOrderId)) {
            if (groupPo.bizStatus != 0) {
                showTopTipsBySessionStatus(sessionStatus);
            }

            // Only for orderType 4 with a zero price. A beUseCount of 0 shows the image-text
            // window while isTelPopupWindow is still true. A non-zero count hides it and clears
            // the flag, so a later drop back to 0 does not reopen it.
            if (orderType == 4 && price == 0) {
                if (param.beUseCount == 0) {
                    if (isTelPopupWindow) {
                        showImageTextBottomPopupWindow();
                    }
                } else {
                    isTelPopupWindow = false;
                    if (imageTextPopupWindow != null && imageTextPopupWindow.isShowing()) {
                        imageTextPopupWindow.dismiss();
                        resetBottomPadding();
                    }
                }
            }
        } else {
            // The leftTime argument is fixed at 0 here, so the countdown case builds its text from
            // 0.
            childRecordStatus = param.childOrder.recordStatus;
            childSessionStatus = param.childOrder.sessionStatus;
            tuwenBusinessData(param.childOrder.sessionStatus, 0, param.childOrder);
        }
    }


    /**
     * 根据sessionStatus显示顶部悬浮窗口
     */
    private void showTopTipsBySessionStatus(int sessionStatus) {
        // Each call first restores the chat input and hides the treatment area. Only case 16 then
        // swaps them back.
        if (!isRemovedFromGroup()) {
            mChatBottomView.setVisibility(View.VISIBLE);
        }
        if (contentView_bottom != null && contentView_bottom.getVisibility() == View.VISIBLE) {
            contentView_bottom.setVisibility(View.GONE);
        }

        // Each banner is shown only if it is not already showing, so repeated polls do not re-add
        // the window.
        switch (sessionStatus) {
            case 2:
                mTips.setText("等待患者支付");
                mTipsLayout.setBackgroundResource(R.color.serviceing_bg);
                mAction.setVisibility(View.GONE);
                if (mTopPopWindow != null && (!mTopPopWindow.isShowing())) {
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                }
                break;
            case 3:
                // Zero price shows a waiting-for-acceptance banner without an action button.
                if (price == 0) {
                    mTips.setText("等待患者接受计划");
                    mTipsLayout.setBackgroundResource(R.color.serviceing_bg);
                    mAction.setVisibility(View.GONE);
                    if (mTopPopWindow != null && (!mTopPopWindow.isShowing())) {
                        UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                    }
                } else {
					// Skipped while unfinished items are reported, so the "patient paid, start
					// plan" banner does not cover the update banner.
					if (!unfinishFlag) {
						mTips.setText("患者已支付");
						mTipsLayout.setBackgroundResource(R.color.green);
						mAction.setText("开始计划");
						mAction.setVisibility(View.VISIBLE);
						if (mTopPopWindow != null && (!mTopPopWindow.isShowing())) {
							UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar),
									mTopPopWindow, 0, 0);
						}
					}
                }
                break;
            // Replaces the chat input with the treatment area, dismissing the image-text window
            // first so the two do not stack. If contentView_bottom is still null, nothing happens.
            case 16:
                if (contentView_bottom != null) {
                    if (imageTextPopupWindow != null && imageTextPopupWindow.isShowing()) {
                        imageTextPopupWindow.dismiss();
                        resetBottomPadding();
                    }
                    contentView_bottom.setVisibility(View.VISIBLE);
                    mChatBottomView.setVisibility(View.GONE);
                }
                break;
            // Status 17 and any status without its own case just remove the top banner.
            case 17:
                if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
                    mTopPopWindow.dismiss();
                }
                break;

            // Text comes from a string resource instead of a literal, with no action button.
            case 23:
                mTips.setText(getResources().getString(R.string.health_nu_regist));
                mTipsLayout.setBackgroundResource(R.color.serviceing_bg);
                mAction.setVisibility(View.GONE);
                if (mTopPopWindow != null && (!mTopPopWindow.isShowing())) {
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                }
                break;

            default:
                if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
                    mTopPopWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Wires every item of the freshly inflated right menu, and each item dismisses mPopWindow
     * after acting. Screens opened with a request code report back through onActivityResult.
     */
    private void addItemListener(View contentView) {
        contentView.findViewById(R.id.treatment_record).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this, TreatmentRecordActivity.class);
                        intent.putExtra("intent_extra_order_id", orderId);
                        Logger.v("TreatChat", "--------诊疗记录--" + orderId);
                        startActivity(intent);
                        mPopWindow.dismiss();
                    }
                });

        // Opens the course screen with the order creator as doctor and the illness history id from
        // the group param, under REQ_CODE_PLAN_DETAIL.
        contentView.findViewById(R.id.illness_info).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppConfig.isProEnv(Doctor2PatientHealthPlanChatActivity.this)) {
                            MobclickAgent.onEvent(context, "ys_hz_jkgh_bqzl_click");
                        }
                        Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this, PatientCourseActivity.class);
                        intent.putExtra("doctorId", mOrderCreateId);
                        intent.putExtra("patientId", mPatientId);
						intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
						intent.putExtra("from", Doctor2PatientHealthPlanChatActivity.class
								.getSimpleName());
						startActivityForResult(intent, REQ_CODE_PLAN_DETAIL);
						mPopWindow.dismiss();
                    }
                });

        contentView.findViewById(R.id.patient_info).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this, PatientPersonalDataActivity.class);
                        intent.putExtra("ownerId", UserSp.getInstance(Doctor2PatientHealthPlanChatActivity.this).getUserId(""));
                        // Taken from the group member list rather than mPatientId; it can be null
                        // when no member has userType 1.
                        String patientId = getPatientId();
                        intent.putExtra("friendId", patientId);
                        Logger.v("TreatChat", "--------患者资料--" + patientId);
                        startActivity(intent);
                        mPopWindow.dismiss();
                    }
                });

        // Same plan screen as the banner's action, with the analytics event logged after the popup
        // is dismissed.
        contentView.findViewById(R.id.health_care).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
						Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this,
								PlanOrderActivity.class);
						intent.putExtra("sessionStatus", sessionStatus);
						intent.putExtra("recordStatus", recordStatus);
						intent.putExtra("orderid", orderId);
						intent.putExtra("groupId", mGroupId);
						startActivityForResult(intent, REQ_CODE_PLAN_DETAIL);
						mPopWindow.dismiss();
                        if (AppConfig.isProEnv(Doctor2PatientHealthPlanChatActivity.this)) {
                            MobclickAgent.onEvent(Doctor2PatientHealthPlanChatActivity.this, "ys_hz_jkgh_ghlc_click");
                        }
                    }
                });
        // Despite opening a call flow, it confirms with a dialog and then starts
        // CallPatientActivity with the parent orderId. The phone window's dialog uses the child
        // order id when one exists.
        contentView.findViewById(R.id.health_plan).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppConfig.isProEnv(Doctor2PatientHealthPlanChatActivity.this)) {
                            MobclickAgent.onEvent(Doctor2PatientHealthPlanChatActivity.this, "ys_hz_jkgh_mfdh_click");
                        }

                        CustomDialog dialog = new CustomDialog.Builder(Doctor2PatientHealthPlanChatActivity.this,
                                new CustomDialog.CustomClickEvent() {

                                    @Override
                                    public void onDismiss(CustomDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onClick(CustomDialog dialog) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this, CallPatientActivity.class);
                                        intent.putExtra("orderId", orderId);
                                        intent.putExtra("groupId", mGroupId);
                                        intent.putExtra("GroupName", groupName);
                                        intent.putExtra("patientId", mPatientId);
                                        startActivity(intent);
                                        mPopWindow.dismiss();
                                    }
                                })
                                .setMessage("系统将同时呼叫双方，您的号码会隐藏，确定开始通话吗？")
                                .setPositive("确定")
                                .setNegative("取消")
                                .create();
                        dialog.show();
                    }
                });

        // Hands the current mGroupInfo to the settings screen. Renames come back through
        // onEventMainThread.
        contentView.findViewById(R.id.group_member).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GroupChatSetingUI.openUI(Doctor2PatientHealthPlanChatActivity.this,
                                mGroupId, mGroupInfo, Doctor2PatientHealthPlanChatActivity.class.getSimpleName());
                        mPopWindow.dismiss();
                    }
                });

        contentView.findViewById(R.id.group).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The two integer arguments are passed through as given, with mUserId
                        // identifying the contact.
                        UserTagManagerUI.openUI(Doctor2PatientHealthPlanChatActivity.this, 3,
                                1, mUserId);
                        Logger.v("TreatChat", "--------分组--" + mUserId);
                        mPopWindow.dismiss();
                    }
                });

        // Opens the existing assistant chat when one is cached; otherwise contactAssist from the
        // base class sets it up.
        contentView.findViewById(R.id.contact_assistant).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mAssistChat == null) {
                    contactAssist();
                } else {
                    ChatActivityUtilsV2.openUI(mThis, mAssistChat);
                }
                if (AppConfig.isProEnv(Doctor2PatientHealthPlanChatActivity.this)) {
                    MobclickAgent.onEvent(Doctor2PatientHealthPlanChatActivity.this, "ys_hz_twdd_lxzs_click");
                }
            }
        });

        contentView.findViewById(R.id.setting).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
						Friend friend = FriendDao.getInstance().getFriend(
								UserSp.getInstance(Doctor2PatientHealthPlanChatActivity.this)
										.getUserId(""), mUserId);
						// The settings screen opens only for a contact found in the local friend
						// table, but the menu closes either way.
						if (friend != null) {
							Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this,
									PatientPersonalDataSetActivity.class);
							intent.putExtra("friend", friend);
							Logger.v("TreatChat", "--------设置--" + friend);
							startActivity(intent);
						}
						mPopWindow.dismiss();
                    }
                });

        // Unlike the handle_button path, it starts the record screen with only the order id and no
        // group selection or result callback.
        contentView.findViewById(R.id.create_treatment).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this, CreateTreatementRecordActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        mPopWindow.dismiss();
                    }
                });
        // Uses request code 1, so returning from it polls and refreshes the status whatever the
        // result code.
        contentView.findViewById(R.id.care_summary).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppConfig.isProEnv(Doctor2PatientHealthPlanChatActivity.this)) {
                            MobclickAgent.onEvent(context, "ys_hz_jkgh_zxxj_click,");
                        }
                        Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this, CreateCareSummaryActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("groupId", mGroupId);
                        intent.putExtra("groupName", groupName);
                        intent.putExtra("packType", 33);
                        intent.putExtra("recordStatus",recordStatus);
                        intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
                        startActivityForResult(intent, 1);
                        mPopWindow.dismiss();
                    }
                });
    }

    /**
     * Finds the patient among the group members, the first member with userType 1. It returns null
     * when no member list is available or none matches.
     */
    private String getPatientId() {
        // Parses the member JSON from the group record only once. The list is cached in mUserList
        // and later replaced by onNewIntent.
        if (mUserList == null && groupPo != null) {
            mUserList = JSON.parseArray(groupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        }
        if (mUserList != null) {
            for (GroupInfo2Bean.Data.UserInfo userInfo : mUserList) {
                if (userInfo.userType == 1) {
                    return userInfo.id;
                }
            }
        }
        return null;
    }


    /**
     * EventBus delivers this on the main thread by its method-name convention. It keeps the header
     * title and the cached group info in step after a rename.
     */
    public void onEventMainThread(GroupSettingEvent event) {
        String gname = event.name;
        setTitle(gname);
        mGroupInfo.gname = gname;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering this activity from EventBus stops rename events from reaching it once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiver);
        if (floatView != null) {
            floatView.removeFloatView();
        }
        // Dismisses every window that may still be showing, since a popup left open past onDestroy
        // makes Android report a leaked window.
        resetAllPopupWindow();
        if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
            mTopPopWindow.dismiss();
        }
        if (mTopUpdateWindow != null && mTopUpdateWindow.isShowing()) {
            mTopUpdateWindow.dismiss();
        }
    }

    /**
     * Receives replies from HttpCommClient on the thread that created the activity. arg1 equal to
     * 1 means success with the response in obj; any other value means obj holds an error text that
     * is toasted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HASILLCASE:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            HasIllCaseResponse obj = (HasIllCaseResponse) msg.obj;
                            Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this,
                                    PatientCourseActivity.class);
                            intent.putExtra("doctorId", mOrderCreateId);
                            intent.putExtra("patientId", mPatientId);
                            intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
                            intent.putExtra("from", Doctor2PatientHealthPlanChatActivity.class
                                    .getSimpleName());
                            startActivityForResult(intent, REQ_CODE_PLAN_DETAIL);
                            mPopWindow.dismiss();
                        }
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    break;
				// Clears the previous dialogs and banner so a new reply replaces them instead of
				// stacking.
				case GETDOCTORUNFINISHED:
					if (Doctor2PatientHealthPlanChatActivity.this == null || isFinishing()) {
						return;
					}
					if (healthTipsDialog  != null && healthTipsDialog.isShowing()) {
						healthTipsDialog.dismiss();
					}
					if (tipsDialog != null && tipsDialog.isShowing()) {
						tipsDialog.dismiss();
					}
					if (mTopUpdateWindow != null && mTopUpdateWindow.isShowing()) {
						mTopUpdateWindow.dismiss();
					}
					if (msg.arg1 == 1) {
						if (msg.obj != null) {
							GetUnfinishedResponse res = (GetUnfinishedResponse) msg.obj;
							if (res.isSuccess()) {
								// With at least one item, unfinishFlag is set and the status
								// banner is dismissed, so the update banner takes the top
								// position. An empty list leaves the flag as onResume set it.
								if (res.getData() != null && res.getData().size() > 0) {

									unfinishFlag = true;
									if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
										mTopPopWindow.dismiss();
									}
									// Handles only the first item of type 1 or 2; the break leaves
									// the for loop, not the switch. For example, types [3, 2, 1]
									// skip 3, show the type 2 dialog and stop.
									for (final Unfinished item : res.getData()) {
										item.setmGroupId(mGroupId);
										// A help item fills the banner and shows a dialog with the
										// patient's help message. Confirm closes the banner and
										// opens the help screen for the item's order.
										if (item.getType() == 1) {
											initUpdateWindow(item);
											HelpRecord helpRecord = item.getHelpRecord();
											tipsDialog = new HealthTipsDialog(Doctor2PatientHealthPlanChatActivity.this,
													helpRecord.getHelpMsg(), 1);
											tipsDialog.setConfirmListener(new OnClickListener() {
												@Override public void onClick(View v) {
													tipsDialog.dismiss();
													if (mTopUpdateWindow != null
															&& mTopUpdateWindow.isShowing()) {
														mTopUpdateWindow.dismiss();
													}
													Intent intent = new Intent(
															Doctor2PatientHealthPlanChatActivity.this,
															PlanDoneHelpActivity.class);
													intent.putExtra("orderId", item.getHelpRecord().getOrderId());
													intent.putExtra("groupId", mGroupId);
													intent.putExtra("patientId", mPatientId);
													startActivity(intent);
												}
											});
											tipsDialog.setCancelListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													tipsDialog.dismiss();
												}
											});
											tipsDialog.show();
											break;
										} else if (item.getType() == 2) {
											// A warning item formats its warning count into
											// plan_alarm_format for the dialog. Confirm opens the
											// feedback screen with the item serialized as JSON.
											initUpdateWindow(item);
											WarningRecord warningRecord = item.getWarningRecord();
											String tips = getResources().getString(
													R.string.plan_alarm_format,
													String.valueOf(warningRecord.getWarningCount()));
											healthTipsDialog = new HealthTipsDialog(
													Doctor2PatientHealthPlanChatActivity.this,
													tips, 2);
											healthTipsDialog.setConfirmListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													healthTipsDialog.dismiss();
													if (mTopUpdateWindow != null) {
														mTopUpdateWindow.dismiss();
													}
													Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this,
															PlanFeedbackActivity.class);
													intent.putExtra("data",
															JsonMananger.beanToJson(item));
													intent.putExtra("patientId", mPatientId);
													intent.putExtra("type", "10");
													startActivity(intent);
												}
											});
											healthTipsDialog.setCancelListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													healthTipsDialog.dismiss();
												}
											});
											healthTipsDialog.show();
											break;
										}
									}
								}

							}
						}
					} else {
						UIHelper.ToastMessage(context, String.valueOf(msg.obj));
					}
					break;

				// Same selection rule as GETDOCTORUNFINISHED, but it only fills the banner, with
				// no dialogs. This is the code onResume requests with.
				case GETDOCTORUNFINISHED1:
					if (Doctor2PatientHealthPlanChatActivity.this == null || isFinishing()) {
						return;
					}

					if (mTopUpdateWindow != null && mTopUpdateWindow.isShowing()) {
						mTopUpdateWindow.dismiss();
					}
					if (msg.arg1 == 1) {
						if (msg.obj != null) {
							GetUnfinishedResponse res = (GetUnfinishedResponse) msg.obj;
							if (res.isSuccess()) {
								if (res.getData() != null && res.getData().size() > 0) {

									unfinishFlag = true;
									if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
										mTopPopWindow.dismiss();
									}
									for (final Unfinished item : res.getData()) {
										item.setmGroupId(mGroupId);
										if (item.getType() == 1) {
											initUpdateWindow(item);
											break;
										} else if (item.getType() == 2) {
											initUpdateWindow(item);
											break;
										}
									}
								}

							}
						}
					} else {
						UIHelper.ToastMessage(context, String.valueOf(msg.obj));
					}
					break;
                // Reply to addFreeReplyCount. On success it polls messages and refreshes the
                // status at once, so the new free-reply count can update the bottom windows.
                case 5:
                    if (msg.arg1 == 1) {
                        pollImmediately();
                        fetchBizStatus();
                        resetBottomPadding();
                    } else {
                        UIHelper.ToastMessage(Doctor2PatientHealthPlanChatActivity.this,
                                (String) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Reacts to the two actions registered in onCreate. The medicine action reads the selected
     * medicines through GetInfoFromIntent and sends one drug-recommendation message per medicine.
     * The help action is only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            final String command = intent.getAction();
            if (!TextUtils.isEmpty(command)) {
                if ("action.medicine.receive.message".equals(command)) {
                    // The list is read from the activity, not from the broadcast intent, so its
                    // extras are not consulted.
                    List<MedicineInfo> list = GetInfoFromIntent.getMedieInfo(mThis);

                    if (list != null && list.size() > 0) {
                        for (MedicineInfo info : list) {
                            sendRecommendDrug(info.goods$general_name,
                                    info.goods$manufacturer, info.goods$image_url,
                                    info.id, info.goods$specification);
                        }
                    }

                }
                if ("action.help.receive.message".equals(command)) {

                    Logger.e("TAG", "-----------command-----------------" + command);
                }
            }
        }

    };

    /**
     * True while the server reports unfinished items. It suppresses the "patient paid" banner in
     * case 3 and is reset on each onResume.
     */
    private boolean unfinishFlag = false;

    /**
     * Panel items are keyed by drawable id, so onPanelItemClick must test the same drawables used
     * here.
     */
    @Override
    protected List<MoreItem> getMorePanelData(int page) {
        List<MoreItem> list;
        // Role 1 gets eight items on page 0 and archive plus referral on page 1. Other roles get
        // six items on page 0, and any other page returns null.
        if (doctorOrNurse == 1) {
            if (page == 0) {
                list = new ArrayList<MoreItem>();
                list.add(new MoreItem(getString(R.string.chat_poto),
                        R.drawable.im_tool_photo_button_bg));
                list.add(new MoreItem(getString(R.string.chat_camera),
                        R.drawable.im_tool_camera_button_bg));
                list.add(new MoreItem(getString(R.string.chat_quick_reply),
                        R.drawable.im_tool_quickreply_button_bg));
                list.add(new MoreItem(getString(R.string.chat_patient_education_material),
                        R.drawable.im_tool_patient_education_material_button_bg));

                list.add(new MoreItem(getString(R.string.chat_healthcare),
                        R.drawable.im_tool_healthcare_button_bg));

                list.add(new MoreItem(getString(R.string.chat_drug_recomment),
                        R.drawable.im_tool_drug_recommend_button_bg));

				list.add(new MoreItem("问诊表", R.drawable.wenzhenbiao_icon));
				list.add(new MoreItem("检查项", R.drawable.im_tool_check_button_bg));
                return list;
            } else if (page == 1) {
                list = new ArrayList<MoreItem>();
                list.add(new MoreItem(getString(R.string.chat_archive),
                        R.drawable.im_tool_archive_icon_normal));
                list.add(new MoreItem(getString(R.string.chat_referral),
                        R.drawable.im_referral_button_normal));
                return list;
            }
        } else {
            if (page == 0) {
                list = new ArrayList<MoreItem>();
                list.add(new MoreItem(getString(R.string.chat_poto),
                        R.drawable.im_tool_photo_button_bg));
                list.add(new MoreItem(getString(R.string.chat_camera),
                        R.drawable.im_tool_camera_button_bg));
                list.add(new MoreItem(getString(R.string.chat_quick_reply),
                        R.drawable.im_tool_quickreply_button_bg));
                list.add(new MoreItem(getString(R.string.chat_patient_education_material),
                        R.drawable.im_tool_patient_education_material_button_bg));
                list.add(new MoreItem(getString(R.string.chat_drug_recomment),
                        R.drawable.im_tool_drug_recommend_button_bg));
                list.add(new MoreItem(getString(R.string.chat_archive),
                        R.drawable.im_tool_archive_icon_normal));
                return list;
            }
        }
        // Reached for any page the role has no list for, including page 1 for non-role-1 users,
        // even though getMorePanelCount reports 2 pages.
        return null;

    }



    @Override
    public void onPanelItemClick(int drawableId) {
        // The base class handles its own items first; this adds the health-plan specific ones by
        // drawable id.
        super.onPanelItemClick(drawableId);
        if (drawableId == R.drawable.im_tool_myproduct_button_bg) {
            clickMyProduct();
        } else if (drawableId == R.drawable.im_tool_patient_education_material_button_bg) {
            clickPatientEducationMaterial();
        } else if (drawableId == R.drawable.im_tool_healthcare_button_bg) {
            clickHealthCare();
        } else if (drawableId == R.drawable.im_tool_follow_button_bg) {
        } else if (drawableId == R.drawable.im_tool_drug_recommend_button_bg) {
            // Re-parses the group param at click time so the drug recommendation uses the current
            // parent order id. It needs groupPo to be loaded.
            ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);

            clickRecommendDrug(param.orderId);
        } else if (drawableId == R.drawable.im_tool_card_button_bg) {
            clickCard();
        } else if (drawableId == R.drawable.im_tool_outpatienttime_button_bg) {
            clickOutpatientTime();
        } else if (drawableId == R.drawable.im_referral_button_normal) {
            clickReferral();
        } else if (drawableId == R.drawable.im_tool_archive_icon_normal) {
            clickArchive();
        }else if (drawableId == R.drawable.im_tool_check_button_bg) {
            clickCheck(orderId);
        }else if (drawableId == R.drawable.wenzhenbiao_icon) {
            clickInterrogation(orderId);
        }
    }

    /**
     * Reported for every role, so pages past the role's lists rely on getMorePanelData returning
     * null.
     */
    @Override
    protected int getMorePanelCount() {
        return 2;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Keeps the shared article's url, content and title only when the picker returned
            // RESULT_OK.
            case 1200:
                if (resultCode == Activity.RESULT_OK) {
                    mUrl = data.getStringExtra("url");
                    mContent = data.getStringExtra("content");
                    mTitle = data.getStringExtra("title");
                }
                break;
            // Returns from the record and care-summary screens. It refreshes messages and status
            // regardless of the result code.
            case 1:
                pollImmediately();
                fetchBizStatus();
                break;
			// Plan, course and care detail screens refresh status only when they report RESULT_OK.
			case REQ_CODE_PLAN_DETAIL:
				if (resultCode == Activity.RESULT_OK) {
                    fetchBizStatus();
				}
				break;
            default:
                break;
        }
    }

    @Override
    protected boolean showByRole() {
        return true;
    }

    /**
     * After the base class records the send, each successfully sent message id is reported to the
     * server when a group record is loaded.
     */
    @Override
    public void sendSuccessed(ChatMessagePo msg, String groudId, String msgId, long time) {
        super.sendSuccessed(msg, groudId, msgId, time);
        if (groupPo != null) {
            ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
            int bizStatus = groupPo.bizStatus;

            cacheSendMsg(msgId);
        }

    }

    private void cacheSendMsg(final String msgId) {
        DCommonRequest request = new DCommonRequest(Request.Method.POST,
                Constants.CACHE_SEND_MSG, VolleyUtil.getEmptyListener("cacheSendMsg"), null) {
            // getParams runs when Volley builds the request body, so mGroupId and the token are
            // read at send time, not when the request is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> m = new HashMap<>();
                m.put("access_token", ImSdk.getInstance().accessToken);
                m.put("messageGroupId", mGroupId);
                m.put("messageId", msgId);
                return m;
            }
        };
        // The response goes to an empty listener and no error listener is given, so failures do
        // not reach the user.
        VolleyUtil.getQueue(mThis).add(request);
    }

    /**
     * Shows the bottom window with the free-reply offer, built once and reused. Its continue and
     * close controls are handled in onClick by id.
     */
    private void showImageTextBottomPopupWindow() {
        // Returns when the treatment area is visible; here contentView_bottom is the field, while
        // the local variable below shadows it.
        if (contentView_bottom.getVisibility() == View.VISIBLE) {
            return;
        }
        if (imageTextPopupWindow == null) {
            View contentView_bottom = getLayoutInflater().inflate(
                    R.layout.popwindow_d2p_chat_bottom, null);
            TextView continue_tv = (TextView) contentView_bottom.findViewById(R.id.continue_tv);
            ImageView order_cancel = (ImageView) contentView_bottom.findViewById(R.id.order_cancel);
            imageTextPopupWindow = new PopupWindow(contentView_bottom, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            continue_tv.setOnClickListener(this);
            order_cancel.setOnClickListener(this);
            imageTextPopupWindow.setFocusable(false);
            imageTextPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Posting to the main view defers showAtLocation until that view is attached and laid out,
        // since a popup needs its window token.
        final View view = findViewById(R.id.main);
        view.post(new Runnable() {
            @Override
            public void run() {
                imageTextPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setBottomPadding(imageTextPopupWindow);
            }
        });
    }

    /**
     * 设置底部padding
     */
    private void setBottomPadding(final PopupWindow popupWindow) {
        // Posts again so the popup content has been measured. Its height is then passed to the
        // base overload to pad the chat list; for example, a 120 px window pads by 120 px.
        if (popupWindow != null && popupWindow.getContentView() != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setBottomPadding(popupWindow.getContentView().getMeasuredHeight());
                }
            });
        }
    }

    /**
     * Applies the child order's session status to the tip bar and bottom windows. Statuses without
     * a case leave the views unchanged.
     */
    private void tuwenBusinessData(int sessionStatus, int leftTime, ChatGroupPo.ChatGroupParam.ChildOrder childOrder) {
        switch (sessionStatus) {
            // Status 3 shows the phone window only for pack type 3. It also clears
            // isTelPopupWindow, so the image-text window cannot appear afterwards.
            case 3:
                authStateTip_layout.setVisibility(View.GONE);
                if (childPackType == 3) {
                    showBottomTelWindow();
                }
                isTelPopupWindow = false;
                break;
            case 4:
                authStateTip_layout.setVisibility(View.GONE);
                // 隐藏treatRecordPopwindow
                if (treatRecordPopupWindow != null && treatRecordPopupWindow.isShowing()) {
                    treatRecordPopupWindow.dismiss();
                    resetBottomPadding();
                }
                Logger.d("yehj", "childOrder.beUseCount==" + childOrder.beUseCount);
                if (childPackType == 3 && (childPackType != 3 || sessionStatus != 4)) {
                    if (imageTextPopupWindow != null && imageTextPopupWindow.isShowing()) {
                        imageTextPopupWindow.dismiss();
                        resetBottomPadding();
                    }
                } else {// 图文显示
                    // A used-up free count shows the image-text window while the flag allows it.
                    // Any non-zero count hides the window and clears the flag for good.
                    if (childOrder.beUseCount == 0) {// 免费次数已用完
                        if (isTelPopupWindow) {
                            showImageTextBottomPopupWindow();
                        }
                    } else {
                        isTelPopupWindow = false;
                        if (imageTextPopupWindow != null && imageTextPopupWindow.isShowing()) {
                            imageTextPopupWindow.dismiss();
                            resetBottomPadding();
                        }
                    }
                }
                break;
            // Shows a countdown in the tip bar, which is visible only for pack type 3. Math.abs
            // makes a negative leftTime read as positive; for example, -12 shows 12 minutes.
            case 15: // 倒计时
                if (childPackType == 3) {
                    authStateTip_layout.setVisibility(View.VISIBLE);
                } else {
                    authStateTip_layout.setVisibility(View.GONE);
                }
                authStateTip_layout.setBackgroundColor(getResources().getColor(R.color.serviceing_bg));
                order_desc.setText("距离本次咨询结束还有" + Math.abs(leftTime) + "分钟");
                if (childPackType == 3) {
                    if (telPopupWindow != null && telPopupWindow.isShowing()) {
                        telPopupWindow.dismiss();
                        resetBottomPadding();
                    }
                }
                updateBusinessDelay();
                break;
            // Shows the timed-out text on the order_time_out color and removes the phone window
            // for pack type 3.
            case 16: // 订单超时
                updateBusinessDelay();
                if (childPackType == 3) {
                    authStateTip_layout.setVisibility(View.VISIBLE);
                } else {
                    authStateTip_layout.setVisibility(View.GONE);
                }
                authStateTip_layout.setBackgroundColor(getResources().getColor(
                        R.color.order_time_out));
                order_desc.setText("本次咨询订单已超时");
                if (childPackType == 3) {
                    if (telPopupWindow != null && telPopupWindow.isShowing()) {
                        telPopupWindow.dismiss();
                        resetBottomPadding();
                    }
                }
                updateBusinessDelay();
                break;
            // Statuses 17 and 18 only hide the tip bar.
            case 17:
                authStateTip_layout.setVisibility(View.GONE);
                break;
            case 18:
                authStateTip_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Gates the image-text window. It starts true and is cleared when the doctor closes that
     * window, when a non-zero free count is seen, or when child status 3 is processed.
     */
    private boolean isTelPopupWindow = true;

    /**
     * 显示电话咨询底部extra
     */
    private void showBottomTelWindow() {
        // Builds the phone-consultation bottom window once and shows it, unless the float view's
        // phone button has already been used.
        if (showTelPopupWindow) {
            if (telPopupWindow == null) {
                View contentView_bottom = getLayoutInflater().inflate(
                        R.layout.popwindow_patient2doctor_tel_chat_bottom, null);
                TextView appointment_time = (TextView) contentView_bottom
                        .findViewById(R.id.appointment_time);
                TextView call_patient = (TextView) contentView_bottom
                        .findViewById(R.id.call_patient);

                // Cancelling closes the bottom windows and creates the float view once. Its phone
                // button turns off future phone windows and opens the call dialog.
                contentView_bottom.findViewById(R.id.tel_cancel).setOnClickListener(
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                resetAllPopupWindow();
                                if (floatView == null) {
                                    floatView = new FloatView(Doctor2PatientHealthPlanChatActivity.this) {
                                        @Override
                                        public void phoneOnclick() {
                                            showTelPopupWindow = false;
                                            if (telDialog != null) {
                                                telDialog.show();
                                            } else {
                                                showTelDialog();
                                            }
                                            if (AppConfig.isProEnv(Doctor2PatientHealthPlanChatActivity.this)) {
                                                MobclickAgent.onEvent(Doctor2PatientHealthPlanChatActivity.this, "ys_hz_twdd_dhdd_dh_click");
                                            }
                                        }

                                    };
                                }
                            }
                        });
                // Returns before the window is assigned, so telPopupWindow stays null and the next
                // call rebuilds it from scratch.
                if (groupPo == null) {
                    return;
                }
                ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param,
                        ChatGroupPo.ChatGroupParam.class);
                // The expected appointment text is fixed when the window is first built and is not
                // updated on later shows.
                appointment_time.setText("期望预约时间： " + param.childOrder.expectAppointmentInfo);
                call_patient.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (telDialog != null) {
                            telDialog.show();
                        } else {
                            showTelDialog();
                        }
                        if (AppConfig.isProEnv(Doctor2PatientHealthPlanChatActivity.this)) {
                            MobclickAgent.onEvent(Doctor2PatientHealthPlanChatActivity.this, "ys_hz_twdd_dhdd_dh_click");
                        }
                    }
                });
                // Like the image-text window, it is non-focusable so the chat input keeps working
                // while it shows.
                telPopupWindow = new PopupWindow(contentView_bottom,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                telPopupWindow.setFocusable(false);
                telPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            final View view = findViewById(R.id.main);
            view.post(new Runnable() {
                @Override
                public void run() {
                    telPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    setBottomPadding(telPopupWindow);
                }
            });

        }
    }

    /**
     * The first button only closes the dialog. The second starts CallPatientActivity, preferring
     * the child order id when it is non-null.
     */
    private void showTelDialog() {
        telDialog = new MessageDialog(this, "取消", "确定", "系统将同时呼叫双方，您的号码会隐藏，确定开始通话吗？");
        telDialog.setBtn1ClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                telDialog.dismiss();
            }
        });
        telDialog.setBtn2ClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                telDialog.dismiss();
                Intent intent = new Intent(Doctor2PatientHealthPlanChatActivity.this, CallPatientActivity.class);
                if (childOrderId != null) {
                    intent.putExtra("orderId", childOrderId);
                } else {
                    intent.putExtra("orderId", orderId);
                }
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("GroupName", groupName);
                intent.putExtra("patientId", mPatientId);
                startActivity(intent);
            }
        });
        telDialog.show();
    }

    /**
     * Entry for handle_button. It shows the loading dialog and looks up existing treatment records
     * for the child order. Success goes to handleQueryResponse, and a network error closes the
     * dialog with a toast.
     */
    private void queryTreatmentRecord() {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancelling by tag before adding keeps at most one lookup in flight when the button is
        // tapped repeatedly.
        queue.cancelAll("queryTreatmentRecord");
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST,
                Constants.QUERY_TREATMENT_RECORD_BY_ORDERID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleQueryResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(Doctor2PatientHealthPlanChatActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("orderId", childOrderId);
                return map;
            }

        };
        // 20 s timeout with zero retries, so a slow answer fails once instead of resending the
        // POST.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0));
        request.setTag("queryTreatmentRecord");
        queue.add(request);
    }

    /**
     * The group of the first existing record is reused for the new record. If there are no
     * records, or the first one has no group, the doctor's groups are fetched instead. A result
     * code other than 1 closes the loading dialog and shows the server's message.
     */
    private void handleQueryResponse(String response) {
        // The TypeReference keeps the generic TreatmentRecord type, so the data list holds typed
        // records rather than raw JSON objects. For example, a first record with group id "g1"
        // skips the group query entirely.
        ArrayResult<TreatmentRecord> result = JSON.parseObject(response,
                new TypeReference<ArrayResult<TreatmentRecord>>() {});
        if (result != null && result.getResultCode() == 1) {
            if (result.getData() != null && !result.getData().isEmpty()) {
                TreatmentRecord treatmentRecord = result.getData().get(0);
                if (treatmentRecord.groupId != null) {
                    groupId = treatmentRecord.groupId;
                    group_name = treatmentRecord.groupName;
                    mDialog.dismiss();
                    createTreatementRecord();
                } else {
                    queryDoctorGroup();
                }
            } else {
                queryDoctorGroup();
            }
        } else {
            // A null parse result or a non-1 result code ends here, with a fallback toast text
            // when the server gives no message.
            mDialog.dismiss();
            ToastUtil.showToast(this, result == null || TextUtils.isEmpty(result.getResultMsg()) ? "数据加载失败" : result.getResultMsg());
        }
    }

    /**
     * Runs with the loading dialog still showing from queryTreatmentRecord. It uses a 5 s timeout
     * and no retries, and sends only the access token.
     */
    private void queryDoctorGroup() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.cancelAll("queryDoctorGroup");
        DCommonRequest request = new DCommonRequest(this, Request.Method.POST,
                Constants.GET_NORNALGROUPS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleQueryDoctorGroup(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(Doctor2PatientHealthPlanChatActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        request.setTag("queryDoctorGroup");
        queue.add(request);
    }

    /**
     * Zero groups creates the record with whatever groupId is already set, possibly null. One
     * group is used directly. More than one lets the doctor pick. A failure answer or a parse
     * error closes the loading dialog.
     */
    private void handleQueryDoctorGroup(String response) {
        // Parses by hand so a bad payload lands in the catch block. getIntValue turns a missing
        // resultCode into 0, which takes the failure branch.
        final ArrayResult<DoctorGroup> result = new ArrayResult<DoctorGroup>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                // An empty data string leaves the list unset, which then takes the zero-groups
                // branch.
                if (!TextUtils.isEmpty(data)) {
                    result.setData(JSON.parseArray(data, DoctorGroup.class));
                }
                final List<DoctorGroup> groups = result.getData();
                if (groups == null || groups.isEmpty()) {
                    createTreatementRecord();
                } else {
                    // For example, two groups open the picker and one group is used directly.
                    if (groups.size() > 1) {
                        showGroupDialog(groups);
                    } else {
                        groupId = groups.get(0).getId();
                        group_name = groups.get(0).getName();
                        createTreatementRecord();
                    }
                }
            } else {
                mDialog.dismiss();
                ToastUtil.showToast(this, TextUtils.isEmpty(result.getResultMsg()) ? "数据加载失败" : result.getResultMsg());
            }
        } catch (Exception e) {
            // Also catches exceptions thrown while the record screen is being started, showing the
            // same load-failure toast.
            mDialog.dismiss();
            ToastUtil.showToast(this, "数据加载失败");
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog before showing the list. Picking a group sets groupId and
     * group_name, then creates the record; dismissing without a pick creates nothing.
     */
    private void showGroupDialog(final List<DoctorGroup> groups) {
        mDialog.dismiss();
        GroupTimeDialog groupTimeDialog = new GroupTimeDialog.Builder(this,
                new GroupTimeDialog.GroupTimeClickEvent() {
            @Override
            public void onDismiss(GroupTimeDialog dialog) {
                dialog.dismiss();
            }
        }).setTitle("请选择订单所属集团")
                .setFromTag("Doctor2PatientChatActivity")
                .setItem(groups, new GroupTimeDialog.onItemListClick() {
                    @Override
                    public void onClick(GroupTimeDialog dialog, int pos) {
                        DoctorGroup doctorGroup = groups.get(pos);
                        groupId = doctorGroup.getId();
                        group_name = doctorGroup.getName();
                        createTreatementRecord();
                        dialog.dismiss();
                    }
                })
                .create();
        // An outside touch cancels the picker like the dismiss callback, leaving groupId
        // unchanged.
        groupTimeDialog.setCanceledOnTouchOutside(true);
        groupTimeDialog.show();
    }

}
