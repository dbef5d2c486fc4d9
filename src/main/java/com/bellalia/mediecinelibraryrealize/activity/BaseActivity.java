package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;

import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.mediecinelibraryrealize.http.action.MediecPatientAction;

/**
 * Base of the prescription and pharmacy screens: the app's base screen with the library's action
 * for background requests by code, and the loading dialog.
 */
public class BaseActivity extends com.bellalia.common.BaseActivity {

    public MediecPatientAction mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAction = new MediecPatientAction(this);
    }

    public void showLoadingDialog() {
        if (!isFinishing()) {
            ProgressDialogUtil.show(mDialog);
        }
    }

    public void closeLoadingDialog() {
        ProgressDialogUtil.dismiss(mDialog);
    }

    public void showDialog() {
        showLoadingDialog();
    }

    public void dismissDialog() {
        closeLoadingDialog();
    }
}
