/*
 * Lets the user type an area name and return it as a chosen item to whoever is observing this
 * screen. onCreate must set the layout before binding, since the binder looks up views in the
 * inflated content. Save trims the text and, if anything remains, wraps it in a ChooseItemUI.Item
 * of type 1. That item is sent through the shared observer utility under the id from
 * Override__getObserverMsgId, then ExitSelHospital's exit runs and this screen finishes. Back
 * simply finishes without notifying anyone.
 */
package com.bellalia.dgroupdoctor.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.bellalia.projectshare.ui.ChooseItemUI;

public class InputChooseAreaActivity extends BaseActivity implements View.OnClickListener{

    private String area;
    /**
     * Used both as the observer message id sent on save and as the case handled by mHandler.
     */
    public static final int observer_msg_choose = 0;

    public final int ADD_HOSPITAL = 13532;
    private static final String TAG = InputChooseAreaActivity.class.getSimpleName();

    /**
     * Marked nullable because the binder looks these views up as optional and may leave them null.
     */
    @Nullable
    @Bind(R.id.back_step_btn)
    Button btn_back;
    @Nullable
    @Bind(R.id.btn_save)
    Button btn_save;
    @Nullable
    @Bind(R.id.request_edit)
    EditText request_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_choose_area);
        // Must follow setContentView, otherwise the ids in the layout cannot be found yet.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked(){
        finish();
    }
    @Nullable
    @OnClick(R.id.btn_save)
    void onSaveBtnClicked(){
        modify();
    }

    @Override
    public void onClick(View view) {

    }

    private void modify() {
        // Trimming means input of only spaces, such as "   ", becomes "" and the save does
        // nothing.
        area = request_edit.getText().toString().trim();
        if (!TextUtils.isEmpty(area)) {
            ChooseItemUI.Item item = new ChooseItemUI.Item();
            item.type = 1;
            item.name = area;
            Override__onItemClick(item);
        }
    }


    /**
     * Observers are notified before exit and finish, so they receive the item while this screen is
     * still alive; a null item skips all three steps.
     */
    protected void Override__onItemClick(ChooseItemUI.Item item) {
        if (item!=null) {
            Log.w(TAG, "Override__onItemClick():item.toString():" + item.toString());
            mObserverUtil.sendObserver(ui, Override__getObserverMsgId(), item);
            ExitSelHospital.getInstance().exit();
            finish();
        }
    }

    // Message id used when notifying observers of the chosen item
    protected int Override__getObserverMsgId() {
        return observer_msg_choose;
    }

    /**
     * Created without an explicit looper, so it handles messages on the thread that built the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case observer_msg_choose:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    // When arg1 is 1 nothing further happens after dismissing the dialog; every
                    // other value is treated as an error text.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                        }
                    } else {
                        // obj must be a String here or the cast throws ClassCastException.
                        UIHelper.ToastMessage(InputChooseAreaActivity.this, (String) msg.obj);
                    }
                    break;
            }
        }
    };

}
