package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.os.Bundle;

import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.mediecinelibraryrealizedoctor.http.action.MediecDoctorAction;

/**
 * Base of the doctor-side drug screens: the app's base screen with the library's action for
 * background requests by code, and the loading dialog.
 */
public class BaseActivity extends com.bellalia.common.BaseActivity {

    public MediecDoctorAction mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAction = new MediecDoctorAction(this);
    }

    public void showLoadingDialog() {
        if (!isFinishing()) {
            ProgressDialogUtil.show(mDialog);
        }
    }

    public void closeLoadingDialog() {
        ProgressDialogUtil.dismiss(mDialog);
    }
}
