/*
 * Subclass that adds no behaviour; the context and the item strings are passed unchanged to the
 * dgroupdoctor adapter.
 */
package com.bellalia.healthplanlibrary.doctor.widget.wheel.adapter;

import android.content.Context;

/**
 * The app's TextWheelAdapter under this package.
 */
public class TextWheelAdapter extends com.bellalia.dgroupdoctor.widget.wheel.adapter.TextWheelAdapter {

    public TextWheelAdapter(Context context, String[] data) {
        super(context, data);
    }
}
