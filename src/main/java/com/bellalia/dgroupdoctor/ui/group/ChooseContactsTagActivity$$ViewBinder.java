/*
 * Wires the ChooseContactsTagActivity layout to that activity's fields and click handlers. bind
 * looks up the list, title and right button in the given source and stores them on the target. It
 * attaches debounced listeners that call the target's submit and back methods. unbind clears the
 * three stored fields.
 */
package com.bellalia.dgroupdoctor.ui.group;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChooseContactsTagActivity$$ViewBinder<T extends ChooseContactsTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is optional, so a missing view yields null instead of an error, and every
    // listener below is attached only inside a null check.
    view = finder.findOptionalView(source, R.id.choose_contacts_listview, null);
    target.mListView = finder.<PullToRefreshListView>castView(view, R.id.choose_contacts_listview, "field 'mListView'");
    view = finder.findOptionalView(source, R.id.CommonTop_Title, null);
    target.CommonTop_Title = finder.<TextView>castView(view, R.id.CommonTop_Title, "field 'CommonTop_Title'");
    // The same view reference is reused for the listener that follows, so the stored field and the
    // submit handler act on one button.
    view = finder.findOptionalView(source, R.id.CommonTop_Right_Btn, null);
    target.CommonTop_Right_Btn = finder.<ImageButton>castView(view, R.id.CommonTop_Right_Btn, "field 'CommonTop_Right_Btn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View v) {
                      target.onSubmitBtnClicked();
                  }
                });
    }
    // The back button is bound only for its click and no field holds it, which is why unbind has
    // nothing to clear for it.
    view = finder.findOptionalView(source, R.id.CommonTop_Left_Btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
                  @Override
                  public void doClick(View v) {
                      target.onBackBtnClicked();
                  }
                });
    }
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.CommonTop_Title = null;
    target.CommonTop_Right_Btn = null;
  }
}
