/*
 * Runs the doctor's side of a chat tied to a booked appointment order, on top of
 * AppBaseChatActivity. Launch extras give the order id, package type and group name, and the
 * stored chat group's param JSON gives the patient id. Each business-data update reads the group's
 * bizStatus and param and switches the header layouts, buttons and bottom pop-ups. Start and end
 * service calls go through HttpCommClient and report back on mHandler, which on success re-polls
 * and refetches the status. Opening a treatment record chains Volley lookups (the order's record,
 * then the doctor's groups, then perhaps a picker) and shares one progress dialog, mDialog, which
 * each branch of that chain must dismiss.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;
import com.bellalia.dgroupdoctor.entity.TreatmentRecord;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.order.CallPatientActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataActivity;
import com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataSetActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientDiseaseInfoActivity;
import com.bellalia.dgroupdoctor.ui.servicemeal.ReserveActivity;
import com.bellalia.dgroupdoctor.ui.treatment.CreateTreatementRecordActivity;
import com.bellalia.dgroupdoctor.ui.treatment.TreatmentRecordActivity;
import com.bellalia.dgroupdoctor.utils.volley.ArrayResult;
import com.bellalia.dgroupdoctor.widget.GroupTimeDialog;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.projectshare.ui.UserTagManagerUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Doctor2PatientBookingChatActivity extends AppBaseChatActivity {

    private static final String TAG = Doctor2PatientBookingChatActivity.class.getSimpleName();

    /**
     * Extra keys written by the openUI variants and read back in onHeaderLayoutLoaded; the
     * group-id and user-id extras use plain string keys instead of constants.
     */
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";
    public static final String INTENT_EXTRA_PACK_TYPE = "intent_extra_packet_type";

    public static final int observer_msg_what_user_info_change = 111;

    private TextView mFriendNameView;// 名称
    private TextView serviceTypeText;
    private TextView handle_button, handle_button2;
    private TextView appointmentTime;// 预约时间


    private TextView order_status;
    /**
     * Named package types matching mPackType; the checks below compare mPackType against the
     * literals 2 (phone) and 3 (patient check-in) instead of these names.
     */
    public static final int freeConsultative = 0;// 免费咨询
    public static final int payConsultative = 1;// 付费咨询
    public static final int TelConsultative = 2;// 电话咨询
    public static final int patientReport = 3;// 患者报到

    /**
     * Read from the launch intent with a default of 0, so a launch without the extra is treated as
     * a free consultation.
     */
    private int mPackType;// 套餐类型 0 免费咨询 1 付费咨询 2 电话咨询 3 患者报到
    private String mOrderId;// 订单id
    private String mGroupName;

    private ImageButton privateChat_tel_btn, mAdd;
    private TextView hospital;// 预约医院
    private LinearLayout orderStatus2Layout, orderStatus1Layout,
            orderStatus3Layout;
    private TextView orderStatus1TextView, orderStatusDesc;
    private TextView orderStatus2TextView;

    private RelativeLayout authStateTip_layout;

    /**
     * Group the treatment record is filed under, set by handleQueryResponse,
     * handleQueryDoctorGroup or the group picker and read only by createTreatementRecord; a lookup
     * that finds no group leaves the value from any earlier lookup in place.
     */
    private String groupId;

    private String groupName;

    /**
     * Bottom pop-up for the treatment-record flow, built either by showBottomPopupWindow or
     * showTelBottomPopupWindow; status 16 builds a general one only while this is null, so a
     * pop-up that was dismissed but not nulled still counts as existing.
     */
    private PopupWindow treatRecordPopupWindow;

    /**
     * Set by any of the three cancel buttons and never set back to false in this class, so after
     * one cancel, statuses 15 and 16 stop offering the pop-up for the rest of this activity's
     * life.
     */
    private boolean isCancel = false;

    /**
     * Guards for updateMorePanelData so the panel is rebuilt only on the first pass through status
     * 3 and the first pass through status 15, not on every poll.
     */
    private boolean isUpdatedAtSessionStatus3;

    private boolean isUpdatedAtSessionStatus15;// 是否已刷新更多面板

    /**
     * Record status copied from the group param on each onBusinessData pass; it is sent on to
     * CreateTreatementRecordActivity, and values 2 and 3 select the phone pop-up.
     */
    private int recordStatus = 0;

    /**
     * Login role parsed from preferences with a default of "1"; the value 1 selects the doctor
     * branches of the more panel, and a non-numeric stored role would throw NumberFormatException
     * here during construction.
     */
    int doctorOrNurse = Integer.valueOf(UserSp.getInstance(context).getLoginRole("1"));

    /**
     * Record status seen on the previous onBusinessData pass; the phone pop-up is rebuilt only
     * when the status changes, so 2 then 2 shows it once, while 2 then 3 replaces it.
     */
    private int signRecordStatus = 0;
    private String mPatientId;

    /**
     * Receives replies from HttpCommClient: what 0 answers beginServer and what 1 answers
     * overServer, arg1 == 1 means success, and on failure obj carries the message to toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 开始服务
                case 1:// 结束服务
                    // After a successful start or end, polls at once and refetches the order
                    // status so the header redraws for the new state.
                    if (msg.arg1 == 1) {
                        pollImmediately();
                        fetchBizStatus();
                    } else {
                        UIHelper.ToastMessage(Doctor2PatientBookingChatActivity.this, (String) msg.obj);
                    }
                    break;
                // arg1 == 1 records that the overtime message went out; nothing in this class
                // clears the flag again.
                case HANDLER_SENDOVERTIME_MSG:
                    if (msg.arg1 == 1) {
                        isSendOverTimeMsg = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates without attaching (attachToRoot false) so the base class decides where the header
     * goes in parent.
     */
    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_doctor2patient_booking_chat, parent, false);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    /**
     * Dismisses a still-showing bottom pop-up before the activity is torn down so its window does
     * not outlive the activity.
     */
    @Override
	protected void onDestroy() {
		if (treatRecordPopupWindow != null && treatRecordPopupWindow.isShowing()) {
			treatRecordPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Reads the extras first, because initView puts mGroupName into the title. The chat group row
	 * for the intent's group id must already exist locally for the logged-in user, since its param
	 * JSON is parsed straight away for the patient id that the call screen receives later.
	 */
	@Override
    protected void onHeaderLayoutLoaded(View view) {
        mPackType = getIntent().getIntExtra(INTENT_EXTRA_PACK_TYPE, 0);
        mOrderId = getIntent().getStringExtra(INTENT_EXTRA_ORDER_ID);
        mGroupName=getIntent().getStringExtra(INTENT_EXTRA_GROUP_NAME);
        Logger.d("dev_log", "chatActivity==orderId==" + mOrderId);
		ChatGroupDao dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
		ChatGroupPo po = dao.queryForId(getIntent().getStringExtra("intent_extra_group_id"));
		ChatGroupPo.ChatGroupParam param=JSON.parseObject(po.param,ChatGroupPo.ChatGroupParam.class);
		this.mPatientId=param.patientId;
		initView(view);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the header views and routes the back, add, call, reserve/start and end buttons to this
     * activity's onClick.
     */
    private void initView(View view) {

        mFriendNameView = (TextView) view.findViewById(R.id.privateChat_friendName_textView);
        serviceTypeText = (TextView) view.findViewById(R.id.service_type_text);
        mAdd = (ImageButton) view.findViewById(R.id.id_add);
        handle_button = (TextView) view.findViewById(R.id.handle_button);
        privateChat_tel_btn = (ImageButton) view.findViewById(R.id.privateChat_tel_btn);
        // 自定义部分
        authStateTip_layout = (RelativeLayout) view.findViewById(R.id.authStateTip_layout);
        orderStatus2Layout = (LinearLayout) view.findViewById(R.id.order_status2_layout);
        orderStatus1Layout = (LinearLayout) view.findViewById(R.id.order_status1_layout);
        orderStatus3Layout = (LinearLayout) view.findViewById(R.id.order_status3_layout);

        orderStatus1TextView = (TextView) view.findViewById(R.id.order_status1_textView);
        orderStatus2TextView = (TextView) view.findViewById(R.id.order_status2_textView);
        orderStatusDesc = (TextView) view.findViewById(R.id.order_status_desc);
        appointmentTime = (TextView) view.findViewById(R.id.appointmentTime);
        hospital = (TextView) view.findViewById(R.id.hospital);
        handle_button2 = (TextView) view.findViewById(R.id.handle_button2);
        handle_button2.setOnClickListener(this);
        order_status = (TextView) view.findViewById(R.id.order_status);
        privateChat_tel_btn.setOnClickListener(this);
        view.findViewById(R.id.privateChat_back_btn).setOnClickListener(this);
        handle_button.setOnClickListener(this);
        view.findViewById(R.id.id_add).setOnClickListener(this);

        Logger.d("dev_log", "mPackType==" + mPackType + "===mOrderId==" + mOrderId);

        // The service label is the fixed text "预约" whatever the package type.
        serviceTypeText.setText("预约");
        Logger.d("dev_log", "mGroupName==" + mGroupName);
        mFriendNameView.setText(mGroupName);
    }

    /**
     * Picks the action from the button's current label rather than from the order status. The
     * "预约时间" label, set in status 1, opens ReserveActivity for a result that onActivityResult
     * turns into a status refresh. The "开始服务" label asks the server to begin service, with the
     * reply arriving on mHandler as what 0. Any other label does nothing. mOrderId must parse as
     * an int or parseInt throws.
     */
    private void OnReserveClicked() {
        if (handle_button.getText().toString().trim().equals("预约时间")) {
            Intent intent = new Intent(this, ReserveActivity.class);
            intent.putExtra("orderId", mOrderId);
            startActivityForResult(intent, REQ_CODE_RESERVE_TIME);
        } else if (handle_button.getText().toString().trim().equals("开始服务")) {
            HttpCommClient.getInstance().beginServer(context, mHandler, 0,
                    Integer.parseInt(mOrderId));
        }
    }

    /**
     * Request code for ReserveActivity, matched in onActivityResult to refetch the status on
     * RESULT_OK.
     */
    private static final int REQ_CODE_RESERVE_TIME = 101;

    /**
     * Asks for confirmation before ending service: the first button only closes the dialog, and
     * the second sends overServer, whose reply reaches mHandler as what 1 and on success refreshes
     * the status.
     */
    private void finishService() {
        final MessageDialog messageDialog = new MessageDialog(mThis, "继续服务", "确认结束",
                "是否确认结束服务, 确认表明您已问诊完成");
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpCommClient.getInstance().overServer(context, mHandler, 1,
                        Integer.parseInt(mOrderId));
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Cancelling by tag keeps a single lookup in flight. The progress dialog shown here is
     * dismissed by createTreatementRecord or showGroupDialog, or when a lookup fails.
     */
    private void queryTreatmentRecord() {
        mDialog.show();
        RequestQueue queue = VolleyUtil.getQueue(this);
        // Cancelling earlier requests with the same tag makes repeated taps on the pop-up buttons
        // produce only one response to handle.
        queue.cancelAll("queryTreatmentRecord");
        DCommonRequest request = new DCommonRequest(this, Method.POST,
                Constants.QUERY_TREATMENT_RECORD_BY_ORDERID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleQueryResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(Doctor2PatientBookingChatActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // An empty token is sent when none is stored; the server then decides how the
                // request fails.
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("orderId", mOrderId);
                return map;
            }
        };
        // 20-second timeout with zero retries, so a slow server shows the network error toast once
        // instead of re-sending the POST.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0.0f));
        request.setTag("queryTreatmentRecord");
        queue.add(request);
    }

    /**
     * A resultCode other than 1 closes the dialog and shows the server's message. Only the first
     * record is used. If it names a group, that group is reused; otherwise the doctor's groups are
     * fetched to pick one.
     */
    private void handleQueryResponse(String response) {
        // The TypeReference keeps the generic element type so each data entry comes back as a
        // TreatmentRecord.
        ArrayResult<TreatmentRecord> result = JSON.parseObject(response,
                new TypeReference<ArrayResult<TreatmentRecord>>() {
                });
        if (result != null && result.getResultCode() == 1) {
            if (result.getData() == null || result.getData().isEmpty()) {
                queryDoctorGroup();
            } else {
                TreatmentRecord treatmentRecord = result.getData().get(0);
                // A record without a group id falls back to asking for the doctor's groups; the
                // group name is copied together with the id even if it is null.
                if (treatmentRecord.groupId != null) {
                    groupId = treatmentRecord.groupId;
                    groupName = treatmentRecord.groupName;
                    createTreatementRecord();
                } else {
                    queryDoctorGroup();
                }
            }
        } else {
            mDialog.dismiss();
            ToastUtil.showToast(this, result == null || TextUtils.isEmpty(result.getResultMsg()) ? "数据加载失败" : result.getResultMsg());
        }
    }

    /**
     * Shows no progress dialog of its own and relies on the one opened by queryTreatmentRecord,
     * which each outcome below dismisses.
     */
    private void queryDoctorGroup() {
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.cancelAll("queryDoctorGroup");
        DCommonRequest request = new DCommonRequest(this, Method.POST, Constants.GET_NORNALGROUPS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleQueryDoctorGroup(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showErrorNet(Doctor2PatientBookingChatActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                return map;
            }
        };
        // Shorter 5-second timeout, again with no retries; a timeout lands in the error listener,
        // which closes the dialog.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 0.0f));
        request.setTag("queryDoctorGroup");
        queue.add(request);
    }

    /**
     * A missing resultCode reads as 0 and, like any failure, closes the dialog. An empty or absent
     * data list still opens the record screen with the group fields unchanged. One group is picked
     * automatically, several ask the user. Parse failures are printed and close the dialog.
     */
    private void handleQueryDoctorGroup(String response) {
        // The result is filled field by field from a JSONObject instead of a TypeReference, so
        // data is only parsed once resultCode is known to be 1.
        ArrayResult<DoctorGroup> result = new ArrayResult<DoctorGroup>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            // getIntValue yields 0 for a missing key, and 0 is not the success code 1.
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                // An empty or missing data string leaves the list null, which the next check
                // treats the same as an empty list.
                if (!TextUtils.isEmpty(data)) {
                    result.setData(JSON.parseArray(data, DoctorGroup.class));
                }
                final List<DoctorGroup> groups = result.getData();
                if (groups == null || groups.isEmpty()) {
                    createTreatementRecord();
                } else {
                    if (groups.size() > 1) {
                        showGroupDialog(groups);
                    } else {
                        groupId = groups.get(0).getId();
                        groupName = groups.get(0).getName();
                        createTreatementRecord();
                    }
                }
            } else {
                mDialog.dismiss();
                ToastUtil.showToast(this, TextUtils.isEmpty(result.getResultMsg()) ? "数据加载失败" : result.getResultMsg());
            }
        } catch (Exception e) {
            mDialog.dismiss();
            ToastUtil.showToast(this, "数据加载失败");
            e.printStackTrace();
        }
    }

    /**
     * Closes the progress dialog first so the picker is not covered. Picking row pos takes that
     * same index into groups, stores its id and name, and opens the record screen. Touching
     * outside or dismissing closes the picker without opening anything, which ends the flow.
     */
    private void showGroupDialog(final List<DoctorGroup> groups) {
        mDialog.dismiss();
        final GroupTimeDialog groupTimeDialog = new GroupTimeDialog.Builder(this,
                new GroupTimeDialog.GroupTimeClickEvent() {

                    @Override
                    public void onDismiss(GroupTimeDialog groupTimeDialog) {
                        groupTimeDialog.dismiss();
                    }
                }).setTitle("请选择订单所属集团").setFromTag("Doctor2PatientChatActivity")
                .setItem(groups, new GroupTimeDialog.onItemListClick() {

                    @Override
                    public void onClick(GroupTimeDialog groupTimeDialog, int pos) {
                        DoctorGroup doctorGroup = groups.get(pos);
                        groupId = doctorGroup.getId();
                        groupName = doctorGroup.getName();
                        createTreatementRecord();
                        groupTimeDialog.dismiss();
                    }
                }).create();
        groupTimeDialog.setCanceledOnTouchOutside(true);
        groupTimeDialog.show();
    }

    /**
     * Last step of every successful lookup path, so it is where the shared progress dialog is
     * closed. Request code 1 is not matched in onActivityResult's switch, but a result code of 1
     * from this screen ends the service there.
     */
    private void createTreatementRecord() {
        mDialog.dismiss();
        Intent intent = new Intent(this, CreateTreatementRecordActivity.class);
        intent.putExtra("orderId", mOrderId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("packType", mPackType);
        intent.putExtra("recordStatus", recordStatus);
        startActivityForResult(intent, 1);
    }

    /**
     * Overflow menu under the add button; a fresh window is built on each tap and the item
     * listeners dismiss whichever one is current.
     */
    private PopupWindow mPopWindow;

    /**
     * Focusable plus a non-null background drawable lets a touch outside or the back key close the
     * window. The offset shows it 20 px below the anchor.
     */
    private void onAddClicked(View v) {
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_doctor2patient_chat_right,
                null);
        addItemListener(contentView);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(v, 0, 20);
    }
    /**
     * Shared click handler for the header buttons and both bottom pop-ups. edit_txt and start_txt
     * both begin the treatment-record lookup. The three cancel ids mark the pop-up as declined and
     * dismiss it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privateChat_back_btn:

                finish();
                break;
            case R.id.id_add:
                onAddClicked(v);
                break;
            case R.id.privateChat_tel_btn:
            	// Passes the order, group and patient ids, with the patient id coming from the
            	// group param read in onHeaderLayoutLoaded.
            	Intent intent=new Intent(this,CallPatientActivity.class);
            	intent.putExtra("orderId", mOrderId);
            	intent.putExtra("groupId", mGroupId);
            	intent.putExtra("GroupName", mGroupName);
            	intent.putExtra("patientId", mPatientId);
            	startActivity(intent);
                break;
            case R.id.handle_button:// 预约时间按钮
                OnReserveClicked();
                break;
            case R.id.handle_button2:// 结束服务
                finishService();
                break;
            case R.id.edit_txt:
                queryTreatmentRecord();
                break;
            case R.id.cancel_txt:
                // Setting isCancel before dismissing keeps the next onBusinessData pass from
                // showing the pop-up again; the bottom padding is reset only if a pop-up was
                // actually on screen.
                isCancel = true;
                if (treatRecordPopupWindow != null
                        && treatRecordPopupWindow.isShowing()) {
                    treatRecordPopupWindow.dismiss();
                    resetBottomPadding();
                }

                break;
            case R.id.start_txt:
                queryTreatmentRecord();
                break;
            case R.id.cancle:
                isCancel = true;
                if (treatRecordPopupWindow != null
                        && treatRecordPopupWindow.isShowing()) {
                    treatRecordPopupWindow.dismiss();
                    resetBottomPadding();
                }
                break;
            case R.id.cancel_button:
                isCancel = true;
                if (treatRecordPopupWindow != null
                        && treatRecordPopupWindow.isShowing()) {
                    treatRecordPopupWindow.dismiss();
                    resetBottomPadding();
                }
            default:
                break;
        }
    }

    /**
     * Wires each overflow item to open its screen and then dismiss mPopWindow. The
     * treatment-record item sends the order id under INTENT_EXTRA_ORDER_ID, while the disease-info
     * and create-record items use the plain "orderId" key.
     */
    private void addItemListener(View contentView) {
        contentView.findViewById(R.id.treatment_record).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                Doctor2PatientBookingChatActivity.this,
                                TreatmentRecordActivity.class);
                        intent.putExtra(INTENT_EXTRA_ORDER_ID, mOrderId);
                        startActivity(intent);
                        mPopWindow.dismiss();
                    }
                });

        contentView.findViewById(R.id.illness_info).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                Doctor2PatientBookingChatActivity.this,
                                PatientDiseaseInfoActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        startActivity(intent);
                        mPopWindow.dismiss();
                    }
                });

        contentView.findViewById(R.id.patient_info).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                Doctor2PatientBookingChatActivity.this,
                                PatientPersonalDataActivity.class);
                        intent.putExtra("ownerId",
                                UserSp.getInstance(Doctor2PatientBookingChatActivity.this)
                                        .getUserId(""));
                        intent.putExtra("friendId", mUserId);
                        startActivity(intent);
                        mPopWindow.dismiss();
                    }
                });

        contentView.findViewById(R.id.group).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserTagManagerUI.openUI(Doctor2PatientBookingChatActivity.this, 3, 1,
                                mUserId);
                        mPopWindow.dismiss();
                    }
                });

        contentView.findViewById(R.id.setting).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Friend friend = FriendDao.getInstance().getFriend(
                                UserSp.getInstance(Doctor2PatientBookingChatActivity.this)
                                        .getUserId(""),
                                mUserId);
                        // The settings screen opens only when the patient is in the local friend
                        // table for the logged-in user; otherwise the menu just closes.
                        if (friend != null) {
                            Intent intent = new Intent(
                                    Doctor2PatientBookingChatActivity.this,
                                    PatientPersonalDataSetActivity.class);
                            intent.putExtra("friend", friend);
                            startActivity(intent);
                        }
                        mPopWindow.dismiss();
                    }
                });

        contentView.findViewById(R.id.create_treatment).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                Doctor2PatientBookingChatActivity.this,
                                CreateTreatementRecordActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        startActivity(intent);
                        mPopWindow.dismiss();
                    }
                });
    }

    /**
     * Finishes directly instead of calling super, so whatever the base class does on back is not
     * run.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Checks the result code before the request-code switch. A result code of 1 from any child
     * screen sends overServer and ends the service. That is distinct from RESULT_OK (-1), which
     * the switch uses for the reserve and share cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            HttpCommClient.getInstance().overServer(context, mHandler, 1,
                    Integer.parseInt(mOrderId));
        }

        switch (requestCode) {
            case REQ_CODE_RESERVE_TIME:
                if (resultCode == RESULT_OK) {
                    fetchBizStatus();
                }
                break;

            // Request 1200 returns share data; url, content and title are stored in the fields
            // below.
            case 1200:
                if (resultCode == RESULT_OK) {
                    mUrl = data.getStringExtra("url");
                    mContent = data.getStringExtra("content");
                    mTitle = data.getStringExtra("title");
                }
                break;
            default:
                break;
        }
    }

    private String mUrl;
    private String mContent;
    private String mTitle;
    /**
     * Latest bizStatus, kept so the more-panel methods can tell whether the session is in status
     * 3.
     */
    private int mSessionStatus;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context such as an
     * application context.
     */
    public static void openUI(Context context, String groupName, String groudId, String userId,
                              String orderId, int packetType) {
        Intent intent = new Intent(context, Doctor2PatientBookingChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
        intent.putExtra(INTENT_EXTRA_PACK_TYPE, packetType);
        context.startActivity(intent);
    }

    /**
     * Same launch, plus a flag asking the chat to send a message, and share fields copied from
     * params; keys absent from params become null extras, and a null params adds none.
     */
    public static void openUI(Context context, String groupName, String groudId, String userId,
                              String orderId, int packetType, Map<String, String> params) {
        Intent intent = new Intent(context, Doctor2PatientBookingChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
        intent.putExtra(INTENT_EXTRA_PACK_TYPE, packetType);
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
     * The HashMap goes into the intent as a Serializable extra, so every value in it must be
     * serializable.
     */
    public static void openUIWithShare(Context context, String groupName, String groudId,
                                       String userId, String orderId, int packetType, HashMap<String, Object> params) {
        Intent intent = new Intent(context, Doctor2PatientBookingChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_GROUP_NAME, groupName);
        intent.putExtra("intent_extra_group_id", groudId);
        intent.putExtra("intent_extra_user_id", userId);
        intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
        intent.putExtra(INTENT_EXTRA_PACK_TYPE, packetType);
        intent.putExtra("intent_extra_share_param", params);
        context.startActivity(intent);
    }

    /**
     * Message code for the overtime reply handled in mHandler, distinct from the 0 and 1 used for
     * start and end service.
     */
    private static final int HANDLER_SENDOVERTIME_MSG = 3;

    /**
     * Minutes left in the service. begin is a start time in milliseconds, total a length in
     * minutes, and the clock is corrected by the server time difference. Example: begin at
     * 10:00:00, corrected now at 10:25:30, total 30 gives past = 25 (integer division drops the 30
     * seconds) and returns 5. Past 10:30 the result goes negative.
     */
    private int getLeftTime(long begin, int total) {
        int past = (int) ((System.currentTimeMillis() + ImPolling.getServerTimeDiff() - begin)
                / 1000 / 60);
        return total - past;
    }

    private boolean isSendOverTimeMsg =false;

    /**
     * Redraws the header for the group's current bizStatus and param. Nothing runs until groupPo
     * is set, and the param JSON is parsed again on each call.
     */
    @Override
    protected void onBusinessData() {
    	if(groupPo!=null){
		ChatGroupPo.ChatGroupParam param=JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
    	int sessionStatus = groupPo.bizStatus;
	    mSessionStatus=sessionStatus;
    	
    	long appointTime = param.appointTime;
        int duraTime = param.duraTime;
        // Computed for every status but read only in status 15.
        int leftTime = getLeftTime(param.serviceBeginTime, param.timeLong);
        recordStatus = param.recordStatus;

        Logger.d("dev_log", "sessionStatus===" + sessionStatus);

        switch (sessionStatus) {
            // Status 3 only rebuilds the more panel once and, for phone orders, shows the call
            // button.
            case 3:
                Logger.d("dev_log", "33333333");
                if (!isUpdatedAtSessionStatus3) {
                    isUpdatedAtSessionStatus3 = true;
                    updateMorePanelData();
                }
                if (mPackType == 2) {
                    privateChat_tel_btn.setVisibility(View.VISIBLE);
                }
                break;
            // Status 15 shows the appointment header in green and the end-service button. A
            // negative leftTime means the service time has run out, so the status is fetched
            // again.
            case 15:
                if (!isUpdatedAtSessionStatus15) {
                    isUpdatedAtSessionStatus15 = true;
                    updateMorePanelData();
                }
                if (leftTime < 0) {
                    fetchBizStatus();
                }
	            updateBusinessDelay();
                authStateTip_layout.setBackgroundColor(getResources().getColor(
                        com.bellalia.imsdk.R.color.green));
                orderStatus1Layout.setVisibility(View.GONE);
                orderStatus2Layout.setVisibility(View.GONE);
                orderStatus3Layout.setVisibility(View.VISIBLE);
                handle_button2.setVisibility(View.VISIBLE);
                order_status.setVisibility(View.GONE);
                // The text is the appointment start from f_long_3_str, a dash, then
                // getDesignTimeMask2 given appointTime and an offset of 30 * 60 * 1000 ms, which
                // is 30 minutes.
                appointmentTime
                        .setText("预约时间:" + TimeUtils.f_long_3_str(appointTime) + "-"
                                + TimeUtils.getDesignTimeMask2(appointTime, 30 * 60 * 1000L));
                hospital.setText("预约医院:"
                        + param.hospitalName + " "
                        + param.departments);
                if (mPackType == 2) {
                    privateChat_tel_btn.setVisibility(View.VISIBLE);
                }
                updateBusinessDelay();

                // The phone pop-up replaces any showing one only for phone orders whose record is
                // in status 2 or 3 and when that status changed since the last pass, unless the
                // doctor already cancelled.
                if (!isCancel
                        && mPackType == 2
                        && (recordStatus == 2 || recordStatus == 3)
                        && signRecordStatus != recordStatus) {
                    if (treatRecordPopupWindow != null && treatRecordPopupWindow.isShowing()) {
                        treatRecordPopupWindow.dismiss();
                        treatRecordPopupWindow = null;
                    }
                    showTelBottomPopupWindow(recordStatus);
                }
                break;
            // Status 16 draws the same header as 15. In addition it offers a bottom pop-up: the
            // phone version for record status 2 or 3, otherwise the general one.
            case 16:
	            updateBusinessDelay();
                authStateTip_layout.setBackgroundColor(getResources().getColor(
                        com.bellalia.imsdk.R.color.green));
                orderStatus1Layout.setVisibility(View.GONE);
                orderStatus2Layout.setVisibility(View.GONE);
                orderStatus3Layout.setVisibility(View.VISIBLE);
                handle_button2.setVisibility(View.VISIBLE);
                order_status.setVisibility(View.GONE);
                appointmentTime
                        .setText("预约时间:" + TimeUtils.f_long_3_str(appointTime) + "-"
                                + TimeUtils.getDesignTimeMask2(appointTime, 30 * 60 * 1000L));
                hospital.setText("预约医院:"
                        + param.hospitalName + " "
                        + param.departments);
                if (!isCancel) {
                    if (mPackType == 2) {
                        if (recordStatus == 2 || recordStatus == 3) {   // 2 咨询记录待修改 | 3 咨询记录待确认
                            if (signRecordStatus != recordStatus) {
                                if (treatRecordPopupWindow != null
                                        && treatRecordPopupWindow.isShowing()) {
                                    treatRecordPopupWindow.dismiss();
                                    treatRecordPopupWindow = null;
                                }
                                showTelBottomPopupWindow(recordStatus);
                            }
                        } else {
                            // The general pop-up is built only when none exists, so repeated polls
                            // in status 16 do not stack windows.
                            if (treatRecordPopupWindow == null) {// 隐藏的才需要弹出来
                                showBottomPopupWindow();
                            }
                        }
                    } else {
                        if (treatRecordPopupWindow == null) {// 隐藏的才需要弹出来
                            showBottomPopupWindow();
                        }
                    }
                }
                if (mPackType == 2) {
                    privateChat_tel_btn.setVisibility(View.VISIBLE);
                }
                updateBusinessDelay();
                break;
            // Statuses 17 and 18 both show the cancelled layout and differ only in the
            // description: 17 says the order was cancelled, and 18 says it was cancelled after 48
            // hours without handling.
            case 17:
                authStateTip_layout.setBackgroundColor(getResources().getColor(
                        com.bellalia.imsdk.R.color.order_finish_bg));
                orderStatus2Layout.setVisibility(View.VISIBLE);
                orderStatus1Layout.setVisibility(View.GONE);
                orderStatus3Layout.setVisibility(View.GONE);
                orderStatus2TextView.setText("已经取消订单，本次服务结束");
                orderStatusDesc.setText(mGroupName + "与您的预约名医订单已取消");
                break;
            case 18:
                authStateTip_layout.setBackgroundColor(getResources().getColor(
                        com.bellalia.imsdk.R.color.order_finish_bg));
                orderStatus2Layout.setVisibility(View.VISIBLE);
                orderStatus1Layout.setVisibility(View.GONE);
                orderStatus3Layout.setVisibility(View.GONE);
                orderStatus2TextView.setText("已经取消订单，本次服务结束");
                orderStatusDesc.setText(mGroupName + "48小时未处理,预约名医订单已取消");
                break;
            // Status 1 sets the handle button's label to "预约时间", and OnReserveClicked reads that
            // label to open the reservation screen.
            case 1:
                orderStatus1Layout.setVisibility(View.VISIBLE);
                orderStatus2Layout.setVisibility(View.GONE);
                orderStatus3Layout.setVisibility(View.GONE);
                handle_button.setVisibility(View.VISIBLE);
                handle_button.setText("预约时间");
                orderStatus1TextView.setText("等待导医电话预约时间");
                break;
            // Status 2 waits for payment: the appointment details show, and the end-service button
            // is hidden.
            case 2:
                orderStatus2Layout.setVisibility(View.GONE);
                orderStatus1Layout.setVisibility(View.GONE);
                orderStatus3Layout.setVisibility(View.VISIBLE);
                order_status.setVisibility(View.VISIBLE);
                handle_button2.setVisibility(View.GONE);
                appointmentTime
                        .setText("预约时间:" + TimeUtils.f_long_3_str(appointTime) + "-"
                                + TimeUtils.getDesignTimeMask2(appointTime, 30 * 60 * 1000L));
                hospital.setText("预约医院:"
                        + param.hospitalName + " "
                        + param.departments);
                order_status.setText("等待患者支付");
                break;
            // Status 4 is the finished state; patient check-in orders (package type 3) get their
            // own closing text.
            case 4:
                authStateTip_layout.setBackgroundColor(getResources().getColor(
                        com.bellalia.imsdk.R.color.order_finish_bg));
                authStateTip_layout.setAlpha(200.0f);
                orderStatus2Layout.setVisibility(View.VISIBLE);
                orderStatus1Layout.setVisibility(View.GONE);
                orderStatus3Layout.setVisibility(View.GONE);
                if (mPackType == 3) {// 患者报到
                    orderStatus2TextView.setText("患者报到已完成，您可以给患者推送套餐");
                    orderStatusDesc.setVisibility(View.GONE);
                } else {
                    orderStatus2TextView.setText("本次服务已经结束");
                    orderStatusDesc.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE hides the call button but keeps its space in the
                // header.
                if (mPackType == 2) {
                    privateChat_tel_btn.setVisibility(View.INVISIBLE);
                }
                // The finished state removes any bottom pop-up and its padding; the field keeps
                // its reference, so status 16 would not build a new general pop-up afterward.
                if (treatRecordPopupWindow != null
                        && treatRecordPopupWindow.isShowing()) {
                    treatRecordPopupWindow.dismiss();
                    resetBottomPadding();
                }

	            break;
            default:
                break;
        }

        // Saved for every status, so the next pass can tell whether recordStatus changed.
        signRecordStatus = recordStatus;
    	}
    }

    
    /**
     * Opens ReserveActivity without asking for a result, so unlike the header button it does not
     * trigger a status refresh on return.
     */
    private void clickReviseTime() {
        Intent intent = new Intent(this, ReserveActivity.class);
        intent.putExtra("orderId", mOrderId);
        startActivity(intent);
    }

    /**
     * Two pages only for the doctor role (1), in session status 3, when the stored hospital status
     * is not "1" or the stored status is "1". That is the exact negation of getMorePanelData's
     * hospital branch, matching its second page that holds only archive. Example: role 1, hospital
     * "0", session 3 gives 2; the same user in session 15 gets 1.
     */
    @Override
    protected int getMorePanelCount() {
        if (doctorOrNurse == 1 &&
                (!UserSp.getInstance(context).getHospitalStatus("0").equals("1")
                        || UserSp.getInstance(context).getStatus("0").equals("1"))
                && mSessionStatus == 3) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Builds the items for one panel page and returns null for any page it does not fill. Each
     * item is identified by its drawable id, which onPanelItemClick dispatches on.
     */
    @Override
    protected List<MoreItem> getMorePanelData(int position) {
        List<MoreItem> moreItems = null;
        if (doctorOrNurse == 1) {
            if (UserSp.getInstance(context).getHospitalStatus("0").equals("1")
                    && !UserSp.getInstance(context).getStatus("0").equals("1")) {
                // In this branch session status 3 keeps everything on one page and adds revise
                // time and the consultation form ("问诊表").
                if (mSessionStatus == 3) {
                    if (position == 0) {
                        moreItems = new ArrayList<>();
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_revise_time),
                                R.drawable.im_tool_revisetime_button_bg));
                        moreItems.add(new MoreItem("问诊表", R.drawable.wenzhenbiao_icon));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive),
                                com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
                    }
                } else {
                    if (position == 0) {
                        moreItems = new ArrayList<>();
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive),
                                com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
                        moreItems.add(new MoreItem("问诊表", R.drawable.wenzhenbiao_icon));
                    }
                }
            } else {

                // In this branch session status 3 adds health care, revise time and card on page 0
                // and moves archive alone to page 1, matching the count of 2.
                if (mSessionStatus == 3) {
                    if (position == 0) {
                        moreItems = new ArrayList<>();
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_healthcare), R.drawable.im_tool_healthcare_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_revise_time),
                                R.drawable.im_tool_revisetime_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_card),
                                R.drawable.im_tool_card_button_bg));
                    }
                    if (position == 1) {
                        moreItems = new ArrayList<>();
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive),
                                com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
                    }
                } else {
                    if (position == 0) {
                        moreItems = new ArrayList<>();
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_healthcare), R.drawable.im_tool_healthcare_button_bg));
                        moreItems.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_card),
                                R.drawable.im_tool_card_button_bg));
                        moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive),
                                com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
                    }
                }

            }
        } else {
            if (position == 0) {
                moreItems = new ArrayList<>();
                moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_poto), com.bellalia.community.R.drawable.im_tool_photo_button_bg));
                moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_camera), com.bellalia.community.R.drawable.im_tool_camera_button_bg));
                moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_quick_reply), com.bellalia.community.R.drawable.im_tool_quickreply_button_bg));
                moreItems.add(new MoreItem(getString(R.string.chat_patient_education_material), com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg));
                moreItems.add(new MoreItem(getString(R.string.chat_drug_recomment), R.drawable.im_tool_drug_recommend_button_bg));
                moreItems.add(new MoreItem(getString(com.bellalia.imsdk.R.string.chat_archive),
                        com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal));
            }
        }
        // Non-doctor roles get a single page with no revise time, card or form items.
        return moreItems;
    }

    /**
     * Dispatches on the clicked item's drawable id after the base class handles it, so two items
     * sharing an icon would run the same action.
     */
    @Override
    public void onPanelItemClick(int resId) {
        super.onPanelItemClick(resId);
        if (resId == R.drawable.im_tool_myproduct_button_bg) {
            clickMyProduct();
        } else if (resId == com.bellalia.community.R.drawable.im_tool_patient_education_material_button_bg) {
            clickPatientEducationMaterial();
        } else if (resId == R.drawable.im_tool_healthcare_button_bg) {
            clickHealthCare();
        } else if (resId == R.drawable.im_tool_follow_button_bg) {
            // 随访按钮不做处理
        } else if (resId == R.drawable.im_tool_drug_recommend_button_bg) {
            // The order id for drug recommendation comes from the group param rather than
            // mOrderId; groupPo must be set by then.
            ChatGroupPo.ChatGroupParam param=JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
            clickRecommendDrug(param.orderId);
        } else if (resId == R.drawable.im_tool_revisetime_button_bg) {
            clickReviseTime();
        }else if (resId == R.drawable.im_tool_card_button_bg) {
            clickCard();
        } else if (resId == R.drawable.im_tool_outpatienttime_button_bg) {
            clickOutpatientTime();
        } else if (resId == com.bellalia.imsdk.R.drawable.im_tool_archive_icon_normal) {
            clickArchive();
        } else if (resId == R.drawable.wenzhenbiao_icon) {
        	ChatGroupPo.ChatGroupParam param=JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
            clickInterrogation(param.orderId);
        }
    }

    /**
     * Offers the general start/cancel pop-up at the bottom of the chat's main view.
     */
    private void showBottomPopupWindow() {
        final View contentView_bottom = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_treat_chat_bottom,
                null);
        TextView start_txt = (TextView) contentView_bottom.findViewById(R.id.start_txt);
        TextView cancel_txt = (TextView) contentView_bottom.findViewById(R.id.cancel_txt);
        TextView cancel_button = (TextView) contentView_bottom.findViewById(R.id.cancel_button);
        treatRecordPopupWindow = new PopupWindow(contentView_bottom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        start_txt.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        cancel_txt.setOnClickListener(this);
        // Not focusable, so the chat input below keeps focus and the keyboard while the pop-up is
        // shown.
        treatRecordPopupWindow.setFocusable(false);
        treatRecordPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        final View view = findViewById(com.bellalia.community.R.id.main);
        // Showing is posted to the main view so it runs after layout, when the view can anchor a
        // window; the pop-up's height is then handed to setBottomPadding.
        view.post(new Runnable() {
            @Override
            public void run() {
                treatRecordPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setBottomPadding(treatRecordPopupWindow);
            }
        });
    }

    /**
     * Builds the phone-order pop-up, whose text and buttons depend on recordStatus. The edit
     * button leads to the same treatment-record lookup as start_txt.
     */
    private void showTelBottomPopupWindow(int recordStatus) {
        View contentView_bottom = getLayoutInflater().inflate(
                R.layout.popwindow_p2d_tel_chat_bottom, null);
        TextView waitCount_txt = (TextView) contentView_bottom.findViewById(R.id.waitCount_txt);
        TextView edit_txt = (TextView) contentView_bottom.findViewById(R.id.edit_txt);
        TextView cancle = (TextView) contentView_bottom.findViewById(R.id.cancle);

        treatRecordPopupWindow = new PopupWindow(contentView_bottom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Status 2 offers editing the consultation record. Status 3 offers confirming it and hides
        // cancel, so the only choice shown is to confirm. Other values keep the layout's default
        // texts.
        if (recordStatus == 2) {
            edit_txt.setText("修改咨询记录");
            waitCount_txt.setText("导医正在为您将咨询记录中的语音转成文字，您可以继续修改，在您提交后，导医将会看到。");
        } else if (recordStatus == 3) {
            edit_txt.setText("去确认咨询记录");
            cancle.setVisibility(View.GONE);
            waitCount_txt.setText("导医已为您填写咨询记录，请您确认。\n您结束服务后，系统将自动为您结算收入。");
        }
        edit_txt.setOnClickListener(this);
        cancle.setOnClickListener(this);
        treatRecordPopupWindow.setFocusable(false);
        treatRecordPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        final View view = findViewById(com.bellalia.community.R.id.main);
        view.post(new Runnable() {
            @Override
            public void run() {
                treatRecordPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                setBottomPadding(treatRecordPopupWindow);
            }
        });
    }

    /**
     * Returns quietly without a window or content view. Otherwise it posts the measurement to the
     * main looper so it runs after the pop-up has been laid out, since the measured height reads 0
     * before then.
     */
    private void setBottomPadding(final PopupWindow popupWindow){
        if(popupWindow==null||popupWindow.getContentView()==null){
            return;
        }
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                // Passes the pop-up's measured height in pixels to the int overload
                // setBottomPadding.
                setBottomPadding(popupWindow.getContentView().getMeasuredHeight());
            }
        });
    }
}
