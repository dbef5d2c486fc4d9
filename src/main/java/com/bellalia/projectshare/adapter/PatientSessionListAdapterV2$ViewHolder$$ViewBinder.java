/*
 * Binds the row views of a patient session list item into the fields of
 * PatientSessionListAdapterV2.ViewHolder, and clears them again. Eight views are looked up as
 * optional, so their fields may hold null when a layout lacks that id, while tv_at is required.
 * Unbind nulls all nine fields so the holder drops its view references.
 */
package com.bellalia.projectshare.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;

public class PatientSessionListAdapterV2$ViewHolder$$ViewBinder<T extends PatientSessionListAdapterV2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView gives null for a missing id, and castView stores the found view, or that
    // null, in the field. The string is only used in a cast error message.
    view = finder.findOptionalView(source, R.id.tv_taocan, null);
    target.tv_taocan = finder.castView(view, R.id.tv_taocan, "field 'tv_taocan'");
    view = finder.findOptionalView(source, R.id.img_statu, null);
    target.img_statu = finder.castView(view, R.id.img_statu, "field 'img_statu'");
    view = finder.findOptionalView(source, R.id.im_doctor_patient_session_child_view_avatar_image, null);
    target.im_doctor_patient_session_child_view_avatar_image = finder.castView(view, R.id.im_doctor_patient_session_child_view_avatar_image, "field 'im_doctor_patient_session_child_view_avatar_image'");
    view = finder.findOptionalView(source, R.id.im_doctor_patient_session_child_view_unread_count, null);
    target.im_doctor_patient_session_child_view_unread_count = finder.castView(view, R.id.im_doctor_patient_session_child_view_unread_count, "field 'im_doctor_patient_session_child_view_unread_count'");
    view = finder.findOptionalView(source, R.id.im_doctor_patient_session_child_view_time, null);
    target.im_doctor_patient_session_child_view_time = finder.castView(view, R.id.im_doctor_patient_session_child_view_time, "field 'im_doctor_patient_session_child_view_time'");
    view = finder.findOptionalView(source, R.id.im_doctor_patient_session_child_view_content, null);
    target.im_doctor_patient_session_child_view_content = finder.castView(view, R.id.im_doctor_patient_session_child_view_content, "field 'im_doctor_patient_session_child_view_content'");
    view = finder.findOptionalView(source, R.id.im_doctor_patient_session_child_view_nick_name, null);
    target.im_doctor_patient_session_child_view_nick_name = finder.castView(view, R.id.im_doctor_patient_session_child_view_nick_name, "field 'im_doctor_patient_session_child_view_nick_name'");
    view = finder.findOptionalView(source, R.id.tv_patient_info, null);
    target.tv_patient_info = finder.castView(view, R.id.tv_patient_info, "field 'tv_patient_info'");
    // findRequiredView throws when tv_at is absent and names field 'tvAt' in the message, so every
    // layout that uses this holder must contain it.
    view = finder.findRequiredView(source, R.id.tv_at, "field 'tvAt'");
    target.tvAt = finder.castView(view, R.id.tv_at, "field 'tvAt'");
  }

  @Override
  public void unbind(T target) {
    // Resetting every bound field lets the views be collected once the holder is unbound. The
    // order of the assignments does not matter.
    target.tv_taocan = null;
    target.img_statu = null;
    target.im_doctor_patient_session_child_view_avatar_image = null;
    target.im_doctor_patient_session_child_view_unread_count = null;
    target.im_doctor_patient_session_child_view_time = null;
    target.im_doctor_patient_session_child_view_content = null;
    target.im_doctor_patient_session_child_view_nick_name = null;
    target.tv_patient_info = null;
    target.tvAt = null;
  }
}
