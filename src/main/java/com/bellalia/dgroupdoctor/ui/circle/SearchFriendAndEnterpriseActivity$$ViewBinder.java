/*
 * Looks up the search screen's views by id in the given source and stores them in the activity's
 * fields; unbind clears the same fields again. Each lookup is optional, so a missing id leaves its
 * field null rather than failing the bind.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;

public class SearchFriendAndEnterpriseActivity$$ViewBinder<T extends com.bellalia.dgroupdoctor.ui.circle.SearchFriendAndEnterpriseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's type, and the quoted field name labels
    // any cast error.
    view = finder.findOptionalView(source, R.id.edit_search, null);
    target.mClearEditText = finder.castView(view, R.id.edit_search, "field 'mClearEditText'");
    view = finder.findOptionalView(source, R.id.tv_friend, null);
    target.mFriendTv = finder.castView(view, R.id.tv_friend, "field 'mFriendTv'");
    view = finder.findOptionalView(source, R.id.tv_enterprise, null);
    target.mEnterpriseTv = finder.castView(view, R.id.tv_enterprise, "field 'mEnterpriseTv'");
    view = finder.findOptionalView(source, R.id.friend_listview, null);
    target.mFriendListView = finder.castView(view, R.id.friend_listview, "field 'mFriendListView'");
    view = finder.findOptionalView(source, R.id.enterprise_listview, null);
    target.mEnterpriseListView = finder.castView(view, R.id.enterprise_listview, "field 'mEnterpriseListView'");
    // The empty-state view is held as a plain View, so it is assigned directly with no cast.
    view = finder.findOptionalView(source, R.id.empty_view, null);
    target.mEmptyView = view;
    view = finder.findOptionalView(source, R.id.scrollview, null);
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field bound above, so the activity no longer holds the views after unbinding.
    target.mClearEditText = null;
    target.mFriendTv = null;
    target.mEnterpriseTv = null;
    target.mFriendListView = null;
    target.mEnterpriseListView = null;
    target.mEmptyView = null;
    target.mScrollView = null;
  }
}
