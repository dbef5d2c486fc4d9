/*
 * Wires `MyOccupationUI`'s three occupation text views and its back button through optional
 * lookups, so a missing view id does not fail binding. The back button gets a debounced listener
 * that calls the activity's `finish` handler; unbinding clears only the three view fields.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * MyOccupationUI 的视图绑定
 */
public class MyOccupationUI$$ViewBinder<T extends MyOccupationUI> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;

		// With an optional lookup, `view` may be null, and the resulting field is then null too.
		view = (View) finder.findOptionalView(source, R.id.ui_my_occupation_hospital, null);
		target.ui_my_occupation_hospital = (TextView) finder.castView(view, R.id.ui_my_occupation_hospital, "field 'ui_my_occupation_hospital'");

		view = (View) finder.findOptionalView(source, R.id.ui_my_occupation_department, null);
		target.ui_my_occupation_department = (TextView) finder.castView(view, R.id.ui_my_occupation_department, "field 'ui_my_occupation_department'");

		view = (View) finder.findOptionalView(source, R.id.ui_my_occupation_title_value, null);
		target.ui_my_occupation_title_value = (TextView) finder.castView(view, R.id.ui_my_occupation_title_value, "field 'ui_my_occupation_title_value'");

		view = (View) finder.findOptionalView(source, R.id.ui_my_occupation_back, null);
		// The listener is attached only when the back view exists, since there is nothing to click
		// otherwise.
		if (null != view) {
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick_ui_my_occupation_back();
				}
			});
		}
	}

	@Override
	public void unbind(final T target) {
		// The back button's listener stays on the view; only the text-view references are
		// released.
		target.ui_my_occupation_hospital = null;
		target.ui_my_occupation_department = null;
		target.ui_my_occupation_title_value = null;
	}
}
