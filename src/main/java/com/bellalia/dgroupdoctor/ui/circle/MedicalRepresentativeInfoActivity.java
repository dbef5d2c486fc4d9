/*
 * Shows one medical representative's profile and offers actions on it. The profile comes from the
 * launching Intent as a serialized CircleEnterpriseFriend stored under "data". The call and
 * message icons open the dialer or an SMS app with the displayed number. Delete asks for
 * confirmation, then sends a request through HttpCommClient; mHandler handles the reply, which is
 * matched by DELETE_REPRESENTATIVE. Starting a chat creates a group through SessionGroup with this
 * activity as callback, and onGroupInfo saves the group and opens the chat screen. When the extra
 * is absent, the screen stays empty and the delete and chat actions do nothing.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.im.httppolling.activities.Doctor2RepresentChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 医药代表详情页面
 */
public class MedicalRepresentativeInfoActivity extends BaseActivity implements SessionGroup.SessionGroupCallback {

    @Nullable
    @Bind(R.id.representative_avatar)
    ImageView mAvatarIv;

    @Nullable
    @Bind(R.id.representative_name)
    TextView mNameTv;

    @Nullable
    @Bind(R.id.representative_company)
    TextView mCompanyTv;

    @Nullable
    @Bind(R.id.representative_department)
    TextView mDepartmentTv;

    @Nullable
    @Bind(R.id.representative_position)
    TextView mPositionTv;

    @Nullable
    @Bind(R.id.representative_phone)
    TextView mPhoneTv;

    @Nullable
    @Bind(R.id.make_phonecall)
    ImageView mPhoneCallIv;

    @Nullable
    @Bind(R.id.send_message)
    ImageView mSendMessageIv;

    /**
     * The same code is passed with the delete request and matched in mHandler's switch to pick out
     * its reply.
     */
    private static final int DELETE_REPRESENTATIVE = 1001;

    /**
     * Set only in onCreate when the extra has the right type; while it is null,
     * deleteRepresentative and onSendMessageBtnClicked return without doing anything.
     */
    private CircleEnterpriseFriend mMedicalRepresentativeListData;


    @Nullable
    @OnClick(R.id.delete_btn)
    void OnDeleteBtnClicked() {
        showDeleteDialog();
    }

    @Nullable
    @OnClick(R.id.back_btn)
    void OnBackBtnClicked() {
        finish();
    }

    @Nullable
    @OnClick(R.id.make_phonecall)
    void onCallBtnClicked() {
        // The number is read back from the displayed text, which initView filled from
        // getTelephone; empty text starts no intent.
        String number = mPhoneTv.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            // ACTION_DIAL opens the dialer with the number, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }

    @Nullable
    @OnClick(R.id.send_message)
    void onMessageBtnClicked() {
        String number = mPhoneTv.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            // ACTION_SENDTO with an smsto: URI goes to messaging apps, and the empty sms_body
            // opens a blank draft addressed to the number.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            intent.putExtra("sms_body", "");
            startActivity(intent);
        }
    }

    @Nullable
    @OnClick(R.id.send_message_btn)
    void onSendMessageBtnClicked() {
        if (mMedicalRepresentativeListData != null) {
            createChatGroup(mMedicalRepresentativeListData.getUserId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_representative_info);
        // Binding must follow setContentView so the views it looks up already exist in the layout.
        ButterKnife.bind(this);
        Serializable data = getIntent().getSerializableExtra("data");
        // A missing extra or an extra of another type leaves every view unfilled and the entity
        // field null.
        if (data != null && data instanceof CircleEnterpriseFriend) {
            mMedicalRepresentativeListData = (CircleEnterpriseFriend) data;
            initView();
        }
    }

    private void initView() {
        ImageLoader.getInstance().displayImage(mMedicalRepresentativeListData.getHeadPicFileName(), mAvatarIv);
        mNameTv.setText(mMedicalRepresentativeListData.getName());
        mCompanyTv.setText(mMedicalRepresentativeListData.getCompanyName());
        mDepartmentTv.setText(mMedicalRepresentativeListData.getDepartment());
        mPositionTv.setText(mMedicalRepresentativeListData.getPosition());
        mPhoneTv.setText(mMedicalRepresentativeListData.getTelephone());
        // With no phone number the call and message icons are hidden, because their handlers would
        // not act on empty text anyway.
        if (TextUtils.isEmpty(mMedicalRepresentativeListData.getTelephone())) {
            mPhoneCallIv.setVisibility(View.GONE);
            mSendMessageIv.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(MedicalRepresentativeInfoActivity.this,
                new CustomDialog.CustomClickEvent() {
                    @Override
                    public void onDismiss(CustomDialog customDialog) {
                        customDialog.dismiss();
                    }

                    @Override
                    public void onClick(CustomDialog customDialog) {
                        // Only the positive button starts the deletion; dismissing the dialog just
                        // closes it.
                        customDialog.dismiss();
                        deleteRepresentative();
                    }
                });
        builder.setTitle("删除好友").setMessage("同时会将我从对方的好友列表中删除不再接受此人消息")
                .setPositive("确定").setNegative("取消");
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteRepresentative() {
        if (mMedicalRepresentativeListData == null) {
            return;
        }
        // The progress dialog stays up until mHandler receives the DELETE_REPRESENTATIVE reply,
        // which dismisses it first whatever the outcome.
        mDialog.show();
        HttpCommClient.getInstance().deleteRepresentative(context, mHandler, DELETE_REPRESENTATIVE, mMedicalRepresentativeListData.getUserId());
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_REPRESENTATIVE:
                    if (mDialog != null && mDialog.isShowing())
                        mDialog.dismiss();
                    // arg1 == 1 counts as success; in that case obj must be a BaseResponse, whose
                    // message is toasted. If it is not, nothing more happens and the screen stays
                    // open.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof BaseResponse) {
                            BaseResponse res = (BaseResponse) msg.obj;
                            ToastUtil.showToast(context, res.getResultMsg());
                            // The friend list is refreshed before finish so that it no longer
                            // shows the deleted representative.
                            MedicalRepresentativeActivity.refreshFriend(context);
                            finish();
                        }
                    } else {
                        // On failure, obj is turned into the toast text as it is, and the activity
                        // stays open.
                        ToastUtil.showToast(context, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    private void createChatGroup(String userId) {
        List<String> userIds = new ArrayList<>();
        // The group starts with just this representative; the second argument to createGroup is
        // passed unchanged.
        userIds.add(userId);
        SessionGroup groupTool = new SessionGroup(this);
        groupTool.setCallback(this);
        groupTool.createGroup(userIds, "3_10");
    }

    @Override
    public void onGroupInfo(GroupInfo2Bean.Data data, int what) {
        ChatGroupDao dao = new ChatGroupDao();
        // The group info is saved locally before the chat screen opens with its name, its id and
        // the representative's user id.
        dao.saveOldGroupInfo(data);
        Doctor2RepresentChatActivity.openUI(context, data.gname, data.gid, mMedicalRepresentativeListData.getUserId());
    }

    @Override
    public void onGroupInfoFailed(String msg) {
        // A failed group creation only shows a toast; the user stays on this screen and can try
        // again.
        ToastUtil.showToast(this, "创建会话失败");
    }
}
