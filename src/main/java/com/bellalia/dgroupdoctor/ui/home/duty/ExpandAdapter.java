/*
 * Feeds daily order groups to an ExpandableListView. Each ClinicOrders.Data becomes a group row
 * showing its date, and each of its orders becomes a child row showing the patient's name. Rows
 * use the platform's stock list layouts, so only text1 is filled in each. All lookups read the
 * same list passed to the constructor, so counts and rows follow whatever that list holds when the
 * view asks.
 */
package com.bellalia.dgroupdoctor.ui.home.duty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.http.bean.ClinicOrders;

import java.util.List;

/**
 * Duty consultation history: one group a day (its date), one child row a patient's order.
 * The list is the screen's own, changed in place before notifyDataSetChanged.
 */
public class ExpandAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    private final List<ClinicOrders.Data> mData;

    public ExpandAdapter(Context context, List<ClinicOrders.Data> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose orders are null shows as a group with no children.
        List<ClinicOrders.Data.Order> orders = getGroup(groupPosition).getOrders();
        return orders == null ? 0 : orders.size();
    }

    @Override
    public ClinicOrders.Data getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public ClinicOrders.Data.Order getChild(int groupPosition, int childPosition) {
        // Called only for positions below getChildrenCount, which is above zero only when orders
        // is non-null.
        return getGroup(groupPosition).getOrders().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift whenever the list changes; hasStableIds returns
        // false to match.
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
        // A recycled view is reused as is; only its text is reset below.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // A null patient name becomes empty, so the row reads just the "患者： " prefix.
        ClinicOrders.Data.Order order = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("患者： " + (order.getPatientName() == null ? "" : order.getPatientName()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list's child-click listener receives taps on them.
        return true;
    }
}
