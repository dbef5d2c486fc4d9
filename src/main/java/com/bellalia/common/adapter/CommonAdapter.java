/*
 * Adapts a list of items to rows of one layout. getView takes a recycled or new row from
 * ViewHolder.get and passes it with the item to the subclass's bind. addData appends to the same
 * list and asks the list view to redraw.
 */
package com.bellalia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: subclasses fill each row in {@link #bind}.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList, so getCount returns 0 and does not throw.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mLayoutId = layoutId;
    }

    public abstract void bind(ViewHolder holder, T data);

    /** Adds the items at the end and refreshes the list. */
    public void addData(List<T> datas) {
        if (datas != null) {
            // A list that is not an ArrayList, such as one from Arrays.asList, may reject addAll,
            // so it is copied first; after the copy the adapter no longer shares the caller's
            // list.
            if (!(mDatas instanceof ArrayList)) {
                mDatas = new ArrayList<>(mDatas);
            }
            mDatas.addAll(datas);
        }
        // The list is told to redraw even when datas is null.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        bind(holder, getItem(position));
        return holder.getConvertView();
    }
}
