/*
 * Wires a DoctorIncomeCheckDetailActivity to its layout by filling its title text and
 * pull-to-refresh list fields from optional view lookups. It attaches a debounced click listener
 * that forwards back-button taps to OnBackBtnClick. The unbind step clears both view fields again.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorIncomeCheckDetailActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.DoctorIncomeCheckDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findOptionalView(source, R.id.income_detail_refreshlistview, null);
    target.mRefreshListView = finder.castView(view, R.id.income_detail_refreshlistview, "field 'mRefreshListView'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    // The listener is attached only when the back button was found, so a layout without it binds
    // without failing.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnBackBtnClick(p0);
        }
      });
    }
  }

  /**
   * Only the two view fields are cleared; the back button's listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mRefreshListView = null;
  }
}
