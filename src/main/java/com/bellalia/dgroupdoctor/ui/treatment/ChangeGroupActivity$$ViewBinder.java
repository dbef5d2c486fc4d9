/*
 * Connects ChangeGroupActivity's title and list fields to their views, and its back button to
 * OnBackBtnClick, by looking each id up in the source through ButterKnife's Finder. bind fills
 * both fields and sets the listener; unbind clears only the two fields and leaves the listener in
 * place.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class ChangeGroupActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.treatment.ChangeGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookups accept a missing id, so a layout without one of these views leaves the
    // field null instead of throwing.
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findOptionalView(source, R.id.change_group_listview, null);
    target.mChangeGroupListView = finder.castView(view, R.id.change_group_listview, "field 'mChangeGroupListView'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    // Without a back button in the layout, no listener is set. DebouncingOnClickListener ignores a
    // second tap that arrives before the first has been handled.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnBackBtnClick(p0);
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mChangeGroupListView = null;
  }
}
