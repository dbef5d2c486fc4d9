/*
 * Binds and clears the four view fields of BlackListAdapter.ViewHolder. bind looks up each view by
 * id with findOptionalView, so an id missing from the layout leaves the field null, which matches
 * the @Nullable fields. castView converts each view to the field's type, and its description
 * string names the field in any cast error. unbind nulls all four fields so the holder stops
 * referencing the views.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class BlackListAdapter$ViewHolder$$ViewBinder<T extends BlackListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.catagory_title, null);
        target.catagory_title = finder.castView(view, R.id.catagory_title, "field 'catagory_title'");
        view = finder.findOptionalView(source, R.id.avatar_img, null);
        target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
        view = finder.findOptionalView(source, R.id.nick_name_tv, null);
        target.nick_name_tv = finder.castView(view, R.id.nick_name_tv, "field 'nick_name_tv'");
        view = finder.findOptionalView(source, R.id.des_tv, null);
        target.des_tv = finder.castView(view, R.id.des_tv, "field 'des_tv'");
    }

    @Override
    public void unbind(T target) {
        target.catagory_title = null;
        target.avatar_img = null;
        target.nick_name_tv = null;
        target.des_tv = null;
    }
}
