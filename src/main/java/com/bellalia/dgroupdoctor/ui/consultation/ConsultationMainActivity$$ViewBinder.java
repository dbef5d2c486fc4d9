/*
 * Binds ConsultationMainActivity's annotated fields to views found in source. Each lookup is
 * optional, so a missing id yields null instead of an error, and unbind clears all three fields
 * again.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class ConsultationMainActivity$$ViewBinder<T extends ConsultationMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.consultaion_viewPager, null);
    target.mViewPager = finder.castView(view, R.id.consultaion_viewPager, "field 'mViewPager'");
    view = finder.findOptionalView(source, R.id.consultaion_segementview, null);
    target.mSegementView = finder.castView(view, R.id.consultaion_segementview, "field 'mSegementView'");
    view = finder.findOptionalView(source, R.id.consultaion_btn_back, null);
    target.consultaion_btn_back = finder.castView(view, R.id.consultaion_btn_back, "field 'consultaion_btn_back'");
    // The click listener is attached only if the back button exists; DebouncingOnClickListener
    // filters out rapid repeat clicks before calling onClickBack.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mSegementView = null;
    target.consultaion_btn_back = null;
  }
}
