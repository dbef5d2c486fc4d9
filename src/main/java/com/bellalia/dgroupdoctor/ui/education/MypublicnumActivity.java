/*
 * Shows an article passed in by Intent extras (title, text, cover image) and, when the right-hand
 * title button is tapped, sends it to the doctor's own public account through HttpCommClient.
 * onCreate reads the extras and the account id into fields. onClick passes those fields to
 * sendPuSharebMsg, together with mHandler and the SENDPUBMSG code. The reply comes back as a
 * Message to mHandler, which closes the progress dialog; on success it opens the account's notice
 * screen and finishes.
 */
package com.bellalia.dgroupdoctor.ui.education;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.ui.home.DoctorNoticeAcivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Description :我的公众号
 */
public class MypublicnumActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_right,tv_rang;
	private ImageView imgview;
	private EditText edit_advice;
	private LinearLayout layout_rang;
	private String content;
	private String url;
	private String copyPath;
	private String articleId,titleStr;
	private String pubId;//公众号ID
	/**
	 * Tag for the send request; handleMessage only acts on messages whose what equals it.
	 */
	private final int SENDPUBMSG = 0x36;
	private String mpt;
	private String sendType = "1";
	private String toNews = "true";
	private String toAll = "true";
	private String model = "2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_publicnum_layout);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		content = intent.getStringExtra("content");
		copyPath = intent.getStringExtra("copyPath");
		titleStr = intent.getStringExtra("title");
		articleId = intent.getStringExtra("articleId");
		// Read from CommonUitls rather than the Intent, so each article goes to the current
		// doctor's account.
		pubId = CommonUitls.getMyDocPubId();

		edit_advice = getViewById(R.id.edit_advice);
		tv_title = getViewById(R.id.tv_title);
		tv_content = getViewById(R.id.tv_content);
		imgview = getViewById(R.id.imgview);
		layout_rang = getViewById(R.id.layout_rang);
		tv_right = getViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);

		tv_rang = getViewById(R.id.tv_rang);

		tv_title.setText(titleStr);
		tv_content.setText(content);
		// copyPath is the image source here and is also the image sent with the message in
		// onClick.
		ImageLoader.getInstance().displayImage(copyPath, imgview,CommonUitls.getOptions());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
				// mDialog comes from BaseActivity and may be null, so showing it is guarded;
				// handleMessage dismisses it.
				if (mDialog != null) {
					mDialog.show();
				}
				HttpCommClient.getInstance()
						.sendPuSharebMsg(context, mHandler, SENDPUBMSG, pubId, titleStr, copyPath, content, url);
			break;
			
		default:
			break;
		}
	}

	public void onLeftClick(View view) {
		finish();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SENDPUBMSG:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// arg1 of 1 marks a request that got a response; any other value means obj
					// carries the error text shown in the toast.
					if (msg.arg1 == 1) {
						if (msg.obj != null) {
							BaseResponse res = (BaseResponse) msg.obj;
							// A response whose isSuccess is false ends here with the dialog closed
							// and no toast.
							if (res.isSuccess()) {
								UIHelper.ToastMessage(MypublicnumActivity.this,
										"发送成功！");
								Intent intent = new Intent(MypublicnumActivity.this,DoctorNoticeAcivity.class);
								// Passes the same account id used for sending, so the notice
								// screen opens on the account that just got the message.
								intent.putExtra("intent_extra_group_id",
										CommonUitls.getMyDocPubId());
								startActivity(intent);
								finish();
							}
						}
					} else {
						UIHelper.ToastMessage(MypublicnumActivity.this,
								String.valueOf(msg.obj));
					}
					break;
			}
		}
	};
}
