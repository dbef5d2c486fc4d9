/*
 * Connects the income paid detail screen to its layout with ButterKnife. bind looks up the title
 * text, the expandable refresh list and the back button, stores the first two in the activity's
 * fields and sends back-button clicks to OnBackBtnClick; unbind clears both fields.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorIncomePaidDetailActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.DoctorIncomePaidDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup, so a view absent from the layout leaves the field null instead of
    // failing.
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findOptionalView(source, R.id.income_detail_refreshlistview, null);
    target.mExpandableListView = finder.castView(view, R.id.income_detail_refreshlistview, "field 'mExpandableListView'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      // The debouncing listener filters rapid repeat taps before calling the activity.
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
    target.mExpandableListView = null;
  }
}
