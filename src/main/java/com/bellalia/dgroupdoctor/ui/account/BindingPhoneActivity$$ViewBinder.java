/*
 * Connects BindingPhoneActivity's view fields and click handling to the inflated layout. bind
 * looks up each id as an optional view and stores it in the matching field. For the four clickable
 * ids it attaches a listener that forwards to the activity's single onClick method. unbind clears
 * the six stored fields; the back button gets a click listener but is never stored.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class BindingPhoneActivity$$ViewBinder<T extends BindingPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is an optional lookup, so a layout without this id yields null instead of failing. That
    // matches the @Nullable fields on the activity.
    view = finder.findOptionalView(source, R.id.phone_number_edit, null);
    target.mPhoneNumberEt = finder.castView(view, R.id.phone_number_edit, "field 'mPhoneNumberEt'");
    view = finder.findOptionalView(source, R.id.auth_code_edit, null);
    target.mAuthCodeEt = finder.castView(view, R.id.auth_code_edit, "field 'mAuthCodeEt'");
    view = finder.findOptionalView(source, R.id.send_again_btn, null);
    target.mSendAgainBtn = finder.castView(view, R.id.send_again_btn, "field 'mSendAgainBtn'");
    // The listener is attached only when the view exists, so a missing button is skipped instead
    // of being dereferenced. DebouncingOnClickListener suppresses repeated clicks in quick
    // succession, so one tap does not start two requests.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.get_call_code, null);
    target.mCallCodeTv = finder.castView(view, R.id.get_call_code, "field 'mCallCodeTv'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.password_edit, null);
    target.mPasswordView = finder.castView(view, R.id.password_edit, "field 'mPasswordView'");
    // back_step_btn gets only a click listener; no field holds it, so unbind has nothing to clear
    // for it.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    }
  }

  /**
   * Nulls the view fields so the activity stops referencing its views. The listeners set in bind
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.mPhoneNumberEt = null;
    target.mAuthCodeEt = null;
    target.mSendAgainBtn = null;
    target.mCallCodeTv = null;
    target.mNextStepBtn = null;
    target.mPasswordView = null;
  }
}
