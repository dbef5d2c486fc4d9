/*
 * Binds GroupPatientsActivity's annotated fields to views in its layout, wires three views to its
 * onClick, and clears the fields on unbind. Every lookup uses findOptionalView, so a missing id
 * leaves the field null and skips the listener instead of throwing. Clicks go through
 * DebouncingOnClickListener, which drops repeat clicks that arrive in quick succession.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class GroupPatientsActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.circle.GroupPatientsActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for each lookup, so every null check below tests the view found just
    // before it.
    View view;
    view = finder.findOptionalView(source, R.id.select_province_txt2, null);
    target.mSelectProvinceTxt2 = finder.castView(view, R.id.select_province_txt2, "field 'mSelectProvinceTxt2'");
    view = finder.findOptionalView(source, R.id.select_department_txt2, null);
    target.mSelectDepartmentTxt2 = finder.castView(view, R.id.select_department_txt2, "field 'mSelectDepartmentTxt2'");
    view = finder.findOptionalView(source, R.id.pull_refresh_list, null);
    target.mPullRefreshListView = finder.castView(view, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    view = finder.findOptionalView(source, R.id.country_lay, null);
    target.mCountryLay = finder.castView(view, R.id.country_lay, "field 'mCountryLay'");
    view = finder.findOptionalView(source, R.id.department_lay, null);
    target.mDepartmentLay = finder.castView(view, R.id.department_lay, "field 'mDepartmentLay'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findOptionalView(source, R.id.select_department_img2, null);
    target.mSelectDepartmentImg2 = finder.castView(view, R.id.select_department_img2, "field 'mSelectDepartmentImg2'");
    view = finder.findOptionalView(source, R.id.select_department_linear2, null);
    target.mSelectDepartmentLinear2 = finder.castView(view, R.id.select_department_linear2, "field 'mSelectDepartmentLinear2'");
    // A listener is set only when the view exists; the target's onClick then switches on the view
    // id.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onClick(view);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.select_province_img2, null);
    target.mSelectProvinceImg2 = finder.castView(view, R.id.select_province_img2, "field 'mSelectProvinceImg2'");
    view = finder.findOptionalView(source, R.id.select_province_linear2, null);
    target.mSelectProvinceLinear2 = finder.castView(view, R.id.select_province_linear2, "field 'mSelectProvinceLinear2'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onClick(view);
          }
        });
    }
    // back_step_btn has no field and is looked up only to attach its click listener.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onClick(view);
          }
        });
    }
  }

  /**
   * Only the fields are cleared; listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mSelectProvinceTxt2 = null;
    target.mSelectDepartmentTxt2 = null;
    target.mPullRefreshListView = null;
    target.mCountryLay = null;
    target.mDepartmentLay = null;
    target.mTitle = null;
    target.mSelectDepartmentImg2 = null;
    target.mSelectDepartmentLinear2 = null;
    target.mSelectProvinceImg2 = null;
    target.mSelectProvinceLinear2 = null;
  }
}
