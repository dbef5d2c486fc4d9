/*
 * Connects the login layout's views to an IdentifyingCodeLoginActivity. bind looks up each view by
 * id, stores five of them in the activity's fields and routes clicks on five ids to its single
 * onClick method, and unbind clears those fields. Every lookup is optional, so a view missing from
 * the layout leaves its field null and gets no listener.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class IdentifyingCodeLoginActivity$$ViewBinder<T extends IdentifyingCodeLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes null as the description, so a missing id yields null instead of failing,
    // and castView then stores that null in the field.
    view = finder.findOptionalView(source, R.id.phone_number_edit, null);
    target.mPhoneNumberEt = finder.castView(view, R.id.phone_number_edit, "field 'mPhoneNumberEt'");
    view = finder.findOptionalView(source, R.id.auth_code_edit, null);
    target.mAuthCodeEt = finder.castView(view, R.id.auth_code_edit, "field 'mAuthCodeEt'");
    view = finder.findOptionalView(source, R.id.send_again_btn, null);
    target.mSendAgainBtn = finder.castView(view, R.id.send_again_btn, "field 'mSendAgainBtn'");
    // The listener goes on the view just stored, and only when it was found.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.get_call_code, null);
    target.mCallCodeTv = finder.castView(view, R.id.get_call_code, "field 'mCallCodeTv'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // The mode-switch and register views have no field and are bound only for clicks, so unbind
    // has nothing of theirs to clear.
    view = finder.findOptionalView(source, R.id.change_login_mode_tv, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.register_account_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  /**
   * Only the five view fields are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mPhoneNumberEt = null;
    target.mAuthCodeEt = null;
    target.mSendAgainBtn = null;
    target.mCallCodeTv = null;
    target.mNextStepBtn = null;
  }
}
