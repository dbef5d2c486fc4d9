package com.bellalia.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter base of the community lists: holds the data set, the context and an inflater.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<T> dataSet = new ArrayList<T>();

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public BaseAdapter(Context context, List<T> dataSet) {
        this(context);
        if (dataSet != null) {
            this.dataSet = dataSet;
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getViewById(View view, int id) {
        return (V) view.findViewById(id);
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setDataSet(List dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Appends the items (callers refresh).
     */
    public void addData(Collection<T> list) {
        if (dataSet == null) {
            dataSet = new ArrayList<T>();
        }
        if (list != null) {
            dataSet.addAll(list);
        }
    }

    /**
     * Replaces the data with a copy of the list (the list may be the adapter's own data set).
     */
    public void resetData(List<T> list) {
        dataSet = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    public void removeAll() {
        if (dataSet != null) {
            dataSet.clear();
        }
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public T getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
