/*
 * Runs phone-number login with a one-time code: the user asks for an SMS or voice code, enters it
 * and submits. Every server call reports back to the single mHandler through a message whose what
 * is one of the request constants and whose arg1 is 1 on success. A successful login stores the
 * reply in mLoginResponse, which every later step reads, so it must be set before
 * completeRegister, startMainActivity, cleanSearchHistory or goMainActivity run. The password
 * flag, the user and hospital statuses, the profile fields and the certificate flag then choose
 * between password setup, profile registration, authentication and the main screen. Messages 1 and
 * 2 drive the resend countdown.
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
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.DApplication;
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
import com.bellalia.dgroupdoctor.ui.SetPsdActivity;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.helper.LoginHelper;
import com.bellalia.im.db.FriendDao;

import java.util.List;

public class IdentifyingCodeLoginActivity extends BaseActivity {
    /**
     * Request ids passed to HttpCommClient and echoed back as msg.what. They start at 1001, so
     * they never collide with the countdown messages 1 and 2 handled in the same switch.
     */
    private static final int GET_IDENTIFYING_CODE = 1001;
    private static final int GET_VOICE_CODE = 1002;
    private static final int CODE_LOGIN = 1003;
    private static final int GET_CERT_PATH = 1004;
    private static final int GET_GROUP_AND_DEPARTMENT_BY_ID = 1005;
    private static final int HANDLE_GET_REPRESENTATIVE_LIST = 1006;
    private static final int GET_FRIENDS = 1007;

    /**
     * Every bound view is marked optional, which is why the binder leaves a missing view null
     * instead of failing; the fields are null before bind and after unbind.
     */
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

    /**
     * Phone number captured when the user submits and handed to LoginHelper when the reply
     * arrives, so later edits to the field don't change it.
     */
    private String mNumber;
    /**
     * Seconds shown on the resend button; message 1 counts it down and message 2 resets it to 120.
     */
    private int reckonTime = 120;

    private LoginResponse mLoginResponse;

    /**
     * Profile values that completeRegister copies from the login reply or its Doctor record and
     * then tests. When Doctor is null, hospital, departments and title keep whatever they held
     * before, which is null on a first pass.
     */
    private String name;
    private String headPicFileName;
    private String havecert;
    private String hospital;
    private String title;
    private String departments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending countdown ticks keeps them from updating buttons after the screen is
        // gone.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        // The flag is checked because the receiver may already have unregistered itself in
        // onReceive, and unregistering a receiver that isn't registered throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(myReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_identifying_code_login);
        ButterKnife.bind(this);
        // Pre-fills the last phone number kept in UserSp and moves the cursor to its end; with no
        // saved number the field stays empty.
        String tel = UserSp.getInstance(DApplication.getUniqueInstance()).getHistory_Tel("");
        if (!TextUtils.isEmpty(tel)) {
            mPhoneNumberEt.setText(tel);
            Editable etext = mPhoneNumberEt.getText();
            Selection.setSelection(etext, etext.length());
        }
    }

    @Nullable
    @OnClick({R.id.send_again_btn, R.id.next_step_btn, R.id.get_call_code,
            R.id.change_login_mode_tv, R.id.register_account_btn})
    public void onClick(View view) {
        // Switching login mode finishes this screen, while opening registration keeps it on the
        // back stack.
        switch (view.getId()) {
            case R.id.send_again_btn:
                getIdentifyingCode();
                break;
            case R.id.get_call_code:
                getVoiceCode();
                break;
            case R.id.next_step_btn:
                login();
                break;
            case R.id.change_login_mode_tv:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.register_account_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void getIdentifyingCode() {
        // The number is checked before the progress dialog or the request starts; an invalid
        // number only shows a toast. The countdown starts only once the handler sees a successful
        // reply.
        String number = mPhoneNumberEt.getText().toString();
        if (StringUtils.isPhoneNumber(number)) {
            mDialog.show();
            HttpCommClient.getInstance().getIdentifyingCode(context, mHandler,
                    GET_IDENTIFYING_CODE, number);
        } else {
            ToastUtil.showToast(context, "请输入正确的手机号码");
        }
    }

    private void getVoiceCode() {
        String number = mPhoneNumberEt.getText().toString();
        if (StringUtils.isPhoneNumber(number)) {
            mDialog.show();
            // Same check as getIdentifyingCode; the reply comes back as GET_VOICE_CODE and starts
            // the same countdown.
            HttpCommClient.getInstance().getVoiceCode(context, mHandler, GET_VOICE_CODE, number);
        } else {
            ToastUtil.showToast(context, "请输入正确的手机号码");
        }
    }

    /**
     * Submits the typed number and code as they are, together with the device id and the fixed
     * value "3". The reply arrives as CODE_LOGIN, which picks the next screen.
     */
    private void login() {
        mDialog.show();
        mNumber = mPhoneNumberEt.getText().toString();
        String code = mAuthCodeEt.getText().toString();
        String serial = DeviceInfoUtil.getDeviceId(context);
        HttpCommClient.getInstance().identifyingCodeLogin(context, mHandler, CODE_LOGIN,
                mNumber, "3", serial, code);
    }
    /**
     * Reached from CODE_LOGIN only when neither the user status nor the hospital status is 1. A
     * complete profile (hospital, departments, title, name and head picture all non-empty) moves
     * on to the certificate check. An incomplete one goes straight to the status split below.
     */
    private void completeRegister(Doctor doctor) {
        if (doctor != null) {
            hospital = doctor.getHospital();
            departments = doctor.getDepartments();
            title = doctor.getTitle();
        }
        name = mLoginResponse.getData().getUser().getName();
        headPicFileName = mLoginResponse.getData().getUser().getHeadPicFileName();
        havecert = UserSp.getInstance(context).getHavecert("");
        int status = mLoginResponse.getData().getUser().getStatus();
        if (!TextUtils.isEmpty(hospital) && !TextUtils.isEmpty(departments)
                && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(headPicFileName)) {
            // With no cached certificate flag, the answer is fetched first and handled in
            // GET_CERT_PATH. A flag of "yes" goes to startMainActivity, and any other value falls
            // back to the status split.
            if (TextUtils.isEmpty(havecert)) {
                HttpCommClient.getInstance().getCertPath(this, mHandler, GET_CERT_PATH);
            } else {
                if (!havecert.equals("yes")) {
                    // Status 2 or 3 opens the main screen; every other status is sent to fill in
                    // basic registration info.
                    if (status != 3 && status != 2) {
                        Intent intent = new Intent(this, RegisterUserBasicInfoActivity.class);
                        intent.putExtra("from", "login");
                        startActivity(intent);
                        finish();
                    } else {
                        goMainActivity();
                        finish();
                    }
                }else{
                    // This method only runs when status and hospital status are both not 1, so
                    // startMainActivity takes its else branch here rather than the friend-loading
                    // one.
                    startMainActivity(mLoginResponse);
                }
            }
        } else {
            if (status != 3 && status != 2) {
                Intent intent = new Intent(this, RegisterUserBasicInfoActivity.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                finish();
            } else {
                goMainActivity();
                finish();
            }
        }
    }
    /**
     * Takes one of two paths. When status or hospital status is 1, the local circle data is
     * reloaded and the main screen opens only after the broadcast reaches myReceiver; otherwise
     * the status alone picks the next screen.
     */
    private void startMainActivity(LoginResponse loginResponse) {
        cleanSearchHistory();
        if (loginResponse.getData().getUser().getStatus() == 1 || loginResponse.getData().getUser().getHospitalStatus() == 1) {
            mDialog.show();
            // 注册广播接收
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION);
            registerReceiver(myReceiver, intentFilter);
            // The flag is set right after registering so that onDestroy and onReceive know whether
            // unregistering is still needed.
            receiverRegistered = true;


            //加载好友列表
            FriendDao.getInstance().deleteAll();
            String userId = UserSp.getInstance(IdentifyingCodeLoginActivity.this).getUserId("");
            //1005 得到群列表 和 科室列表
            HttpCommClient.getInstance().getAllDataById(context, mHandler, GET_GROUP_AND_DEPARTMENT_BY_ID, userId);
            //1006 得到所有医药代表列表.
            HttpCommClient.getInstance().getMedicalRepresentativeList(context, mHandler, HANDLE_GET_REPRESENTATIVE_LIST, "", 0, Integer.MAX_VALUE);
            //登录完成后获取朋友圈列表
            LoginGetFriend.getInstance(IdentifyingCodeLoginActivity.this).getFriend();
        } else {
            int status = loginResponse.getData().getUser().getStatus();
            // Status 2 or 3 goes to the main screen, 7 to basic registration info, and any other
            // value to the authentication screen with the user record.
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
    /**
     * Clears a cached search history only when it is marked as belonging to another user; an empty
     * marker, or one equal to the new user id, leaves it intact. Needs mLoginResponse to be set.
     */
    private void cleanSearchHistory() {
        String uid = UserSp.getInstance(IdentifyingCodeLoginActivity.this).getValue("SearchHistoryforUser", "");
        String userId = UserSp.getInstance(IdentifyingCodeLoginActivity.this).getValue("searchEnterpriseHistoryForUser", "");
        if (!TextUtils.isEmpty(uid) && !uid.equals(mLoginResponse.getData().getUser().getUserId())) {
            CacheManager.clearCache("SearchHistory");
        }
        if (!TextUtils.isEmpty(userId) && !userId.equals(mLoginResponse.getData().getUser().getUserId())) {
            CacheManager.clearCache("SearchEnterpriseHistory");
        }
    }

    /**
     * Action name that myReceiver is registered for in startMainActivity; its arrival is what
     * opens the main screen.
     */
    private static final String ACTION = "login_getFriend_result";
    private boolean receiverRegistered = false;
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result extra is only logged, so success and failure both continue to the main
            // screen.
            boolean result = intent.getBooleanExtra("result", false);
            Logger.v("getFriendResult", "" + result);
            // Unregistering here makes the receiver fire once, and clearing the flag stops
            // onDestroy from unregistering it a second time.
            unregisterReceiver(myReceiver);
            receiverRegistered = false;
            goMainActivity();
        }
    };

    /**
     * Dismisses the progress dialog that login left showing, opens MainActivity, marks the first
     * login as done and closes this screen.
     */
    private void goMainActivity() {
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(IdentifyingCodeLoginActivity.this, MainActivity.class);
        // Each link is checked because the hospital list may be absent or empty. Only the first
        // hospital is read: the extra is set when its manage value is "true" and its join date is
        // later than this login's time. For example, joinDate 2000 against loginTime 1500 sets it,
        // while 1000 does not.
        if(mLoginResponse.getData()!=null&&mLoginResponse.getData().getUser()!=null&&
                mLoginResponse.getData().getUser().getHospitalList()!=null&&mLoginResponse.getData().getUser().getHospitalList().length>0){
            HospitalList hospitalList=mLoginResponse.getData().getUser().getHospitalList()[0];
            if(hospitalList.getManage()!=null&&hospitalList.getManage().equals("true")&&
                    hospitalList.getJoinDate()>mLoginResponse.getData().getLogin().getLoginTime()){
                intent.putExtra("showHospitalManage",true);
            }
        }
        startActivity(intent);
        UserSp.getInstance().setFirstLogin(false);
        finish();
    }
    /**
     * Created as a field without a looper argument, so it runs on the thread that builds the
     * activity (the main thread), which lets every case touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_IDENTIFYING_CODE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // On success the countdown starts at once with message 1, and the voice-code
                    // link is greyed and made unclickable until message 2 restores it.
                    if (msg.arg1 == 1) {
                        ToastUtil.showToast(IdentifyingCodeLoginActivity.this, "短信已发送，请注意查收");
                        mHandler.sendEmptyMessage(1);
                        mCallCodeTv.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                        mCallCodeTv.setClickable(false);
                    } else {
                        ToastUtil.showToast(context, (String) msg.obj);
                    }
                    break;
                case GET_VOICE_CODE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        ToastUtil.showToast(IdentifyingCodeLoginActivity.this, "语音验证码已发送，请注意接听电话");
                        mHandler.sendEmptyMessage(1);
                        mCallCodeTv.setTextColor(context.getResources().getColor(R.color.gray_time_text));
                        mCallCodeTv.setClickable(false);
                    } else {
                        ToastUtil.showToast(context, (String) msg.obj);
                    }
                    break;
                case CODE_LOGIN:
                    if (msg.arg1 == 1) {
                        mLoginResponse = (LoginResponse) msg.obj;
                        // LoginHelper stores the login user. If that fails, the dialog is closed
                        // and a failure toast is shown without moving on.
                        boolean succ = LoginHelper.setLoginUser(IdentifyingCodeLoginActivity.this, mNumber, "", mLoginResponse);
                        if (succ) {
                            // A user without a password is sent to set one, carrying the status,
                            // token, phone and the whole reply as JSON, and this screen stays
                            // open. Otherwise a status or hospital status of 1 goes straight to
                            // startMainActivity, and anything else goes to completeRegister with
                            // the user's Doctor record.
                            if (mLoginResponse.getData().isHasPassword()) {
                                if (mLoginResponse.getData().getUser().getStatus() == 1 || mLoginResponse
                                        .getData().getUser().getHospitalStatus() == 1) {
                                    startMainActivity(mLoginResponse);
                                } else {
                                    Doctor doctor = mLoginResponse.getData().getUser().getDoctor();
                                    completeRegister(doctor);
                                }
                            } else {
                                Intent intent = new Intent(IdentifyingCodeLoginActivity.this, SetPsdActivity.class);
                                intent.putExtra("status", mLoginResponse.getData().getUser().getStatus());
                                intent.putExtra("token", mLoginResponse.getData().getAccess_token());
                                intent.putExtra("phone", mPhoneNumberEt.getText().toString());
                                intent.putExtra("response", JsonMananger.beanToJson(mLoginResponse));
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                startActivity(intent);
                            }
                        } else {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            ToastUtil.showToast(IdentifyingCodeLoginActivity.this, "登录失败");
                        }
                    } else {
                        // The dialog is dismissed here on failure. On success it stays up until
                        // goMainActivity dismisses it, the password screen opens or this screen finishes.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(IdentifyingCodeLoginActivity.this.context, (String) msg.obj);
                    }
                    break;
                // Countdown tick: the button shows the current value, then the value drops by one.
                // Starting from 120 it shows 120s, 119s and so on down to 0s. After 0s the value
                // becomes -1 and message 2 is sent at once, so the wait lasts 121 ticks one second
                // apart.
                case 1:
                    mSendAgainBtn.setText(reckonTime + "s");
                    mSendAgainBtn.setTextColor(getResources().getColor(R.color.common_text_grey));
                    mSendAgainBtn.setEnabled(false);
                    reckonTime--;
                    if(reckonTime<0){
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.sendEmptyMessageDelayed(1,1000);
                    }
                    break;
                // End of the countdown: re-enables the resend button and the voice-code link and
                // resets reckonTime so the next request counts from 120 again.
                case 2:
                    mSendAgainBtn.setText("重新获取");
                    mSendAgainBtn.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                    mSendAgainBtn.setEnabled(true);
                    mCallCodeTv.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
                    mCallCodeTv.setClickable(true);
                    reckonTime = 120;
                    break;
                case GET_CERT_PATH:
                    // Any non-empty certificate list records "yes" in UserSp, so later logins skip
                    // this request, and then continues with startMainActivity. An empty or missing
                    // list falls back to the status split used in completeRegister.
                    if (msg.arg1 == 1) {
                        CertPathResponse res = (CertPathResponse) msg.obj;
                        if (res.getData() != null && res.getData().length > 0) {
                            havecert = "yes";
                            UserSp.getInstance(context).setHavecert(havecert);
                            startMainActivity(mLoginResponse);
                        } else {
                            int status = mLoginResponse.getData().getUser().getStatus();
                            if (status == 3 || status == 2) {
                                goMainActivity();
                                finish();
                            } else {
                                Intent intent = new Intent(IdentifyingCodeLoginActivity.this, RegisterUserBasicInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(IdentifyingCodeLoginActivity.this, (String) msg.obj);
                    }
                    break;
                case GET_GROUP_AND_DEPARTMENT_BY_ID:
                    if (msg.arg1 == 1 && msg.obj != null) {
                        DepartmentResponse res = (DepartmentResponse) msg.obj;
                        // The elapsed-time logs bracket the table rewrite. The four circle tables
                        // are emptied before saving, so the reply replaces the old rows rather
                        // than merging with them.
                        long start = System.currentTimeMillis();
                        Logger.d("mcp_test", (System.currentTimeMillis() - start) + " start");
                        if (res.isSuccess() && res.getData() != null) {
                            DBManager.getInstance(context).getDaoSession().getCircleGroupDao().deleteAll();
                            DBManager.getInstance(context).getDaoSession().getCircleDepartmentDao().deleteAll();
                            DBManager.getInstance(context).getDaoSession().getCircleDoctorDao().deleteAll();
                            DBManager.getInstance(context).getDaoSession().getCircleFrienderDao().deleteAll();
                            CommonUitls.saveGroupData(res.getData().getGroupList(), context, "group");
                            CommonUitls.saveGroupData(res.getData().getHospitalList(), context, "hospital");
                        }
                        Logger.d("mcp_test", (System.currentTimeMillis() - start) + " end");
                    }
                    // The friends request is sent whether or not this reply succeeded, chaining
                    // the two loads in order.
                    HttpCommClient.getInstance().getFriends(context, mHandler, GET_FRIENDS);
                    break;
                case HANDLE_GET_REPRESENTATIVE_LIST:
                    // Success rewrites the enterprise friend table only when page data is present.
                    // On failure, String.valueOf turns a null payload into the text "null" instead
                    // of throwing.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof MedicalRepresentativeListResponse) {
                            MedicalRepresentativeListResponse res = (MedicalRepresentativeListResponse) msg.obj;
                            if (res.getData() != null && res.getData().getPageData() != null) {
                                List<CircleEnterpriseFriend> pageData = res.getData().getPageData();
                                DBManager.getInstance(context).getDaoSession().getCircleEnterpriseFriendDao().deleteAll();
                                CommonUitls.saveEnterpriseFriend(pageData, context);
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }
                    break;
                case GET_FRIENDS:
                    // Saves the returned users only on a successful reply that carries a user
                    // list; a failure is shown as a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetFriendsResponse res = (GetFriendsResponse) msg.obj;
                            if (res.isSuccess() && res.getData() != null && res.getData().getUsers() != null) {
                                List<CircleFriend> userlist = res.getData().getUsers();
                                CommonUitls.saveFrindData(userlist, context);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(IdentifyingCodeLoginActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };
}
