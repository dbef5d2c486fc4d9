/*
 * Builds each row in code as a vertical, centred LinearLayout holding a 40dp square avatar and a
 * name text, then fills them from the doctor at that position. A recycled row is taken apart again
 * by child index: avatar first, name second. The creation branch must keep that child order, or
 * the casts in the reuse branch fail.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.mediecinelibraryrealize.entity.DoctorInfo;

import java.util.List;

/**
 * The doctors beside a points entry: avatar and name.
 */
public class PointDoctorAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<DoctorInfo> mData;

    public PointDoctorAdapter(Context context, List<DoctorInfo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        ImageView avatar;
        TextView name;
        // Any recycled LinearLayout is taken to be one built below, since its children are cast by
        // index.
        if (convertView instanceof LinearLayout) {
            layout = (LinearLayout) convertView;
            avatar = (ImageView) layout.getChildAt(0);
            name = (TextView) layout.getChildAt(1);
        } else {
            layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Turns 40dp into pixels with the screen density; for example, density 2.0 gives 80
            // px, and the int cast drops any fraction.
            int size = (int) (40 * mContext.getResources().getDisplayMetrics().density);
            avatar = new ImageView(mContext);
            layout.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(mContext);
            name.setTextColor(0xFF666666);
            layout.addView(name);
        }
        DoctorInfo info = mData.get(position);
        // The avatar image comes from the doctor's head picture name through the shared image
        // loader.
        ImageLoaderHelper.getInstance().displayImage(info.getHeadPicFileName(), avatar);
        name.setText(info.getDoctorName());
        return layout;
    }
}
