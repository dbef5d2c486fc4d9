/*
 * Lists the health-care plan packs offered by one doctor, whose id and name arrive as Intent
 * extras, and lets the patient open or buy a pack. initView reads the extras, wires the
 * pull-to-refresh list and sends the first list load. doInBackground maps each request code to one
 * PatientAction call, and onSuccess and onFailure branch on the same code to update the list or
 * move on to the next screen. mDataList holds the last loaded packs so that item clicks can look
 * them up. Buying a pack starts a login or opens the patient picker; when the screen was opened
 * from a transfer, it instead asks for confirmation and takes over the referred order.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.FollowupAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.CreateOrderResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.HealthCareResponse;
import com.bellalia.healthplanlibrary.patient.utils.CustomOnItemClickListener;
import com.bellalia.imsdk.net.GroupPolling;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 健康关怀计划
 *
 */
public class HealthCareActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Extra keys put on the group-chat Intent that is started after a transferred order is taken.
     */
    public static final String INTENT_EXTRA_CLEARTOP = "intent_extra_clearTop";
    public static final String INTENT_EXTRA_DOCTORID = "intent_extra_doctorId";
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_ORDERID = "intent_extra_orderId";
    public static final String INTENT_EXTRA_REMARKS = "intent_extra_remarks";

    private TextView sort_top_txt;
    // title的返回按钮
    private Button back_step_btn;
    private Context mContext;
    private FollowupAdapter mFollowupAdapter;
    private PullToRefreshListView pull_refresh_list;
    private String mDoctorId;
    private String mDoctorName;
    private List<HealthCareResponse.HealthCareModel> mDataList;

    /**
     * Read once, when the activity object is created, and not read again afterwards.
     */
    private String mUserId = JumpHelper.method.getUserId();
    /**
     * mFrom, mPreOrderId, mOrderType and mPackId start as empty strings and are replaced only by
     * non-null extras, so buyPackService can call mFrom.equals without a null check.
     */
    private String mFrom = "";
    private String mPreOrderId = "";
    /**
     * Stays null when no transfer doctor extra is given, and is passed to takeTransferOrder as it
     * is.
     */
    private String mTransferDoctorId;
    private long transferTime;
    private String mOrderType = "";
    private String mPackId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initView();
    }

    private void initView() {
        mContext = this;

        sort_top_txt = (TextView) getViewById(R.id.sort_top_txt);
        sort_top_txt.setOnClickListener(this);
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);

        sort_top_txt.setText("健康关怀计划");

        pull_refresh_list = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
        // These literal extra names differ from the INTENT_EXTRA_* constants, so callers must use
        // exactly these keys; doctorId and doctorName may be null.
        mDoctorId = getIntent().getStringExtra("doctorId");
        mDoctorName = getIntent().getStringExtra("doctorName");
        if (getIntent().getStringExtra("from") != null)
            mFrom = getIntent().getStringExtra("from");
        if (getIntent().getStringExtra("preOrderId") != null)
            mPreOrderId = getIntent().getStringExtra("preOrderId");
        // 转诊医生id
        if (getIntent().getStringExtra("transferDoctorId") != null)
            mTransferDoctorId = getIntent().getStringExtra("transferDoctorId");
        // Defaults to 0 when the caller sent no transfer time.
        transferTime = getIntent().getLongExtra("transferTime", 0l);
        if (getIntent().getStringExtra("orderType") != null)
            mOrderType = getIntent().getStringExtra("orderType");
        if (getIntent().getStringExtra("packId") != null)
            mPackId = getIntent().getStringExtra("packId");
        // The adapter gets this activity itself as well as the context, so it holds a reference
        // through which it can reach the activity's public methods.
        mFollowupAdapter = new FollowupAdapter(mContext, this);
        // Image loading pauses while the list scrolls or flings.
        pull_refresh_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        // Only pull-down is enabled, so the library never triggers onPullUpToRefresh, which is
        // left empty.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setOnItemClickListener(new CustomOnItemClickListener() {

            public void onItemClick2(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(HealthCareActivity.this, PlanEditActivity.class);
                // The pull-to-refresh list counts its header row as position 0, so position 1 maps
                // to mDataList index 0; concatenating with "" turns the numeric id into a string.
                intent.putExtra("packId", mDataList.get(position - 1).getId() + "");
                intent.putExtra("doctorid", mDataList.get(position - 1).getDoctorId());
                intent.putExtra("fromIM", HealthCareActivity.class.getSimpleName());
                intent.putExtra("doctorName", mDoctorName);
                startActivity(intent);
            }
        });
        pull_refresh_list.setAdapter(mFollowupAdapter);
        // The loading dialog is shown before the first load, and both the success and failure
        // branches for this code dismiss it.
        mDialog.show();
        request(GET_HEALTHCARE_CODE);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.back_step_btn) {
            finish();
        }
    }

    /**
     * Request codes shared by request, doInBackground, onSuccess and onFailure; they are distinct
     * so each switch branch matches exactly one request.
     */
    private final int CREATEORDER = 1102;
    private final int TAKE_TRANSFER_ORDER = 3007;
    private final int GET_HEALTHCARE_CODE = 5001;
    /**
     * Kept apart from mPackId: this field feeds the unified order request, while mPackId, taken
     * from the extras, feeds the transfer request.
     */
    private String packId;
    private long price;

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        PatientAction action = new PatientAction(this);
        Object result;
        switch (requsetCode) {
            case GET_HEALTHCARE_CODE: {
                result = action.packCareQuery(mDoctorId);
                break;
            }
            case CREATEORDER:
                // Creates an order for packId with the current patient id and telephone plus the
                // fixed values shown; the empty strings are sent as blank fields.
                result = action.unifiedOrder(mDoctorId, packId, "", JumpHelper.method.getPatientId(), "",
                        JumpHelper.method.getTelephone(), "4", "false", "");
                break;
            case TAKE_TRANSFER_ORDER:
                // Takes over the referred order using the extras read in initView: the previous
                // order id, the transfer doctor and the transfer time, which is 0 if none was
                // given.
                result = action.takeTransferOrder(mDoctorId, mPackId, mPreOrderId, "4",
                        mTransferDoctorId, transferTime);
                break;
            default:
                result = super.doInBackground(requsetCode);
                break;
        }
        return result;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case CREATEORDER: {
                if (result != null) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    CreateOrderResponse res = (CreateOrderResponse) result;
                    // Group polling is started for every non-null order response, whether or not
                    // that response reports success.
                    GroupPolling.getInstance().startTask();
                    if (res.isSuccess()) {
                        Intent intent = new Intent();
                        // The purchase screen is resolved by action string alone, so the host app
                        // must declare an activity for this action or startActivity fails.
                        String method = "com.bellalia.dgrouppatient.ui.me.BuyActivity";
                        intent.setAction(method);
                        intent.putExtra("name", mDoctorName);
                        intent.putExtra("price", price);
                        intent.putExtra("serviceName", 4);
                        intent.putExtra("orderId", res.getData().getOrderId());
                        intent.putExtra("gid", res.getData().getGid());
                        startActivity(intent);
                    } else
                        ToastUtil.showToast(this, res.getResultMsg());
                }
                break;
            }
            case TAKE_TRANSFER_ORDER: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    CreateOrderResponse res = (CreateOrderResponse) result;
                    if (res.isSuccess()) {
                        // 代表收到了被转诊的计划
                        // 如果是被转的，则收到计划更新一下列表，通知接口通讯
                        {
                            Intent intent = new Intent();
                            // The broadcast notifies listeners of the received plan; the chat
                            // screen is then started through the context field, which is why
                            // FLAG_ACTIVITY_NEW_TASK is added.
                            intent.setAction("action.receive.overplan.success");
                            sendBroadcast(intent);

                            Intent intent1 = new Intent();
                            intent1.setAction("com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity");
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The group name is the doctor's name followed by the expert-group
                            // suffix; the doctor id is sent empty and clear-top is set to true.
                            intent1.putExtra(INTENT_EXTRA_GROUP_NAME, mDoctorName + "专家组");
                            intent1.putExtra(INTENT_EXTRA_GROUP_ID, res.getData().getGid());
                            intent1.putExtra(INTENT_EXTRA_DOCTORID, "");
                            intent1.putExtra(INTENT_EXTRA_ORDERID, res.getData().getOrderId());
                            intent1.putExtra(INTENT_EXTRA_CLEARTOP, true);
                            context.startActivity(intent1);

                        }
                    }
                }
                break;
            }

            case GET_HEALTHCARE_CODE: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    HealthCareResponse res = (HealthCareResponse) result;
                    if (res.isSuccess()) {
                        // The list is replaced rather than appended, and mDataList is switched to
                        // the same data so item-click indices stay aligned with the adapter.
                        mFollowupAdapter.removeAll();
                        mDataList = res.getData();
                        mFollowupAdapter.addData(res.getData());
                        mFollowupAdapter.notifyDataSetChanged();
                    } else
                        ToastUtil.showToast(context, res.getResultMsg());
                    // The refresh header is ended only when a response object arrived, while the
                    // dialog is dismissed before that check.
                    pull_refresh_list.onRefreshComplete();
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Base failure handling runs first. Each branch here dismisses the dialog, and the list
        // load also shows a toast and ends the pull refresh.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case CREATEORDER: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            }
            case TAKE_TRANSFER_ORDER: {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            }
            case GET_HEALTHCARE_CODE: {
                ToastUtil.showToast(context, "数据获取失败");
                pull_refresh_list.onRefreshComplete();
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull reloads the whole list with the same request that is sent on start.
        mDialog.show();
        request(GET_HEALTHCARE_CODE);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }


    /**
     * When the screen came from an IM transfer, the referral confirmation replaces the normal
     * purchase. Otherwise a logged-out user is sent to login with request code 8801, and a
     * logged-in user goes to the patient picker with the pack's doctor id, undivided price and id
     * as a string.
     */
    public void buyPackService(HealthCareResponse.HealthCareModel hcm) {
        if (mFrom.equals("IM_TRANSFER")) {
            referralDialog();
            return;
        }

        if (!JumpHelper.method.isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("from", "CommunityLib");
            JumpHelper.jump(this, intent, "LoginActivity", 8801);
        } else {
            Long Llprice = hcm.getPrice() / 100;

            Intent intent_continue = new Intent();
            String method = "com.bellalia.ui.me.ChoicePatientForCreateOrderActivity";
            intent_continue.setAction(method);
            intent_continue.putExtra("doctorId", hcm.getDoctorId());
            intent_continue.putExtra("price", hcm.getPrice());
            intent_continue.putExtra("packId", String.valueOf(hcm.getId()));
            intent_continue.putExtra("method", "health");
            intent_continue.putExtra("name", mDoctorName);
            intent_continue.putExtra("from", HealthCareActivity.class.getSimpleName());
            intent_continue.putExtra("orderorreport", "order");
            startActivity(intent_continue);


        }
    }


    /**
     * Confirming shows the loading dialog and sends TAKE_TRANSFER_ORDER; the message tells the
     * patient that the case data from the referral will be used.
     */
    public void referralDialog() {
        MessageDialog dialog = new MessageDialog(this, null, "确定", "取消",
                "您由" + mDoctorName + "转诊介绍，如需与转诊医生购买咨询服务将使用转诊时的病情资料");
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.show();
                request(TAKE_TRANSFER_ORDER);
            }
        });
        dialog.show();
    }
}
