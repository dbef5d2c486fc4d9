/*
 * Screen for sending a friend request. onCreate inflates the layout, binds the views and calls
 * init, which fills the request text with a greeting built from the stored user name and reads the
 * target contact's id, name, type and Settings from the launching intent. Tapping send posts the
 * text through HttpCommClient, handing it mHandler and the SENDAPPLY code. The handler dismisses
 * the progress dialog. On a successful BaseResponse it shows a toast, returns RESULT_OK with
 * result=ok and closes the screen; otherwise it shows the server's message.
 */
package com.bellalia.im.activities;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.Settings;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;

public class SendHelloActivity extends BaseActivity implements
		View.OnClickListener {

	private final static String TAG = SendHelloActivity.class.getSimpleName();

	/**
	 * Passed to sendApply as the message code; mHandler's switch matches on this same value, so
	 * the two must stay equal.
	 */
	private final int SENDAPPLY = 12225;// 发起好友申请

	private String toUserId;
	private String toUserName;
	private int toUserType; // 要添加的联系人的类型

	// 验证要求
	public int doctorVerify;
	public int friendsVerify;

	@Nullable
    @Bind(R.id.back_step_btn)
	Button btn_back;

	@Nullable
    @Bind(R.id.add_send_btn)
	TextView send_button;

	@Nullable
    @Bind(R.id.request_edit)
	EditText request_edit;

	private ServiceConnection mConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_send_hello);
        ButterKnife.bind(this);
		init();
	}

	private Settings settings;

	private void init() {
		String myName = "我是"
				+ UserSp.getInstance(context).getName("");
		request_edit.setText(myName);
		// Putting the cursor after the greeting lets the user keep typing straight after their own
		// name.
		request_edit.setSelection(myName.length());

		toUserId = getIntent().getStringExtra("toUserId");
		toUserName = getIntent().getStringExtra("toUserName");
		// Defaults to 0 when the extra is missing, which matches neither branch below, so verify
		// keeps its default of true.
		toUserType = getIntent().getIntExtra("toUserType", 0);
		settings = (Settings) getIntent().getSerializableExtra("Settings");
		// verify turns false only when the setting that matches the contact type is 2: type 1
		// checks getFriendsVerify and type 3 checks getDoctorVerify.
		if (settings != null) {
			if (toUserType == 1) {
				if (settings.getFriendsVerify() == 2) {
					verify = false;
				}
			} else if (toUserType == 3) {
				if (settings.getDoctorVerify() == 2) {
					verify = false;
				}
			}
		}

	}

	@Nullable
    @OnClick(R.id.back_step_btn)
	void onBackStepBtnClicked() {
		finish();
	}

	@Nullable
    @OnClick(R.id.add_send_btn)
	void onSendBtnClicked() {
		String info = request_edit.getText().toString();
		sendRequst(info);
	}

    /**
     * 发起好友申请
     */
    private boolean verify = true; // 默认 为直接加入
    private void sendRequst(String info) {
        User mLoginUser = DApplication.getUniqueInstance().mLoginUser;
        // The dialog shown here is dismissed once the SENDAPPLY message reaches mHandler, whatever
        // the result.
        mDialog.show();
        HttpCommClient.getInstance().sendApply(context, mHandler, SENDAPPLY, toUserId, info);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SENDAPPLY:
                if (mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // A response is acted on only when arg1 is 1 and obj is non-null; any other arg1,
                // or a null obj, just closes the dialog and leaves the screen open.
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        BaseResponse res = (BaseResponse) msg.obj;
                        if (res.isSuccess()) {
                            ToastUtil.showToast(SendHelloActivity.this.context,"已发送验证请求");
                            Intent intent = new Intent();
                            intent.putExtra("result", "ok");
                            // The calling screen gets RESULT_OK and the extra result=ok in
                            // onActivityResult.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showToast(SendHelloActivity.this.context, res.getResultMsg());
                        }
                    }
                }
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

}
