/*
 * Lists the patient records created by the user passed in the "friend" intent extra, and opens a
 * record's detail screen when a row is tapped. The load runs once in onCreate and again on every
 * pull-down, always through findByCreateUser, and the reply is handled in mHandler. The adapter
 * and its backing list are made once, and each successful reply replaces the list's contents in
 * place. onCreate binds views first, then builds the adapter, then sets up the list, and loads
 * data last, because each step needs the one before it.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PatientListAdapter;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.FindByCreateUserData;
import com.bellalia.dgroupdoctor.http.bean.FindByCreateUserResponse;
import com.bellalia.dgroupdoctor.ui.patient.PatientDetailNewActivity;
import com.bellalia.im.entity.Friend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PatientListActivity extends BaseActivity{

    @Nullable
    @Bind(R.id.btn_back)
    Button btn_back;
    @Nullable
    @Bind(R.id.refreshlistview)
    PullToRefreshListView refreshlistview;

    /**
     * Request code used to send the patient query to the handler and match its reply.
     */
    private static final int findByCreateUser = 1;

    /**
     * Backing list that is shared with patientListAdapter; it is cleared and refilled in place, so
     * the adapter sees changes after notifyDataSetChanged.
     */
    private List<FindByCreateUserData> findByCreateUserDataList ;
    private  PatientListAdapter patientListAdapter;

    /**
     * Refreshed by every initData call; the item click handler reads its userId for the detail
     * screen.
     */
    private Friend friend;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case findByCreateUser:
                    // The refresh spinner and dialog are ended first, so they close whatever the
                    // outcome of the reply.
                    refreshlistview.onRefreshComplete();
                    mDialog.dismiss();
                    if(msg.arg1==1) {
                        if (msg.obj != null && msg.obj instanceof FindByCreateUserResponse) {
                            FindByCreateUserResponse findByCreateUserResponse = (FindByCreateUserResponse) msg.obj;
                            // Only a non-empty reply replaces the rows; an empty or null data list
                            // leaves the previous patients on screen.
                            if (findByCreateUserResponse.getData() != null && findByCreateUserResponse.getData().size() > 0) {
                                findByCreateUserDataList.clear();
                                findByCreateUserDataList.addAll(findByCreateUserResponse.getData());
                                patientListAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        // On failure msg.obj is cast to String, so a failure reply must carry its
                        // message as a String.
                        UIHelper.ToastMessage(PatientListActivity.this, (String)msg.obj);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patientlist_layout);
        findViews();
        setViews();
        initView();
        initData();
    }

    private void findViews(){
        ButterKnife.bind(this);
    }

    private void setViews(){
        // The list must exist before the adapter is built around it, and initView sets that
        // adapter on the list view, so setViews has to run first.
        findByCreateUserDataList = new ArrayList<>();
        patientListAdapter = new PatientListAdapter(this,findByCreateUserDataList);
    }

    private void initView(){
        refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshlistview.setAdapter(patientListAdapter);
        refreshlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });

        refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row's ViewHolder tag holds the patient record, so the position index is not
                // needed to find it.
                if(view!=null&&view.getTag()!=null&&view.getTag() instanceof PatientListAdapter.ViewHolder) {
                    PatientListAdapter.ViewHolder vh = (PatientListAdapter.ViewHolder) view.getTag();
                    if(vh.findByCreateUserData!=null) {
                        // The record id is turned into a string by concatenation, then passed
                        // along with the friend's userId and a fixed title to
                        // PatientDetailNewActivity.
                        PatientDetailNewActivity.openUI(PatientListActivity.this, vh.findByCreateUserData.getId()+"", friend.getUserId(), "新建病历");
                    }
                }
            }
        });
    }

    private void initData(){

        // The extra is read again on every call, so a pull-down uses the same friend as the first
        // load.
        friend = (Friend) (getIntent().getSerializableExtra("friend"));

        // If there is no friend or its userId is null or empty, no request is sent and the dialog
        // is not shown. A pull-down in that state then gets no reply, so the spinner does not
        // stop.
        if(friend!=null&&friend.getUserId()!=null&&!friend.getUserId().equals("")){

            if(mDialog!=null){
                mDialog.show();
            }
            HttpCommClient.getInstance().findByCreateUser(PatientListActivity.this,mHandler,findByCreateUser,friend.getUserId());
        }
    }

    @Nullable
    @OnClick(R.id.btn_back)
    void onClickBack(){
        finish();
    }
}
