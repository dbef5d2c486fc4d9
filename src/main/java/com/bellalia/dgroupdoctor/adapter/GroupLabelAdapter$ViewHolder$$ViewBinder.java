/*
 * Binds the two optional text fields of GroupLabelAdapter.ViewHolder and clears them in unbind.
 * The field names differ from their ids: label_tv uses label_txt and label_quantity_tv uses
 * label_quantity_txt. These pairs must match the @Bind annotations on the holder.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class GroupLabelAdapter$ViewHolder$$ViewBinder<T extends GroupLabelAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.label_txt, null);
        target.label_tv = finder.castView(view, R.id.label_txt, "field 'label_tv'");
        view = finder.findOptionalView(source, R.id.label_quantity_txt, null);
        target.label_quantity_tv = finder.castView(view, R.id.label_quantity_txt, "field 'label_quantity_tv'");
    }

    @Override public void unbind(T target) {
        target.label_tv = null;
        target.label_quantity_tv = null;
    }
}
