/*
 * Runs the in-call screen of a video chat. onCreate leaves at once when no room is active.
 * Otherwise it builds the UI controller, links itself to the shared video manager and subscribes
 * to EventBus. initUIandEvent configures the engine. Only on first entry does it create the local
 * preview and join the channel; on re-entry it reads state back from the engine. The microphone,
 * speaker and camera toggles call RtcEngine and store their mute flags through AgoraVideoSpUtils.
 * EventBus main-thread events re-lay out the video tiles or refresh the network banner. MyHandler
 * drives a one-second call timer and hides the banner after a delay.
 */
package io.agora.openvcall.ui;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.VChatFloatService;
import com.bellalia.agoravideo.util.AgoraVideoSpUtils;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.MeetingStateUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.VChatCallerCancelParam;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;

import de.greenrobot.event.EventBus;

import io.agora.openvcall.model.ConstantApp;
import io.agora.openvcall.model.Message;
import io.agora.openvcall.model.User;
import io.agora.propeller.UserStatusData;
import io.agora.propeller.headset.HeadsetBroadcastReceiver;
import io.agora.propeller.headset.HeadsetPlugManager;
import io.agora.propeller.headset.IHeadsetPlugListener;
import io.agora.propeller.headset.bluetooth.BluetoothHeadsetBroadcastReceiver;
import io.agora.propeller.preprocessing.VideoPreProcessing;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgoraVChatActivity extends AgoraBaseActivity implements IHeadsetPlugListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no chat
     * screen is alive.
     */
    private static AgoraVChatActivity instance;

    private TextView mTimeText;

    private static final int REQ_CODE_ADD_MEMBER = 1001;


    /**
     * Returning false here, and from onOptionsItemSelected, means no options menu is shown and no
     * menu item is handled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    private static final Logger log = LoggerFactory.getLogger(AgoraVChatActivity.class);
    /**
     * The handler holds the activity only weakly, so delayed timer and banner messages do not keep
     * a destroyed activity in memory.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Set only by quitCall(true). While it stays false, deInitUIandEvent clears the video
     * manager's back reference to this activity.
     */
    private boolean hasHangUp;

    private View vRoot;

    public static final int LAYOUT_TYPE_DEFAULT = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;

    public int mLayoutType = LAYOUT_TYPE_DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // A room id of 0 means there is no call to show. The activity finishes without inflating
        // its layout, so vRoot and uiCtrl stay null on this path.
        if (AgoraVChatManager.getInstance().curRoomId == 0) {
            finish();
        } else {
            // The worker thread is created only when the base activity has none yet, so
            // re-entering a call reuses the existing one.
            if (worker() == null) {
                AgoraVideoSdk.getInstance().initWorkerThread(mThis);
            }
            AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
            setContentView(R.layout.agora_activity_chat);
            vRoot = findViewById(R.id.root_view);
            uiCtrl = new AgoraUiCtrl(mThis, vRoot);
            // Gives the shared video manager a reference back to this screen. deInitUIandEvent
            // removes it when the screen closes without a hang-up.
            videoManager.act = this;
            AgoraVChatManager.getInstance().isInChat = true;
            MeetingStateUtils.setVideoMeetingState(5);
            mTimeText = (TextView) findViewById(R.id.time);
            // The add-member button is removed when the member handler asks for it to be hidden.
            if (AgoraVideoSdk.getInstance().memberHandler.hideAdd()) {
                findViewById(R.id.add).setVisibility(View.GONE);
            }
            EventBus.getDefault().register(this);
            // Shows the network banner for the current state right away instead of waiting for the
            // first AgoraVNetChangeEvent.
            refreshNetState();
        }
    }


    @Override
    protected void onDestroy() {
        instance = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    public AgoraUiCtrl uiCtrl;

    @Override
    protected void initUIandEvent() {
        // Channel name and encryption settings come from intent extras. They are handed to
        // doConfigEngine before any join happens.
        String channelName = getIntent().getStringExtra("ecHANEL");
        String encryptionKey = getIntent().getStringExtra("xdL_encr_key_");
        String encryptionMode = getIntent().getStringExtra("tOK_edsx_Mode");
        doConfigEngine(encryptionKey, encryptionMode);

        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        int myUserId = AgoraVChatManager.getInstance().getIntId(ImUtils.getLoginUserId());
        RtcEngine rtcEngine = rtcEngine();
        // An empty user list means this call has not been joined yet. The local surface is
        // registered, previewed and the channel joined, with the camera stream muted from the
        // start. A non-empty list means the channel is already joined, so only the speaker state
        // is read back.
        if (videoManager.mUsers.size() == 0) {
            SurfaceView localSurface = initLocalSurface();
            UserStatusData data = videoManager.addUser(myUserId, localSurface);
            worker().preview(true, localSurface, myUserId);
            worker().joinChannel(channelName, myUserId);
            // The camera starts off. The flag is set on the user data and saved to preferences so
            // the button state read back below matches.
            rtcEngine().
                    muteLocalVideoStream(true);
            data.mVideoMute = true;

            mVideoMuted = true;
            AgoraVideoSpUtils.saveVideoMute(mVideoMuted);
            AgoraVideoSpUtils.saveAudioMute(false);
            mSilence = false;
            // createState 1 is consumed once. It turns the speaker off and moves to 2, so a later
            // first entry with createState 2 keeps the speaker on.
            if (AgoraVChatManager.getInstance().createState == 1) {
                AgoraVChatManager.getInstance().createState = 2;
                mSilence = true;
            }
            rtcEngine().setEnableSpeakerphone(!mSilence);
            findViewById(R.id.qav_bottombar_speaker).setSelected(!mSilence);
        } else {
            // On re-entry, the speaker flag is taken from the live engine so the speaker button
            // matches what is actually playing.
            mSilence = !rtcEngine.isSpeakerphoneEnabled();

            findViewById(R.id.qav_bottombar_speaker).setSelected(!mSilence);
        }
        uiCtrl.layoutVideoView();

        TextView textChannelName = (TextView) findViewById(R.id.channel_name);
        textChannelName.setText(channelName);
        // Both mute flags are read back from preferences after the branch. On first entry these
        // are the values just saved; otherwise they are those stored earlier. The camera button is
        // selected when video is not muted.
        mAudioMuted = AgoraVideoSpUtils.getAudioMuted();
        findViewById(R.id.qav_bottombar_mute).setSelected(mAudioMuted);
        mVideoMuted = AgoraVideoSpUtils.getVideoMuted();
        findViewById(R.id.qav_bottombar_camera).setSelected(!mVideoMuted);
        // optional registers the headset and Bluetooth listeners; deInitUIandEvent undoes this
        // through optionalDestroy.
        optional();
        initMessageList();
    }

    /**
     * Builds the renderer for the local camera. The user id is parsed from the IM SDK, and 0 is
     * used if it is not a number. Both z-order flags are false so the surface renders below other
     * views.
     */
    private SurfaceView initLocalSurface() {
        int myUserId = 0;
        try {
            myUserId = Integer.parseInt(ImSdk.getInstance().userId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        rtcEngine().setupLocalVideo(new VideoCanvas(surface, 1, myUserId));
        surface.setZOrderOnTop(false);
        surface.setZOrderMediaOverlay(false);
        return surface;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Switches the float service into mode 2 while this screen is in front; onPause switches
        // it back to mode 1.
        VChatFloatService.startWork(mThis, 2);
        // Starts the once-per-second timer loop. onPause removes the pending tick, so the clock
        // stops while the screen is hidden.
        updateTime();
        refreshInviteList();
    }

    @Override
    protected void onPause() {
        mHandler.removeMessages(VAR_MSG_UPDATE_TIME);
        VChatFloatService.startWork(mThis, 1);
        super.onPause();
    }

    /**
     * Reverses showMessageEditContainer: it closes the keyboard, hides the input row and brings
     * back the bottom action bars.
     */
    public void onClickHideIME(View v) {
        log.debug("onClickHideIME " + v);

        closeIME(findViewById(R.id.msg_content));
        findViewById(R.id.msg_input_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_action_container).setVisibility(View.VISIBLE);
    }


    private void initMessageList() {
    }

    /**
     * Sent messages are only echoed locally as a toast of their content.
     */
    private void notifyMessageChanged(Message msg) {
        ToastUtil.showToast(mThis, msg.getContent());
    }


    /**
     * Stays 0 until the first channel message is sent. After that it holds the engine's data
     * stream id, or a negative error code.
     */
    private int mDataStreamId;

    private void sendChannelMsg(String msg) {
        RtcEngine rtcEngine = rtcEngine();
        // Any value <= 0 triggers a new creation attempt. For example, if the first call returns
        // -1, the warning is shown and the next send tries again. A positive id such as 1 is
        // reused for every later send.
        if (mDataStreamId <= 0) {
            mDataStreamId = rtcEngine.createDataStream(true, true);
        }

        if (mDataStreamId < 0) {
            String errorMsg = "Create data stream error happened " + mDataStreamId;
            log.warn(errorMsg);
            showLongToast(errorMsg);
        } else {
            byte[] encodedMsg;
            try {
                // Messages go out as UTF-8. The platform default charset is used only if UTF-8 is
                // reported as unsupported.
                encodedMsg = msg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedMsg = msg.getBytes();
            }

            rtcEngine.sendStreamMessage(mDataStreamId, encodedMsg);
        }
    }

    private BluetoothHeadsetBroadcastReceiver mBluetoothHeadsetBroadcastListener;

    private BluetoothAdapter mBtAdapter;
    private BluetoothProfile mBluetoothProfile;
    private HeadsetBroadcastReceiver mHeadsetListener;

    /**
     * Registers the wired-headset plug listener, the headset broadcast receivers and, when
     * Bluetooth exists, the headset profile.
     */
    private void optional() {
        HeadsetPlugManager.getInstance().registerHeadsetPlugListener(this);

        mHeadsetListener = new HeadsetBroadcastReceiver();
        registerReceiver(mHeadsetListener, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // Bluetooth headset
        mBluetoothHeadsetBroadcastListener = new BluetoothHeadsetBroadcastReceiver();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // The profile proxy is requested only when a Bluetooth headset is already connected. Its
        // listener then routes audio through headsetPlugged.
        if (mBtAdapter != null && BluetoothAdapter.STATE_CONNECTED == mBtAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
            mBtAdapter.getProfileProxy(getBaseContext(), mBluetoothHeadsetListener, BluetoothProfile.HEADSET);
            mBtAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        }

        // The Bluetooth receiver follows headset connection changes, headset audio changes and SCO
        // audio state updates.
        IntentFilter bluetoothIntent = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        bluetoothIntent.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        bluetoothIntent.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(mBluetoothHeadsetBroadcastListener, bluetoothIntent);
        // Makes the hardware volume keys adjust the voice-call stream during the call.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Keeps the connected headset proxy so optionalDestroy can close it. Any connected device
     * counts as a plugged headset and moves audio off the speakerphone.
     */
    private BluetoothProfile.ServiceListener mBluetoothHeadsetListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                log.debug("onServiceConnected " + profile + " " + proxy);
                mBluetoothProfile = proxy;
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                boolean btHeadset = devices != null && devices.size() > 0;
                headsetPlugged(btHeadset);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            log.debug("onServiceDisconnected " + profile);
            mBluetoothProfile = null;
        }
    };

    /**
     * Each registration is released once and its field nulled, so a repeated call skips what was
     * already released. Calling unregisterReceiver on a receiver that is not registered would
     * throw.
     */
    private void optionalDestroy() {
        if (mBtAdapter != null) {
            mBtAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothProfile);
            mBluetoothProfile = null;
            mBtAdapter = null;
        }
        if (mBluetoothHeadsetBroadcastListener != null) {
            unregisterReceiver(mBluetoothHeadsetBroadcastListener);
            mBluetoothHeadsetBroadcastListener = null;
        }
        if (mHeadsetListener != null) {
            unregisterReceiver(mHeadsetListener);
            mHeadsetListener = null;
        }
        HeadsetPlugManager.getInstance().unregisterHeadsetPlugListener(this);
    }


    /**
     * Always selects index 2 of ConstantApp.VIDEO_PROFILES as the video profile.
     */
    private int getVideoProfileIndex() {
        return 2;
    }

    private void doConfigEngine(String encryptionKey, String encryptionmode) {
        int vProfile = ConstantApp.VIDEO_PROFILES[getVideoProfileIndex()];
        worker().configEngine(vProfile, encryptionKey, encryptionmode);
    }

    public void onBtn0Clicked(View view) {
        log.info("onBtn0Clicked " + view + " " + mVideoMuted + " " + mAudioMuted);
        showMessageEditContainer();
    }


    /**
     * Swaps the bottom bars for the text input. The IME send action, or an Enter key-down, sends
     * the typed text over the data stream.
     */
    private void showMessageEditContainer() {
        findViewById(R.id.bottom_action_container).setVisibility(View.GONE);
        findViewById(R.id.bottom_action_end_call).setVisibility(View.GONE);
        findViewById(R.id.msg_input_container).setVisibility(View.VISIBLE);
        EditText edit = (EditText) findViewById(R.id.msg_content);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String msg = v.getText().toString();
                    // Empty input is ignored and false is returned, so the editor keeps its
                    // default handling.
                    if (!TextUtils.isEmpty(msg)) {
                        sendChannelMsg(msg);
                        v.setText("");
                        // The sent text is wrapped in a Message from the local uid and shown
                        // locally, and the field is cleared for the next message.
                        Message m = new Message(1,
                                new User(config().mUid, String.valueOf(config().mUid)),
                                msg);
                        notifyMessageChanged(m);

                        return true;
                    }
                }

                return false;
            }
        });
        openIME(edit);
    }


    /**
     * Volatile because the thread started in headsetPlugged reads mSilence outside the main
     * thread.
     */
    private volatile boolean mEarpiece = false;
    private volatile boolean mWithHeadset = false;
    private volatile boolean mSilence = false;

    /**
     * The same button toggles the speaker while video is muted and switches cameras while it is
     * live.
     */
    public void onCustomizedFunctionClicked(View view) {
        log.info("onCustomizedFunctionClicked " + view + " " + mVideoMuted + " " + mAudioMuted);
        if (mVideoMuted) {
            onSwitchSpeakerClicked();
        } else {
            onSwitchCameraClicked();
        }
    }

    private void onSwitchCameraClicked() {
        RtcEngine rtcEngine = rtcEngine();
        rtcEngine.switchCamera();
    }

    private void onSwitchSpeakerClicked() {
        RtcEngine rtcEngine = rtcEngine();
        // mEarpiece true turns the speakerphone off and clears the tint; false turns it on and
        // tints the icon blue.
        mEarpiece = !mEarpiece;
        rtcEngine.setEnableSpeakerphone(!mEarpiece);
        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        if (mEarpiece) {
            iv.clearColorFilter();
        } else {
            iv.setColorFilter(getResources().getColor(R.color.agora_blue),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    protected void deInitUIandEvent() {
        optionalDestroy();
        // After a hang-up the video manager keeps its reference; only a hide or back exit clears
        // it here.
        if (!hasHangUp) {
            AgoraVChatManager.getInstance().getVideoManager().act = null;
        }
    }

    private void doLeaveChannel() {
        AgoraVChatManager.getInstance().doLeaveChannel();
    }

    public void onEndCallClicked(View view) {
        log.info("onEndCallClicked " + view);
        // quitCall only marks the hang-up and calls finish. finish is asynchronous, so endCall
        // still runs before the activity is destroyed.
        quitCall(true);
        AgoraVChatManager.getInstance().endCall();
    }

    public void onHideClicked(View view) {
        // Hiding closes the screen without hanging up. hasHangUp stays false, so the call itself
        // goes on.
        quitCall(false);
    }


    @Override
    public void onBackPressed() {
        // Back first leaves the enlarged single-user view and restores the full layout. Only a
        // second press closes the screen.
        if (!TextUtils.isEmpty(uiCtrl.enlargeUserId)) {
            uiCtrl.enlargeUserId = null;
            uiCtrl.layoutVideoView();
        } else {
            super.onBackPressed();
        }
    }


    public void quitCall(boolean setHangUp) {
        if (setHangUp && !hasHangUp) {
            hasHangUp = true;
        }
        finish();
    }

    /**
     * Sends eventId to the given ids with an "invite" extra holding the sender, group and room as
     * JSON. An empty id string sends nothing.
     */
    private void exitCall(String toIds, int eventId) {
        if (!TextUtils.isEmpty(toIds)) {
            VChatCallerCancelParam param = new VChatCallerCancelParam();
            param.fromUSerId = ImUtils.getLoginUserId();
            param.gid = AgoraVChatManager.getInstance().curGroupId;
            param.roomId = AgoraVChatManager.getInstance().curRoomId;
            Map<String, String> extra = new HashMap<>();
            extra.put("invite", JSON.toJSONString(param));
            EventSender.getInstance(this).sendEvent(eventId, toIds, extra);
        }
    }

    private void sendTextMessage(String content) {
        // Posts plain text into the current call group through the IM request manager.
        ImRequestManager.sendText(content, AgoraVChatManager.getInstance().curGroupId, null);
    }

    private VideoPreProcessing mVideoPreProcessing;

    public void onBtnNClicked(View view) {
        // The preprocessor is created on first use and kept for later toggles.
        if (mVideoPreProcessing == null) {
            mVideoPreProcessing = new VideoPreProcessing();
        }

        ImageView iv = (ImageView) view;
        Object showing = view.getTag();
        // A Boolean true tag marks preprocessing as on. A second tap turns it off, drops the tag
        // and removes the blue tint.
        if (showing != null && (Boolean) showing) {
            mVideoPreProcessing.enablePreProcessing(false);
            iv.setTag(null);
            iv.clearColorFilter();
        } else {
            mVideoPreProcessing.enablePreProcessing(true);
            iv.setTag(true);
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        }
    }

    private void resetCamera() {
        RtcEngine rtcEngine = rtcEngine();
        // Aligns the speakerphone with the headset state: off with a headset, on without one. It
        // then resets the custom button to camera-switch mode.
        rtcEngine.setEnableSpeakerphone(!mWithHeadset);
        mEarpiece = mWithHeadset;
        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        iv.clearColorFilter();
        iv.setImageResource(R.drawable.agora_btn_switch_camera);
    }

    private void resetEarpiece() {
        RtcEngine rtcEngine = rtcEngine();
        rtcEngine.setEnableSpeakerphone(!mWithHeadset);
        ImageView iv = (ImageView) findViewById(R.id.customized_function_id);
        iv.setImageResource(R.drawable.agora_btn_speaker);
        // With a headset plugged, the speaker button is disabled and earpiece mode is forced.
        // Without one, the speakerphone is on and the icon is tinted.
        if (mWithHeadset) {
            mEarpiece = true;
            iv.clearColorFilter();
            iv.setClickable(false);
            iv.setEnabled(false);
        } else {
            mEarpiece = false;
            iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
        }
    }


    public void refreshInviteList() {
    }


    private void updateTime() {
        // Removes any pending tick before scheduling a new one, so only one timer message is ever
        // queued.
        mHandler.removeMessages(VAR_MSG_UPDATE_TIME);
        long time = AgoraVChatManager.getInstance().startTime;
        // A start time of 0 means the call has not started counting yet.
        if (time == 0) {
            mTimeText.setText("00:00");
        } else {
            long now = System.currentTimeMillis();
            // Minutes are not wrapped into hours. For example, 125 s gives "02:05" and 3725 s
            // gives "62:05".
            int elapsedSeconds = (int) ((now - time) / 1000);
            int seconds = elapsedSeconds % 60;
            int minutes = elapsedSeconds / 60;
            String text = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            mTimeText.setText(text);
        }
        mHandler.sendEmptyMessageDelayed(VAR_MSG_UPDATE_TIME, 1000);
    }


    public void onEventMainThread(final AgoraVChatManager.AgoraVLayoutEvent event) {
        // The layout panel is shown only when no user is enlarged.
        if (uiCtrl.enlargeUserId == null) {
            findViewById(R.id.layout_panel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_panel).setVisibility(View.INVISIBLE);
        }

    }

    public void onEventMainThread(final AgoraVChatManager.AgoraVUserEmptyEvent event) {
    }

    public void onEventMainThread(final AgoraVChatManager.AgoraVInviteChangeEvent event) {
        refreshInviteList();
    }

    public void onEventMainThread(final AgoraVChatManager.AgoraVUserRemoveEvent event) {
        uiCtrl.layoutVideoView();
    }

    public void onEventMainThread(final AgoraVChatManager.AgoraVUserChangeEvent event) {
        uiCtrl.layoutVideoView();
    }

    public void onEventMainThread(final AgoraVChatManager.AgoraVNetChangeEvent event) {
        refreshNetState();
    }

    public void refreshNetState() {
        ViewHolder holder = ViewHolder.get(mThis, vRoot);
        AgoraVChatManager man = AgoraVChatManager.getInstance();
        // A state above 3 or being offline shows the banner and cancels any pending hide, so it
        // stays up until the network recovers.
        if (man.meOffLine || man.meNetworkState > 3) {
            mHandler.removeMessages(VAR_MSG_HIDE_STATE);
            holder.setVisible(R.id.tv_net_state, true);
            if (man.meOffLine) {
                holder.setText(R.id.tv_net_state, "网络异常,正在重新连接");
            } else {
                holder.setText(R.id.tv_net_state, "当前网络不稳定");
            }
        } else {
            // On recovery the text switches and the banner hides after 3 s. This branch does not
            // make the banner visible, so the text only shows if the banner was already up.
            mHandler.sendEmptyMessageDelayed(VAR_MSG_HIDE_STATE, 3000);
            holder.setText(R.id.tv_net_state, "连接成功");
        }
    }


    private Dialog mCamErrDialog;

    public void onEventMainThread(final AgoraVChatManager.AgoraVCameraErrEvent event) {
        // The dialog is built once and reused for later camera errors.
        if (mCamErrDialog == null) {

            CustomDialog.CustomClickEvent clickEvent = new CustomDialog.CustomClickEvent() {
                @Override
                public void onClick(CustomDialog customDialog) {
                    customDialog.dismiss();
                }

                @Override
                public void onDismiss(CustomDialog customDialog) {
                    customDialog.dismiss();
                }
            };
            String err = "无法获取摄像头数据，请再次尝试";
            mCamErrDialog = new CustomDialog.Builder(mThis, clickEvent).setTitle("摄像头启动失败")
                    .setMessage(err).setPositive("确定").create();
        }
        // The error dialog appears only when camera permission is granted. Without permission the
        // failure is left to the permission flow.
        int havePermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (havePermission == PermissionChecker.PERMISSION_GRANTED) {
            mCamErrDialog.show();
        }
    }

    public void onEventMainThread(final AgoraVChatManager.AgoraVSilenceChangeEvent event) {
        // An external silence change updates the flag only; it does not call the engine.
        // refreshSilence(null) then finds the speaker button itself.
        mSilence = event.silence;
        refreshSilence(null);
    }

    public void onAddClicked(View v) {
        AgoraVideoSdk.getInstance().agoraVideoSdkListener.goAddMember(mThis);
    }

    /**
     * 扬声器开关
     */
    public void onSilenceClicked(View v) {
        mSilence = !mSilence;
        RtcEngine rtcEngine = rtcEngine();
        rtcEngine.setEnableSpeakerphone(!mSilence);
        refreshSilence(v);
    }

    private void refreshSilence(View v) {
        // Callers without a view, such as the silence event, fall back to the bottom-bar speaker
        // button.
        View view = v == null ? findViewById(R.id.qav_bottombar_speaker) : v;
        view.setSelected(!mSilence);
        if (mSilence) {
            ToastUtil.showToast(mThis, "扬声器已关闭");
        } else {
            ToastUtil.showToast(mThis, "扬声器已开启");
        }
    }

    /**
     * 麦克风开关
     */
    public void onVoiceMuteClicked(View v) {
        RtcEngine rtcEngine = rtcEngine();
        // The flag, button and stored preference change only when the engine returns 0; any other
        // result leaves them as they were.
        int result = rtcEngine.muteLocalAudioStream(!mAudioMuted);
        if (result == 0) {
            mAudioMuted = !mAudioMuted;
            v.setSelected(mAudioMuted);
            AgoraVideoSpUtils.saveAudioMute(mAudioMuted);
            if (mAudioMuted) {
                ToastUtil.showToast(mThis, "麦克风已关闭");
            } else {
                ToastUtil.showToast(mThis, "麦克风已开启");
            }
        }
    }

    /**
     * 视频
     */
    public void onVideoChatClick(View v) {
        AgoraVideoManager videoManager = AgoraVChatManager.getInstance().getVideoManager();
        if (videoManager.mUsers.size() != 0) {
            // Needs the local user's data. If the soft reference to its surface was cleared, a new
            // local renderer is created and stored.
            UserStatusData data = videoManager.getUserData(ImUtils.getLoginUserId());
            if (data != null) {
                SurfaceView surface = data.mView.get();
                if (surface == null) {
                    surface = initLocalSurface();
                    data.mView = new SoftReference<>(surface);
                }
                RtcEngine rtcEngine = rtcEngine();
                // Before turning the camera on, camera permission is checked through the base
                // activity with request code 3.
                if (mVideoMuted) {
                    checkSelfPermission(Manifest.permission.CAMERA, 3);
                }
                mVideoMuted = !mVideoMuted;
                rtcEngine.muteLocalVideoStream(mVideoMuted);
                v.setSelected(!mVideoMuted);
                AgoraVideoSpUtils.saveVideoMute(mVideoMuted);
                data.mVideoMute = mVideoMuted;
                // Re-lays out the tiles so the local tile reflects the new video mute state.
                uiCtrl.layoutVideoView();

            }

        }
    }

    /**
     * Only logs the host count.
     */
    private void requestRemoteStreamType(final int currentHostCount) {
        log.debug("requestRemoteStreamType " + currentHostCount);
    }

    @Override
    public void notifyHeadsetPlugged(final boolean plugged, Object... data) {
        log.info("notifyHeadsetPlugged " + plugged + " " + data);

        if (data != null && data.length > 0 && ((Integer) data[0]) == 2) {
        }

        // headsetPlugged uses the argument rather than mWithHeadset, so assigning the field
        // afterwards does not change which route is applied.
        headsetPlugged(plugged);
        mWithHeadset = plugged;
    }

    public static AgoraVChatActivity getInstance() {
        return instance;
    }

    private void headsetPlugged(final boolean plugged) {
        // Waits one second on a new thread before changing the route, and skips the change if the
        // screen is finishing by then. Unplugging restores the speakerphone unless the user had
        // silenced it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isFinishing()) {
                    return;
                }
                RtcEngine rtcEngine = rtcEngine();
                if (plugged) {
                    rtcEngine.setEnableSpeakerphone(false);
                } else {
                    boolean enable = !mSilence;
                    rtcEngine.setEnableSpeakerphone(enable);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Message codes handled by MyHandler. The timer code is removed in onPause and before each
     * reschedule, so at most one tick is pending.
     */
    private static final int VAR_MSG_UPDATE_TIME = 2009;
    private static final int VAR_MSG_HIDE_STATE = 2011;

    private static final int VAR_MSG_HIDE_GUIDE = 2010;

    private static class MyHandler extends Handler {
        WeakReference<AgoraVChatActivity> mActivityWeakReference;

        public MyHandler(AgoraVChatActivity activity) {
            mActivityWeakReference = new WeakReference<AgoraVChatActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, pending messages are dropped without effect.
            AgoraVChatActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case VAR_MSG_UPDATE_TIME:
                        activity.updateTime();
                        break;
                    case VAR_MSG_HIDE_STATE:
                        ViewHolder holder = ViewHolder.get(activity, activity.vRoot);
                        holder.setVisible(R.id.tv_net_state, false);
                        break;
                }
            }
        }
    }

    /**
     * Mirror the mute flags stored through AgoraVideoSpUtils and are updated whenever a toggle
     * succeeds.
     */
    private volatile boolean mVideoMuted = false;
    private volatile boolean mAudioMuted = false;
}
