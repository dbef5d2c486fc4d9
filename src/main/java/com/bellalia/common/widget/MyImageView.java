/*
 * A CircleImageView whose setImg passes the url to the shared ImageLoader instance, which loads
 * the picture and sets it on this view.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Round avatar that loads its picture from a url.
 */
public class MyImageView extends CircleImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImg(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
