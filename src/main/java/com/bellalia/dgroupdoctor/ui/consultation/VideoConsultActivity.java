/*
 * Runs the screen where a user starts a video consult for an order. On creation it reads group,
 * user and order ids from the intent, fills in the name, picture and department/title, and asks
 * the server for a user signature and a room number. Tapping start shows a progress dialog that
 * cannot be cancelled. Once both values are cached, it starts the AV SDK context and posts a
 * 30-second timeout message. The SDK's broadcasts drive the rest: a successful context start
 * enters the room, and a successful room creation opens AvActivity, sends the invitation as an
 * event and as a push, and finishes this screen.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.WorkInfo;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.net.PushSender;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.avsdk.activity.AvActivity;
import com.tencent.avsdk.control.AVRoomControl;
import com.tencent.avsdk.control.QavsdkControl;

import java.util.HashMap;
import java.util.Map;

public class VideoConsultActivity extends BaseActivity {
	private static final String TAG = VideoConsultActivity.class.getSimpleName();
	private static final int REQUEST_CODE_EXIT_ROOM = 101;
	public static final int MSG_WHAT_TIMEOUT = 10001; // 超时消息
	/**
	 * 30 * 1000 = 30000 ms from starting the context until the timeout toast, unless a broadcast
	 * removes the message first.
	 */
	public static final int DELAY_MILLIS = 30 * 1000; // 延迟时间
	@Bind(R.id.title)
	TextView mTitle;
	@Bind(R.id.head_image)
	ImageView mHeadImage;
	@Bind(R.id.right_menu)
	ImageButton mRightMenu;
	@Bind(R.id.name)
	TextView mName;
	@Bind(R.id.desc)
	TextView mDesc;
	
	/**
	 * All four are read once from the launching intent in initData and are null if an extra is
	 * absent; mOrderId keys the room-number request and mUserId receives the invitation.
	 */
	private String mGroupId, mUserId,mOrderId,mGroupName;
	
	private String mSign; // 服务端获取用户签名
	/**
	 * -1 means no room number has arrived yet; handleResponse2 overwrites it, and startVideo
	 * checks it to decide whether to fetch the number again.
	 */
	private int mRoomId = -1;
	private QavsdkControl mQavsdkControl;
	/**
	 * Set only by a tap on start; before that, the response handlers only cache the signature and
	 * room id and start nothing.
	 */
	private boolean mIsStart;
	private ProgressDialog mVideoDialog; // 视频会话创建中
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * the timeout runs on the UI thread where the dialog can be dismissed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// ACTION_ROOM_CREATE_COMPLETE and a context failure remove this message.
			if (msg.what == MSG_WHAT_TIMEOUT) {
				if (mVideoDialog != null) {
					mVideoDialog.dismiss();
				}
				ToastUtil.showToast(mThis, "视频通话未创建成功");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_consult);
		// Binding must come before initView and setDoctorInfo, which write to the bound views;
		// initView creates mVideoDialog before any response handler can dismiss it.
		ButterKnife.bind(this);
		initData();
		initView();
		setDoctorInfo();
		initQavsdk();
		// Both requests go out at creation, before any tap, so the signature and room number are
		// usually cached by the time the user presses start.
		getUserSign();
		getRoomNumber();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE");
		intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE");
		intentFilter.addAction("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE");
		intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE");
		// Registered here and unregistered in onPause, so the two calls stay paired and no
		// broadcast is delivered while the screen is paused.
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mBroadcastReceiver);
	}
	
	// 监听视频会话创建
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) { // 上下文初始化完成
				Logger.d(TAG, "---------->ACTION_START_CONTEXT_COMPLETE");
				// The extra defaults to 0, so a broadcast without it counts as success.
				int result = intent.getIntExtra("av_error_result", 0);
				if (result == 0) {
					// With the context running, the room is entered using the cached mRoomId; the
					// room-creation broadcast arrives next.
					enterRoom();
				} else {
					mHandler.removeMessages(MSG_WHAT_TIMEOUT);
					if (mVideoDialog != null) {
						mVideoDialog.dismiss();
					}
					ToastUtil.showToast(mThis, "视频通话创建失败");
				}
			} else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")) { // 关闭上下文完成
				
			} else if (action.equals("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE")) { // 创建房间完
				Logger.d(TAG, "---------->ACTION_ROOM_CREATE_COMPLETE");
				// 关闭超时消息
				mHandler.removeMessages(MSG_WHAT_TIMEOUT);
				if (mVideoDialog != null) {
					mVideoDialog.dismiss();
				}
				int result = intent.getIntExtra("av_error_result", 0);
				if (result == 0) {
					// Success here is the last step of setup: the call screen opens and this
					// activity finishes.
					startAvActivity();
				} else {
					ToastUtil.showToast(mThis, "视频通话创建失败");
				}
				
			} else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE")) { // 退出房间完成

			}
		}
	};
	private void initQavsdk() {
		// The application context is passed so the SDK singleton holds no reference to this
		// activity.
		mQavsdkControl = QavsdkControl.getInstance(getApplicationContext());
		mQavsdkControl.setOnGetUsernameListener(new AVRoomControl.OnGetUsernameListener() {
			
			@Override
			public String getUsername(String openId) {
				// Every openId maps to the one group name from the intent, so the SDK labels any
				// participant with that name.
				return mGroupName;
			}
		});
	}
	private void setDoctorInfo() {
		getWorkInfo(mUserId);
		ChatGroupDao dao = new ChatGroupDao(this, ImUtils.getLoginUserId());
		// The group is read from the local database opened under the logged-in user's id; when
		// getSingleTarget returns null, the name and picture keep their layout values.
		ChatGroupPo po = dao.queryForId(mGroupId);
		GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getSingleTarget(po);
		if (userInfo != null) {
			mName.setText(userInfo.name);
			ImageLoader.getInstance().displayImage(userInfo.pic, mHeadImage);
		}
	}

	private void initView() {
		mTitle.setText("视频咨询");
		mRightMenu.setVisibility(View.GONE);
		mVideoDialog = new ProgressDialog(this, R.style.Holo_Light_ProgressDialog);
		// The dialog can be dismissed neither by touch nor by back, so only the timeout, a failure
		// path or the room broadcast closes it.
		mVideoDialog.setCanceledOnTouchOutside(false);
		mVideoDialog.setCancelable(false);
	}

	private void initData() {
		mGroupId = getIntent().getStringExtra("gid");
		mGroupName = getIntent().getStringExtra("groupName");
		mUserId = getIntent().getStringExtra("userId");
		mOrderId = getIntent().getStringExtra("orderId");
	}

	@OnClick(R.id.back_btn)
	public void onBackClick(View v) {
		finish();
	}

	@OnClick(R.id.start_consult)
	public void onStartConsultClick(View v) {
		// 开始视频咨询
		startVideo();
	}
	
	/**
	 * 开始视频咨询
	 */
	private void startVideo() {
		mVideoDialog.setMessage("视频通话创建中...");
		mVideoDialog.show();
		
		mIsStart = true;
		// Only a missing value is requested again; a new request cancels a pending request with
		// the same tag.
		// When both values are cached, start now; otherwise the response handlers start once the
		// missing value arrives.
		if (mSign != null && mRoomId != -1) {
			// The SDK identifier is the stored own user id, or an empty string if none is stored,
			// paired with the signature fetched for that same id.
			startVideo(UserSp.getInstance(context).getUserId(""), mSign);
		} else if (mSign != null) {
			getRoomNumber();
		} else {
			getUserSign();
		}
	}
	private void startVideo(String userId, String userIdSign) {
		// The result of startContext arrives as ACTION_START_CONTEXT_COMPLETE; the timeout posted
		// next covers both the context start and the room creation.
		mQavsdkControl.startContext(userId, userIdSign);
		// 开启超时消息
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMEOUT, DELAY_MILLIS);
	}
	private void startAvActivity() {
		Intent intent = new Intent(this, AvActivity.class);
		// The room id and own identifier let AvActivity join the room created here; isSender is
		// set true on this side.
		intent.putExtra("relationId", mRoomId).putExtra(
				"selfIdentifier", UserSp.getInstance(context).getUserId(""));
		intent.putExtra("isSender", true);
		intent.putExtra("userId", mUserId);
		intent.putExtra("orderId", mOrderId);
		intent.putExtra("gid", mGroupId);
		startActivity(intent);
		// 发送视频邀请
		sendVideoInvitation();
		// Finishing after the launch takes this screen off the back stack, so leaving the call
		// does not return here.
		finish();
	}
	private void enterRoom() {
		mQavsdkControl.enterRoom(mRoomId);
	}
	private void sendVideoInvitation() {
    	// 视频邀请事件
        Map<String, String> paramsTe = new HashMap<String, String>();
        // The room and group ids go to mUserId twice: as an event through EventSender and as a
        // push message through PushSender.
        paramsTe.put("roomId", ""+mRoomId);
        paramsTe.put("gid", mGroupId);
        EventSender.getInstance(this).sendEvent(20, mUserId, paramsTe);
        
        // 实时的邀请
        Map<String,String> params = new HashMap<String,String>();
        params.put("groupId", mGroupId);
        params.put("roomId", ""+mRoomId);
        params.put("rtype", "3_3_1");
        // The local clock is shifted by ImPolling's server time difference, e.g. local 1000000 ms
        // with a difference of 250 gives ts 1000250.
        long currentServerTime = System.currentTimeMillis() + ImPolling.getServerTimeDiff();
        params.put("ts", ""+currentServerTime);
        PushSender.getInstance(this).sendPushMessage("视频电话", new String[]{mUserId}, params);
	}
	/**
	 * 获取医生工作信息
	 */
	private void getWorkInfo(final String userId) {
		RequestQueue queue = VolleyUtil.getQueue(context);
		// Cancelling by tag drops any earlier work-info request still queued, so only the latest
		// response updates mDesc.
		queue.cancelAll("getWorkInfo");
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.GET_WORK, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleWorkInfoResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mVideoDialog.dismiss();
						ToastUtil.showErrorNet(context);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				params.put("userId", userId);
				return params;
			}
		};
		// 20000 ms timeout, 0 retries and a backoff multiplier of 0: one failed attempt goes
		// straight to the error listener.
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0f));
		request.setTag("getWorkInfo");
		queue.add(request);
	}
	/**
	 * 获取用户签名
	 */
	private void getUserSign() {
		RequestQueue queue = VolleyUtil.getQueue(context);
		// Cancelling by tag leaves one signature request in flight, so a tap and the onCreate
		// request cannot both deliver a result.
		queue.cancelAll("getUserSign");
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.GET_SIG, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mVideoDialog.dismiss();
						ToastUtil.showErrorNet(context);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				// The signature is requested for the stored own user id, the same id that
				// startVideo later sends with it.
				params.put("userId", UserSp.getInstance(context).getUserId(""));
				return params;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0f));
		request.setTag("getUserSign");
		queue.add(request);
	}
	/**
	 * 获取房间号码
	 */
	private void getRoomNumber() {
		RequestQueue queue = VolleyUtil.getQueue(context);
		// Cancelling by tag keeps a single room-number request per order in flight.
		queue.cancelAll("getRoomNumber");
		StringRequest request = new StringRequest(Request.Method.POST,
				Constants.GET_ROOM_NUMBER, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleResponse2(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mVideoDialog.dismiss();
						ToastUtil.showErrorNet(context);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
				// The room number is tied to the order, so every launch for the same mOrderId asks
				// the server for that order's room.
				params.put("orderId", mOrderId);
				return params;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0f));
		request.setTag("getRoomNumber");
		queue.add(request);
	}
	
	private void handleWorkInfoResponse(String response) {
		Logger.d(TAG, response);
		ObjectResult<WorkInfo> result = JSON.parseObject(response,
				new TypeReference<ObjectResult<WorkInfo>>() {
				});
		// Success requires resultCode 1 and non-null data; otherwise mDesc keeps its layout text
		// and no error is shown.
		if (result != null && result.getResultCode() == 1 && result.getData() != null) {
			WorkInfo workInfo = result.getData();
			// Department and title are joined with a hyphen after handleNull is applied to each.
			mDesc.setText(StringUtils.handleNull(workInfo.departments) + "-" + StringUtils.handleNull(workInfo.title));
		}
	}
	private void handleResponse(String response) {
		ObjectResult<String> result;
		try {
			result = JSON.parseObject(response,
					new TypeReference<ObjectResult<String>>() {
					});
		} catch (JSONException e) {
			// A malformed body becomes a null result, which takes the error branch below with the
			// dialog dismissed and the network toast shown.
			result = null;
		}
		if (result != null && result.getResultCode() == 1 && result.getData() != null) {
			String sign = result.getData();
			mSign = sign;
			// Before a tap the signature is only cached; after a tap, the room id decides whether
			// to start now or fetch the room number first.
			if (mIsStart) {
				if (mRoomId != -1) {
					startVideo(UserSp.getInstance(context).getUserId(""), sign);
				} else {
					getRoomNumber();
				}
			}
		} else {
			mVideoDialog.dismiss();
			ToastUtil.showErrorNet(context);
		}
	}
	private void handleResponse2(String response) {
		Logger.d(TAG, response);
		ObjectResult<Integer> result = JSON.parseObject(response,
				new TypeReference<ObjectResult<Integer>>() {
				});
		if (result != null && result.getResultCode() == 1 && result.getData() != null) {
			Integer roomId = result.getData();
			// The Integer was checked for null above, so unboxing it into the int field cannot
			// fail.
			mRoomId = roomId;
			Logger.d(TAG, "" + roomId);
			// This mirrors handleResponse: with a room id in hand, a missing signature is fetched,
			// and its handler then starts the video.
			if (mIsStart) {
				if (mSign != null) {
					startVideo(UserSp.getInstance(context).getUserId(""), mSign);
				} else {
					getUserSign();
				}
			}
		} else {
			mVideoDialog.dismiss();
			ToastUtil.showErrorNet(context);
		}
	}
}
