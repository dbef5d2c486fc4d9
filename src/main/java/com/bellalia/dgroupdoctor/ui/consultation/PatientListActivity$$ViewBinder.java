/*
 * Links PatientListActivity's btn_back and refreshlistview fields to views in the inflated layout,
 * and connects the back button to onClickBack. Both lookups are optional, so a view missing from
 * the layout leaves its field null and, for the button, adds no listener. unbind nulls both fields
 * again.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PatientListActivity$$ViewBinder<T extends PatientListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.btn_back, null);
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // The click listener is attached only when the button was found; DebouncingOnClickListener
    // drops repeated taps that arrive too close together.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickBack();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.refreshlistview, null);
    target.refreshlistview = finder.castView(view, R.id.refreshlistview, "field 'refreshlistview'");
  }

  /**
   * Clearing the fields drops the activity's references to views once binding ends.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.refreshlistview = null;
  }
}
