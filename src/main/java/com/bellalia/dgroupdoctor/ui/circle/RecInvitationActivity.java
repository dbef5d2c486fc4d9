/*
 * Shows whom one inviter has brought into a group. The header shows the inviter's name and avatar,
 * and a grid lists the people that inviter invited; the list is fetched by group id and invitee id
 * through HttpCommClient, and the reply arrives in mHandler. Tapping a grid entry opens another
 * instance of this same screen for that person, so the user can walk down the chain of
 * invitations. Each instance registers with ExitSelHospital, whose exit method the close button
 * calls.
 */
package com.bellalia.dgroupdoctor.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.InvitationAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.GetMyInviteListByIdResponse;
import com.bellalia.dgroupdoctor.http.bean.Inviter;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 邀请详情
 *
 */
public class RecInvitationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private NoScrollerGridView refreshlistview;
    private InvitationAdapter adapter;
    private ImageView img_head;
    private TextView tv_info;
    /**
     * The person whose invitations are shown. It arrives as a Serializable extra and may be null,
     * in which case nothing is requested.
     */
    private Inviter inviter;
    /**
     * Passed on unchanged, along with groupName, to each screen opened from the grid.
     */
    private String groupId;
    private Button btn_invitation;
    private TextView tv_name;
    private Button btn_close;
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_invitation_layout);

        groupId = getIntent().getStringExtra("groupId");
        inviter = (Inviter) getIntent().getSerializableExtra("inviter");
        groupName = getIntent().getStringExtra("groupName");
        // Adds this screen to ExitSelHospital, whose exit method onCloseClick calls.
        ExitSelHospital.getInstance().addActivity(this);
        img_head = (ImageView) getViewById(R.id.img_head);
        tv_info = (TextView) getViewById(R.id.tv_info);
        btn_invitation = (Button) getViewById(R.id.btn_invitation);
        btn_invitation.setVisibility(View.GONE);
        btn_close = (Button) getViewById(R.id.btn_close);
        btn_close.setVisibility(View.VISIBLE);
        tv_name = (TextView) getViewById(R.id.tv_name);
        adapter = new InvitationAdapter(this);
        refreshlistview = (NoScrollerGridView) getViewById(R.id.refreshlistview);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setOnItemClickListener(this);

        if (inviter != null) {
            tv_name.setText(inviter.getName());
            ImageLoader.getInstance().displayImage(inviter.getHeadPicFilePath(), img_head);
            if (mDialog != null) {
                mDialog.show();
            }
            // groupId together with the inviter's invitee id selects which list is fetched.
            HttpCommClient.getInstance().getMyInviteListById(context, mHandler, GETINVITELISTBYID, groupId, inviter.getInviteeId());
        }

    }

    /**
     * 返回
     */
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * 关闭按钮
     */
    public void onCloseClick(View view) {
        // Unlike onLeftClick, this does not finish the screen itself. It calls exit on
        // ExitSelHospital, with which each instance of this screen registered in onCreate.
        ExitSelHospital.getInstance().exit();
    }

    /**
     * A final int with a literal initializer is a compile-time constant, which the switch in
     * mHandler needs for its case label.
     */
    private final int GETINVITELISTBYID = 94984;


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETINVITELISTBYID:

                    // The dialog is dismissed before the result is checked, so it closes on
                    // success and on failure alike.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetMyInviteListByIdResponse res = (GetMyInviteListByIdResponse) msg.obj;
                            // A reply with arg1 1 but isSuccess false, or with no data, leaves the
                            // grid and the summary unchanged.
                            if (res.isSuccess()) {
                                if (res.getData() != null && res.getData() != null) {
                                    if (inviter != null) {
                                        // Builds the summary from the inviter name, the total
                                        // count and the group name; for example, name X, total 3
                                        // and group G give "X已经邀请3人加入G".
                                        tv_info.setText(inviter.getName() + "已经邀请" + res.getData().getTotal() + "人加入" + groupName);
                                    }
                                    // The page data replaces the grid contents rather than being
                                    // appended.
                                    adapter.removeAll();
                                    adapter.addData(res.getData().getPageData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // On failure obj is shown as text through String.valueOf.
                        UIHelper.ToastMessage(RecInvitationActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's data set directly.
        Inviter bean = adapter.getDataSet().get(position);
        if (bean != null) {
            // An entry with zero invites only gets a toast, so no screen is opened for a person
            // with nobody to list.
            if(bean.getInviteCount()==0){
                Toast.makeText(context,bean.getName()+"还没邀请人进集团",Toast.LENGTH_LONG).show();
            }else {
                // Opens a new instance of this screen for the tapped person and keeps groupId and
                // groupName, so each level stacks on top of the previous one.
                Intent intent = new Intent(this, RecInvitationActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                intent.putExtra("inviter", bean);
                startActivity(intent);
            }
        }
    }
}
