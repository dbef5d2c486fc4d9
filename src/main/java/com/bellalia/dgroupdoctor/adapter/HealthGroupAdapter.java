package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.HealthTag;

/**
 * Patient tag groups of the patient picker: tag name and number of patients (older copy of the
 * healthplanlibrary one).
 */
public class HealthGroupAdapter extends BaseAdapter<HealthTag> {

    public HealthGroupAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_patient_group_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HealthTag tag = dataSet.get(position);
        holder.tv_name.setText(tag.getName());
        holder.tv_num.setText("(" + (tag.getNum() == null ? "0" : tag.getNum()) + ")");
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_num;
    }
}
