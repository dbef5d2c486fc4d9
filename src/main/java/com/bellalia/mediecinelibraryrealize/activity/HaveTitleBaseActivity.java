/*
 * Wraps every layout passed to setContentView in a vertical root, with the title bar on top. It
 * then finds the title and right-button views and routes their clicks through onClick to leftBack
 * or rightClick. setTitle and setBtnRight reach the bar only after setContentView has run, so
 * subclasses call setContentView first.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;

/**
 * A library screen with the title bar above its layout: back on the left (leftBack), the title,
 * and an optional text button on the right (rightClick).
 */
public class HaveTitleBaseActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView rightText;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        View titleBar = inflater.inflate(R.layout.mediec_title_bar, root, false);
        root.addView(titleBar);
        View content = inflater.inflate(layoutResID, root, false);
        // Height 0 with weight 1 lets the content fill whatever height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        titleText = (TextView) findViewById(R.id.mediec_title_txt);
        rightText = (TextView) findViewById(R.id.mediec_title_right_txt);
        findViewById(R.id.mediec_title_back).setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before setContentView the bar view is not found yet, so the title then goes only to the
        // activity.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setBtnRight(String text) {
        if (rightText != null) {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    public void leftBack() {
        finish();
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void rightClick(View view) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mediec_title_back) {
            leftBack();
        } else if (v.getId() == R.id.mediec_title_right_txt) {
            rightClick(v);
        }
    }
}
