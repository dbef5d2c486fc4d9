/*
 * Replaces the children with one padded text view per tag, laid out in wrapping rows by
 * FlowLayout; each view's tag holds its list index.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of tag texts in wrapping rows; each tag view carries its position as its tag.
 */
public class TagCloudView extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        // A null list leaves the cloud empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // This is 6dp in pixels, used for vertical padding, doubled for horizontal padding and
        // used for every margin; at density 2 it is 12px, giving 24px side padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < tags.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(tags.get(i));
            tv.setTextSize(13);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setTag(i);
            MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad, pad, pad);
            addView(tv, lp);
        }
    }
}
