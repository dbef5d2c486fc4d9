/*
 * Shows each chosen HealthUser as a head picture and a name, reusing row views through a
 * ViewHolder kept in each view's tag.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthUser;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The chosen patients in the picker's bottom strip.
 */
public class HealthBottomAdapter extends BaseAdapter<HealthUser> {

    public HealthBottomAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_patient_bottom_item, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // The holder goes into the tag so recycled rows skip findViewById; the else branch
            // expects every recycled view to have been built here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HealthUser user = dataSet.get(position);
        holder.tv_name.setText(user.getName());
        // Head pictures load with getHeadOptions, the same options the patient list uses, so a
        // patient looks the same in both.
        ImageLoader.getInstance().displayImage(user.getHeadPicFileName(), holder.img_head, CommonUitls.getHeadOptions());
        return convertView;
    }

    class ViewHolder {
        ImageView img_head;
        TextView tv_name;
    }
}
