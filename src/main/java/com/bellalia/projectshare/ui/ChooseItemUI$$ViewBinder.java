/*
 * Binds the views and click handlers of a ChooseItemUI (or a subclass) to the activity. bind looks
 * up the title text, list and bottom button as optional views and stores them in the target's
 * fields, then hooks debounced clicks on the bottom button and back control to the activity's
 * handlers. unbind clears the three fields.
 */
package com.bellalia.projectshare.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;

public class ChooseItemUI$$ViewBinder<T extends com.bellalia.projectshare.ui.ChooseItemUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.ui_choose_item_title, null);
    target.ui_choose_item_title = finder.castView(view, R.id.ui_choose_item_title, "field 'ui_choose_item_title'");
    view = finder.findOptionalView(source, R.id.ui_choose_item_list_view, null);
    target.mListView = finder.castView(view, R.id.ui_choose_item_list_view, "field 'mListView'");
    view = finder.findOptionalView(source, R.id.bottom_Button, null);
    target.bottom_Button = finder.castView(view, R.id.bottom_Button, "field 'bottom_Button'");
    // The listener is attached only when the bottom button exists in the layout; a missing view
    // leaves the field null without an error.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onbottom_Button();
        }
      });
    }
    // The back control has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findOptionalView(source, R.id.ui_choose_item_back, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick_ui_choose_item_back();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    target.ui_choose_item_title = null;
    target.mListView = null;
    target.bottom_Button = null;
  }
}
