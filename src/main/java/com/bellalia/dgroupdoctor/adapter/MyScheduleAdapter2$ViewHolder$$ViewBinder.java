/*
 * Binds the schedule_time, schedule_info and schedule_patient fields of
 * MyScheduleAdapter2.ViewHolder by id, and nulls them on unbind. Each id is optional, so an absent
 * view leaves its field null. castView converts each found view to its field's type and names the
 * field if the type doesn't match.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class MyScheduleAdapter2$ViewHolder$$ViewBinder<T extends MyScheduleAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findOptionalView(source, R.id.schedule_time, null);
		target.schedule_time = finder.castView(view, R.id.schedule_time, "field 'schedule_time'");
		view = finder.findOptionalView(source, R.id.schedule_info, null);
		target.schedule_info = finder.castView(view, R.id.schedule_info, "field 'schedule_info'");
		view = finder.findOptionalView(source, R.id.schedule_patient, null);
		target.schedule_patient = finder.castView(view, R.id.schedule_patient, "field 'schedule_patient'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields releases the views the holder kept.
		target.schedule_time = null;
		target.schedule_info = null;
		target.schedule_patient = null;
	}
}
