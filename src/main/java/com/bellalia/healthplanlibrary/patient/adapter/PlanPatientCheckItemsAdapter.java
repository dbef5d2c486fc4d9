/*
 * Shows the check and lab items a patient submits under a plan as a list of plain text rows, one
 * per item, each showing the item's check name. The row layout is inflated only when no recycled
 * view is passed in, and its single TextView is cached in a ViewHolder tag.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientPlanChecksItemObj;

/**
 * 患者提交检查化验单
 */
 
public class PlanPatientCheckItemsAdapter extends BaseAdapter<PatientPlanChecksItemObj> {

	public PlanPatientCheckItemsAdapter(Context context) {
		super(context);
	}

	private ViewHolder holder;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows inflate and tag the holder; recycled rows reuse it, and the name is overwritten
		// on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_patient_check_items_item_layout, null);
			holder.check_name = (TextView) convertView.findViewById(R.id.check_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PatientPlanChecksItemObj data = dataSet.get(position);
		holder.check_name.setText(data.getCheckItemName());
		
		return convertView;
	}

	class ViewHolder {
		TextView check_name;
	}
}
