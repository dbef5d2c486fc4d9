package com.bellalia.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.utils.ProgressDialogUtil;

/**
 * Base of every screen: keeps the screen on the AppManager stack and holds the screen's progress
 * dialog and the app-wide ObserverUtil.
 */
public class BellaLiaBaseActivity extends FragmentActivity {

    public static ObserverUtil mObserverUtil = new ObserverUtil();

    public ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("加载中...");
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        ProgressDialogUtil.dismiss(mDialog);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
