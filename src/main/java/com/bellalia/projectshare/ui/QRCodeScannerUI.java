package com.bellalia.projectshare.ui;

import android.app.Activity;
import android.os.Bundle;

import com.bellalia.imsdk.out.ImObserverManager;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * 扫一扫: scans a QR code with the camera and hands the text to the app's IM listener
 * (OnImSdkListener.onQrResult); extra userTpye (1 患者, 3 医生) is the kind of user being looked for.
 */
public class QRCodeScannerUI extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        if (ImObserverManager.imSdkListener != null && result != null) {
            ImObserverManager.imSdkListener.onQrResult(result.getText());
        }
        finish();
    }
}
