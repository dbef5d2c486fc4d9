/*
 * Binds SystemNotificationUI's list view field and, when the back button exists, wires it to
 * onBackBtnClicked through a debounced listener. unbind clears only mListView, since the back
 * button has no field.
 */
package com.bellalia.im.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class SystemNotificationUI$$ViewBinder<T extends SystemNotificationUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.im_system_notification_ui_listView, null);
    target.mListView = finder.castView(view, R.id.im_system_notification_ui_listView, "field 'mListView'");
    // The back button is looked up only to attach its listener and is never stored on the target.
    view = finder.findOptionalView(source, R.id.authPatientReqActivity_back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }

}
