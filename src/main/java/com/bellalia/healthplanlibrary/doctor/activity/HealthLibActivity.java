/*
 * Shows the company's health care plan library as an expandable list and lets the doctor open a
 * plan's details or add a plan. HttpCommClient posts each result to mHandler with what set to
 * REQUEST_CODE (list query) or PACKCAREADD (add), arg1 set to 1 and obj holding the response. A
 * successful add, or a PACKCAREADD result from the detail screen, sets isUpdate and reloads the
 * list. On leaving, isUpdate is reported to the caller as result code PACKCAREADD.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthExpandAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowTemplate;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCareTemplateStorerResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

public class HealthLibActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
    
    private ExpandableListView refreshlistview;
    private HealthExpandAdapter adapter;
    
    public static final int QUERYFOLLOWTEMPLATE = 564;
    public static final int ADDFOLLOWDOCTOR = 234;
    private String tmplateId;
    /**
     * Index of the last expanded group, recorded by the expand listener and re-expanded after
     * every reload so the open group stays open.
     */
    private int position=0;
    /**
     * Once true it stays true for the life of the activity, so the caller receives PACKCAREADD
     * even if later requests fail.
     */
    private boolean isUpdate = false;
    
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Add result: on success the list is reloaded, otherwise the response object is
                // shown as a toast.
                case PACKCAREADD:
                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    // Only messages with arg1 == 1 and a response object are handled; anything
                    // else just dismisses the dialog.
                    if(msg.arg1 == 1 && msg.obj != null){
                        BaseResponse res = (BaseResponse) msg.obj;
                        if(res.isSuccess()){
                            // 添加成功，刷新列表
                            sendRequest();
                            isUpdate = true;
                        }else{
                            UIHelper.ToastMessage(HealthLibActivity.this, msg.obj + "");
                        }
                    }
                    break;
                case REQUEST_CODE: // 健康计划库
                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    if(msg.arg1 == 1&& msg.obj!= null){
                        QueryCareTemplateStorerResponse res = (QueryCareTemplateStorerResponse) msg.obj;
                        if(res.isSuccess()){
                            if (res.getData() != null&& res.getData().size() > 0) {
                                refreshlistview.setAdapter(adapter);
                                adapter.setList(res.getData());
                                adapter.notifyDataSetChanged();
                                // Expanding here fires the expand listener, which collapses every
                                // other group.
                                refreshlistview.expandGroup(position);
                            }
                        }else{
                            UIHelper.ToastMessage(HealthLibActivity.this,msg.obj+ "");
                        }
                    }
                    // Runs for every list result, including failures, so the empty hint appears
                    // whenever the adapter holds no rows.
                    if(adapter.getList()==null||adapter.getList().size()==0){
                    	refreshlistview.setEmptyView(CommonUitls.getEmptyView(HealthLibActivity.this, "医生集团当前没有健康关怀计划，请在医生集团管理后台添加健康关怀计划后使用。"));
                    }
                    break;
            }
        }
    };
    private TextView tv_title;
    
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
        // Keeps the list as an accordion: opening group 2 in a list of 4 collapses groups 0, 1 and
        // 3.
        refreshlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				position = groupPosition;
				for(int i=0;i<adapter.getGroupCount();i++){
					if(groupPosition!=i){
						refreshlistview.collapseGroup(i);
					}
				}
			}
		});
        // 1. 从网络获取数据
        sendRequest();
    }
    /**
     * Shows the progress dialog; it is dismissed only when mHandler receives the REQUEST_CODE
     * reply.
     */
    private void sendRequest() {
        if(mDialog !=null){
            mDialog.show();
        }
        // 健康计划库
        HttpCommClient.getInstance().queryCareTemplateStore(context, mHandler, REQUEST_CODE, DoctorHelper.method.getCompanyId(),DoctorHelper.method.getUserId());
    }
    @Override
    public void onBackPressed() {
        // Same exit path as onLeftClick, so both back routes report the update to the caller.
        if(isUpdate){
            setResult(PACKCAREADD);
        }
        finish();
    }
    public void onLeftClick(View view) {
        if(isUpdate){
            setResult(PACKCAREADD);
        }
        finish();
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }
    // 查看计划详情
    public void itemNameClick(FollowTemplate data) {
        Intent intent = new Intent(this,PlanDetailActivity.class);
        intent.putExtra("templateId", data.getTemplateId());
        intent.putExtra("status", data.getStatus()+"");
        // Request code 1000 is not checked in onActivityResult; only the result code matters.
        startActivityForResult(intent, 1000);
    }
    // 添加
    public void addFollowDoctor(String tmplateId,String groupId) {
        this.tmplateId = tmplateId;
        if(mDialog != null){
            mDialog.show();
        }
        // The reply comes back to mHandler as PACKCAREADD; the template id is also kept in the
        // tmplateId field.
        HttpCommClient.getInstance().packCareAdd(context, mHandler, PACKCAREADD, this.tmplateId,"3",groupId);
	    // The analytics event is sent only in the production environment.
	    if(AppConfig.isProEnv(context)){
	    	MobclickAgent.onEvent(HealthLibActivity.this, "ys_sy_jkgh_tjjh_click");
	    }
    }
    /**
     * These values serve both as Handler message codes and, for PACKCAREADD, as the activity
     * result code.
     */
    public static final int REQUEST_CODE = 23;
    public static final int PACKCAREADD = 26;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen returning PACKCAREADD marks the list as changed and triggers a reload,
        // whatever the request code.
        if(resultCode ==PACKCAREADD){
            isUpdate = true;
            sendRequest();
        }
    }
}
