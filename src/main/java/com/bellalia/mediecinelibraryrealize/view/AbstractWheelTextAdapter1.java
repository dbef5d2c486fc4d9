/*
 * Lets the parent adapter build each item view, then sets the label's size by comparing the item
 * index with currentItem. Subclasses supply the items. The sizes go to TextView.setTextSize, which
 * reads them as sp.
 */
package com.bellalia.mediecinelibraryrealize.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.dgroupdoctor.widget.wheel.adapter.AbstractWheelTextAdapter;

/**
 * Wheel text adapter that shows the item the wheel starts on at the larger text size and the
 * others at the smaller one.
 */
public abstract class AbstractWheelTextAdapter1 extends AbstractWheelTextAdapter {

    /**
     * currentItem is only set at construction. Once the wheel scrolls, the large size stays on
     * that index unless a subclass changes the field and the items are rebuilt.
     */
    protected int currentItem;
    protected int maxsize;
    protected int minsize;

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource, int currentItem, int maxsize, int minsize) {
        super(context, itemResource, itemTextResource);
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        if (view != null) {
            // With NO_RESOURCE the whole item view is the label; otherwise the label is looked up
            // inside the item. For example, with currentItem 2, maxsize 24 and minsize 14, index 2
            // gets 24 and index 3 gets 14.
            View text = itemTextResourceId == NO_RESOURCE ? view : view.findViewById(itemTextResourceId);
            if (text instanceof TextView) {
                ((TextView) text).setTextSize(index == currentItem ? maxsize : minsize);
            }
        }
        return view;
    }
}
