/*
 * Shows the check-in details of one order and lets the doctor start a consultation from it.
 * onCreate sets the layout and calls initView, which binds the views and asks HttpCommClient for
 * the order detail; the reply comes back through mHandler under HANDLER_GET_ORDER_DETAIL and fills
 * in the patient, the check-in record, the status badge and the image grid. Tapping the consult
 * view sends handelOrder, whose reply comes back under HANDELORDER_CODE and may open the
 * doctor-to-patient chat. The bean field links the two steps: the detail reply sets it, and both
 * the consult click and its reply read it, so the click is ignored until a detail reply has set
 * it.
 */
package com.bellalia.dgroupdoctor.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 报到详情页
 */
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private Button btn_left;
    private TextView charts_no, charts_hospital, charts_time, charts_result, order_id, desc,
            tv_taocan, patient_info, patient_name;
    private ImageView patient_img;
    /**
     * Stays null until a successful detail reply carries a non-null order.
     */
    private OrderInfo bean;
    private String orderId;
    /**
     * Starts as the intent extra, and is replaced by the server value when the reply has a
     * check-in record; only its emptiness is used, to enable or disable btn_bdzixun.
     */
    private String msgGroupId;
    private NoScrollerGridView noscrollgridview;
    private OrderDetailImgAdapter adapter;
    private ScrollView scrollview;
    private String friendId;
    private LinearLayout charts_layout;
    private TextView btn_bdzixun;
    private TextView tv_statu;
    /**
     * These two codes go to HttpCommClient as the message what values and are matched in mHandler,
     * so they must stay distinct.
     */
    private final int HANDLER_GET_ORDER_DETAIL = 909;
    private final int HANDELORDER_CODE = 5362;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds it; activity fields
     * are initialised on the main thread, so every callback below runs on the UI thread and can
     * touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_GET_ORDER_DETAIL:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    // An arg1 of 1 means obj holds the parsed response; otherwise obj is shown as
                    // an error text. With arg1 1 and a null obj, only the dialog is dismissed.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            OrderDetailResponse res = (OrderDetailResponse) msg.obj;
                            if (res.isSuccess()) {
                                bean = res.getData().getOrderVo();
                                // The break leaves the outer switch, so no view is filled and bean
                                // stays null, which keeps the consult click inert.
                                if (bean == null) {
                                    break;
                                }
                                order_id.setText("订单号  " + bean.getOrderNo());
                                patient_name.setText(bean.getPatientName());
                                // Builds one line from sex, age, phone and relation, each part
                                // after a space. For example, sex 1, a non-empty birthday, age 30,
                                // a null telephone and relation X gives "男 30 X". Any sex other
                                // than 1 or 2 adds no word, so the line then begins with a space.
                                String sexString = "";
                                if (bean.getSex() == 1) {
                                    sexString = "男";
                                } else if (bean.getSex() == 2) {
                                    sexString = "女";
                                }
                                // Turns a null telephone into an empty string, so the check below
                                // skips it.
                                if(bean.getTelephone() == null){
                                    bean.setTelephone("");
                                }
                                // Age is added only when a birthday is present; the age value
                                // itself is not checked.
                                if(bean.getBirthday()!= null && !bean.getBirthday().isEmpty()){
                                    sexString += " " + bean.getPatientAge();
                                }
                                if (bean.getTelephone() != null && !bean.getTelephone().isEmpty()) {
                                    sexString += " " + bean.getTelephone();
                                }
                                if (bean.getRelation() != null && !bean.getRelation().isEmpty()) {
                                    sexString += " " + bean.getRelation();
                                }
                                patient_info.setText(sexString);
                                // Falls back to the bundled default avatar when there is no image
                                // path.
                                if (bean.getTopPath() != null && bean.getTopPath().length() > 0) {
                                    ImageLoader.getInstance().displayImage(bean.getTopPath(),
                                            patient_img);
                                } else {
                                    patient_img.setImageResource(R.drawable.avatar_normal);

                                }
                                // Without a check-in record, the message, result, record and
                                // hospital views keep their layout defaults, and the consult view
                                // keeps its current enabled state.
                                if (res.getData().getOrderVo().getCheckInVo() != null) {
                                    desc.setText(res.getData().getOrderVo().getCheckInVo()
                                            .getMessage());
                                    charts_result.setText(res.getData().getOrderVo().getCheckInVo()
                                            .getDescription());
                                    msgGroupId = res.getData().getOrderVo().getMsgGroupId();
                                    if (TextUtils.isEmpty(msgGroupId)) {
                                        btn_bdzixun.setEnabled(false);
                                    } else {
                                        btn_bdzixun.setEnabled(true);
                                    }

                                    // Hides the record block when there is no hospital. Nothing
                                    // here ever shows it again, yet the values are still written
                                    // into it below.
                                    if (bean.getCheckInVo().getHospital() == null
                                            || "".equals(bean.getCheckInVo().getHospital())) {
                                        charts_layout.setVisibility(View.GONE);
                                    }
                                    // Appending "" makes the argument a String, so the
                                    // CharSequence form of setText is used whatever type the
                                    // record number has.
                                    charts_no.setText(bean.getCheckInVo().getRecordNum() + "");
                                    charts_hospital.setText(bean.getCheckInVo().getHospital());

                                    // The time is parsed as a long before formatting, so a
                                    // non-numeric value makes Long.parseLong throw
                                    // NumberFormatException; a blank value leaves the time view
                                    // unchanged.
                                    if (bean.getCheckInVo().getLastCureTime() != null
                                            && !bean.getCheckInVo().getLastCureTime().toString()
                                                    .trim().equals("")) {
                                        charts_time.setText(TimeUtils.s_long_2_str(Long
                                                .parseLong(bean.getCheckInVo().getLastCureTime())));
                                    }
                                }
                                tv_taocan.setText("患者报到");
                                tv_statu.setVisibility(View.VISIBLE);

                                // Maps the session status to a label and background. Any value
                                // outside 1 to 5 and 17 leaves the badge visible with its current
                                // text and background.
                                switch (bean.getOrderSessionStatus()) {
                                    case 1:
                                        tv_statu.setText("待预约");
                                        tv_statu.setBackgroundResource(R.drawable.corner_yellow_btn);
                                        break;
                                    case 2:
                                        tv_statu.setText("待支付");
                                        tv_statu.setBackgroundResource(R.drawable.corner_blue_btn);
                                        break;
                                    case 3:
                                        tv_statu.setText("已支付");
                                        tv_statu.setBackgroundResource(R.drawable.patient_corner_green_btn);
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
                                        tv_statu.setBackgroundResource(R.drawable.patient_corner_green_btn);
                                        break;
                                }

                                // The grid data is replaced only when the list is non-empty;
                                // otherwise the adapter keeps what it held before.
                                List<String> diseaseImgs = res.getData().getImgStringPath();
                                if (diseaseImgs != null && diseaseImgs.size() > 0) {
                                    adapter.setDataSet(diseaseImgs);
                                    adapter.notifyDataSetChanged();
                                }
                                // After the content is filled, the view scrolls back to the top.
                                scrollview.smoothScrollTo(0, 0);
                            } else {
                                // Shown when the server replied but reported failure.
                                UIHelper.ToastMessage(ReportDetailActivity.this, "获取订单详情失败");
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(ReportDetailActivity.this, (String) msg.obj);
                    }
                    break;
                case HANDELORDER_CODE :
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            HandelOrderResponse res = (HandelOrderResponse) msg.obj;
                            // The chat opens only on success for an order type of "2", using the
                            // group id from this reply rather than the msgGroupId field. bean is
                            // non-null here because onClick sends no request until it is set.
                            if(res.isSuccess() && "2".equals(bean.getOrderType())){
                                Doctor2PatientChatActivity.openUI(context, bean.getUserVo().getUserName(),
                                        res.getData().getMsgGroupId(), bean.getUserVo().getUserId(), bean.getOrderId());
                            }
                            // Any non-null response ends handling here. The toast below is reached
                            // only when arg1 is not 1.
                            break;
                        }
                    } else {
                        // String.valueOf is used so that a null error object still gives text to
                        // show.
                        UIHelper.ToastMessage(ReportDetailActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getViewById and initView look up views.
        setContentView(R.layout.report_detail);
        tv_title = (TextView) getViewById(R.id.title);
        tv_title.setText("报到详情");
        btn_left = (Button) getViewById(R.id.back_btn);
        btn_left.setOnClickListener(this);
        // Runs last because it also starts the network request.
        initView();
    }

    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        adapter = new OrderDetailImgAdapter(this);
        noscrollgridview = (NoScrollerGridView) findViewById(R.id.noscrollgridview);
        noscrollgridview.setAdapter(adapter);
        // Opens the photo viewer with the URL at the tapped position in the adapter's current
        // data.
        noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ReportDetailActivity.this, PhotoViewerActivity.class);
                intent.putExtra("intent_extra_image_url", adapter.getDataSet().get(position));
                startActivity(intent);
            }
        });

        order_id = (TextView) findViewById(R.id.order_id);
        tv_statu = (TextView)findViewById(R.id.tv_statu);
        // The status badge stays hidden until a detail reply fills it in.
        tv_statu.setVisibility(View.GONE);
        charts_no = (TextView) findViewById(R.id.charts_no);
        charts_hospital = (TextView) findViewById(R.id.charts_hospital);
        charts_time = (TextView) findViewById(R.id.charts_time);
        charts_result = (TextView) findViewById(R.id.charts_result);
        charts_layout = (LinearLayout) findViewById(R.id.charts_layout);
        tv_taocan = (TextView) findViewById(R.id.tv_taocan);
        desc = (TextView) findViewById(R.id.desc);
        btn_bdzixun = (TextView) findViewById(R.id.btn_bdzixun);
        btn_bdzixun.setOnClickListener(this);
        
        patient_info = (TextView) findViewById(R.id.patient_info);
        patient_name = (TextView) findViewById(R.id.patient_name);
        patient_img = (ImageView) findViewById(R.id.patient_img);

        // The order id is passed to the request unchanged; if the extra is missing, it is null.
        orderId = getIntent().getStringExtra("orderId");
        msgGroupId = getIntent().getStringExtra("msgGroupId");
        // Shown here and dismissed in mHandler when the reply arrives.
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().getOrderDetail(context, mHandler, HANDLER_GET_ORDER_DETAIL, orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_bdzixun:
                // Nothing happens until the order detail has loaded.
                if (bean == null) {
                    break;
                }
                if (mDialog != null) {
                    mDialog.show();
                }
                // Integer.parseInt throws NumberFormatException when the stored user id is empty
                // or not numeric, and the same holds for the order id on the next line.
                int userid =Integer.parseInt(UserSp.getInstance(context).getUserId(""));
                HttpCommClient.getInstance().handelOrder(context, mHandler, HANDELORDER_CODE, Integer.parseInt(bean.getOrderId()), userid);
                break;
        }
    }

}
