/*
 * Connects the settings screen's layout to its activity. bind looks up each view by resource id in
 * the given source, stores the buttons, switches and label in the activity's fields, and attaches
 * debounced click listeners that forward to the activity's handler methods. Every lookup is
 * optional, so a layout without an id leaves that field null and gets no listener. unbind clears
 * the eight view fields again.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * Typed to the activity so field assignments and handler calls compile against it directly;
 * because this class writes those fields and calls those handlers, they must stay non-private in
 * the same package.
 */
public class PatientPersonalDataSetActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pattern repeated for every id: an optional find, a cast to the field's type with a
    // description used in cast error messages, then a listener only if the view exists.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // Debounced, so a second tap arriving before the first has been handled is dropped, and back
      // does not start two save requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.set_button, null);
    target.set_button = finder.castView(view, R.id.set_button, "field 'set_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSetBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.delete_btn, null);
    target.delete_button = finder.castView(view, R.id.delete_btn, "field 'delete_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDeleteBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.patient_personal_data_set_collection, null);
    target.set_collection = finder.castView(view, R.id.patient_personal_data_set_collection, "field 'set_collection'");
    view = finder.findOptionalView(source, R.id.patient_block_message, null);
    target.block_message = finder.castView(view, R.id.patient_block_message, "field 'block_message'");
    view = finder.findOptionalView(source, R.id.join_the_blacklist, null);
    target.join_the_blacklist = finder.castView(view, R.id.join_the_blacklist, "field 'join_the_blacklist'");
    view = finder.findOptionalView(source, R.id.patient_no_disturb, null);
    target.patient_no_disturb = finder.castView(view, R.id.patient_no_disturb, "field 'patient_no_disturb'");
    view = finder.findOptionalView(source, R.id.patient_personal_data_label, null);
    target.patient_personal_data_label = finder.castView(view, R.id.patient_personal_data_label, "field 'patient_personal_data_label'");
    // The three layouts below get click listeners only; the activity keeps no field for them, so
    // unbind has nothing to clear for them.
    view = finder.findOptionalView(source, R.id.patient_personal_data_label_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLabelLayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.patient_clear_message_history_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClearMessageLayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.patient_recommend_to_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRecommendToClicked();
        }
      });
    }
  }

  /**
   * Only nulls the references; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.set_button = null;
    target.delete_button = null;
    target.set_collection = null;
    target.block_message = null;
    target.join_the_blacklist = null;
    target.patient_no_disturb = null;
    target.patient_personal_data_label = null;
  }
}
