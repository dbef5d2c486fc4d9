/*
 * Wraps the Universal Image Loader singleton in one app-wide helper. Every overload ends in the
 * three-argument displayImage. That method ignores a null view, passes an empty URI as null, and
 * falls back to the default options: memory and disk cache, with EXIF orientation. loader() sets
 * the library up with its default configuration on first use if that has not been done, using the
 * context from Cts.
 */
package com.bellalia.common.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bellalia.common.Cts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images through Universal Image Loader, setting it up with defaults when the app has not.
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    private final DisplayImageOptions mDefaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(Cts.getContext()));
        }
        return loader;
    }

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, mDefaultOptions);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        if (imageView == null) {
            return;
        }
        // An empty string is passed on as null, so the library handles it as an empty URI.
        loader().displayImage(TextUtils.isEmpty(uri) ? null : uri, imageView,
                options == null ? mDefaultOptions : options);
    }

    /** cache: keep the image in memory and on disk. */
    public void displayImage(String uri, ImageView imageView, boolean cache) {
        // Without cache a plain Builder is used, so both caches and EXIF handling are off.
        displayImage(uri, imageView, cache ? mDefaultOptions : new DisplayImageOptions.Builder().build());
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, boolean cache) {
        DisplayImageOptions o = options == null ? mDefaultOptions : options;
        // Copies the given or default options and overrides only the two cache flags; the caller's
        // options object is not changed.
        displayImage(uri, imageView, new DisplayImageOptions.Builder().cloneFrom(o)
                .cacheInMemory(cache).cacheOnDisk(cache).build());
    }
}
