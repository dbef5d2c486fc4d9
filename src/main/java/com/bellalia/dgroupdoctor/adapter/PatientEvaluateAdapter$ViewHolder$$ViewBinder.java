/*
 * Binds the three text fields of PatientEvaluateAdapter.ViewHolder to their layout ids through
 * ButterKnife's Finder, and clears them again in unbind.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class PatientEvaluateAdapter$ViewHolder$$ViewBinder<T extends PatientEvaluateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null for an id that is absent from the layout instead of failing.
    // castView then casts the result to the field type and uses the field description in any cast
    // error.
    view = (View) finder.findOptionalView(source, R.id.name_tv, null);
    target.name_tv = finder.castView(view, R.id.name_tv, "field 'name_tv'");
    view = (View) finder.findOptionalView(source, R.id.time_tv, null);
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
    view = (View) finder.findOptionalView(source, R.id.evaluate_tv, null);
    target.evaluate_tv = finder.castView(view, R.id.evaluate_tv, "field 'evaluate_tv'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be collected once the holder is unbound.
    target.name_tv = null;
    target.time_tv = null;
    target.evaluate_tv = null;
  }
}
