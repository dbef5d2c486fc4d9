/*
 * Connects each widget field of PatientReportAdapter.ViewHolder to the view with the matching id
 * under a row's root, and clears those fields again. bind looks up every id as optional and casts
 * the view to the field's declared type, so an id missing from the layout leaves that field null
 * instead of failing. unbind sets the same eighteen fields back to null so the holder stops
 * referencing the row's views.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

/**
 * The bound on T lets the binder write straight to the holder's fields, including the
 * package-private ones, because both classes are in the same package.
 */
public class PatientReportAdapter$ViewHolder$$ViewBinder<T extends PatientReportAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One scratch variable is reused: each lookup overwrites it just before its cast, so the
		// order of the lookup and cast pairs does not change the result.
		View view;
		view = finder.findOptionalView(source, R.id.time_txt, null);
		// castView checks the found view against the field's type, and the quoted name is what the
		// error reports if a view with this id has a different class.
		target.time_txt = finder.castView(view, R.id.time_txt, "field 'time_txt'");
		view = finder.findOptionalView(source, R.id.avatar_img, null);
		target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
		view = finder.findOptionalView(source, R.id.name, null);
		target.name = finder.castView(view, R.id.name, "field 'name'");
		view = finder.findOptionalView(source, R.id.age_layout, null);
		target.age_layout = finder.castView(view, R.id.age_layout, "field 'age_layout'");
		view = finder.findOptionalView(source, R.id.sex_img, null);
		target.sex_img = finder.castView(view, R.id.sex_img, "field 'sex_img'");
		view = finder.findOptionalView(source, R.id.sex, null);
		target.sex = finder.castView(view, R.id.sex, "field 'sex'");
		view = finder.findOptionalView(source, R.id.remark_layout, null);
		target.remark_layout = finder.castView(view, R.id.remark_layout, "field 'remark_layout'");
		view = finder.findOptionalView(source, R.id.age, null);
		target.age = finder.castView(view, R.id.age, "field 'age'");
		view = finder.findOptionalView(source, R.id.area, null);
		target.area = finder.castView(view, R.id.area, "field 'area'");
		view = finder.findOptionalView(source, R.id.ignore_btn, null);
		target.ignore_btn = finder.castView(view, R.id.ignore_btn, "field 'ignore_btn'");
		view = finder.findOptionalView(source, R.id.accept_btn, null);
		target.accept_btn = finder.castView(view, R.id.accept_btn, "field 'accept_btn'");
		view = finder.findOptionalView(source, R.id.send_btn, null);
		target.send_btn = finder.castView(view, R.id.send_btn, "field 'send_btn'");
		view = finder.findOptionalView(source, R.id.accept_txt, null);
		target.accept_txt = finder.castView(view, R.id.accept_txt, "field 'accept_txt'");
		view = finder.findOptionalView(source, R.id.result_img, null);
		target.result_img = finder.castView(view, R.id.result_img, "field 'result_img'");
		view = finder.findOptionalView(source, R.id.remark_name, null);
		target.remark_name = finder.castView(view, R.id.remark_name, "field 'remark_name'");
		view = finder.findOptionalView(source, R.id.remark_txt, null);
		target.remark_txt = finder.castView(view, R.id.remark_txt, "field 'remark_txt'");
		view = finder.findOptionalView(source, R.id.gender_ray, null);
		target.gender_ray = finder.castView(view, R.id.gender_ray, "field 'gender_ray'");
		view = finder.findOptionalView(source, R.id.patient_age, null);
		target.patient_age = finder.castView(view, R.id.patient_age, "field 'patient_age'");
	}

	@Override
	public void unbind(T target) {
		// Clears exactly the fields assigned in bind, so a holder kept after its row is released
		// does not hold on to the views; any field added to bind needs a matching line here.
		target.time_txt = null;
		target.avatar_img = null;
		target.name = null;
		target.age_layout = null;
		target.sex_img = null;
		target.sex = null;
		target.remark_layout = null;
		target.age = null;
		target.area = null;
		target.ignore_btn = null;
		target.accept_btn = null;
		target.send_btn = null;
		target.accept_txt = null;
		target.result_img = null;
		target.remark_name = null;
		target.remark_txt = null;
		target.gender_ray = null;
		target.patient_age = null;
	}
}
