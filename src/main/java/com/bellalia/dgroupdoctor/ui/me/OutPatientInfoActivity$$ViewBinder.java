/*
 * Connects OutPatientInfoActivity's view fields and click handlers to a layout through
 * ButterKnife's Finder, and clears those fields again in unbind. Each id is looked up as optional,
 * so a view missing from the layout leaves its field null instead of failing the bind. A click
 * listener is attached only when its view was found. Each listener is a DebouncingOnClickListener
 * that forwards the click to a no-argument handler method on the target activity.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * T is bounded by the activity rather than fixed to it, so one binder also serves subclasses that
 * inherit these fields and handlers.
 */
public class OutPatientInfoActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.OutPatientInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every id: each lookup assigns it, casts it into the
   * matching field, and optionally gets a click listener before the next id overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A null description makes findOptionalView return null for an absent id, and castView then
    // passes that null on, which is why every field is declared @Nullable.
    view = finder.findOptionalView(source, R.id.actionBar_title, null);
    target.actionBar_title = finder.castView(view, R.id.actionBar_title, "field 'actionBar_title'");
    view = finder.findOptionalView(source, R.id.outpatient_type_layout, null);
    target.outpatient_type_layout = finder.castView(view, R.id.outpatient_type_layout, "field 'outpatient_type_layout'");
    // The null guard is needed because the lookup is optional; calling setOnClickListener on a
    // missing view would throw.
    if (view != null) {
      // DebouncingOnClickListener drops a second click that arrives before the first has been
      // handled, so a fast double tap runs onTypeClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTypeClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.outpatient_price_layout, null);
    target.outpatient_price_layout = finder.castView(view, R.id.outpatient_price_layout, "field 'outpatient_price_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPriceClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.outpatient_price, null);
    target.outpatient_price = finder.castView(view, R.id.outpatient_price, "field 'outpatient_price'");
    view = finder.findOptionalView(source, R.id.outpatient_time_layout, null);
    target.outpatient_time_layout = finder.castView(view, R.id.outpatient_time_layout, "field 'outpatient_time_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTimeClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.outpatient_hospital_layout, null);
    target.outpatient_hospital_layout = finder.castView(view, R.id.outpatient_hospital_layout, "field 'outpatient_hospital_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onHospitalClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.outpatient_type, null);
    target.outpatient_type = finder.castView(view, R.id.outpatient_type, "field 'outpatient_type'");
    view = finder.findOptionalView(source, R.id.outpatient_time, null);
    target.outpatient_time = finder.castView(view, R.id.outpatient_time, "field 'outpatient_time'");
    view = finder.findOptionalView(source, R.id.outpatient_hospital, null);
    target.outpatient_hospital = finder.castView(view, R.id.outpatient_hospital, "field 'outpatient_hospital'");
    view = finder.findOptionalView(source, R.id.outpatient_button, null);
    target.outpatient_button = finder.castView(view, R.id.outpatient_button, "field 'outpatient_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBtnClicked();
        }
      });
    }
    // The back button is bound only for its click handler and has no field on the target.
    view = finder.findOptionalView(source, R.id.setActivity_back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  /**
   * Only fields are released here; listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.actionBar_title = null;
    target.outpatient_type_layout = null;
    target.outpatient_price_layout = null;
    target.outpatient_price = null;
    target.outpatient_time_layout = null;
    target.outpatient_hospital_layout = null;
    target.outpatient_type = null;
    target.outpatient_time = null;
    target.outpatient_hospital = null;
    target.outpatient_button = null;
  }
}
