/*
 * Binds SelectPatientActivity's back button, pull-to-refresh list and side bar from the given
 * source into the activity's fields, and clears those fields again in unbind. Each view is looked
 * up as optional, so an id missing from the layout leaves its field null instead of throwing.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectPatientActivity$$ViewBinder<T extends SelectPatientActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.btn_back, null);
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    // The click listener is attached only when the back button exists; DebouncingOnClickListener
    // ignores repeat clicks that arrive in quick succession and then calls onClickBack.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.refreshlistview, null);
    target.refreshlistview = finder.castView(view, R.id.refreshlistview, "field 'refreshlistview'");
    view = finder.findOptionalView(source, R.id.sideBar, null);
    target.sideBar = finder.castView(view, R.id.sideBar, "field 'sideBar'");
  }

  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.refreshlistview = null;
    target.sideBar = null;
  }
}
