/*
 * Binds FindUserUI's title and text field as optional views, and hooks debounced clicks on the
 * back and ok controls to the activity's finish and search handlers. unbind nulls only the two
 * fields, since the controls are not kept in fields.
 */
package com.bellalia.projectshare.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class FindUserUI$$ViewBinder<T extends com.bellalia.projectshare.ui.FindUserUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.ui_find_user_title, null);
    target.ui_find_user_title = finder.castView(view, R.id.ui_find_user_title, "field 'ui_find_user_title'");
    view = finder.findOptionalView(source, R.id.ui_find_user_editText, null);
    target.ui_find_user_editText = finder.castView(view, R.id.ui_find_user_editText, "field 'ui_find_user_editText'");
    view = finder.findOptionalView(source, R.id.ui_find_user_back, null);
    // Each handler is attached only when its control is in the layout; a missing control is
    // skipped silently.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_ui_find_user_back();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ui_find_user_ok, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_ui_find_user_ok();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.ui_find_user_title = null;
    target.ui_find_user_editText = null;
  }
}
