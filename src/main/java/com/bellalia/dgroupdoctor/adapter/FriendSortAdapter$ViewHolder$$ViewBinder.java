/*
 * Binds the ten optional view fields of FriendSortAdapter.ViewHolder from a row view, and clears
 * them again. bind looks up each id with findOptionalView, so an id absent from the layout is
 * tolerated rather than failing the bind. It then casts the found view to the field's type. unbind
 * sets every field back to null. The ids and field names here must stay in step with the @Bind
 * annotations on the holder.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class FriendSortAdapter$ViewHolder$$ViewBinder<T extends FriendSortAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.catagory_title, null);
        target.catagory_title = finder.castView(view, R.id.catagory_title, "field 'catagory_title'");
        view = finder.findOptionalView(source, R.id.avatar_img, null);
        target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
        view = finder.findOptionalView(source, R.id.nick_name_tv, null);
        target.nick_name_tv = finder.castView(view, R.id.nick_name_tv, "field 'nick_name_tv'");
        view = finder.findOptionalView(source, R.id.des_tv, null);
        target.des_tv = finder.castView(view, R.id.des_tv, "field 'des_tv'");
        // divide_line is declared as a plain View, so the found view is assigned directly without
        // a cast.
        view = finder.findOptionalView(source, R.id.divide_line, null);
        target.divide_line = view;
        view = finder.findOptionalView(source, R.id.area_tv, null);
        target.area_tv = finder.castView(view, R.id.area_tv, "field 'area_tv'");
        view = finder.findOptionalView(source, R.id.patient_age, null);
        target.patient_age = finder.castView(view, R.id.patient_age, "field 'patient_age'");
        view = finder.findOptionalView(source, R.id.sex_img, null);
        target.sex_img = finder.castView(view, R.id.sex_img, "field 'sex_img'");
        view = finder.findOptionalView(source, R.id.gender_ray, null);
        target.gender_ray = finder.castView(view, R.id.gender_ray, "field 'gender_ray'");
        view = finder.findOptionalView(source, R.id.remark_name_tv, null);
        target.remark_name_tv = finder.castView(view, R.id.remark_name_tv, "field 'remark_name_tv'");
    }

    /**
     * Clears all ten fields so the holder no longer refers to the row's views after unbinding.
     */
    @Override public void unbind(T target) {
        target.catagory_title = null;
        target.avatar_img = null;
        target.nick_name_tv = null;
        target.des_tv = null;
        target.divide_line = null;
        target.area_tv = null;
        target.patient_age = null;
        target.sex_img = null;
        target.gender_ray = null;
        target.remark_name_tv = null;
    }
}
