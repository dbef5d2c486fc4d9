/*
 * Binds the search screen's view fields and click handlers onto a DoctorGroupSearchActivity, and
 * clears them again on unbind. bind looks up each view by id in the given source and casts it into
 * the matching field. For the search and back buttons it also attaches a click listener that calls
 * back into the target. Each lookup is optional, so a layout without an id leaves that field null
 * and attaches no listener. bind must run before the target reads any of these fields.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorGroupSearchActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.circle.DoctorGroupSearchActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Passing null as the description makes the lookup optional: an absent id gives null instead
    // of an error, and castView passes that null into the field.
    view = finder.findOptionalView(source, R.id.search_edit, null);
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findOptionalView(source, R.id.search_button, null);
    target.search_button = finder.castView(view, R.id.search_button, "field 'search_button'");
    // At this point view still holds the search button, so the listener is attached only when that
    // view was found. DebouncingOnClickListener filters out rapid repeated clicks.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onSearchBtnClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.doctor_group_listview, null);
    target.doctor_group_listview = finder.castView(view, R.id.doctor_group_listview, "field 'doctor_group_listview'");
    view = finder.findOptionalView(source, R.id.history_list, null);
    target.history_list = finder.castView(view, R.id.history_list, "field 'history_list'");
    view = finder.findOptionalView(source, R.id.history_layout, null);
    target.history_layout = finder.castView(view, R.id.history_layout, "field 'history_layout'");
    view = finder.findOptionalView(source, R.id.list_layout, null);
    target.list_layout = finder.castView(view, R.id.list_layout, "field 'list_layout'");
    view = finder.findOptionalView(source, R.id.refreshScrollView, null);
    target.refreshScrollView = finder.castView(view, R.id.refreshScrollView, "field 'refreshScrollView'");
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.back_step_btn = finder.castView(view, R.id.back_step_btn, "field 'back_step_btn'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickBack();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.top_txt, null);
    target.top_txt = finder.castView(view, R.id.top_txt, "field 'top_txt'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.search_edit = null;
    target.search_button = null;
    target.doctor_group_listview = null;
    target.history_list = null;
    target.history_layout = null;
    target.list_layout = null;
    target.refreshScrollView = null;
    target.back_step_btn = null;
    target.top_txt = null;
  }
}
