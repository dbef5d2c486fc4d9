/*
 * Attaches the password screen's views to its activity using optional lookups. Each of the three
 * password fields and the title is found by id and cast into the matching field. The back and
 * submit buttons, when present, get debouncing listeners that call onBackBtnClicked and
 * onSubmitBtnClicked. unbind clears only the four view fields; the listeners stay on the views.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.PasswordView;
import com.bellalia.dgroupdoctor.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView gives null instead of failing when the id is missing, so these fields can
    // be null after binding. This matches their @Nullable declarations.
    view = finder.findOptionalView(source, R.id.modifyPwdActivity_oldPwd, null);
    target.mOldPwdView = finder.castView(view, R.id.modifyPwdActivity_oldPwd, "field 'mOldPwdView'");
    view = finder.findOptionalView(source, R.id.modifyPwdActivity_newPwd, null);
    target.mNewPwdView = finder.castView(view, R.id.modifyPwdActivity_newPwd, "field 'mNewPwdView'");
    view = finder.findOptionalView(source, R.id.modifyPwdActivity_confirmPwd, null);
    target.mConfirmPwdView = finder.castView(view, R.id.modifyPwdActivity_confirmPwd, "field 'mConfirmPwdView'");
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    // Click wiring is skipped when the button is absent from the layout.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.modifyPwdActivity_submit, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSubmitBtnClicked();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.mOldPwdView = null;
    target.mNewPwdView = null;
    target.mConfirmPwdView = null;
    target.title = null;
  }
}
