/*
 * Binds each string item of the grid to an ImageView in a recycled cell through the shared
 * ImageLoader, and turns absolute local paths into file URIs so the loader can read them.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.community.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Picture grid of a comment or reply: the data are image URLs (or local paths).
 */
public class GridPictureAdapter extends BaseAdapter<String> {

    /**
     * Shared by every cell: a null or empty URI and a failed load both show the default photo
     * background, and loaded bitmaps are cached in memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.def_photo_bg)
            .showImageOnFail(R.drawable.def_photo_bg)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public GridPictureAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_grid_item, parent, false);
        }
        String url = getItem(position);
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, (ImageView) getViewById(convertView, R.id.img), options);
        return convertView;
    }
}
