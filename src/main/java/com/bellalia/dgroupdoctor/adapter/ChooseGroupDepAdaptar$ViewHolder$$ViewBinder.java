/*
 * Connects the four fields of a ChooseGroupDepAdaptar.ViewHolder to the widgets inside a row, and
 * clears them again. ButterKnife calls bind with a finder and the row view as the source, and
 * calls unbind when the holder is released.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class ChooseGroupDepAdaptar$ViewHolder$$ViewBinder<T extends com.bellalia.dgroupdoctor.adapter.ChooseGroupDepAdaptar.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findOptionalView with a null description returns null when the id is absent instead of
    // failing, so each field can stay null. castView then casts the found view to the field's
    // type.
    view = finder.findOptionalView(source, R.id.select_radio, null);
    target.select_radio = finder.castView(view, R.id.select_radio, "field 'select_radio'");
    view = finder.findOptionalView(source, R.id.select_txt, null);
    target.select_txt = finder.castView(view, R.id.select_txt, "field 'select_txt'");
    view = finder.findOptionalView(source, R.id.arrow_layout, null);
    target.arrow_layout = finder.castView(view, R.id.arrow_layout, "field 'arrow_layout'");
    view = finder.findOptionalView(source, R.id.img_item_arrow, null);
    target.img_item_arrow = finder.castView(view, R.id.img_item_arrow, "field 'img_item_arrow'");
  }

  @Override public void unbind(T target) {
    target.select_radio = null;
    target.select_txt = null;
    target.arrow_layout = null;
    target.img_item_arrow = null;
  }
}
