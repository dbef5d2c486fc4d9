/*
 * Feeds an ExpandableListView with two levels: each FindGroupLifeScaleListByDoctorItemData is a
 * group row showing its name and child count, and the entries of its getLifeScaleList are child
 * rows showing their titles. Group and child positions map straight onto list indexes. setData
 * only swaps the reference, so the caller must call notifyDataSetChanged for the view to update.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindGroupLifeScaleListByDoctorItemData;
import com.bellalia.healthplanlibrary.doctor.http.bean.GroupLifeScaleList;

import java.util.List;

/**
 * Interrogation forms of the doctor's groups: one group a row, its forms as children.
 */
public class AddInterrogationExpandAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, so changes the caller makes to this list show at the next refresh.
     */
    private List<FindGroupLifeScaleListByDoctorItemData> list;

    public AddInterrogationExpandAdapter(Context context, List<FindGroupLifeScaleListByDoctorItemData> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setData(List<FindGroupLifeScaleListByDoctorItemData> list) {
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose form list is null counts as zero children and shows 0 in its row.
        List<GroupLifeScaleList> children = list.get(groupPosition).getLifeScaleList();
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getLifeScaleList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so they change whenever the list changes, which is why
        // hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied.
            convertView = mInflater.inflate(R.layout.health_lib_group_layout, null);
        }
        // The arrow drawable is set from isExpanded on every bind because a recycled row may come
        // from a group in the other state.
        FindGroupLifeScaleListByDoctorItemData data = list.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(data.getGroupName());
        ((TextView) convertView.findViewById(R.id.tv_item_num)).setText(String.valueOf(getChildrenCount(groupPosition)));
        ((ImageView) convertView.findViewById(R.id.item_arrow)).setBackgroundResource(
                isExpanded ? R.drawable.expand_list_buttom : R.drawable.expand_list_rigth);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows are inflated anew on every call and convertView is never reused.
        convertView = mInflater.inflate(R.layout.health_care_lib_item_layout, null);
        GroupLifeScaleList data = (GroupLifeScaleList) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(data.getTitle());
        // This row layout also carries a description and a send button, both hidden for this list.
        convertView.findViewById(R.id.tv_item_desc).setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_send).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on a form reach the list's child-click listener.
        return true;
    }
}
