/*
 * Binds SelectGroupActivity's back button, title and group list from their resource ids, and
 * routes back-button clicks to onClickBack through a debouncing listener; unbind clears all three
 * fields.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class SelectGroupActivity$$ViewBinder<T extends SelectGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The views are looked up as optional, so a missing id yields null instead of an error.
    view = finder.findOptionalView(source, R.id.back_btn, null);
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'");
    // A click listener can only be attached when the view exists, so a missing back button leaves
    // onClickBack unbound.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.change_group_listview, null);
    target.change_group_listview = finder.castView(view, R.id.change_group_listview, "field 'change_group_listview'");
  }

  @Override
  public void unbind(T target) {
    target.back_btn = null;
    target.title = null;
    target.change_group_listview = null;
  }
}
