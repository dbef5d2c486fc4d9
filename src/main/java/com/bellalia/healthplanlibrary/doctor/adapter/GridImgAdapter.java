/*
 * Shows a grid of image strings, turning each into a URI form and passing it to ImageLoaderHelper
 * with the shared CommonUitls display options. The holder is stored under a keyed tag, which
 * leaves the plain tag free for the URL that getView stores after binding.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

public class GridImgAdapter extends BaseAdapter<String> {
    
    private ViewHolder holder;
    
    /**
     * Drawable URI built from the add_normal resource id; an entry equal to it is loaded
     * unchanged.
     */
    private String ADDPIC = "drawable://" + R.drawable.add_normal;

    public GridImgAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_p, null);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            // The holder goes under a resource-keyed tag because the plain tag is overwritten with
            // the URL at the end of getView.
            convertView.setTag(R.id.tag_key_add_patient_disease_activity_gridview, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_key_add_patient_disease_activity_gridview);
        }

        String url = null;
        // Loading only happens when the parent already holds exactly position children; for
        // position 2 that means two children are attached. Otherwise url stays null.
        if (parent.getChildCount() == position) {
            url = dataSet.get(position);
            if (!TextUtils.isEmpty(url) && url.equals(ADDPIC)) {
                ImageLoaderHelper.getInstance().displayImage(url, holder.mImageView, CommonUitls.getOptions());
            } else if (url.contains("http://") || url.contains("https://")) {
                url = url.replace("null", "");
                ImageLoaderHelper.getInstance().displayImage(url, holder.mImageView, CommonUitls.getOptions());
            } else if (url.contains("file://")) {
                ImageLoaderHelper.getInstance().displayImage(url, holder.mImageView, CommonUitls.getOptions());
            } else {
                ImageLoaderHelper.getInstance().displayImage("file://" + url, holder.mImageView, CommonUitls.getOptions());
            }
        }
        // The plain tag receives the URL that was loaded, or null when the position check skipped
        // loading.
        convertView.setTag(url);
        return convertView;
    }

    public class ViewHolder {
        public ImageView mImageView;
    }

}
