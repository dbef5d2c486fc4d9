/*
 * Shows one picture full screen on black, either from a drawable resource id or from a URL loaded
 * through Universal Image Loader; a tap anywhere closes it.
 */
package com.bellalia.projectshare.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看单张图片：extra intent_extra_image_url（网络或 file:// 地址）或 intent_package_image_url（drawable id）; tap to close.
 */
public class PhotoViewerActivity extends Activity {

    private static final String INTENT_EXTRA_IMAGE_URL = "intent_extra_image_url";
    private static final String INTENT_PACKAGE_IMAGE_URL = "intent_package_image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code and fills the window; FIT_CENTER scales the picture to fit
        // while keeping its aspect ratio.
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        // 0 means the extra is absent; when both extras are given, the resource id wins over the
        // URL.
        int res = getIntent().getIntExtra(INTENT_PACKAGE_IMAGE_URL, 0);
        String url = getIntent().getStringExtra(INTENT_EXTRA_IMAGE_URL);
        if (res != 0) {
            imageView.setImageResource(res);
        } else if (url != null) {
            // With neither extra the screen stays plain black.
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
