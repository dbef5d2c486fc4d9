/*
 * Stand-in for OpenVCall's BaseActivity (here AgoraBaseActivity): gives a call screen its worker,
 * engine and settings, and calls initUIandEvent() once the screen is created and
 * deInitUIandEvent() when it is destroyed. The worker is the one AgoraVideoSdk holds.
 */
package io.agora.openvcall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalia.agoravideo.AgoraVideoSdk;

import io.agora.openvcall.model.EngineConfig;
import io.agora.openvcall.model.WorkerThread;
import io.agora.rtc.RtcEngine;

public abstract class AgoraBaseActivity extends Activity {
    protected Activity mThis;
    private boolean mUiInited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mThis = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isFinishing() && worker() != null) {
            mUiInited = true;
            initUIandEvent();
        }
    }

    @Override
    protected void onDestroy() {
        if (mUiInited) {
            deInitUIandEvent();
        }
        super.onDestroy();
    }

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    protected final WorkerThread worker() {
        return AgoraVideoSdk.getInstance().getWorkerThread();
    }

    protected RtcEngine rtcEngine() {
        return worker().getRtcEngine();
    }

    protected final EngineConfig config() {
        return worker().getEngineConfig();
    }

    public void openIME(final EditText v) {
        v.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void closeIME(View v) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null && v != null) {
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (v != null) {
            v.clearFocus();
        }
    }

    /** Asks for the permission when it is not yet granted; true when it is granted already. */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public final void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
