/*
 * Shows a fixed service description from its layout; its only behaviour is the back button, which
 * closes the screen.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.dgroupdoctor.R;

/**
 * 积分问诊 服务说明: what the integral consultation service listed in IntegralInquiryActivity is.
 */
public class IntegralInquiryInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_inquiry_info);
        // The cast requires back_btn to be a TextView in this layout; any other view type would
        // throw when the screen opens.
        TextView back = (TextView) findViewById(R.id.back_btn);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
