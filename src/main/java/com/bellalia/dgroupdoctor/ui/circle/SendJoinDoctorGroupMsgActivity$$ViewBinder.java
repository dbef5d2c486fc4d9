/*
 * Binds the join-request screen's back button, send button and message field to the activity, and
 * wires the two buttons to the activity's click methods; unbind nulls the three fields.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;

public class SendJoinDoctorGroupMsgActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.circle.SendJoinDoctorGroupMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // A listener is attached only when the optional lookup found the view, so a layout without the
    // button leaves it unwired.
    if (view != null) {
      // The debouncing listener forwards a click to OnBackBtnClicked; the send button below uses
      // the same pattern for OnClickSend.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.OnBackBtnClicked(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.add_send_btn2, null);
    target.add_send_btn2 = finder.castView(view, R.id.add_send_btn2, "field 'add_send_btn2'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.OnClickSend();
        }
      });
    }
    // The message field is bound without a listener; the activity reads its text when sending.
    view = finder.findOptionalView(source, R.id.request_edit, null);
    target.request_edit = finder.castView(view, R.id.request_edit, "field 'request_edit'");
  }

  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.add_send_btn2 = null;
    target.request_edit = null;
  }
}
