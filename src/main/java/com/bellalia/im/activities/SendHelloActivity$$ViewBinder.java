/*
 * Connects SendHelloActivity's views to its fields and click handlers. bind looks up the back
 * button, the send button and the request text field in source, stores each on the target, and
 * attaches debounced click listeners that call the activity's back and send methods. unbind clears
 * the three fields.
 */
package com.bellalia.im.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class SendHelloActivity$$ViewBinder<T extends SendHelloActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView lets the view be absent: the cast still runs and can leave the field null,
    // and the listener is attached only when a view was found.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.add_send_btn, null);
    target.send_button = finder.castView(view, R.id.add_send_btn, "field 'send_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSendBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.request_edit, null);
    target.request_edit = finder.castView(view, R.id.request_edit, "field 'request_edit'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the listeners attached in bind stay on their views.
    target.btn_back = null;
    target.send_button = null;
    target.request_edit = null;
  }

}
