/*
 * Connects AddFriendActivity to its views. bind looks up each id in the given source, casts the
 * view into the matching field, and wires the back and add buttons to the activity's handlers;
 * unbind clears every field again. Every lookup is optional, so a missing view leaves its field
 * null instead of failing, and the activity must cope with that.
 */
package com.bellalia.im.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

// Generated code from Butter Knife. Do not modify!
public class AddFriendActivity$$ViewBinder<T extends com.bellalia.im.activities.AddFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView yields null when the id is absent, and castView then stores null rather
    // than throwing.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The listener is attached only when the view exists, since otherwise there is nothing to
    // click.
    if (view != null) {
      // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a
      // rapid double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.add_to_data_btn, null);
    target.send_to_data_button = finder.castView(view, R.id.add_to_data_btn, "field 'send_to_data_button'");
    if (view != null) {
      // Same pattern for the add button, routed to onSendToDataBtnClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendToDataBtnClicked();
        }
      });
    }
    // The remaining ten views are display-only, so they are bound without listeners.
    view = finder.findOptionalView(source, R.id.friend_add_data_name, null);
    target.friend_add_data_name = finder.castView(view, R.id.friend_add_data_name, "field 'friend_add_data_name'");
    view = finder.findOptionalView(source, R.id.friend_add_data_avatar, null);
    target.friend_add_data_avatar = finder.castView(view, R.id.friend_add_data_avatar, "field 'friend_add_data_avatar'");
    view = finder.findOptionalView(source, R.id.friend_add_data_position, null);
    target.friend_add_data_position = finder.castView(view, R.id.friend_add_data_position, "field 'friend_add_data_position'");
    view = finder.findOptionalView(source, R.id.friend_add_data_hospital, null);
    target.friend_add_data_hospital = finder.castView(view, R.id.friend_add_data_hospital, "field 'friend_add_data_hospital'");
    view = finder.findOptionalView(source, R.id.friend_add_data_introduce, null);
    target.friend_add_data_introduce = finder.castView(view, R.id.friend_add_data_introduce, "field 'friend_add_data_introduce'");
    view = finder.findOptionalView(source, R.id.friend_add_data_goodat, null);
    target.friend_add_data_goodat = finder.castView(view, R.id.friend_add_data_goodat, "field 'friend_add_data_goodat'");
    view = finder.findOptionalView(source, R.id.friend_add_data_area, null);
    target.friend_add_data_area = finder.castView(view, R.id.friend_add_data_area, "field 'friend_add_data_area'");
    view = finder.findOptionalView(source, R.id.friend_add_data_introduce_layout, null);
    target.friend_add_data_introduce_layout = finder.castView(view, R.id.friend_add_data_introduce_layout, "field 'friend_add_data_introduce_layout'");
    view = finder.findOptionalView(source, R.id.friend_add_data_goodat_layout, null);
    target.friend_add_data_goodat_layout = finder.castView(view, R.id.friend_add_data_goodat_layout, "field 'friend_add_data_goodat_layout'");
    view = finder.findOptionalView(source, R.id.friend_add_data_area_layout, null);
    target.friend_add_data_area_layout = finder.castView(view, R.id.friend_add_data_area_layout, "field 'friend_add_data_area_layout'");
  }

  /**
   * Nulls all twelve bound fields so the activity no longer holds its views; listeners set in bind
   * remain on the views themselves.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.send_to_data_button = null;
    target.friend_add_data_name = null;
    target.friend_add_data_avatar = null;
    target.friend_add_data_position = null;
    target.friend_add_data_hospital = null;
    target.friend_add_data_introduce = null;
    target.friend_add_data_goodat = null;
    target.friend_add_data_area = null;
    target.friend_add_data_introduce_layout = null;
    target.friend_add_data_goodat_layout = null;
    target.friend_add_data_area_layout = null;
  }
}
