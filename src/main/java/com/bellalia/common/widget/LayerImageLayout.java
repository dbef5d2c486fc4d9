package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of round avatars that overlap each other by a third of their size.
 */
public class LayerImageLayout extends FrameLayout {

    private final List<String> mUrls = new ArrayList<String>();

    public LayerImageLayout(Context context) {
        super(context);
    }

    public LayerImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImage(String url) {
        mUrls.add(url);
    }

    /**
     * Forgets the added images; with refresh the shown avatars are removed at once.
     */
    public void clearImage(boolean refresh) {
        mUrls.clear();
        if (refresh) {
            recreateView();
        }
    }

    public void recreateView() {
        removeAllViews();
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mUrls.size(); i++) {
            CircleImageView iv = new CircleImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = i * size * 2 / 3;
            addView(iv, lp);
            ImageLoader.getInstance().displayImage(mUrls.get(i), iv);
        }
    }
}
