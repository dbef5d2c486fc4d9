/*
 * Binds four views of the doctor group list screen to its fields and wires click handling for the
 * back button and the search area. Each lookup is optional, so a missing view leaves its field
 * null and no listener is attached. unbind nulls the same four fields.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DoctorGroupListActivity$$ViewBinder<T extends DoctorGroupListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is optional, so a missing view yields null instead of an exception; castView then
    // stores that null in the field.
    view = (View) finder.findOptionalView(source, R.id.btn_back, null);
    target.btn_back = (Button) finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // The listener is attached only when the view exists, because the field may legitimately be
    // null.
    if (view != null) {
      // A debouncing listener drops rapid repeat taps, so the back action does not run twice in
      // quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnBackBtnClicked(p0);
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.refreshScrollView, null);
    target.refreshScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.refreshScrollView, "field 'refreshScrollView'");
    view = (View) finder.findOptionalView(source, R.id.doctor_group_listview, null);
    target.doctor_group_listview = (NoScrollerListView) finder.castView(view, R.id.doctor_group_listview, "field 'doctor_group_listview'");
    view = (View) finder.findOptionalView(source, R.id.layout_search, null);
    target.layout_search = (RelativeLayout) finder.castView(view, R.id.layout_search, "field 'layout_search'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickSearch();
        }
      });
    }
  }

  /**
   * Clearing the fields stops the target from keeping references to views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.refreshScrollView = null;
    target.doctor_group_listview = null;
    target.layout_search = null;
  }
}
