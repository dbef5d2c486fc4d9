/*
 * Binds CustomDataActivity's views. Each of the four fields is looked up as optional, so a layout
 * without that id leaves the field null instead of failing. If back_btn exists, it gets a
 * debounced listener that calls onBackBtnClicked. unbind clears the four fields but does not
 * remove that listener.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;

public class CustomDataActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.me.CustomDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.price, null);
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findOptionalView(source, R.id.tv_rang, null);
    target.tv_rang = finder.castView(view, R.id.tv_rang, "field 'tv_rang'");
    view = finder.findOptionalView(source, R.id.layout_rang, null);
    target.layout_rang = finder.castView(view, R.id.layout_rang, "field 'layout_rang'");
    view = finder.findOptionalView(source, R.id.back_btn, null);
    // findOptionalView can return null, so the listener is attached only when back_btn is in the
    // layout.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            android.view.View p0
          ) {
            target.onBackBtnClicked(
            );
          }
        });
    }
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the target from holding views after unbind.
    target.title = null;
    target.price = null;
    target.tv_rang = null;
    target.layout_rang = null;
  }
}
