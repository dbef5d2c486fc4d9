/*
 * Lets the user pick one of three notification tones, playing each as a preview, and hands the
 * chosen label back to the calling screen. init reads the "sound" extra and marks the matching
 * row. Each row click updates all three radio icons, stores a value through UserSp, sets sound and
 * voice, and swaps in a new MediaPlayer. Leaving through back_btn or the system back key sends
 * voice to the server via HttpCommClient when one was picked, then returns sound as the "sound"
 * result extra. mPlayer holds at most one player; it is released before each new preview and in
 * onDestroy.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NotificSettingDiyActivity extends BaseActivity{

	private static final String TAG = NotificSettingDiyActivity.class
			.getSimpleName();
	@Nullable
	@Bind(R.id.title)
	TextView title;
	/**
	 * The row layouts are the click targets; the radio ImageViews beside them only show selection
	 * through their enabled state and background drawable.
	 */
	@Nullable
	@Bind(R.id.music01_layout)
	LinearLayout music01_layout;
	@Nullable
	@Bind(R.id.music01_radio)
	ImageView music01_radio;
	@Nullable
	@Bind(R.id.music01_name)
	TextView music01_name;
	@Nullable
	@Bind(R.id.music02_layout)
	LinearLayout music02_layout;
	@Nullable
	@Bind(R.id.music02_radio)
	ImageView music02_radio;
	@Nullable
	@Bind(R.id.music02_name)
	TextView music02_name;
	@Nullable
	@Bind(R.id.music03_layout)
	LinearLayout music03_layout;
	@Nullable
	@Bind(R.id.music03_radio)
	ImageView music03_radio;
	@Nullable
	@Bind(R.id.music03_name)
	TextView music03_name;
	
	/**
	 * Message code passed to setRemindVoice and matched in mHandler to pick out the server reply.
	 */
	private final int SETREMINDVOICE = 2211;
	/**
	 * Keyed by the row layout field names; each update writes all three keys with at most one set
	 * to true.
	 */
	private Map<String, Boolean> radios = new HashMap<>();
	/**
	 * sound is the display label received from and returned to the caller; voice is the sound file
	 * name sent to the server and is set only by a row click, so it stays null if the user picks
	 * nothing.
	 */
	private String sound,voice;
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_diy);
		// Binding must precede init, which dereferences title and the radio fields.
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		title.setText("选择铃声");
		sound = this.getIntent().getStringExtra("sound");
		// A null or empty extra marks all rows unselected; a non-empty label matching none of the
		// three leaves radios empty and the icons as the layout draws them.
		if(!TextUtils.isEmpty(sound)){
			if(sound.equals("提示音1")){
				radios.put("music01_layout", true);
				radios.put("music02_layout", false);
				radios.put("music03_layout", false);
				music01_radio.setEnabled(true);
				music02_radio.setEnabled(false);
				music03_radio.setEnabled(false);
				music01_radio.setBackgroundResource(R.drawable.pay_selected);
				music02_radio.setBackgroundResource(R.drawable.pay_unselect);
				music03_radio.setBackgroundResource(R.drawable.pay_unselect);
			}else if(sound.equals("提示音2")){
				radios.put("music01_layout", false);
				radios.put("music02_layout", true);
				radios.put("music03_layout", false);
				music01_radio.setEnabled(false);
				music02_radio.setEnabled(true);
				music03_radio.setEnabled(false);
				music01_radio.setBackgroundResource(R.drawable.pay_unselect);
				music02_radio.setBackgroundResource(R.drawable.pay_selected);
				music03_radio.setBackgroundResource(R.drawable.pay_unselect);
			}else if(sound.equals("提示音3")){
				radios.put("music01_layout", false);
				radios.put("music02_layout", false);
				radios.put("music03_layout", true);
				music01_radio.setEnabled(false);
				music02_radio.setEnabled(false);
				music03_radio.setEnabled(true);
				music01_radio.setBackgroundResource(R.drawable.pay_unselect);
				music02_radio.setBackgroundResource(R.drawable.pay_unselect);
				music03_radio.setBackgroundResource(R.drawable.pay_selected);
			}
		}else{
			radios.put("music01_layout", false);
			radios.put("music02_layout", false);
			radios.put("music03_layout", false);
			music01_radio.setEnabled(false);
			music02_radio.setEnabled(false);
			music03_radio.setEnabled(false);
			music01_radio.setBackgroundResource(R.drawable.pay_unselect);
			music02_radio.setBackgroundResource(R.drawable.pay_unselect);
			music03_radio.setBackgroundResource(R.drawable.pay_unselect);
		}
	}

	@Nullable
	@OnClick(R.id.back_btn)
	void onBackBtnClicked() {
		// The request is fired and the activity finishes at once without waiting for the reply;
		// with no row clicked this session nothing is sent.
		if(!TextUtils.isEmpty(voice)){
			HttpCommClient.getInstance().setRemindVoice(context, mHandler,
					SETREMINDVOICE,voice);
		}
		Intent intent = new Intent();
		// Returns either the label received in the intent or the one from the last row click.
		intent.putExtra("sound", sound);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Nullable
	@OnClick(R.id.music01_layout)
	void onMusic01LayoutClicked() {
		radios.put("music01_layout", true);
		radios.put("music02_layout", false);
		radios.put("music03_layout", false);
		music01_radio.setEnabled(true);
		music02_radio.setEnabled(false);
		music03_radio.setEnabled(false);
		music01_radio.setBackgroundResource(R.drawable.pay_selected);
		music02_radio.setBackgroundResource(R.drawable.pay_unselect);
		music03_radio.setBackgroundResource(R.drawable.pay_unselect);
		// Persists this row's value before playback, so a failed preview does not affect the
		// stored choice.
		UserSp.getInstance(context).setNotification_Sound(
				"2131165185");
		sound = "提示音1";
		voice = "sound_bell01.mp3";
		// Releasing first stops any preview still playing from an earlier click and frees its
		// player.
		releasePlayer();
		MediaPlayer mp = MediaPlayer.create(context,
				R.raw.sound_bell01);
		// Kept in the field so the next click or onDestroy can release it; create may return null,
		// which the check below guards.
		mPlayer = mp;
		if (mp != null) {
			// stop is followed by prepare so the player is back in a prepared state when start
			// runs; prepare errors are only printed and start is still attempted.
			mp.stop();
			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
		}
	}

	@Nullable
	@OnClick(R.id.music02_layout)
	void onMusic02LayoutClicked() {
		// Same steps as the tone 1 handler, with row 2 marked, its own stored value, label, file
		// name and raw resource.
		radios.put("music01_layout", false);
		radios.put("music02_layout", true);
		radios.put("music03_layout", false);
		music01_radio.setEnabled(false);
		music02_radio.setEnabled(true);
		music03_radio.setEnabled(false);
		music01_radio.setBackgroundResource(R.drawable.pay_unselect);
		music02_radio.setBackgroundResource(R.drawable.pay_selected);
		music03_radio.setBackgroundResource(R.drawable.pay_unselect);
		UserSp.getInstance(context).setNotification_Sound(
				"2131165186");
		sound = "提示音2";
		voice = "sound_bell02.mp3";
		releasePlayer();
		MediaPlayer mp = MediaPlayer.create(context,
				R.raw.sound_bell02);
		mPlayer = mp;
		if (mp != null) {
			mp.stop();
			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
		}
	}

	@Nullable
	@OnClick(R.id.music03_layout)
	void onMusic03LayoutClicked() {
		// Same steps as the tone 1 handler, with row 3 marked, its own stored value, label, file
		// name and raw resource.
		radios.put("music01_layout", false);
		radios.put("music02_layout", false);
		radios.put("music03_layout", true);
		music01_radio.setEnabled(false);
		music02_radio.setEnabled(false);
		music03_radio.setEnabled(true);
		music01_radio.setBackgroundResource(R.drawable.pay_unselect);
		music02_radio.setBackgroundResource(R.drawable.pay_unselect);
		music03_radio.setBackgroundResource(R.drawable.pay_selected);
		UserSp.getInstance(context).setNotification_Sound(
				"2131165187");
		sound = "提示音3";
		voice = "sound_bell03.mp3";
		releasePlayer();
		MediaPlayer mp = MediaPlayer.create(context,
				R.raw.sound_bell03);
		mPlayer = mp;
		if (mp != null) {
			mp.stop();
			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
		}
	}
	
	/**
	 * Receives the result of setRemindVoice; only SETREMINDVOICE is handled and other codes fall
	 * through the switch.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SETREMINDVOICE:
				// Dismisses the shared progress dialog whatever the outcome; arg1 equal to 1 marks
				// success.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						@SuppressWarnings("unused")
						BaseResponse baseResponse = (BaseResponse) msg.obj;
					}
				}
				break;
			}
		}

	};

	/**
	 * Nulling the field after release makes a second call a no-op, so onDestroy can follow a row
	 * click safely.
	 */
	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops and frees any preview still playing before the activity is torn down.
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Same exit path as the back button, so the system back key also saves the voice and
		// returns the label.
		if(!TextUtils.isEmpty(voice)){
			HttpCommClient.getInstance().setRemindVoice(context, mHandler,
					SETREMINDVOICE,voice);
		}
		Intent intent = new Intent();
		intent.putExtra("sound", sound);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
	
}
