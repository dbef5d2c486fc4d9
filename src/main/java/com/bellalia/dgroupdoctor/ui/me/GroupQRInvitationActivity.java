/*
 * Shows a group's invitation QR code and lets the user save it or share it. openUI packs the
 * group's id, name, certification status, icon path and type into extras, and onCreate copies them
 * into fields before initView builds the page and asks HttpCommClient for the QR code. The reply
 * comes back on mHandler under GENERATEGROUPQR, and the returned URL is loaded into group_qr. A
 * long press on the code saves a PNG of the whole root layout to the screenshots folder. The share
 * sheet first writes that PNG and then passes its path, held in mName, to OnekeyShare for WeChat
 * or QQ.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetGroupQRResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupQRInvitationActivity extends BaseActivity implements
		View.OnClickListener, ActionSheet.ActionSheetListener {
	private TextView back, title;
	private ImageView group_qr, group_img, group_v;
	private final int GENERATEGROUPQR = 111;
	/**
	 * External storage root when its state reads mounted (compared case-insensitively), otherwise
	 * a fixed sdcard path; it is computed once per instance at construction.
	 */
	private final String SAVE_PIC_PATH = Environment
			.getExternalStorageState().equalsIgnoreCase(
					Environment.MEDIA_MOUNTED) ? Environment
			.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
	private final String SCREEN_SHOT_PATH = SAVE_PIC_PATH + "/Pictures/Screenshots";
	private ImageView share_iv;
	private TextView group_name;
	private TextView group_v_info;
	private String groupId;
	private String groupName;
	private String groupCertStatus;
	private String groupIconPath;
	private String type;
	private TextView invitation_notice_tv;
	private String mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorgroup_invitation_qr);
		setTheme(R.style.ActionSheetStyleiOS7);
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		groupIconPath = getIntent().getStringExtra("groupIconPath");
		groupCertStatus = getIntent().getStringExtra("groupCertStatus");
		type = getIntent().getStringExtra("groupType");
		initView();
	}

	private void initView() {
		title = (TextView) getViewById(R.id.tv_title);
		back = (TextView) getViewById(R.id.tv_back);

		group_qr = (ImageView) getViewById(R.id.group_qr);
		group_name = (TextView) getViewById(R.id.group_name);
		group_v_info = (TextView) getViewById(R.id.group_v_info);
		group_img = (ImageView) getViewById(R.id.group_img);
		group_v = (ImageView) getViewById(R.id.group_v);
		share_iv = (ImageView) getViewById(R.id.share_iv);
		invitation_notice_tv = (TextView) getViewById(R.id.invitation_notice_tv);
		share_iv.setOnClickListener(this);
		// Uses the stored user name, or an empty string if none, followed by the group name taken
		// from the intent.
		invitation_notice_tv.setText(UserSp.getInstance().getName("")
				+ "医生邀请您加入" + groupName + "，请扫码申请");

		back.setOnClickListener(this);
		// The dialog is built once and reused by every long press; confirming dismisses it before
		// saving, so the dialog itself is not captured in the snapshot.
		final CustomDialog saveDialog = new CustomDialog.Builder(this,
				new CustomDialog.CustomClickEvent() {

					@Override
					public void onDismiss(CustomDialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
						saveQRCode();
					}
				}).setMessage("保存二维码到相册").setPositive("保存").setNegative("取消")
				.create();
		group_qr.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				saveDialog.show();
				// Returning false leaves the long click unconsumed, so the view may still handle
				// it further after the dialog is shown.
				return false;
			}
		});
		// Hospital groups get the hospital placeholder icon; every other type, including a null
		// type, gets the default group icon.
		ImageLoader.getInstance().displayImage(
				groupIconPath,
				group_img,
				CommonUitls.getOptions("hospital".equals(type) ? R.drawable.icon_hospital : R.drawable.ic_default_group));
		// Only status "P" reveals the certification badge and its text; any other status leaves
		// them as the layout declares.
		if ("P".equals(groupCertStatus)) {
			group_v.setVisibility(View.VISIBLE);
			group_v_info.setVisibility(View.VISIBLE);
		}
		group_name.setText(groupName);
		if (null != mDialog) {
			mDialog.show();
		}
		// mkdirs creates every missing path level and its result is ignored. If the directory is
		// still absent, a later save throws and shows the failure toast.
		File file = new File(SCREEN_SHOT_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The QR code loads asynchronously; until mHandler receives GENERATEGROUPQR, group_qr
		// keeps its layout content, and a save in the meantime captures that.
		HttpCommClient.getInstance().generateGroupQR(context, mHandler,
				GENERATEGROUPQR, groupId, "group");
	}

	/**
	 * Renders root_layout's drawing cache to a PNG named Screenshot_ plus an eight-digit date, a
	 * dash and a six-digit time. Two saves in the same second get the same name, and the second
	 * overwrites the first.
	 */
	private void saveQRCode() {
		View view = getViewById(R.id.root_layout);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		mName = SCREEN_SHOT_PATH
				+ "/Screenshot_" + sdf.format(new Date()) + ".png";
		File f = new File(mName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// The media scan is broadcast whether or not compression succeeded; only the toast
			// reflects the compress result.
			boolean compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					out);
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(f);
			intent.setData(uri);
			context.sendBroadcast(intent);
			if (compress) {
				ToastUtil.showToast(context, "保存成功");
			} else {
				ToastUtil.showToast(context, "保存失败");
			}
		} catch (Exception e) {
			ToastUtil.showToast(context, "保存失败");
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Same snapshot as saveQRCode but with no success toast. It sets mName, which share() reads, so it
	 * must run before share().
	 */
	private void saveQRCodeAndPre() {
		View view = getViewById(R.id.root_layout);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
		mName = SCREEN_SHOT_PATH
				+ "/Screenshot_" + sdf.format(new Date()) + ".png";
		File f = new File(mName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(f);
			intent.setData(uri);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			// Clearing mName makes share() return at once, so a failed write is never offered to a
			// share target. A false compress result does not clear it.
			mName = null;
			ToastUtil.showToast(context, "保存失败");
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Runs on the thread that created the activity. arg1 == 1 marks success with a
	 * GetGroupQRResponse in obj; any other value treats obj as the error text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GENERATEGROUPQR:
				// The progress dialog closes on both success and failure.
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (null != msg.obj) {
						GetGroupQRResponse res = (GetGroupQRResponse) msg.obj;
						if (res.isSuccess() && null != res.getData()) {
							ImageLoader.getInstance().displayImage(
									res.getData().getUrl(), group_qr);
						}
					}
				} else {
					UIHelper.ToastMessage(GroupQRInvitationActivity.this,
							msg.obj + "");
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.share_iv:
			// The listener is this activity, so button indexes arrive in onOtherButtonClick: 0 is
			// WeChat, 1 is QQ.
			ActionSheet.createBuilder(this, getSupportFragmentManager())
			.setCancelButtonTitle("取消")
			.setOtherButtonTitles("分享给微信好友","分享给QQ好友")
			.setCancelableOnTouchOutside(true).setListener(this)
			.show();
		default:
			break;
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Each choice writes a fresh snapshot first, because share() sends whatever file mName
		// names at that moment.
		switch (index) {
		case 0:
			saveQRCodeAndPre();
			share(Wechat.NAME);
			break;
		case 1:
			saveQRCodeAndPre();
			share(QQ.NAME);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when the last snapshot failed. Otherwise it initialises ShareSDK, turns off SSO
	 * for authorisation, and opens the share UI for the one platform passed in, with the snapshot
	 * as the image.
	 */
	private void share(String platorm) {
		if (mName == null) {
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setImagePath(mName);
		oks.setPlatform(platorm);
		oks.show(this);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context. The extra
	 * keys here must match the ones read in onCreate.
	 */
	public static void openUI(Context mContext, String groupId,
			String groupName, String groupCertStatus, String groupIconPath,
			String groupType) {
		Intent intent = new Intent(mContext, GroupQRInvitationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("groupCertStatus", groupCertStatus);
		intent.putExtra("groupIconPath", groupIconPath);
		intent.putExtra("groupType", groupType);
		mContext.startActivity(intent);
	}
}
