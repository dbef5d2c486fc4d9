/*
 * Lists GroupListModel entries as group-choice rows built from item_change_group, showing each
 * group's name. A row view is inflated once, keeps a ViewHolder as its tag, and is reused on later
 * getView calls for other positions.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.GroupListModel;

public class ConsultSelectGroupAdapter extends BaseAdapter<GroupListModel>{
    private Context context;

    public ConsultSelectGroupAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated with a null root, so the row is not attached to any parent here.
            convertView = View.inflate(context, R.layout.item_change_group, null);
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.item_change_group_tv_name);
            holder.ivGroupSelected = (ImageView) convertView.findViewById(R.id.item_change_group_iv_selected);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        GroupListModel doctorGroup = dataSet.get(position);
        // A null entry skips the bind, so the row keeps whatever name it showed before.
        if(doctorGroup != null){
            holder.tvGroupName.setText(doctorGroup.getGroupName());
        }
        return convertView;
    }

    public class ViewHolder{
        public TextView tvGroupName;
        public ImageView ivGroupSelected;
    }
}
