/*
 * Lets a doctor add a patient by typing an 11-digit phone number. onAddBtnClicked, which the
 * keyboard's search action also triggers, checks the number. addPatientFriend then looks it up
 * among local friends: a known friend gets a dialog offering the patient's profile, and any other
 * number goes to the server via addPatient. The ADD_PATIENT reply goes through parseAddPatient,
 * after which updateTags fetches the patient list and the GET_PATIENT reply saves its tags
 * locally. The doctor-info row opens the QR screen with the loaded user.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorGetPatientsResponse;
import com.bellalia.dgroupdoctor.ui.account.MyQRActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.EditPatientInfoActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;

import java.util.List;

public class PatientInvitationActivity extends BaseActivity {

    private static final String TAG = PatientInvitationActivity.class.getSimpleName();

    @Nullable
    @Bind(R.id.patient_invitation_cet_searchpatient)
    EditText mSearchPatientCet;
    @Nullable
    @Bind(R.id.patient_invitation_btn_add)
    Button mAddBtn;

    @Nullable
    @Bind(R.id.patient_invitation_tv_doctornumber)
    TextView mDoctorNumberTv;
    @Nullable
    @Bind(R.id.patient_invitation_tv_url)
    TextView mUrlTv;

    /**
     * These values are passed with each request and come back as msg.what, which tells the handler
     * which reply it has.
     */
    private static final int ADD_PATIENT = 1001;
    private static final int GET_PATIENT = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView binds the views first, because initData and initEvent use the bound fields.
        initView();
        initData();
        initEvent();
    }

    /**
     * This user is loaded in initData from the logged-in user id. It supplies the doctor number
     * and is passed to the QR screen.
     */
    private User mUser;

    /**
     * This runs after each successful add, so the saved tags include the new patient.
     */
    private void updateTags() {

        HttpCommClient.getInstance().DoctorGetPatients(context, mHandler, GET_PATIENT);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_PATIENT:
                    // This closes the dialog shown by addPatientFriendBackground.
                    mDialog.dismiss();
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            // On success, obj here is the raw JSON text that parseAddPatient
                            // reads.
                            parseAddPatient((String) msg.obj);
                            updateTags();
                        }
                    } else {
                        UIHelper.ToastMessage(context, (String) msg.obj);
                    }
                    break;
                case GET_PATIENT:
                    // No dialog is open for this request, so success only saves non-null tags and
                    // failure shows the error string.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof DoctorGetPatientsResponse) {
                            DoctorGetPatientsResponse data = (DoctorGetPatientsResponse) msg.obj;
                            List<PatientGroupFriendData> tags = data.getData().getTags();

                            if (tags != null) {
                                CommonUitls.saveUserTags(context, tags);
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(context, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    private void initView() {
        setContentView(R.layout.patient_invitation_layout);
        ButterKnife.bind(this);
    }

    private void initData() {
        // The user is looked up by the stored user id, with "" as the fallback.
        mUser = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        mDoctorNumberTv.setText("我的医生号:" + mUser.doctorNum);
        mUrlTv.setText(Constants.IP);
    }

    private void initEvent() {

        mSearchPatientCet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key acts like the add button. Returning false leaves the
                // event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onAddBtnClicked();
                }
                return false;
            }
        });
    }

    @Nullable
    @OnClick(R.id.patient_invitation_btn_back)
    void onBackBtnClicked() {
        this.finish();
    }

    @Nullable
    @OnClick(R.id.patient_invitation_btn_add)
    void onAddBtnClicked() {

        hideInputWindow();

        String searchNumber = mSearchPatientCet.getText().toString();
        // Only length and the first character are checked. An 11-character entry starting with "1"
        // passes, while a 10-character entry or one starting with "2" gets the toast.
        if (searchNumber.length() == 11 && searchNumber.startsWith("1")) {
            addPatientFriend(searchNumber);
        } else {
            ToastUtil.showToast(context, "请输入11位数手机号");
        }
    }

    @Nullable
    @OnClick(R.id.patient_invitation_layout_doctorinfo)
    void onDoctorInfoClicked() {
        Intent intent = new Intent(this, MyQRActivity.class);
        Bundle bundle = new Bundle();
        // When no user was loaded, the click does nothing.
        if(mUser != null) {
            bundle.putSerializable("user", mUser);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager mInputMethodManager;
        boolean hideSoftInputFromWindow;
        // Touching outside any input hides the keyboard while a view has focus, and the return
        // value reports whether the keyboard was hidden. With no focus, default handling applies.
        if (getCurrentFocus() != null) {
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            hideSoftInputFromWindow = mInputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
            return hideSoftInputFromWindow;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void hideInputWindow() {
        InputMethodManager mInputMethodManager = (InputMethodManager) mSearchPatientCet.getContext()
                .getSystemService(this.context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(mSearchPatientCet.getApplicationWindowToken(), 0);
        }
    }

    private void addPatientFriend(String searchNumber) {
        String userId = UserSp.getInstance(context).getUserId("");
        // The lookup is scoped to the current user's friends. A number already among them opens
        // the dialog without a server call.
        final Friend friend = FriendDao.getInstance().getFriendByPhone(searchNumber, userId);
        if (friend != null) {
            showFriendDialog(friend);
        } else {
            addPatientFriendBackground(searchNumber);
        }
    }

    private void showFriendDialog(final Friend friend) {
        CustomDialog.Builder builder = new CustomDialog.Builder(PatientInvitationActivity.this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog hintDialog) {
                hintDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog hintDialog) {
                Intent intent = new Intent(PatientInvitationActivity.this,
                        PatientMaterialActivity.class);
                intent.putExtra("patinetId", friend.getUserId());
                startActivity(intent);
                hintDialog.dismiss();
            }
        });
        CustomDialog hintDialog = builder.setMessage("已是您的好友，是否查看？").setPositive("马上去查看")
                .setNegative("取消").create();

        hintDialog.show();
    }

    private void addPatientFriendBackground(String searchNumber) {
        mDialog.show();
        HttpCommClient.getInstance().addPatient(context, mHandler, ADD_PATIENT, searchNumber);
    }

    /**
     * resultCode 1 marks success. If the data text mentions patientId, it is parsed and the
     * patient-info editor opens for that id with request code 1201. Either way, the stored patient
     * count goes up by one: "4" becomes "5", and a missing count defaults to "0", giving "1". An
     * update_patient_num broadcast is sent, and RESULT_OK tells the caller a patient was added.
     * Any other code shows resultMsg as a toast.
     */
    private void parseAddPatient(String response) {
        JSONObject responseJson = JSON.parseObject(response);
        if (responseJson.getIntValue("resultCode") == 1) {
            String data = responseJson.getString("data");
            if (data.contains("patientId")) {
                JSONObject dataLJson = JSON.parseObject(data);
                String userId = dataLJson.getString("patientId");
                Logger.d(TAG, "____userId" + userId);
                Intent intent = new Intent(context, EditPatientInfoActivity.class);
                intent.putExtra("intent_extra_src_user_type", 3);
                intent.putExtra("intent_extra_dest_user_type", 1);
                intent.putExtra("intent_extra_dest_user_id", userId);
                startActivityForResult(intent, 1201);
            }
            UserSp.getInstance(context).setPatient_Num(String.valueOf(Integer.valueOf(UserSp.getInstance(context).getPatient_Num("0")) + 1));
            Intent intent = new Intent();
            intent.setAction("update_patient_num");
            context.sendOrderedBroadcast(intent, null);
            setResult(RESULT_OK);
        } else {
            ToastUtil.showToast(this, responseJson.getString("resultMsg"));
        }
    }
}
