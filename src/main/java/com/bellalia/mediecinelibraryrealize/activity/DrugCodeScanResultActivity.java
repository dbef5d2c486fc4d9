/*
 * Shows the points result of one scanned drug code. onCreate registers on the EventBus, builds the
 * views and posts the drugCode extra to the points endpoint, together with the session token and
 * user id from UserInfo; the reply is parsed as DrugCodeScanResult. onSuccess and onFailure close
 * the loading dialog and show either the points gained or a grey message. EventBus code 100103
 * closes the dialog, and 100104 repeats the request. A successful scan posts code 100102, and
 * registration lasts until onDestroy.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugCodeScanResult;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 药品码扫码结果
 */
public class DrugCodeScanResultActivity extends BaseActivity implements View.OnClickListener, HttpManager.OnHttpListener<Result> {
    private TextView mTitleTv;
    private TextView mNextScanTv;
    private LinearLayout mScanLayout;
    private ImageView mScanResultIv;
    private TextView mScanResultTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each DrugEventType; events with other codes are ignored.
     */
    public void onEventMainThread(DrugEventType event) {
        if (100103 == event.what) {
            closeLoadingDialog();
        }
        if (100104 == event.what) {
            // 重新请求扫码结果
            initData();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        setContentView(R.layout.activity_drug_code_scan_result);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("扫码结果");
        findViewById(R.id.rl_back).setOnClickListener(this);
        mScanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        mScanResultIv = (ImageView) findViewById(R.id.code_iv);
        mScanResultTv = (TextView) findViewById(R.id.result_tv);
        mNextScanTv = (TextView) findViewById(R.id.next_scan_tv);
        mNextScanTv.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        showLoadingDialog();
        getScanResult();
    }

    /**
     * 获取扫描结果
     */
    private void getScanResult() {
        // The drugCode extra is read on every call, so a repeat triggered by code 100104 sends the
        // same code again.
        HashMap<String, String> params = new HashMap<String, String>();

        String access_token = UserInfo.getInstance(DrugCodeScanResultActivity.this).getSesstion();
        String userId = UserInfo.getInstance(DrugCodeScanResultActivity.this).getId();
        params.put("access_token", access_token);
        params.put("userId", userId);
        params.put("drugCode", getIntent().getStringExtra("drugCode"));
        HttpManager<Result> httpManager = new HttpManager<Result>();
        httpManager.post(this, Constants.SCAN_DRUG_CODE_POINTS, DrugCodeScanResult.class, params, this, false, 1);
    }

    @Override
    public void onClick(View v) {
        // Both back and next scan simply finish this screen.
        int id = v.getId();
        if (R.id.rl_back == id) {
            finish();
        } else if (R.id.next_scan_tv == id) {
            // 下一步扫描
            finish();
        }
    }

    @Override
    public void onSuccess(Result t) {
        closeLoadingDialog();
        if (t != null) {
            // Result code 1 counts as success: the points get a plus sign, e.g. getPoints "5"
            // becomes "+5" in the drug_code_san_point HTML text, and code 100102 is posted. The
            // icon is enabled and next scan is shown even when the data part is missing.
            if (1 == t.getResultCode()) {
                if (t instanceof DrugCodeScanResult) {
                    DrugCodeScanResult scanResult = (DrugCodeScanResult) t;
                    if (scanResult.getData() != null) {
                        String points = scanResult.getData().getGetPoints();
                        mScanResultTv.setText(Html.fromHtml(getString(R.string.drug_code_san_point, "+" + points)));
                        EventBus.getDefault().post(new DrugEventType(100102));
                    }
                }
                mScanResultIv.setEnabled(true);
                mNextScanTv.setVisibility(View.VISIBLE);
                mScanLayout.setVisibility(View.VISIBLE);
            } else {
                // Any other result code shows the server message in grey, disables the icon and
                // hides next scan.
                mScanResultIv.setEnabled(false);
                mScanResultTv.setText(t.getResultMsg());
                mScanResultTv.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                mNextScanTv.setVisibility(View.GONE);
                mScanLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess(ArrayList<Result> t) {

    }

    @Override
    public void onFailure(Exception e, String errorMsg, int code) {
        // A failed request closes the dialog and shows the error message in the result area.
        closeLoadingDialog();
        mScanResultIv.setEnabled(false);
        mScanResultTv.setText(errorMsg);
        mScanResultTv.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        mNextScanTv.setVisibility(View.GONE);
        mScanLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts this screen with the user id and the drug code as extras.
     */
    public static void openUI(Context context, String userId, String drugCode) {
        Intent intent = new Intent(context, DrugCodeScanResultActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("drugCode", drugCode);
        context.startActivity(intent);
    }
}
