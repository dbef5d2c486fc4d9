/*
 * Shows each DoctorGroup as one text row. What is shown depends on the tag given to setFromTag.
 * From the chat screen only the name is shown; otherwise the duty hours are added and the row is
 * enabled or greyed by isDisable.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.DoctorGroup;

public class GroupTimeAdapter extends BaseAdapter<DoctorGroup> {

	private ViewHolder holder;
	/**
	 * Stays null until setFromTag is called, which selects the duty time layout below.
	 */
	private String fromTag;

	public GroupTimeAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_textview_center, null);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DoctorGroup doctorGroup = dataSet.get(position);
		// From the chat screen, every row shows just the name and stays enabled.
		if("Doctor2PatientChatActivity".equals(fromTag)){
			holder.time_tv.setText(doctorGroup.getName());
			holder.time_tv.setBackgroundResource(R.drawable.patient_item_bg);
			holder.time_tv.setEnabled(true);
		}else{
			// Shows the name, six spaces, then start~end. When isDisable is false the row gets a
			// #d6d6d6 background and is disabled; when it is true it keeps the normal item
			// background and stays enabled.
			holder.time_tv.setText(doctorGroup.getName() + "      "+doctorGroup.getDutyStartTime()+"~"+doctorGroup.getDutyEndTime());
			if (!doctorGroup.isDisable()) {
				holder.time_tv
						.setBackgroundColor(Color.parseColor("#d6d6d6"));
				holder.time_tv.setEnabled(false);
			} else {
				holder.time_tv
						.setBackgroundResource(R.drawable.patient_item_bg);
				holder.time_tv.setEnabled(true);
			}
		}
		return convertView;
	}
	
	/**
	 * Takes effect only for rows bound after it is called, so it should be set before the list is
	 * shown.
	 */
	public void setFromTag(String fromTag) {
		this.fromTag = fromTag;
	}

	class ViewHolder {

		TextView time_tv;

	}
}
