/*
 * Connects a SettingActivity to its inflated views: bind looks up each id as optional, copies the
 * two text views into the activity's fields and attaches one click listener per clickable id that
 * forwards to a handler method on the activity. A missing id is tolerated rather than reported, so
 * a layout without a row just leaves that field null or that handler unreachable. unbind is the
 * counterpart for when the views go away and releases only the two field references.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class SettingActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of failing when the id is absent, and the cast then
    // stores that null in the field.
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.service_tel_num, null);
    target.servTelNum = finder.castView(view, R.id.service_tel_num, "field 'servTelNum'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    // Each listener is attached only when its view exists, so a missing row has no handler.
    // DebouncingOnClickListener drops further clicks that arrive before the pending one has been
    // handled, which keeps a double tap from opening a screen twice.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_service_tel, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickServiceTel();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.fast_reply, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnClick_fast_reply();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_about, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick_setActivity_about();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_privacy, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPrivacyBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_notification, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNotificationBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_logout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLogoutBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.setActivity_password_modify, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onModifyPwdLayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.phone_modify, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPhoneModifyClicked();
        }
      });
    }
  }

  /**
   * Only the two fields are cleared; the click listeners stay on their views and keep holding the
   * target until those views are released.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.servTelNum = null;
  }
}
