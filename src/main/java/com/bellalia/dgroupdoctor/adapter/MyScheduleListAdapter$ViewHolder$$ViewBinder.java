/*
 * Binds five fields of MyScheduleListAdapter.ViewHolder by id and nulls them on unbind. Each id is
 * optional, so an absent view leaves its field null. divide_line is declared as a plain View and
 * is assigned directly. The other fields go through castView, which converts the view to the
 * field's type and names the field on a mismatch.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class MyScheduleListAdapter$ViewHolder$$ViewBinder<T extends MyScheduleListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findOptionalView(source, R.id.catagory_title, null);
		target.catagory_title = finder.castView(view, R.id.catagory_title, "field 'catagory_title'");
		view = finder.findOptionalView(source, R.id.divide_line, null);
		// No cast is needed because the field's type is View.
		target.divide_line = view;
		view = finder.findOptionalView(source, R.id.schedule_layout, null);
		target.schedule_layout = finder.castView(view, R.id.schedule_layout, "field 'schedule_layout'");
		view = finder.findOptionalView(source, R.id.schedule_time, null);
		target.schedule_time = finder.castView(view, R.id.schedule_time, "field 'schedule_time'");
		view = finder.findOptionalView(source, R.id.schedule_info, null);
		target.schedule_info = finder.castView(view, R.id.schedule_info, "field 'schedule_info'");
	}

	@Override
	public void unbind(T target) {
		target.catagory_title = null;
		target.divide_line = null;
		target.schedule_layout = null;
		target.schedule_time = null;
		target.schedule_info = null;
	}
}
