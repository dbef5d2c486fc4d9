/*
 * Renders TreatmentRecord rows: a time line, consult advice, suggested checks, an image grid and a
 * set of voice clips. bind fills the text and hands off to showPicture and showVoice. Tapping a
 * clip calls playVoice, which uses a cached file in the voices directory or downloads it first,
 * and then play toggles that row's speaker animation and the player. One VoicePlayer and the
 * mCurrentAnimation field are shared by all rows, so starting a clip in one row stops the clip
 * animating in another.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.TreatmentRecord;
import com.bellalia.im.utils.audio.VoicePlayer;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TreatmentRecordAdapter extends CommonAdapter<TreatmentRecord> {

	private static final String TAG = TreatmentRecordAdapter.class.getSimpleName();
	private VoicePlayer mVoicePlayer;
	/**
	 * Animation of the clip now playing, or null; play reads it to stop an earlier row, and the
	 * player callbacks reset it.
	 */
	private AnimationDrawable mCurrentAnimation;
	private Context mContext;
	/**
	 * Empty by default, so with the three-argument constructor a record only gets the
	 * current-consultation label if its own orderId is also empty.
	 */
	private String orderId="";

	public TreatmentRecordAdapter(Context context, List<TreatmentRecord> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
		// Initialises the Downloader with the same voice directory that playVoice searches for
		// cached clips.
		Downloader.getInstance().init(DApplication.getUniqueInstance().mVoicesDir);
		mVoicePlayer = new VoicePlayer();
	}
	
	public TreatmentRecordAdapter(Context context, List<TreatmentRecord> datas, int layoutId,String orderId) {
		super(context, datas, layoutId);
		mContext = context;
		this.orderId =orderId;
		Downloader.getInstance().init(DApplication.getUniqueInstance().mVoicesDir);
		mVoicePlayer = new VoicePlayer();
	}
	
	@Override
	public void bind(ViewHolder holder, final TreatmentRecord data) {

		if (data != null) {
			String timeString = "";
			// createTime must parse as a long or parseLong throws; dashes in the formatted time
			// become slashes, and records of this order get the current-consultation suffix.
			if (orderId.equals(data.orderId)) {
				timeString = TimeUtils.getDateTime(Long.parseLong(data.createTime)).replace("-", "/") + " (本次咨询)";
			} else {
				timeString = TimeUtils.getDateTime(Long.parseLong(data.createTime)).replace("-", "/");
			}
			holder.setText(R.id.creat_time, timeString);
			holder.setVisible(R.id.consult_suggestion_layout, true);
			holder.setVisible(R.id.medicine_suggestion_layout, true);
			holder.setVisible(R.id.attention_layout, true);

			String consult_suggestion = "";
			// The placeholder appears only when the advice is empty and the disease list is null;
			// empty advice with an empty non-null list reaches the inner else and shows just "。".
			if (TextUtils.isEmpty(data.consultAdvise) && data.consultAdviseDiseaseList == null) {
				consult_suggestion = "暂无";
			} else {
				if (!TextUtils.isEmpty(data.consultAdvise)) {
					consult_suggestion += data.consultAdvise ;
				}
				if (data.consultAdviseDiseaseList != null && data.consultAdviseDiseaseList.size() > 0) {
					String diseString = "";
					// Disease names are joined with full-width commas, the last comma is cut and a
					// full stop added, so names A and B give "A，B。", and advice "X" then makes
					// "X。A，B。".
					for (int i = 0; i < data.consultAdviseDiseaseList.size(); i++) {
						diseString += data.consultAdviseDiseaseList.get(i).getName() + "，";
					}
					if (!diseString.isEmpty()) {
						diseString = diseString.substring(0, diseString.lastIndexOf("，"));
						diseString +="。";
					}
					if (!TextUtils.isEmpty(consult_suggestion)) {
						consult_suggestion += "。" + diseString;
					} else {
						consult_suggestion += diseString;
					}
				} else {
					// Advice with no diseases just gets a closing full stop, so "X" becomes "X。".
					consult_suggestion += "。";
				}
			}
			holder.setText(R.id.consult_suggestion, consult_suggestion);

			// Check names are joined with 、 and closed with 。, so A and B give "A、B。"; a null or
			// empty list shows the placeholder.
			if (data.checkSuggestList != null && data.checkSuggestList.size() > 0) {
				String attentionString = "";
				for (int i = 0; i < data.checkSuggestList.size(); i++) {
					attentionString += data.checkSuggestList.get(i).getName() + "、";
				}
				if (!attentionString.isEmpty()) {
					attentionString = attentionString.substring(0, attentionString.lastIndexOf("、"));
					attentionString +="。";
				}
				holder.setText(R.id.attention, attentionString);
			} else {
				holder.setText(R.id.attention, "暂无");
			}

			showPicture(holder, data);

			showVoice(holder, data);
		}
	}
	
	private void showPicture(ViewHolder holder, final TreatmentRecord data) {
		// With no images the grid is hidden and returns early, leaving its previous listener and
		// adapter on the hidden view.
		if (data.images == null || data.images.length == 0) {
			holder.setVisible(R.id.picture, false);
			return;
		}

		GridView picture = (GridView) holder.getView(R.id.picture);
		picture.setVisibility(View.VISIBLE);
		// The handler reads the tapped URL from the grid's own adapter and opens the viewer with
		// the original-size URL derived from that thumbnail URL.
		picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String imageUrl = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, PhotoViewerActivity.class);
				intent.putExtra("intent_extra_image_url", StringUtils.thumbnailUrl2originalUrl(imageUrl));
				mContext.startActivity(intent);
			}
		});
		// A new adapter over the record's image array is set on every bind.
		picture.setAdapter(new CommonAdapter<String>(mContext, Arrays.asList(data.images), R.layout.grid_view_item_treatment_record_picture) {

			@Override
			public void bind(ViewHolder holder,
					String data) {
				ImageView imageView = (ImageView) holder.getView(R.id.picture);
				ImageLoaderHelper.getInstance().displayImage(data, imageView, true);
			}
		});
	}
	
	private void showVoice(ViewHolder holder, final TreatmentRecord data) {
		if (data.voices == null || data.voices.length == 0) {
			holder.setVisible(R.id.voice_layout, false);
			return;
		}

		final LinearLayout voiceLayout = (LinearLayout) holder.getView(R.id.voice_layout);
		voiceLayout.setVisibility(View.VISIBLE);
		// Clears a recycled row's clips before adding this record's, so each child's index lines
		// up with data.voices.
		voiceLayout.removeAllViews();

		for (int i = 0; i < data.voices.length; i++) {
			String voiceUrl = data.voices[i];
			// A clip URL may end in ?timeLong=N; the text after the 10-character marker becomes
			// the label, so "…?timeLong=7" shows "7s", and a URL without the marker shows just
			// "s".
			int pos = voiceUrl.lastIndexOf("?timeLong=");
			String s = pos == -1 ? "" : voiceUrl.substring(pos + 10);

			final View view = mInflater.inflate(R.layout.treatment_a_voice, voiceLayout, false);
			final LinearLayout voice_Layout = (LinearLayout) view.findViewById(R.id.voice_layout);
			final TextView timeLenText = (TextView) view.findViewById(R.id.time_len);

			timeLenText.setText(s + "s");

			voiceLayout.addView(view);
			voice_Layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Relies on the clicked layout sitting directly inside the inflated row, so
					// the parent's index in voiceLayout is the clip's index in data.voices.
					int index = voiceLayout.indexOfChild((View) v.getParent());
					if (index < data.voices.length) {
						String voiceUrl = data.voices[index];
						int pos = voiceUrl.lastIndexOf("?timeLong=");
						// Drops the ?timeLong= suffix so the bare URL is used for the file name
						// and the download.
						String s = pos == -1 ? voiceUrl : voiceUrl.substring(0, pos);

						playVoice(s, (ImageView) v.findViewById(R.id.play_anim));
					}
				}
			});
		}
	}
	
	private void playVoice(String url, final ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {
			// The cache path is the voice directory plus the URL's file name with extension, so
			// two URLs ending in the same file name share one cached file.
			String filePath = DApplication.getUniqueInstance().mVoicesDir + File.separator + FileUtils.getFileNameWithEx(url);
			File file = new File(filePath);
            if (file.exists()) {
            	play(filePath, imageView);
            } else {							
            	// Start, failure and cancel are ignored, so a failed download plays nothing; on
            	// completion the downloaded path is played against the same ImageView.
            	Downloader.getInstance().addDownload(url, new DownloadListener() {
					
					@Override
					public void onStarted(String uri, View view) {
					}
					
					@Override
					public void onFailed(String uri, FailReason failReason, View view) {
					}
					
					@Override
					public void onComplete(String uri, String filePath, View view) {
						Log.e(TAG, "download voice uri = " + uri);
						Log.e(TAG, "download voice filePath = " + filePath);
						play(filePath, imageView);
					}
					
					@Override
					public void onCancelled(String uri, View view) {
					}
				});
            }
		}
	}
	
	private void play(String filePath, final ImageView imageView) {
		// The icon's background must be an AnimationDrawable or this cast throws.
		final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();

        // A different row's clip is running: reset its animation to the first frame and stop the
        // player before this clip starts.
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning() && !mCurrentAnimation.equals(animation)) {
        	mCurrentAnimation.stop();
        	mCurrentAnimation.selectDrawable(0);		
            mVoicePlayer.stop();
        }

        // The listener is replaced on every call, so only the latest clip's animation is reset
        // when playback ends or fails.
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
			
			@Override
			public void onSecondsChange(int time) {
			}
			
			@Override
			public void onFinishPlay(MediaPlayer mediaPlayer) {
				animation.stop();
				animation.selectDrawable(0);		
				mCurrentAnimation = null;
			}
			
			@Override
			public void onErrorPlay() {
				animation.stop();
				animation.selectDrawable(0);		
				mCurrentAnimation = null;
			}
		});
        // An idle icon starts animating and plays the file; tapping the icon that is already
        // running stops both, so each tap toggles.
        if (!animation.isRunning()) {
            animation.start();
            mCurrentAnimation = animation;          
            mVoicePlayer.play(filePath);
        } else {
        	animation.stop();
        	animation.selectDrawable(0);
        	mCurrentAnimation = null;
        	mVoicePlayer.stop();
        }
	}
}
