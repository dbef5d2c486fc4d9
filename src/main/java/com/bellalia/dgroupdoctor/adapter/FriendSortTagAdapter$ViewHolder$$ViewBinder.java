/*
 * Binds the single optional tag_name_tv field of FriendSortTagAdapter.ViewHolder from a row view.
 * findOptionalView tolerates a missing id, and unbind sets the field back to null.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class FriendSortTagAdapter$ViewHolder$$ViewBinder<T extends FriendSortTagAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.tag_name_tv, null);
        target.tag_name_tv = finder.castView(view, R.id.tag_name_tv, "field 'tag_name_tv'");
    }

    @Override public void unbind(T target) {
        target.tag_name_tv = null;
    }
}
