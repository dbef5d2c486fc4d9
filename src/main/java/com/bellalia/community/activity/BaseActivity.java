package com.bellalia.community.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.community.R;
import com.bellalia.community.http.action.CommunityAction;

/**
 * Base of the community screens: the app's base screen (progress dialog, request(code) with
 * doInBackground/onSuccess/onFailure) plus a CommunityAction and a title bar. The title bar is
 * the layout's own (layout_head, btn_left, tv_title, btn_right, img_right) or, for a layout
 * without one, community_title_bar put above it. btn_left closes the screen, btn_right calls
 * rightClick and img_right calls rightImgClick.
 */
public class BaseActivity extends com.bellalia.common.BaseActivity implements View.OnClickListener {

    protected CommunityAction mAction;

    protected View layout_head;
    protected TextView tv_title;
    protected TextView btn_left;
    protected TextView btn_right;
    protected ImageView img_right;

    private final View.OnClickListener mTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_left) {
                // The screen's own onClick may handle back first (e.g. hide the keyboard).
                BaseActivity.this.onClick(v);
                if (!isFinishing()) {
                    finish();
                }
            } else if (v.getId() == R.id.btn_right) {
                rightClick(v);
            } else if (v.getId() == R.id.img_right) {
                rightImgClick(v);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAction = new CommunityAction(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        View content = view;
        if (view.findViewById(R.id.layout_head) == null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(LayoutInflater.from(this).inflate(R.layout.community_title_bar, root, false));
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            content = root;
        }
        super.setContentView(content);
        layout_head = findViewById(R.id.layout_head);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        img_right = (ImageView) findViewById(R.id.img_right);
        if (btn_left != null) {
            btn_left.setOnClickListener(mTitleClickListener);
        }
        if (btn_right != null) {
            btn_right.setOnClickListener(mTitleClickListener);
            btn_right.setVisibility(View.GONE);
        }
        if (img_right != null) {
            img_right.setOnClickListener(mTitleClickListener);
            img_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * Shows btn_right with the given background drawable; 0 hides it.
     */
    public void setBtnRight(int resId) {
        if (btn_right == null) {
            return;
        }
        if (resId > 0) {
            btn_right.setText("");
            btn_right.setBackgroundResource(resId);
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
    }

    protected void rightClick(View v) {
    }

    protected void rightImgClick(View v) {
    }

    @Override
    public void onClick(View v) {
    }
}
