/*
 * Lets the user edit a free-text requirement description for a service package and save it to the
 * server. initView pre-fills the editor from the launching Intent and keeps that Intent's price,
 * status and id for the save call. Tapping preserve sends the edited text through HttpCommClient,
 * and the reply arrives on mHandler tagged with UPDATE_SERVICE. On success the activity returns
 * RESULT_OK with the edited text under "content" and closes; otherwise it shows a failure toast
 * and stays open.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.UpdateServiceResponse;

public class RequirementActivity extends BaseActivity implements View.OnClickListener{

    private EditText edit_desc;
    private Button back_btn;
    private TextView preserve;
    /**
     * Request code passed with the update call; mHandler matches it against msg.what to recognise
     * the reply.
     */
    private final int UPDATE_SERVICE = 7001;
    private String description;
    private String price;
    private String mContent;
    private int mStatus;
    private String id;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement);
        initView();
    }

    private void initView() {
        edit_desc = (EditText) getViewById(R.id.edit_desc);
        back_btn = (Button) getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        preserve = (TextView) getViewById(R.id.preserve);
        preserve.setOnClickListener(this);
        
        description = getIntent().getStringExtra("description");
        price = getIntent().getStringExtra("price");
        // Status defaults to 1 when the launcher passes no "status" extra, and it is sent back
        // unchanged with the update.
        mStatus = getIntent().getIntExtra("status", 1);
        id = getIntent().getStringExtra("id");
        // Only a non-empty description is pre-filled, so null or "" leaves the editor blank.
        if(!TextUtils.isEmpty(description)){
            edit_desc.setText(description);
        }
        edit_desc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = edit_desc.getText().toString();
                // This only warns: the toast fires on every change while the text is 300
                // characters or longer, so typing the 300th character triggers it. This listener
                // does not trim or block input.
                if(content.length() >= 300){
                    ToastUtil.showToast(RequirementActivity.this, "字符不能超过300字");
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.preserve:
            // The text is sent as entered, with no length or emptiness check.
            String contentStr = edit_desc.getText().toString();
            // The handler dismisses this dialog when the reply arrives, whatever the outcome.
            mDialog.show();
            // Apart from the literal "1", every argument comes from the Intent extras read in
            // initView or from the editor.
            HttpCommClient.getInstance().updateServicePackage(this, mHandler, UPDATE_SERVICE, id, price, "1", contentStr, mStatus);
            break;
        default:
            break;
        }
    }

    /**
     * The field is initialised while the activity is constructed, so the Handler binds to the main
     * thread's looper and the UI work in handleMessage runs there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case UPDATE_SERVICE:
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                // Only arg1 == 1 can succeed. Any other value closes the dialog, shows a failure
                // message and leaves the screen open.
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        UpdateServiceResponse res = (UpdateServiceResponse) msg.obj;
                        if (res.isSuccess()) {
                            ToastUtil.showToast(RequirementActivity.this, "设置成功");
                            Intent intent = new Intent();
                            // The result is read from the editor again here, not taken from the
                            // text that was sent.
                            intent.putExtra("content", edit_desc.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showToast(RequirementActivity.this,
                                    "设置失败");
                        }
                    } else {
                        UIHelper.ToastMessage(RequirementActivity.this, "设置失败");
                    }
                } else {
                    UIHelper.ToastMessage(RequirementActivity.this, "设置失败");
                }
                break;
            default:
                break;
            }
        }
    };
    
}
