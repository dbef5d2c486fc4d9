/*
 * Wires MyQRActivity's views from a layout source. Each of the five view fields is looked up as
 * optional and cast to its field type, and the back button gets a debounced click listener that
 * calls onBackBtnClicked.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class MyQRActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.account.MyQRActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView lets a missing id leave the field null instead of failing, which matches
    // the @Nullable fields.
    view = finder.findOptionalView(source, R.id.qr_hospital, null);
    target.mHospital = finder.castView(view, R.id.qr_hospital, "field 'mHospital'");
    view = finder.findOptionalView(source, R.id.qr_name, null);
    target.mName = finder.castView(view, R.id.qr_name, "field 'mName'");
    view = finder.findOptionalView(source, R.id.qr_occupation, null);
    target.mOccupation = finder.castView(view, R.id.qr_occupation, "field 'mOccupation'");
    view = finder.findOptionalView(source, R.id.qr_QR_code, null);
    target.qrCode_img = finder.castView(view, R.id.qr_QR_code, "field 'qrCode_img'");
    view = finder.findOptionalView(source, R.id.qr_avatar, null);
    target.avatar_img = finder.castView(view, R.id.qr_avatar, "field 'avatar_img'");
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  /**
   * Clears only the view fields; the back button listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mHospital = null;
    target.mName = null;
    target.mOccupation = null;
    target.qrCode_img = null;
    target.avatar_img = null;
  }
}
