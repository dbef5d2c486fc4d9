/*
 * Lists OperationHospitalData entries by name, one text row per hospital.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.bean.OperationHospitalData;

/**
 * Offline practice hospitals the charges can be made for.
 */
public class ChooseHospitalAdapter extends BaseAdapter<OperationHospitalData> {

    public ChooseHospitalAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept: the row is inflated once and then reused, and its single name view is
        // looked up again with findViewById on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose_hospital, null);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.hospital_name_tv);
        nameTv.setText(dataSet.get(position).getName());
        return convertView;
    }
}
