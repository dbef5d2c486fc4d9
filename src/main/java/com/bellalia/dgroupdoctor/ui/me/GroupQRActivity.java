/*
 * Shows a group's QR code card and lets the user save or share a capture of it. openUI packs the
 * group's id, name, icon path and certification status into the intent, and onCreate reads them.
 * initView fills the card and asks HttpCommClient for the QR image, whose URL mHandler loads into
 * group_qr. A long press on the code offers saving through saveQRCode. The share button opens an
 * ActionSheet whose two entries capture the screen through saveQRCodeAndPre and hand the file to
 * OnekeyShare. mName carries the captured file path from the capture step to share, which stops
 * when it is null.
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
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetGroupQRResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 群二维码页面
 */
public class GroupQRActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener{
	private TextView title,back;
	private ImageView group_qr,group_img,group_v,share_iv;
	private TextView group_name,group_v_info;
	
	private String groupId;
	private String groupCertStatus ;
	private String groupIconPath ;
	private String groupName ;
	private final int GENERATEGROUPQR = 111;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorgroup_qr);
		setTheme(R.style.ActionSheetStyleiOS7);
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		groupIconPath = getIntent().getStringExtra("groupIconPath");
		groupCertStatus = getIntent().getStringExtra("groupCertStatus");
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
		share_iv.setOnClickListener(this);
		back.setOnClickListener(this);
		// The dialog's positive button saves the screen capture, and both buttons dismiss the
		// dialog first.
		CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
			
			@Override
			public void onDismiss(CustomDialog saveDialog) {
				saveDialog.dismiss();
				
			}
			
			@Override
			public void onClick(CustomDialog saveDialog) {
				saveDialog.dismiss();
				saveQRCode();
			}
		});
		final CustomDialog saveDialog = builder.setMessage("保存二维码到相册")
		.setPositive("保存").setNegative("取消").create();
		group_qr.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				saveDialog.show();
				// Returns false, so the long press is not marked as consumed.
				return false;
			}
		});
		ImageLoader.getInstance().displayImage(groupIconPath, group_img, CommonUitls.getOptions(R.drawable.ic_default_group));
		// Only status "P" reveals the certification badge and its caption; other values leave both
		// as the layout sets them.
		if("P".equals(groupCertStatus)){
			group_v.setVisibility(View.VISIBLE);
			group_v_info.setVisibility(View.VISIBLE);
		}
		group_name.setText(groupName);
		if(mDialog != null){
			mDialog.show();
		}
		// Requests this group's QR image. The reply arrives on mHandler under GENERATEGROUPQR,
		// which also dismisses the dialog shown above.
		HttpCommClient.getInstance().generateGroupQR(context, mHandler, GENERATEGROUPQR, groupId, "group");
	}
	
	private void saveQRCode(){
		View layout = getViewById(R.id.root_layout);

		// Works from the root layout's drawing cache, so the saved picture is whatever that layout
		// currently shows, not only the QR image.
		layout.setDrawingCacheEnabled(true);

		layout.buildDrawingCache();

		Bitmap bmp = layout.getDrawingCache();
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss",Locale.US);
		// Names the file from the current time in yyyyMMdd-HHmmss form with US digits, so two
		// captures within the same second write to the same path.
		mName = SCREEN_SHOT_PATH + "/Screenshot_" + sdf.format(new Date()) + ".png";
		// Creates the Screenshots folder and any missing parent folders before the stream opens a
		// file in it.
		new File(SCREEN_SHOT_PATH).mkdirs();
		try {
			FileOutputStream foutput = new FileOutputStream(mName);
			// PNG is lossless, so the quality value 100 has no effect. The boolean result decides
			// which toast is shown.
			boolean isSuc = bmp.compress(Bitmap.CompressFormat.PNG, 100, foutput);
			foutput.close();
			// Asks the media scanner to index the new file so it shows up in the gallery. This
			// runs even when compress returned false.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(mName));
			intent.setData(uri);
			context.sendBroadcast(intent);
			if(isSuc){
				ToastUtil.showToast(context, "保存成功");
			}else{
				ToastUtil.showToast(context,"保存失败");
			}
		}catch (Exception e){
			ToastUtil.showToast(context,"保存失败");
			e.printStackTrace();
		}

	}
	
	/**
	 * 截取当前屏幕，微信或者qq分享的时候使用,
	 */
	private void saveQRCodeAndPre(){
		// Captures the screen the same way as saveQRCode but shows no success toast. mName keeps
		// the path for the share call that follows.
		View layout = getViewById(R.id.root_layout);

		layout.setDrawingCacheEnabled(true);

		layout.buildDrawingCache();

		Bitmap bmp = layout.getDrawingCache();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss",Locale.US);
		mName = SCREEN_SHOT_PATH + "/Screenshot_" + sdf.format(new Date()) + ".png";
		new File(SCREEN_SHOT_PATH).mkdirs();
		try {
			FileOutputStream foutput = new FileOutputStream(mName);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, foutput);
			foutput.close();
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(mName));
			intent.setData(uri);
			context.sendBroadcast(intent);
		}catch (Exception e){
			// Clearing mName makes the following share call return without opening the share UI.
			mName = null;
			ToastUtil.showToast(context,"保存失败");
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.share_iv:
			ActionSheet.createBuilder(this, getSupportFragmentManager())
			.setCancelButtonTitle("取消")
			.setOtherButtonTitles("分享给微信好友","分享给QQ好友")
			.setCancelableOnTouchOutside(true).setListener(this).show();
			break;
		default:
			break;
		}
	}


	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}


	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Indexes follow the order given to setOtherButtonTitles: 0 is WeChat friends and 1 is QQ
		// friends. Each choice captures a fresh screenshot before sharing it.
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
	 * Uses the external storage root when it is mounted, otherwise the fixed /mnt/sdcard path. The
	 * value is computed once, when the activity object is built.
	 */
	private final String SAVE_PIC_PATH = (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) ? Environment.getExternalStorageDirectory().getAbsolutePath()
	        : "/mnt/sdcard";
	private final String SCREEN_SHOT_PATH = SAVE_PIC_PATH + "/Pictures/Screenshots";
	/**
	 * Path of the latest capture. Both capture methods write it and share reads it.
	 */
	private String mName;
	private void share(String name){
		if(mName == null){
			return;
		}
		// Initialises ShareSDK on every share, then offers only the captured image, on the one
		// platform named by the caller.
		ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 oks.setImagePath(mName);
		oks.setPlatform(name);
			// 启动分享GUI
			oks.show(this);
	}
	
	/**
	 * Loads the returned QR URL into group_qr and dismisses the loading dialog on every reply. A
	 * failed reply or missing data leaves the QR view unchanged.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GENERATEGROUPQR:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {// 查询成功
					if(msg.obj != null){
						GetGroupQRResponse res = (GetGroupQRResponse)msg.obj;
						if(res.isSuccess()){
							if(res.getData() != null){
								ImageLoader.getInstance().displayImage(res.getData().getUrl(), group_qr);
							}
						}
					}else{
						UIHelper.ToastMessage(GroupQRActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			}
		};

	};
	
	public static void openUI(Context ctx, String groupId, String groupName, String groupCertStatus , String groupIconPath){
		Intent intent = new Intent(ctx, GroupQRActivity.class);
		// NEW_TASK lets the screen be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("groupCertStatus", groupCertStatus);
		intent.putExtra("groupIconPath", groupIconPath);
		ctx.startActivity(intent);
	}

}
