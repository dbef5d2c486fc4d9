/*
 * Binds InputHospitalActivity's views. It finds the hospital EditText and the title TextView by id
 * and wires the OK and back buttons to the activity's handlers. Every lookup is optional, so a
 * missing view leaves its field null or its click unset instead of throwing. unbind sets the two
 * fields back to null.
 */
package com.bellalia.dgroupdoctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class InputHospitalActivity$$ViewBinder<T extends InputHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.ui_my_introduce_editText, null);
    target.hospital = finder.castView(view, R.id.ui_my_introduce_editText, "field 'hospital'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.ui_my_introduce_button_ok, null);
    if (view != null) {
      // DebouncingOnClickListener drops repeat taps that arrive while a click is being handled, so
      // a handler does not run twice for one quick double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickAddHospital();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.hospital = null;
    target.title = null;
  }
}
