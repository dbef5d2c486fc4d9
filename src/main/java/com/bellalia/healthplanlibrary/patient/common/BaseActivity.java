package com.bellalia.healthplanlibrary.patient.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the care-plan screens (patient side): the app's base screen with its background
 * requests by code (request → doInBackground → onSuccess / onFailure).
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
