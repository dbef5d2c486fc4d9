/*
 * Connects DoctorGropuInfoActivity to its layout: bind looks up each view by id in source, stores
 * it in the matching field of the target, and attaches debounced click handlers to the back
 * button, the intro toggle and the join button. unbind later clears the same fields. Every lookup
 * is optional, so an id missing from the layout leaves its field null instead of failing.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorGropuInfoActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.circle.DoctorGropuInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The click handler is attached only when the view exists, so each setOnClickListener sits
    // behind a null check on the view just found.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap reaches doClick
      // only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Both methods bound to back_step_btn run on one tap, in this order, and each of them
          // calls finish.
          target.onBackStepBtnClicked();
          target.onClickBack();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.top_txt, null);
    target.top_txt = finder.castView(view, R.id.top_txt, "field 'top_txt'");
    view = finder.findOptionalView(source, R.id.group_v, null);
    target.group_v = finder.castView(view, R.id.group_v, "field 'group_v'");
    view = finder.findOptionalView(source, R.id.group_v_txt, null);
    target.group_v_txt = finder.castView(view, R.id.group_v_txt, "field 'group_v_txt'");
    view = finder.findOptionalView(source, R.id.refreshScrollView, null);
    target.refreshScrollView = finder.castView(view, R.id.refreshScrollView, "field 'refreshScrollView'");
    view = finder.findOptionalView(source, R.id.avatar_img, null);
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findOptionalView(source, R.id.group_name, null);
    target.group_name = finder.castView(view, R.id.group_name, "field 'group_name'");
    view = finder.findOptionalView(source, R.id.group_info, null);
    target.group_info = finder.castView(view, R.id.group_info, "field 'group_info'");
    view = finder.findOptionalView(source, R.id.group_info2, null);
    target.group_info2 = finder.castView(view, R.id.group_info2, "field 'group_info2'");
    view = finder.findOptionalView(source, R.id.more_layout, null);
    target.more_layout = finder.castView(view, R.id.more_layout, "field 'more_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoreBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.more_doctor_group_img, null);
    target.more_doctor_group_img = finder.castView(view, R.id.more_doctor_group_img, "field 'more_doctor_group_img'");
    view = finder.findOptionalView(source, R.id.more_doctor_group, null);
    target.more_doctor_group = finder.castView(view, R.id.more_doctor_group, "field 'more_doctor_group'");
    // The layout id expert_list is stored in the field named docotr_list; the id and the field
    // name differ.
    view = finder.findOptionalView(source, R.id.expert_list, null);
    target.docotr_list = finder.castView(view, R.id.expert_list, "field 'docotr_list'");
    view = finder.findOptionalView(source, R.id.join, null);
    target.join = finder.castView(view, R.id.join, "field 'join'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickJoinDoctorGroup();
        }
      });
    }
  }

  /**
   * Clears every field that bind assigned, so the target stops holding the views; the click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.btn_back = null;
    target.top_txt = null;
    target.group_v = null;
    target.group_v_txt = null;
    target.refreshScrollView = null;
    target.avatar_img = null;
    target.group_name = null;
    target.group_info = null;
    target.group_info2 = null;
    target.more_layout = null;
    target.more_doctor_group_img = null;
    target.more_doctor_group = null;
    target.docotr_list = null;
    target.join = null;
  }
}
