/*
 * Binds PatientReportActivity's five view fields from a view source through ButterKnife's Finder
 * and attaches debounced click handlers. bind looks up each id as optional and casts it into the
 * matching field, so a missing view leaves that field null. Click handlers are set on the back
 * button and the all_report text only when those views were found. unbind nulls the same five
 * fields so the activity stops holding the views.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class PatientReportActivity$$ViewBinder<T extends PatientReportActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // When the id is absent this yields null, so the field is set to null and the listener
        // block below is skipped.
        View view = (View) finder.findOptionalView(source, R.id.back_step_btn, null);
        target.btn_back = (Button) finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBackStepBtnClicked();
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.top_txt, null);
        target.top_txt = (TextView) finder.castView(view, R.id.top_txt, "field 'top_txt'");
        view = (View) finder.findOptionalView(source, R.id.no_friend_layout, null);
        target.no_friend_layout = (RelativeLayout) finder.castView(view, R.id.no_friend_layout, "field 'no_friend_layout'");
        view = (View) finder.findOptionalView(source, R.id.no_friend_txt, null);
        target.no_friend_txt = (TextView) finder.castView(view, R.id.no_friend_txt, "field 'no_friend_txt'");
        view = (View) finder.findOptionalView(source, R.id.all_report, null);
        target.all_report = (TextView) finder.castView(view, R.id.all_report, "field 'all_report'");
        // The all_report text acts as the header action and opens the check-in settings screen
        // through onCheckInSetting.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCheckInSetting();
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; listeners stay attached to the views themselves.
        target.btn_back = null;
        target.top_txt = null;
        target.no_friend_layout = null;
        target.no_friend_txt = null;
        target.all_report=null;
    }
}
