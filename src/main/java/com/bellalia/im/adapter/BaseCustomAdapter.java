/*
 * ArrayAdapter base whose rows are recycled through a holder kept in each row's tag. getView
 * inflates resId only when there is no view to reuse, binds a new subclass holder to it once, and
 * on every call hands the holder and position to fillValues. The list given to ArrayAdapter is
 * also kept as mItems, so getItems reflects every add, clear and setItems change.
 */
package com.bellalia.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

/**
 * List adapter whose rows are inflated from one layout and bound through a ButterKnife holder:
 * subclasses give the holder (getViewHolder) and fill it (fillValues).
 */
public abstract class BaseCustomAdapter<T> extends ArrayAdapter<T> {
    protected Context mContext;
    protected Context context;
    /**
     * Set only when the context is an Activity; otherwise it stays null.
     */
    protected Activity mActivity;
    protected LayoutInflater mInflater;
    protected int resId;
    private List<T> mItems;
    private int selectedPosition = -1;

    public BaseCustomAdapter(Context context, int resId) {
        this(context, resId, new ArrayList<T>());
    }

    public BaseCustomAdapter(Context context, int resId, T[] objects) {
        // Copying into an ArrayList matters: the fixed-size list from Arrays.asList would make
        // add, addAll and clear throw UnsupportedOperationException.
        this(context, resId, new ArrayList<T>(Arrays.asList(objects)));
    }

    public BaseCustomAdapter(Context context, int resId, List<T> objects) {
        // like ArrayAdapter, the caller's list is the adapter's list (callers refill it and notify)
        this(context, resId, objects == null ? new ArrayList<T>() : objects, true);
    }

    private BaseCustomAdapter(Context context, int resId, List<T> items, boolean own) {
        super(context, resId, items);
        this.mItems = items;
        this.mContext = context;
        this.context = context;
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        this.resId = resId;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(resId, parent, false);
            holder = getViewHolder();
            // Binding happens once per inflated row; recycled rows reuse the holder taken from the
            // tag.
            ButterKnife.bind(holder, convertView);
            holder.convertView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        fillValues(holder, position);
        return convertView;
    }

    protected abstract BaseViewHolder getViewHolder();

    protected abstract void fillValues(BaseViewHolder baseViewHolder, int position);

    public void setItems(List<T> items) {
        // The copy is taken before clear() because items may be the adapter's own list, and
        // clearing it first would leave nothing to add back.
        List<T> copy = items == null ? null : new ArrayList<T>(items);
        // Notification is held off so clear and addAll cause one refresh; notifyDataSetChanged
        // below also turns ArrayAdapter's automatic notification back on.
        setNotifyOnChange(false);
        clear();
        if (copy != null) {
            addAll(copy);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mItems;
    }

    public void addItem(T item) {
        add(item);
    }

    public void addItems(List<T> items) {
        if (items != null) {
            addAll(items);
        }
    }

    /** 单选列表中选中的行, -1 为未选 */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public static class BaseViewHolder {
        public View convertView;
    }
}
