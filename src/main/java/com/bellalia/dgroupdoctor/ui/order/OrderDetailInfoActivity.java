/*
 * Shows one order's details for the "orderId" intent extra and lets the doctor move from it into a
 * chat screen. initView binds the views and requests the detail, whose reply comes back to
 * mHandler under HANDLER_GET_ORDER_DETAIL; that branch stores the OrderInfo in bean and fills the
 * patient, package, time, status and image views. Tapping tv_handle sends a handle-order request
 * with bean's order id and the stored user id. Its reply, under HANDELORDER_CODE, opens a chat
 * activity chosen by order type. Both requests show mDialog when it exists, and the handler
 * dismisses it on reply.
 */
package com.bellalia.dgroupdoctor.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.OrderDetailImgAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.HandelOrderResponse;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderInfo;
import com.bellalia.im.httppolling.activities.Doctor2PatientChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientConsultationChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientTreatChatActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import java.util.List;

public class OrderDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message.what codes for the two requests; because they are distinct, mHandler can tell the
     * replies apart.
     */
    private final int HANDLER_GET_ORDER_DETAIL = 909;
    private final int HANDELORDER_CODE = 5362;

    /**
     * Null until a detail reply carries an order; onClick ignores tv_handle taps while it is null,
     * and the handle-order reply reads it to pick the chat screen.
     */
    private OrderInfo bean;

    private TextView back;
    private ScrollView scrollview;
    private TextView patient_age;
    private TextView patient_name;
    private TextView patient_sex;
    private TextView order_id;
    private TextView order_time;
    private TextView tv_taocan;
    private TextView tv_statu;
    private TextView tv_guanxi;
    private TextView tv_phone;
    private TextView desc;
    private TextView experience;
    private NoScrollerGridView noscrollgridview;
    private String orderId;
    private RelativeLayout experience_layout;
    /**
     * Holds the image paths for the grid; the item listener reads back from the same data set by
     * position, so taps map to the images shown.
     */
    private OrderDetailImgAdapter adapter;
    private TextView tv_handle;
    private View order_time_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetail);
        initView();
    }

    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        adapter = new OrderDetailImgAdapter(this);
        noscrollgridview = (NoScrollerGridView) findViewById(R.id.noscrollgridview);
        // position indexes adapter.getDataSet(), and that path is passed to PhotoViewerActivity
        // under the "intent_extra_image_url" key.
        noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderDetailInfoActivity.this, PhotoViewerActivity.class);
                intent.putExtra("intent_extra_image_url",
                        adapter.getDataSet().get(position));
                startActivity(intent);
            }
        });
        noscrollgridview.setAdapter(adapter);


        patient_age = (TextView) findViewById(R.id.patient_age);
        patient_name = (TextView) findViewById(R.id.patient_name);
        patient_sex = (TextView) findViewById(R.id.patient_sex);
        order_id = (TextView) findViewById(R.id.order_id);
        order_time = (TextView) findViewById(R.id.order_time);
        tv_taocan = (TextView) findViewById(R.id.tv_taocan);
        tv_statu = (TextView) findViewById(R.id.tv_statu);
        tv_guanxi = (TextView) findViewById(R.id.tv_guanxi);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        desc = (TextView) findViewById(R.id.desc);
        experience_layout = (RelativeLayout) findViewById(R.id.experience_layout);
        experience = (TextView) findViewById(R.id.experience);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_handle = (TextView) findViewById(R.id.tv_handle);
        tv_handle.setOnClickListener(this);
        order_time_view = findViewById(R.id.order_time_view);

        // May be null when the extra is missing; it is passed unchanged to getOrderDetail.
        orderId = getIntent().getStringExtra("orderId");

        // Dismissed in mHandler when the HANDLER_GET_ORDER_DETAIL reply arrives, whether it
        // succeeded or not.
        if (mDialog != null) {
            mDialog.show();
        }
        // No view is filled here; everything is set when mHandler receives the reply.
        HttpCommClient.getInstance().getOrderDetail(context, mHandler,
                HANDLER_GET_ORDER_DETAIL, orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_handle:
                // Before the detail has loaded, or when the reply held no order, the tap does
                // nothing.
                if (bean == null) {
                    break;
                }
                if (mDialog != null) {
                    mDialog.show();
                }
                // Integer.parseInt throws NumberFormatException if the stored user id or bean's
                // order id is not a decimal integer.
                int userid = Integer.parseInt(UserSp.getInstance(context).getUserId(""));
                HttpCommClient.getInstance().handelOrder(context, mHandler, HANDELORDER_CODE,
                        Integer.parseInt(bean.getOrderId()), userid);
                break;
        }
    }

    /**
     * Created during field initialisation on the UI thread, so the no-argument constructor binds
     * it to that thread's Looper and it may touch views directly. For both codes, arg1 == 1 means
     * obj holds the response object; any other arg1 means obj holds a message that is shown as a
     * toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_GET_ORDER_DETAIL:// 获取订单详情
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            OrderDetailResponse res = (OrderDetailResponse) msg.obj;
                            // When isSuccess is false a failure toast is shown and bean keeps its
                            // previous value.
                            if (res.isSuccess()) {
                                // bean is overwritten before the null check, so a reply without an
                                // order also clears any earlier bean, and tv_handle taps are
                                // ignored from then on.
                                bean = res.getData().getOrderVo();
                                if (bean == null) {
                                    break;
                                }
                                order_id.setText("订单号  " + bean.getOrderNo());
                                patient_name.setText(bean.getPatientName());
                                // Age is written only when a birthday is present; otherwise the
                                // view keeps its layout text.
                                if (bean.getBirthday() != null && !bean.getBirthday().isEmpty()) {
                                    patient_age.setText(bean.getPatientAge());
                                }
                                desc.setText(res.getData().getDiseaseDesc());
                                // The experience row is hidden when the message is null or empty,
                                // so no blank row is shown.
                                if (!TextUtils.isEmpty(res.getData().getSeeDoctorMsg())) {
                                    experience_layout.setVisibility(View.VISIBLE);
                                    experience.setText(res.getData().getSeeDoctorMsg());
                                } else {
                                    experience_layout.setVisibility(View.GONE);
                                }
                                tv_phone.setText(bean.getTelephone());
                                tv_guanxi.setText(bean.getRelation());
                                tv_handle.setText("咨询详情");
                                // taocan is the package label used below for tv_taocan. Types "3",
                                // "4", "5" and "7" get fixed labels. Every other type takes its
                                // label from getPackType, and the label stays empty for pack types
                                // other than 1 and 2.
                                String taocan = "";
                                if ("3".equals(bean.getOrderType())) {// 门诊
                                    taocan = "门诊";
                                } else if ("4".equals(bean.getOrderType())) {// 行健关怀
                                    taocan = "健康关怀计划";
                                } else if ("5".equals(bean.getOrderType())) {// 随访计划
                                    taocan = "随访计划";
                                } else if ("7".equals(bean.getOrderType())) {// 远程会诊
                                    taocan = "远程会诊";
                                    // Only type "7" and the fallback branch show the appointment
                                    // row; for types "3", "4" and "5" it keeps whatever visibility
                                    // it already had.
                                    order_time.setVisibility(View.VISIBLE);
                                    order_time_view.setVisibility(View.VISIBLE);
                                    // An appointment time of 0 means none is set, so placeholder
                                    // text replaces the range. Otherwise the text is the formatted
                                    // start, a dash, and the value getDesignTimeMask derives from
                                    // the same time with 1800000.
                                    if (bean.getAppointTime() == 0) {
                                        order_time.setText("预约时间  " + "待预约");
                                    } else {
                                        order_time.setText("预约时间  "
                                                + TimeUtils.f_long_3_str(bean.getAppointTime())
                                                + "-"
                                                + TimeUtils.getDesignTimeMask(
                                                        bean.getAppointTime(), 1800000));
                                    }
                                } else {
                                    if (bean.getPackType() == 1) {
                                        taocan = "图文咨询";
                                    } else if (bean.getPackType() == 2) {
                                        taocan = "电话咨询";
                                    }
                                    order_time.setVisibility(View.VISIBLE);
                                    order_time_view.setVisibility(View.VISIBLE);
                                    if (bean.getAppointTime() == 0) {
                                        order_time.setText("预约时间  " + "待预约");
                                    } else {
                                        order_time.setText("预约时间  "
                                                + TimeUtils.f_long_3_str(bean.getAppointTime())
                                                + "-"
                                                + TimeUtils.getDesignTimeMask(
                                                        bean.getAppointTime(), 1800000));
                                    }
                                }


                                // If getTimeLong yields a null reference, String.valueOf gives the
                                // text "null"; that result and an empty one are both replaced by
                                // "0" before the value reaches the format string.
                                String time = String.valueOf(bean.getTimeLong());
                                if (TextUtils.isEmpty(time) || "null".equals(time)) {
                                    time = "0";
                                }

                                // Types "4", "5" and "7" use order_item_format1 with only the
                                // label and the price. Every other type uses order_item_format,
                                // which takes the duration as a third argument. The price is
                                // divided by 100 before formatting, and the resulting string is
                                // rendered as HTML.
                                if ("4".equals(bean.getOrderType())
                                        || "5".equals(bean.getOrderType())) {
                                    String ss = getString(R.string.order_item_format1, taocan,
                                            String.valueOf(bean.getPrice() / 100));
                                    tv_taocan.setText(Html.fromHtml(ss));
                                } else if ("7".equals(bean.getOrderType())) {
                                    String ss = getString(R.string.order_item_format1, taocan,
                                            String.valueOf(bean.getPrice() / 100));
                                    tv_taocan.setText(Html.fromHtml(ss));
                                } else {
                                    String ss = getString(R.string.order_item_format, taocan,
                                            String.valueOf(bean.getPrice() / 100), time);
                                    tv_taocan.setText(Html.fromHtml(ss));
                                }
                                // Sex values other than 1 and 2 leave the view's text unchanged.
                                if (bean.getSex() == 1) {
                                    patient_sex.setText("男");
                                } else if (bean.getSex() == 2) {
                                    patient_sex.setText("女");
                                }
                                tv_statu.setVisibility(View.VISIBLE);
                                // This switch runs after the order-type branch, so status 1 hides
                                // the appointment row even when type "7" or the fallback branch
                                // has just shown it; for example, a type "7" order with status 1
                                // ends with order_time GONE. Statuses 2, 3, 4, 5 and 17 only set
                                // the badge text and background. Any other value leaves the badge
                                // visible with its previous text.
                                switch (bean.getOrderSessionStatus()) {
                                    case 1:
                                        tv_statu.setText("待预约");
                                        order_time.setVisibility(View.GONE);
                                        order_time_view.setVisibility(View.GONE);
                                        tv_statu.setBackgroundResource(R.drawable.corner_yellow_btn);
                                        break;
                                    case 2:
                                        tv_statu.setText("待支付");
                                        tv_statu.setBackgroundResource(R.drawable.corner_blue_btn);
                                        break;
                                    case 3:
                                        tv_statu.setText("已支付");
                                        tv_statu
                                                .setBackgroundResource(R.drawable.patient_corner_green_btn);
                                        break;
                                    case 4:
                                        tv_statu.setText("已完成");
                                        tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
                                        break;
                                    case 5:
                                        tv_statu.setText("已取消");
                                        tv_statu.setBackgroundResource(R.drawable.corner_gray_btn);
                                        break;
                                    case 17:
                                        tv_statu.setText("服务中");
                                        tv_statu
                                                .setBackgroundResource(R.drawable.patient_corner_green_btn);
                                        break;

                                    default:
                                        break;
                                }
                                // A null or empty list skips the update, so the grid keeps the
                                // images it already had.
                                List<String> diseaseImgs = res.getData().getImgStringPath();
                                if ((diseaseImgs != null) && (diseaseImgs.size() > 0)) {
                                    adapter.setDataSet(diseaseImgs);
                                    adapter.notifyDataSetChanged();
                                }
                                // Returns to the top once the content has been filled in.
                                scrollview.smoothScrollTo(0, 0);
                            } else {
                                UIHelper.ToastMessage(OrderDetailInfoActivity.this, "获取订单详情失败");
                            }
                        }
                    } else {
                        // Here obj is cast to String, whereas the handle-order branch uses
                        // String.valueOf, which also accepts null or other types.
                        UIHelper.ToastMessage(OrderDetailInfoActivity.this, (String) msg.obj);
                    }
                    break;
                case HANDELORDER_CODE:// 订单处理
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            HandelOrderResponse res = (HandelOrderResponse) msg.obj;
                            // A null obj or an unsuccessful reply only closes the dialog; no
                            // screen is opened and nothing is shown.
                            if (res.isSuccess()) {
                                // The chat screen is chosen by order type, and types other than
                                // "1", "3", "4", "5" and "7" open nothing. Every branch passes the
                                // patient's user name from getUserVo and the message group id from
                                // the response.
                                if ("1".equals(bean.getOrderType())) {
                                    Doctor2PatientChatActivity.openUI(context, bean.getUserVo()
                                            .getUserName(), res.getData().getMsgGroupId(),
                                            bean.getUserId(), bean.getOrderId());
                                } else if ("3".equals(bean.getOrderType())) {// 治疗
                                    Doctor2PatientTreatChatActivity
                                            .openUI(OrderDetailInfoActivity.this, bean.getUserVo()
                                                    .getUserName(), res.getData().getMsgGroupId(),
                                                    bean.getUserId(), bean.getOrderId());
                                } else if ("4".equals(bean.getOrderType())) {// 行健关怀
                                    Doctor2PatientHealthPlanChatActivity.openUI(
                                            OrderDetailInfoActivity.this, bean.getUserVo()
                                                    .getUserName(), res.getData().getMsgGroupId(),
                                            bean.getUserId(), bean.getOrderId());
                                } else if ("5".equals(bean.getOrderType())) {// 随访计划
                                    FollowTableChatActivity.openUI(OrderDetailInfoActivity.this,
                                            bean.getUserVo().getUserName(), res.getData()
                                                    .getMsgGroupId(), bean.getUserId(),
                                            bean.getOrderId());
                                } else if ("7".equals(bean.getOrderType())) {// 远程会诊
                                    // The type "7" screen receives no patient user id, only the
                                    // order id.
                                    Doctor2PatientConsultationChatActivity.openUI(
                                            OrderDetailInfoActivity.this, bean.getUserVo()
                                                    .getUserName(), res.getData().getMsgGroupId(),
                                            bean.getOrderId());
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(OrderDetailInfoActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        };
    };
}
