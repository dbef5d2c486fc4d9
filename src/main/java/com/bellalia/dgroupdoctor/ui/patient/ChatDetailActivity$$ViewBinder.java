/*
 * Connects ChatDetailActivity to its layout. It finds the back button and the invite grid by id
 * and stores them in the activity's fields. It attaches debounced click listeners that forward to
 * the activity's handler methods. Views are looked up as optional, so a missing view leaves its
 * field null and gets no listener; unbind clears the two stored fields.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class ChatDetailActivity$$ViewBinder<T extends ChatDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The click listener is attached only when the optional lookup found the view, which avoids a
    // call on null.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.invite_other_gview, null);
    target.invite_other_grid = finder.castView(view, R.id.invite_other_gview, "field 'invite_other_grid'");
    // The clear-message view is used only for its listener and is never stored in a field, so
    // unbind has nothing to reset for it.
    view = finder.findOptionalView(source, R.id.clear_message_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClearMessageClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.invite_other_grid = null;
  }
}
