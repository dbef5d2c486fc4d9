/*
 * Shows how many people the signed-in user has invited into a group and lets them send new
 * invitations by QR code, SMS or WeChat. onCreate reads the group from the launching intent, shows
 * the user's name and avatar, and requests the invite list. Every server reply and the WeChat
 * error signal come back through mHandler, which picks a branch by message what code. The button
 * opens an action sheet. Its choice either opens the QR screen or fetches an invitation note,
 * which mHandler passes to an SMS composer or to ShareSDK's WeChat sharing. Tapping an inviter
 * opens their received-invitations screen.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.InvitationAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.GroupBaseInfo;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetMyInviteListByIdResponse;
import com.bellalia.dgroupdoctor.http.bean.Inviter;
import com.bellalia.dgroupdoctor.http.bean.SendNoteInviteResponse;
import com.bellalia.dgroupdoctor.ui.me.GroupQRInvitationActivity;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class InvitationActivity extends BaseActivity implements ActionSheet.ActionSheetListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private String hasPermission;
	private String groupId;
	private String groupCertStatus;
	private String groupName;
	private String groupIconPath;
	private Button btn_invitation;
	private NoScrollerGridView refreshlistview;
	private ImageView img_head;
	private TextView tv_info,tv_name;
	private InvitationAdapter adapter;
	private GroupBaseInfo groupBaseInfo;
	private User user;
	private String type;
	/**
	 * Message what codes that route each HttpCommClient reply or share callback to its branch in
	 * mHandler; they only need to differ from each other.
	 */
	private final int SENDNOTEINVITE = 32423;
	private final int GETMYINVITELISTBYID = 94984;
	private final int SHARE_WECHAT = 100;
	private final int WINXIN_ERROR = 400;
	/**
	 * Note text from the most recent SMS invitation response, set in mHandler just before the SMS
	 * composer opens.
	 */
	private String messagetpl;
	/**
	 * Signed-in user's id from UserSp, sent with the list request and with both invitation-note
	 * requests.
	 */
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_invitation_layout);
		setTheme(R.style.ActionSheetStyleiOS7);
		// Sets optional theme
		ExitSelHospital.getInstance().addActivity(this);
		hasPermission = getIntent().getStringExtra("hasPermission");
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		groupIconPath = getIntent().getStringExtra("groupIconPath");
		groupCertStatus = getIntent().getStringExtra("groupCertStatus");
		type = getIntent().getStringExtra("groupType");
		groupBaseInfo = (GroupBaseInfo) getIntent().getSerializableExtra("groupBaseInfo");
		// If either the id or the name is absent, both are replaced from the locally stored user
		// record; when that record is also missing they stay as passed, possibly null.
		if (groupId == null || groupName == null) {
			user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
			if (user != null) {
				groupId = user.getCompanyId();
				groupName = user.getGroupListName();
			}
		}
		img_head = (ImageView) getViewById(R.id.img_head);
		tv_info = (TextView) getViewById(R.id.tv_info);
		tv_name = (TextView) getViewById(R.id.tv_name);
		btn_invitation = (Button) getViewById(R.id.btn_invitation);
		refreshlistview = (NoScrollerGridView) getViewById(R.id.refreshlistview);
		btn_invitation.setOnClickListener(this);
		adapter = new InvitationAdapter(this);
		refreshlistview.setAdapter(adapter);
		refreshlistview.setOnItemClickListener(this);
		tv_name.setText(UserSp.getInstance().getName(""));
		String url = UserSp.getInstance(this).getUser_Avatar("");
		ImageLoader.getInstance().displayImage(url, img_head);
		userid =UserSp.getInstance(this).getUserId("");
		// The dialog shown here is dismissed by mHandler's GETMYINVITELISTBYID branch on success
		// and on failure.
		if (mDialog != null) mDialog.show();
		HttpCommClient.getInstance().getMyInviteListById(context, mHandler, GETMYINVITELISTBYID, groupId, userid);
	}
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The index follows the order of setOtherButtonTitles in onClick: 0 opens the QR screen, 1
		// is SMS and any other index is WeChat. SMS and WeChat fetch the same invitation note and
		// differ only in the what code, which tells mHandler which channel to use.
		if (index == 0){
			GroupQRInvitationActivity.openUI(this, groupId, groupName, groupCertStatus, groupIconPath,type);
		}else if(index == 1){
			if (mDialog != null) mDialog.show();
			//发信息 发送短信
			HttpCommClient.getInstance().sendNoteInvite(context, mHandler, SENDNOTEINVITE, groupId, userid);
		}else {
			if (mDialog != null) mDialog.show();
			//微信
			HttpCommClient.getInstance().sendNoteInvite(context, mHandler, SHARE_WECHAT, groupId, userid);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_invitation:
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle("取消")
						.setOtherButtonTitles("通过二维码邀请","短信发送","微信发送")
						.setCancelableOnTouchOutside(true).setListener(this).show();
				break;
			default:
				break;
		}
	}

	/**
	 * 返回事件
	 * 
	 * @param view
	 *            点击的View
	 */
	public void onLeftClick(View view) {
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header rows, so position is used directly as the adapter index.
		Inviter bean =  adapter.getDataSet().get(position);
		if (bean != null) {
			// An inviter with zero invites only gets a toast; otherwise RecInvitationActivity
			// receives the group id, the group name and the whole Inviter object.
			if (bean.getInviteCount() == 0) {
				Toast.makeText(context, bean.getName()+"还没邀请人进集团", Toast.LENGTH_LONG).show();
			}else {
				Intent intent = new Intent(this, RecInvitationActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("groupName", groupName);
				intent.putExtra("inviter", bean);
				startActivity(intent);
			}
		}
	}private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For the three request codes, arg1 == 1 marks success with the response in obj. Any
			// other value treats obj as an error text to toast. WINXIN_ERROR carries no payload.
			switch (msg.what) {
				case SENDNOTEINVITE:
					if (msg.arg1 == 1) {
						if (mDialog != null && mDialog.isShowing())
							mDialog.dismiss();
						if (msg.obj == null) break;
						SendNoteInviteResponse res = (SendNoteInviteResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null && res.getData() != null){
							messagetpl = res.getData().getNote();
							// An smsto: URI with no number opens the messaging app so the user
							// picks recipients, with the note prefilled through the sms_body
							// extra.
							Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
							intent.putExtra("sms_body",messagetpl);
							startActivity(intent);
						}
					}else {
						if (mDialog != null && mDialog.isShowing())
							mDialog.dismiss();
						UIHelper.ToastMessage(InvitationActivity.this, String.valueOf(msg.obj));
					}
					break;
				case SHARE_WECHAT:
					if (msg.arg1 == 1) {
						if (mDialog != null && mDialog.isShowing())
							mDialog.dismiss();
						if (msg.obj == null) break;
						SendNoteInviteResponse res = (SendNoteInviteResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null && res.getData() != null) {
							// The response's short URL serves as the title link, site URL and page
							// URL. The image is the launcher icon file from initImagePath and is
							// left out when that returns null.
							ShareSDK.initSDK(InvitationActivity.this);
							Platform.ShareParams sp = new Platform.ShareParams();
							sp.setShareType(Platform.SHARE_WEBPAGE);
							sp.setTitle("玄关医生");
							sp.setTitleUrl(res.getData().getShortUrl());               // 标题的超链接
							sp.setText(res.getData().getNote());
							if (initImagePath() != null) {
								sp.setImagePath(initImagePath());
							}
							sp.setSite(getString(R.string.app_name));//站点名称
							sp.setSiteUrl(res.getData().getShortUrl());
							sp.setUrl(res.getData().getShortUrl());       // 网友点进链接后，可以看到图片
							Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
							// Share errors are posted back to mHandler as WINXIN_ERROR so the
							// toast is shown from the handler; cancel does nothing and completion
							// is only logged.
							wechat.setPlatformActionListener(new PlatformActionListener() {
								@Override
								public void onCancel(Platform arg0, int arg1) {
								}
								@Override
								public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
									Logger.d("share", "分享完成");
								}
								@Override
								public void onError(Platform arg0, int arg1, Throwable arg2) {
									Logger.e("Platform", "-------------------分享onError-------------------");
									Message message = new Message();
									message.what = WINXIN_ERROR;
									mHandler.sendMessage(message);
								}
							});
							wechat.share(sp);
						}
					}else {
						if (mDialog != null && mDialog.isShowing())
							mDialog.dismiss();
						UIHelper.ToastMessage(InvitationActivity.this, String.valueOf(msg.obj));
					}
					break;
				case WINXIN_ERROR:
					// Any share error shows this same WeChat-client string resource, whatever the
					// actual cause.
					Toast.makeText(mThis, getString(R.string.ssdk_wechat_client_inavailable), Toast.LENGTH_SHORT).show();
					break;
				case GETMYINVITELISTBYID:
					// The dialog is dismissed up front, so both the success and failure paths
					// leave it closed.
					if (mDialog != null && mDialog.isShowing())
						mDialog.dismiss();
					if (msg.arg1 == 1) {if (msg.obj == null) break;
						GetMyInviteListByIdResponse res = (GetMyInviteListByIdResponse) msg.obj;
						if (res.isSuccess() && res.getData() != null && res.getData() != null) {
							// For example, a total of 5 puts 5 and the group name into the summary
							// text.
							tv_info.setText("我已经邀请"+res.getData().getTotal()+"人加入"+groupName);
							// The list is replaced rather than appended. The grid is hidden for an
							// empty page and keeps its current visibility when pageData is null.
							adapter.removeAll();
							adapter.addData(res.getData().getPageData());
							adapter.notifyDataSetChanged();
							if (res.getData().getPageData() != null){
								if (res.getData().getPageData().size() > 0){
									refreshlistview.setVisibility(View.VISIBLE);
								}else{
									refreshlistview.setVisibility(View.GONE);
								}
							}
						}
					}else {
						if (mDialog != null && mDialog.isShowing())
							mDialog.dismiss();
						UIHelper.ToastMessage(InvitationActivity.this, String.valueOf(msg.obj));
					}
					break;
			}
		}
	};

	/**
	 * Writes the launcher icon as a PNG into ShareSDK's cache directory the first time and returns
	 * its path; later calls find the file and reuse it. Any Throwable makes it return null, which
	 * the WeChat branch treats as sharing without an image.
	 */
	private String initImagePath() {
		String imagePath = null;
		try {
			// Fully qualified because the app's own R class is imported under the same simple
			// name.
			String cachePath = com.mob.tools.utils.R.getCachePath(this, null);
			imagePath = cachePath + "ic_launcher.png";
			File file = new File(imagePath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			imagePath = null;
		}
		return imagePath;
	}

	/**
	 * NEW_TASK lets this start from a non-activity context. hasPermission, groupType and
	 * groupBaseInfo are not passed, so those fields stay null when launched this way.
	 */
	public static void openUI(Context context, String groupId, String groupName, String groupCertStatus, String groupIconPath) {
		Intent intent = new Intent(context, InvitationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("groupCertStatus", groupCertStatus);
		intent.putExtra("groupIconPath", groupIconPath);
		context.startActivity(intent);
	}
}
