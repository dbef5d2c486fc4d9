/*
 * Drives the screen where a doctor binds a phone number and sets a password, then finishes login
 * and routes to the next screen. Clicks start asynchronous HttpCommClient calls whose replies all
 * come back to one Handler, keyed by the request constants. Each reply case triggers the next
 * request, so the flow is a chain: verify the number, send an SMS or voice code, verify the code,
 * reset phone and password, store the login, then either load circle data or check the profile and
 * certificate. Fields such as mPhoneNumber, mPassword, mLoginResponse and CODE_TYPE carry state
 * between these steps. The same Handler also runs the resend countdown on message ids 1 and 2.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.AppManager;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.entity.Doctor;
import com.bellalia.dgroupdoctor.entity.HospitalList;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.CertPathResponse;
import com.bellalia.dgroupdoctor.http.bean.CircleFriend;
import com.bellalia.dgroupdoctor.http.bean.DepartmentResponse;
import com.bellalia.dgroupdoctor.http.bean.GetFriendsResponse;
import com.bellalia.dgroupdoctor.http.bean.LoginResponse;
import com.bellalia.dgroupdoctor.http.bean.MedicalRepresentativeListResponse;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.helper.LoginHelper;
import com.bellalia.im.db.FriendDao;

import java.util.List;

/**
 * 绑定手机界面
 */
public class BindingPhoneActivity extends BaseActivity{
    /**
     * Passed unchanged to getIdentifyingCode, getVoiceCode and verifyCode, so the same value is
     * used for sending and for checking a code.
     */
    private static final String TEMPLATE_ID = "25118";
    /**
     * Request ids come back as msg.what in mHandler. They start at 1001, so they never collide
     * with the countdown ids 1 and 2.
     */
    private static final int GET_IDENTIFYING_CODE = 1001;
    private static final int GET_VOICE_CODE = 1002;
    private static final int RESET_PHONE_AND_PASSWORD = 1003;
    private static final int GET_CERT_PATH = 1004;
    private static final int GET_GROUP_AND_DEPARTMENT_BY_ID = 1005;
    private static final int HANDLE_GET_REPRESENTATIVE_LIST = 1006;
    private static final int GET_FRIENDS = 1007;
    @Nullable
    @Bind(R.id.phone_number_edit)
    ClearEditText mPhoneNumberEt;
    @Nullable
    @Bind(R.id.auth_code_edit)
    EditText mAuthCodeEt;
    @Nullable
    @Bind(R.id.send_again_btn)
    Button mSendAgainBtn;
    @Nullable
    @Bind(R.id.get_call_code)
    TextView mCallCodeTv;
    @Nullable
    @Bind(R.id.next_step_btn)
    Button mNextStepBtn;
    @Nullable
    @Bind(R.id.password_edit)
    PasswordView mPasswordView;

    /**
     * Read from the inputs when a request starts and reused by later Handler cases. For example,
     * RESET_PHONE_AND_PASSWORD logs in with the mPhoneNumber and mPassword captured in
     * bindingPhone.
     */
    private String mPhoneNumber;
    /**
     * Taken from the docNumber intent extra. It stays null when the extra is missing or empty, and
     * is sent as-is to resetPhoneAndPassword.
     */
    private String mDocNumber;
    private String mPassword;
    private String mAuthCode;

    private static final int VERIFY_TELEPHONE = 1008;
    private static final int VERIFY_CODE = 1009;
    /**
     * These are the values CODE_TYPE can take. Since an int field defaults to 0, CODE_TYPE starts
     * out equal to IDENTIFYING_CODE until onClick sets it.
     */
    private int IDENTIFYING_CODE = 0;
    private int VOICE_CODE = 1;
    private int CODE_TYPE; //记录当前发送的验证码类型
    /**
     * Seconds left in the resend countdown. Message 1 decrements it and message 2 restores it to
     * 120.
     */
    private int reckonTime = 120;
    /**
     * Set only when RESET_PHONE_AND_PASSWORD succeeds. completeRegister, cleanSearchHistory and
     * goMainActivity dereference it, so they must run only after that point.
     */
    private LoginResponse mLoginResponse;
    /**
     * Profile values copied in completeRegister. If any of them is empty, the user is sent to
     * profile completion or straight to the main screen.
     */
    private String hospital;
    private String departments;
    private String title;
    private String name;
    private String headPicFileName;
    private String havecert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending countdown tick, so a delayed message 1 cannot update the button after
        // the screen is destroyed. Replies with the request ids are not removed.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        // Registration happens only in the first branch of startMainActivity, and onReceive
        // unregisters the receiver itself. This call can therefore meet a receiver that is not
        // registered.
        try {
            unregisterReceiver(myReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered, or already unregistered on receipt.
        }
        super.onDestroy();
    }

    private void init(){
        setContentView(R.layout.activity_binding_phone);
        // Must follow setContentView so the ids exist. It fills the @Bind fields and wires onClick
        // through the generated binder.
        ButterKnife.bind(this);
        mPasswordView.setPassWordShowingMode(true);
        mPasswordView.setHint(getString(R.string.wrong_password));
        String docNumber = getIntent().getStringExtra("docNumber");
        if (!TextUtils.isEmpty(docNumber)){
            mDocNumber = docNumber;
        }
    }

    @Nullable
    @OnClick({R.id.back_step_btn, R.id.get_call_code, R.id.send_again_btn, R.id.next_step_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_step_btn:
               finish();
                break;
            // Both code buttons go through verifyTelephone. CODE_TYPE is set first because the
            // VERIFY_TELEPHONE reply reads it to choose between SMS and voice.
            case R.id.send_again_btn:
                CODE_TYPE = IDENTIFYING_CODE;
                verifyTelephone();
                break;
            case R.id.next_step_btn:
                bindingPhone();
                break;
            case R.id.get_call_code:
                CODE_TYPE = VOICE_CODE;
                verifyTelephone();
                break;
        }
    }

    //绑定手机号码
    private void bindingPhone(){
        // Values are stored in fields because the VERIFY_CODE and RESET_PHONE_AND_PASSWORD replies
        // reuse them later.
        mPhoneNumber = mPhoneNumberEt.getText().toString();
        mPassword = mPasswordView.getText().toString();
        mAuthCode = mAuthCodeEt.getText().toString();
        // Checks run in the order phone, code, password. The first failing check takes focus and
        // shows its message, and no request is sent.
        if (!StringUtils.isPhoneNumber(mPhoneNumber)){
            mPhoneNumberEt.requestFocus();
            ToastUtil.showToast(context,"请输入正确的手机号码");

        }else if (!StringUtils.isFourIdentifyingCode(mAuthCode)){
            mAuthCodeEt.requestFocus();
            ToastUtil.showToast(this,"请输入四位验证码");

        }else if (!StringUtils.isPassWord(mPassword)){
            mPasswordView.requestFocus();
            ToastUtil.showToast(this, R.string.wrong_password);

        }else{
            if (mDialog != null) {
                mDialog.show();
            }
            // Only the code is checked here. On success, the VERIFY_CODE case sends the reset
            // request together with mDocNumber.
            HttpCommClient.getInstance().verifyCode(context,mHandler,VERIFY_CODE,mPhoneNumber,mAuthCode,TEMPLATE_ID);
        }

    }

    //验证手机号码
    private void verifyTelephone(){
        // Updates mPhoneNumber, which the VERIFY_TELEPHONE reply uses when it requests the code.
        mPhoneNumber = mPhoneNumberEt.getText().toString();
        if (StringUtils.isPhoneNumber(mPhoneNumber)){
            mDialog.show();
            // The dialog stays up through the follow-up code request and is dismissed in that
            // request's reply.
            HttpCommClient.getInstance().verifyTelephoneNumber(context,mHandler,VERIFY_TELEPHONE,mPhoneNumber,"3");
        }else{
            ToastUtil.showToast(context,"请输入正确的手机号码");
        }
    }

    /**
     * Every request reply lands here. The cases treat msg.arg1 == 1 as success and read the
     * response from msg.obj; on failure they show msg.obj as the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_IDENTIFYING_CODE:
                    if (mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    // On success the countdown starts with message 1, and the voice-code link is
                    // greyed out and unclickable until message 2. A failure leaves both controls
                    // usable.
                    if (msg.arg1 == 1) {
                        ToastUtil.showToast(BindingPhoneActivity.this, "短信已发送，请注意查收");
                        mHandler.sendEmptyMessage(1);
                        mCallCodeTv.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                        mCallCodeTv.setClickable(false);
                    } else {
                        ToastUtil.showToast(context,(String) msg.obj);
                    }
                    break;
                case GET_VOICE_CODE:
                    if (mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        ToastUtil.showToast(BindingPhoneActivity.this, "语音验证码已发送，请注意接听电话");
                        mHandler.sendEmptyMessage(1);
                        mCallCodeTv.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                        mCallCodeTv.setClickable(false);
                    } else {
                        ToastUtil.showToast(context,(String) msg.obj);
                    }
                    break;
                case RESET_PHONE_AND_PASSWORD:
                    // setLoginUser stores the session, and routing continues only when it returns
                    // true. Status 1 or hospitalStatus 1 goes to startMainActivity; any other pair
                    // goes to completeRegister with the doctor record. On these paths the dialog
                    // stays up.
                    if (msg.arg1 == 1) {
                        mLoginResponse = (LoginResponse) msg.obj;
                        boolean flag = LoginHelper.setLoginUser(BindingPhoneActivity.this, mPhoneNumber, mPassword, mLoginResponse);
                        if (flag) {
                            if (mLoginResponse.getData().getUser().getStatus() == 1 || mLoginResponse.getData().getUser().getHospitalStatus()==1) {
                                startMainActivity(mLoginResponse);
                            } else {
                                Doctor doctor = mLoginResponse.getData().getUser().getDoctor();
                                completeRegister(doctor);
                            }
                        } else {
                            if (mDialog != null && mDialog.isShowing()){
                                mDialog.dismiss();
                            }
                            ToastUtil.showToast(context, "登录失败");
                        }
                    } else {
                        if (mDialog != null && mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(context,(String) msg.obj);
                    }
                    break;
                case GET_CERT_PATH:
                    if (msg.arg1 == 1) {
                        CertPathResponse res = (CertPathResponse) msg.obj;
                        // A missing or empty cert list routes by status: 2 or 3 go to the main
                        // screen, anything else to RegisterUserBasicInfoActivity. A non-empty list
                        // stores havecert as "yes", so a later completeRegister skips this
                        // request.
                        if (res.getData() == null || res.getData().length <= 0) {
                            int status = mLoginResponse.getData().getUser().getStatus();
                            if (status == 3 || status == 2) {
                                goMainActivity();
                                finish();
                            } else {
                                Intent intent = new Intent(BindingPhoneActivity.this, RegisterUserBasicInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            havecert = "yes";
                            UserSp.getInstance(context).setHavecert(havecert);
                            startMainActivity(mLoginResponse);
                        }
                    } else {
                        if (mDialog != null && mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(BindingPhoneActivity.this,(String) msg.obj);
                    }
                    break;
                case GET_GROUP_AND_DEPARTMENT_BY_ID:
                    // getFriends is called after this block even when this reply failed, so the
                    // friend list is always requested.
                    if (msg.arg1 == 1 && msg.obj != null) {
                        DepartmentResponse res = (DepartmentResponse) msg.obj;
                        // start is taken right before the first log, so that log shows about 0 and
                        // the end log shows the time spent clearing and saving.
                        long start = System.currentTimeMillis();
                        Logger.d("mcp_test", System.currentTimeMillis() - start + " start");
                        if (res.isSuccess() && res.getData() != null) {
                            // The four circle tables are emptied before saving, so the new group
                            // and hospital data does not mix with old rows. This happens only for
                            // a successful response that has data.
                            DBManager.getInstance(context).getDaoSession().getCircleGroupDao().deleteAll();
                            DBManager.getInstance(context).getDaoSession().getCircleDepartmentDao().deleteAll();
                            DBManager.getInstance(context).getDaoSession().getCircleDoctorDao().deleteAll();
                            DBManager.getInstance(context).getDaoSession().getCircleFrienderDao().deleteAll();
                            CommonUitls.saveGroupData(res.getData().getGroupList(), context, "group");
                            CommonUitls.saveGroupData(res.getData().getHospitalList(), context, "hospital");
                        }
                        Logger.d("mcp_test", System.currentTimeMillis() - start + " end");
                    }
                    HttpCommClient.getInstance().getFriends(context, mHandler, GET_FRIENDS);

                    break;
                case HANDLE_GET_REPRESENTATIVE_LIST:
                    if (msg.arg1 == 1) {
                        if(msg.obj != null && msg.obj instanceof MedicalRepresentativeListResponse){
                            MedicalRepresentativeListResponse res = (MedicalRepresentativeListResponse) msg.obj;
                            // Old enterprise rows are deleted only when a new page list exists. A
                            // null list keeps whatever is stored.
                            if (res.getData().getPageData() != null) {
                                List<CircleEnterpriseFriend> pageData = res.getData().getPageData();
                                DBManager.getInstance(context).getDaoSession().getCircleEnterpriseFriendDao().deleteAll();
                                CommonUitls.saveEnterpriseFriend(pageData,context);
                            }
                        }
                    } else {
                        // String.valueOf accepts a null msg.obj and shows "null" instead of
                        // throwing.
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }
                    break;
                case GET_FRIENDS:
                    // Friends are saved only when the object, its success flag, its data and its
                    // user list are all present. An arg1 failure shows msg.obj through UIHelper.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null){
                            GetFriendsResponse res = (GetFriendsResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    if (res.getData().getUsers() != null) {
                                        List<CircleFriend> userlist = res.getData().getUsers();
                                        CommonUitls.saveFrindData(userlist, context);
                                    }
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(BindingPhoneActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case VERIFY_TELEPHONE:
                    // A successful number check chains into the code request chosen by CODE_TYPE.
                    // The dialog stays showing until that reply arrives.
                    if (msg.arg1 == 1){
                        if (CODE_TYPE == IDENTIFYING_CODE){
                            HttpCommClient.getInstance().getIdentifyingCode(context,mHandler,GET_IDENTIFYING_CODE,mPhoneNumber,TEMPLATE_ID);
                        }else{
                            HttpCommClient.getInstance().getVoiceCode(context,mHandler,GET_VOICE_CODE,mPhoneNumber,TEMPLATE_ID);
                        }
                    }else{
                        if (mDialog != null && mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(context,String.valueOf(msg.obj));
                    }
                    break;
                case VERIFY_CODE:
                    // The reset reuses mPhoneNumber and mPassword captured in bindingPhone, so the
                    // server gets the values that passed validation.
                    if (msg.arg1 == 1){
                        HttpCommClient.getInstance().resetPhoneAndPassword(context,mHandler,RESET_PHONE_AND_PASSWORD,mDocNumber,mPhoneNumber,mPassword);
                    }else{
                        if (mDialog != null && mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(context,(String) msg.obj);
                    }
                    break;
                // Countdown tick: shows the remaining seconds, disables the button, and
                // reschedules itself every 1000 ms. Starting from 120 it shows 120s down to 0s.
                // reckonTime then becomes -1 and message 2 is sent at once, about 120 seconds
                // after the first tick.
                case 1:
                    mSendAgainBtn.setText(reckonTime + "s");
                    mSendAgainBtn.setTextColor(getResources().getColor(R.color.common_text_grey));
                    mSendAgainBtn.setEnabled(false);
                    reckonTime--;
                    if (reckonTime < 0) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                // Ends the countdown by re-enabling both code controls. It resets reckonTime so
                // the next send counts from 120 again.
                case 2:
                    mSendAgainBtn.setText("重新获取");
                    mSendAgainBtn.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                    mSendAgainBtn.setEnabled(true);
                    mCallCodeTv.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                    mCallCodeTv.setClickable(true);
                    reckonTime = 120;
                    break;
            }
        }
    };

    /**
     * The broadcast action myReceiver listens for. The receiver is registered only while
     * startMainActivity waits for the friend load.
     */
    private static final String ACTION = "login_getFriend_result";

    /**
     * Called when neither status nor hospitalStatus is 1. If hospital, departments, title, name or
     * headPicFileName is empty, status 2 or 3 goes to the main screen and any other status to
     * RegisterUserBasicInfoActivity. With a full profile, the stored havecert decides: empty asks
     * the server via GET_CERT_PATH, "yes" calls startMainActivity, and any other value uses the
     * same status routing.
     */
    private void completeRegister(Doctor doctor) {

        // Without a doctor record, hospital, departments and title keep their earlier values,
        // which are null unless set before.
        if (doctor != null) {
            hospital = doctor.getHospital();
            departments = doctor.getDepartments();
            title = doctor.getTitle();
        }
        name = mLoginResponse.getData().getUser().getName();
        headPicFileName = mLoginResponse.getData().getUser().getHeadPicFileName();
        havecert = UserSp.getInstance(context).getHavecert("");
        int status = mLoginResponse.getData().getUser().getStatus();
        if (TextUtils.isEmpty(hospital) || TextUtils.isEmpty(departments) ||
                TextUtils.isEmpty(title) || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(headPicFileName)) {
            //需要完善信息，
            if (status == 3 || status == 2) {
                goMainActivity();
                finish();
            } else {
                Intent intent = new Intent(BindingPhoneActivity.this, RegisterUserBasicInfoActivity.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                finish();
            }
        } else {
            if (TextUtils.isEmpty(havecert)) {
                HttpCommClient.getInstance().getCertPath(this, mHandler, GET_CERT_PATH);
            } else if (havecert.equals("yes")) {
                startMainActivity(mLoginResponse);
            } else {
                if (status == 3 || status == 2) {
                    goMainActivity();
                    finish();
                } else {
                    Intent intent = new Intent(BindingPhoneActivity.this, RegisterUserBasicInfoActivity.class);
                    intent.putExtra("from", "login");
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * With status 1 or hospitalStatus 1 it shows the dialog, registers myReceiver, clears the
     * local friend table and starts three loads. The screen leaves only when myReceiver gets
     * ACTION. Otherwise, status 2 or 3 goes to the main screen, 7 to
     * RegisterUserBasicInfoActivity, and any other value to MyAuthUI.
     */
    private void startMainActivity(LoginResponse loginResponse) {
        cleanSearchHistory();

        if (loginResponse.getData().getUser().getStatus() == 1 || loginResponse.getData().getUser().getHospitalStatus()==1) {
            mDialog.show();

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION);
            // Registered before the loads begin, so the receiver is in place before getFriend is
            // called.
            registerReceiver(myReceiver, filter);

            FriendDao.getInstance().deleteAll();
            String userId = UserSp.getInstance(BindingPhoneActivity.this).getUserId("");
            HttpCommClient.getInstance().getAllDataById(context, mHandler, GET_GROUP_AND_DEPARTMENT_BY_ID,userId);
            HttpCommClient.getInstance().getMedicalRepresentativeList(context, mHandler, HANDLE_GET_REPRESENTATIVE_LIST, "", 0, Integer.MAX_VALUE);
            LoginGetFriend.getInstance(BindingPhoneActivity.this).getFriend();
        } else {
            int status = loginResponse.getData().getUser().getStatus();
            if (status == 3 || status == 2) {
                goMainActivity();
                finish();
            } else if (status == 7) {
                Intent intent = new Intent(this, RegisterUserBasicInfoActivity.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                finish();
            } else {
                MyAuthUI.openUI(context, loginResponse.getData().getUser(), 1);
                finish();
            }
        }
    }

    //登录用户与上次记录的搜索历史用户不同时清除搜索历史缓存
    private void cleanSearchHistory() {
        // Each key holds the user id that the cached history belongs to. An empty value clears
        // nothing; a different id clears that cache.
        String uid = UserSp.getInstance(BindingPhoneActivity.this).getValue("SearchHistoryforUser", "");
        String userId = UserSp.getInstance(BindingPhoneActivity.this).getValue("searchEnterpriseHistoryForUser", "");
        if (!TextUtils.isEmpty(uid) && !uid.equals(mLoginResponse.getData().getUser().getUserId())) {
            CacheManager.clearCache("SearchHistory");
        }

        if (!TextUtils.isEmpty(userId) && !userId.equals(mLoginResponse.getData().getUser().getUserId())) {
            CacheManager.clearCache("SearchEnterpriseHistory");
        }
    }
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result extra is only logged. Navigation happens whether or not friend loading
            // succeeded.
            boolean result = intent.getBooleanExtra("result", false);
            Logger.v("getFriendResult", "" + result);
            // Unregisters itself so it fires only once. The later unregister in onDestroy then
            // throws, and that exception is caught.
            unregisterReceiver(myReceiver);
            goMainActivity();
        }
    };

    /**
     * Dismisses the dialog, opens MainActivity, marks first login done, and closes both this
     * screen and LoginActivity. showHospitalManage is set only when the first hospital entry has
     * manage equal to "true" and a joinDate later than the login time. For example, joinDate 2000
     * against loginTime 1000 sets it, while 1000 against 1000 does not.
     */
    private void goMainActivity() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // Each link is null-checked before element 0 is read, so a missing or empty hospital list
        // just skips the flag.
        if ( mLoginResponse.getData() != null && mLoginResponse.getData().getUser() != null && mLoginResponse.getData().getUser().getHospitalList() != null && mLoginResponse.getData().getUser().getHospitalList().length > 0) {
            HospitalList hospitalList = mLoginResponse.getData().getUser().getHospitalList()[0];
            if (hospitalList.getManage() != null && hospitalList.getManage().equals("true") && hospitalList.getJoinDate() > mLoginResponse.getData().getLogin().getLoginTime() ) {
                intent.putExtra("showHospitalManage", true);
            }
        }
        startActivity(intent);
        UserSp.getInstance().setFirstLogin(false);
        finish();
        AppManager.getAppManager().finishActivity(LoginActivity.class);
    }
}
