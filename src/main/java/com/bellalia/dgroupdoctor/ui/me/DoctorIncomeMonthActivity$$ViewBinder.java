/*
 * Wires a DoctorIncomeMonthActivity to its layout. It looks up the title, the month-income title,
 * the month-income number and the pinned-header refresh list as optional views and casts each into
 * its field. The back button gets a debounced click listener that calls OnBackBtnClick. The unbind
 * step sets all four view fields back to null.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorIncomeMonthActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.DoctorIncomeMonthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findOptionalView(source, R.id.income_detail_month_title, null);
    target.mMonthIncomeTitleTv = finder.castView(view, R.id.income_detail_month_title, "field 'mMonthIncomeTitleTv'");
    view = finder.findOptionalView(source, R.id.income_detail_month_number, null);
    target.mMonthIncomeNumberTv = finder.castView(view, R.id.income_detail_month_number, "field 'mMonthIncomeNumberTv'");
    view = finder.findOptionalView(source, R.id.income_detail_refreshlistview, null);
    target.mPinnedHeaderListView = finder.castView(view, R.id.income_detail_refreshlistview, "field 'mPinnedHeaderListView'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    // The click listener is attached only when back_btn exists in the layout, so a missing button
    // is skipped instead of dereferenced.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnBackBtnClick(p0);
        }
      });
    }
  }

  /**
   * Only view fields are cleared. The back button's listener remains on the view until that view
   * goes away.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mMonthIncomeTitleTv = null;
    target.mMonthIncomeNumberTv = null;
    target.mPinnedHeaderListView = null;
  }
}
