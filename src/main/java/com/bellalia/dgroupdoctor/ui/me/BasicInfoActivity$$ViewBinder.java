/*
 * Connects the basic-info screen's views and click handlers to a BasicInfoActivity instance. bind
 * looks up each id in source through the Finder and casts it to the field's type, and unbind later
 * clears those same fields. Only the donut progress view is required. Every other field view and
 * clickable layout may be missing from the layout: a missing field view leaves its field null, and
 * a missing clickable view gets no listener.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * T must be BasicInfoActivity or a subclass, because bind writes that class's package-visible
 * fields and calls its click methods directly.
 */
public class BasicInfoActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.BasicInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines reads it right after it is
    // assigned.
    View view;
    view = finder.findOptionalView(source, R.id.basicInfoActivity_avatar, null);
    target.mAvatarView = finder.castView(view, R.id.basicInfoActivity_avatar, "field 'mAvatarView'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_name, null);
    target.mNameView = finder.castView(view, R.id.basicInfoActivity_name, "field 'mNameView'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_sex_value, null);
    target.mSexView = finder.castView(view, R.id.basicInfoActivity_sex_value, "field 'mSexView'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_tel, null);
    target.mTelephoneView = finder.castView(view, R.id.basicInfoActivity_tel, "field 'mTelephoneView'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_auth_state_value, null);
    target.mAuthStateView = finder.castView(view, R.id.basicInfoActivity_auth_state_value, "field 'mAuthStateView'");
    view = finder.findOptionalView(source, R.id.fragmentMe_introduce_textView, null);
    target.fragmentMe_introduce_textView = finder.castView(view, R.id.fragmentMe_introduce_textView, "field 'fragmentMe_introduce_textView'");
    view = finder.findOptionalView(source, R.id.fragmentMe_occupation_textView, null);
    target.fragmentMe_occupation_textView = finder.castView(view, R.id.fragmentMe_occupation_textView, "field 'fragmentMe_occupation_textView'");
    view = finder.findOptionalView(source, R.id.fragmentMe_skill_textView, null);
    target.fragmentMe_skill_textView = finder.castView(view, R.id.fragmentMe_skill_textView, "field 'fragmentMe_skill_textView'");
    // This is the only required lookup, so bind fails here if the layout has no donut_progress
    // view. The upload progress methods use this field without a null check.
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'");
    target.mDonutProgress = finder.castView(view, R.id.donut_progress, "field 'mDonutProgress'");
    view = finder.findOptionalView(source, R.id.basicInfoActivity_back_btn, null);
    if (view != null) {
      // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
      // clicking, so a double tap runs the handler once. The final target is captured for each
      // click.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.basicInfoActivity_sex_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSexLayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.basicInfoActivity_qr, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMyQR();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.basicInfoActivity_auth_state, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAuthStateLayoutClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.introduce_llayout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_introduce_llayout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.occupation_llayout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_occupation_llayout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.skill_llayout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_skill_llayout();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.basic_info_layout, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick_basic_info_layout();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.mAvatarView = null;
    target.mNameView = null;
    target.mSexView = null;
    target.mTelephoneView = null;
    target.mAuthStateView = null;
    target.fragmentMe_introduce_textView = null;
    target.fragmentMe_occupation_textView = null;
    target.fragmentMe_skill_textView = null;
    target.mDonutProgress = null;
  }
}
