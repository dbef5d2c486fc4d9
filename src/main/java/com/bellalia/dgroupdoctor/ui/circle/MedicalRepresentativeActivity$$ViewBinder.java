/*
 * Butter Knife binder for MedicalRepresentativeActivity. bind looks up the title, add button, side
 * bar and pull-to-refresh list by id and assigns them to the activity's fields, and unbind nulls
 * them again. Because findOptionalView is used, a view missing from the layout leaves its field
 * null instead of failing.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MedicalRepresentativeActivity$$ViewBinder<T extends MedicalRepresentativeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.top_title, null);
        // castView converts the view to the field's type; the quoted field name appears in the
        // error raised if that cast fails.
        target.mTitleTv = finder.castView(view, R.id.top_title, "field 'mTitleTv'");
        view = finder.findOptionalView(source, R.id.tv_add, null);
        target.mAddTv = finder.castView(view, R.id.tv_add, "field 'mAddTv'");
        view = finder.findOptionalView(source, R.id.sideBar, null);
        target.mSideBar = finder.castView(view, R.id.sideBar, "field 'mSideBar'");
        view = finder.findOptionalView(source, R.id.refreshlistview, null);
        target.mRefreshListView = finder.castView(view, R.id.refreshlistview, "field 'mRefreshListView'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleTv = null;
        target.mAddTv = null;
        target.mSideBar = null;
        target.mRefreshListView = null;
    }
}
