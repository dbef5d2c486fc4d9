/*
 * Connects GroupSortActivity to its layout: bind fills the three view fields from the source and
 * attaches click handlers that call the activity's back, request and label methods, and unbind
 * clears those fields. Every lookup is optional, so a layout lacking one of these ids leaves that
 * field null instead of failing.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class GroupSortActivity$$ViewBinder<T extends GroupSortActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The local view is reused for each lookup, and a click listener is attached only when that
   * lookup found a view.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sort_top_txt, null);
    target.sort_top_txt = finder.castView(view, R.id.sort_top_txt, "field 'sort_top_txt'");
    view = finder.findOptionalView(source, R.id.search_edit, null);
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findOptionalView(source, R.id.sort_button_request, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onRequestBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sort_button_label, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View p0) {
          target.onLabelBtnClicked();
        }
      });
    }
  }

  /**
   * Only the field references are cleared; listeners already set on the views stay attached.
   */
  public void unbind(T target) {
    target.btn_back = null;
    target.sort_top_txt = null;
    target.search_edit = null;
  }
}
