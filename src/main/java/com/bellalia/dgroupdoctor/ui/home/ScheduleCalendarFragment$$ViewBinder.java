/*
 * Connects ScheduleCalendarFragment's optional views to its fields after inflation and clears them
 * again on unbind. bind looks up each id without requiring it, so a missing view leaves its field
 * null and skips its click listener; the two arrow icons forward debounced clicks to
 * icon_leftClicked and icon_rightClicked.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class ScheduleCalendarFragment$$ViewBinder<T extends ScheduleCalendarFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of failing when the id is absent, which is why each
    // click listener is attached only after the null check.
    view = finder.findOptionalView(source, R.id.icon_left, null);
    target.icon_left = finder.castView(view, R.id.icon_left, "field 'icon_left'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.icon_leftClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.icon_right, null);
    target.icon_right = finder.castView(view, R.id.icon_right, "field 'icon_right'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.icon_rightClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.tv_empty, null);
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    view = finder.findOptionalView(source, R.id.divider, null);
    target.divider = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling all four fields drops the references to views of a layout that is being torn down.
    target.icon_left = null;
    target.icon_right = null;
    target.tv_empty = null;
    target.divider = null;
  }
}
