/*
 * Connects the settings screen's widgets to the activity. bind looks up each view by resource id
 * in the given source and stores it in the target's matching field. For each clickable id it
 * attaches a DebouncingOnClickListener that forwards the tap to the target's handler method. Every
 * lookup is optional, so a view absent from the layout leaves its field null and gets no listener.
 * unbind clears the seven view fields; the three layout rows get only listeners and no field, so
 * there is nothing to clear for them.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class GroupPersonalDataSetActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.group.GroupPersonalDataSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup, and a listener is attached only when
    // that lookup returned a view.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // The debouncing base class collapses a rapid burst of taps into one doClick, so a double
      // tap does not start two save requests.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBackStepBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.set_button, null);
    target.set_button = finder.castView(view, R.id.set_button, "field 'set_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onSetBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.delete_btn, null);
    target.delete_button = finder.castView(view, R.id.delete_btn, "field 'delete_button'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onDeleteBtnClicked();
        }
      });
    }
    // The three switches and the label text view are only stored here; the activity attaches their
    // listeners itself.
    view = finder.findOptionalView(source, R.id.group_personal_data_set_collection, null);
    target.set_collection = finder.castView(view, R.id.group_personal_data_set_collection, "field 'set_collection'");
    view = finder.findOptionalView(source, R.id.group_block_message, null);
    target.block_message = finder.castView(view, R.id.group_block_message, "field 'block_message'");
    view = finder.findOptionalView(source, R.id.join_the_blacklist, null);
    target.join_the_blacklist = finder.castView(view, R.id.join_the_blacklist, "field 'join_the_blacklist'");
    view = finder.findOptionalView(source, R.id.group_personal_data_label, null);
    target.group_personal_data_label = finder.castView(view, R.id.group_personal_data_label, "field 'group_personal_data_label'");
    // This row and the next two have no field on the target, only a click listener.
    view = finder.findOptionalView(source, R.id.group_personal_data_label_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onLabelLayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.group_clear_message_history_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClearMessageLayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.group_recommend_to_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onRecommendToClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Nulls every stored view so the target stops holding views from the unbound layout.
    target.btn_back = null;
    target.set_button = null;
    target.delete_button = null;
    target.set_collection = null;
    target.block_message = null;
    target.join_the_blacklist = null;
    target.group_personal_data_label = null;
  }
}
