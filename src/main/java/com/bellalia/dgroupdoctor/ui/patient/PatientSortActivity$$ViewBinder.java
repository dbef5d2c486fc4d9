/*
 * Connects the patient list screen's layout views to the activity's fields and click handlers.
 * `bind` looks up each id as an optional view and stores the back button, title, search box,
 * letter bar and tag layout in the target. It gives the back, request and label buttons debounced
 * click listeners that call the matching target method. `unbind` clears only the five stored
 * fields and leaves the listeners in place.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.views.SideBar;

public class PatientSortActivity$$ViewBinder<T extends PatientSortActivity> implements ButterKnife.ViewBinder<T> {
    public PatientSortActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup is optional, so an id absent from the layout gives null, and the null check
        // below then adds no listener.
        view = (View) finder.findOptionalView(source, R.id.back_step_btn, null);
        target.btn_back = (Button) finder.castView(view, R.id.back_step_btn, "field 'btn_back'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onBackStepBtnClicked();
                }
            });
        }

        view = (View) finder.findOptionalView(source, R.id.sort_top_txt, null);
        target.sort_top_txt = (TextView) finder.castView(view, R.id.sort_top_txt, "field 'sort_top_txt'");
        view = (View) finder.findOptionalView(source, R.id.search_edit, null);
        target.search_edit = (EditText) finder.castView(view, R.id.search_edit, "field 'search_edit'");
        view = (View) finder.findOptionalView(source, R.id.sideBar, null);
        target.sideBar = (SideBar) finder.castView(view, R.id.sideBar, "field 'sideBar'");
        view = (View) finder.findOptionalView(source, R.id.tag_layout, null);
        target.tag_layout = (LinearLayout) finder.castView(view, R.id.tag_layout, "field 'tag_layout'");
        // The request and label buttons are not stored in any field; they only get a click
        // listener.
        view = (View) finder.findOptionalView(source, R.id.sort_button_request, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onRequestBtnClicked();
                }
            });
        }

        view = (View) finder.findOptionalView(source, R.id.sort_button_label, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onLabelBtnClicked();
                }
            });
        }

    }

    @Override
    public void unbind(T target) {
        // Only these five fields are reset, which is why the two buttons wired above need no
        // clearing.
        target.btn_back = null;
        target.sort_top_txt = null;
        target.search_edit = null;
        target.sideBar = null;
        target.tag_layout = null;
    }
}
