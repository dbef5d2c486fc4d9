/*
 * Connects the views of a ChoiceAllPatientActivity layout to that activity's fields and sets up
 * its back button. The activity can use those fields only after bind has run, and unbind clears
 * them again.
 */
package com.bellalia.dgroupdoctor.ui.advice;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChoiceAllPatientActivity$$ViewBinder<T extends ChoiceAllPatientActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup uses findOptionalView, so an id that is missing from the layout leaves its
        // field null instead of making the bind fail.
        View view;
        view = finder.findOptionalView(source, R.id.btn_back, null);
        target.btn_back = finder.<Button>castView(view, R.id.btn_back, "field 'btn_back'");
        // The listener is attached only when the back button exists. The debouncing listener
        // ignores taps that come in quick succession before it calls onClickBack.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickBack();
                }
            });
        }
        view = finder.findOptionalView(source, R.id.refreshlistview, null);
        target.refreshlistview = finder.<PullToRefreshListView>castView(view, R.id.refreshlistview, "field 'refreshlistview'");
        view = finder.findOptionalView(source, R.id.sideBar, null);
        target.sideBar = finder.<SideBar>castView(view, R.id.sideBar, "field 'sideBar'");
        view = finder.findOptionalView(source, R.id.buttom_line, null);
        // The field is declared as a plain View, so it is assigned without a cast.
        target.buttom_line = view;
        view = finder.findOptionalView(source, R.id.add_layout, null);
        target.add_layout = finder.<LinearLayout>castView(view, R.id.add_layout, "field 'add_layout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each bound field stops the activity from keeping references to views after
        // unbinding.
        target.btn_back = null;
        target.refreshlistview = null;
        target.sideBar = null;
        target.buttom_line = null;
        target.add_layout = null;
    }
}
