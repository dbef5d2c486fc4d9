/*
 * Connects DoctorGroupDirectionsActivity to its layout: it finds the back and join views by id as
 * optional views and stores them in the target's fields. It attaches debounced click handlers to
 * whichever of the two views exist, and unbind clears both fields.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorGroupDirectionsActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.circle.DoctorGroupDirectionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.btn_back, null);
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The tapped view is passed through, matching the handler's View parameter.
          target.OnBackBtnClicked(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.join, null);
    target.join = finder.castView(view, R.id.join, "field 'join'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Calls a handler that takes no arguments, so the tapped view is not passed on.
          target.OnClickJoin();
        }
      });
    }
  }

  /**
   * Nulls both fields; the listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.join = null;
  }
}
