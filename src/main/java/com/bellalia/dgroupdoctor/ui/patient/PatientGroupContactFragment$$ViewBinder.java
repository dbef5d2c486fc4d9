/*
 * Connects the contact-group fragment's views to its fields. bind looks up each id as an optional
 * view, casts it to the field's type and gives the empty-state button a debounced click listener
 * that calls onEmptyButtonClicked. unbind clears the three view fields so the fragment no longer
 * holds them.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PatientGroupContactFragment$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.patient.PatientGroupContactFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.patient_contact_group_elistview, null);
    target.mGroupListView = finder.castView(view, R.id.patient_contact_group_elistview, "field 'mGroupListView'");
    view = finder.findOptionalView(source, R.id.patient_contact_group_empty, null);
    target.mEmptyView = view;
    view = finder.findOptionalView(source, R.id.patient_contact_empty_text, null);
    target.mEmptyTextView = finder.castView(view, R.id.patient_contact_empty_text, "field 'mEmptyTextView'");
    view = finder.findOptionalView(source, R.id.patient_contact_empty_btn, null);
    // The button is not stored in a field, so it only gets a listener, and only when the layout
    // contains it.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onEmptyButtonClicked(p0);
          }
        });
    }
  }

  @Override
  public void unbind(T target) {
    target.mGroupListView = null;
    target.mEmptyView = null;
    target.mEmptyTextView = null;
  }
}
