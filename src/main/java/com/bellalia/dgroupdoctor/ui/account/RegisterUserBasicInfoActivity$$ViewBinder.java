/*
 * Connects the views of a RegisterUserBasicInfoActivity layout to that activity's fields and sends
 * their clicks to its handler methods. bind looks up each id in source through the Finder and
 * casts the view into the matching field. For each clickable view that was found, it installs a
 * debouncing listener that calls the target's method. unbind clears the same nine fields. Six
 * lookups are optional and are skipped when the id is absent, while the progress ring and the
 * example-photo link must be present.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dgroupdoctor.R;

public class RegisterUserBasicInfoActivity$$ViewBinder<T extends RegisterUserBasicInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // An optional lookup with no description gives a null view when the layout lacks the id, so
    // mNameEdit stays without a view and nothing else is attached.
    View name_edit = finder.findOptionalView(source, R.id.name_edit, null);
    target.mNameEdit = finder.castView(name_edit, R.id.name_edit, "field 'mNameEdit'");
    View hospital_edit = finder.findOptionalView(source, R.id.hospital_edit, null);
    target.mHospitalTv = finder.castView(hospital_edit, R.id.hospital_edit, "field 'mHospitalTv'");
    if (hospital_edit != null) {
      // The debouncing listener suppresses rapid repeat clicks, so a double tap does not open the
      // hospital chooser twice.
      hospital_edit.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_hospital_text();
        }
      });
    }
    View department_edit = finder.findOptionalView(source, R.id.department_edit, null);
    target.mDepartmentTv = finder.castView(department_edit, R.id.department_edit, "field 'mDepartmentTv'");
    if (department_edit != null) {
      department_edit.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_department_text();
        }
      });
    }
    View title_edit = finder.findOptionalView(source, R.id.title_edit, null);
    target.mTitleTv = finder.castView(title_edit, R.id.title_edit, "field 'mTitleTv'");
    if (title_edit != null) {
      title_edit.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_title_text();
        }
      });
    }
    View next_step_btn = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = finder.castView(next_step_btn, R.id.next_step_btn, "field 'mNextStepBtn'");
    if (next_step_btn != null) {
      next_step_btn.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNextStepBtnClicked();
        }
      });
    }
    View img_cover = finder.findOptionalView(source, R.id.img_cover, null);
    // The img_cover id binds to a field of the same name, unlike the m-prefixed fields above.
    target.img_cover = finder.castView(img_cover, R.id.img_cover, "field 'img_cover'");
    if (img_cover != null) {
      img_cover.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_img_cover();
        }
      });
    }
    View back_step_btn = finder.findOptionalView(source, R.id.back_step_btn, null);
    // The back_step_btn id fills the field btn_back, so the id and field names differ here.
    target.btn_back = finder.castView(back_step_btn, R.id.back_step_btn, "field 'btn_back'");
    if (back_step_btn != null) {
      back_step_btn.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackStepBtnClicked();
        }
      });
    }
    // A required lookup fails binding when donut_progress is missing, and its description names
    // mDonutProgress in the resulting error.
    View donut_progress = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'");
    target.mDonutProgress = finder.castView(donut_progress, R.id.donut_progress, "field 'mDonutProgress'");
    View tv_exsample_jump = finder.findRequiredView(source, R.id.tv_exsample_jump, "field 'tv_exsample_jump'");
    target.tv_exsample_jump = finder.castView(tv_exsample_jump, R.id.tv_exsample_jump, "field 'tv_exsample_jump'");
    // The listener is set without a null check because the required lookup above never leaves this
    // view null.
    tv_exsample_jump.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExsamplePhotoClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views
    // themselves.
    target.mNameEdit = null;
    target.mHospitalTv = null;
    target.mDepartmentTv = null;
    target.mTitleTv = null;
    target.mNextStepBtn = null;
    target.img_cover = null;
    target.btn_back = null;
    target.mDonutProgress = null;
    target.tv_exsample_jump = null;
  }
}
