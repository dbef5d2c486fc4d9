/*
 * Wires AboutUI's views and clicks: bind finds each view in source, stores it in its field and
 * attaches a debounced listener that calls the target's handler, while unbind clears the fields.
 * Most lookups are optional, so an absent view leaves its field null and gets no listener.
 */
package com.bellalia.projectshare.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class AboutUI$$ViewBinder<T extends com.bellalia.projectshare.ui.AboutUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An optional lookup returns null for an absent id, and the cast passes that null into the
    // field.
    view = finder.findOptionalView(source, R.id.version, null);
    target.ui_version = finder.castView(view, R.id.version, "field 'ui_version'");
    view = finder.findOptionalView(source, top.zibin.luban.R.id.title, null);
    target.title = finder.castView(view, top.zibin.luban.R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.textView1, null);
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnClickServiceArticle();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.textView3, null);
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnClickSecrecyArticle();
        }
      });
    }
    // This lookup is required, so a layout without versionUpdate makes bind fail with a message
    // naming the field and the method; that is why its listener is set without a null check.
    view = finder.findRequiredView(source, R.id.versionUpdate, "field 'mVersionUpdate' and method 'onVersionUpdateClick'");
    target.mVersionUpdate = finder.castView(view, R.id.versionUpdate, "field 'mVersionUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVersionUpdateClick(p0);
      }
    });
    view = finder.findOptionalView(source, com.android.library.R.id.back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  /**
   * Only the fields are cleared; listeners already set on the views stay in place.
   */
  @Override public void unbind(T target) {
    target.ui_version = null;
    target.title = null;
    target.textView1 = null;
    target.textView3 = null;
    target.mVersionUpdate = null;
  }
}
