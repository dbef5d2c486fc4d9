/*
 * Lists doctor groups for choosing one, showing each group's name and a check mark on the row
 * whose id equals the selected id. The caller stores that id with setSelectedGroupId and refreshes
 * the list. getView then compares it with each group's getId result.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.DoctorGroup;

import java.util.List;

public class ChangeGroupAdapter extends BaseAdapter<DoctorGroup> {
    /**
     * The id matched against DoctorGroup.getId during binding; null marks no row.
     */
    private String mSelectedGroupId;

    public String getSelectedGroupId() {
        return mSelectedGroupId;
    }

    public void setSelectedGroupId(String selectedGroupId) {
        mSelectedGroupId = selectedGroupId;
    }

    public ChangeGroupAdapter(Context context) {
        // Passes a null list to the two-argument constructor.
        this(context, null);
    }

    public ChangeGroupAdapter(Context context, List<DoctorGroup> dataSet) {
        super(context, dataSet);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_change_group, null);
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.item_change_group_tv_name);
            holder.ivGroupSelected = (ImageView) convertView.findViewById(R.id.item_change_group_iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The mark's visibility is set on every bind, so a recycled row drops a check mark left
        // from its previous group.
        DoctorGroup group = dataSet.get(position);
        holder.tvGroupName.setText(group.getName());
        // With no selected id (a record without a group yet) no row is marked.
        holder.ivGroupSelected.setVisibility(mSelectedGroupId != null && mSelectedGroupId.equals(group.getId()) ? View.VISIBLE : View.GONE);


        return convertView;
    }


    public void setSelected() {

    }


    class ViewHolder {
        TextView tvGroupName;
        ImageView ivGroupSelected;

    }
}
