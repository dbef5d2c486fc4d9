/*
 * Shows one doctor group's page by firing three requests with the group id and filling the screen
 * as each reply reaches the shared handler. Each reply comes back as a Message whose `what` is the
 * request code, which lets one handler tell them apart. The group-info reply fills the header, the
 * owner row and the admin strip, and it sets fzbean. The permission reply shows or hides the
 * invite button, and the count reply fills the patient total. Most row clicks reuse the launching
 * intent, so its extras travel on to the next screen.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.DoctorNewAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.DoctorFilterItem;
import com.bellalia.dgroupdoctor.http.bean.GroupInfoResponse;
import com.bellalia.dgroupdoctor.http.bean.GroupPatientsCountResponse;
import com.bellalia.dgroupdoctor.http.bean.HasPermissionByInviteResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorNewActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView img_group, img_master;
    private TextView tv_group_name, tv_group_num, tv_master_name,
            tv_query_group, tv_query_dept, tv_query_name;
    private ScrollView scrollview;
    private HorizontalListView grouplistview;
    private LinearLayout layout_master;
    private Button back_step_btn, data_set_button;

    private RelativeLayout group_patient_layout;
    private TextView group_patient_number_tv;

    private DoctorNewAdapter adapter;
    /**
     * First root entry of the group-info reply, treated as the owner. It stays null until that
     * reply arrives with a non-empty root list, and the owner-row click checks for that.
     */
    private DoctorFilterItem fzbean;

    /**
     * All of these are filled from intent extras in initView. If the "type" extra is absent, type
     * takes the value of groupType.
     */
    private String groupId, groupType, parentId, groupName, groupIconPath,
            groupCertStatus, type, from;
    private boolean groupFlag;


    /**
     * Request codes passed to HttpCommClient and echoed back as msg.what. The three values are
     * distinct, so each reply reaches exactly one case in the handler.
     */
    private final int GETGROUPADDRBOOK = 234;
    private final int HASPERMISSIONBYINVITE = 235;
    private static final int GET_GROUP_PATINETS_COUNT = 1001;

    /**
     * Each case treats arg1 == 1 as success, with the typed response in obj. Any other arg1 is
     * treated as failure, and the string form of obj is shown as a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETGROUPADDRBOOK:
                    // Only the group-info reply dismisses the progress dialog. The spinner
                    // therefore waits for that reply, whatever the other two requests do.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GroupInfoResponse res = (GroupInfoResponse) msg.obj;
                            if (res.isSuccess()) {
                                // If roots is null or empty, the owner row keeps its default
                                // content and fzbean stays null.
                                if (res.getData().getRoots() != null
                                        && res.getData().getRoots().size() > 0) {
                                    fzbean = res.getData().getRoots().get(0);
                                    tv_master_name
                                            .setText(fzbean.getName());
                                    ImageLoader.getInstance().displayImage(fzbean.getHeadPicFileName(),
                                            img_master);
                                }
                                // The icon is set again from groupIconPath. The placeholder
                                // matches the one set in initView: the hospital icon when type is
                                // "hospital", and the default group icon otherwise.
                                ImageLoader.getInstance()
                                        .displayImage(
                                                groupIconPath,
                                                img_group,
                                                CommonUitls.getOptions("hospital".equals(type)?R.drawable.icon_hospital:R.drawable.ic_default_group));
                                tv_group_name.setText(groupName);
                                // For example, a count of 12 shows as "共12人".
                                tv_group_num.setText("共"
                                        + res.getData().getCount() + "人");
                                // addData adds to the adapter's contents. initView requests group
                                // info once per onCreate, so the admins are added once.
                                adapter.addData(res.getData().getAdmins());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DoctorNewActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case HASPERMISSIONBYINVITE:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            HasPermissionByInviteResponse res = (HasPermissionByInviteResponse) msg.obj;
                            if (res.isSuccess()) {
                                if (res.getData() != null) {
                                    String hasPermission = res.getData().getHasPermission();
                                    // Only the exact string "0" hides the invite button. Any other
                                    // value, null included, shows it.
                                    if ("0".equals(hasPermission)) {
                                        data_set_button.setVisibility(View.GONE);
                                    } else {
                                        data_set_button.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DoctorNewActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case GET_GROUP_PATINETS_COUNT:
                    if (msg.arg1 == 1) {
                        if (null != msg.obj) {
                            GroupPatientsCountResponse res = (GroupPatientsCountResponse) msg.obj;
                            if (null != res && res.isSuccess()) {
                                // The data is joined straight into the text, so a count of 5 shows
                                // as "5位患者就诊过".
                                group_patient_number_tv.setText(res.getData()
                                        + "位患者就诊过");
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(DoctorNewActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_new);
        // Binding happens before initView, which then looks up every view through getViewById.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        from = getIntent().getStringExtra("from");
        groupId = getIntent().getStringExtra("groupId");
        groupType = getIntent().getStringExtra("groupType");
        parentId = getIntent().getStringExtra("parentId");
        groupName = getIntent().getStringExtra("groupName");
        // The default is true when the extra is missing.
        groupFlag = getIntent().getBooleanExtra("groupFlag", true);
        groupIconPath = getIntent().getStringExtra("groupIconPath");
        groupCertStatus = getIntent().getStringExtra("certStatus");
        type = getIntent().getStringExtra("type");
        // A missing "type" extra falls back to groupType. This resolved type picks the icon and is
        // the groupType passed on to other screens.
        if (type == null) {
            type = groupType;
        }

        layout_master = (LinearLayout) getViewById(R.id.layout_master);
        layout_master.setOnClickListener(this);
        scrollview = (ScrollView) getViewById(R.id.scrollview);
        back_step_btn = (Button) getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        data_set_button = (Button) getViewById(R.id.data_set_button);
        data_set_button.setOnClickListener(this);
        tv_group_name = (TextView) getViewById(R.id.tv_group_name);
        tv_group_num = (TextView) getViewById(R.id.tv_group_num);
        img_group = (ImageView) getViewById(R.id.img_group);
        tv_master_name = (TextView) getViewById(R.id.tv_master_name);
        img_master = (ImageView) getViewById(R.id.img_master);

        group_patient_layout = (RelativeLayout) getViewById(R.id.group_patient_layout);
        group_patient_number_tv = (TextView) getViewById(R.id.group_patient_number_tv);
        group_patient_layout.setOnClickListener(this);

        // A local placeholder is shown right away. The remote icon replaces it once the group-info
        // reply arrives.
        img_group.setImageResource("hospital".equals(type) ? R.drawable.icon_hospital
                : R.drawable.ic_default_group);
        adapter = new DoctorNewAdapter(this);
        grouplistview = (HorizontalListView) getViewById(R.id.grouplistview);
        grouplistview.setAdapter(adapter);
        grouplistview.setScrollView(scrollview);
        grouplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click position indexes the adapter directly, with no header offset.
                DoctorFilterItem bean = (DoctorFilterItem) adapter
                        .getItem(position);
                Intent intent = new Intent(DoctorNewActivity.this,
                        DoctorInfoActivity.class);

                // The signed-in user's id goes as ownerId, with an empty string as the fallback.
                // The tapped admin's id goes as friendId.
                intent.putExtra(
                        "ownerId",
                        UserSp.getInstance(context).getUserId(""));
                intent.putExtra("friendId", bean.getId());
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            }
        });
        tv_query_group = (TextView) getViewById(R.id.tv_query_group);
        tv_query_group.setOnClickListener(this);
        tv_query_dept = (TextView) getViewById(R.id.tv_query_dept);
        tv_query_dept.setOnClickListener(this);
        tv_query_name = (TextView) getViewById(R.id.tv_query_name);
        tv_query_name.setOnClickListener(this);
        mDialog.show();
        // The requests go out only after every view and the adapter are set up, because the
        // handler writes to them when replies arrive.
        groupInfo();
    }

    /**
     * The three requests run independently, so their replies can arrive in any order. Each handler
     * case touches only its own views.
     */
    private void groupInfo() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().groupInfo(context, mHandler, GETGROUPADDRBOOK,
                groupId);
        HttpCommClient.getInstance().HasPermissionByInvite(context, mHandler, HASPERMISSIONBYINVITE,
                groupId);
        HttpCommClient.getInstance().getGroupPatientCount(context, mHandler, GET_GROUP_PATINETS_COUNT,
                groupId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_step_btn:
                this.finish();
                break;

            case R.id.group_patient_layout:
                // This reuses the intent that launched this screen, so its other extras (from,
                // groupType, parentId and so on) are forwarded. Only groupName and groupId are
                // overwritten.
                Intent intent = getIntent();
                intent.setClass(this, GroupPatientsActivity.class);
                intent.putExtra("groupName", groupName);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;

            case R.id.data_set_button:

                Intent intent1 = getIntent();
                intent1.setClass(this, InvitationActivity.class);
                intent1.putExtra("groupId", groupId);
                intent1.putExtra("groupName", groupName);
                intent1.putExtra("groupCertStatus", groupCertStatus);
                intent1.putExtra("groupIconPath", groupIconPath);
                // The resolved type is sent, not the raw groupType extra.
                intent1.putExtra("groupType", type);
                startActivity(intent1);
                break;
            case R.id.layout_master://群主
                // A null fzbean means the group-info reply has not arrived yet or had no roots,
                // and then the tap does nothing.
                if (fzbean != null) {
                    Intent intentm = new Intent(
                            DoctorNewActivity.this,
                            DoctorInfoActivity.class);
                    intentm.putExtra("ownerId",
                            UserSp.getInstance(context).getUserId(""));
                    intentm.putExtra("friendId", fzbean.getId());
                    intentm.putExtra("groupId", groupId);
                    startActivity(intentm);
                }
                break;
            case R.id.tv_query_name:
                Intent intent2 = getIntent();
                intent2.setClass(this, DoctorSearchActivity.class);
                intent2.putExtra("groupId", groupId);
                intent2.putExtra("groupName", groupName);
                startActivity(intent2);
                break;
            case R.id.tv_query_group:
                Intent intent3 = getIntent();
                intent3.setClass(this, OfficeActivity.class);
                // groupFlag is forced to true here, whatever value the field holds.
                intent3.putExtra("groupFlag", true);
                intent3.putExtra("groupType", type);
                intent3.putExtra("isCreateGroup", false);
                intent3.putExtra("groupId", groupId);
                intent3.putExtra("parentId", parentId);
                startActivity(intent3);
                break;
            case R.id.tv_query_dept:
                Intent intent4 = getIntent();
                intent4.setClass(this, DoctorFilterActivity.class);
                intent4.putExtra("groupFlag", true);
                intent4.putExtra("groupType", type);
                intent4.putExtra("groupId", groupId);
                intent4.putExtra("parentId", parentId);
                startActivity(intent4);
                break;
        }
    }
}
