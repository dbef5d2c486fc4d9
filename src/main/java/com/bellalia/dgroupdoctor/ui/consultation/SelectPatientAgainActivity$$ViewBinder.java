/*
 * Binds SelectPatientAgainActivity's patient list and back button from the given source into the
 * activity's fields, and clears them in unbind. Both lookups are optional, so a missing id leaves
 * its field null instead of throwing.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;

public class SelectPatientAgainActivity$$ViewBinder<T extends SelectPatientAgainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.refreshlistview, null);
    target.refreshlistview = finder.castView(view, R.id.refreshlistview, "field 'refreshlistview'");
    view = finder.findOptionalView(source, R.id.btn_back, null);
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // The back button gets a debouncing click listener that calls onClickBack only when the view
    // exists; rapid repeat clicks are ignored.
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
    target.refreshlistview = null;
    target.btn_back = null;
  }
}
