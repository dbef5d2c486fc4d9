/*
 * Shows the title of each FindActiveListByDoctorItem in a one-text row.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindActiveListByDoctorItem;

/**
 * The doctor's interrogation forms, one title a row.
 */
public class InterrogationListAdapter extends BaseAdapter<FindActiveListByDoctorItem> {

    public InterrogationListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_name;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.interrogation_list_item, null);
        }
        // With no holder stored, the TextView is looked up on every bind; a recycled row only
        // needs its text replaced.
        tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(dataSet.get(position).getTitle());
        return convertView;
    }
}
