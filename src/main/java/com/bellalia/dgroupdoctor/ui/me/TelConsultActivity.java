/*
 * Shows and edits one consultation service package, whose kind comes from the packType intent
 * extra. initView fills the labels with defaults, then replaces them with values from a
 * PackageItem extra when one is passed. The switch, price, time and reply-count controls send
 * create or update requests through HttpCommClient, and each response comes back as a Message to
 * handler, which updates the text views and shows or hides consult_layout. Prices are shown in
 * whole units after a one-character currency sign but sent to the server in hundredths. mPackId,
 * status and mReplyCount are shared between the request code and handler.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.PackageItem;
import com.bellalia.dgroupdoctor.http.bean.ServPackageQuFIdBean;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.dialog.ReplyCountDialog;

/**
 * @Description :图文.电话咨询
 */
public class TelConsultActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

	private static final String TAG = TelConsultActivity.class.getSimpleName();

	@Nullable @Bind(R.id.price_txt) TextView price;

	@Nullable @Bind(R.id.time) TextView mTimeTitleTv;

	@Nullable @Bind(R.id.time_txt) TextView time;

	@Nullable @Bind(R.id.title) TextView title;

	@Nullable @Bind(R.id.introduce) TextView introduce;

	@Nullable @Bind(R.id.open) UISwitchButton provide;

	@Nullable @Bind(R.id.introduce_layout) RelativeLayout introduce_layout;

	@Nullable @Bind(R.id.time_layout) RelativeLayout time_layout;

	@Nullable @Bind(R.id.consult_layout) View consult_layout;


	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
	 * newer instance stays reachable from other code.
	 */
	public static TelConsultActivity instance;
	private PackageItem packageItem;

	/**
	 * Used as Message.what so handler can route each HttpCommClient response.
	 */
	private final int ADD_SERV_PACKAGE = 111;
	private final int UP_SERV_PACKAGE = 112;

	/**
	 * 1 means the package is offered and 2 means it is withdrawn; showPackView reads it to show or
	 * hide consult_layout.
	 */
	public int status = 0;
	private int count = 0;
	/**
	 * 1:图文,2:电话
	 */
	private int mPackType;
	/**
	 * Zero or less means no package exists on the server yet, so turning the switch on creates one
	 * instead of updating it.
	 */
	private int mPackId;
	private int mReplyCount;
	/**
	 * -1 means no reply-count change is waiting. onClickTime sets it before its update request,
	 * and handler applies it only when that request succeeds.
	 */
	private int mNewReplyCount = -1;


	/**
	 * Both cases first close the progress dialog that was shown before the request. arg1 == 1
	 * marks a delivered response; any other value means obj holds a message, which is shown as a
	 * toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PackageItem packageItems;
			switch (msg.what) {
				case ADD_SERV_PACKAGE:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (msg.arg1 == 1) {
						ServPackageQuFIdBean res = null;
						if (msg.obj != null) {
							res = (ServPackageQuFIdBean) msg.obj;
							if(res.getResultCode() == 1){
								packageItems = res.getData();
								if (packageItems != null) {
									// Keeping the new id means the next toggle goes to
									// upServPackage instead of creating a second package.
									mPackId = packageItems.getPackId();
									packageItems.setId(mPackId);
									if (packageItems.getPrice() != null) {
										// The price arrives as a string in hundredths, so "3000"
										// shows as ￥30. Integer division drops the remainder, so
										// "3050" also shows as ￥30.
										price.setText("￥" + (Integer.parseInt(packageItems.getPrice()) / 100));
									}

									if(mPackType == 1){
										if(packageItems.getReplyCount() != 0){
											mReplyCount = packageItems.getReplyCount();
										}else{
											// A reply count of zero falls back to 3, the same
											// default that initView shows.
											mReplyCount = 3;
										}
										time.setText(mReplyCount + "");
									}
								}

								showPackView();
							}
						}
					} else {
						UIHelper.ToastMessage(TelConsultActivity.this, String.valueOf(msg.obj));
					}
					break;

				case UP_SERV_PACKAGE:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					if (msg.arg1 == 1) {

						if(mPackType == 1){
							if(mNewReplyCount != -1){
								mReplyCount = mNewReplyCount;
								time.setText(mNewReplyCount + "");
							}
						}
						// Cleared on success and on failure alike, so a later update response
						// never applies a stale count.
						mNewReplyCount = -1;

						if (msg.obj != null) {
							ServPackageQuFIdBean res = (ServPackageQuFIdBean) msg.obj;
							if(res.getResultCode() == 1){
								PackageItem data = res.getData();
								if(data != null ){
									if(data.getPrice() != null) {
										price.setText("￥"+(Integer.parseInt(data.getPrice())/100));
									}
								}

								showPackView();
							}
						}
					} else {
						mNewReplyCount = -1;
						UIHelper.ToastMessage(TelConsultActivity.this, String.valueOf(msg.obj));
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before ButterKnife.bind, which looks the views up in it,
		// and initView needs those bound fields.
		setContentView(R.layout.activity_service_packages_one);
		setTheme(R.style.ActionSheetStyleiOS7);
		ButterKnife.bind(this);
		instance = this;
		initView();
	}

	protected void initView() {
		//type 1 图文咨询 type 2 电话咨询
		packageItem = (PackageItem) getIntent().getSerializableExtra("packageItem");
		mPackType = getIntent().getIntExtra("packType", 0);
		String titles ;
		String introTexts;
		String times ;
		String prices;
		String timeTitle;
		if (mPackType == 1) {
			titles = "图文咨询";
			introTexts = "图文咨询服务介绍" ;
			times = 3+"";
			prices = "￥30";
			timeTitle = "回复问题个数";
		} else {
			titles = "电话咨询";
			introTexts = "电话咨询服务介绍" ;
			times = "15分钟";
			prices = "￥200";
			timeTitle = "服务时间";
		}
		title.setText(titles);
		introduce.setText(introTexts);
		mTimeTitleTv.setText(timeTitle);
		time.setText(times);
		price.setText(prices);

		// Without a PackageItem the switch starts off and the package details stay hidden; mPackId
		// stays 0, so turning the switch on creates a new package.
		if (packageItem == null) {
			provide.setChecked(false);
			consult_layout.setVisibility(View.GONE);
		} else {
			status = packageItem.status;
			mPackId = packageItem.getId() ;
			mReplyCount = packageItem.getReplyCount();
			packageItem.setPackId(mPackId);
			// packageItem.price must be an integer string in hundredths, or parseInt throws.
			price.setText("￥" + (Integer.parseInt(packageItem.price) / 100));
			if (mPackType == 1) {
				time_layout.setVisibility(View.GONE);
				time.setText(mReplyCount + "");
			} else {
				time_layout.setVisibility(View.VISIBLE);
				time.setText(packageItem.timeLimit + "分钟");
			}

			if (packageItem.status == 1) {
				provide.setChecked(true);
				consult_layout.setVisibility(View.VISIBLE);
			} else {
				provide.setChecked(false);
				consult_layout.setVisibility(View.GONE);
			}
		}

		// Builds each request from what the text views show. The price goes back to hundredths, so
		// "￥30" gives "3000". For phone packages the two-character minutes suffix is cut off, so
		// "15分钟" gives "15".
		provide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String price = "" + (Integer.parseInt(getPrice()) * 100);
				String timeLimit = "";
				String replyCount = "";
				if (mPackType == 1) {
					time_layout.setVisibility(View.GONE);
					replyCount = time.getText().toString();
				} else {
					time_layout.setVisibility(View.VISIBLE);
					timeLimit = "" + Integer.parseInt(time.getText()
							.toString().substring(0, time.getText().toString().length() - 2));
				}

				String title = "";
				String packType = mPackType + "";
				String description = "";
				if (mPackType == 1) {
					title = "图文咨询";
					description = "图文咨询";
				} else if (mPackType == 2) {
					title = "电话咨询";
					description = "电话咨询";
				}

				if (isChecked) {

					if(CommonUitls.isNoAuthSuccess(TelConsultActivity.this)){
						CommonUitls.showAuthDialog(TelConsultActivity.this);
						// The listener is removed while the switch is reset, so setChecked(false)
						// does not run this method again and send a withdraw request.
						provide.setOnCheckedChangeListener(null);
						provide.setChecked(false);
						provide.setOnCheckedChangeListener(this);
					} else if (!JumpHelper.method.isIdentification(true, TelConsultActivity.this)) {
						provide.setOnCheckedChangeListener(null);
						provide.setChecked(false);
						provide.setOnCheckedChangeListener(this);
					}else{

						status = 1;
						if (mDialog != null) {
							mDialog.show();
						}
						if (mPackId <= 0) {//无id表示没新建过包
							HttpCommClient.getInstance().newServPackage(context, handler, ADD_SERV_PACKAGE, price, timeLimit, title, packType, description);
						} else {
							HttpCommClient.getInstance().upServPackage(context, handler, UP_SERV_PACKAGE, mPackId + "", price, status + "", timeLimit, packType, replyCount);
						}
					}
				} else {
					// Turning the switch off sends status 2 through an update request.
					status = 2;
					if (mDialog != null) {
						mDialog.show();
					}
					HttpCommClient.getInstance().upServPackage(context, handler, UP_SERV_PACKAGE, mPackId + "", price, status + "", timeLimit, packType, replyCount);
				}

			}
		});
	}

	/**
	 * Any status other than 1 or 2 leaves the visibility unchanged.
	 */
	private void showPackView() {
		if(status == 1){
			consult_layout.setVisibility(View.VISIBLE);
		}else if(status == 2){
			consult_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops the first character, the currency sign, so "￥30" returns "30"; callers parse the
	 * result as an int.
	 */
	public String getPrice() {
		return price.getText().toString().substring(1);
	}

	@Nullable @OnClick(R.id.back_btn) void onBackBtnClicked() {
		finish();
	}

	/**
	 * Request code 1 sends the result to the price branch of onActivityResult.
	 */
	@Nullable @OnClick(R.id.price_layout) void onClickPrice() {
		Intent intent = new Intent(this, CustomDataActivity.class);
		intent.putExtra("title", "自定义价格");
		intent.putExtra("flag", 2);
		intent.putExtra("packtype", mPackType);
		intent.putExtra("num", Integer.parseInt(getPrice()));
		intent.putExtra("packId", mPackId);
		startActivityForResult(intent, 1);
	}

	@Nullable @OnClick(R.id.time_layout) void onClickTime() {
		if(mPackType == 1){//自定义回复个数
			ReplyCountDialog replyCountDialog = new ReplyCountDialog(this,mReplyCount);
			replyCountDialog.setOnReplyCountChangeListener(new ReplyCountDialog.onReplyCountChangeListener() {
				@Override
				public void onReplyCountChanged(int count) {
					//设置的个数不为-1且与当前个数不同
					if (count != -1 && count != mReplyCount) {
						if (mDialog != null){
							mDialog.show();
						}
						mNewReplyCount = count;
						// Only the reply count is sent; the other fields go as empty strings.
						HttpCommClient.getInstance().upServPackage(context,handler,UP_SERV_PACKAGE,mPackId+"","","","","", count+"");
					}
				}
			});
			replyCountDialog.show();
		}else if(mPackType == 2){//服务时间
			// Button indexes 0 and 1 are handled in onOtherButtonClick.
			ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
					.setOtherButtonTitles("10分钟", "15分钟").setCancelableOnTouchOutside(true).setListener(this)
					.show();
		}
	}

	@Nullable @OnClick(R.id.introduce_layout) void OnClickIntroduceLayout() {
		Intent intent = new Intent(this, WebActivity.class);

		if (mPackType == 1) {
			Logger.d("yehj", "==========" + Constants.Pic_Introduction);
			intent.putExtra("WebActivityFrom", 3);
			intent.putExtra("WebActivity", Constants.Pic_Introduction);
		} else {
			intent.putExtra("WebActivityFrom", 4);
			intent.putExtra("WebActivity", Constants.Tel_Introduction);
		}
		startActivity(intent);
	}

	public void updataTime(String time) {
		this.time.setText(time);
	}

	public void updataPrice(String price) {
		this.price.setText("￥" + price);

	}


	/**
	 * Strips the last two characters, the minutes suffix, so "15分钟" gives "15".
	 */
	public String getTimeLimit() {
		return time.getText().toString().substring(0, time.getText().toString().length() - 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// The returned text is shown as is after the currency sign. getPrice parses it
					// later, so it must be an integer string.
					String data_ = data.getStringExtra("data");
					price.setText("￥" + data_);
				}
				break;

			case 2:
				if (resultCode == RESULT_OK) {
					String data_ = data.getStringExtra("data");
					time.setText(data_ + "分钟");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(final ActionSheet actionSheet, final int index) {
		// Any index other than 0 is taken as the 15-minute choice.
		if (index == 0){
			time.setText("10分钟");
		}else {
			time.setText("15分钟");
		}
		// The minutes are read back from the text just set, giving "10" or "15". Only this value
		// and the package id are sent in the update.
		String timeLMT = "" + Integer.parseInt(time.getText().toString().substring(0, time.getText().toString().length() - 2));
		String price = "" + (Integer.parseInt(getPrice()) * 100);
		String packTypeText = mPackType + "";
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().upServPackage(context,handler,UP_SERV_PACKAGE,mPackId+"","","",timeLMT,"","");
	}
}
