/*
 * Lets a user set a login password, then sends them to the screen that fits their account status.
 * onCreate reads the status, token, phone and a JSON login response from the intent. onClick
 * checks the password and sends it with SET_PSD_CODE, and mHandler takes the reply. On success,
 * startMainActivity picks the next screen from the parsed mLoginResponse. For status 1 or hospital
 * status 1, it waits for the friend-loading broadcast, handled by myReceiver, before
 * goMainActivity runs. myReceiver is registered only on that path. It is unregistered either when
 * the broadcast arrives or in onDestroy.
 */
package com.bellalia.dgroupdoctor.ui;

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
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.community.activity.BaseActivity;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.HospitalList;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.LoginResponse;
import com.bellalia.dgroupdoctor.ui.account.LoginGetFriend;
import com.bellalia.dgroupdoctor.ui.account.RegisterUserBasicInfoActivity;
import com.bellalia.dgroupdoctor.ui.me.MyAuthUI;
import com.bellalia.im.db.FriendDao;

public class SetPsdActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Comes from the "status" extra and defaults to 0. Only the value 7 changes the button label to
   * the "next step" text. Every other value shows "submit".
   */
  private int mStatus;
  private Button sure_btn;
  private Button back_step_btn;

  private TextView reset_top_txt;
  private ClearEditText confirm_password_edit;
  private String phone;
  private String token;
  private String password;
  /**
   * Passed as the request code and matched against msg.what in mHandler to pick out the
   * set-password reply.
   */
  private final int SET_PSD_CODE = 7001;
  private LoginResponse mLoginResponse;
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_set_psd);
    layout_head.setVisibility(View.GONE);
    mStatus = getIntent().getIntExtra("status", 0);
    token = getIntent().getStringExtra("token");
    phone = getIntent().getStringExtra("phone");
    String json = getIntent().getStringExtra("response");
    // Every later routing step reads user and login fields from this object, so the "response"
    // extra must hold the JSON of a LoginResponse.
    mLoginResponse = JsonMananger.jsonToBean(json, LoginResponse.class);
    initView();
  }



  private void initView() {
    reset_top_txt = (TextView) getViewById(R.id.reset_top_txt);
    reset_top_txt.setText("设置登录密码");
    confirm_password_edit = (ClearEditText) getViewById(R.id.password_edit);
    confirm_password_edit.setVisibility(View.VISIBLE);
    sure_btn = (Button) getViewById(R.id.sure_btn);
    sure_btn.setOnClickListener(this);
    back_step_btn = (Button) getViewById(R.id.back_step_btn);
    back_step_btn.setOnClickListener(this);

    if (mStatus == 7) {
      sure_btn.setText("下一步");
    } else {
      sure_btn.setText("提交");
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_step_btn:
        finish();
        break;
      case R.id.sure_btn:
        password = confirm_password_edit.getText().toString();
        // The format rule lives in StringUtils.isPassWord. A rejected password shows a toast, and
        // no request or dialog follows.
        if (!StringUtils.isPassWord(password)){
          ToastUtil.showToast(this, R.string.wrong_password);
          return;
        }
        if (mDialog != null) {
          mDialog.show();
        }
        // The reply is posted back to mHandler with what set to SET_PSD_CODE.
        HttpCommClient.getInstance()
            .setPasswordWithoutCode(this, mHandler, SET_PSD_CODE, phone, "3", password, token);
        break;
      default:
        break;
    }
  }

  /**
   * A Handler built with no Looper argument binds to the thread that creates the activity, so
   * handleMessage runs on the UI thread.
   */
  private Handler mHandler = new Handler(){
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);

      switch (msg.what) {
        case SET_PSD_CODE:
          if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
          }
          // arg1 == 1 marks a completed request, but success also needs res.isSuccess(). In the
          // else branches, msg.obj + "" prints the object's text, or "null" when obj is null.
          if (msg.arg1 == 1) {
            if (msg.obj != null) {
              BaseResponse res = (BaseResponse) msg.obj;
              if (res.isSuccess()) {
                UIHelper.ToastMessage(SetPsdActivity.this, "设置密码成功");
                startMainActivity(mLoginResponse);
              } else {
                UIHelper.ToastMessage(SetPsdActivity.this, res.getResultMsg());
              }
            } else {
              UIHelper.ToastMessage(SetPsdActivity.this, msg.obj + "");
            }
          } else {
            UIHelper.ToastMessage(SetPsdActivity.this, msg.obj + "");
          }
          break;
        default:
          break;
      }
    }
  };

  private void startMainActivity(LoginResponse loginResponse) {
    // Runs before routing, so search history owned by a different user is dropped on every path.
    cleanSearchHistory();
    // Status 1 (or hospital status 1): load friends first, then open the main screen
    if (loginResponse.getData().getUser().getStatus() == 1
        || loginResponse.getData().getUser().getHospitalStatus() == 1) {
      mDialog.show();
      // The receiver is registered before getFriend starts, so a result broadcast from it cannot
      // arrive before there is a listener.
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ACTION);
      registerReceiver(myReceiver, intentFilter);
      // Empties the local friend table so the reload starts from nothing.
      FriendDao.getInstance().deleteAll();
      String userId = UserSp.getInstance(this).getUserId("");
      // Replies to these two request codes reach handleMessage's default branch. Leaving this
      // screen waits on the broadcast instead.
      HttpCommClient.getInstance().getAllDataById(this, mHandler, GET_GROUP_AND_DEPARTMENT_BY_ID, userId);
      HttpCommClient.getInstance().getMedicalRepresentativeList(this, mHandler, HANDLE_GET_REPRESENTATIVE_LIST, "",
          0, Integer.MAX_VALUE);
      LoginGetFriend.getInstance(this).getFriend();
    } else if (loginResponse.getData().getUser().getStatus() == 3
        || loginResponse.getData().getUser().getStatus() == 2) {
      // Branch order matters. Example: status 7 with hospital status 1 takes the friend-loading
      // branch, not registration.
      goMainActivity();
      finish();
    } else if (loginResponse.getData().getUser().getStatus() == 7) {
      Intent intent = new Intent(this, RegisterUserBasicInfoActivity.class);
      intent.putExtra("from", "login");
      startActivity(intent);
      finish();
    } else {
      // Any status not matched above, such as 0 or 4, opens the authentication screen.
      MyAuthUI.openUI(this, loginResponse.getData().getUser(), 1);
      finish();
    }
  }

  /**
   * Each cache is cleared only when its stored owner id is non-empty and differs from the
   * logging-in user. An empty id keeps the cache.
   */
  private void cleanSearchHistory() {
    String uid = UserSp.getInstance(this).getValue("SearchHistoryforUser", "");
    String userId = UserSp.getInstance(this).getValue("searchEnterpriseHistoryForUser", "");
    if (!TextUtils.isEmpty(uid) && !uid.equals(mLoginResponse.getData().getUser().getUserId())) {
      CacheManager.clearCache("SearchHistory");
    }
    if (!TextUtils.isEmpty(userId) && !userId.equals(mLoginResponse.getData().getUser().getUserId())) {
      CacheManager.clearCache("SearchEnterpriseHistory");
    }

  }

  private static final String ACTION = "login_getFriend_result";
  /**
   * Unregisters itself on the first broadcast, so navigation happens once. The "result" flag is
   * only logged: it navigates even when the flag is false.
   */
  private BroadcastReceiver myReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      boolean result = intent.getBooleanExtra("result", false);
      Logger.v("getFriendResult", "" + result);
      unregisterReceiver(myReceiver);
      goMainActivity();
    }
  };


  @Override protected void onDestroy() {
    try {
      // Throws IllegalArgumentException when the receiver is not registered. That happens when the
      // status-1 branch never ran, or the receiver already removed itself.
      unregisterReceiver(myReceiver);
    } catch (IllegalArgumentException e) {
      // Not registered, or already unregistered on receipt.
    }
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
    super.onDestroy();
  }

  private void goMainActivity() {
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
    Intent intent = new Intent();
    intent.setClass(this, MainActivity.class);
    // The null and length checks guard the chain. Only the first hospital in the list is
    // inspected.
    if (mLoginResponse.getData() != null
        && mLoginResponse.getData().getUser() != null
        && mLoginResponse.getData().getUser().getHospitalList() != null
        && mLoginResponse.getData().getUser().getHospitalList().length > 0) {
      HospitalList hospitalList = mLoginResponse.getData().getUser().getHospitalList()[0];
      // Needs manage to equal exactly "true" and a join date later than the login time. Example:
      // joinDate 2000 and loginTime 1500 set showHospitalManage, while equal values do not.
      if (hospitalList.getManage() != null && hospitalList.getManage().equals("true")
          && hospitalList.getJoinDate() > mLoginResponse.getData().getLogin().getLoginTime()) {
        intent.putExtra("showHospitalManage", true);
      }
    }
    startActivity(intent);

    // Cleared only after the main screen has been started.
    UserSp.getInstance().setFirstLogin(false);
    finish();
  }

  /**
   * Request codes for the two data loads started on the status-1 branch.
   */
  private static final int GET_GROUP_AND_DEPARTMENT_BY_ID = 1005;
  private static final int HANDLE_GET_REPRESENTATIVE_LIST = 1006;
}
