/*
 * One shared instance passes image requests to ImageLoaderHelper, either with that helper's
 * default options or with a per-call set built here.
 */
package com.bellalia.medicine.net;

import android.widget.ImageView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Loads an image address into a view, with optional pictures for loading and failure.
 */
public class CustomImagerLoader {

    private static CustomImagerLoader instance;

    public static synchronized CustomImagerLoader getInstance() {
        if (instance == null) {
            instance = new CustomImagerLoader();
        }
        return instance;
    }

    public void loadImage(ImageView imageView, String url) {
        // Uses whatever display options ImageLoaderHelper applies by default.
        ImageLoaderHelper.getInstance().displayImage(url, imageView);
    }

    /**
     * failResId also shows for a null or empty address. Each call builds new options that keep the
     * image in the memory and disk caches.
     */
    public void loadImage(ImageView imageView, String url, int failResId, int loadingResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageOnFail(failResId)
                .showImageForEmptyUri(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderHelper.getInstance().displayImage(url, imageView, options);
    }
}
