/*
 * Connects LoginActivity's layout to the activity. bind looks up each view by id, stores the three
 * text views in the activity's fields and attaches click listeners that call the activity's
 * handler methods. unbind clears the stored fields.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is optional. A missing view leaves the field null and skips its listener, so no
    // exception is thrown for views the layout lacks.
    view = finder.findOptionalView(source, R.id.tv_login_title, null);
    target.tv_login_title = finder.castView(view, R.id.tv_login_title, "field 'tv_login_title'");
    if (view != null) {
      // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
      // dispatched, so a double tap runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLoginTitleClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.phone_numer_edit, null);
    target.mPhoneNumberEdit = finder.castView(view, R.id.phone_numer_edit, "field 'mPhoneNumberEdit'");
    view = finder.findOptionalView(source, R.id.password_edit, null);
    target.mPasswordEdit = finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    // The buttons get listeners but no fields, so unbind has nothing to clear for them.
    view = finder.findOptionalView(source, R.id.register_account_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRegisterAccountBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.forget_password_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onForgetPasswordBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.login_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLoginBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.change_login_mode_tv, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChangeLoginModeTvClicked();
        }
      });
    }
  }

  /**
   * Only the three fields are set to null here. Listeners attached in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.tv_login_title = null;
    target.mPhoneNumberEdit = null;
    target.mPasswordEdit = null;
  }
}
