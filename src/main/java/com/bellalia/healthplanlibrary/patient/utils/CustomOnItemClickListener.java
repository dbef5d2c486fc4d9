package com.bellalia.healthplanlibrary.patient.utils;

import android.view.View;
import android.widget.AdapterView;

/**
 * Every item click is routed to onItemClick2, which subclasses implement instead of onItemClick.
 */
public abstract class CustomOnItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick2(parent, view, position, id);
    }

    public abstract void onItemClick2(AdapterView<?> parent, View view, int position, long id);
}
