/*
 * Attaches the fragment's views and click handlers. The SessionMessage_add button is looked up
 * optionally and stored in the fragment's field, while patient_frgm_btn_add is only given a
 * listener. If a view is not in the layout, its field stays null and it gets no listener. unbind
 * clears only the stored field.
 */
package com.bellalia.dgroupdoctor.fragments;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PatientFragment$$ViewBinder<T extends com.bellalia.dgroupdoctor.fragments.PatientFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.SessionMessage_add, null);
    target.SessionMessage_add = finder.castView(view, R.id.SessionMessage_add, "field 'SessionMessage_add'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so the popup or activity is not opened twice.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_SessionMessage_add(p0);
        }
      });
    }
    // This button is never stored, so nothing for it needs clearing in unbind.
    view = finder.findOptionalView(source, R.id.patient_frgm_btn_add, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddBtnClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.SessionMessage_add = null;
  }
}
