/*
 * Links the views of the add-doctor screen to fields and click handlers on an AddDoctorActivity.
 * bind looks up six views by id, stores them in the target's fields and gives them click listeners
 * that call the target's handler methods. A seventh view, the back button, only gets a listener.
 * unbind clears the six stored fields, so bind must come first and unbind afterwards.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class AddDoctorActivity$$ViewBinder<T extends AddDoctorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is optional, so a layout without one of these ids leaves that field null instead
   * of failing. The string passed to castView names the field in any cast error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.qr_layout, null);
    target.qr_layout = finder.castView(view, R.id.qr_layout, "field 'qr_layout'");
    // A listener is attached only when the view exists. Each DebouncingOnClickListener drops quick
    // repeat taps, so one tap calls the target method once.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onQrClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.scan_layout, null);
    target.scan_layout = finder.castView(view, R.id.scan_layout, "field 'scan_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onScanClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.contacts_layout, null);
    target.contacts_layout = finder.castView(view, R.id.contacts_layout, "field 'contacts_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onContactsClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.wechat_layout, null);
    target.wechat_layout = finder.castView(view, R.id.wechat_layout, "field 'wechat_layout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onWecahtClick();
        }
      });
    }
    // The search box only gets a field and no click listener. Its keyboard search action is wired
    // by the activity itself.
    view = finder.findOptionalView(source, R.id.find_doctor_editText, null);
    target.find_doctor_editText = finder.castView(view, R.id.find_doctor_editText, "field 'find_doctor_editText'");
    view = finder.findOptionalView(source, R.id.add_btn, null);
    target.add_btn = finder.castView(view, R.id.add_btn, "field 'add_btn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onAddbBtnClick();
        }
      });
    }
    // The back button has no field on the target, so only its click is forwarded and unbind has
    // nothing to clear for it.
    view = finder.findOptionalView(source, R.id.back_step_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick_ui_find_user_back();
        }
      });
    }
  }

  /**
   * Nulls only the fields bind set, dropping the binder's references to the views. The click
   * listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.qr_layout = null;
    target.scan_layout = null;
    target.contacts_layout = null;
    target.wechat_layout = null;
    target.find_doctor_editText = null;
    target.add_btn = null;
  }
}
