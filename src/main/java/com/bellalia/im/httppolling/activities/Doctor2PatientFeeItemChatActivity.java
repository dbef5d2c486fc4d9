/*
 * Runs the doctor-side group chat for one paid service order, on top of the inherited chat screen.
 * onBusinessData copies the order's state out of the stored group record.
 * showTopTipsBySessionStatus then shows a status banner under the action bar, or swaps the chat
 * input for a treatment-start bar. onCreate asks the server for unfinished items, and mHandler
 * shows one update banner plus one dialog for the first help request or warning it finds. It also
 * sets unfinishFlag, which keeps the paid banner hidden. Broadcasts turn medicine picks into drug
 * messages and make help messages trigger a re-query. The phone button opens a menu popup whose
 * rows launch order-related screens.
 */
package com.bellalia.im.httppolling.activities;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetUnfinishedResponse;
import com.bellalia.dgroupdoctor.http.bean.HasIllCaseResponse;
import com.bellalia.dgroupdoctor.http.bean.HelpRecord;
import com.bellalia.dgroupdoctor.http.bean.Unfinished;
import com.bellalia.dgroupdoctor.http.bean.WarningRecord;
import com.bellalia.dgroupdoctor.ui.feeitem.FeeItemDetailsActivity;
import com.bellalia.dgroupdoctor.ui.order.CallPatientActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataSetActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.HealthDiseaseDataActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.bellalia.dgroupdoctor.ui.treatment.TreatmentRecordActivity;
import com.bellalia.dgroupdoctor.widget.dialog.HealthTipsDialog;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDoneHelpActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanOrderActivity;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.imsdk.entity.event.GroupSettingEvent;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.projectshare.ui.UserTagManagerUI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the header buttons (back, right_menu, phone) and for the banner's action
 * text; popup rows and bottom-bar controls use their own anonymous listeners.
 */
public class Doctor2PatientFeeItemChatActivity extends AppBaseChatActivity implements OnClickListener {

    private static final String TAG = Doctor2PatientFeeItemChatActivity.class.getSimpleName();

    /**
     * Shared by the plan-order screen launched from the banner action and the patient course
     * screen launched by the HASILLCASE reply; onActivityResult refreshes the business status when
     * either returns RESULT_OK.
     */
    private static final int REQ_CODE_PLAN_DETAIL = 100;

    /**
     * Message codes for HttpCommClient replies; mHandler tells the two replies apart by msg.what,
     * so the two values must stay distinct.
     */
    private final int HASILLCASE = 1342;// 查询病历

    private final int GETDOCTORUNFINISHED = 7234; // 获取未处理事项

    /**
     * Filled only from a RESULT_OK result for request code 1200, taken from that result's url,
     * content and title extras.
     */
    private String mUrl;
    private String mContent;
    private String mTitle;

    /**
     * Read from the launch intent in onHeaderLayoutLoaded, so it is null before the header loads;
     * it goes into every order-related request and intent.
     */
    private String orderId;
    /**
     * A new instance is built on each phone-button tap; row listeners and the HASILLCASE reply
     * dismiss whichever instance is current.
     */
    private PopupWindow mPopWindow;
    private String groupName = "";
    /**
     * Bottom bar holding the start/cancel treatment controls; it is hidden until a session status
     * of 16 shows it in place of mChatBottomView.
     */
    private View contentView_bottom;
    /**
     * Copied from groupPo.bizStatus in onBusinessData and passed on to the plan-order and
     * disease-data screens.
     */
    private int sessionStatus = 0;
    private String illHistoryInfoId;
    private String mPatientId;
    private Long price;

    private ImageButton mRightButton;
    private Button back_btn;
    /**
     * Login role parsed as an int with "1" as the default; a value of 1 selects the fuller
     * more-panel in getMorePanelData.
     */
    int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context).getLoginRole("1"));
    /**
     * Status banner built once in initPopWindow; each show is paired with setTopPadding and each
     * dismiss with resetTopPadding so the chat content is not covered.
     */
    private PopupWindow mTopPopWindow;
    /**
     * Rebuilt for every unfinished item that is shown, so onDestroy and the help broadcast only
     * ever dismiss the most recent one.
     */
    private PopupWindow mTopUpdateWindow;
    private TextView mAction;
    private TextView mTips;
    private View mTipsLayout;
    /**
     * True once the server has reported unfinished items; while it is true, status 3 with a
     * nonzero price leaves the paid banner unshown.
     */
    private boolean unfinishFlag = false;
    /**
     * Copied from the group param in onBusinessData and forwarded to the plan-order and
     * treatment-record screens.
     */
    private int recordStatus;
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup views are built before the request so the reply handler and the banner logic
        // find mTips, mAction and mTopPopWindow set.
        initPopWindow();
        // 查询未处理事项，在顶部提示
        HttpCommClient.getInstance()
                .getDoctorUnfinished(context, mHandler, GETDOCTORUNFINISHED, orderId);
        // Both actions go to the same receiver, which branches on the action string; onDestroy
        // unregisters it.
        registerReceiver(mReceiver, new IntentFilter("action.medicine.receive.message"));
        registerReceiver(mReceiver, new IntentFilter("action.help.receive.message"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared each time the screen resumes; only a GETDOCTORUNFINISHED reply with at least one
        // item sets it back to true.
        unfinishFlag = false;
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        // Inflated against parent only for layout params, without attaching, so the caller decides
        // where the header goes.
        return LayoutInflater.from(this).inflate(R.layout.im_header_fee_item_chat, parent, false);
    }

    @Override
    protected void onHeaderLayoutLoaded(View view) {

        View backBtn = view.findViewById(com.android.library.R.id.back_btn);
        backBtn.setOnClickListener(this);

        // right_menu opens the order details and phone opens the menu popup; both are dispatched
        // in onClick by view id.
        mRightButton = (ImageButton) view.findViewById(com.bellalia.community.R.id.right_menu);
        back_btn = (Button) view.findViewById(com.android.library.R.id.back_btn);
        back_btn.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        ImageButton phone = (ImageButton) view.findViewById(R.id.phone);
        phone.setOnClickListener(this);

        // The extras are read here rather than in onCreate, so groupName and orderId are only
        // available once the header has been loaded.
        groupName = getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
        orderId = getIntent().getStringExtra("intent_extra_order_id");
        initTreatWindow();
    }

    private void initPopWindow() {
        // Inflated with no parent; the PopupWindow below supplies the size, with full width and
        // content height.
        View topContentView = getLayoutInflater().inflate(R.layout.popwindow_healthcare_chat_top, null);
        mTips = (TextView) topContentView.findViewById(R.id.tips);
        mTipsLayout = topContentView.findViewById(R.id.tips_layout);
        mAction = (TextView) topContentView.findViewById(com.bellalia.community.R.id.action);
        mAction.setOnClickListener(this);

        mTopPopWindow = new PopupWindow(topContentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the chat input and keyboard stay usable while the banner is showing.
        mTopPopWindow.setFocusable(false);
        mTopPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the new intent lacks the member list, mUserList becomes null and the chat view keeps
        // its old user map; getPatientId then rebuilds the list from groupPo.groupUsers.
        mUserList = (List<GroupInfo2Bean.Data.UserInfo>) intent.getSerializableExtra("intent_extra_group_user_list");
        if (mUserList != null) {
            mChatContentView.setUserInfo(ImUtils.userList2UserInfoMap(mUserList));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.android.library.R.id.back_btn:
                finish();
                break;
            //跳转到订单详情界面
            case com.bellalia.community.R.id.right_menu: {
                // Opens the order details with the order id read from the launch intent.
                Intent intent = new Intent(mThis, FeeItemDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
            break;
            // 右上角菜单
            case R.id.phone:
                // The menu is inflated and wired afresh on every tap, replacing the previous
                // mPopWindow.
                View contentView = getLayoutInflater().inflate(R.layout.popwindow_fee_item_chat_right, null);
                addItemListener(contentView);
                mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable, so the popup takes key input such as back while it is open; it drops
                // 20 px below the phone button.
                mPopWindow.setFocusable(true);
                mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopWindow.showAsDropDown(v, 0, 20);
                break;
            case com.bellalia.community.R.id.action:
                // The action text is only visible in the status-3 paid state ("start plan"); the
                // result comes back under REQ_CODE_PLAN_DETAIL.
                Intent intent2 = new Intent(this, PlanOrderActivity.class);
                intent2.putExtra("sessionStatus", sessionStatus);
                intent2.putExtra("recordStatus", recordStatus);
                intent2.putExtra("groupId", mGroupId);
                intent2.putExtra("orderid", orderId);
                startActivityForResult(intent2, REQ_CODE_PLAN_DETAIL);
                break;
            default:
                break;
        }
    }

    /**
     * Builds and immediately shows a banner for one unfinished item. Type 1 is a patient help
     * request and type 2 is illness tracking, and any other type gets a blank label. A tap opens
     * the same screen as the matching dialog's confirm button.
     */
    private void initUpdateWindow(final Unfinished item) {
        View topContentView = getLayoutInflater().inflate(R.layout.popwindow_healthcare_chat_update, null);
        ImageView img_type = (ImageView) topContentView.findViewById(R.id.img_type);
        TextView tv_typetxt = (TextView) topContentView.findViewById(R.id.tv_typetxt);
        final View update_layout = topContentView.findViewById(R.id.update_layout);
        update_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A help item uses the order id from its own help record, not this screen's
                // orderId.
                if (item.getType() == 1) {
                    Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this, PlanDoneHelpActivity.class);
                    intent.putExtra("orderId", item.getHelpRecord().getOrderId());
                    intent.putExtra("groupId", mGroupId);
                    intent.putExtra("patientId", mPatientId);
                    startActivity(intent);
                }
                if (item.getType() == 2) {
                    Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this, PlanFeedbackActivity.class);
                    // A tracking item is handed over whole as JSON, including the group id set by
                    // the handler, with type "10".
                    intent.putExtra("data", JsonMananger.beanToJson(item));
                    intent.putExtra("patientId", mPatientId);
                    intent.putExtra("type", "10");
                    startActivity(intent);
                }
            }
        });
        mTopUpdateWindow = new PopupWindow(topContentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mTopUpdateWindow.setFocusable(false);
        mTopUpdateWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown before the icon and label are filled in; the views are updated in place
        // afterwards.
        UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopUpdateWindow, 0, 0);
        if (item.getType() == 1) {
            img_type.setBackgroundResource(R.drawable.help_nav);
            tv_typetxt.setText("患者求助");
        }
        if (item.getType() == 2) {
            img_type.setBackgroundResource(R.drawable.ic_health_illness_following);
            tv_typetxt.setText("病情跟踪");
        }
    }

    private void initTreatWindow() {
        // With a non-null root, inflate attaches the layout and returns the root itself, so
        // contentView_bottom then refers to mBtmExtraCotainer2 and its visibility controls the
        // whole container.
        contentView_bottom = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_treat_chat_bottom,
                mBtmExtraCotainer2);
        TextView start_txt = (TextView) contentView_bottom.findViewById(R.id.start_txt);
        TextView cancel_txt = (TextView) contentView_bottom.findViewById(R.id.cancel_txt);
        TextView cancel_button = (TextView) contentView_bottom.findViewById(R.id.cancel_button);
        // Start launches record creation; the two cancel controls below do the same thing and
        // restore the normal chat input.
        start_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                createTreatementRecord();
            }
        });
        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                contentView_bottom.setVisibility(View.GONE);
                mChatBottomView.setVisibility(View.VISIBLE);
            }
        });
        cancel_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                contentView_bottom.setVisibility(View.GONE);
                mChatBottomView.setVisibility(View.VISIBLE);
            }
        });
        // Starts hidden; only status 16 in showTopTipsBySessionStatus makes it visible.
        contentView_bottom.setVisibility(View.GONE);
    }

    private void createTreatementRecord() {
        // Unlike the menu's create_treatment row, this path adds packType and recordStatus and
        // starts the screen for a result with request code 1.
        Intent intent = new Intent(this, CreateTreatementRecordActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("packType", 3); //服务包类型
        intent.putExtra("recordStatus", recordStatus);
        intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
        startActivityForResult(intent, 1);
    }

    /**
     * Each openUI variant sets FLAG_ACTIVITY_NEW_TASK so a non-activity context can start the
     * screen; the keys match the extras read in onHeaderLayoutLoaded.
     */
    public static void openUI(Context context, String groupName, String groudId, String orderId) {
        Intent intent = new Intent(context, Doctor2PatientFeeItemChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument launch, plus the user id extra.
     */
    public static void openUI(Context context, String groupName, String groudId, String userId, String orderId) {
        Intent intent = new Intent(context, Doctor2PatientFeeItemChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        intent.putExtra("intent_extra_order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Marks the launch as needing a message to be sent. When params is null only the share fields
     * are skipped, and missing keys put null extras.
     */
    public static void openUI(Context context, String groupName, String groudId, String orderId,
                              Map<String, String> params) {
        Intent intent = new Intent(context, Doctor2PatientFeeItemChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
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

    public static void openUIWithShare(Context context, String groupName, String groudId, String orderId,
                                       HashMap<String, Object> params) {
        Intent intent = new Intent(context, Doctor2PatientFeeItemChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_order_id", orderId);
        // The whole HashMap is put as a Serializable extra, so its values must also be
        // serializable for the intent to be delivered.
        intent.putExtra("intent_extra_share_param", params);
        context.startActivity(intent);
    }

    /**
     * 注册广播：接收消息并刷新
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Empty or missing actions are ignored; otherwise the medicine and help actions are
            // checked independently.
            String command = intent.getAction();
            if (!TextUtils.isEmpty(command)) {
                if ("action.medicine.receive.message".equals(command)) {
                    // The picked medicines are read through the activity, not from the broadcast
                    // intent; each one becomes a separate recommended-drug message, and a null or
                    // empty list sends nothing.
                    List<MedicineInfo> medicineInfos = GetInfoFromIntent.getMedieInfo(mThis);
                    if (medicineInfos != null && medicineInfos.size() > 0) {
                        for (MedicineInfo info : medicineInfos) {
                            sendRecommendDrug(info.goods$general_name, info.goods$manufacturer,
                                    info.goods$image_url, info.id, info.goods$specification);
                        }
                    }
                }
                if ("action.help.receive.message".equals(command)) {
                    Logger.e("TAG", "-----------command-----------------" + command);
                    // The old update banner is dismissed before re-querying; the reply builds a
                    // new one if any unfinished item remains.
                    if (mTopUpdateWindow != null && mTopUpdateWindow.isShowing()) {
                        mTopUpdateWindow.dismiss();
                    }
                    //重新获取未处理事项
                    HttpCommClient.getInstance()
                            .getDoctorUnfinished(context, mHandler, GETDOCTORUNFINISHED, orderId);
                }
            }
        }
    };

    @Override
    protected void onBusinessData() {
        // These fields come from the inherited groupPo, stored by the time this runs (fetched
        // from /im/group/param when the chat opens before it is). The title uses the stored
        // group name, not the group-name extra.
        setTitle(groupPo.name);
        // The JSON param is parsed on every call and its fields overwrite the cached copies used
        // by later clicks and intents.
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
        recordStatus = param.recordStatus;
        sessionStatus = groupPo.bizStatus;
        price = param.price;
        illHistoryInfoId = param.illHistoryInfoId;
        mPatientId = param.patientId;
        // A bizStatus of 0 leaves the banners untouched. Any other value goes through
        // showTopTipsBySessionStatus, whose default branch hides the status banner; for example, 3
        // with price 0 shows the waiting-for-acceptance text.
        if (groupPo.bizStatus != 0) {
            showTopTipsBySessionStatus(sessionStatus);
        }
    }


    /**
     * Receives HttpCommClient replies on the thread that built the activity; arg1 equal to 1 means
     * success with the response in obj, and anything else shows obj as a toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HASILLCASE:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            HasIllCaseResponse res = (HasIllCaseResponse) msg.obj;
                            // A data value of 1 means the patient already has a case record, so
                            // the course screen opens; any other value opens the disease-data
                            // entry screen. Both paths close the menu.
                            if (res.getData() == 1) {
                                Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this, PatientCourseActivity.class);
                                intent.putExtra("doctorId", UserSp.getInstance(Doctor2PatientFeeItemChatActivity.this)
                                        .getUserId(""));
                                intent.putExtra("patientId", mPatientId);
                                intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
                                intent.putExtra("from", Doctor2PatientFeeItemChatActivity.class.getSimpleName());
                                // Started with REQ_CODE_PLAN_DETAIL, so a RESULT_OK from the
                                // course screen also refreshes the business status.
                                startActivityForResult(intent, REQ_CODE_PLAN_DETAIL);
                                mPopWindow.dismiss();
                            } else {
                                Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this,
                                        HealthDiseaseDataActivity.class);
                                intent.putExtra("sessionStatus", sessionStatus);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("from", Doctor2PatientFeeItemChatActivity.class.getSimpleName());
                                startActivity(intent);
                                mPopWindow.dismiss();
                            }
                        }
                    } else {
                        // On failure the menu popup stays open, because only the success branches
                        // dismiss it.
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    break;

                case GETDOCTORUNFINISHED:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetUnfinishedResponse res = (GetUnfinishedResponse) msg.obj;
                            if (res != null && res.isSuccess()) {
                                // A null or empty list leaves unfinishFlag and every banner as
                                // they were.
                                if (res.getData() != null && res.getData().size() > 0) {
                                    unfinishFlag = true;
                                    // The status banner gives way to the update banner, and its
                                    // top padding is removed with it.
                                    if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
                                        mTopPopWindow.dismiss();
                                        resetTopPadding();
                                    }
                                    // The loop stops at the first item of type 1 or 2 with a
                                    // return, so each reply shows at most one banner and one
                                    // dialog. Items of other types are only tagged with the group
                                    // id; for example, types [3, 2, 1] show just the warning
                                    // dialog.
                                    for (final Unfinished item : res.getData()) {
                                        // Tagging each visited item with the group id lets the
                                        // JSON sent to the feedback screen carry it.
                                        item.setmGroupId(mGroupId);
                                        if (item.getType() == 1) {
                                            initUpdateWindow(item);
                                            HelpRecord helpRecord = item.getHelpRecord();
                                            final HealthTipsDialog healthTipsDialog = new HealthTipsDialog(
                                                    Doctor2PatientFeeItemChatActivity.this, helpRecord.getHelpMsg(), 1);
                                            healthTipsDialog.setConfirmListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    healthTipsDialog.dismiss();
                                                    Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this,
                                                            PlanDoneHelpActivity.class);
                                                    intent.putExtra("orderId", item.getHelpRecord().getOrderId());
                                                    intent.putExtra("groupId", mGroupId);
                                                    intent.putExtra("patientId", mPatientId);
                                                    startActivity(intent);
                                                }
                                            });
                                            healthTipsDialog.setCancelListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    healthTipsDialog.dismiss();
                                                }
                                            });
                                            healthTipsDialog.show();
                                            // This return leaves handleMessage entirely, not just
                                            // the loop, so later items are not shown.
                                            return;
                                        }
                                        if (item.getType() == 2) {
                                            initUpdateWindow(item);
                                            WarningRecord warningRecord = item.getWarningRecord();
                                            // The warning count is formatted into the
                                            // plan_alarm_format string resource for the dialog
                                            // text.
                                            final String message = getResources().getString(R.string.plan_alarm_format,
                                                    String.valueOf(warningRecord.getWarningCount()));
                                            final HealthTipsDialog warningTipsDialog = new HealthTipsDialog(
                                                    Doctor2PatientFeeItemChatActivity.this, message, 2);
                                            warningTipsDialog.setConfirmListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    warningTipsDialog.dismiss();
                                                    Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this, PlanFeedbackActivity.class);
                                                    intent.putExtra("data", JsonMananger.beanToJson(item));
                                                    intent.putExtra("patientId", mPatientId);
                                                    intent.putExtra("type", "10");
                                                    startActivity(intent);
                                                }
                                            });
                                            warningTipsDialog.setCancelListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    warningTipsDialog.dismiss();
                                                }
                                            });
                                            warningTipsDialog.show();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //根据会话状态显示顶部提示
    private void showTopTipsBySessionStatus(int sessionStatus) {
        // Always restores the normal chat input and hides the treatment bar first; the status
        // cases below may swap them again.
        Logger.d(TAG, "sessionStatus=" + sessionStatus);
        mChatBottomView.setVisibility(View.VISIBLE);
        if (contentView_bottom != null && contentView_bottom.getVisibility() == View.VISIBLE) {
            contentView_bottom.setVisibility(View.GONE);
        }
        switch (sessionStatus) {
            case 2:
                mTips.setText("等待患者支付");
                mTipsLayout.setBackgroundResource(R.color.serviceing_bg);
                mAction.setVisibility(View.GONE);
                // The isShowing check stops a repeated call from showing the banner twice and
                // adding the top padding again.
                if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                    setTopPadding(mTopPopWindow);
                }
                break;
            case 3:
                // With price 0 the patient still has to accept the plan. A nonzero price means
                // payment was made, and the paid banner with its action shows only while no
                // unfinished items are pending.
                if (price == 0) {
                    mTips.setText("等待患者接受计划");
                    mTipsLayout.setBackgroundResource(R.color.serviceing_bg);
                    mAction.setVisibility(View.GONE);
                    if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                        UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                        setTopPadding(mTopPopWindow);
                    }
                } else {

                    // When unfinishFlag is set this branch changes nothing, so whatever banner was
                    // already showing stays.
                    if (!unfinishFlag) {
                        mTips.setText("患者已支付");
                        mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.green);
                        mAction.setText("开始计划");
                        mAction.setVisibility(View.VISIBLE);
                        if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                            UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                            setTopPadding(mTopPopWindow);
                        }
                    }
                }
                break;
            case 4:
                mTips.setText("本次服务已结束");
                mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.black_666666);
                mAction.setVisibility(View.GONE);
                if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                    setTopPadding(mTopPopWindow);
                }
                break;
            // Shows the treatment-start bar in place of the chat input and leaves the status
            // banner as it was.
            case 16: //展开交互组件
                if (contentView_bottom != null) {
                    contentView_bottom.setVisibility(View.VISIBLE);
                    mChatBottomView.setVisibility(View.GONE);
                }
                break;
            case 17: //订单取消
                mTips.setText("订单已取消");
                mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.black_666666);
                mAction.setVisibility(View.GONE);
                if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                    setTopPadding(mTopPopWindow);
                }
                break;
            // Statuses 17 and 18 show the same cancelled text and grey background.
            case 18:// 订单取消
                mTips.setText("订单已取消");
                mTipsLayout.setBackgroundResource(com.bellalia.imsdk.R.color.black_666666);
                mAction.setVisibility(View.GONE);
                if (mTopPopWindow != null && !mTopPopWindow.isShowing()) {
                    UIHelper.showPopAsDropdown(findViewById(R.id.privateChat_actionBar), mTopPopWindow, 0, 0);
                    setTopPadding(mTopPopWindow);
                }
                break;
            default:
                // Any status without a case hides the banner and removes its padding.
                if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
                    mTopPopWindow.dismiss();
                    resetTopPadding();
                }
                break;
        }
    }

    /**
     * Wires each menu row once per popup instance; most rows start a screen and then dismiss
     * mPopWindow.
     */
    private void addItemListener(View contentView) {
        contentView.findViewById(R.id.treatment_record).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this, TreatmentRecordActivity.class);
                intent.putExtra("intent_extra_order_id", orderId);
                Logger.v("TreatChat", "--------诊疗记录--" + orderId);

                startActivity(intent);
                mPopWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.illness_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row does not close the popup itself; the HASILLCASE reply chooses the next
                // screen and closes it on success.
                HttpCommClient.getInstance().hasIllCase(context, mHandler, HASILLCASE, orderId);
            }
        });
        //患者资料
        contentView.findViewById(R.id.patient_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this, PatientPersonalDataActivity.class);
                intent.putExtra("ownerId", UserSp.getInstance(Doctor2PatientFeeItemChatActivity.this)
                        .getUserId(""));
                // friendId can be null when no group member has userType 1.
                String userId = getPatientId();
                intent.putExtra("friendId", userId);
                Logger.v("TreatChat", "--------患者资料--" + userId);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
        //健康方案
        contentView.findViewById(R.id.health_plan).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this, CallPatientActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("GroupName", groupName);
                intent.putExtra("patientId", mPatientId);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
        //群成员
        contentView.findViewById(R.id.group_member).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupChatSetingUI.openUI(Doctor2PatientFeeItemChatActivity.this, mGroupId, mGroupInfo,
                        Doctor2PatientFeeItemChatActivity.class.getSimpleName());
                mPopWindow.dismiss();
            }
        });
        //分组
        contentView.findViewById(R.id.group).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTagManagerUI.openUI(Doctor2PatientFeeItemChatActivity.this, 3, 1, mUserId);
                Logger.v("TreatChat", "--------分组--" + mUserId);
                mPopWindow.dismiss();
            }
        });

        //设置
        contentView.findViewById(R.id.setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the friend record for the logged-in doctor and mUserId; if there is
                // none, nothing opens but the popup still closes.
                Friend friend = FriendDao.getInstance().getFriend(UserSp.getInstance(Doctor2PatientFeeItemChatActivity.this)
                        .getUserId(""), mUserId);
                if (friend != null) {
                    Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this,
                            PatientPersonalDataSetActivity.class);
                    intent.putExtra("friend", friend);
                    Logger.v("TreatChat", "--------设置--" + friend);
                    startActivity(intent);
                }

                mPopWindow.dismiss();
            }
        });

        //新建诊疗记录
        contentView.findViewById(R.id.create_treatment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts record creation without packType or recordStatus and not for a result,
                // unlike createTreatementRecord.
                Intent intent = new Intent(Doctor2PatientFeeItemChatActivity.this, CreateTreatementRecordActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("groupName", groupName);
                intent.putExtra("mIllHistoryInfoId", illHistoryInfoId);
                startActivity(intent);

                mPopWindow.dismiss();
            }
        });

    }

    private String getPatientId() {
        // Parses groupPo.groupUsers only when no member list is cached, and keeps the parsed list
        // in mUserList for later calls.
        if (mUserList == null && groupPo != null) {
            mUserList = JSON.parseArray(groupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
        }
        if (mUserList != null) {
            for (GroupInfo2Bean.Data.UserInfo info : mUserList) {
                // Returns the id of the first member with userType 1. Given [{userType 2},
                // {userType 1, id "p7"}], it returns "p7"; it returns null when the list is
                // missing or has no such member.
                if (info.userType == 1) {
                    return info.id;
                }
            }
        }
        return null;
    }

    /**
     * EventBus delivers a posted GroupSettingEvent to this method on the main thread, by its
     * method-name convention; it updates both the title and the cached group name.
     */
    public void onEventMainThread(GroupSettingEvent event) {
        String gname = event.name;
        setTitle(gname);
        mGroupInfo.gname = gname;
    }

    @Override
    protected void onDestroy() {
        // The popups are dismissed before super.onDestroy so their windows do not outlive the
        // activity's window.
        if (mTopPopWindow != null && mTopPopWindow.isShowing()) {
            mTopPopWindow.dismiss();
        }
        if (mTopUpdateWindow != null && mTopUpdateWindow.isShowing()) {
            mTopUpdateWindow.dismiss();
        }
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver registered in onCreate must be unregistered here, and only once.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected boolean showByRole() {
        return true;
    }

    @Override
    protected List<MoreItem> getMorePanelData(int panelIndex) {
        // Role 1 gets eight tools on panel 0 and archive alone on panel 1. Other roles get six
        // tools on panel 0, including archive, and null for panel 1. Any other panel index also
        // returns null.
        List<MoreItem> datas = null;
        if (doctorOrNurse == 1) {
            if (panelIndex == 0) {
                datas = new ArrayList<MoreItem>();
                datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto),
                        com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera),
                        com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply),
                        com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                datas.add(new MoreItem(getString(R.string.chat_patient_education_material),
                        com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                datas.add(new MoreItem(getString(R.string.chat_healthcare), R.drawable.im_tool_healthcare_button_bg));
                datas.add(new MoreItem(getString(R.string.chat_drug_recomment),
                        R.drawable.im_tool_drug_recommend_button_bg));
                datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_card),
                        R.drawable.im_tool_card_button_bg));
                datas.add(new MoreItem("问诊表",R.drawable.wenzhenbiao_icon));
            } else if (panelIndex == 1) {
                datas = new ArrayList<MoreItem>();
                datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive),
                        com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
            }
        } else {
            if (panelIndex == 0) {
                datas = new ArrayList<MoreItem>();
                datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto),
                        com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera),
                        com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply),
                        com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                datas.add(new MoreItem(getString(R.string.chat_patient_education_material),
                        com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                datas.add(new MoreItem(getString(R.string.chat_drug_recomment),
                        R.drawable.im_tool_drug_recommend_button_bg));
                datas.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive),
                        com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
            }
        }
        return datas;
    }

    @Override
    public void onPanelItemClick(int item) {
        super.onPanelItemClick(item);
        if (item == R.drawable.im_tool_myproduct_button_bg) {
            clickMyProduct();
        } else if (item == com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg) {
            clickPatientEducationMaterial();
        } else if (item == R.drawable.im_tool_healthcare_button_bg) {
            clickHealthCare();
        } else if (item == R.drawable.im_tool_follow_button_bg) {

        } else if (item == R.drawable.im_tool_drug_recommend_button_bg) {
            // The drug and interrogation tools read the order id from the stored group param, not
            // from the orderId extra.
            ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
            clickRecommendDrug(param.orderId);
        } else if (item == R.drawable.im_tool_card_button_bg) {
            clickCard();
        } else if (item == R.drawable.im_tool_outpatienttime_button_bg) {
            clickOutpatientTime();
        } else if (item == com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal) {
            clickArchive();
        } else if (item == R.drawable.wenzhenbiao_icon) {//问诊表
            ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
            clickInterrogation(param.orderId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_PLAN_DETAIL:
                if (resultCode == RESULT_OK) {
                    //刷新业务状态
                    fetchBizStatus();
                }
                break;
            // Request code 1200 reads the url, content and title extras; it expects data to be
            // non-null whenever the result is RESULT_OK.
            case 1200:
                if (resultCode == RESULT_OK) {
                    mUrl = data.getStringExtra("url");
                    mContent = data.getStringExtra("content");
                    mTitle = data.getStringExtra("title");
                }
                break;
        }
    }
}
