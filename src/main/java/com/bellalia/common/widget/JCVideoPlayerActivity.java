/*
 * Builds a black full-screen frame holding a centered VideoView. It then plays the url from the
 * videoUrl extra, starting at the offset given by the position extra, with the platform
 * MediaController for play, pause and seeking, and pauses playback when the activity leaves the
 * foreground.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Full-screen player for a topic's video: extras videoUrl, play_first (cover, unused while
 * playing) and position (start offset in ms).
 */
public class JCVideoPlayerActivity extends Activity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        String url = getIntent().getStringExtra("videoUrl");
        // With no url the activity closes at once. The view is already built at that point, so
        // onPause still finds a non-null mVideoView.
        if (url == null) {
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.seekTo(getIntent().getIntExtra("position", 0));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }
}
