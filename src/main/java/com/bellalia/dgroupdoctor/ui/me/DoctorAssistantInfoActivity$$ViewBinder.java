/*
 * Binds the assistant info screen's seven views into the target activity's fields and sends clicks
 * on four of them to its single onClick(View). Each view is looked up as optional, so a layout
 * without that id leaves the field null and gets no listener instead of failing. bind expects the
 * layout to be set on the source already, and unbind clears the fields but leaves the listeners on
 * the views.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class DoctorAssistantInfoActivity$$ViewBinder<T extends DoctorAssistantInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below attaches to the view found
        // just above it.
        View view;
        view = (View) finder.findOptionalView(source, R.id.back_step_btn, null);
        target.backStepBtn = (Button) finder.castView(view, R.id.back_step_btn, "field 'backStepBtn'");
        // A listener is attached only when the view exists; DebouncingOnClickListener drops a
        // repeat click that comes before the previous one has been handled, and doClick passes the
        // clicked view on so onClick can switch on its id.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.doctor_assistant_avatar, null);
        target.doctorAssistantAvatar = (ImageView) finder.castView(view, R.id.doctor_assistant_avatar, "field 'doctorAssistantAvatar'");
        view = (View) finder.findOptionalView(source, R.id.doctor_assistant_name, null);
        target.doctorAssistantName = (TextView) finder.castView(view, R.id.doctor_assistant_name, "field 'doctorAssistantName'");
        view = (View) finder.findOptionalView(source, R.id.doctor_assistant_tel, null);
        target.doctorAssistantTel = (TextView) finder.castView(view, R.id.doctor_assistant_tel, "field 'doctorAssistantTel'");
        view = (View) finder.findOptionalView(source, R.id.call, null);
        target.call = (ImageView) finder.castView(view, R.id.call, "field 'call'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.message, null);
        target.message = (ImageView) finder.castView(view, R.id.message, "field 'message'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.send_message, null);
        target.sendMessage = (TextView) finder.castView(view, R.id.send_message, "field 'sendMessage'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        target.backStepBtn = null;
        target.doctorAssistantAvatar = null;
        target.doctorAssistantName = null;
        target.doctorAssistantTel = null;
        target.call = null;
        target.message = null;
        target.sendMessage = null;
    }
}
