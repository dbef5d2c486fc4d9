/*
 * Binds the two label text views of PatientLabelAdapter.ViewHolder from a source view through
 * ButterKnife, and clears them again on unbind.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class PatientLabelAdapter$ViewHolder$$ViewBinder<T extends PatientLabelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is optional, so a layout without this id leaves the field null rather than
    // failing.
    view = finder.findOptionalView(source, R.id.label_txt, null);
    target.label_tv = finder.castView(view, R.id.label_txt, "field 'label_tv'");
    view = finder.findOptionalView(source, R.id.label_quantity_txt, null);
    target.label_quantity_tv = finder.castView(view, R.id.label_quantity_txt, "field 'label_quantity_tv'");
  }

  /**
   * Dropping both references stops the holder from keeping the row's views alive.
   */
  @Override public void unbind(T target) {
    target.label_tv = null;
    target.label_quantity_tv = null;
  }
}
