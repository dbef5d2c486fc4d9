/*
 * Connects GroupLabelActivity's back button, add-label button and label list to its fields.
 * Debounced clicks on the two buttons are routed to the activity's back-step and add-label
 * methods. unbind sets all three fields back to null.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class GroupLabelActivity$$ViewBinder<T extends GroupLabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as optional, so a layout lacking it leaves the field null and skips
    // attaching the listener.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.<Button>castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View v) {
                      target.onBackStepBtnClicked();
                  }
                });
    }
    view = finder.findOptionalView(source, R.id.add_label_button, null);
    target.btn_add_label = finder.<ImageButton>castView(view, R.id.add_label_button, "field 'btn_add_label'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View v) {
                      target.onAddLabelBtnClicked();
                  }
                });
    }
    // The list gets no listener here, because the activity sets its item clicks itself.
    view = finder.findOptionalView(source, R.id.label_members_listView, null);
    target.labelLv = finder.<ListView>castView(view, R.id.label_members_listView, "field 'labelLv'");
  }

  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.btn_add_label = null;
    target.labelLv = null;
  }
}
