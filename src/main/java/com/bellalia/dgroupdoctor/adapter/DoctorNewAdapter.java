/*
 * Shows DoctorFilterItem entries as an avatar and a name, reusing rows through a holder stored as
 * the row's tag and loading avatars with the common head options.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.DoctorFilterItem;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The group's admins in the horizontal strip of the group home: avatar and name.
 */
public class DoctorNewAdapter extends BaseAdapter<DoctorFilterItem> {

    public DoctorNewAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_doctor_new, null);
            holder = new ViewHolder();
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorFilterItem bean = dataSet.get(position);
        holder.tv_name.setText(bean.getName());
        // The avatar is requested on every bind, so a recycled row's picture gives way to this
        // item's.
        ImageLoader.getInstance().displayImage(bean.getHeadPicFileName(), holder.img_head,
                CommonUitls.getHeadOptions());
        return convertView;
    }

    class ViewHolder {
        ImageView img_head;
        TextView tv_name;
    }
}
