/*
 * Binds the activity's twelve view fields to the views with matching ids in the given source, and
 * attaches click handlers to four of them. bind looks up every id with findOptionalView, so a
 * layout that lacks an id leaves that field null instead of failing. A click listener is attached
 * only when its view exists. unbind sets the same twelve fields back to null so the activity no
 * longer holds its views, which means any field added to bind also has to be cleared there.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

// Generated code from Butter Knife. Do not modify!
public class GroupPersonalDataActivity$$ViewBinder<T extends GroupPersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. The quoted field name passed to castView
   * is what Butter Knife reports when the found view does not have the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    // The null check is needed because lookups are optional: without back_step_btn in the layout,
    // btn_back stays null and no listener is set.
    if (view != null) {
      // DebouncingOnClickListener ignores clicks that follow too quickly after an accepted one, so
      // a fast double tap does not call onBackStepBtnClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.data_set_button, null);
    target.data_set_button = finder.castView(view, R.id.data_set_button, "field 'data_set_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDataSetBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.send_message_btn, null);
    target.send_message_button = finder.castView(view, R.id.send_message_btn, "field 'send_message_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSendMessageBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.free_call_btn, null);
    target.free_call_button = finder.castView(view, R.id.free_call_btn, "field 'free_call_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFreeCallBtnClicked();
        }
      });
    }
    // The remaining eight views only display data, so they are assigned to fields but get no
    // listeners.
    view = finder.findOptionalView(source, R.id.group_personal_data_name, null);
    target.personal_data_name = finder.castView(view, R.id.group_personal_data_name, "field 'personal_data_name'");
    view = finder.findOptionalView(source, R.id.group_personal_data_position, null);
    target.group_personal_data_position = finder.castView(view, R.id.group_personal_data_position, "field 'group_personal_data_position'");
    view = finder.findOptionalView(source, R.id.group_personal_data_hospital, null);
    target.group_personal_data_hospital = finder.castView(view, R.id.group_personal_data_hospital, "field 'group_personal_data_hospital'");
    view = finder.findOptionalView(source, R.id.group_personal_data_avatar, null);
    target.group_personal_data_avatar = finder.castView(view, R.id.group_personal_data_avatar, "field 'group_personal_data_avatar'");
    view = finder.findOptionalView(source, R.id.group_personal_data_label, null);
    target.group_personal_data_label = finder.castView(view, R.id.group_personal_data_label, "field 'group_personal_data_label'");
    view = finder.findOptionalView(source, R.id.group_personal_data_area, null);
    target.group_personal_data_area = finder.castView(view, R.id.group_personal_data_area, "field 'group_personal_data_area'");
    view = finder.findOptionalView(source, R.id.group_personal_data_introduce, null);
    target.group_personal_data_introduce = finder.castView(view, R.id.group_personal_data_introduce, "field 'group_personal_data_introduce'");
    view = finder.findOptionalView(source, R.id.group_personal_data_goodat, null);
    target.group_personal_data_goodat = finder.castView(view, R.id.group_personal_data_goodat, "field 'group_personal_data_goodat'");
  }

  /**
   * Clears exactly the fields that bind assigned. Listeners set during bind stay attached to the
   * views, and unbind does not remove them.
   */
  @Override public void unbind(T target) {
    target.btn_back = null;
    target.data_set_button = null;
    target.send_message_button = null;
    target.free_call_button = null;
    target.personal_data_name = null;
    target.group_personal_data_position = null;
    target.group_personal_data_hospital = null;
    target.group_personal_data_avatar = null;
    target.group_personal_data_label = null;
    target.group_personal_data_area = null;
    target.group_personal_data_introduce = null;
    target.group_personal_data_goodat = null;
  }
}
