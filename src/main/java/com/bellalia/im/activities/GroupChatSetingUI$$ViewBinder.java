/*
 * Binds GroupChatSetingUI's annotated fields and click handlers to views in the inflated layout.
 * bind looks up each id once and casts the view into the matching field. For the grid and the
 * clickable rows it also attaches a listener that calls back into the activity. unbind later nulls
 * the same fields. Optional lookups tolerate an id missing from the layout, while a required one
 * stops binding at the first absent view, so bind must run after the content view is set.
 */
package com.bellalia.im.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * ButterKnife finds this binder for GroupChatSetingUI and uses it to bind and unbind that
 * activity's views.
 */
public class GroupChatSetingUI$$ViewBinder<T extends GroupChatSetingUI> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is overwritten by each lookup, so each null check and listener
   * attachment uses it right after its own lookup and before the next one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookup: when the layout has no such id the result is null instead of an error, so
    // no description is passed for a failure message.
    view = finder.findOptionalView(source, R.id.im_group_chat_ui_title, null);
    target.im_group_chat_ui_title = (TextView) finder.castView(view, R.id.im_group_chat_ui_title, "field 'im_group_chat_ui_title'");
    // Required lookup: a missing grid aborts binding. The description names the onItemClick
    // handler because the item listener below is attached to this same view.
    view = finder.findRequiredView(source, R.id.im_group_chat_ui_gridView, "method 'onItemClick'");
    target.im_group_chat_ui_gridView = (GridView) finder.castView(view, R.id.im_group_chat_ui_gridView, "field 'im_group_chat_ui_gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Forwards parent, clicked view, position and row id unchanged to the activity's
          // handler.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findOptionalView(source, R.id.im_group_chat_ui_name_value, null);
    target.im_group_chat_ui_name_value = (TextView) finder.castView(view, R.id.im_group_chat_ui_name_value, "field 'im_group_chat_ui_name_value'");
    view = finder.findOptionalView(source, R.id.im_group_chat_ui_exit_multiple_chat, null);
    target.im_group_chat_ui_exit_multiple_chat = (Button) finder.castView(view, R.id.im_group_chat_ui_exit_multiple_chat, "field 'im_group_chat_ui_exit_multiple_chat'");
    // The exit button is an optional binding, so its click listener is attached only when the view
    // was found; the same guard repeats for the two rows and the back button below.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick_im_group_chat_ui_exit_multiple_chat();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.im_group_chat_ui_clear_chat_record, null);
    target.im_group_chat_ui_clear_chat_record = (RelativeLayout) finder.castView(view, R.id.im_group_chat_ui_clear_chat_record, "field 'im_group_chat_ui_clear_chat_record'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick_im_group_chat_ui_clear_chat_record();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.im_group_chat_ui_setting_name_layout, null);
    target.im_group_chat_ui_setting_name_layout = (RelativeLayout) finder.castView(view, R.id.im_group_chat_ui_setting_name_layout, "field 'im_group_chat_ui_setting_name_layout'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick_im_group_chat_ui_setting_name_layout();
          }
        });
    }
    // From here on every lookup is required, so a layout lacking any of these ids fails binding
    // with the quoted field name.
    view = finder.findRequiredView(source, R.id.patient_layout, "field 'mPatientLayout'");
    target.mPatientLayout = (LinearLayout) finder.castView(view, R.id.patient_layout, "field 'mPatientLayout'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
    // These three ids are resolved against com.bellalia.community.R instead of the app's own R
    // class.
    view = finder.findRequiredView(source, com.bellalia.community.R.id.name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, com.bellalia.community.R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, com.bellalia.community.R.id.sex, "field 'mSex'");
    target.mSex = (TextView) finder.castView(view, com.bellalia.community.R.id.sex, "field 'mSex'");
    view = finder.findRequiredView(source, com.bellalia.community.R.id.age, "field 'mAge'");
    target.mAge = (TextView) finder.castView(view, com.bellalia.community.R.id.age, "field 'mAge'");
    view = finder.findRequiredView(source, R.id.tv_patient_nojoin, "field 'patientNoJion'");
    target.patientNoJion = (TextView) finder.castView(view, R.id.tv_patient_nojoin, "field 'patientNoJion'");
    view = finder.findRequiredView(source, R.id.ll_patient_join, "field 'patientJion'");
    target.patientJion = (LinearLayout) finder.castView(view, R.id.ll_patient_join, "field 'patientJion'");
    view = finder.findRequiredView(source, R.id.group_settting_layout, "field 'mGroupSettingLayout'");
    target.mGroupSettingLayout = (LinearLayout) finder.castView(view, R.id.group_settting_layout, "field 'mGroupSettingLayout'");
    // The back control has no field; only its click handler is bound, and only if the view exists.
    view = finder.findOptionalView(source, R.id.im_group_chat_ui_back, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick_im_group_chat_ui_back();
          }
        });
    }
  }

  /**
   * Drops every reference that bind stored on the target; the listeners attached in bind are not
   * removed here and stay on their views.
   */
  @Override public void unbind(T target) {
    target.im_group_chat_ui_title = null;
    target.im_group_chat_ui_gridView = null;
    target.im_group_chat_ui_name_value = null;
    target.im_group_chat_ui_exit_multiple_chat = null;
    target.im_group_chat_ui_clear_chat_record = null;
    target.im_group_chat_ui_setting_name_layout = null;
    target.mPatientLayout = null;
    target.mAvatar = null;
    target.mName = null;
    target.mSex = null;
    target.mAge = null;
    target.patientNoJion = null;
    target.patientJion = null;
    target.mGroupSettingLayout = null;
  }
}
