/*
 * Connects the invitation screen's views to its fields. bind stores the search field, add button,
 * doctor-number text and URL text. It gives debounced click listeners to the add button, back
 * button and doctor-info layout, which call onAddBtnClicked, onBackBtnClicked and
 * onDoctorInfoClicked. Every lookup is optional. unbind nulls the four stored fields but leaves
 * the listeners in place.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PatientInvitationActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.patient.PatientInvitationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.patient_invitation_cet_searchpatient, null);
    target.mSearchPatientCet = finder.castView(view, R.id.patient_invitation_cet_searchpatient, "field 'mSearchPatientCet'");
    view = finder.findOptionalView(source, R.id.patient_invitation_btn_add, null);
    target.mAddBtn = finder.castView(view, R.id.patient_invitation_btn_add, "field 'mAddBtn'");
    // The view just stored as mAddBtn is the one that gets the add listener, and only if it was
    // found.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onAddBtnClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.patient_invitation_tv_doctornumber, null);
    target.mDoctorNumberTv = finder.castView(view, R.id.patient_invitation_tv_doctornumber, "field 'mDoctorNumberTv'");
    view = finder.findOptionalView(source, R.id.patient_invitation_tv_url, null);
    target.mUrlTv = finder.castView(view, R.id.patient_invitation_tv_url, "field 'mUrlTv'");
    // The back button and the doctor-info layout are not kept in fields; they are only looked up
    // to attach their listeners.
    view = finder.findOptionalView(source, R.id.patient_invitation_btn_back, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onBackBtnClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.patient_invitation_layout_doctorinfo, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onDoctorInfoClicked();
          }
        });
    }
  }

  @Override
  public void unbind(T target) {
    target.mSearchPatientCet = null;
    target.mAddBtn = null;
    target.mDoctorNumberTv = null;
    target.mUrlTv = null;
  }
}
