/*
 * Shows one doctor's application, taken from the launching Intent's extras, and lets the user
 * accept or ignore it. initView copies the extras into fields and views. Both buttons send the
 * same processFriendsApply request, tagged PROCESS_APPLY so the reply reaches mHandler, and differ
 * only in the final argument. On a successful reply the activity broadcasts REFRESH_APPLY_LIST and
 * closes, so any screen listening for that action can reload.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultDoctorDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the "title" extra. 1 and 2 each pick a heading; any other value, including the
     * default 0, keeps the layout's own title.
     */
    private int mTitle;
    private TextView title;
    private Button back_btn;

    private ImageView avatar_img;
    private TextView name_txt;
    private TextView position_txt;
    private TextView department_txt;
    private TextView hospital_txt;
    private TextView time_txt;

    private Button ignore_btn;
    private Button accept_btn;
    private TextView edit_desc;

    private String name;
    private String position;
    private String department;
    private String hospital;
    private String headPicFileName;
    /**
     * Value of the "time" extra. It stays 0 when the extra is absent and is still formatted and
     * shown.
     */
    private long time = 0;
    private String doctorId;

    private String message ;
    private String consultationId;

    /**
     * Routes the processing reply to the PROCESS_APPLY case of mHandler. ignoreApply and
     * acceptApply share this code, so the handler cannot tell which button was pressed.
     */
    private final int PROCESS_APPLY = 7007;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_detail);
        initView();
    }

    private void initView() {
        title = getViewById(R.id.title);
        mTitle = getIntent().getIntExtra("title", 0);
        if(1==mTitle){
            title.setText("新会诊医生申请");
        }else if(2==mTitle){
            title.setText("新主诊医生申请");
        }
        back_btn = getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        avatar_img = getViewById(R.id.avatar_img);

        name_txt = getViewById(R.id.name);
        position_txt = getViewById(R.id.position);
        department_txt = getViewById(R.id.department);
        hospital_txt = getViewById(R.id.hospital);
        time_txt = getViewById(R.id.time_txt);
        ignore_btn = getViewById(R.id.ignore_btn);
        ignore_btn.setOnClickListener(this);
        accept_btn = getViewById(R.id.accept_btn);
        accept_btn.setOnClickListener(this);
        edit_desc = getViewById(R.id.edit_desc);

        name = getIntent().getStringExtra("name");
        position = getIntent().getStringExtra("position");
        department = getIntent().getStringExtra("department");
        hospital = getIntent().getStringExtra("hospital");
        headPicFileName = getIntent().getStringExtra("headPicFileName");
        time = getIntent().getLongExtra("time", 0);
        doctorId = getIntent().getStringExtra("doctorId");

        message = getIntent().getStringExtra("applyMessage");
        consultationId = getIntent().getStringExtra("consultationId");

        name_txt.setText(name);
        position_txt.setText(position);
        department_txt.setText(department);
        hospital_txt.setText(hospital);
        // The long is first turned into a string by TimeUtils, and that string is then reformatted
        // for display.
        String timeStr = TimeUtils.getFormaterSimpleDate(TimeUtils.f_long_2_str((time)));
        time_txt.setText(timeStr);

        // The URL is built from the doctor id and the picture file name. TextUtils.isEmpty treats
        // null like an empty string, so either result falls back to the doctor_normal drawable.
        String avatarUrl = StringUtils.getAvatarUrl(doctorId, headPicFileName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(
                    avatarUrl,
                    avatar_img);
        } else {
            avatar_img.setImageResource(R.drawable.doctor_normal);
        }
        // With no apply message, the description view keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(message)) {
            edit_desc.setText(message);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            this.finish();
            break;
        case R.id.ignore_btn:
            ignoreApply();
            break;
        case R.id.accept_btn:
            acceptApply();
            break;
        default:
            break;
        }
    }

    public void ignoreApply(){
        // mHandler dismisses this dialog when the PROCESS_APPLY reply arrives. The final argument
        // "3" is the only difference from acceptApply, which sends "2".
        mDialog.show();
        HttpCommClient.getInstance().processFriendsApply(this,mHandler,PROCESS_APPLY,consultationId,"3");
    }


    public void acceptApply(){
        mDialog.show();
        HttpCommClient.getInstance().processFriendsApply(this,mHandler,PROCESS_APPLY,consultationId,"2");
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROCESS_APPLY:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 equal to 1 marks a delivered reply. For any other value the dialog is
                    // closed and nothing else happens, so the screen stays open.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            if(res.isSuccess()){
                                ToastUtil.showToast(ConsultDoctorDetailActivity.this, "操作成功");
                                Intent intent = new Intent();
                                // The broadcast is sent before finish, so receivers registered for
                                // this action can reload their list even though this activity
                                // closes.
                                intent.setAction("REFRESH_APPLY_LIST");
                                sendBroadcast(intent);
                                finish();
                            }else{
                                ToastUtil.showToast(ConsultDoctorDetailActivity.this, "操作失败");
                            }
                        } else {
                            UIHelper.ToastMessage(ConsultDoctorDetailActivity.this,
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
