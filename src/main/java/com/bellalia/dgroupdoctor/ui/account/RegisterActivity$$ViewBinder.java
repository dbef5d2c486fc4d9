/*
 * Wires the registration screen's views into a RegisterActivity. bind finds each id in the source,
 * casts it to the field's type and assigns it, then attaches debounced click listeners that
 * forward to the activity's handler methods. unbind clears the view fields again. Every lookup is
 * optional, so a layout without an id leaves that field null and skips its listener instead of
 * failing.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each null check below tests the view that was just
    // found.
    View view;
    view = finder.findOptionalView(source, R.id.phone_numer_edit, null);
    target.mPhoneNumEdit = (EditText) finder.castView(view, R.id.phone_numer_edit, "field 'mPhoneNumEdit'");
    view = finder.findOptionalView(source, R.id.auth_code_edit, null);
    target.mAuthCodeEdit = (EditText) finder.castView(view, R.id.auth_code_edit, "field 'mAuthCodeEdit'");
    view = finder.findOptionalView(source, R.id.send_again_btn, null);
    target.mSendAgainBtn = (Button) finder.castView(view, R.id.send_again_btn, "field 'mSendAgainBtn'");
    // The listener is attached only when the view exists; casting a null view just leaves the
    // field null.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSendAgainBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.password_edit, null);
    target.mPasswordEdit = (PasswordView) finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    view = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = (Button) finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNextStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.get_call_code, null);
    target.get_call_code = (TextView) finder.castView(view, R.id.get_call_code, "field 'get_call_code'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGetCallCodeClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = (Button) finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    // about_usage is looked up only for its click handler; the activity keeps no field for it.
    view = finder.findOptionalView(source, R.id.about_usage, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAboutUsageClicked();
        }
      });
    }
  }

  /**
   * Only the seven view fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mPhoneNumEdit = null;
    target.mAuthCodeEdit = null;
    target.mSendAgainBtn = null;
    target.mPasswordEdit = null;
    target.mNextStepBtn = null;
    target.get_call_code = null;
    target.btn_back = null;
  }
}
