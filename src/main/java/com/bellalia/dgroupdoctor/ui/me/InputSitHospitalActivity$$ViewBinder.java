/*
 * Binds InputSitHospitalActivity's four annotated fields to their views and routes clicks to its
 * handler methods. Each lookup is optional, so a missing view leaves its field null and gets no
 * listener. unbind clears the same four fields.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class InputSitHospitalActivity$$ViewBinder<T extends InputSitHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Back button clicks go to onBackStepBtnClicked; DebouncingOnClickListener drops a second
    // click that arrives in quick succession.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sit_hospital_btn, null);
    target.sit_hospital_btn = finder.castView(view, R.id.sit_hospital_btn, "field 'sit_hospital_btn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSaveBtnClicked();
        }
      });
    }
    // The text field only gets its reference here; its text and item listeners are set in the
    // activity's init.
    view = finder.findOptionalView(source, R.id.sit_hospital_editText, null);
    target.sit_hospital_editText = finder.castView(view, R.id.sit_hospital_editText, "field 'sit_hospital_editText'");
    // Tapping the surrounding layout calls onPriceClicked, which focuses the text field.
    view = finder.findOptionalView(source, R.id.input_hospital_layout, null);
    target.input_hospital_layout = finder.castView(view, R.id.input_hospital_layout, "field 'input_hospital_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onPriceClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.sit_hospital_btn = null;
    target.sit_hospital_editText = null;
    target.input_hospital_layout = null;
  }
}
