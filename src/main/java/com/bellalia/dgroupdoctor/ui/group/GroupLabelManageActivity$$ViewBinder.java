/*
 * Looks up the activity's back button, detail button, member grid and name field in the source
 * view, stores them in the target's fields, and sends clicks on the two buttons to its back and
 * add-label handlers through debouncing listeners. Every lookup is optional, so a missing view
 * leaves a null field instead of raising an error. unbind clears the same four fields.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class GroupLabelManageActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.group.GroupLabelManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // A listener is attached only when the view exists, because the optional lookup may return
    // null.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.detail_button, null);
    target.btn_detail = finder.castView(view, R.id.detail_button, "field 'btn_detail'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddLabelBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.label_members_gview, null);
    target.label_members_grid = finder.castView(view, R.id.label_members_gview, "field 'label_members_grid'");
    view = finder.findOptionalView(source, R.id.label_name_txt, null);
    target.label_name_txt = finder.castView(view, R.id.label_name_txt, "field 'label_name_txt'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views when the binding is
    // released.
    target.btn_back = null;
    target.btn_detail = null;
    target.label_members_grid = null;
    target.label_name_txt = null;
  }
}
