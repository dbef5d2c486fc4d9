/*
 * Binds the optional back button of PatientOrdersActivity to its btn_back field and sends
 * debounced clicks to onBackStepBtnClicked; unbind clears the field again.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PatientOrdersActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.patient.PatientOrdersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The button is looked up as optional, so a layout without it leaves btn_back null and no
    // click listener is attached.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.btn_back = null;
  }
}
