/*
 * Screen for finding and adding a doctor by typed search, by showing or scanning a QR code, or
 * through contacts. Views are bound by ButterKnife in onCreate, and init then hooks the keyboard
 * search action. Both the search action and the add button send the same userSearch request,
 * tagged USERSEARCH and carrying findUserType. The result comes back on mHandler, which closes the
 * progress dialog and then opens a profile screen or shows a toast. findUserType sets both the
 * request parameter and which screen opens.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.FindUser2Bean;
import com.bellalia.dgroupdoctor.http.bean.SelfProfile2Bean;
import com.bellalia.dgroupdoctor.ui.account.MyQRActivity;
import com.bellalia.im.activities.AddFriendActivity;
import com.bellalia.projectshare.ui.QRCodeScannerUI;
import com.umeng.analytics.MobclickAgent;

public class AddDoctorActivity extends BaseActivity {

    private static final String TAG = AddDoctorActivity.class.getSimpleName();
    @Nullable
    @Bind(R.id.qr_layout)
    RelativeLayout qr_layout;

    @Nullable
    @Bind(R.id.scan_layout)
    LinearLayout scan_layout;

    @Nullable
    @Bind(R.id.contacts_layout)
    LinearLayout contacts_layout;

    @Nullable
    @Bind(R.id.wechat_layout)
    LinearLayout wechat_layout;

    @Nullable
    @Bind(R.id.find_doctor_editText)
    EditText find_doctor_editText;

    @Nullable
    @Bind(R.id.add_btn)
    Button add_btn;

    /**
     * Message code that tags the search request so mHandler can pick out its reply in msg.what.
     */
    private final int USERSEARCH = 13315;
    /**
     * Holds the most recent query text read from the search box.
     */
    protected String text = "";

    /**
     * Sent to the server as a string and also checked in mHandler. With 3 a match opens
     * DoctorInfoActivity, with 1 it opens AddFriendActivity, and any other value opens nothing.
     */
    protected int findUserType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or every optional lookup finds nothing.
        // init runs last because it uses the bound search box.
        setContentView(R.layout.activity_add_doctor);
        ButterKnife.bind(this);
        init();
    }

    protected void init() {
        find_doctor_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a query. Other editor actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the request so the result screen or toast is
                    // not covered.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    text = find_doctor_editText.getText().toString();
                    // An empty box sends nothing and shows no dialog, though true is still
                    // returned so the key press is consumed.
                    if (!TextUtils.isEmpty(text)) {
                        mDialog.show();
                        HttpCommClient.getInstance().userSearch(context, mHandler,
                                USERSEARCH, text, String.valueOf(findUserType));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onClick_ui_find_user_back() {
        this.finish();
    }

    @Nullable
    @OnClick(R.id.add_btn)
    void onAddbBtnClick() {
        // Same request as the keyboard search, but it leaves the keyboard open.
        text = find_doctor_editText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            mDialog.show();
            HttpCommClient.getInstance().userSearch(context, mHandler,
                    USERSEARCH, text, String.valueOf(findUserType));
        }
    }

    @Nullable
    @OnClick(R.id.qr_layout)
    void onQrClick() {
        // 我的二维码
        final Intent intent = new Intent(this, MyQRActivity.class);
        final Bundle bundle = new Bundle();
        // Looks up the signed-in user through the stored user id. If no local record exists, the
        // tap does nothing.
        User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        if (user != null) {
            bundle.putSerializable("user", user);

            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Nullable
    @OnClick(R.id.scan_layout)
    void onScanClick() {
        // 扫一扫
        final Intent intent = new Intent(this, QRCodeScannerUI.class);
        // Passes a fixed type value to the scanner screen under the key "userTpye".
        intent.putExtra("userTpye", 3);
        startActivity(intent);
        // The analytics event is sent only when AppConfig says this is the production environment.
        if (AppConfig.isProEnv(this)) {
            MobclickAgent.onEvent(this, "ys_qz_syscs");
        }
    }

    @Nullable
    @OnClick(R.id.contacts_layout)
    void onContactsClick() {
        Intent intent = new Intent(this, FriendsContactsActivity.class);
        startActivity(intent);
        if (AppConfig.isProEnv(this)) {
            MobclickAgent.onEvent(this, "ys_qz_tjsj");
        }
    }

    @Nullable
    @OnClick(R.id.wechat_layout)
    void onWecahtClick() {
        //TODO 微信好友
    }

    /**
     * Gets the search result on the thread this handler was built on, during activity
     * construction, so the UI calls here run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case USERSEARCH:
                    // The dialog closes before any branch, so it goes away on success, on failure
                    // and when nothing is found.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 marks a response that reached the app. Any other value means
                    // msg.obj holds something that is shown as text, and "null" is shown if it is
                    // empty.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FindUser2Bean bean = (FindUser2Bean) msg.obj;
                            if (bean != null) {
                                // A resultCode other than 1 shows the server's resultMsg. A
                                // missing data block or user shows a fixed not-found toast.
                                if (bean.resultCode == 1) {
                                    SelfProfile2Bean.Data data = bean.data;

                                    if (data != null) {
                                        User user = data.user;

                                        if (user != null) {
                                            // With the default findUserType of 3, a found user
                                            // opens DoctorInfoActivity with the caller's id, the
                                            // found user's id and the "notfriend" flag.
                                            if (findUserType == 1 || findUserType == 3) {
                                                if (findUserType == 3) {
                                                    DoctorInfoActivity.openUI(context, UserSp.getInstance(context).getUserId(""), user.getUserId(), "notfriend");
                                                } else {
                                                    AddFriendActivity.openUI(context, user);
                                                }
                                            }
                                        } else {
                                            ToastUtil.showToast(context, "未找到");
                                        }
                                    } else {
                                        ToastUtil.showToast(context, "未找到");
                                    }
                                } else {
                                    ToastUtil.showToast(context, bean.resultMsg);
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };
}
