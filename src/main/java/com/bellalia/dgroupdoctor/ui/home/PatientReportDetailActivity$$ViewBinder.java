/*
 * Connects each view id of the patient report detail layout to a field of a
 * PatientReportDetailActivity, and attaches the back, ignore and accept buttons to its click
 * handlers. bind runs when the activity's onCreate calls ButterKnife.bind(this), and unbind clears
 * the same thirty-four fields. Every lookup is optional, so an id missing from the layout leaves
 * its field null and gets no listener, instead of throwing.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

/**
 * T is bounded by PatientReportDetailActivity, so bind and unbind write the activity's fields
 * directly; those fields therefore can't be private.
 */
public class PatientReportDetailActivity$$ViewBinder<T extends PatientReportDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the finder searches for ids, which here is the activity itself.
     * findOptionalView returns null for an id the inflated layout lacks. castView casts to the
     * field's declared type and uses the quoted field description in the exception it throws when
     * the view is of another type.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; the click callbacks below read target, not view,
        // so reassigning view after a listener is attached changes nothing.
        View view;
        view = (View) finder.findOptionalView(source, R.id.top_txt, null);
        target.top_txt = finder.castView(view, R.id.top_txt, "field 'top_txt'");
        view = (View) finder.findOptionalView(source, R.id.root_layout, null);
        target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
        view = (View) finder.findOptionalView(source, R.id.back_step_btn, null);
        target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
        // The listener is attached only when the button was found, because an optional lookup can
        // return null and calling setOnClickListener on null would throw.
        if (view != null) {
            // DebouncingOnClickListener drops a click that arrives before the previous click's
            // reset has run on the main thread, so a double tap on back calls onBackStepBtnClicked
            // once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onBackStepBtnClicked();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.ignore_btn, null);
        target.ignore_btn = finder.castView(view, R.id.ignore_btn, "field 'ignore_btn'");
        if (view != null) {
            // Routes to onIgnoreBtnClicked, which does nothing until the activity's checkInDetail
            // has loaded and otherwise sends status 3.
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onIgnoreBtnClicked();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.accept_btn, null);
        target.accept_btn = finder.castView(view, R.id.accept_btn, "field 'accept_btn'");
        if (view != null) {
            // Routes to onAcceptBtnClicked, which likewise waits for checkInDetail and then sends
            // status 2.
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View view) {
                    target.onAcceptBtnClicked();
                }
            });
        }
        // The remaining ids only fill fields and get no listeners; each may come back null just as
        // the buttons can.
        view = (View) finder.findOptionalView(source, R.id.accept_txt, null);
        target.accept_txt = finder.castView(view, R.id.accept_txt, "field 'accept_txt'");
        view = (View) finder.findOptionalView(source, R.id.result_img, null);
        target.result_img = finder.castView(view, R.id.result_img, "field 'result_img'");
        view = (View) finder.findOptionalView(source, R.id.name, null);
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = (View) finder.findOptionalView(source, R.id.age_layout, null);
        target.age_layout = finder.castView(view, R.id.age_layout, "field 'age_layout'");
        view = (View) finder.findOptionalView(source, R.id.sex_img, null);
        target.sex_img = finder.castView(view, R.id.sex_img, "field 'sex_img'");
        view = (View) finder.findOptionalView(source, R.id.sex, null);
        target.sex = finder.castView(view, R.id.sex, "field 'sex'");
        view = (View) finder.findOptionalView(source, R.id.age, null);
        target.age = finder.castView(view, R.id.age, "field 'age'");
        view = (View) finder.findOptionalView(source, R.id.avatar_img, null);
        target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
        view = (View) finder.findOptionalView(source, R.id.remark_txt, null);
        target.remark_txt = finder.castView(view, R.id.remark_txt, "field 'remark_txt'");
        view = (View) finder.findOptionalView(source, R.id.remark_layout, null);
        target.remark_layout = finder.castView(view, R.id.remark_layout, "field 'remark_layout'");
        view = (View) finder.findOptionalView(source, R.id.remark, null);
        target.remark = finder.castView(view, R.id.remark, "field 'remark'");
        view = (View) finder.findOptionalView(source, R.id.medicalrecord_txt, null);
        target.medicalrecord_txt = finder.castView(view, R.id.medicalrecord_txt, "field 'medicalrecord_txt'");
        view = (View) finder.findOptionalView(source, R.id.medicalrecord_layout, null);
        target.medicalrecord_layout = finder.castView(view, R.id.medicalrecord_layout, "field 'medicalrecord_layout'");
        view = (View) finder.findOptionalView(source, R.id.number_layout, null);
        target.number_layout = finder.castView(view, R.id.number_layout, "field 'number_layout'");
        view = (View) finder.findOptionalView(source, R.id.number, null);
        target.number = finder.castView(view, R.id.number, "field 'number'");
        view = (View) finder.findOptionalView(source, R.id.hospital_layout, null);
        target.hospital_layout = finder.castView(view, R.id.hospital_layout, "field 'hospital_layout'");
        view = (View) finder.findOptionalView(source, R.id.hospital, null);
        target.hospital = finder.castView(view, R.id.hospital, "field 'hospital'");
        view = (View) finder.findOptionalView(source, R.id.time_layout, null);
        target.time_layout = finder.castView(view, R.id.time_layout, "field 'time_layout'");
        view = (View) finder.findOptionalView(source, R.id.time, null);
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = (View) finder.findOptionalView(source, R.id.describe_layout, null);
        target.describe_layout = finder.castView(view, R.id.describe_layout, "field 'describe_layout'");
        view = (View) finder.findOptionalView(source, R.id.describe, null);
        target.describe = finder.castView(view, R.id.describe, "field 'describe'");
        view = (View) finder.findOptionalView(source, R.id.imagedata_layout, null);
        target.imagedata_layout = finder.castView(view, R.id.imagedata_layout, "field 'imagedata_layout'");
        view = (View) finder.findOptionalView(source, R.id.imagedata_txt, null);
        target.imagedata_txt = finder.castView(view, R.id.imagedata_txt, "field 'imagedata_txt'");
        view = (View) finder.findOptionalView(source, R.id.gridview, null);
        target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
        view = (View) finder.findOptionalView(source, R.id.remark_name, null);
        target.remark_name = finder.castView(view, R.id.remark_name, "field 'remark_name'");
        view = (View) finder.findOptionalView(source, R.id.remark_info_txt, null);
        target.remark_info_txt = finder.castView(view, R.id.remark_info_txt, "field 'remark_info_txt'");
        // gender_ray, patient_age and area are public fields in the activity, but they are bound
        // in the same optional way as the package-private ones.
        view = (View) finder.findOptionalView(source, R.id.gender_ray, null);
        target.gender_ray = finder.castView(view, R.id.gender_ray, "field 'gender_ray'");
        view = (View) finder.findOptionalView(source, R.id.patient_age, null);
        target.patient_age = finder.castView(view, R.id.patient_age, "field 'patient_age'");
        view = (View) finder.findOptionalView(source, R.id.area, null);
        target.area = finder.castView(view, R.id.area, "field 'area'");
    }

    /**
     * Sets every field assigned in bind back to null in the same order, releasing the activity's
     * references to the view tree; the click listeners stay attached to the buttons themselves.
     * Any field added to bind needs a matching line here.
     */
    public void unbind(T target) {
        target.top_txt = null;
        target.root_layout = null;
        target.btn_back = null;
        target.ignore_btn = null;
        target.accept_btn = null;
        target.accept_txt = null;
        target.result_img = null;
        target.name = null;
        target.age_layout = null;
        target.sex_img = null;
        target.sex = null;
        target.age = null;
        target.avatar_img = null;
        target.remark_txt = null;
        target.remark_layout = null;
        target.remark = null;
        target.medicalrecord_txt = null;
        target.medicalrecord_layout = null;
        target.number_layout = null;
        target.number = null;
        target.hospital_layout = null;
        target.hospital = null;
        target.time_layout = null;
        target.time = null;
        target.describe_layout = null;
        target.describe = null;
        target.imagedata_layout = null;
        target.imagedata_txt = null;
        target.gridview = null;
        target.remark_name = null;
        target.remark_info_txt = null;
        target.gender_ray = null;
        target.patient_age = null;
        target.area = null;
    }
}
