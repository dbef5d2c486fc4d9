/*
 * Binds and clears the hospital name TextView on a SitHospitalListAdapter.ViewHolder: bind looks
 * it up by id in the source and stores it in the holder, and unbind sets the field back to null.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class SitHospitalListAdapter$ViewHolder$$ViewBinder<T extends SitHospitalListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findOptionalView tolerates a layout without this id, matching the field's @Nullable marking.
    view = (View) finder.findOptionalView(source, R.id.hospital_name_tv, null);
    target.hospital_name_tv = (TextView) finder.castView(view, R.id.hospital_name_tv, "field 'hospital_name_tv'");
  }

  @Override
  public void unbind(T target) {
    target.hospital_name_tv = null;
  }
}
