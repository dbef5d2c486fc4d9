/*
 * Connects the five fields of a CircleLatestMsgAdapter.ViewHolder to the widgets of a row and
 * clears them on unbind. ButterKnife calls bind with the row view as the source.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class CircleLatestMsgAdapter$ViewHolder$$ViewBinder<T extends com.bellalia.dgroupdoctor.adapter.CircleLatestMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is optional, so an id missing from the layout leaves its field null rather than
    // failing. castView casts the found view to the field's type.
    view = finder.findOptionalView(source, R.id.avatar_img, null);
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findOptionalView(source, R.id.num_tv, null);
    target.num_tv = finder.castView(view, R.id.num_tv, "field 'num_tv'");
    view = finder.findOptionalView(source, R.id.nick_name_tv, null);
    target.nick_name_tv = finder.castView(view, R.id.nick_name_tv, "field 'nick_name_tv'");
    view = finder.findOptionalView(source, R.id.content_tv, null);
    target.content_tv = finder.castView(view, R.id.content_tv, "field 'content_tv'");
    view = finder.findOptionalView(source, R.id.time_tv, null);
    target.time_tv = finder.castView(view, R.id.time_tv, "field 'time_tv'");
  }

  @Override public void unbind(T target) {
    target.avatar_img = null;
    target.num_tv = null;
    target.nick_name_tv = null;
    target.content_tv = null;
    target.time_tv = null;
  }
}
