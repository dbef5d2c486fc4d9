/*
 * Connects MyAuthUI's view fields and click handlers to the views of a layout through
 * ButterKnife's Finder, and clears those fields again in unbind. bind looks up each id in the
 * source and casts it into the matching target field. It attaches a debouncing click listener to
 * the back button, the edit/submit button, the avatar row and the four info rows, and each
 * listener calls the target's handler. Every lookup except the donut progress is optional, so if
 * the layout lacks an id, that field stays null and its listener is skipped. unbind nulls the same
 * nineteen fields that bind assigns.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dgroupdoctor.R;

/**
 * The type parameter is bounded by MyAuthUI so the binder can write MyAuthUI's package-private
 * fields and call its package-private click handlers from the same package.
 */
public class MyAuthUI$$ViewBinder<T extends MyAuthUI> implements ButterKnife.ViewBinder<T> {
    /**
     * Each step looks up an id, stores the view in a field and, for clickable views, adds a
     * listener only when the lookup found something; the order of steps does not matter because no
     * step reads another's result.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup in turn; the value left in it after each lookup
        // decides whether that id gets a listener.
        View view;
        // findOptionalView returns null instead of throwing when the id is absent from source, and
        // castView then leaves the field null, so the null check below skips the listener.
        view = finder.findOptionalView(source, R.id.ui_auth_status_back, null);
        target.ui_auth_status_back = finder.castView(view, R.id.ui_auth_status_back, "field 'ui_auth_status_back'");
        if (view != null) {
            // ButterKnife's DebouncingOnClickListener ignores clicks that arrive right after an
            // accepted one, so a quick double tap runs the handler once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // target is a final parameter so this anonymous listener can capture it; the
                    // call goes to whichever MyAuthUI was passed to bind.
                    target.onClick_back();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.ui_auth_status_edit_or_sumbit, null);
        target.ui_auth_status_edit_or_sumbit = finder.castView(view, R.id.ui_auth_status_edit_or_sumbit, "field 'ui_auth_status_edit_or_sumbit'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick_switchEditStatus();
                }
            });
        }
        // The status result views and the avatar image are stored for display only; none of them
        // gets a listener.
        view = finder.findOptionalView(source, R.id.ui_auth_status_result_layout, null);
        target.ui_auth_status_result_layout = finder.castView(view, R.id.ui_auth_status_result_layout, "field 'ui_auth_status_result_layout'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_result_imageView, null);
        target.ui_auth_status_result_imageView = finder.castView(view, R.id.ui_auth_status_result_imageView, "field 'ui_auth_status_result_imageView'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_result, null);
        target.ui_auth_status_result = finder.castView(view, R.id.ui_auth_status_result, "field 'ui_auth_status_result'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_cause_failed, null);
        target.ui_auth_status_cause_failed = finder.castView(view, R.id.ui_auth_status_cause_failed, "field 'ui_auth_status_cause_failed'");
        view = finder.findOptionalView(source, R.id.img_avatar_layout, null);
        target.img_avatar_layout = finder.castView(view, R.id.img_avatar_layout, "field 'img_avatar_layout'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick_img_avatar_layout();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.basicInfoActivity_avatar, null);
        target.basicInfoActivity_avatar = finder.castView(view, R.id.basicInfoActivity_avatar, "field 'basicInfoActivity_avatar'");
        view = finder.findOptionalView(source, R.id.img_avatar_arrow, null);
        target.img_avatar_arrow = finder.castView(view, R.id.img_avatar_arrow, "field 'img_avatar_arrow'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_name_value, null);
        target.ui_auth_status_name_value = finder.castView(view, R.id.ui_auth_status_name_value, "field 'ui_auth_status_name_value'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_name_arrow, null);
        target.ui_auth_status_name_arrow = finder.castView(view, R.id.ui_auth_status_name_arrow, "field 'ui_auth_status_name_arrow'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_hospital_value, null);
        target.ui_auth_status_hospital_value = finder.castView(view, R.id.ui_auth_status_hospital_value, "field 'ui_auth_status_hospital_value'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_hospital_arrow, null);
        target.ui_auth_status_hospital_arrow = finder.castView(view, R.id.ui_auth_status_hospital_arrow, "field 'ui_auth_status_hospital_arrow'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_departments_value, null);
        target.ui_auth_status_departments_value = finder.castView(view, R.id.ui_auth_status_departments_value, "field 'ui_auth_status_departments_value'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_departments_arrow, null);
        target.ui_auth_status_departments_arrow = finder.castView(view, R.id.ui_auth_status_departments_arrow, "field 'ui_auth_status_departments_arrow'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_job_value, null);
        target.ui_auth_status_job_value = finder.castView(view, R.id.ui_auth_status_job_value, "field 'ui_auth_status_job_value'");
        view = finder.findOptionalView(source, R.id.ui_auth_status_job_arrow, null);
        target.ui_auth_status_job_arrow = finder.castView(view, R.id.ui_auth_status_job_arrow, "field 'ui_auth_status_job_arrow'");
        // The field is named gridView while the id is gridview; the description string names the
        // field so that a failed cast reports which field it was.
        view = finder.findOptionalView(source, R.id.gridview, null);
        target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
        // The donut progress is the only required lookup: findRequiredView throws when the id is
        // missing, so any layout bound to MyAuthUI must contain it.
        view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress'");
        target.mDonutProgress = finder.castView(view, R.id.donut_progress, "field 'mDonutProgress'");

        // The four info-row layouts get click listeners but are not stored in fields, which is why
        // unbind has nothing to clear for them.
        view = finder.findOptionalView(source, R.id.ui_auth_status_name_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // This handler opens name editing only while the target is in edit mode; the
                    // other three row handlers follow the same rule.
                    target.ui_auth_status_name_layout();
                }
            });
        }

        view = finder.findOptionalView(source, R.id.ui_auth_status_hospital_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick_ui_auth_status_hospital_layout();
                }
            });
        }

        view = finder.findOptionalView(source, R.id.ui_auth_status_departments_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick_ui_auth_status_departments_layout();
                }
            });
        }

        view = finder.findOptionalView(source, R.id.ui_auth_status_job_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick_ui_auth_status_job_layout();
                }
            });
        }

    }

    /**
     * Clears every view field that bind assigned so the target stops referencing the old views;
     * the listeners that bind attached stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.ui_auth_status_back = null;
        target.ui_auth_status_edit_or_sumbit = null;
        target.ui_auth_status_result_layout = null;
        target.ui_auth_status_result_imageView = null;
        target.ui_auth_status_result = null;
        target.ui_auth_status_cause_failed = null;
        target.img_avatar_layout = null;
        target.basicInfoActivity_avatar = null;
        target.img_avatar_arrow = null;
        target.ui_auth_status_name_value = null;
        target.ui_auth_status_name_arrow = null;
        target.ui_auth_status_hospital_value = null;
        target.ui_auth_status_hospital_arrow = null;
        target.ui_auth_status_departments_value = null;
        target.ui_auth_status_departments_arrow = null;
        target.ui_auth_status_job_value = null;
        target.ui_auth_status_job_arrow = null;
        target.gridView = null;
        target.mDonutProgress = null;
    }

}
