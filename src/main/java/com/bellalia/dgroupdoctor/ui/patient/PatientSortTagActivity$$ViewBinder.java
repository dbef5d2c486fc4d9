/*
 * Binds the activity's back button, title text, search box, side bar and tag layout to its fields
 * by view id, and attaches click handlers to the back, request and label buttons that call back
 * into the activity. Every lookup is optional, so a layout without one of these ids leaves that
 * field null and attaches no handler. unbind clears the view fields so the activity no longer
 * holds them.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PatientSortTagActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.patient.PatientSortTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The null passed here means no description is needed, because a missing view is allowed and
    // just yields null.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // A debouncing listener filters rapid repeated taps, so one burst of taps triggers
      // onBackStepBtnClicked only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sort_top_txt, null);
    target.sort_top_txt = finder.castView(view, R.id.sort_top_txt, "field 'sort_top_txt'");
    view = finder.findOptionalView(source, R.id.search_edit, null);
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findOptionalView(source, R.id.sideBar, null);
    target.sideBar = finder.castView(view, R.id.sideBar, "field 'sideBar'");
    view = finder.findOptionalView(source, R.id.tag_layout, null);
    target.tag_layout = finder.castView(view, R.id.tag_layout, "field 'tag_layout'");
    // The request and label buttons have no field; they are looked up only to receive a click
    // handler.
    view = finder.findOptionalView(source, R.id.sort_button_request, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onRequestBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sort_button_label, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onLabelBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; click listeners already attached stay on the views themselves.
    target.btn_back = null;
    target.sort_top_txt = null;
    target.search_edit = null;
    target.sideBar = null;
    target.tag_layout = null;
  }
}
