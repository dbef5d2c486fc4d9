/*
 * Binds reply messages (GetMessageData) into list rows that show the sender's name, time, text,
 * voice length, avatar, an optional image grid and an optional voice clip button. getView reuses
 * row views through a ViewHolder kept in the view tag. Tapping a grid image sends an image-viewer
 * intent with the tapped index and that grid's URL list. Tapping the voice area hands the row's
 * URL to playVoice, which plays a cached file under mVoicesDir or downloads it first. play and
 * stopPlay share mCurrentAnimation and mVoicePlayer, so starting a clip first stops one that is
 * still running.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMessageData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.imsdk.utils.audio.VoicePlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class HealthReplyAdapter extends BaseAdapter<GetMessageData> {
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private ViewHolder holder;
	/**
	 * Overwritten for each row that has images; every such row gets its own new GridImgAdapter.
	 */
	private GridImgAdapter gridImgAdapter;
	/**
	 * Voice files are cached under a fixed folder on external storage, one file per clip, named
	 * from the clip URL.
	 */
	public String mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/" + "com.bellalia.dgroupdoctor";
    public String mVoicesDir = mAppDir + "/voices";
    private VoicePlayer mVoicePlayer = new VoicePlayer();
    /**
     * Frame animation of the row whose clip is playing; the player callbacks set it back to null
     * when playback ends or fails.
     */
    private AnimationDrawable mCurrentAnimation;

	public HealthReplyAdapter(Context context) {
		super(context);

	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated once and their child views looked up once; recycled rows reuse the
		// holder stored as the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_reply_item, null);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_txt = (TextView) convertView.findViewById(R.id.tv_item_txt);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.tv_len = (TextView) convertView.findViewById(R.id.tv_len);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.itemgridview = (NoScrollerGridView) convertView.findViewById(R.id.itemgridview);
			// A transparent selector keeps the grid from drawing a highlight when an image is
			// pressed.
			holder.itemgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			holder.voice_layout = (LinearLayout) convertView.findViewById(R.id.voice_layout);
			holder.play_anim = (ImageView) convertView.findViewById(R.id.play_anim);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GetMessageData data = dataSet.get(position);
		// 用户名称
		holder.tv_item_name.setText(data.getUserName());
		holder.tv_item_time.setText(data.getCreateTimeStr());
		holder.tv_item_txt.setText(data.getMessage());
		// Always set, even when the voice area is hidden; a duration of 12 shows "12s".
		holder.tv_len.setText(data.getVoiceDuration() + "s");

		ImageLoader.getInstance().displayImage(data.getUserIcon(), holder.img_head, CommonUitls.getHeadOptions());
		// 九宫格图片
		if (data.getImages() != null && data.getImages().size() > 0) {
			gridImgAdapter = new GridImgAdapter(mContext);
			gridImgAdapter.setDataSet(data.getImages());
			holder.itemgridview.setAdapter(gridImgAdapter);
			holder.itemgridview.setVisibility(View.VISIBLE);
			holder.itemgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter is read from the clicked grid rather than the gridImgAdapter
					// field, because that field holds whichever row was bound last.
					GridImgAdapter imgAdapter = (GridImgAdapter) parent.getAdapter();

					Intent intent = new Intent();
					// The viewer is found by action and limited to this app's package.
					// FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an
					// activity.
					intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
					intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
					intent.putExtra("position", position);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// This requires getDataSet to return an ArrayList; any other List type fails
					// at this cast.
					intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) imgAdapter.getDataSet());
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.itemgridview.setVisibility(View.GONE);
		}
		// A null or empty voice URL hides the voice area, so rows without a clip cannot trigger
		// playback.
		if(TextUtils.isEmpty(data.getVoice())){
			holder.voice_layout.setVisibility(View.GONE);
		}else{
			holder.voice_layout.setVisibility(View.VISIBLE);
		}		
		// The URL travels in the view tag, so the click handler reads the URL of the row as it was
		// last bound.
		holder.voice_layout.setTag(data.getVoice());
		holder.voice_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String realUrl = String.valueOf(v.getTag());
                // The animation view is searched for inside the clicked voice layout, so play_anim
                // must be a child of voice_layout.
                playVoice(realUrl, (ImageView) v.findViewById(R.id.play_anim));
			}
		});
		return convertView;
	}

	/**
	 * Empty URLs are ignored. If the cached file exists it plays at once; otherwise it is
	 * downloaded and played when the download completes. A failed or cancelled download plays
	 * nothing and starts no animation.
	 */
	private void playVoice(String url, final ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            String filePath = mVoicesDir + File.separator + FileUtils.getFileNameWithEx(url);
            final File file = new File(filePath);
            if (file.exists()) {
                play(filePath, imageView);
            } else {
                Downloader.getInstance().addDownload(url, new DownloadListener() {

                    @Override
                    public void onStarted(String uri, View view) {

                    }

                    @Override
                    public void onFailed(String uri, FailReason failReason, View view) {

                    }

                    @Override
                    public void onComplete(String uri, String filePath, View view) {
                        // Plays the path reported by the downloader, not the path computed above.
                        play(filePath, imageView);
                    }

                    @Override
                    public void onCancelled(String uri, View view) {

                    }
                });
            }
        }
    }

    /**
     * If an animation is running, it stops it, resets it to frame 0 and stops the player before
     * starting the new clip. The animation starts before the player, and the player's listener is
     * replaced on each call.
     */
    private void play(String filePath, final ImageView imageView) {
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning()) {
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }
        // Both end callbacks reset the frame and clear mCurrentAnimation, so a later play or
        // stopPlay finds nothing running to stop.
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
            @Override
            public void onFinishPlay(MediaPlayer player) {
                mCurrentAnimation.stop();
                mCurrentAnimation.selectDrawable(0);
                mCurrentAnimation = null;
            }

            @Override
            public void onErrorPlay() {
                mCurrentAnimation.stop();
                mCurrentAnimation.selectDrawable(0);
                mCurrentAnimation = null;
            }

            @Override
            public void onSecondsChange(int seconds) {

            }
        });
        // The image view's background must be an AnimationDrawable, or this cast throws.
        mCurrentAnimation = (AnimationDrawable) imageView.getBackground();
        mCurrentAnimation.start();
        mVoicePlayer.play(filePath);
    }
    
    /**
     * Lets the owner halt playback. It acts only while an animation is running, and it leaves
     * mCurrentAnimation set.
     */
    public void stopPlay(){
    	if (mCurrentAnimation != null && mCurrentAnimation.isRunning()) {
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }
    }
	
	class ViewHolder {
		TextView tv_item_name;
		TextView tv_len;
		TextView tv_item_txt;
		TextView tv_item_time;
		NoScrollerGridView itemgridview;
		ImageView img_head;
		ImageView play_anim;//语音动画
		LinearLayout voice_layout;
	}
}
