/*
 * Binds ResetPasswdActivity's heading text and its two password inputs to their fields. It routes
 * the back and sure buttons through debouncing click listeners to onBackBtnClicked and
 * onSureBtnClicked. Each lookup is optional, so a missing id leaves that field null or that button
 * without a listener. The two buttons are never stored in fields.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.R;

public class ResetPasswdActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.account.ResetPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.reset_top_txt, null);
    target.mResetTopTxt = (TextView) finder.castView(view, R.id.reset_top_txt, "field 'mResetTopTxt'");
    view = finder.findOptionalView(source, R.id.password_edit, null);
    target.mPasswordEdit = (PasswordView) finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    view = finder.findOptionalView(source, R.id.confirm_password_edit, null);
    target.mConfirmPasswordEdit = (PasswordView) finder.castView(view, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'");
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    // Attaches the handler only if the back button exists in the layout. The sure button below is
    // handled the same way.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sure_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSureBtnClicked();
        }
      });
    }
  }

  /**
   * Clears only the three fields. The click listeners stay on their views, and they still refer to
   * the target.
   */
  @Override public void unbind(T target) {
    target.mResetTopTxt = null;
    target.mPasswordEdit = null;
    target.mConfirmPasswordEdit = null;
  }
}
