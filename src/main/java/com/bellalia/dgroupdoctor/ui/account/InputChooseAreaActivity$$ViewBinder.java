/*
 * Wires the activity's back button, save button and text field to the views found in the source,
 * forwarding clicks on the two buttons to the activity's own handlers. Each view is looked up as
 * optional, so a layout without one of these ids leaves that field unset from a found view and
 * attaches no listener for it. unbind clears the same three fields again.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class InputChooseAreaActivity$$ViewBinder<T extends InputChooseAreaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The optional lookup passes no description, and the null check below ensures a listener
        // is only attached when the view was actually found.
        view = finder.findOptionalView(source, R.id.back_step_btn, null);
        target.btn_back = finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onBackStepBtnClicked();
                        }
                    }
            );
        }
        view = finder.findOptionalView(source, R.id.btn_save, null);
        target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                android.view.View p0
                        ) {
                            target.onSaveBtnClicked();
                        }
                    }
            );
        }
        view = finder.findOptionalView(source, R.id.request_edit, null);
        target.request_edit = finder.castView(view, R.id.request_edit, "field 'request_edit'");
    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay on the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.btn_back = null;
        target.btn_save = null;
        target.request_edit = null;
    }
}
