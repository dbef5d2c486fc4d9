/*
 * Builds a text view with a toggle under it; clicking the toggle flips the open flag stored for
 * the current position and reapplies it. apply sets the line limit at once, then after layout
 * shows the toggle only if the text runs past four lines.
 */
package com.bellalia.dgroupdoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text shown folded to a few lines with a 全文 / 收起 switch. In a list, setText(text, expanded,
 * position) keeps each row's folded or open state in the list's own map.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 4;

    private final TextView mText;
    private final TextView mToggle;
    /**
     * An unset position reads as false, so every row starts folded; setText swaps in the list's
     * map so that a recycled row shows the state of its new position.
     */
    private SparseBooleanArray mExpanded = new SparseBooleanArray();
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mText = new TextView(context);
        mText.setTextSize(15);
        mText.setTextColor(0xFF333333);
        addView(mText);
        mToggle = new TextView(context);
        mToggle.setTextColor(0xFF1CB9A8);
        mToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded.put(mPosition, !mExpanded.get(mPosition));
                apply();
            }
        });
        addView(mToggle);
    }

    public void setText(CharSequence text, SparseBooleanArray expanded, int position) {
        mExpanded = expanded;
        mPosition = position;
        mText.setText(text);
        apply();
    }

    private void apply() {
        final boolean expanded = mExpanded.get(mPosition);
        mText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mToggle.setText(expanded ? "收起" : "全文");
        // Line counts and ellipsis are only known after layout, so the check waits for the posted
        // run; with no layout yet, the toggle is hidden.
        mText.post(new Runnable() {
            @Override
            public void run() {
                // Open text needs the toggle when it has more than 4 lines. Folded text needs it
                // when its last line is ellipsized, or when 4 lines are shown and they end before
                // the text does.
                boolean longText = mText.getLayout() != null
                        && (expanded ? mText.getLineCount() > COLLAPSED_LINES
                        : mText.getLayout().getEllipsisCount(mText.getLineCount() - 1) > 0
                        || mText.getLineCount() >= COLLAPSED_LINES && mText.getLayout().getLineEnd(mText.getLineCount() - 1) < mText.getText().length());
                mToggle.setVisibility(longText ? View.VISIBLE : View.GONE);
            }
        });
    }
}
