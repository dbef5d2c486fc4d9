/*
 * Draws 28 equal slots down its height and maps a finger's height to a slot. When a finger moves
 * onto a new slot, that slot is highlighted, its label is shown in the optional dialog TextView,
 * and the attached ListView jumps to that section. Lifting or cancelling clears the highlight and
 * hides the dialog.
 */
package com.bellalia.dgroupdoctor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A-Z letter bar beside a sorted list. Touching a letter shows it in the given TextView and
 * moves the list to the first row of that letter (the adapter is a SectionIndexer; "!" is the top).
 */
public class SideBar extends View {

    /**
     * "!" sits first and is drawn as an arrow. Each entry's first char is the section key given to
     * the adapter, so "A" asks for section 65.
     */
    private static final String[] LETTERS = {"!", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mChoose = -1;
    private TextView mTextDialog;
    private ListView mListView;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    private static String label(int i) {
        return i == 0 ? "↑" : LETTERS[i];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFF1CB9A8 : Color.GRAY);
            // Centres the text in its slot: with an 840 px view each slot is 30 px, and 24 px text
            // gets its baseline 3 px above the slot's bottom.
            canvas.drawText(label(i), getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - mPaint.getTextSize()) / 2f, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With an 840 px view, a touch at y 300 gives slot 10, "J"; touches far enough outside the
        // view give out-of-range slots, which are ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mTextDialog != null) {
                mTextDialog.setText(label(index));
                mTextDialog.setVisibility(View.VISIBLE);
            }
            scrollList(LETTERS[index].charAt(0));
        }
        invalidate();
        // Returning true keeps the whole gesture in this view.
        return true;
    }

    private void scrollList(char letter) {
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        // A list with header or footer views wraps its adapter, so the indexer is looked up on the
        // wrapped one.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            int position = ((SectionIndexer) adapter).getPositionForSection(letter);
            if (position != -1) {
                // The indexer counts rows without headers, so the header count is added; -1 means
                // there is no row for that letter and the list stays put.
                mListView.setSelection(position + mListView.getHeaderViewsCount());
            }
        }
    }
}
