/*
 * Wraps a view tree and caches child views found by id, so each id is looked up in the tree at
 * most once per row. The holder stores itself in the root view's tag, and both get methods check
 * that tag to reuse an existing holder. The setters look up a view through getView and return the
 * holder so calls can be chained.
 */
package com.bellalia.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds a row (or any view tree) and caches the views looked up in it; kept in the root's tag.
 */
public class ViewHolder {

    /**
     * Keyed by view id; each holder belongs to one root view and caches only views from that tree.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(View convertView) {
        mConvertView = convertView;
        // This tag is what both get methods check to find the holder again.
        mConvertView.setTag(this);
    }

    /** The holder of a list row, inflating layoutId when there is no row to reuse. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        // A convertView whose tag is something other than a ViewHolder is not reused; a new row is
        // inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is updated on every reuse, because one recycled row shows different
        // positions over time.
        holder.mPosition = position;
        return holder;
    }

    /** The holder of an existing view tree. */
    public static ViewHolder get(Context context, View view) {
        if (view.getTag() instanceof ViewHolder) {
            return (ViewHolder) view.getTag();
        }
        return new ViewHolder(view);
    }

    public View getConvertView() {
        return mConvertView;
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // findViewById returns null for an id not in the tree, and a cached null looks like a
        // miss, so such ids are searched again on each call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // The id must name a TextView or a subclass of it, such as a Button.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // false gives GONE, which frees the space, not INVISIBLE; use setVisibility for INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
