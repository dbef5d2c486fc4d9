/*
 * Connects the change-phone screen to its activity. Required lookups fill the password field, the
 * confirm button and the phone-number text. The confirm button, the customer-service entry and the
 * back button each get a debouncing listener that forwards to the activity's onClick, which
 * switches on the view id. unbind clears the three fields; the two click-only views keep no field.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.R;

public class ModifyPhoneNumberActivity$$ViewBinder<T extends ModifyPhoneNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password_edit, "field 'mPasswordEdit'");
    target.mPasswordEdit = finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = finder.castView(view, R.id.sure_btn, "field 'mSureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.telephone_number_tv, "field 'mTelephoneNumberTv'");
    target.mTelephoneNumberTv = finder.castView(view, R.id.telephone_number_tv, "field 'mTelephoneNumberTv'");
    // The message names only the method because this view is looked up just to attach its listener
    // and is not stored.
    view = finder.findRequiredView(source, R.id.contact_customer_service, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setActivity_back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPasswordEdit = null;
    target.mSureBtn = null;
    target.mTelephoneNumberTv = null;
  }
}
