/*
 * Binds PreResetPasswdActivity's views to its fields, hooks four of them to its click handlers,
 * and clears those fields again on unbind. bind looks up each id in source, casts the view to the
 * field's type and stores it. For the send-again, next-step, call-code and back views it also
 * attaches a click listener that calls the matching activity method. unbind nulls the same seven
 * fields so the activity keeps no view references.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PreResetPasswdActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.account.PreResetPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is optional, so an id missing from the layout yields null instead of failing.
    // That is why the activity's fields are @Nullable and why every listener below is attached
    // only inside a null check.
    view = finder.findOptionalView(source, R.id.reset_top_txt, null);
    // The description string names the field in the error raised if the found view cannot be cast
    // to the field's type.
    target.mResetTopTxt = finder.castView(view, R.id.reset_top_txt, "field 'mResetTopTxt'");
    view = finder.findOptionalView(source, R.id.phone_numer_edit, null);
    target.mPhoneNumEdit = finder.castView(view, R.id.phone_numer_edit, "field 'mPhoneNumEdit'");
    view = finder.findOptionalView(source, R.id.auth_code_edit, null);
    target.mAuthCodeEdit = finder.castView(view, R.id.auth_code_edit, "field 'mAuthCodeEdit'");
    view = finder.findOptionalView(source, R.id.send_again_btn, null);
    target.mSendAgainBtn = finder.castView(view, R.id.send_again_btn, "field 'mSendAgainBtn'");
    if (view != null) {
      // A debouncing listener drops rapid repeated clicks, so one tap reaches the activity handler
      // once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSendAgainBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSureBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.get_call_code, null);
    target.get_call_code = finder.castView(view, R.id.get_call_code, "field 'get_call_code'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGetCallCodeClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners attached in bind stay on their views.
    target.mResetTopTxt = null;
    target.mPhoneNumEdit = null;
    target.mAuthCodeEdit = null;
    target.mSendAgainBtn = null;
    target.mNextStepBtn = null;
    target.get_call_code = null;
    target.btn_back = null;
  }
}
