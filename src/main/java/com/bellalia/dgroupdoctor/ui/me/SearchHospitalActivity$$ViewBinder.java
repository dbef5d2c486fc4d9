/*
 * Connects the search activity's fields to views found in the given source and wires up two
 * clicks. bind looks up each id as optional, casts the view and stores it in the target, then
 * attaches debounced listeners that call the target's tag and cancel handlers. unbind nulls the
 * four stored fields.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class SearchHospitalActivity$$ViewBinder<T extends SearchHospitalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("UnnecessaryLocalVariable")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.search_edit, null);
    target.mSearchEditText = finder.castView(view, R.id.search_edit, "field 'mSearchEditText'");
    view = finder.findOptionalView(source, R.id.search_content_container, null);
    target.mSearchContainer = view;
    view = finder.findOptionalView(source, R.id.search_list, null);
    target.mSearchListView = finder.castView(view, R.id.search_list, "field 'mSearchListView'");
    view = finder.findOptionalView(source, R.id.tag_name_tv, null);
    target.tag_name_tv = finder.castView(view, R.id.tag_name_tv, "field 'tag_name_tv'");
    // A listener is attached only when the view was found; the tag view's lookup result is reused
    // here after its cast assignment.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.tag_name_tvClicked();
          }
        });
    }
    // The cancel view is never stored in a field, so it only gets a click handler and unbind has
    // nothing to clear for it.
    view = finder.findOptionalView(source, R.id.cancel, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickedBack();
          }
        });
    }
  }

  @Override
  @SuppressWarnings("UnnecessaryLocalVariable")
  public void unbind(T target) {
    target.mSearchEditText = null;
    target.mSearchContainer = null;
    target.mSearchListView = null;
    target.tag_name_tv = null;
  }
}
