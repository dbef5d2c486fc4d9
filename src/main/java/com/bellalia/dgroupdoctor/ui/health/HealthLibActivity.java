/*
 * Shows the doctor group's library of health care plan templates as an expandable list, with at
 * most one group open, and lets the user import a template. sendRequest asks HttpCommClient for
 * the templates. The reply arrives in mHandler as a REQUEST_CODE message, which refills the
 * adapter and reopens the last expanded group. An import started by addFollowDoctor comes back as
 * a PACKCAREADD message; success reloads the list and sets isUpdate, which the back and
 * left-button handlers turn into a PACKCAREADD result for the caller.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.HealthExpandAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.FollowTemplate;
import com.bellalia.dgroupdoctor.http.bean.QueryCareTemplateStorerResponse;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class HealthLibActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    
    private TextView tv_title;
    private HealthExpandAdapter adapter;
    private ExpandableListView refreshlistview;
    /**
     * Index of the group last expanded; it starts at 0, so the first successful load opens the
     * first group, and later reloads reopen whichever group the user had open.
     */
    private int position = 0;
    /**
     * Set once an import succeeds here or a child screen reports one; it makes back and the left
     * button return PACKCAREADD so the caller can refresh.
     */
    private boolean isUpdate = false;
    /**
     * Values used as msg.what to tell mHandler which request a reply belongs to; PACKCAREADD also
     * serves as the activity result code.
     */
    public static final int REQUEST_CODE= 23;
    public static final int PACKCAREADD = 26;// 套餐引入
    public static final int ADDFOLLOWDOCTOR = 234;
    public static final int QUERYFOLLOWTEMPLATE= 564;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_care_lib_layout);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("健康关怀计划库");
        adapter = new HealthExpandAdapter(this, this);
        refreshlistview = (ExpandableListView) getViewById(R.id.refreshlistview);
        refreshlistview.setGroupIndicator(null);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                position = groupPosition;
                // Collapses every other group so only the one just expanded stays open.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        refreshlistview.collapseGroup(i);
                    }
                }

            }
        });
        sendRequest();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_CODE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if(msg.arg1 == 1 && msg.obj != null){
                        QueryCareTemplateStorerResponse res = (QueryCareTemplateStorerResponse) msg.obj;
                        if (res.isSuccess()) {
                            if(res.getData() != null && res.getData().size() > 0){
                                // Reattaches the adapter before loading the new data, then reopens
                                // the remembered group; a reply with an empty list leaves the old
                                // rows in place.
                                refreshlistview.setAdapter(adapter);
                                adapter.setList(res.getData());
                                adapter.notifyDataSetChanged();
                                refreshlistview.expandGroup(position);
                            }
                        }else{
                            UIHelper.ToastMessage(HealthLibActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    // Runs whether the request succeeded or not, so the hint appears whenever no
                    // templates are loaded.
                    if(adapter.getList() == null || adapter.getList().size() == 0){
                        refreshlistview.setEmptyView(CommonUitls.getEmptyView(HealthLibActivity.this, "医生集团当前没有健康关怀计划，请在医生集团管理后台添加健康关怀计划后使用。"));
                    }
                    break;
                case PACKCAREADD:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if(msg.arg1 == 1 && msg.obj != null){
                        BaseResponse res = (BaseResponse)msg.obj;
                        if(res.isSuccess()){
                        	sendRequest();
                        	isUpdate = true;
                        }else{
                            UIHelper.ToastMessage(HealthLibActivity.this, String.valueOf(msg.obj));
                        }
                    }
                    break;
                default:
                    break;
            }
        };
    };
    private void sendRequest() {
        if(mDialog != null) {
            mDialog.show();
        }
        // Looks up the logged-in user from the stored user id to supply the company and user ids
        // that the query needs.
        User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        HttpCommClient.getInstance().queryCareTemplateStore(context, mHandler, REQUEST_CODE, user.getCompanyId(), user.getUserId());
    }
    @Override
    public void onBackPressed() {
    	if(isUpdate){
    		setResult(PACKCAREADD);
    	}
    	finish();
    }
    public void onLeftClick(View view){
    	if(isUpdate){
    		setResult(PACKCAREADD);
    	}
    	finish();
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }
    public void itemNameClick(FollowTemplate data) {//跳转套餐详情
    	Intent intent = new Intent(this, PlanDetailActivity.class);
        intent.putExtra("templateId", data.getTemplateId());
        intent.putExtra("status", String.valueOf(data.getStatus()));
        // The detail screen's result is handled in onActivityResult, which looks only at the
        // result code.
        startActivityForResult(intent, 1000);
    }
    private String tmplateId;
    public void addFollowDoctor(String tmplateId,String groupId) {//医生集团引入
    	this.tmplateId = tmplateId;
    	if (mDialog != null) {
            mDialog.show();
        }
        // The fixed "3" is sent along with the template and group ids; the reply arrives as a
        // PACKCAREADD message.
        HttpCommClient.getInstance().packCareAdd(context, mHandler, PACKCAREADD,this.tmplateId, "3", groupId);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any child returning PACKCAREADD, whatever the request code, marks the list as changed
    	// and reloads it.
    	if(resultCode == PACKCAREADD) {
    		isUpdate = true;
    		sendRequest();
    	} 
    }
}
