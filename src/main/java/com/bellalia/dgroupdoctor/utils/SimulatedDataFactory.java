/*
 * Runs a caller-supplied data step off the main thread after a fixed one-second delay, then hands
 * its result back on the main thread. The constructor takes the calling BaseActivity or
 * BaseFragment, which must implement UpdateUI. doInBackground calls its setData, and onPostExecute
 * passes the returned object to handleResult. As an AsyncTask, each instance can be executed only
 * once.
 */
package com.bellalia.dgroupdoctor.utils;

import android.os.AsyncTask;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.BaseFragment;
import com.google.gson.Gson;

/**
 * 分离数据处理的异步线程工厂
 */

public class SimulatedDataFactory extends AsyncTask<Void, Void, Object> {
    private Gson gson;
    private boolean isShowProgressDialog = true;
    UpdateUI callbackUi;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            // An interruption is swallowed and setData still runs, only sooner.
            Thread.sleep(1000);    // Simulate some time passing
        } catch (InterruptedException e) {
            // Do nothing
        }

        return getSimulatedData();
    }

    public interface UpdateUI {
        /**
         * 处理数据
         */
        Object setData();

        /**
         * 处理返回的结果集
         */
        void handleResult(Object responseData);
    }

    private Object getSimulatedData() {
        return callbackUi.setData();
    }


    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        callbackUi.handleResult(result);
    }

    public SimulatedDataFactory(Object object){
        init(object);
    }

    public SimulatedDataFactory(Object object, boolean isShowProgressDialog){
        this.isShowProgressDialog = isShowProgressDialog;
        init(object);
    }

    private void init(Object object){
        // Only a BaseActivity or BaseFragment is taken as the callback; any other object leaves
        // callbackUi unset.
        if(object instanceof BaseActivity || object instanceof BaseFragment) {
            try {
                // A BaseActivity or BaseFragment that does not implement UpdateUI fails here with
                // the explanatory message instead of a bare cast error.
                callbackUi = (UpdateUI) object;
            } catch (ClassCastException e) {
                throw new ClassCastException("Calling class must implement SimulatedDataFactory.UpdateUI interface [所在的该类必须实现UpdateUI接口]");
            }
        }
        if(gson == null){
            gson = new Gson();
        }
    }

}
