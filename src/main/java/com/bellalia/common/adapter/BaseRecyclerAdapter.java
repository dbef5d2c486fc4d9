/*
 * Keeps one item-click callback for RecyclerView adapter subclasses; the base class itself never
 * invokes it.
 */
package com.bellalia.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Null until set; each setOnItemClickListener call replaces it.
     */
    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public  interface OnItemClickListener{
        public void onItemClick(Object data, View view, int position);
    }
}
