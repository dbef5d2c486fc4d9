/*
 * Shows one service package's on/off switch and price, taken from the launching intent's id,
 * price, description and status extras. Toggling the switch sends updateServicePackage through
 * HttpCommClient, which reports back to mHandler with UPDATE_SERVICE. A rejected or failed update
 * flips the switch back through revertSwitch, whose mReverting flag keeps the listener from
 * sending a second request. Prices are held as a string in units a hundred times the displayed
 * amount.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.UpdateServiceResponse;

public class BookServiceActivity extends BaseActivity implements View.OnClickListener {

    private UISwitchButton open;
    private LinearLayout book_layout;
    private TextView price_txt;
    private Button back_btn;
    private boolean isClick;
    private boolean mReverting;
    private String mBookPrice;
    private String mBookDescription;
    private String mBookId;
    private String packId;
    private int packType;
    /**
     * When sent, 1 means the switch is on and 2 off. initView overwrites this start value from the
     * status extra, where a missing extra gives 0 and an unchecked switch.
     */
    private int mBookStatus = 1;

    private final int UPDATE_SERVICE = 7001;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_service);
        initView();
    }

    private void initView() {
        open = (UISwitchButton) getViewById(R.id.open);
        book_layout = (LinearLayout) getViewById(R.id.book_layout);
        book_layout.setOnClickListener(this);
        price_txt = (TextView) getViewById(R.id.price_txt);
        back_btn = (Button) getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        mBookId = getIntent().getStringExtra("id");
        mBookPrice = getIntent().getStringExtra("price");
        mBookDescription = getIntent().getStringExtra("description");
        mBookStatus = getIntent().getIntExtra("status", 0);
        // The switch is set before its listener is attached, so the initial state does not send an
        // update.
        if (mBookStatus == 1) {
            open.setChecked(true);
        } else {
            open.setChecked(false);
        }

        // Integer division drops the remainder, e.g. price "1550" displays as "￥ 15"; parseInt
        // throws NumberFormatException on a non-numeric string.
        if (!TextUtils.isEmpty(mBookPrice))
            price_txt.setText("￥ " + Integer.parseInt(mBookPrice) / 100);

        open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (mReverting) {
                    return;
                }
                if (isChecked) {
                    mBookStatus = 1;
                } else {
                    mBookStatus = 2;
                }
                // mDialog is dismissed by mHandler when the UPDATE_SERVICE reply arrives.
                mDialog.show();
                HttpCommClient
                        .getInstance().updateServicePackage(BookServiceActivity.this, mHandler, UPDATE_SERVICE, mBookId, mBookPrice,
                        mBookStatus + "", mBookDescription, 0);
            }
        });

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_SERVICE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Any value other than arg1 == 1 shows the error and restores the switch.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            UpdateServiceResponse res = (UpdateServiceResponse) msg.obj;
                            // A reply that arrives but reports failure shows its message and
                            // undoes the toggle; success keeps the new state.
                            if (res.isSuccess()) {
                                ToastUtil.showToast(BookServiceActivity.this, res.getResultMsg());
                            } else {
                                ToastUtil.showToast(BookServiceActivity.this, res.getResultMsg());
                                revertSwitch();
                            }
                        } else {
                            UIHelper.ToastMessage(BookServiceActivity.this,
                                    msg.obj + "");
                        }
                    } else {
                        UIHelper.ToastMessage(BookServiceActivity.this,
                                msg.obj + "");
                        revertSwitch();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Restores the state from before the failed toggle, e.g. switching off set mBookStatus to 2,
     * and this sets it back to 1 and re-checks the switch. mReverting makes onCheckedChanged
     * return early during setChecked, so no request is sent.
     */
    private void revertSwitch() {
        mBookStatus = mBookStatus == 1 ? 2 : 1;
        mReverting = true;
        open.setChecked(mBookStatus == 1);
        mReverting = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A price edit returns the amount as shown. It is displayed as is, without the ￥
            // prefix, and stored times 100, e.g. "15" becomes mBookPrice "1500", which the next
            // toggle sends.
            case 8002:
                if (resultCode == RESULT_OK) {
                    String priceStr = data.getStringExtra("data");
                    price_txt.setText(priceStr);
                    mBookPrice = Integer.valueOf(priceStr)*100 + "";
                }

        }
    }

}
