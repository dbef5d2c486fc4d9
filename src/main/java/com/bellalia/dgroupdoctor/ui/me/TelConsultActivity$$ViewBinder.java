/*
 * Connects the layout's views to the fields and click handlers of TelConsultActivity through
 * ButterKnife. bind looks up each id in source with the finder, casts the view to the field's type
 * and stores it on target. Where a view is also clickable, a debouncing listener passes the tap on
 * to the matching activity method. unbind later clears the same fields, so the activity no longer
 * holds the views.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.R;

public class TelConsultActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.TelConsultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is optional: a missing id gives null, which is stored as is instead of raising
    // an error, so any of these fields can end up null.
    view = finder.findOptionalView(source, R.id.consult_layout, null);
    target.consult_layout = (View) view;
    view = finder.findOptionalView(source, R.id.price_txt, null);
    target.price = (TextView) finder.castView(view, R.id.price_txt, "field 'price'");
    view = finder.findOptionalView(source, R.id.time, null);
    target.mTimeTitleTv = (TextView) finder.castView(view, R.id.time, "field 'mTimeTitleTv'");
    view = finder.findOptionalView(source, R.id.time_txt, null);
    target.time = (TextView) finder.castView(view, R.id.time_txt, "field 'time'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.introduce, null);
    target.introduce = (TextView) finder.castView(view, R.id.introduce, "field 'introduce'");
    view = finder.findOptionalView(source, R.id.open, null);
    target.provide = (UISwitchButton) finder.castView(view, R.id.open, "field 'provide'");
    view = finder.findOptionalView(source, R.id.introduce_layout, null);
    target.introduce_layout = (RelativeLayout) finder.castView(view, R.id.introduce_layout, "field 'introduce_layout'");
    // The listener is attached only when the view exists, because the field above may hold null.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.OnClickIntroduceLayout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.time_layout, null);
    target.time_layout = (RelativeLayout) finder.castView(view, R.id.time_layout, "field 'time_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickTime();
        }
      });
    }
    // back_btn and price_layout are bound only for their clicks and no field keeps them, which is
    // why unbind has nothing to clear for them.
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.price_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickPrice();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the listeners set in bind stay on the views.
    target.consult_layout = null;
    target.price = null;
    target.mTimeTitleTv = null;
    target.time = null;
    target.title = null;
    target.introduce = null;
    target.provide = null;
    target.introduce_layout = null;
    target.time_layout = null;
  }
}
