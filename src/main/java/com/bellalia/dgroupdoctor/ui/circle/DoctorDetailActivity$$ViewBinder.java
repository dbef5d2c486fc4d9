/*
 * Looks up the doctor detail screen's two text views and its back button through the ButterKnife
 * finder, allowing any of them to be absent from the layout. The text views are stored on the
 * target, back clicks are forwarded to it through a debouncing listener, and unbind clears the
 * stored views.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorDetailActivity$$ViewBinder<T extends DoctorDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.doctor_introduce, null);
    target.doctor_introduce = finder.castView(view, R.id.doctor_introduce, "field 'doctor_introduce'");
    view = finder.findOptionalView(source, R.id.doctor_skill, null);
    target.doctor_skill = finder.castView(view, R.id.doctor_skill, "field 'doctor_skill'");
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    // The lookup is optional and may return null, so the click listener is attached only when the
    // layout actually has the back button.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.doctor_introduce = null;
    target.doctor_skill = null;
  }
}
