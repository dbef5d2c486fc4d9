/*
 * Fetches one patient's profile using the patientId intent extra and shows it in read-only fields.
 * onCreate must call initView first, because initView both binds the views and reads patientId
 * before the request goes out. The reply arrives in mHandler under GET_PATIENT_INFO, which closes
 * the progress dialog and fills the avatar, name, gender, birthday, age, phone and area from a
 * successful response.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ConsultPatientResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultPatientActivity extends BaseActivity implements View.OnClickListener {
    private Button back_btn;
    private ImageView avatar;
    private TextView name_edit,gender_edit,birthday_edit,age_edit,tel_edit;
    private TextView patient_personal_data_name, tv_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_patient);
        initView();

        // mHandler closes this dialog when the reply arrives.
        mDialog.show();
        HttpCommClient.getInstance().getPatientInfo(this,mHandler,GET_PATIENT_INFO,patientId);

    }


    /**
     * Request code shared by the getPatientInfo call and the handler's case, so both must stay
     * equal.
     */
    private final int GET_PATIENT_INFO = 9001;
    private void initView(){

        avatar = getViewById(R.id.avatar);
        back_btn = getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        name_edit = getViewById(R.id.name_edit);
        gender_edit = getViewById(R.id.gender_edit);
        birthday_edit = getViewById(R.id.birthday_edit);
        age_edit = getViewById(R.id.age_edit);
        tel_edit = getViewById(R.id.tel_edit);
        tv_area = getViewById(R.id.tv_area);

        // A missing extra leaves patientId null, and the request is sent with that null.
        patientId = getIntent().getStringExtra("patientId");

    }
    private String patientId;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_PATIENT_INFO://患者信息
                    // Closed first so the dialog goes away whatever the outcome.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Only arg1 == 1 fills the screen. Any other value closes the dialog and shows
                    // the returned message.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            ConsultPatientResponse res = (ConsultPatientResponse)msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    // An empty or missing image path falls back to the default
                                    // patient drawable.
                                    if (!TextUtils.isEmpty(res.getData().getTopPath())) {
                                        ImageLoader.getInstance().displayImage(res.getData().getTopPath(), avatar);
                                    } else {
                                        avatar.setImageResource(R.drawable.patient__normal);
                                    }
                                    // Sex code 2 shows 女 and 1 shows 男. Any other value, such as
                                    // 0, leaves the gender field blank.
                                    String sexString= "";
                                    if (res.getData().getSex() == 2){
                                        sexString = "女";
                                    }else if (res.getData().getSex() == 1){
                                        sexString = "男";
                                    }
                                    gender_edit.setText(sexString);
                                    name_edit.setText(res.getData().getUserName());
                                    // A birthday of 0 is treated as absent and the field is left
                                    // as it is. Other values are converted by
                                    // TimeUtils.s_long_2_str.
                                    if (res.getData().getBirthday() != 0) {
                                        birthday_edit.setText(TimeUtils.s_long_2_str(res.getData().getBirthday()));
                                    }
                                    // Age comes from the server as text and is not computed from
                                    // the birthday.
                                    age_edit.setText(res.getData().getAgeStr());
                                    tel_edit.setText(res.getData().getTelephone());

                                    tv_area.setText(res.getData().getArea());


                                }

                            }
                            // Leaves the switch here. The toast branch below runs only when
                            // arg1 is not 1 and a message object is present.
                            break;

                        }
                    }else if (msg.obj != null) {
                        UIHelper.ToastMessage(ConsultPatientActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };


}
