/*
 * Binds each String of dataSet as an image location to the picture view of a grid item, loaded
 * through the shared ImageLoader with getNoCircleOptions.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pictures of one lab result.
 */
public class BloodNormalImgAdapter extends BaseAdapter<String> {

    public BloodNormalImgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, and each bind reloads the image so a reused cell does not keep the
        // previous picture.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_view_item_treatment_record_picture, null);
        }
        ImageView picture = (ImageView) convertView.findViewById(R.id.picture);
        ImageLoader.getInstance().displayImage(dataSet.get(position), picture, CommonUitls.getNoCircleOptions());
        return convertView;
    }
}
