/*
 * Binds ModifyPhoneNumActivity's back button, save button and edit box to its fields, and sends
 * clicks on the two buttons to its handler methods. Each view is looked up as optional, so if the
 * layout lacks an id the field stays null and no listener is attached; unbind clears the same
 * three fields.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

//Generated code from Butter Knife. Do not modify!
public class ModifyPhoneNumActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.circle.ModifyPhoneNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = (Button) finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // Butter Knife's debouncing listener drops a click that comes in while the previous one is
      // still being handled, so a double tap on back triggers a single finish().
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.btn_save, null);
    target.btn_save = (Button) finder.castView(view, R.id.btn_save, "field 'btn_save'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSaveBtnClicked();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.request_edit, null);
    target.request_edit = (EditText) finder.castView(view, R.id.request_edit, "field 'request_edit'");
  }

  /**
   * Clearing the fields drops the activity's references to views from the bound layout; handlers
   * that use request_edit must not run after this.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.btn_save = null;
    target.request_edit = null;
  }
}
