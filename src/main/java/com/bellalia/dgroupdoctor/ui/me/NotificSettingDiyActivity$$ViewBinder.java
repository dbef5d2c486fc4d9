/*
 * Wires the tone-picker activity's views to its fields and attaches click listeners that forward
 * row taps and the back button to the activity's handler methods. bind looks up each id in the
 * given source, stores the view in the matching field and, for the three row layouts and back_btn,
 * installs a listener. unbind clears the same ten fields so the activity no longer holds its
 * views. Every lookup is optional, so a layout without one of these ids leaves that field unset
 * rather than failing.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * Type parameter T lets the same binder serve NotificSettingDiyActivity or any subclass of it.
 */
public class NotificSettingDiyActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.NotificSettingDiyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView is passed null as its description, so a missing id is tolerated here
    // instead of raising an error.
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.music01_layout, null);
    target.music01_layout = finder.castView(view, R.id.music01_layout, "field 'music01_layout'");
    // The listener is attached only when the row exists; tapping it calls the activity method that
    // selects tone 1 and plays it.
    if (view != null) {
      // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a
      // double tap starts only one preview.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onMusic01LayoutClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.music01_radio, null);
    target.music01_radio = finder.castView(view, R.id.music01_radio, "field 'music01_radio'");
    view = finder.findOptionalView(source, R.id.music01_name, null);
    target.music01_name = finder.castView(view, R.id.music01_name, "field 'music01_name'");
    view = finder.findOptionalView(source, R.id.music02_layout, null);
    target.music02_layout = finder.castView(view, R.id.music02_layout, "field 'music02_layout'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onMusic02LayoutClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.music02_radio, null);
    target.music02_radio = finder.castView(view, R.id.music02_radio, "field 'music02_radio'");
    view = finder.findOptionalView(source, R.id.music02_name, null);
    target.music02_name = finder.castView(view, R.id.music02_name, "field 'music02_name'");
    view = finder.findOptionalView(source, R.id.music03_layout, null);
    target.music03_layout = finder.castView(view, R.id.music03_layout, "field 'music03_layout'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onMusic03LayoutClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.music03_radio, null);
    target.music03_radio = finder.castView(view, R.id.music03_radio, "field 'music03_radio'");
    view = finder.findOptionalView(source, R.id.music03_name, null);
    target.music03_name = finder.castView(view, R.id.music03_name, "field 'music03_name'");
    // back_btn has no field on the activity; it is looked up only to hang the back handler on it.
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onBackBtnClicked();
          }
        });
    }
  }

  /**
   * Only the fields are nulled; listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.music01_layout = null;
    target.music01_radio = null;
    target.music01_name = null;
    target.music02_layout = null;
    target.music02_radio = null;
    target.music02_name = null;
    target.music03_layout = null;
    target.music03_radio = null;
    target.music03_name = null;
  }
}
