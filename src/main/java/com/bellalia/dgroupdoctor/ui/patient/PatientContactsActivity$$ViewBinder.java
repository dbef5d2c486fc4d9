/*
 * Binds PatientContactsActivity's annotated fields and click handlers to its layout. Views are
 * looked up as optional, so a missing view leaves its field null and skips its listener. Clicks go
 * through debouncing listeners to OnBackBtnClicked and OnAddBtnClicked. unbind clears the two view
 * fields.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PatientContactsActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.patient.PatientContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The null passed to findOptionalView marks the view as not required, so lookup returns null
    // instead of failing when the id is absent.
    view = finder.findOptionalView(source, R.id.patient_contacts_viewPager, null);
    target.mViewPager = finder.castView(view, R.id.patient_contacts_viewPager, "field 'mViewPager'");
    view = finder.findOptionalView(source, R.id.patient_contacts_segementview, null);
    target.mSegementView = finder.castView(view, R.id.patient_contacts_segementview, "field 'mSegementView'");
    view = finder.findOptionalView(source, R.id.patient_contacts_btn_back, null);
    // The listener is attached only when the view was found; otherwise the handler method is never
    // wired up.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.OnBackBtnClicked(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.patient_contacts_btn_add, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.OnAddBtnClicked(p0);
          }
        });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are reset here; the click listeners stay on their views.
    target.mViewPager = null;
    target.mSegementView = null;
  }
}
