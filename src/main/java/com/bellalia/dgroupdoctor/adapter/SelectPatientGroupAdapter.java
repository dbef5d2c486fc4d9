/*
 * Lists patient tag groups as rows reading "name(count)" with a right arrow; a tag named
 * "Diabetes" with 12 members shows "Diabetes(12)". The ViewHolder publicly keeps the bound
 * PageData-like entry, a PatientGroupFriendData, so it can be read back from the row's tag.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.PatientGroupFriendData;

import java.util.List;

/**
 * Patient tag groups: the tag name with its member count.
 */
public class SelectPatientGroupAdapter extends BaseAdapter<PatientGroupFriendData> {

    public SelectPatientGroupAdapter(Context context, List<PatientGroupFriendData> dataSet) {
        super(context, dataSet);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_patient_group_tag, null);
            holder = new ViewHolder();
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.patient_friend_group_item_arrow);
            holder.tvName = (TextView) convertView.findViewById(R.id.patient_friend_group_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientGroupFriendData data = dataSet.get(position);
        // Refreshed on every bind because rows are recycled.
        holder.patientGroupFriendData = data;
        // The tag name and member count are joined by string concatenation with the count in
        // parentheses.
        holder.tvName.setText(data.getTagName() + "(" + data.getNum() + ")");
        // The arrow image is set on every bind rather than once at inflation.
        holder.ivArrow.setImageResource(R.drawable.expand_list_rigth);
        return convertView;
    }

    public class ViewHolder {
        public PatientGroupFriendData patientGroupFriendData;
        ImageView ivArrow;
        TextView tvName;
    }
}
