/*
 * Screen that reuses the medicine manager layout to show the medicines of an order. Its handler
 * answers two message codes. A find reply only closes the progress dialog. An add reply, when it
 * succeeds, shows a toast, returns UDPATE_SUC_CODE and closes the screen. The back button simply
 * finishes.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.adapter.PlanMedicineAdapter;

public class PlanMedicineOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    private NoScrollerListView swipeListView;
    private PlanMedicineAdapter adapter;
    private TextView tv_add;
    private String orderid;
    /**
     * Message "what" codes handled by mHandler.
     */
    private final int FINDORDERDRUG = 369;
    private final int ADDORDERDRUG = 95;

    public static String packId = "0";
    /**
     * Result code returned to the caller after a successful add.
     */
    public static int UDPATE_SUC_CODE = 69;
    private String drugReiceJson;
    private LinearLayout layout_empty;
    private Button btn_submit;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            data.getStringExtra("result");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_medicine_manager_layout);
    }


    public void onLeftClick(View v) {
        finish();
    }


    public void deleteDoctor(String id) {
    }

    @Override
    public void onClick(View v) {
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A find reply only closes the progress dialog; nothing is read from the message.
                case FINDORDERDRUG:
                    if ((mDialog != null) && (mDialog.isShowing())) {
                        mDialog.dismiss();
                    }
                    break;
                case ADDORDERDRUG:
                    if ((mDialog != null) && (mDialog.isShowing())) {
                        mDialog.dismiss();
                    }
                    // When arg1 is not 1, the progress dialog closes with no message shown.
                    if (msg.arg1 == 1) {// 看arg1是不是1
                        if (msg.obj != null) {// 先判断是不是为空，再继续别的判断。
                            BaseResponse res = (BaseResponse) msg.obj;
                            // On failure the toast shows the string form of the response object; a
                            // delivered reply with no object shows "设置失败！" instead.
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(PlanMedicineOrderActivity.this,
                                        "设置成功！");
                                setResult(UDPATE_SUC_CODE);
                                finish();
                            } else {
                                UIHelper.ToastMessage(
                                        PlanMedicineOrderActivity.this,
                                        String.valueOf(msg.obj));
                            }
                        } else {
                            UIHelper.ToastMessage(PlanMedicineOrderActivity.this,
                                    "设置失败！");
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so a long press on an item does not also count
        // as a click.
        return true;
    }
}
