/*
 * Binds RegisterSubmittedActivity's next-step button to mNextStepBtn and routes its clicks through
 * a debouncing listener to onNextStepBtnClicked. The lookup is optional, so a layout without that
 * id leaves the field null and attaches no listener. unbind clears only the field.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class RegisterSubmittedActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.account.RegisterSubmittedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    // The listener is attached only when the optional lookup found the button, so a layout without
    // it never throws here.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNextStepBtnClicked();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.mNextStepBtn = null;
  }
}
