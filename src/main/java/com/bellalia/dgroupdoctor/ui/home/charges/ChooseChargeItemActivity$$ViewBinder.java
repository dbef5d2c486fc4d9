/*
 * Wires ChooseChargeItemActivity's bound view fields to the views found by id under source, and
 * clears them again on unbind. Every lookup uses findOptionalView, so a missing id leaves that
 * field null instead of failing, which matches the @Nullable marks on the activity's fields.
 * castView converts each found view to the field's type and puts the quoted field name in its
 * error when the type doesn't fit.
 */
package com.bellalia.dgroupdoctor.ui.home.charges;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.widget.HorizontalListView;

public class ChooseChargeItemActivity$$ViewBinder<T extends ChooseChargeItemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findOptionalView(source, R.id.head_listview, null);
    target.mHeadListView = finder.castView(view, R.id.head_listview, "field 'mHeadListView'");
    view = finder.findOptionalView(source, R.id.item_group_list, null);
    target.mOperationListView = finder.castView(view, R.id.item_group_list, "field 'mOperationListView'");
    view = finder.findOptionalView(source, R.id.item_child_list, null);
    target.mChargeItemListView = finder.castView(view, R.id.item_child_list, "field 'mChargeItemListView'");
    view = finder.findOptionalView(source, R.id.ivbuycar, null);
    target.mBuyIv = finder.castView(view, R.id.ivbuycar, "field 'mBuyIv'");
    view = finder.findOptionalView(source, R.id.tv_item, null);
    target.mChooseItemTv = finder.castView(view, R.id.tv_item, "field 'mChooseItemTv'");
    view = finder.findOptionalView(source, R.id.tv_price, null);
    target.mPriceTv = finder.castView(view, R.id.tv_price, "field 'mPriceTv'");
    view = finder.findOptionalView(source, R.id.btn_confirm, null);
    target.mConfirmBtn = finder.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'");
    view = finder.findOptionalView(source, R.id.tv_price_title, null);
    target.mPriceTitleTv = finder.castView(view, R.id.tv_price_title, "field 'mPriceTitleTv'");
    view = finder.findOptionalView(source, R.id.rl_ivnum, null);
    // mBottomView is a plain View, so the found view is stored without a cast.
    target.mBottomView = view;
    // The back button has no field: only its click handler is wired, and only when the view
    // exists. The debouncing listener drops repeated clicks that arrive in quick succession.
    view = finder.findOptionalView(source, R.id.back_btn, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackBtnClicked();
        }
      });
    }
  }

  /**
   * Only the fields are cleared; the back button keeps its listener, which still refers to target.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mHeadListView = null;
    target.mOperationListView = null;
    target.mChargeItemListView = null;
    target.mBuyIv = null;
    target.mChooseItemTv = null;
    target.mPriceTv = null;
    target.mConfirmBtn = null;
    target.mPriceTitleTv = null;
    target.mBottomView = null;
  }
}
