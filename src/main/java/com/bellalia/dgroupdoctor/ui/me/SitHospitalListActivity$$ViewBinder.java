/*
 * Wires the hospital list screen's views to its fields and click handlers. bind looks up each view
 * by id in the given source, casts it to the field's type, stores it on the target, and attaches
 * click listeners that call the target's back and add-hospital methods. Every lookup is optional,
 * so a view missing from the layout leaves its field null and gets no listener. unbind clears the
 * same five fields so the target drops its view references.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class SitHospitalListActivity$$ViewBinder<T extends SitHospitalListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The listener is attached only when the view was found, since an optional lookup may give
    // null.
    if (view != null) {
      // The debouncing listener drops rapid repeat clicks, so one burst of taps triggers the
      // handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sit_hospital_button, null);
    target.sit_hospital_button = finder.castView(view, R.id.sit_hospital_button, "field 'sit_hospital_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sit_hospital_editText, null);
    target.sit_hospital_editText = finder.castView(view, R.id.sit_hospital_editText, "field 'sit_hospital_editText'");
    view = finder.findOptionalView(source, R.id.input_hospital_layout, null);
    target.input_hospital_layout = finder.castView(view, R.id.input_hospital_layout, "field 'input_hospital_layout'");
    view = finder.findOptionalView(source, R.id.pull_refresh_list_txt, null);
    target.pull_refresh_list_txt = finder.castView(view, R.id.pull_refresh_list_txt, "field 'pull_refresh_list_txt'");
  }

  @Override public void unbind(T target) {
    target.btn_back = null;
    target.sit_hospital_button = null;
    target.sit_hospital_editText = null;
    target.input_hospital_layout = null;
    target.pull_refresh_list_txt = null;
  }
}
