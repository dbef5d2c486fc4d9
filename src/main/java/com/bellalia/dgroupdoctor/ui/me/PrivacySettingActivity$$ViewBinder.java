/*
 * Binds the privacy screen's switch and title fields by id and attaches debounced click listeners
 * that call onBackBtnClicked and onBlackListLayoutClicked. Each lookup is optional, so a missing
 * id is skipped.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PrivacySettingActivity$$ViewBinder<T extends PrivacySettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.isverify, null);
    target.isVerify = finder.castView(view, R.id.isverify, "field 'isVerify'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    // The back button and the blacklist row get listeners only and no fields, so unbind has only
    // isVerify and title to clear.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.privacySetActivity_blacklist, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBlackListLayoutClicked();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.isVerify = null;
    target.title = null;
  }
}
