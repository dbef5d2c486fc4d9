/*
 * Shows each ChecksItem's name in a single-text row, using the inflater and data set inherited
 * from the patient package's BaseAdapter.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;

public class PlanDoctorCheckItemsAdapter extends com.bellalia.healthplanlibrary.patient.adapter.BaseAdapter<ChecksItem> {
	private ViewHolder holder;

	public PlanDoctorCheckItemsAdapter(Context context) {
		super(context);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row view is inflated once; its text view is cached in the holder set as the view
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_doctor_check_items_item_layout, null);
			holder.check_name = (TextView) convertView.findViewById(R.id.check_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChecksItem data = dataSet.get(position);
		holder.check_name.setText(data.getName());
		return convertView;
	}

	class ViewHolder {
		TextView check_name;// 检查项目
	}
}
