package com.bellalia.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's screens: context fields, view lookup, Volley requests tied to the screen, and
 * background jobs by request code ({@link #request} runs {@link #doInBackground} off the main
 * thread, then {@link #onSuccess} or {@link #onFailure} on it).
 */
public class BaseActivity extends BellaLiaBaseActivity implements OnDataListener<Object> {

    public Context context;
    public BaseActivity mThis;
    public BaseActivity ui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mThis = this;
        ui = this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    /** Sends a Volley request; it is cancelled with its tag, or with this screen when it has none. */
    public void addDefaultRequest(Request<?> request) {
        if (request.getTag() == null) {
            request.setTag(this);
        }
        VolleyUtil.getQueue(this).add(request);
    }

    public void cancelAll(Object tag) {
        VolleyUtil.getQueue(this).cancelAll(tag);
    }

    @Override
    protected void onDestroy() {
        cancelAll(this);
        super.onDestroy();
    }

    /**
     * Tells the app which server environment this run uses (the app then points its service
     * addresses at it).
     */
    public void getHistoryIp(String envi) {
        EventBus.getDefault().post(new EnvChangeEvent(envi));
    }

    public void request(int requestCode) {
        request(requestCode, true);
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        AsyncTaskManager.getInstance(this).request(requestCode, isCheckNetwork, this);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        return null;
    }

    @Override
    public boolean onIntercept(int requestCode, Object result) {
        return false;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        ProgressDialogUtil.dismiss(mDialog);
        ToastUtil.showErrorNet(this);
    }

}
