/*
 * Turns an index into a wheel item view. getItem checks the index against getItemsCount, builds or
 * reuses a view, finds its TextView and fills it from getItemText, while getEmptyItem builds the
 * blank padding views. The constructor fixes the mode: either a plain TextView styled by
 * configureTextView, or an inflated layout that keeps its own look. setTextSize only affects views
 * styled after the call. Registered DataSetObservers are kept in a list that
 * notifyDataChangedEvent walks in registration order.
 */
package com.bellalia.dgroupdoctor.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter that shows each item's text: in a plain TextView, or in a row inflated from
 * itemResource whose TextView itemTextResource gets the text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Item resource meaning "a plain TextView". */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * Text id meaning "none"; with it, getItem uses the item view itself as the text view when
     * that view is a TextView.
     */
    protected static final int NO_RESOURCE = 0;
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * Passed to TextView.setTextSize(float), which reads the value in scaled pixels (sp).
     */
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * Duplicates are kept, so an observer registered twice is told twice and needs two unregister
     * calls before it is gone.
     */
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        // Plain TextView mode, with no layout to inflate and no text id to look up.
        this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        // The inflater is used only when itemResourceId names a layout rather than
        // TEXT_VIEW_ITEM_RESOURCE.
        this.inflater = LayoutInflater.from(context);
    }

    /** The text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** Styles a plain TextView item; subclasses change colours per item. */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes yield null rather than a view; with zero items every index does.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // Only a null convertView gets a new view; a recycled one is reused as it is, so it
            // must come from the same mode.
            convertView = itemResourceId == TEXT_VIEW_ITEM_RESOURCE
                    ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        // Example: with the one-argument constructor the new TextView is itself the text view;
        // with a layout and a text id, findViewById looks it up, and if the id is absent textView
        // is null and the item is returned unfilled.
        TextView textView = itemTextResourceId == NO_RESOURCE && convertView instanceof TextView
                ? (TextView) convertView : (TextView) convertView.findViewById(itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as an empty string, so a recycled view never keeps the previous
            // item's text.
            textView.setText(text == null ? "" : text);
            // Styling is applied only in plain TextView mode.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // A recycled empty view is returned untouched.
        if (convertView == null) {
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                TextView empty = new TextView(context);
                configureTextView(empty);
                convertView = empty;
            } else {
                convertView = inflater.inflate(itemResourceId, parent, false);
                // Clearing the text view means the blank item shows none of the text the layout
                // may define.
                View text = convertView.findViewById(itemTextResourceId);
                if (text instanceof TextView) {
                    ((TextView) text).setText("");
                }
            }
        }
        return convertView;
    }

    /** Tells registered observers that the data has changed. */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

}
