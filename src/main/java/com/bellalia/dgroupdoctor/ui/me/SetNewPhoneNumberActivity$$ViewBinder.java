/*
 * Wires the views of the new-phone-number screen into the activity's fields and routes four views'
 * clicks to its onClick. bind must run after the layout is set so every id lookup finds its view,
 * and unbind clears the same six fields afterwards.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;

public class SetNewPhoneNumberActivity$$ViewBinder<T extends SetNewPhoneNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so a
    // renamed or removed view breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.setActivity_back_btn, "field 'mSetActivityBackBtn' and method 'onClick'");
    target.mSetActivityBackBtn = finder.castView(view, R.id.setActivity_back_btn, "field 'mSetActivityBackBtn'");
    // The debouncing listener lets one click through and drops further clicks that arrive before
    // it resets, so a double tap does not send two requests through onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The two edit fields are only cast, with no listener here; the activity attaches its own text
    // watcher to them.
    view = finder.findRequiredView(source, R.id.phone_numer_edit, "field 'mPhoneNumerEdit'");
    target.mPhoneNumerEdit = finder.castView(view, R.id.phone_numer_edit, "field 'mPhoneNumerEdit'");
    view = finder.findRequiredView(source, R.id.auth_code_edit, "field 'mAuthCodeEdit'");
    target.mAuthCodeEdit = finder.castView(view, R.id.auth_code_edit, "field 'mAuthCodeEdit'");
    view = finder.findRequiredView(source, R.id.get_auth_code_btn, "field 'mGetAuthCodeBtn' and method 'onClick'");
    target.mGetAuthCodeBtn = finder.castView(view, R.id.get_auth_code_btn, "field 'mGetAuthCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'mSureBtn' and method 'onClick'");
    target.mSureBtn = finder.castView(view, R.id.sure_btn, "field 'mSureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.get_call_code_tv, "field 'mGetCallCodeTv' and method 'onClick'");
    target.mGetCallCodeTv = finder.castView(view, R.id.get_call_code_tv, "field 'mGetCallCodeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mSetActivityBackBtn = null;
    target.mPhoneNumerEdit = null;
    target.mAuthCodeEdit = null;
    target.mGetAuthCodeBtn = null;
    target.mSureBtn = null;
    target.mGetCallCodeTv = null;
  }
}
