/*
 * Lets the user look up a doctor by typing a number and, when the search returns a doctor id,
 * opens that doctor's detail screen. A click sends the typed text to HttpCommClient with the
 * SEARCH_DOCTOR code and shows the progress dialog. The reply comes back on mHandler, which
 * dismisses the dialog and then either starts DoctorDetailActivity or shows a toast. The request
 * code is the only link between the click and the reply, so both must use the same constant.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.SerarchDoctorResponse;
import com.bellalia.dgroupdoctor.ui.account.MyQRActivity;
import com.bellalia.dgroupdoctor.ui.circle.FriendsContactsActivity;
import com.bellalia.projectshare.ui.QRCodeScannerUI;

public class AddConsultFriendActivity extends BaseActivity implements View.OnClickListener{
    
    private Button back_step_btn;
    private TextView top_title;
    private ClearEditText find_doctor_editText;
    private Button add_btn;
    private RelativeLayout qr_layout;
    private View line_view;
    private View bottom_line_view;
    private LinearLayout scan_layout;
    private LinearLayout contacts_layout;
    
    /**
     * Request code passed to HttpCommClient; the reply's msg.what carries it back, and mHandler
     * routes only this value to the search handling.
     */
    private final int SEARCH_DOCTOR = 7002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_doctor);
        initView();
    }
    
    /**
     * Binds the title bar, search field and button, and wires click handling to this activity; the
     * QR, scan and contacts rows and both divider lines are then hidden, leaving the title bar and
     * the search field with its button on screen.
     */
    private void initView() {
        top_title = (TextView) getViewById(R.id.top_title);
        top_title.setText("添加主诊医生");
        
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        find_doctor_editText = (ClearEditText) getViewById(R.id.find_doctor_editText);
        add_btn = (Button) getViewById(R.id.add_btn);
        add_btn.setOnClickListener(this);
        qr_layout = (RelativeLayout) getViewById(R.id.qr_layout);
        qr_layout.setOnClickListener(this);
        scan_layout = (LinearLayout) getViewById(R.id.scan_layout);
        scan_layout.setOnClickListener(this);
        contacts_layout = (LinearLayout) getViewById(R.id.contacts_layout);
        contacts_layout.setOnClickListener(this);
        bottom_line_view = (View) getViewById(R.id.bottom_line_view);
        scan_layout.setVisibility(View.GONE);
        contacts_layout.setVisibility(View.GONE);
        line_view = (View) getViewById(R.id.line_view);
        line_view.setVisibility(View.GONE);
        qr_layout.setVisibility(View.GONE);
        bottom_line_view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.back_step_btn:
            finish();
            break;
        case R.id.add_btn:
            // Empty text shows a prompt and returns before the dialog opens or any request is
            // sent, so mHandler never receives a reply for it.
            String content = find_doctor_editText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(this, "请输入医生号");
                return;
            }
            //搜索医生
            mDialog.show();
            HttpCommClient.getInstance().searchAssistantDoctors(this, mHandler, SEARCH_DOCTOR, content);
            break;    
        case R.id.qr_layout:
            intent = new Intent(this, MyQRActivity.class);

            Bundle bundle = new Bundle();
            // Looks up the current user by the id stored in UserSp; if no user row exists, no
            // screen is started and the click does nothing.
            User user = UserDao.getInstance()
                    .getUserByUserId(UserSp.getInstance(context).getUserId(""));
            if (user != null) {
                bundle.putSerializable("user", user);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        case R.id.scan_layout:
            intent = new Intent(this, QRCodeScannerUI.class);
            // The scanner is started with the extra "userTpye" set to 3; the key is spelled as the
            // scanner screen reads it.
            intent.putExtra("userTpye", 3);
            startActivity(intent);
            break;
        case R.id.contacts_layout:
            intent = new Intent(this, FriendsContactsActivity.class);
            startActivity(intent);    
            break;
        }
    }
    
    /**
     * Runs on the thread whose looper it was created with, so the reply can touch views directly.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case SEARCH_DOCTOR:
                if(mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // arg1 == 1 carries the search response; any other value shows the reply's
                // message.
                if(msg.arg1==1){
                    if(msg.obj !=null){
                        SerarchDoctorResponse res = (SerarchDoctorResponse)msg.obj;
                        if(res.isSuccess()){
                            if(res.getData()!=null){
                                // Reached only when arg1 is 1, obj is non-null, the response
                                // reports success and its data is non-null; a failure at any of
                                // these checks, or an empty doctorId, ends in the same not-found
                                // toast.
                                String doctorId = res.getData().getDoctorId();
                                if(!TextUtils.isEmpty(doctorId)){
                                    Intent detail_intent = new Intent(AddConsultFriendActivity.this,DoctorDetailActivity.class);
                                    detail_intent.putExtra("doctorId", doctorId);
                                    detail_intent.putExtra("doctorNo", res.getData().getDoctorNum());
                                    // The detail screen receives the found doctor's id and number,
                                    // plus a status of 2.
                                    detail_intent.putExtra("status", 2);
                                    startActivity(detail_intent);
                                }else{
                                    ToastUtil.showToast(context, "没有找到用户");
                                }
                            }else{
                                ToastUtil.showToast(AddConsultFriendActivity.this, "没有找到用户");
                            }
                        }else{
                            ToastUtil.showToast(AddConsultFriendActivity.this, "没有找到用户");
                        }
                    }else{
                        ToastUtil.showToast(AddConsultFriendActivity.this, "没有找到用户");
                    }
                }else{
                    UIHelper.ToastMessage(AddConsultFriendActivity.this, String.valueOf(msg.obj));
                }
                break;
            }
        }
    };
}
