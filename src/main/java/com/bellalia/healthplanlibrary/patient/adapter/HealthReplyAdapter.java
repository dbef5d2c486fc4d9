/*
 * Binds each comment or reply message into a list row that shows the sender's avatar, name, text
 * and time, plus an optional image grid and an optional voice clip. Tapping a grid image opens
 * MultiImageViewerActivity with that row's image URLs and the tapped index. Tapping the voice area
 * calls playVoice. It plays a cached file from mVoicesDir, or downloads the clip first, and then
 * hands it to play. play toggles the row's frame animation together with one shared VoicePlayer.
 * mCurrentAnimation records whose animation is running, so starting another row stops the previous
 * one, and stopPlay halts playback from outside.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import com.bellalia.healthplanlibrary.patient.http.bean.GetMessageData;
import com.bellalia.healthplanlibrary.patient.projectshare.MultiImageViewerActivity;
import com.bellalia.imsdk.utils.audio.VoicePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

// 评论及回复 
public class HealthReplyAdapter extends BaseAdapter<GetMessageData> {

	/**
	 * playVoice looks for an already saved clip under mVoicesDir, which is built from this
	 * external storage directory; a file found there is played without downloading.
	 */
	public String mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/com.bellalia.dgrouppatient";
	public String mVoicesDir = mAppDir + "/voices";
	/**
	 * Animation of the row whose clip is playing, or null when nothing plays; the finish and error
	 * callbacks and the stop toggle clear it.
	 */
	private AnimationDrawable mCurrentAnimation;
	/**
	 * A single player instance serves every row, which is why play stops it before switching to
	 * another row's clip.
	 */
	private VoicePlayer mVoicePlayer = new VoicePlayer();
	private GridImgAdapter gridImgAdapter;
	
	public HealthReplyAdapter(Context context) {
		super(context);
	}

	private ViewHolder holder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its child views in a ViewHolder tag; a recycled
		// row reuses the cached views, so every field below must be set on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_reply_item, null);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_txt = (TextView) convertView.findViewById(R.id.tv_item_txt);
			holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.voice_layout = (LinearLayout) convertView.findViewById(R.id.voice_layout);
			holder.play_anim = (ImageView) convertView.findViewById(R.id.play_anim);
			holder.itemgridview = (NoScrollerGridView) convertView.findViewById(R.id.itemgridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GetMessageData data = dataSet.get(position);
		holder.tv_item_name.setText(data.getUserName());
		holder.tv_item_txt.setText(data.getMessage());
		holder.tv_item_time.setText(data.getCreateTimeStr());

		ImageLoader.getInstance().displayImage(data.getUserIcon(), holder.img_head, getCircleRoundeOptions(R.drawable.ic_default_head));
		
		// The grid shows only when the message has at least one image URL, and each bind gives it
		// a fresh GridImgAdapter; a null or empty list hides the grid so a recycled row shows no
		// earlier images.
		if(data.getImages()!=null&&data.getImages().size()>0){
			gridImgAdapter = new GridImgAdapter(mContext);
			gridImgAdapter.setDataSet(data.getImages());
			holder.itemgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(mContext,MultiImageViewerActivity.class);
					// This position is the tapped cell in the grid, which shadows the row
					// position.
					intent.putExtra("position", position);
					// Starting an activity from a Context that is not an Activity requires
					// FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// use the clicked grid's own adapter, not the one of the last bound row
					intent.putStringArrayListExtra("imageUrls", (ArrayList<String>)((GridImgAdapter) parent.getAdapter()).getDataSet());
					mContext.startActivity(intent);
				}
			});
			holder.itemgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, final int position, long id) {
					final String url = data.getImages().get(position);	
					return false;
				}
			});
			holder.itemgridview.setAdapter(gridImgAdapter);
			holder.itemgridview.setVisibility(View.VISIBLE);
		}else{
			holder.itemgridview.setVisibility(View.GONE);
		}
		
		
		if (!TextUtils.isEmpty(data.getVoice())) {
			holder.voice_layout.setVisibility(View.VISIBLE);
			// The clip URL is stored on the view tag at every bind, so the click handler reads the
			// URL bound to the row now, not one from before recycling.
			holder.voice_layout.setTag(data.getVoice());
			holder.voice_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String realUrl = String.valueOf(v.getTag());
					// play_anim is looked up inside the tapped layout, so the animation that plays
					// is the tapped row's.
					playVoice(realUrl, (ImageView) v.findViewById(R.id.play_anim));

				}
			});
		} else {
			// Messages without voice hide the area, so a recycled row loses an earlier clip.
			holder.voice_layout.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * An empty or null URL does nothing. The local name comes from the URL's file name with
	 * extension, so the same URL always maps to the same cached file. When that file is missing,
	 * the clip is downloaded and played from the saved path once the download completes; the
	 * started, failed and cancelled callbacks do nothing, so the animation starts only after a
	 * download succeeds.
	 */
	private void playVoice(String url, final ImageView imageView){
		if (!TextUtils.isEmpty(url)){
			final String filePath = mVoicesDir + File.separator + FileUtils.getFileNameWithEx(url);
			File file = new File(filePath);
			if (file.exists()){
				play(filePath, imageView);
			} else {
				Downloader.getInstance().addDownload(url, new DownloadListener() {
					
					@Override
					public void onStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onFailed(String imageUri, FailReason failReason, View view) {
						
					}
					
					@Override
					public void onComplete(String imageUri, String saveFilePath, View view) {
						play(saveFilePath, imageView);
						
					}
					
					@Override
					public void onCancelled(String imageUri, View view) {
						
					}
				});
			}
		}
		
	}
	
	private void play(String filePath, final ImageView imageView){
		
		// play_anim must carry an AnimationDrawable background, or this cast throws.
		final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
		// Only a different row's running animation is stopped here, reset to its first frame and
		// silenced. The tapped row's own state is left for the toggle below to handle.
		if (mCurrentAnimation != null && mCurrentAnimation.isRunning() && !mCurrentAnimation.equals(animation)) {
			mCurrentAnimation.stop();
			mCurrentAnimation.selectDrawable(0);
			mVoicePlayer.stop();
		}
		
		// Each call replaces the listener, so the finish and error callbacks reset only the most
		// recently played row's animation.
		mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
			
			@Override
			public void onSecondsChange(int currentPosition) {
				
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
		
		// Toggle: if this row is idle it starts animating and plays; if it is already running it
		// stops. Example: tap row A and it plays; tap A again and it stops; tap B while A plays,
		// and the block above stops A before B starts.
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
	
	 /**
     * 圆形nav头像
     * @param defaultres 默认本地头像及错误头像
     */
	public DisplayImageOptions getCircleRoundeOptions(int defaultres) {
		// The same resource is used for an empty URI and for a failed load. The image is drawn
		// with corners of radius 60 px and cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultres)
				.showImageOnFail(defaultres)
				.displayer(new RoundedBitmapDisplayer(60)).cacheInMemory(true)
				.cacheOnDisk(true).build();
		return options;
	}
	
	class ViewHolder {
		LinearLayout voice_layout;
		ImageView play_anim;
		TextView tv_item_name;
		ImageView img_head;
		TextView tv_item_txt,tv_item_time;
		NoScrollerGridView itemgridview;
	}
	
	/**
	 * Stops the running animation, resets it to its first frame and stops the shared player; when
	 * nothing is running it does nothing.
	 */
	public void stopPlay(){
		if (mCurrentAnimation != null && mCurrentAnimation.isRunning()) {
			mCurrentAnimation.stop();
			mCurrentAnimation.selectDrawable(0);
			mVoicePlayer.stop();
		}
	}
}
