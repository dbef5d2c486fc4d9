/*
 * Binds and releases the three views of the patient contact fragment by resource id: bind looks
 * each view up, casts it and stores it in the target's field, and unbind sets those same fields
 * back to null.
 */
package com.bellalia.dgroupdoctor.ui.patient;

import android.view.View;

import butterknife.ButterKnife;

import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.views.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PatientAllContactFragment$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.patient.PatientAllContactFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is optional, so a layout without that id leaves the field null instead of
    // failing here; the quoted description names the field in any cast error.
    View view;
    view = finder.findOptionalView(source, R.id.patient_contact_all_cet_search, null);
    target.mSearchCet = (ClearEditText) finder.castView(view, R.id.patient_contact_all_cet_search, "field 'mSearchCet'");
    view = finder.findOptionalView(source, R.id.patient_contact_all_refreshlistview, null);
    target.mRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.patient_contact_all_refreshlistview, "field 'mRefreshListView'");
    view = finder.findOptionalView(source, R.id.patient_contact_all_sideBar, null);
    target.mSideBar = (SideBar) finder.castView(view, R.id.patient_contact_all_sideBar, "field 'mSideBar'");
  }

  @Override
  public void unbind(T target) {
    target.mSearchCet = null;
    target.mRefreshListView = null;
    target.mSideBar = null;
  }
}
