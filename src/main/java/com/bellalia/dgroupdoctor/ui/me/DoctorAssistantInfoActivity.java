/*
 * Shows the doctor's assigned assistant and offers ways to reach them. onCreate inflates the
 * layout, binds the views and calls initData, which shows the loading dialog and requests the
 * assistant info. The answer arrives in mHandler under GET_ASSISTANT_BYDOCTOR and fills the name,
 * phone and avatar. The call and SMS buttons read the phone number back from the shown TextView,
 * so they do nothing until that response has filled it. The chat button posts a Volley request
 * that finds the chat group and opens the assistant chat screen, and SessionGroup reports group
 * creation through onGroupInfo or onGroupInfoFailed.
 */
package com.bellalia.dgroupdoctor.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.entity.AssistChatInfo;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetAssistantInfoResponse;
import com.bellalia.im.httppolling.activities.MyAssistantChatActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorAssistantInfoActivity extends BaseActivity implements SessionGroup.SessionGroupCallback {

    /**
     * Nullable lets the binder leave this null when the layout lacks the id.
     */
    @Nullable
    @Bind(R.id.back_step_btn)
    Button backStepBtn;
    @Nullable
    @Bind(R.id.doctor_assistant_avatar)
    ImageView doctorAssistantAvatar;
    @Nullable
    @Bind(R.id.doctor_assistant_name)
    TextView doctorAssistantName;
    @Nullable
    @Bind(R.id.doctor_assistant_tel)
    TextView doctorAssistantTel;
    @Nullable
    @Bind(R.id.call)
    ImageView call;
    @Nullable
    @Bind(R.id.message)
    ImageView message;
    @Nullable
    @Bind(R.id.send_message)
    TextView sendMessage;

    /**
     * Message code sent with the request and matched in mHandler, which ties the response to this
     * call.
     */
    private static final int GET_ASSISTANT_BYDOCTOR = 100;
    /**
     * Assistant's user id, taken from the last successful response.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_assistant_info);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; initData comes after it so the handler writes into bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mDialog.show();
        HttpCommClient.getInstance().getAssistantByDoctor(this, mHandler, GET_ASSISTANT_BYDOCTOR);
    }

    /**
     * Created during construction on the main thread, so the response is handled on the thread
     * that may touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_ASSISTANT_BYDOCTOR:
                    // The dialog shown in initData is dismissed before the outcome is checked, so
                    // it closes on success and on failure.
                    mDialog.dismiss();
                    // An arg1 of 1 marks a successful call with the parsed response in obj; any
                    // other value means obj holds a message text, which is shown as a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && (msg.obj instanceof GetAssistantInfoResponse)) {
                            GetAssistantInfoResponse getAssistantInfoResponse = (GetAssistantInfoResponse) msg.obj;
                            doctorAssistantName.setText(getAssistantInfoResponse.getData().getName());
                            doctorAssistantTel.setText(getAssistantInfoResponse.getData().getTelephone());
                            mUserId = getAssistantInfoResponse.getData().getUserId();
                            ImageLoaderHelper.getInstance().displayImage(getAssistantInfoResponse.getData().getHeadPicFileName(), doctorAssistantAvatar);
                        }
                    }else{
                        UIHelper.ToastMessage(DoctorAssistantInfoActivity.this, (String) msg.obj);
                    }
                default:
                    break;
            }
        }
    };

    @Nullable
    @OnClick({R.id.back_step_btn, R.id.call, R.id.message, R.id.send_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_step_btn:
                finish();
                break;
            case R.id.call:
                // The number comes from the displayed text, so before the response fills it the
                // text is empty and no dialer opens; ACTION_DIAL only pre-fills the dialer and
                // does not place the call.
                String number = doctorAssistantTel.getText().toString();
                if (!TextUtils.isEmpty(number)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            case R.id.message:
                if (!TextUtils.isEmpty(doctorAssistantTel.getText().toString())) {
                    // The smsto URI with ACTION_SENDTO opens an SMS app addressed to the shown
                    // number.
                    Uri smsToUri = Uri.parse("smsto:" + doctorAssistantTel.getText().toString());
                    Intent mintent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    startActivity(mintent);

                }
                break;
            case R.id.send_message:
                contactAssist();
                break;
        }
    }

    public void contactAssist(){
        // POSTs doctorId, access_token and type 1 as form parameters; DCommonRequest builds the
        // Volley listeners that end in this listener's onSuccess or onError.
        String url = Constants.FIND_ASSIST_CHAT;
        SimpleResultListenerV2 lis = new SimpleResultListenerV2() {
            @Override public void onSuccess(String data) {
                // The data is parsed as AssistChatInfo, and its msgGroupId opens the chat screen
                // with an empty name.
                AssistChatInfo info = JSON.parseObject(data,AssistChatInfo.class);
                MyAssistantChatActivity.openUI(context,"",info.msgGroupId);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mThis,msg);
            }
        };
        StringRequest req = new StringRequest(Request.Method.POST,url,
                DCommonRequest.makeSucListener(lis),DCommonRequest.makeErrListener(lis)){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> params = new HashMap<>();
                params.put("doctorId", ImUtils.getLoginUserId());
                params.put("access_token", ImSdk.getInstance().accessToken);
                params.put("type","1");
                return params;
            }
        };
        // Once queued, the request runs asynchronously and this method returns at once.
        VolleyUtil.getQueue(mThis).add(req);
    }

    /**
     * Asks for a new group whose only member is the given user; the result comes back to this
     * activity through the callback set before createGroup.
     */
    private void createChatGroup(String userId){
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        SessionGroup groupTool = new SessionGroup(this);
        groupTool.setCallback(this);
        groupTool.createGroup(userIds, "2_3_1");
    }

    @Override
    public void onGroupInfo(GroupInfo2Bean.Data data, int what) {
        ChatGroupDao dao = new ChatGroupDao();
        // The group is saved locally before the chat screen opens with its name and id.
        dao.saveOldGroupInfo(data);
        MyAssistantChatActivity.openUI(context, data.gname, data.gid);
    }

    @Override
    public void onGroupInfoFailed(String msg) {
        ToastUtil.showToast(this, "创建会话失败");
    }
}
