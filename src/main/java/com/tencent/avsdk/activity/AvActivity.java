/*
 * Runs the on-screen side of a one-to-one video call, driven by the shared QavsdkControl singleton
 * plus broadcasts, EventBus events and a network receiver. onCreate reads the call state from the
 * launching intent, builds the controls and registers the receivers, then branches on whether this
 * side placed the call and whether it is coming back from the floating window. A caller rings for
 * up to 30 seconds until the room-entered broadcast stops the ring and starts a per-second
 * duration clock on the handler. Zooming hands the call state to a floating view and finishes
 * without leaving the room; every other exit goes through exitRoom, and the close-context
 * broadcast finishes the activity.
 */
package com.tencent.avsdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.media.SoundPlayer;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorInfoBean;
import com.bellalia.dgroupdoctor.widget.dialog.MessageDialog;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.net.MessageSenderV2;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMCallBack;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.utils.PhoneStatusTools;
import com.tencent.avsdk.ExternalCaptureThread;
import com.tencent.avsdk.FloatingVideoView;
import com.tencent.avsdk.MemberInfo;
import com.tencent.avsdk.MyCheckable;
import com.tencent.avsdk.Util;
import com.tencent.avsdk.control.QavsdkControl;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Control clicks go through onClick; the zoom button has its own listener.
 */
public class AvActivity extends BaseActivity implements OnClickListener {
	/**
	 * Handler message asking to give up ringing when nobody answers, sent with DELAY_MILLIS as its
	 * delay.
	 */
	public static final int MSG_WHAT_CALL_TIMEOUT = 10002;
	/**
	 * Handler message that refreshes the call duration text and queues itself again one second
	 * later.
	 */
	public static final int MSG_WHAT_TIMER = 10003;
	/**
	 * Ring timeout in milliseconds, so 30000 gives the callee 30 seconds.
	 */
	public static final int DELAY_MILLIS = 30000;
	private TextView mName;
	private ImageView mHeadImage;
	private LinearLayout mHeadLayout;
	private TextView mTimeLen;
	/**
	 * Set in onPause and cleared in onResume, so a camera-complete broadcast received while paused
	 * does not start local video.
	 */
	private boolean mIsPaused = false;
	private int mOnOffCameraErrorCode = 0;
	private int mSwitchCameraErrorCode = 0;
	private String mUserId;
	private String mOrderId;
	/**
	 * False for a caller until the room-entered broadcast arrives; true from the start for a
	 * callee or a call restored from the floating window. The hang-up button and quit both read
	 * it.
	 */
	private boolean mIsConnected;
	private boolean mIsZoomVideo;
	private FloatingVideoView mFloatingVideoView;
	private String mGroupId;
	/**
	 * Intent extra "from"; when true the call was already running in the floating window, so
	 * ringing is skipped and the timer keeps the start time passed in.
	 */
	private boolean mIsFromFloatingWindow;
	/**
	 * Start time of the call in epoch milliseconds; the duration shown and the summary message are
	 * both the current time minus this value.
	 */
	private long mStartTime;
	private boolean mIsMicEnable;
	private SoundPlayer mSoundPlayer;
	/**
	 * True on the side that placed the call; only that side rings, shows the header with the other
	 * party and sends the duration message on exit.
	 */
	private boolean mIsSender;
	private static final String TAG = "AvActivity";
	/**
	 * 记录当前接收端的ID
	 */
	private String mRecvIdentifier = "";
	/**
	 * 记录自己的ID
	 */
	private String mSelfIdentifier = "";
	/**
	 * 记录当前接收端的类型
	 */
	private int mRecvVideoSrcType;
	/**
	 * AVSDK 控制类
	 */
	private QavsdkControl mQavsdkControl;
	/**
	 * Created once by registerOrientationListener and only enabled while resumed.
	 */
	OrientationEventListener mOrientationEventListener = null;
	/**
	 * Last rotation, one of 0, 90, 180 or 270, picked by the orientation listener.
	 */
	int mRotationAngle = 0;
	/**
	 * Toggled by the tips button; the timer task reads it to decide whether to show or clear the
	 * quality text.
	 */
	private boolean showTips = false;
	private TextView tvShowTips;
	private TextView tvTipsMsg;
	/**
	 * Tracks whether user rendering was enabled, flipped only when QavsdkControl accepts the
	 * request.
	 */
	private boolean isUserRendEnable = false;

	// 推流线程
	private ExternalCaptureThread inputStreamThread;
	private Button recordButton;
	private Context ctx;
	// 是否已请求远程视频
	private boolean mIsRemoteVideoRequested = false;

	/**
	 * Built through VideoHandler so that delayed messages hold only a weak reference to the
	 * activity.
	 */
	private final Handler mHandler = new VideoHandler(this);


	private Button mCtrMute;
	private Button mCtrSwitchCamera;
	private Button mCtrZoom;

	/**
	 * Handles the ring timeout and the one-second duration tick on the main thread.
	 */
	private static class VideoHandler extends Handler {
		private WeakReference<AvActivity> mActivityWeakReference;

		/**
		 * A weak reference lets the activity be collected while a 30 second timeout or a
		 * one-second tick is still queued.
		 */
		public VideoHandler(AvActivity avActivity) {
			this.mActivityWeakReference = new WeakReference<AvActivity>(avActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final AvActivity activity = mActivityWeakReference.get();
			// On timeout the server is notified about the order, event 22 is sent to the callee,
			// and only after that send reports back are the ring stopped, a no-answer toast shown
			// and the room left.
			if (msg.what == MSG_WHAT_CALL_TIMEOUT) {
				activity.notifySpecialist(activity.mOrderId);
				EventSender.getInstance(activity).sendEvent(22, activity.mUserId, new EventSender.OnResultListener() {
					@Override
					public void onResult(boolean isSuccess) {
						if (activity.mSoundPlayer != null) {
							activity.mSoundPlayer.stop();
						}
						ToastUtil.showToast(activity, "暂时无人接听");
						activity.exitRoom();
					}
				});
			} else if (msg.what == MSG_WHAT_TIMER) {
				// Example: a start time 65,000 ms earlier gives a length of 65,000 ms, which
				// TimeUtils formats; queuing the next tick here keeps the clock running until the
				// messages are removed in onDestroy.
				long timeLen = System.currentTimeMillis() - activity.mStartTime;
				activity.mTimeLen.setText(TimeUtils.getHourMinuteSecondStr(timeLen));
				activity.mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMER, 1000);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d(TAG, "WL_DEBUG onCreate start");
		super.onCreate(savedInstanceState);

		// These flags let an incoming call wake the device, show over the lock screen and keep the
		// screen on while talking.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// Order matters: fields come from the intent before views are set up, because initView
		// reads mIsSender and mIsFromFloatingWindow, and receivers are registered before the SDK
		// can report anything.
		setContentView(R.layout.av_activity);
		initVariables();
		initView();
		register();
		setNetType();

		// Without an AV context there is no call to show, so the activity closes at once and skips
		// all later setup.
		if (mQavsdkControl.getAVContext() != null) {
			mQavsdkControl.onCreate(getApplication(), findViewById(android.R.id.content), mIsFromFloatingWindow);
			updateHandfreeButton();
		} else {
			finish();
			return;
		}

		// Creates the listener here, while onResume enables it and onPause disables it.
		registerOrientationListener();
		// First quality-tip refresh after 2 seconds, then every 2 seconds until timer.cancel in
		// onDestroy.
		timer.schedule(task, TIMER_INTERVAL, TIMER_INTERVAL);
		// A new caller shows the other party, starts the 30 second timeout and plays the ringtone;
		// a caller restored from the floating window is already connected and goes straight to the
		// controls and clock.
		if (mIsSender) {
			if (!mIsFromFloatingWindow) {
				setDoctorInfo();
				mHandler.sendEmptyMessageDelayed(MSG_WHAT_CALL_TIMEOUT, DELAY_MILLIS);
				mSoundPlayer = new SoundPlayer(this);
				mSoundPlayer.play(getSoundUri());
			} else {
				mCtrMute.setVisibility(View.VISIBLE);
				mCtrSwitchCamera.setVisibility(View.VISIBLE);

				startTimer();
			}
		} else {
			// A callee asks for the caller's video on arrival, unless the stream was already
			// requested or the call is coming back from the floating window.
			if (!mIsRemoteVideoRequested && !mIsFromFloatingWindow) {
				requestRemoteVideo(mUserId);
			}
			mCtrMute.setVisibility(View.VISIBLE);
			mCtrSwitchCamera.setVisibility(View.VISIBLE);

			startTimer();
		}

		// Both camera and mic steps are posted so they run after onCreate returns and the SDK view
		// set up above exists.
		if (mIsFromFloatingWindow) {
			// Restores what the floating window had: local and remote video for the saved
			// identifiers and the mic state it carried, with the mute button selected when the mic
			// was off.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					//打开摄像头
					mQavsdkControl.setLocalHasVideo(true, mQavsdkControl.getSelfIdentifier());
					mQavsdkControl.setRemoteHasVideo(true, mRecvIdentifier, mRecvVideoSrcType);
					mQavsdkControl.getAVContext().getAudioCtrl().enableMic(mIsMicEnable);
					mCtrMute.setSelected(!mIsMicEnable);
				}
			});
		} else {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					//打开摄像头
					if (!mQavsdkControl.getIsEnableCamera()) {
						// Toggling only when the camera is off avoids turning off a camera that is
						// already open.
						mQavsdkControl.toggleEnableCamera();
					}
					// A fresh call always starts with the mic on, and mIsMicEnable mirrors that so
					// a later zoom passes the right state.
					mQavsdkControl.getAVContext().getAudioCtrl().enableMic(true);
					mIsMicEnable = true;
				}
			});
		}
	}

	/**
	 * Passes the current network type to the SDK at start; type 0 is skipped here, while the
	 * connectivity receiver passes it on and shows a warning.
	 */
	private void setNetType() {
		int netType = Util.getNetWorkType(ctx);
		Log.e(TAG, "WL_DEBUG mConnectionReceiver onCreate = " + netType);
		if (netType != 0) {
			mQavsdkControl.setNetType(Util.getNetWorkType(ctx));
		}
	}

	/**
	 * Subscribes to EventBus for onEventMainThread, to the SDK broadcast actions handled by
	 * mBroadcastReceiver, and to connectivity changes; unregister undoes all three.
	 */
	private void register() {
		EventBus.getDefault().register(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tencent.avsdk.ACTION_SURFACE_CREATED");
		intentFilter.addAction("com.tencent.avsdk.ACTION_VIDEO_SHOW");
		intentFilter.addAction("com.tencent.avsdk.ACTION_VIDEO_CLOSE");
		intentFilter.addAction("com.tencent.avsdk.ACTION_ENABLE_CAMERA_COMPLETE");
		intentFilter.addAction("com.tencent.avsdk.ACTION_ENABLE_EXTERNAL_CAPTURE_COMPLETE");
		intentFilter.addAction("com.tencent.avsdk.ACTION_SWITCH_CAMERA_COMPLETE");
		intentFilter.addAction("com.tencent.avsdk.ACTION_MEMBER_CHANGE");
		intentFilter.addAction("com.tencent.avsdk.ACTION_OUTPUT_MODE_CHANGE");
		intentFilter.addAction("com.tencent.avsdk.ACTION_ENTER_ROOM");
		intentFilter.addAction("com.tencent.avsdk.ACTION_EXIT_ROOM");
		intentFilter.addAction("com.tencent.avsdk.ACTION_OPEN_CAMERA");
		intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE");
		// From API 33 a runtime receiver must declare whether it is exported, and these SDK
		// actions are kept to this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, intentFilter);
		}

		IntentFilter netIntentFilter = new IntentFilter();
		netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mConnectionReceiver, netIntentFilter);
	}

	/**
	 * Reads all call state from the intent extras; missing extras fall back to the defaults given,
	 * so a start time that is absent becomes now.
	 */
	private void initVariables() {
		ctx = this;

		mQavsdkControl = QavsdkControl.getInstance(getApplicationContext());
		mIsSender = getIntent().getBooleanExtra("isSender", false);
		mUserId = getIntent().getStringExtra("userId");
		Logger.d(TAG, "mUserId="+mUserId);

		mOrderId = getIntent().getStringExtra("orderId");
		mGroupId = getIntent().getStringExtra("gid");

		// The peer's user id is also the first identifier used for remote rendering, until a video
		// show or close broadcast replaces it.
		mRecvIdentifier = mUserId;
		mSelfIdentifier = getIntent().getExtras().getString("selfIdentifier");

		mIsFromFloatingWindow = getIntent().getBooleanExtra("from", false);
		mRecvVideoSrcType = getIntent().getIntExtra("recvVideoSrcType", 0);
		mStartTime = getIntent().getLongExtra("startTime", System.currentTimeMillis());
		mIsMicEnable = getIntent().getBooleanExtra("micEnable", false);
		
		// Only a caller has to wait for the room-entered broadcast, and a call coming back from
		// the floating window is connected whatever its side.
		if (mIsSender) {
			mIsConnected = false;
		} else {
			mIsConnected = true;
		}
		if (mIsFromFloatingWindow) {
			mIsConnected = true;
		}
	}

	/**
	 * Looks up the single peer from the locally stored chat group first and falls back to a
	 * network lookup by user id when none is found.
	 */
	private void setDoctorInfo() {
		ChatGroupDao daoGroup = new ChatGroupDao(this, ImUtils.getLoginUserId());
		final ChatGroupPo group = daoGroup.queryForId(mGroupId);

		GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getSingleTarget(group);
		if(userInfo != null){
			mName.setText(userInfo.name);
			if (!TextUtils.isEmpty(userInfo.pic)) {
				ImageLoader.getInstance().displayImage(userInfo.pic, mHeadImage);
			}
		}else{
			getUserInfo(mUserId);
		}
	}

	private void initView() {
		findViewById(R.id.qav_bottombar_handfree).setOnClickListener(this);
		findViewById(R.id.qav_bottombar_camera).setOnClickListener(this);
		findViewById(R.id.qav_bottombar_hangup).setOnClickListener(this);
		findViewById(R.id.qav_bottombar_enable_ex).setOnClickListener(this);
		mCtrMute = (Button) findViewById(R.id.qav_bottombar_mute);
		mCtrMute.setOnClickListener(this);
		mCtrSwitchCamera = (Button) findViewById(R.id.qav_bottombar_switchcamera);
		mCtrSwitchCamera.setOnClickListener(this);
		mCtrZoom = (Button) findViewById(R.id.zoom);
		mCtrZoom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				zoomVideo();
			}
		});

		recordButton = (Button) findViewById(R.id.qav_bottombar_enable_user_rend);
		recordButton.setOnClickListener(this);

		tvTipsMsg = (TextView) findViewById(R.id.qav_tips_msg);
		tvTipsMsg.setTextColor(Color.RED);
		tvShowTips = (TextView) findViewById(R.id.qav_show_tips);
		tvShowTips.setTextColor(Color.GREEN);
		tvShowTips.setText(com.tencent.avsdk.R.string.tips_show);
		tvShowTips.setOnClickListener(this);

		mHeadImage = (ImageView) findViewById(R.id.head_image);
		mName = (TextView) findViewById(R.id.name);
		mHeadLayout = (LinearLayout) findViewById(R.id.head_layout);
		// The header with name and avatar is shown only to a caller who is ringing; the
		// non-short-circuit & gives the same result as && for these two booleans.
		if(mIsSender & !mIsFromFloatingWindow){
			mHeadLayout.setVisibility(View.VISIBLE);
		}
		mTimeLen = (TextView) findViewById(R.id.time_len);
	}

	/**
	 * Moving to a floating window needs the overlay permission; without it a dialog offers to open
	 * the system settings.
	 */
	private void zoomVideo() {
		if (DeviceInfoUtil.isFloatWindowOpAllowed(this)) {
			// Set before finish so that onDestroy keeps the SDK and room alive for the floating
			// view.
			mIsZoomVideo = true;
			mFloatingVideoView = new FloatingVideoView(this);
			FloatingVideoView.VideoParams params = new FloatingVideoView.VideoParams();
			params.gid = mGroupId;
			params.isSender = mIsSender;
			params.orderId = mOrderId;
			params.recvVideoSrcType = mRecvVideoSrcType;
			params.recvIdentifier = mRecvIdentifier;
			params.selfIdentifier = mSelfIdentifier;
			params.startTime = mStartTime;
			params.isMicEnable = mIsMicEnable;
			// The params carry everything the floating view needs to keep the call going,
			// including the original start time and the mic state.
			mFloatingVideoView.setVideoParams(params);
			mFloatingVideoView.show();
			mFloatingVideoView.setRemoteHasVideo(true, mRecvIdentifier, mRecvVideoSrcType);
			// Finishes with no enter animation and a zoom exit animation while the floating view
			// takes over the video.
			finish();
			overridePendingTransition(0, R.anim.video_zoom_exit);
		} else {
			// Button one opens the general settings screen and button two just closes the dialog.
			final MessageDialog messageDialog = new MessageDialog(this, "获取浮窗权限", "前往设置", "取消", "在手机设置中开启悬浮窗权限, 立刻体验视频浮窗功能");
			messageDialog.setBtn1ClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
					messageDialog.dismiss();
				}
			});
			messageDialog.setBtn2ClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					messageDialog.dismiss();
				}
			});
			messageDialog.show();
		}
	}

	/**
	 * Builds a resource URI for the raw video_call sound inside this app's package.
	 */
	private Uri getSoundUri() {
		return Uri.parse("android.resource://" + getPackageName() + "/raw/video_call");
	}

	/**
	 * Resumes the SDK and enables orientation tracking; onPause reverses both.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mIsPaused = false;
		mQavsdkControl.onResume();
		startOrientationListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsPaused = true;
		mQavsdkControl.onPause();
		stopOrientationListener();
	}

	/**
	 * Unless the call moved into the floating window, the SDK view is torn down and the room left;
	 * receivers, handler messages, the tips timer and the sound player are released in every case.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!mIsZoomVideo) {
			mQavsdkControl.onDestroy();
			exitRoom();
		}
		unregister();
		Log.d(TAG, "WL_DEBUG onDestroy");

		if (null != inputStreamThread) {
			inputStreamThread.canRun = false;
			inputStreamThread = null;
		}
		// Removing both messages stops a pending timeout from firing and breaks the self-queuing
		// duration tick.
		mHandler.removeMessages(MSG_WHAT_CALL_TIMEOUT);
		mHandler.removeMessages(MSG_WHAT_TIMER);
		timer.cancel();
		if (mSoundPlayer != null) {
			mSoundPlayer.release();
		}
	}

	/**
	 * Needs to pair with register, since every receiver registered there is unregistered here.
	 */
	private void unregister() {
		EventBus.getDefault().unregister(this);
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		if (mConnectionReceiver != null) {
			unregisterReceiver(mConnectionReceiver);
		}
	}

	private void locateCameraPreview() {
	}

	//////////////////////////////////OnClick回调////////////////////////////////////
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// The handfree button picks the output mode opposite to the current handfree state; its
		// selected look is refreshed later by the output-mode-change broadcast.
		if (vId == R.id.qav_bottombar_handfree) {
			//扬声器控制
			boolean isHandFree = !mQavsdkControl.getHandfreeChecked();
			mQavsdkControl.getAVContext().getAudioCtrl().setAudioOutputMode((isHandFree) ? 0 : 1);
		}  else if (vId == R.id.qav_bottombar_mute) {
			// Flipping the checkable runs onCheckedChanged below, which switches the mic and the
			// button look.
			mMuteCheckable.toggle();
		}else if (vId == R.id.qav_bottombar_camera) {  // 本地摄像头打开关闭
			boolean isCameraOpen = mQavsdkControl.getIsEnableCamera();
			// A non-zero result means the toggle failed to start, so the in-progress flag is
			// cleared and the toast names the action attempted, based on the state read before
			// toggling.
			mOnOffCameraErrorCode = mQavsdkControl.toggleEnableCamera();
			if (mOnOffCameraErrorCode != 0) {
				mQavsdkControl.setIsInOnOffCamera(false);
				if (isCameraOpen) {
					ToastUtil.showToast(AvActivity.this, "关闭摄像头失败");
				} else {
					ToastUtil.showToast(AvActivity.this, "打开摄像头失败");
				}
			}
		}else if (vId == R.id.qav_bottombar_hangup) {
			// Before the callee has joined, hanging up also sends event 22 so the other side is
			// told the call was cancelled.
			if(!mIsConnected){
				EventSender.getInstance(this).sendEvent(22, mUserId);
			}
			if (mSoundPlayer != null) {
				mSoundPlayer.stop();
			}
			exitRoom();
		} else if (vId == R.id.qav_bottombar_switchcamera) {  // 切换前后摄像头
			mQavsdkControl.getIsFrontCamera();
			// The same pattern as the camera toggle: a non-zero code clears the in-progress flag
			// and shows a failure toast.
			mSwitchCameraErrorCode = mQavsdkControl.toggleSwitchCamera();
			if (mSwitchCameraErrorCode != 0) {
				mQavsdkControl.setIsInSwitchCamera(false);
				ToastUtil.showToast(AvActivity.this, "切换摄像头失败");
			}
		} else if (vId == R.id.qav_show_tips) {
			// Toggles the tips label and message; the text itself is filled by the 2 second timer
			// task.
			showTips = !showTips ? true : false;
			if (showTips) {
				tvShowTips.setText(com.tencent.avsdk.R.string.tips_close);
				tvTipsMsg.setVisibility(View.VISIBLE);
			} else {
				tvShowTips.setText(com.tencent.avsdk.R.string.tips_show);
				tvTipsMsg.setVisibility(View.GONE);
			}
		} else if (vId == R.id.qav_bottombar_enable_user_rend) {
			// The flag only changes when QavsdkControl accepts the request, so the button text
			// always follows the last accepted state.
			if (this.mQavsdkControl.enableUserRender(!isUserRendEnable)) {
				isUserRendEnable = !isUserRendEnable ? true : false;
			}
			if (isUserRendEnable)
				recordButton.setText(com.tencent.avsdk.R.string.start_recording_video);
			else
				recordButton.setText(com.tencent.avsdk.R.string.stop_recording_video);
		}
	}

	/**
	 * Stops recording for the current room; the room id from QavsdkControl is narrowed to int, and
	 * on success the returned file ids are logged.
	 */
	private void stopVideoRecord() {
		TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
		roomInfo.setRelationId(this.mQavsdkControl.getRelationId());
		roomInfo.setRoomId((int) this.mQavsdkControl.getRoomId());

		TIMAvManager.getInstance().requestMultiVideoRecorderStop(roomInfo, new TIMValueCallBack<List<String>>() {

			@Override
			public void onError(int code, String desc) {
				Logger.e(TAG, "Recorder stop failed: " + code + " desc " + desc);
			}

			@Override
			public void onSuccess(List<String> fileIds) {
				Logger.d(TAG, "Recorder stop success");

				for (String fileId : fileIds) {
					Logger.d(TAG, "Recorder fileId=" + fileId);
				}
			}

		});

	}

	/**
	 * Starts recording the current room under a file name of "video" plus the current epoch
	 * milliseconds, for example video1700000000000, with class id 1 and a tag.
	 */
	private void startVideoRecord() {
		TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
		roomInfo.setRelationId(this.mQavsdkControl.getRelationId());
		roomInfo.setRoomId((int) this.mQavsdkControl.getRoomId());

		TIMAvManager.RecordParam recordParam = TIMAvManager.getInstance().new RecordParam();
		recordParam.setFilename("video" + Calendar.getInstance().getTimeInMillis());
		recordParam.setClassId(1);
		recordParam.setSdkType(TIMAvManager.SDKType.Normal);
		recordParam.addTag("会诊视频通话");

		TIMAvManager.getInstance().requestMultiVideoRecorderStart(roomInfo, recordParam, new TIMCallBack() {

			@Override
			public void onError(int code, String desc) {
				Logger.e(TAG, "Recorder start failed: " + code + " desc " + desc);
			}

			@Override
			public void onSuccess() {
				Logger.d(TAG, "Recorder start success");
			}

		});

	}

	/**
	 * Starts checked, matching a mic that is on; each toggle flips it, and a selected mute button
	 * means the mic is off.
	 */
	private MyCheckable mMuteCheckable = new MyCheckable(true) {
		@Override
		protected void onCheckedChanged(boolean isChecked) {
			AVAudioCtrl avAudioCtrl = mQavsdkControl.getAVContext().getAudioCtrl();
			if (isChecked) {
				mCtrMute.setSelected(false);
				avAudioCtrl.enableMic(true);
				mIsMicEnable = true;
			} else {
				mCtrMute.setSelected(true);
				avAudioCtrl.enableMic(false);
				mIsMicEnable = false;
			}
		}
	};

	/**
	 * Makes the handfree button's selected state match the SDK's handfree state; called after SDK
	 * setup and on each output mode change.
	 */
	private void updateHandfreeButton() {
		Button handfreeBtn = (Button) findViewById(R.id.qav_bottombar_handfree);
		boolean bHandfree = mQavsdkControl.getHandfreeChecked();
		if (bHandfree) {
			handfreeBtn.setSelected(true);
		} else {
			handfreeBtn.setSelected(false);
		}
	}

	/**
	 * Turns sensor angles into one of four rotations for the SDK, ignoring small movements.
	 */
	class VideoOrientationEventListener extends OrientationEventListener {

		public VideoOrientationEventListener(Context context, int rate) {
			super(context, rate);
			mbIsTablet = PhoneStatusTools.isTablet(context);
		}

		boolean mbIsTablet = false;
		/**
		 * Starts below zero so the first real reading is compared against 0.
		 */
		int mLastOrientation = -25;

		@Override
		public void onOrientationChanged(int orientation) {
			// An unknown orientation is stored and otherwise ignored, so the next reading is
			// measured from 0.
			if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
				if (mLastOrientation != orientation)
					;
				mLastOrientation = orientation;
				return;
			}

			if (mLastOrientation < 0)
				mLastOrientation = 0;
			// Changes of less than 20 degrees either way are ignored, for example 10 to 25.
			if (orientation - mLastOrientation < 20 && orientation - mLastOrientation > -20)
				return;

			int adjustedOrientation = orientation;
			// On tablets the angle is shifted back by 90 degrees and wrapped, so 30 becomes 300.
			if (mbIsTablet) {
				adjustedOrientation = orientation - 90;
				if (adjustedOrientation < 0)
					adjustedOrientation += 360;
			}

			mLastOrientation = adjustedOrientation;

			// Angles 45 to 134 map to 90, 135 to 224 to 180, 225 to 314 to 270, and the rest to 0;
			// for example 200 gives 180 and 330 gives 0.
			if (adjustedOrientation <= 314 && adjustedOrientation >= 45) {
				if (adjustedOrientation > 44 && adjustedOrientation < 135) {
					if (mQavsdkControl != null) {
						mQavsdkControl.setRotation(90);
					}
					mRotationAngle = 90;
				} else if (adjustedOrientation > 134 && adjustedOrientation < 225) {
					if (mQavsdkControl != null) {
						mQavsdkControl.setRotation(180);
					}
					mRotationAngle = 180;
				} else {
					if (mQavsdkControl != null) {
						mQavsdkControl.setRotation(270);
					}
					mRotationAngle = 270;
				}
			} else {
				if (mQavsdkControl != null) {
					mQavsdkControl.setRotation(0);
				}
				mRotationAngle = 0;
			}
		}
	}

	/**
	 * Sensor events are delivered at rate 2; the listener is created once and reused.
	 */
	void registerOrientationListener() {
		if (mOrientationEventListener == null) {
			mOrientationEventListener = new VideoOrientationEventListener(super.getApplicationContext(), 2);
		}
	}

	void startOrientationListener() {
		if (mOrientationEventListener != null) {
			mOrientationEventListener.enable();
		}
	}

	void stopOrientationListener() {
		if (mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}
	}

	/**
	 * Peer events from EventBus arrive on the main thread; both handled types show a toast and
	 * leave the room, and other types are ignored.
	 */
	public void onEventMainThread(EventPL event) {
		if(event != null){
			if ("21".equals(event.eventType)) {
				ToastUtil.showToast(this, "对方拒绝接听");
				exitRoom();
			} else if ("25".equals(event.eventType)) {
				ToastUtil.showToast(this, "对方正在视频通话中, 请稍后开始咨询");
				exitRoom();
			}
		}
	}

	/**
	 * On each connectivity change the network type is pushed to the SDK, including 0, and type 0
	 * also shows an unstable network toast.
	 */
	private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			int netType = Util.getNetWorkType(ctx);
			Log.d(TAG, "WL_DEBUG mConnectionReceiver getNetWorkType = " + netType);

			mQavsdkControl.setNetType(netType);

			if (netType == 0) {
				ToastUtil.showToast(mThis, "当前网络不稳定");
			}
		}
	};

	/**
	 * Handles the SDK's broadcast actions; which action arrives decides the next step of the call.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			Logger.d(TAG, "WL_DEBUG onReceive action = " + action);

			// Each branch compares the action text exactly, so an action with no branch here is
			// ignored.
			if (action.equals("com.tencent.avsdk.ACTION_SURFACE_CREATED")) {
				locateCameraPreview();
			} else if (action.equals("com.tencent.avsdk.ACTION_VIDEO_CLOSE")) {
				String id = intent.getStringExtra("identifier");
				int videoSrcType = intent.getIntExtra("videoSrcType", 0);
				mRecvVideoSrcType = videoSrcType; // 记录当前的接收端的类型，以便停止 Render
				mRecvIdentifier = id; // 记录当前的接收端，以便停止 Render
				// Remote rendering stops only when the broadcast names a non-empty identifier and
				// a non-zero source type; the values are stored either way.
				if (!TextUtils.isEmpty(mRecvIdentifier) && videoSrcType != 0) {
					Logger.d(TAG, "ACTION_VIDEO_CLOSE");
					mQavsdkControl.setRemoteHasVideo(false, mRecvIdentifier, videoSrcType);
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_VIDEO_SHOW")) {
				Logger.d(TAG, "ACTION_VIDEO_SHOW");
				String id = intent.getStringExtra("identifier");
				int videoSrcType = intent.getIntExtra("videoSrcType", 0);
				mRecvVideoSrcType = videoSrcType; // 记录当前的接收端的类型，以便停止 Render
				mRecvIdentifier = id; // 记录当前的接收端，以便停止 Render

				// Same checks as the close case, then remote rendering starts for that identifier
				// and source type.
				if (!TextUtils.isEmpty(mRecvIdentifier) && videoSrcType != 0) {
					mQavsdkControl.setRemoteHasVideo(true, mRecvIdentifier, videoSrcType);
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_ENABLE_CAMERA_COMPLETE")) {
				// 打开关闭摄像头
				mOnOffCameraErrorCode = intent.getIntExtra("av_error_result", 0);
				boolean isEnable = intent.getBooleanExtra("isEnable", false);
				if (mOnOffCameraErrorCode == 0) {
					// A successful camera toggle starts or stops local rendering, unless the
					// activity is paused; a failure shows a toast for the direction requested.
					if (!mIsPaused) {
						mQavsdkControl.setSelfId(mSelfIdentifier);
						mQavsdkControl.setLocalHasVideo(isEnable, mSelfIdentifier);
					}
				} else {
					if (isEnable) {
						ToastUtil.showToast(ctx, "打开摄像头失败");
					} else {
						ToastUtil.showToast(ctx, "关闭摄像头失败");
					}
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_SWITCH_CAMERA_COMPLETE")) {
				// 切换前后置摄像头
				mSwitchCameraErrorCode = intent.getIntExtra("av_error_result", 0);
				boolean isFront = intent.getBooleanExtra("isFront", false);
				// Only failures are reported; a successful switch needs no work here.
				if (mSwitchCameraErrorCode != 0) {
					ToastUtil.showToast(ctx, "切换摄像头失败");
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_MEMBER_CHANGE")) {
				// Lets the SDK control refresh its member list when members join or leave.
				mQavsdkControl.onMemberChange();
			} else if (action.equals("com.tencent.avsdk.ACTION_CHANGE_AUTHRITY")) {
				int result = intent.getIntExtra("av_error_result", 0);
				if (result == 0) {
					ToastUtil.showToast(ctx, "修改权限成功");
				} else {
					ToastUtil.showToast(ctx, "修改权限失败");
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_OUTPUT_MODE_CHANGE")) {
				// Output mode changes come back here, for example after the handfree button, so
				// the button mirrors the SDK state.
				updateHandfreeButton();
			} else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE")) {
				// 不做处理
			} else if (action.equals("com.tencent.avsdk.ACTION_ENTER_ROOM")) {
				// The peer has joined: the no-answer timeout is dropped, the call counts as
				// connected, ringing stops and the header gives way to the call controls.
				mHandler.removeMessages(MSG_WHAT_CALL_TIMEOUT);
				mIsConnected = true;
				if (mSoundPlayer != null) {
					mSoundPlayer.stop();
				}
				mHeadLayout.setVisibility(View.GONE);
				mCtrMute.setVisibility(View.VISIBLE);
				mCtrSwitchCamera.setVisibility(View.VISIBLE);

				if (mOrderId != null) {
					// The order id has to be a decimal integer string, since Integer.parseInt
					// throws on anything else.
					HttpCommClient.getInstance().beginServer(ctx, mHandler, 0, Integer.parseInt(mOrderId));
				}
				// Resets the start time to now unless coming from the floating window, so ringing
				// time is not counted.
				startTimer();
			} else if (action.equals("com.tencent.avsdk.ACTION_EXIT_ROOM")) {
				// When the other side leaves, ringing stops and this side exits the room too.
				ToastUtil.showToast(ctx, "对方已挂断");
				if (mSoundPlayer != null) {
					mSoundPlayer.stop();
				}
				exitRoom();
			} else if (action.equals("com.tencent.avsdk.ACTION_OPEN_CAMERA")) {
				Logger.d(TAG, "mIsRemoteVideoRequested="+mIsRemoteVideoRequested);
				// Ask once for the remote video of the member whose camera opened; member_index
				// defaults to -1, which requestRemoteVideo ignores.
				if (!mIsRemoteVideoRequested) {
					int memberIndex = intent.getIntExtra("member_index", -1);
					Logger.d(TAG, "onCameraOpen index="+memberIndex);
					requestRemoteVideo(memberIndex);
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) {
				// The close-context broadcast comes after leaving the room and is the point where
				// the activity finishes.
				quit();
			}
		}
	};

	/**
	 * Sends a duration summary to the chat group only from a caller who connected and has a
	 * positive start time, then finishes.
	 */
	private void quit() {
		if(mIsConnected & mIsSender & mStartTime>0){
        	String content = "本次视频通话时长 "+TimeUtils.getHourMinuteSecondStr(System.currentTimeMillis()-mStartTime);
        	sendTextMessage(content);
        }
		finish();
	}

	/**
	 * Builds a chat message of type 1 from the logged-in user to this call's group and hands it to
	 * the message sender.
	 */
	private void sendTextMessage(String content) {
		ChatMessagePo msg = new ChatMessagePo();
		msg.type = 1;
		msg.content = content;
		msg.fromUserId = ImSdk.getInstance().userId;
		msg.groupId = mGroupId;
		MessageSenderV2.getInstance(this).sendMessage(msg);
	}

	private void startTimer() {
		// A call coming back from the floating window keeps the start time from its intent, so the
		// clock goes on from where it was.
		if(!mIsFromFloatingWindow){
			mStartTime = System.currentTimeMillis();
		}
		// The first tick runs at once; each tick queues the next.
		mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
	}

	/**
	 * 请求另一路视频
	 * @param index
	 */
	private void requestRemoteVideo(int index) {
		Logger.d(TAG, "requestRemoteVideo index="+index);
		// Index -1 means no member was given; an index past the end of the member list, or a null
		// member, also requests nothing.
		if (index != -1) {
			List<MemberInfo> memberList = QavsdkControl.getInstance(this).getMemberList();
			if (memberList != null && index < memberList.size()) {
				MemberInfo info = memberList.get(index);
				if (info != null) {
					mQavsdkControl.requestRemoteVideo(info.identifier, info.getVideoSrcType());
				}
			}
		}
	}

	private void requestRemoteVideo(String userId) {
		Logger.d(TAG, "requestRemoteVideo userId="+userId);
		// Nothing is requested until the remote camera is open; the ACTION_OPEN_CAMERA broadcast
		// tries again by index later.
		if (!mQavsdkControl.isRemoteCameraOpened()) {
		} else {
			MemberInfo memberInfo = QavsdkControl.getInstance(this).getMemberInfo(userId);
			if (memberInfo != null) {
				// The flag stops the open-camera broadcast from asking for the same stream again.
				mIsRemoteVideoRequested = true;
				mQavsdkControl.requestRemoteVideo(memberInfo.identifier, memberInfo.getVideoSrcType());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed so the call can only be left with hang-up or zoom.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Leaving is asynchronous; the SDK later sends the close-context broadcast, which calls quit.
	 */
	private void exitRoom() {
		mQavsdkControl.exitRoom();
	}

	/**
	 * Posts the order id and access token to the notify endpoint, sent when a call goes
	 * unanswered; a null order id sends nothing.
	 */
	private void notifySpecialist(final String orderId) {
		if (orderId != null) {
			RequestQueue queue = VolleyUtil.getQueue(context);
			String cancelTag = "notifySpecialist";
			// Cancelling by tag first leaves at most one notify request pending.
			queue.cancelAll(cancelTag);
			StringRequest req = new StringRequest(Request.Method.POST, Constants.NOTIFYSPECIALIST,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Logger.d(TAG, "response=" + response);
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showErrorNet(context);
						}
					}) {
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
					map.put("orderId", orderId);
					Logger.d(TAG, "orderId=" + orderId);
					return map;
				};
			};
			// 20 second timeout with no retries, so a slow server is not notified twice.
			req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));
			req.setTag(cancelTag);
			queue.add(req);
		}
	}

	/**
	 * Fetches the contact's name and avatar by user id when the local group lookup finds no peer;
	 * a null id sends nothing.
	 */
	public void getUserInfo(final String userId) {
		if (userId != null) {
			String cancelTag = "getUserInfo";
			RequestQueue queue = VolleyUtil.getQueue(context);
			queue.cancelAll(cancelTag);
			StringRequest req = new StringRequest(Request.Method.POST, Constants.GET_CONTACT_INFO,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Logger.d(TAG, "response=" + response);
							DoctorInfoBean bean = GJson.parseObject(response, DoctorInfoBean.class);
							// Only a result code of 1 with data present updates the name and
							// avatar; other responses are just logged.
							if (bean.resultCode == 1) {
								if (bean.data != null) {
									mName.setText(bean.data.getName());
									ImageLoader.getInstance().displayImage(bean.data.headPicFileName,
											mHeadImage);
								}
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showToast(context, error.getMessage());
						}
					}) {
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userId", userId);
					return map;
				};
			};
			// 5 second timeout with no retries; cancelling by tag above keeps one lookup in
			// flight.
			req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
			req.setTag(cancelTag);
			queue.add(req);
		}
	}
	
	/**
	 * Period in milliseconds of the quality-tip refresh, also used as its first delay.
	 */
	private static final int TIMER_INTERVAL = 2000;
	Timer timer = new Timer();
	/**
	 * Runs on the timer thread and switches to the UI thread, because views may only be changed
	 * there.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// With tips on, non-empty quality text from the SDK replaces the message and
					// empty text keeps the previous one; with tips off the message is cleared.
					if (showTips) {
						if (tvTipsMsg != null) {
							String strTips = mQavsdkControl.getQualityTips();
							if (!TextUtils.isEmpty(strTips)) {
								tvTipsMsg.setText(strTips);
							}
						}
					} else {
						tvTipsMsg.setText("");
					}
				}
			});
		}
	};
}
