/*
 * Fills a FlowLayout with one child per adapter item and rebuilds all the children whenever the
 * adapter reports a change. Each child gets a click handler that passes its position to the item
 * listener. The listener is read at click time, so it may be set before or after the adapter.
 */
package com.bellalia.dgroupdoctor.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.bellalia.common.widget.FlowLayout;

/**
 * Shows an adapter's tag views in wrapping rows and reports the tapped tag's position.
 */
public class TagCloudLayout extends FlowLayout {

    public interface TagItemClickListener {
        void itemClick(int position);
    }

    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;

    /**
     * Only onChanged is handled, so it is notifyDataSetChanged that rebuilds the tags.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregisters from the previous adapter so its later changes no longer rebuild this
        // layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        rebuild();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A final copy of i for the click handler, which ties each child to its own position.
            final int position = i;
            View child = mAdapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });
            addView(child);
        }
    }
}
