/*
 * Connects the optional btn_add view of a DoctorFragment to its onClick_btn_add method through
 * ButterKnife. It keeps no view references, so unbind has nothing to release.
 */
package com.bellalia.dgroupdoctor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorFragment$$ViewBinder<T extends DoctorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.btn_add, null);
    if (view != null) {
      // Debouncing ignores further taps until the current click has been handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_btn_add(p0);
        }
      });
    }
  }

  @Override public void unbind(T target) {
  }
}
