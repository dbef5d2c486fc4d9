/*
 * Looks up each view of the patient-evaluation screen by id in the source, casts it to the type of
 * the matching field on the target activity and assigns it. The back button also gets a debounced
 * click listener that calls onBackStepBtnClicked. Every lookup uses findOptionalView, so an id
 * missing from the layout leaves that field null instead of failing the bind. unbind clears every
 * field that bind assigned.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PatientEvaluateActivity$$ViewBinder<T extends PatientEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.btn_back, null);
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // The listener is attached only when the back button exists, so a layout without it binds
    // without error and has no back action.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.top_txt, null);
    target.top_txt = finder.castView(view, R.id.top_txt, "field 'top_txt'");
    view = finder.findOptionalView(source, R.id.no_evaluate_layout, null);
    target.no_evaluate_layout = finder.castView(view, R.id.no_evaluate_layout, "field 'no_evaluate_layout'");
    view = finder.findOptionalView(source, R.id.refreshScrollView, null);
    target.refreshScrollView = finder.castView(view, R.id.refreshScrollView, "field 'refreshScrollView'");
    view = finder.findOptionalView(source, R.id.alltag_layout, null);
    target.alltag_layout = finder.castView(view, R.id.alltag_layout, "field 'alltag_layout'");
    view = finder.findOptionalView(source, R.id.alltag, null);
    target.mAllTagFlowLayout = finder.castView(view, R.id.alltag, "field 'mAllTagFlowLayout'");
    view = finder.findOptionalView(source, R.id.evaluate_list, null);
    target.evaluate_list = finder.castView(view, R.id.evaluate_list, "field 'evaluate_list'");
    // The divider lines are stored as plain View, so they are assigned directly with no cast.
    view = finder.findOptionalView(source, R.id.divide_line1, null);
    target.divide_line1 = view;
    view = finder.findOptionalView(source, R.id.divide_line2, null);
    target.divide_line2 = view;
  }

  /**
   * Nulls the view fields so the activity no longer refers to them; the click listener set on the
   * back button is left attached to that view.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.top_txt = null;
    target.no_evaluate_layout = null;
    target.refreshScrollView = null;
    target.alltag_layout = null;
    target.mAllTagFlowLayout = null;
    target.evaluate_list = null;
    target.divide_line1 = null;
    target.divide_line2 = null;
  }
}
