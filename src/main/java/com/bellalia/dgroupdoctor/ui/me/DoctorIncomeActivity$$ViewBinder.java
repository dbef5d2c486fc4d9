/*
 * Wires the income screen's views to the target activity. Four views are stored in fields for
 * display and refresh, while seven others only get click listeners, each calling its own handler
 * on the target. Every lookup is optional, so a missing id leaves the field null or skips the
 * listener instead of throwing. bind expects the layout to be set on the source already, and
 * unbind clears the four fields but leaves the listeners attached.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellalia.dgroupdoctor.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DoctorIncomeActivity$$ViewBinder<T extends DoctorIncomeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The three TextViews receive the formatted amounts from the activity's handler, and the
        // scroll view must be bound before the activity registers its refresh listener.
        view = (View) finder.findOptionalView(source, R.id.income_balance_number, null);
        target.mIncomeBalanceNumberTv = (TextView) finder.castView(view, R.id.income_balance_number, "field 'mIncomeBalanceNumberTv'");
        view = (View) finder.findOptionalView(source, R.id.income_total_number, null);
        target.mIncomeTotalNumberTv = (TextView) finder.castView(view, R.id.income_total_number, "field 'mIncomeTotalNumberTv'");
        view = (View) finder.findOptionalView(source, R.id.unfinished_order_income_number, null);
        target.mUnFinishedOrderIncomeNumberTv = (TextView) finder.castView(view, R.id.unfinished_order_income_number, "field 'mUnFinishedOrderIncomeNumberTv'");
        view = (View) finder.findOptionalView(source, R.id.refreshScrollView, null);
        target.mPullToRefreshScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.refreshScrollView, "field 'mPullToRefreshScrollView'");
        // From here on the views are not kept in fields; only the listener holds a reference to
        // the target.
        view = (View) finder.findOptionalView(source, R.id.back_btn, null);
        // DebouncingOnClickListener drops a repeat click that comes before the previous one has
        // been handled, so a fast double tap does not fire the handler twice.
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.OnBackBtnClick(p0);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.tv_right, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.OnRightTvClick(p0);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.income_rule_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onIncomeRuleTvClick(p0);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.income_balance_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onIncomeNumberLayoutClick(p0);
                }
            });
        }
        // Each layout maps to a different handler, so moving an id here changes which detail
        // screen opens.
        view = (View) finder.findOptionalView(source, R.id.unfinished_order_income_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onUnfinishedOrderIncomeLayoutClick(p0);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.income_total_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCheckDetailLayoutClick(p0);
                }
            });
        }
        view = (View) finder.findOptionalView(source, R.id.check_record_layout, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCheckRecord(p0);
                }
            });
        }
    }

    @Override
    public void unbind(T target) {
        target.mIncomeBalanceNumberTv = null;
        target.mIncomeTotalNumberTv = null;
        target.mUnFinishedOrderIncomeNumberTv = null;
        target.mPullToRefreshScrollView = null;
    }
}
