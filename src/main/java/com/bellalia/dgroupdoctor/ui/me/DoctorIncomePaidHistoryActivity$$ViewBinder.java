/*
 * Connects the payout history screen to its layout with ButterKnife. The title text and the
 * refresh list are looked up as optional views and stored in the activity's fields, back-button
 * clicks go to OnBackBtnClick, and unbind clears both fields.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorIncomePaidHistoryActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.DoctorIncomePaidHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view yields null rather than an error, which matches the nullable fields.
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findOptionalView(source, R.id.income_detail_refreshlistview, null);
    target.mRefreshListView = finder.castView(view, R.id.income_detail_refreshlistview, "field 'mRefreshListView'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      // The debounced listener filters rapid repeat taps before calling the activity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.OnBackBtnClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
    target.mRefreshListView = null;
  }
}
