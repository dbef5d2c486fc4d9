/*
 * Binds the activity's back button, empty-state layout and empty-state text from the inflated
 * views into the target's fields. The back button also gets a debounced click handler that calls
 * the activity's back handler, and unbind clears the same three fields.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class HomeNotificationActivityOld$$ViewBinder<T extends HomeNotificationActivityOld> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView can return null, which is why the click listener below is attached only
    // when the view exists.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.no_notification_layout, null);
    target.no_notification_layout = finder.castView(view, R.id.no_notification_layout, "field 'no_notification_layout'");
    view = finder.findOptionalView(source, R.id.no_notification_txt, null);
    target.no_notification_txt = finder.castView(view, R.id.no_notification_txt, "field 'no_notification_txt'");
  }

  /**
   * Drops the references to all three bound views so the target no longer holds them after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.no_notification_layout = null;
    target.no_notification_txt = null;
  }
}
