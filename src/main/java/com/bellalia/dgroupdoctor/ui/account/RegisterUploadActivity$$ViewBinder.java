/*
 * Copies views from the source into the activity's fields by resource id and attaches debounced
 * click listeners, then clears the same fields on unbind. Every lookup is optional, so a view
 * missing from the layout leaves its field null and gets no listener. The activity's click
 * handlers are therefore reached only through listeners set here, and only for views that were
 * found. Call bind after the activity's layout is set; otherwise every lookup comes back empty.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;

import com.bellalia.dgroupdoctor.R;

public class RegisterUploadActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.account.RegisterUploadActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * One local `view` is reused for every lookup, so each null check reads the result of the lookup
   * just before it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The null description makes this lookup optional: an absent id gives null instead of an
    // error.
    view = finder.findOptionalView(source, R.id.update_photo_tip_layout, null);
    target.update_photo_tip_layout = finder.castView(view, R.id.update_photo_tip_layout, "field 'update_photo_tip_layout'");
    view = finder.findOptionalView(source, R.id.title_tv, null);
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findOptionalView(source, R.id.next_step_btn, null);
    target.mNextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'mNextStepBtn'");
    // A listener is added only when the view was found; a null field is left with no handler.
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onNextStepBtnClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.sample_image_one, null);
    target.sample_image_one = finder.castView(view, R.id.sample_image_one, "field 'sample_image_one'");
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.sample_image_oneClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.sample_image_two, null);
    target.sample_image_two = finder.castView(view, R.id.sample_image_two, "field 'sample_image_two'");
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.sample_image_twoClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.sample_image_three, null);
    target.sample_image_three = finder.castView(view, R.id.sample_image_three, "field 'sample_image_three'");
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.sample_image_threeClicked();
          }
        });
    }
    // The grid gets no click binding here; the activity registers its own item listeners on it in
    // initView.
    view = finder.findOptionalView(source, R.id.gridview, null);
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onBackStepBtnClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.get_call_code, null);
    target.get_call_code = finder.castView(view, R.id.get_call_code, "field 'get_call_code'");
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.get_call_codeClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.tvNoUpload, null);
    target.tvNoUpload = finder.castView(view, R.id.tvNoUpload, "field 'tvNoUpload'");
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onNoUpload();
          }
        });
    }
  }

  /**
   * Clears exactly the ten fields that bind assigns. Listeners already attached stay on their
   * views, which can still call into the target.
   */
  @Override public void unbind(T target) {
    target.update_photo_tip_layout = null;
    target.title_tv = null;
    target.mNextStepBtn = null;
    target.sample_image_one = null;
    target.sample_image_two = null;
    target.sample_image_three = null;
    target.gridView = null;
    target.btn_back = null;
    target.get_call_code = null;
    target.tvNoUpload = null;
  }
}
