/*
 * Binds the patient profile screen's views and click handlers onto an activity instance. bind
 * looks up each view by id in source through the Finder, stores eight of them in the target's
 * fields, and hooks five views to the target's handler methods through debouncing listeners. Every
 * lookup is optional, so a missing id leaves a null field and no listener rather than failing.
 * unbind only drops the eight stored field references.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PatientPersonalDataActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.patient.PatientPersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of throwing when the id is absent, which fits the
    // @Nullable fields; the string passed to castView names the field in the error raised if the
    // view has the wrong type.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The listener is attached only when the view exists, so a layout without this button simply
    // has no back handler.
    if (view != null) {
      // The debouncing listener collapses rapid repeated taps, so the target's handler runs once
      // per burst rather than once per tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.data_set_button, null);
    target.data_set_button = finder.castView(view, R.id.data_set_button, "field 'data_set_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDataSetBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.patient_personal_data_name, null);
    target.personal_data_name = finder.castView(view, R.id.patient_personal_data_name, "field 'personal_data_name'");
    view = finder.findOptionalView(source, R.id.patient_personal_data_avatar, null);
    target.patient_personal_data_avatar = finder.castView(view, R.id.patient_personal_data_avatar, "field 'patient_personal_data_avatar'");
    view = finder.findOptionalView(source, R.id.label_name, null);
    target.label_name = finder.castView(view, R.id.label_name, "field 'label_name'");
    view = finder.findOptionalView(source, R.id.patient_personal_data_area, null);
    target.patient_personal_data_area = finder.castView(view, R.id.patient_personal_data_area, "field 'patient_personal_data_area'");
    view = finder.findOptionalView(source, R.id.orders_num, null);
    target.orders_num = finder.castView(view, R.id.orders_num, "field 'orders_num'");
    view = finder.findOptionalView(source, R.id.sex_age, null);
    target.sex_age = finder.castView(view, R.id.sex_age, "field 'sex_age'");
    // label_layout, orders_layout and free_call_btn are click targets only; no field holds them,
    // so unbind has nothing of theirs to clear.
    view = finder.findOptionalView(source, R.id.label_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLabelLayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.orders_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickedOrdersLayout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.free_call_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFreeCallBtnClicked();
        }
      });
    }
  }

  /**
   * Only the field references are nulled here; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.data_set_button = null;
    target.personal_data_name = null;
    target.patient_personal_data_avatar = null;
    target.label_name = null;
    target.patient_personal_data_area = null;
    target.orders_num = null;
    target.sex_age = null;
  }
}
