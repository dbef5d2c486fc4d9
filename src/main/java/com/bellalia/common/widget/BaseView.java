package com.bellalia.common.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen body under a title bar (back button, title, icons, right button with an unread
 * badge), with a loading dialog.
 */
public class BaseView {

    private final Context mContext;
    private final LinearLayout mRoot;
    private final FrameLayout mTitleBar;
    private final TextView mBack;
    private final TextView mTitle;
    private final LinearLayout mIcons;
    private final TextView mBadge;
    private ProgressDialog mLoadingDialog;

    public BaseView(Context context, View content) {
        mContext = context;
        float d = context.getResources().getDisplayMetrics().density;
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new FrameLayout(context);
        mTitleBar.setBackgroundColor(Color.WHITE);
        mRoot.addView(mTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * d)));

        mBack = new TextView(context);
        mBack.setText("返回");
        mBack.setGravity(Gravity.CENTER_VERTICAL);
        mBack.setPadding((int) (12 * d), 0, (int) (12 * d), 0);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        mTitleBar.addView(mBack, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));

        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(Color.BLACK);
        mTitleBar.addView(mTitle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mIcons = new LinearLayout(context);
        mIcons.setGravity(Gravity.CENTER_VERTICAL);
        mTitleBar.addView(mIcons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END));

        mBadge = new TextView(context);
        mBadge.setTextSize(10);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        mBadge.setBackgroundDrawable(bg);
        mBadge.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams((int) (16 * d), (int) (16 * d), Gravity.END | Gravity.TOP);
        badgeLp.setMargins(0, (int) (6 * d), (int) (6 * d), 0);
        mTitleBar.addView(mBadge, badgeLp);

        mRoot.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public View getImplView() {
        return mRoot;
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleBarStatus(int visibility) {
        mTitleBar.setVisibility(visibility);
    }

    /**
     * Back button text, icon (0 for none) and click handler (null: close the screen).
     */
    public void setBackButton(String text, int iconRes, View.OnClickListener listener, int visibility) {
        if (text != null) {
            mBack.setText(text);
        }
        if (iconRes != 0) {
            mBack.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (listener != null) {
            mBack.setOnClickListener(listener);
        }
        mBack.setVisibility(visibility);
    }

    /**
     * Adds a view to the icons at the right end of the title bar; index is its place among them.
     */
    public void addIcon(int index, int margin, View icon) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, 0, margin, 0);
        mIcons.addView(icon, Math.min(index, mIcons.getChildCount()), lp);
    }

    public void setRightButton(int iconRes, View.OnClickListener listener, int visibility) {
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(iconRes);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        iv.setPadding(pad, 0, pad, 0);
        iv.setOnClickListener(listener);
        iv.setVisibility(visibility);
        mIcons.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setNotificationCount(int count, int visibility) {
        mBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        mBadge.setVisibility(visibility);
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mContext);
        }
        mLoadingDialog.setMessage(message == null ? "加载中..." : message);
        mLoadingDialog.setCancelable(cancelable);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dimissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
