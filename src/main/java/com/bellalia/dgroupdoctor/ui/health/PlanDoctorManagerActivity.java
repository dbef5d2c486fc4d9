/*
 * Edits the profit split of a plan's doctors: the doctor list arrives as a JSON extra, and each
 * doctor's ratio and reminder flag are edited in another screen. Ratios cached under this class's
 * simple name are copied back onto matching doctors when the screen is created. The list is
 * written to that cache before this screen opens the doctor picker or the ratio editor. The shared
 * selection set in CommonUitls is rebuilt from the current list wherever the list changes. Submit
 * is allowed only when the ratios sum to exactly 100; the result comes back through the Handler,
 * which broadcasts and closes on success.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.BroadcastManager;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.PlanDoctorAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.CircleFriend;
import com.bellalia.dgroupdoctor.http.bean.PackDoctor;
import com.bellalia.dgroupdoctor.http.bean.PackDoctorFencheng;
import com.bellalia.dgroupdoctor.ui.circle.CreateGroupActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;

import java.util.ArrayList;
import java.util.List;

public class PlanDoctorManagerActivity extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{

    private PlanDoctorAdapter adapter;
    private NoScrollerListView swipeListView;

    private LinearLayout layout_empty;
    private ImageView btn_add;
    private Button btn_submit;
    private String data;
    /**
     * Static, so the value is shared by all instances of this screen; submit sends whatever this
     * holds, "0" unless it is assigned elsewhere.
     */
    public static String packId = "0";
    private String doctors;
    /**
     * Used both as the request code given to the HTTP client and as msg.what, so the Handler can
     * recognise the save result.
     */
    private final int REQUEST_CODE = 3234;
    /**
     * Read once in onCreate; the long-click handler uses it to stop the current user from removing
     * themselves.
     */
    private String curUserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_doctor_manager_layout);
        // Without this extra the list stays empty and layout_empty keeps its layout state, because
        // the visibility branches below run only when the extra is non-empty.
        doctors = getIntent().getStringExtra("doctors");
        curUserid = UserSp.getInstance(context).getUserId("");


        adapter = new PlanDoctorAdapter(this,this);
        layout_empty = (LinearLayout)getViewById(R.id.layout_empty);
        btn_add = (ImageView)getViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        btn_submit = (Button)getViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        swipeListView = (NoScrollerListView)getViewById(R.id.swipeListView);
        swipeListView.setOnItemClickListener(this);
        swipeListView.setOnItemLongClickListener(this);
        swipeListView.setAdapter(adapter);

        if(!TextUtils.isEmpty(doctors)){
            List<CircleFriend> list = JsonMananger.jsonToList(doctors,CircleFriend.class);
            adapter.setDataSet(list);

            if(adapter.getDataSet()!=null&&adapter.getDataSet().size()>0){

            	int total = 0;
                // The shared selection set is cleared here, but it is refilled only inside the
                // cached-list branch below; with no cache the set stays empty.
                CommonUitls.clearSelectCreateGroup();
                String userid = UserSp.getInstance(context).getUserId("");
                layout_empty.setVisibility(View.GONE);

                // The cache holds the list last written before going to the picker or the ratio
                // editor. Only ratio and reminder values are taken from it, for doctors whose user
                // id also appears in the new extra.
                List<CircleFriend> cachelist = (List<CircleFriend>)CacheManager.readObject(PlanDoctorManagerActivity.class.getSimpleName());
                if(cachelist!=null&&cachelist.size()>0){
                    for(CircleFriend bean:adapter.getDataSet()){
                        CommonUitls.addSelectCreateGroup(bean.getUserId());
                        for(CircleFriend item:cachelist){
                            if(bean.getUserId().equals(item.getUserId())){
                            	// total adds up the cached ratios of all doctors. Self gets 100
                            	// only when that sum is still 0 after every doctor is counted.
                            	total += item.getFengcheng();
                                bean.setFengcheng(item.getFengcheng());
                                bean.setIsReceiveRemind(item.getIsReceiveRemind());
                            }
                        }

                    }
                    //如果累计分成为0且该医生是自己，则分成比例设为100
                    for(CircleFriend bean:adapter.getDataSet()){
                        if(total==0&&!TextUtils.isEmpty(userid)&&userid.equals(bean.getUserId())){
                        	bean.setFengcheng(100);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }else{
                layout_empty.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
     * 提交医生分成设置
     */
    public void sendRequest(){
        if(mDialog != null){
            mDialog.show();
        }
        HttpCommClient.getInstance().savePackDoctor(context, mHandler, REQUEST_CODE, data);
    }

    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REQUEST_CODE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 == 1 means the request completed, and obj is then a BaseResponse. If
                    // isSuccess() is false, the dialog closes, the screen stays open and a failure
                    // message is shown.
                    if (msg.arg1 == 1) {

                        if(msg.obj!=null){
                            BaseResponse res = (BaseResponse)msg.obj;
                            if(res.isSuccess()){
                            	UIHelper.ToastMessage(PlanDoctorManagerActivity.this, "设置成功！");

                            	 BroadcastManager.getInstance(PlanDoctorManagerActivity.this).sendBroadcast("plan.edit.recevie");

                            	 finish();
                            }else{
                            	UIHelper.ToastMessage(PlanDoctorManagerActivity.this, "设置失败，请重试");
                            }
                        }

                    } else {
                        UIHelper.ToastMessage(PlanDoctorManagerActivity.this,String.valueOf(msg.obj));
                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_add:
                // The cache is written before the picker starts, so the current ratios can be
                // restored onto the returned list when this screen is created again.
                CacheManager.writeObject(adapter.getDataSet(), PlanDoctorManagerActivity.class.getSimpleName());

                if (adapter.getDataSet() != null && adapter.getDataSet().size() > 0) {
                    CommonUitls.clearSelectCreateGroup();
                    for(CircleFriend bean : adapter.getDataSet()){
                    	CommonUitls.addSelectCreateGroup(bean.getUserId());
                    }
                }
                // The user is looked up in the local database by the stored id, and their company
                // id is passed as groupId. A missing row leaves user null.
                User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
                Intent intent = new Intent(this,CreateGroupActivity.class);
                intent.putExtra("groupFlag",true);
                intent.putExtra("isCreateGroup",true);
                intent.putExtra("groupId",user.getCompanyId());


                intent.putExtra("from",PlanDoctorManagerActivity.class.getSimpleName());
                startActivity(intent);
                break;

            case R.id.btn_submit:
            	// The sum is a double holding whole-number ratios. Example: 60 + 40 gives 100 and
            	// the request is sent; 60 + 30 gives 90 and the error toast is shown. An empty
            	// list sums to 0, so it is also rejected.
            	double total = 0;
                PackDoctorFencheng fencheng = new PackDoctorFencheng();
                // packId is taken from the static field at submit time.
                fencheng.setPackId(packId);

                List<PackDoctor> packDoctorList = new ArrayList<PackDoctor>();
                List<CircleFriend> list = adapter.getDataSet();
                if(list!=null&&list.size()>0){
                    for(CircleFriend bean:list){
                        PackDoctor doctor = new PackDoctor();
                        doctor.setDoctorId(bean.getUserId());
                        doctor.setSplitRatio(bean.getFengcheng());
                        doctor.setReceiveRemind(bean.getIsReceiveRemind());
                        packDoctorList.add(doctor);

                        total+=bean.getFengcheng();
                    }

                    fencheng.setPackDoctorList(packDoctorList);
                }

                if(total - 100 != 0){
                	  UIHelper.ToastMessage(this, "设置的分成比例有误，请重新分配");
                }else{
                	  // data is set only here, right before sendRequest reads it, so a request
                	  // always carries the split that passed the check.
                	  data = JsonMananger.beanToJson(fencheng);

                      sendRequest();
                }
                break;
        }
    }


    public void deleteDoctor(String userid){
        // Builds a new list without every entry whose user id matches. Duplicates of that id all
        // go, and other entries keep their order.
        if (adapter != null) {
            List<CircleFriend> finallist = new ArrayList<>();
            List<CircleFriend> list = adapter.getDataSet();
            if (list != null && list.size() > 0) {
                for (CircleFriend b : list) {
                    if (!b.getUserId().equals(userid)) {
                        finallist.add(b);
                    }
                }
            }
            swipeListView.setAdapter(adapter);
            adapter.setDataSet(finallist);
            adapter.notifyDataSetChanged();
            if(adapter.getDataSet()!=null&&adapter.getDataSet().size()>0){
                layout_empty.setVisibility(View.GONE);

                // The selection set is rebuilt from what remains. When the list becomes empty the
                // set is not cleared.
                CommonUitls.clearSelectCreateGroup();
                for(CircleFriend bean : adapter.getDataSet()){
                	CommonUitls.addSelectCreateGroup(bean.getUserId());
                }
            }else{
                layout_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // The request code is not checked, so any RESULT_OK result is treated as an edited doctor.
        // The intent must then be non-null, and its fengcheng extra must be an integer string for
        // parseInt to succeed.
        if(arg1== RESULT_OK){
            String userid = arg2.getStringExtra("userid");
            String fengcheng = arg2.getStringExtra("fengcheng");
            String isReceiveRemind = arg2.getStringExtra("isReceiveRemind");
            List<CircleFriend> list = adapter.getDataSet();
            if(list!=null&&list.size()>0){
                // Each entry whose id matches the returned userid gets the new ratio and reminder
                // flag. If no id matches, nothing changes.
                for(CircleFriend b:list){
                    if(b.getUserId().equals(userid)){
                        b.setFengcheng(Integer.parseInt(fengcheng));
                        b.setIsReceiveRemind(isReceiveRemind);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    //已分配的分成比例总和
    public int getTotal(){
    	// Ratios are summed as ints. A null data set would fail on size() before the loop is
    	// reached.
    	int total = 0;
        if(adapter!=null&&adapter.getDataSet().size()>0){
            for(CircleFriend item:adapter.getDataSet()){
                total+=item.getFengcheng();
            }
        }
        return total;
    }


    public static int UDPATE_SUC_CODE = 23423;
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The position is used directly as an index into the adapter's data set, so rows and list
        // entries must stay aligned.
        final CircleFriend bean = adapter.getDataSet().get(arg2);
           int total = getTotal();
           CacheManager.writeObject(adapter.getDataSet(), PlanDoctorManagerActivity.class.getSimpleName());
           Intent intent = new Intent(this,PlanDoctorFenchengActivity.class);
           intent.putExtra("userid",bean.getUserId());
           intent.putExtra("fengcheng",String.valueOf(bean.getFengcheng()));
           intent.putExtra("isReceiveRemind",bean.getIsReceiveRemind());
           // The editor is given the room left for this doctor, which is 100 minus every other
           // doctor's share. Example: a total of 70 that includes this doctor's 30 gives 100 − 70
           // + 30 = 60.
           intent.putExtra("balance",String.valueOf(100-total+bean.getFengcheng()));
           startActivityForResult(intent, UDPATE_SUC_CODE);
    }
    /**
     * 长按删除家庭医生
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
            int arg2, long arg3) {
        final CircleFriend bean = adapter.getDataSet().get(arg2);
        // The current user is compared by id. A match is refused with a toast, while any other
        // doctor gets a confirmation dialog.
        if(!TextUtils.isEmpty(curUserid)&&curUserid.equals(bean.getUserId())){
            UIHelper.ToastMessage(this,"不能删除自己本人！");
        }else{
            CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
                @Override
                public void onDismiss(CustomDialog customDialog) {
                    customDialog.dismiss();
                }
                @Override
                public void onClick(CustomDialog customDialog) {
                    // bean is final and captured by the dialog callback, so the deletion targets
                    // the row that was long-pressed.
                    deleteDoctor(String.valueOf(bean.getUserId()));
                    customDialog.dismiss();
                }

            }).setMessage("你确定要删除吗？").setPositive("确定").setNegative("取消").create();
            customDialog.show();
        }
        // Returning true consumes the long press, so the regular item click does not also fire and
        // open the ratio editor.
        return true;
    }

    /**
     * Closing this way leaves the server untouched: edits since the last successful submit are not
     * sent, though the cache keeps whatever was last written.
     */
    public void onLeftClick(View view) {
        finish();
    }

}
