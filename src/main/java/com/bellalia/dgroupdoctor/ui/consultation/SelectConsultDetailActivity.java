/*
 * Shows one doctor's details for a patient's case and lets the current user hand the consultation
 * to that doctor or toggle the doctor as a favourite. initView reads doctorId, illCaseInfoId and
 * patientName from the Intent and requests the doctor's details. Every server call goes through
 * HttpCommClient with a request code, and mHandler dispatches each reply by msg.what. The detail
 * reply sets applyStatus, which controls whether the "more" menu shows and whether its favourite
 * entry adds or removes. A successful favourite call flips applyStatus between 4 and 0. Taking the
 * consultation brings MainActivity forward, opens the chat screen and closes this one.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.AnyEventType;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.SerarchDoctorResponse;
import com.bellalia.dgroupdoctor.http.bean.TakeConsultResponse;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientConsultationChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 接诊选择详情
 */

public class SelectConsultDetailActivity extends BaseActivity implements
        View.OnClickListener {
    private Button back_step_btn;
    private ImageView doctor_avatar;
    private TextView doctor_online_company, doctor_position, doctor_no,consult_case,
            doctor_name;
    private TextView consult_info_price,consult_require;
    private Button submit;
    
    //弹出窗口 收藏
    private PopupWindow popWindow;
    private View view_line;
    private RelativeLayout rl_fav;
    /**
     * Fixed at 2 and sent only with the doctor detail request.
     */
    private int roleType = 2;
    private ImageView more_img,fav_img;
    private TextView pop_fav_txt;

    /**
     * The three request codes let mHandler tell the replies apart.
     */
    private final int DOCTOR_DETAIL = 7003;
    private final int TAKE_CONSULT = 7004;
    private final int COLLECT_OPERATE = 7005;
    /**
     * Extra keys under which the chat screen receives the group name, group id and order id.
     */
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";

    private String mUserId;
    private String doctorId;
    private String illCaseInfoId;
    private String patientName;
    /**
     * Set once a favourite request is sent, and by the back key. The on-screen back button posts
     * the 99006 event only when it is true.
     */
    private boolean isRefresh;
    /**
     * Stays 0 until the doctor detail reply sets it.
     */
    private int applyStatus = 0;//申请状态  4为收藏的医生
    /**
     * Chosen from applyStatus each time the popup opens, and read by the favourite click when it
     * fires.
     */
    private int operateIndex;//1收藏  2取消收藏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_consult_doctor_detail_info);
        initView();
    }

    private void initView() {
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        doctor_avatar = (ImageView) getViewById(R.id.doctor_avatar);
        doctor_name = (TextView) getViewById(R.id.doctor_name);
        doctor_no = (TextView) getViewById(R.id.doctor_no);
        doctor_position = (TextView) getViewById(R.id.doctor_position);
        doctor_online_company = (TextView) getViewById(R.id.doctor_online_company);
        consult_info_price = (TextView) getViewById(R.id.consult_info_price);
        consult_require = (TextView) getViewById(R.id.consult_require);
        consult_case = (TextView) getViewById(R.id.consult_case);
        submit = (Button) getViewById(R.id.submit);
        submit.setOnClickListener(this);
        more_img = (ImageView) getViewById(R.id.more_img);
        more_img.setOnClickListener(this);

        mUserId = UserSp.getInstance(context).getUserId("");
        doctorId = getIntent().getStringExtra("doctorId");
        illCaseInfoId = getIntent().getStringExtra("illCaseInfoId");
        patientName = getIntent().getStringExtra("patientName");
        consult_case.setText(patientName+"的病历");
        // The DOCTOR_DETAIL branch of mHandler dismisses this dialog.
        mDialog.show();
        HttpCommClient.getInstance().doctorDetail(this, mHandler, DOCTOR_DETAIL, doctorId, roleType);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_step_btn:
            if(isRefresh){
                EventBus.getDefault().post(new AnyEventType(99006));
            }
            finish();
            break;
        case R.id.more_img:
            // The popup is built once on the first tap and reused afterwards. Only the favourite
            // label, icon and operateIndex are refreshed on each open.
            if (popWindow == null) {
                View contentView = getLayoutInflater().inflate(
                        R.layout.popwindow_share, null);
                popWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                popWindow.setFocusable(true);
                // On older platform versions a focusable PopupWindow needs a background drawable
                // before outside touches and the back key will dismiss it.
                popWindow.setBackgroundDrawable(new BitmapDrawable());
                view_line = contentView.findViewById(R.id.view_line);
                rl_fav = (RelativeLayout) contentView.findViewById(R.id.rl_fav);
                RelativeLayout rl_share = (RelativeLayout) contentView
                        .findViewById(R.id.rl_share);
                // The share row and its divider are hidden, so the favourite entry is the only
                // item.
                rl_share.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                fav_img = (ImageView) contentView.findViewById(R.id.pop_fav);
                pop_fav_txt = (TextView) contentView.findViewById(R.id.pop_fav_txt);
                
                rl_fav.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if (popWindow != null && popWindow.isShowing())
                            popWindow.dismiss();
                        // Set before the request is sent, so leaving afterwards posts the refresh
                        // event even if the request fails.
                        isRefresh = true;
                        if (mDialog != null) {
                            mDialog.show();
                        }
                        HttpCommClient.getInstance().collectOperate(SelectConsultDetailActivity.this, mHandler,
                                COLLECT_OPERATE, mUserId, doctorId, operateIndex);
                    }
                });
                
            }
            // refresh the favorite entry from the current status each time the popup opens
            if(4 == applyStatus){
                fav_img.setImageResource(R.drawable.fav_press);
                pop_fav_txt.setText("取消收藏");
                // Example: applyStatus 4 shows the pressed icon with "取消收藏" and sends operateIndex
                // 2. Any other value, including 0 after a cancel, sends 1.
                operateIndex = 2;
            }else {
                fav_img.setImageResource(R.drawable.fav_normal);   
                pop_fav_txt.setText("收藏");
                operateIndex = 1;
            }
            // Drops the popup below the tapped icon, offset 20 pixels down.
            popWindow.showAsDropDown(view, 0, 20);
            break;
        case R.id.submit:
            mDialog.show();
            // The TAKE_CONSULT branch dismisses the dialog when the reply comes back.
            HttpCommClient.getInstance().takeConsultation(this, mHandler,
                    TAKE_CONSULT, illCaseInfoId, doctorId);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is forced true, so the back key always posts AnyEventType(99006). The key
            // still goes to the base handling afterwards.
            isRefresh = true;
            if(isRefresh){
                EventBus.getDefault().post(new AnyEventType(99006));
            }
        } 
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Created during construction, so it runs on the main thread. Each branch first dismisses the
     * progress dialog. When arg1 is not 1, nothing else is shown.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case DOCTOR_DETAIL:
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        SerarchDoctorResponse res = (SerarchDoctorResponse) msg.obj;
                        if (res.isSuccess()) {
                            doctor_name.setText(res.getData().getName());

                            // This local shadows the doctorId field. The avatar URL uses the id
                            // from the response.
                            String doctorId = res.getData().getDoctorId();
                            String headPicFileName = res.getData().getHeadPicFileName();

                            String avatarUrl = StringUtils.getAvatarUrl(doctorId, headPicFileName);
                            // An empty URL falls back to the bundled default avatar instead of
                            // loading an image.
                            if(!TextUtils.isEmpty(avatarUrl)){
                                ImageLoader.getInstance().displayImage(avatarUrl, doctor_avatar);
                            }else{
                                doctor_avatar.setImageResource(R.drawable.doctor_normal);
                            }

                            doctor_position.setText(res.getData().getTitle());
                            doctor_no.setText("医生号: " + res.getData().getDoctorNum());
                            doctor_online_company
                                    .setText(res.getData().getDoctorGroupName());
                            // The price is divided by 100 before the yuan suffix is added, so a
                            // value of 5000 shows as 50元.
                            consult_info_price.setText("会诊价格："
                                    + res.getData().getConsultationPrice() / 100 + "元");
                            consult_require.setText(res.getData().getConsultationRequired());
                            // The more menu, and with it the favourite popup, is shown only for
                            // status 5. Visibility is set only here, so a later favourite toggle
                            // leaves the menu visible.
                            applyStatus = res.getData().getApplyStatus();
                            if(5 == applyStatus){
                                more_img.setVisibility(View.VISIBLE);
                            }else {
                                more_img.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showToast(
                                    SelectConsultDetailActivity.this, "获取信息失败");
                        }
                    } else {
                        UIHelper.ToastMessage(SelectConsultDetailActivity.this,
                                String.valueOf(msg.obj));
                    }
                }
                break;
            case TAKE_CONSULT:
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        TakeConsultResponse res = (TakeConsultResponse) msg.obj;
                        if (res.isSuccess()) {
                            // The order matters: MainActivity is brought forward first, the chat
                            // activity starts next, and this screen finishes last.
                            AppManager.getAppManager().showActivity(
                                    MainActivity.class);
                            Intent toChat = new Intent(SelectConsultDetailActivity.this,
                                    Doctor2PatientConsultationChatActivity.class);
                            toChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            toChat.putExtra("from", "consult");
                            toChat.putExtra(INTENT_EXTRA_GROUP_NAME, res.getData().getImTitleName());
                            toChat.putExtra(INTENT_EXTRA_GROUP_ID, res.getData().getMsgId());
                            // The chat screen receives the IM title, message id and record id from
                            // the response, keyed by the public constants above.
                            toChat.putExtra(INTENT_EXTRA_ORDER_ID, res.getData().getId());
                            startActivity(toChat);
                            finish();
                        } else {
                            ToastUtil.showToast(
                                    SelectConsultDetailActivity.this, "获取信息失败");
                        }
                    } else {
                        UIHelper.ToastMessage(SelectConsultDetailActivity.this,
                                String.valueOf(msg.obj));
                    }
                }
                break;
            case COLLECT_OPERATE:
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        BaseResponse res = (BaseResponse) msg.obj;
                        String desp = "";
                        // The label is chosen before applyStatus flips, so the toast names the
                        // operation just requested, e.g. status 4 gives "取消收藏成功" or "取消收藏失败".
                        if(applyStatus == 4){
                            desp = "取消收藏";
                        }else {
                            desp = "收藏";
                        }
                        if (res.isSuccess()) {
                            // The flip happens only on success and maps 4 to 0 and any other value
                            // to 4. A doctor at status 5 therefore becomes 4, and after a cancel
                            // becomes 0 rather than 5.
                            if(applyStatus == 4){
                                applyStatus = 0;
                            }else {
                                applyStatus = 4;
                            }
                            ToastUtil.showToast(SelectConsultDetailActivity.this, desp + "成功");
                        } else {
                            ToastUtil.showToast(SelectConsultDetailActivity.this, desp + "失败");
                        }
                    } else {
                        UIHelper.ToastMessage(SelectConsultDetailActivity.this,
                                String.valueOf(msg.obj));
                    }
                }
                break;
            default:
                break;
            }
        }
    };
    
}
