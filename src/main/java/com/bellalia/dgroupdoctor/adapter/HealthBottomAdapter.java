package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.HealthUser;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The chosen patients in the picker's bottom strip (older copy of the healthplanlibrary one).
 */
public class HealthBottomAdapter extends BaseAdapter<HealthUser> {

    public HealthBottomAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_patient_bottom_item, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HealthUser user = dataSet.get(position);
        holder.tv_name.setText(user.getName());
        ImageLoader.getInstance().displayImage(user.getHeadPicFileName(), holder.img_head, CommonUitls.getHeadOptions());
        return convertView;
    }

    class ViewHolder {
        ImageView img_head;
        TextView tv_name;
    }
}
