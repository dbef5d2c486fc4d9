/*
 * Lets the doctor edit a patient's remark name, note and tags, then save them to the server.
 * onCreate builds the views and reads two ids: the current user id from UserSp, and the patient id
 * from the launching intent. Both ids go out with the save request. Tags are picked in a separate
 * tag-manager screen that receives the current list; its comma-joined result replaces mTags and
 * redraws the tag cloud. Saving shows the shared progress dialog and sends the request with
 * mHandler as callback. mHandler then closes the dialog, shows a toast and, on success, finishes.
 */
package com.bellalia.dgroupdoctor.ui.patientcase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.TagCloudView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.projectshare.ui.UserTagManagerUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 编辑患者基本资料
 */
public class EditPatientInfoActivity extends BaseActivity implements
        View.OnClickListener,
        TagCloudView.OnTagClickListener
{

    /**
     * Message code that the HTTP client posts back to mHandler for the save request; it is the
     * only code mHandler handles.
     */
    private static final int EDIT_PATIENT_INFO = 8001;


    private String userId;

    private Button btn_left;
    private TextView tv_title;
    private Button btn_right;

    private TagCloudView tag_cloud_view;
    /**
     * Current tag names. initView starts this list empty, onActivityResult replaces it wholesale,
     * and the save joins it with CommonUtils.listToString.
     */
    private List<String> mTags;

    private LinearLayout group_layout;

    private TextView update_patient_info;
    private EditText tv_nick_name;
    private EditText tv_beizhu;

    private String patientId;

    /**
     * remark, remarkName and tags are a snapshot of the form, taken only when Save is pressed.
     */
    private String remark;
    private String remarkName;
    private String tags;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info_edit);
        initView();

        //获取当前用户
        userId = UserSp.getInstance(this).getUserId("");
        // The same key is used below to pass this id on to the tag manager.
        patientId = getIntent().getStringExtra("intent_extra_dest_user_id");
    }


    private void initView()
    {
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("编辑患者资料");
        btn_right = (Button) getViewById(R.id.btn_right);
        btn_right.setText("保存");
        btn_right.setOnClickListener(this);

        group_layout = (LinearLayout) getViewById(R.id.group_layout);
        group_layout.setOnClickListener(this);
        tag_cloud_view = (TagCloudView) getViewById(R.id.tag_cloud_view);
        update_patient_info = (TextView) getViewById(R.id.update_patient_info);
        update_patient_info.setOnClickListener(this);

        tv_nick_name = (EditText) getViewById(R.id.tv_nick_name);
        tv_beizhu = (EditText) getViewById(R.id.tv_beizhu);
        mTags = new ArrayList<String>();
    }


    /**
     * Receives the HTTP client's reply on the main thread. arg1 == 1 means obj holds a
     * BaseResponse; any other arg1 means obj holds error text, which is shown as a toast. A
     * response that is not successful closes the dialog without a message, and the screen stays
     * open for another try.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case EDIT_PATIENT_INFO:
                    // The save shows the dialog before sending, so it is closed here on every
                    // outcome.
                    mDialog.dismiss();
                    if (msg.arg1 == 1)
                    {
                        if (msg.obj != null)
                        {
                            BaseResponse bean = (BaseResponse) msg.obj;
                            if (bean.isSuccess())
                            {
                                UIHelper.ToastMessage(context, "保存成功");
                                finish();
                            }
                        }
                    } else
                    {
                        UIHelper.ToastMessage(context, (String) msg.obj);
                    }
                    break;
            }
        }
    };



    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_right:
                // The fields are read at click time so the request carries the text exactly as
                // last edited.
                remark = tv_beizhu.getText().toString();
                remarkName = tv_nick_name.getText().toString();
                tags = CommonUtils.listToString(mTags);
                mDialog.show();
                // The reply arrives on mHandler under EDIT_PATIENT_INFO.
                HttpCommClient.getInstance().editPatientInfo(context, mHandler, EDIT_PATIENT_INFO, userId, patientId,remark,remarkName,tags);
                break;

            case R.id.group_layout:
                Intent intent = new Intent(context, UserTagManagerUI.class);
                intent.putExtra("intent_extra_src_user_type", 3);
                intent.putExtra("intent_extra_dest_user_type", 1);
                intent.putExtra("intent_extra_dest_user_id", patientId);
                // Copied into a new ArrayList because putStringArrayListExtra needs an ArrayList,
                // while mTags may be the fixed-size list that Arrays.asList returned.
                ArrayList<String> list = new ArrayList<String>();
                list.addAll(mTags);
                intent.putStringArrayListExtra("tagList", list);
                // Request code 1001 is matched in onActivityResult to pick up the edited tags.
                startActivityForResult(intent, 1001);
                break;

            case R.id.update_patient_info:
                // Opens the patient course screen with the same patient id under the key
                // "patientId"; no result is expected back.
                Intent patient_info_intent = new Intent(context, PatientCourseActivity.class);
                patient_info_intent.putExtra("patientId", patientId);
                startActivity(patient_info_intent);

                break;
        }
    }

    @Override
    public void onTagClick(int position)
    {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled tag screen leaves mTags and the cloud unchanged.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1001:
                    String tags = data.getStringExtra("tag_names");
                    // A missing or empty "tag_names" extra keeps the previous tags; for example
                    // "a,b" becomes ["a", "b"].
                    if (!TextUtils.isEmpty(tags))
                    {
                        String[] array = tags.split(",");
                        mTags = Arrays.asList(array);
                        tag_cloud_view.setTags(mTags);
                    }

                    break;

                default:
                    break;
            }
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
