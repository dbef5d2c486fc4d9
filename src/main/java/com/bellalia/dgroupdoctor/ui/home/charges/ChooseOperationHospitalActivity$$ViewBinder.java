/*
 * Binds the hospital-choice screen's views onto the activity. bind looks up the title text view
 * and the pull-to-refresh list by id in the source and stores them in the target's fields, then
 * gives the back button a debounced click listener that calls onBackBtnClicked. unbind clears both
 * fields. Every lookup is optional, so a missing view does not stop binding.
 */
package com.bellalia.dgroupdoctor.ui.home.charges;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChooseOperationHospitalActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.home.charges.ChooseOperationHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findOptionalView(source, R.id.hospital_refresh_listview, null);
    target.mRefreshListView = finder.castView(view, R.id.hospital_refresh_listview, "field 'mRefreshListView'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    // The listener is attached only when the layout has a back button; otherwise the button is
    // simply ignored.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the two view fields are cleared; the back button keeps its listener.
    target.mTitleTv = null;
    target.mRefreshListView = null;
  }
}
