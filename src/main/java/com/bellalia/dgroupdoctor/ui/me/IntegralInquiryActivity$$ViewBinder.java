/*
 * Connects the integral inquiry screen's views to its activity. bind looks up the back button, the
 * list view and the service-info row by id and stores each in the target's field. Clicks on the
 * back button and the service row go to the activity's single onClick through debouncing
 * listeners. unbind clears the three fields so the activity stops holding the views.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;

public class IntegralInquiryActivity$$ViewBinder<T extends IntegralInquiryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups fail with an error naming this field and method when the layout lacks the
    // id.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.service_info, "field 'mServiceInfo' and method 'onClick'");
    target.mServiceInfo = finder.castView(view, R.id.service_info, "field 'mServiceInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mListview = null;
    target.mServiceInfo = null;
  }
}
