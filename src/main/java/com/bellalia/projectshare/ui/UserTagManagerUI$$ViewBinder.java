/*
 * Binds the tag-manager screen to its layout. Four required views are looked up and cast into the
 * screen's fields. The back and save buttons, if present, get click listeners that call the
 * screen's handlers. bind must run before those fields are used.
 */
package com.bellalia.projectshare.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class UserTagManagerUI$$ViewBinder<T extends UserTagManagerUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the field name if the id is absent, so all four ids must exist
    // in the layout.
    view = finder.findRequiredView(source, R.id.usertag, "field 'mUserTagFlowLayout'");
    target.mUserTagFlowLayout = finder.castView(view, R.id.usertag, "field 'mUserTagFlowLayout'");
    view = finder.findRequiredView(source, R.id.flowLayout_tag_input, "field 'mTagInput'");
    target.mTagInput = finder.castView(view, R.id.flowLayout_tag_input, "field 'mTagInput'");
    view = finder.findRequiredView(source, R.id.alltag, "field 'mAllTagFlowLayout'");
    target.mAllTagFlowLayout = finder.castView(view, R.id.alltag, "field 'mAllTagFlowLayout'");
    view = finder.findRequiredView(source, R.id.tag_title, "field 'mTagTitle'");
    target.mTagTitle = finder.castView(view, R.id.tag_title, "field 'mTagTitle'");
    // A missing button just gets no listener. The debouncing listener drops a click that follows
    // another too quickly.
    view = finder.findOptionalView(source, R.id.ui_usertag_manager_back, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View view
          ) {
            target.onClick_ui_usertag_manager_back();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.ui_usertag_manager_save, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View view
          ) {
            target.onClick_ui_usertag_manager_save();
          }
        });
    }
  }

  /**
   * Only the four view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mUserTagFlowLayout = null;
    target.mTagInput = null;
    target.mAllTagFlowLayout = null;
    target.mTagTitle = null;
  }
}
