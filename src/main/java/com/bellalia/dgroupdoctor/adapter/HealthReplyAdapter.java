/*
 * Binds reply messages to list rows, showing the sender's name, time, text, voice length, avatar
 * and an optional image grid whose tapped image opens in a photo viewer. Tapping a row's voice
 * area plays its clip from the app's voice directory, or downloads it there first. One VoicePlayer
 * and one current AnimationDrawable are shared by all rows, so only one clip plays and animates at
 * a time. Each new play stops the running one first.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GetMessageData;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.im.utils.audio.VoicePlayer;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class HealthReplyAdapter extends BaseAdapter<GetMessageData> {
    /**
     * Overwritten on every getView call, so it only refers to the row being bound during that
     * call.
     */
    private ViewHolder holder;
    private GridImgAdapter gridImgAdapter;
    /**
     * Shared by all rows; starting a clip in one row stops any clip still playing in another.
     */
    private VoicePlayer mVoicePlayer = new VoicePlayer();
    /**
     * Background animation of the row now playing; null before the first play and after a clip
     * finishes or fails.
     */
    private AnimationDrawable mCurrentAnimation;

    public HealthReplyAdapter(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and looks up child views only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.health_reply_item, null);

            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_txt = (TextView) convertView.findViewById(R.id.tv_item_txt);
            holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.tv_len = (TextView) convertView.findViewById(R.id.tv_len);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.itemgridview = (NoScrollerGridView) convertView.findViewById(R.id.itemgridview);
            // A color of 0 is fully transparent, so tapping a grid cell shows no selector
            // highlight.
            holder.itemgridview.setSelector(new ColorDrawable(0));
            holder.voice_layout = (LinearLayout) convertView.findViewById(R.id.voice_layout);
            holder.play_anim = (ImageView) convertView.findViewById(R.id.play_anim);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetMessageData data = dataSet.get(position);
        holder.tv_item_name.setText(data.getUserName());
        holder.tv_item_time.setText(data.getCreateTimeStr());
        holder.tv_item_txt.setText(data.getMessage());
        // Set even when the row has no voice, for example a duration of 12 gives "12s".
        holder.tv_len.setText(data.getVoiceDuration() + "s");
        ImageLoader.getInstance().displayImage(data.getUserIcon(), holder.img_head,
                CommonUitls.getHeadOptions());

        // A null or empty image list hides the grid; otherwise a fresh GridImgAdapter is built for
        // this row on each bind.
        if (data.getImages() != null && data.getImages().size() > 0) {
            gridImgAdapter = new GridImgAdapter(mContext);
            gridImgAdapter.setDataSet(data.getImages());
            holder.itemgridview.setAdapter(gridImgAdapter);
            holder.itemgridview.setVisibility(View.VISIBLE);

            holder.itemgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the adapter from the clicked grid rather than the gridImgAdapter
                    // field, which a later row's bind may have replaced.
                    GridImgAdapter gridadpater = (GridImgAdapter) parent.getAdapter();
                    Intent intent = new Intent(mContext, PhotoViewerActivity.class);
                    // This position is the tapped cell's index in the grid, not the row position
                    // from getView.
                    intent.putExtra("intent_extra_image_url", gridadpater.getDataSet().get(position));
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.itemgridview.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(data.getVoice())) {
            holder.voice_layout.setVisibility(View.GONE);
        } else {
            holder.voice_layout.setVisibility(View.VISIBLE);
        }

        // keep this row's animation view; the holder field points at the last bound row
        final ImageView playAnim = holder.play_anim;
        // Reset on every bind, so a recycled row plays the URL of the message it now shows.
        holder.voice_layout.setTag(data.getVoice());
        holder.voice_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realUrl = String.valueOf(v.getTag());
                playVoice(realUrl, playAnim);
            }
        });
        return convertView;
    }

    /**
     * Does nothing for an empty URL; the cache file is the URL's file name with extension inside
     * mVoicesDir, so ".../x/clip.mp3" maps to mVoicesDir/clip.mp3.
     */
    private void playVoice(String url, final ImageView playAnim) {
        if (!TextUtils.isEmpty(url)) {
            String name = FileUtils.getFileNameWithEx(url);
            String path = DApplication.getUniqueInstance().mVoicesDir + File.separator + name;
            final File mp3 = new File(path);
            if (mp3.exists()) {
                play(path, playAnim);
            } else {
                // 下载好再回来播放
                Downloader.getInstance().addDownload(url, new DownloadListener() {

                    @Override
                    public void onStarted(String url, View view) {
                    }

                    @Override
                    public void onFailed(String url, FailReason failReason, View view) {
                    }

                    @Override
                    public void onComplete(String url, String path, View view) {
                        // Plays from the path the downloader reports; the started, failed and
                        // cancelled callbacks do nothing, so the clip is not played in those
                        // cases.
                        play(path, playAnim);
                    }

                    @Override
                    public void onCancelled(String url, View view) {
                    }
                });
            }
        }
    }

    /**
     * Runs the row's animation alongside the shared player and points mCurrentAnimation at that
     * animation until the clip ends.
     */
    private void play(String path, ImageView play_anim) {
        // 停止播放已经执行的动画
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning()) {

            // Rewinding to frame 0 returns the previous row's icon to its idle look before the new
            // clip starts.
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }
        // Replaced on each play; the callbacks reset whatever animation is current when they fire.
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
            @Override
            public void onSecondsChange(int seconds) {
            }

            @Override
            public void onFinishPlay(MediaPlayer mp) {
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
        });
        // Expects play_anim's background to be an AnimationDrawable; the animation starts before
        // playback begins.
        mCurrentAnimation = (AnimationDrawable) play_anim.getBackground();
        mCurrentAnimation.start();
        mVoicePlayer.play(path);
    }

    /**
     * Caches one row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        TextView tv_item_name;
        TextView tv_item_txt;
        TextView tv_item_time;
        ImageView img_head;
        NoScrollerGridView itemgridview;
        LinearLayout voice_layout;
        TextView tv_len;
        ImageView play_anim;
    }

}
