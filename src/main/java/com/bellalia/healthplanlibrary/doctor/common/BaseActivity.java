package com.bellalia.healthplanlibrary.doctor.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the care-plan screens (doctor side): the app's base screen plus mContext, view lookup
 * inside a given view and the title bar's back button.
 */
public class BaseActivity extends com.bellalia.common.BaseActivity {

    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    public void onLeftClick(View view) {
        finish();
    }
}
