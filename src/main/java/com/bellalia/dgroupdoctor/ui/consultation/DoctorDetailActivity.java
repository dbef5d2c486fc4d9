/*
 * Shows one doctor's profile in the consultation flow. initView builds the views, reads the doctor
 * id, number, price, requirement and status from the launching Intent, and asks HttpCommClient for
 * the doctor's detail. That reply comes back to mHandler as a Message tagged DOCTOR_DETAIL, which
 * fills the profile and keeps the server's doctorId and applyStatus for later use. A
 * COLLECT_OPERATE reply toggles applyStatus between 4 and 0. Clicks open the consultation dialog
 * with the passed price and requirement, or hand the doctor id and status on to
 * ConsultFriendSendActivity, while the back key posts event 99006 on EventBus.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.bellalia.dgroupdoctor.widget.dialog.ConsultExpertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener {

    private Button back_step_btn;
    private LinearLayout bottom_Button;
    private ImageView doctor_avatar;
    private TextView doctor_name;
    private TextView doctor_position;
    private TextView doctor_online_company;
    private TextView doctor_profession;
    private TextView doctor_skill;
    private TextView doctor_introduce;
    private TextView consult_doctor;
    private TextView pop_fav_txt;
    private ImageView fav_img;

    private String doctorId;
    private String doctorNo;
    private TextView doctor_no;
    private String mUserId;
    private Button add_friend;
    /**
     * Derived from status in initView: 2 when status is 1, 1 when status is 2. Any other status
     * leaves it at 0, and that 0 is still sent with the detail request.
     */
    private int roleType;
    /**
     * Read from the "status" extra with a default of 1. It chooses both roleType and the
     * add_friend label, and is forwarded unchanged to ConsultFriendSendActivity.
     */
    private int status;

    private RelativeLayout rl_fav;
    private View view_line;

    /**
     * The same int passed to HttpCommClient comes back as msg.what, which is how mHandler tells
     * the two replies apart.
     */
    private final int DOCTOR_DETAIL = 7003;
    private final int COLLECT_OPERATE = 7004;

    private PopupWindow popWindow;
    private int operateIndex;
    /**
     * Set only in onKeyDown for the back key, so the back button posts the refresh event only
     * after a back-key press has happened.
     */
    private boolean isRefresh;
    /**
     * Starts at 0 and is replaced by the server value on DOCTOR_DETAIL. COLLECT_OPERATE treats 4
     * as already collected and toggles between 4 and 0.
     */
    private int applyStatus = 0;
    /**
     * Shown in the consult dialog prefixed with ￥ exactly as received, so an extra of 50 appears
     * as "￥50"; it is 0 when the extra is absent.
     */
    private int mPriceStr;
    private String mRequireStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_doctor_detail_info);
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
        doctor_profession = (TextView) getViewById(R.id.doctor_profession);
        doctor_skill = (TextView) getViewById(R.id.doctor_skill);

        bottom_Button = (LinearLayout) getViewById(R.id.bottom_Button);

        add_friend = (Button) getViewById(R.id.add_friend);
        add_friend.setOnClickListener(this);

        doctor_introduce = (TextView) getViewById(R.id.doctor_introduce);

        consult_doctor = (TextView) getViewById(R.id.consult_doctor);
        consult_doctor.setOnClickListener(this);

        mUserId = UserSp.getInstance(context).getUserId("");
        doctorId = getIntent().getStringExtra("doctorId");
        doctorNo = getIntent().getStringExtra("doctorNo");
        mPriceStr = getIntent().getIntExtra("price", 0);
        mRequireStr = getIntent().getStringExtra("require");

        // Shows the number from the Intent at once while the request runs; the DOCTOR_DETAIL reply
        // later overwrites it with the server's doctorNum.
        if (!TextUtils.isEmpty(doctorNo)) {
            doctor_no.setText("医生号: " + doctorNo);
        }

        status = getIntent().getIntExtra("status", 1);

        // Shown before the request so the handler's isShowing check finds it open and closes it
        // when either reply arrives.
        mDialog.show();
        // Example: status 1 sends roleType 2 and labels the button for adding a consultation
        // doctor; status 2 sends roleType 1 and labels it for adding a main doctor.
        if (status == 1) {
            roleType = 2;
            add_friend.setText("添加为会诊医生");
        } else if (status == 2) {
            roleType = 1;
            add_friend.setText("添加为主诊医生");
        }
        HttpCommClient.getInstance().doctorDetail(this, mHandler, DOCTOR_DETAIL, doctorId, roleType);

    }

    /**
     * Created during field initialisation of the activity, so this no-argument Handler is bound to
     * the main thread's looper and can update views directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOCTOR_DETAIL:
                    // Dismissed before the result is checked, so the progress dialog closes
                    // whether the call succeeded or not.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    // arg1 of 1 marks a completed HTTP call; any other value leaves the screen
                    // unchanged and shows no message.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            SerarchDoctorResponse res = (SerarchDoctorResponse) msg.obj;
                            if (res.isSuccess()) {
                                doctor_name.setText(res.getData().getName());
                                // Replaced with the server's value so that the avatar URL and the
                                // later add-friend Intent both use it.
                                doctorId = res.getData().getDoctorId();
                                String headPicFileName = res.getData().getHeadPicFileName();
                                String avatarUrl = StringUtils.getAvatarUrl(doctorId, headPicFileName);
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    ImageLoader.getInstance().displayImage(avatarUrl, doctor_avatar);
                                } else {
                                    doctor_avatar.setImageResource(R.drawable.doctor_normal);
                                }
                                doctor_position.setText(res.getData().getTitle());
                                // Example: departments "Cardiology", title "Chief" and hospital
                                // "City Hospital" give "Cardiology-Chief" on one line and "City
                                // Hospital" on the next.
                                doctor_profession.setText(res.getData().getDepartments() + "-" + res.getData().getTitle() + "\n" + res.getData().getHospital());
                                // Empty skill or introduction text shows the placeholder "暂无"
                                // instead of a blank field.
                                if (TextUtils.isEmpty(res.getData().getSkill())) {
                                    doctor_skill.setText("暂无");
                                } else {
                                    doctor_skill.setText(res.getData().getSkill());
                                }
                                if (TextUtils.isEmpty(res.getData().getIntroduction())) {
                                    doctor_introduce.setText("暂无");
                                } else {
                                    doctor_introduce.setText(res.getData().getIntroduction());
                                }
                                applyStatus = res.getData().getApplyStatus();
                                doctor_online_company.setText(res.getData().getDoctorGroupName());
                                doctor_no.setText("医生号: " + res.getData().getDoctorNum());

                            } else {
                                ToastUtil.showToast(DoctorDetailActivity.this, "获取信息失败");
                            }
                        } else {
                            UIHelper.ToastMessage(DoctorDetailActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                case COLLECT_OPERATE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            // The label is chosen before the toggle so the toast names the action
                            // just performed. With applyStatus 4, a success reports cancelling and
                            // sets 0; otherwise it reports collecting and sets 4. On failure
                            // applyStatus is kept.
                            String desp = applyStatus == 4 ? "取消收藏" : "收藏";
                            if (res.isSuccess()) {
                                if (applyStatus == 4){// 取消收藏
                                    applyStatus = 0;
                                }else{
                                    applyStatus = 4;
                                }
                                ToastUtil.showToast(DoctorDetailActivity.this, desp + "成功");
                            } else {
                                ToastUtil.showToast(DoctorDetailActivity.this, desp + "失败");
                            }
                        } else {
                            UIHelper.ToastMessage(DoctorDetailActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_step_btn:
                // isRefresh is only true after a back-key press, so a plain button tap finishes
                // without posting.
                if(isRefresh){
                    EventBus.getDefault().post(new AnyEventType(99006));
                }
                finish();
                break;
            case R.id.consult_doctor://申请会诊

                ConsultExpertDialog consultDialog = new ConsultExpertDialog(this, "￥"+mPriceStr, mRequireStr);
                // Not cancellable, so the dialog must be closed through its own controls.
                consultDialog.setCancelable(false);
                consultDialog.show();

                break;
            case R.id.add_friend:
                Intent intent = new Intent(this, ConsultFriendSendActivity.class);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("status", status);
                startActivity(intent);
                // Finishing here removes the profile, so returning from ConsultFriendSendActivity
                // does not land on it again.
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back-key press sets the flag and posts 99006, then passes the key on to
        // BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isRefresh = true;
            if(isRefresh){
                EventBus.getDefault().post(new AnyEventType(99006));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
