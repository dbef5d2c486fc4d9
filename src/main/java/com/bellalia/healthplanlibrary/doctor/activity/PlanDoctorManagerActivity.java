/*
 * Edits the list of doctors attached to a pack and how the pack's split ratio is divided among
 * them. The list arrives as JSON in the doctors extra and is merged with ratios cached under this
 * class's simple name. Tapping a row opens PlanDoctorFenchengActivity with that row's balance, and
 * the result updates the row; a long press deletes a row after confirmation; the add button caches
 * the list before opening a picker. The adapter's data set, that cache and the CommonUitls
 * selection are kept in step. Submit sends the list only when the ratios sum to 100, and the save
 * reply arrives in mHandler.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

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

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.BroadcastManager;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanDoctorAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend;
import com.bellalia.healthplanlibrary.doctor.http.bean.PackDoctor;
import com.bellalia.healthplanlibrary.doctor.http.bean.PackDoctorFencheng;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

import java.util.ArrayList;
import java.util.List;

public class PlanDoctorManagerActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{

    private LinearLayout layout_empty;
    /**
     * Static, so the value is shared by every instance; submit copies it into the request as the
     * pack id.
     */
    public  static String packId="0";
    private ImageView btn_add;
    private Button btn_submit;
    private String curUserid;
    private NoScrollerListView swipeListView;
    private PlanDoctorAdapter adapter;
    /**
     * Request code for the ratio editor; onActivityResult checks only the result code, not this
     * value.
     */
    public static int UDPATE_SUC_CODE=23423;
    private String doctors;
    /**
     * Marks both the save request and its reply in mHandler through Message.what.
     */
    private final int REQUEST_CODE = 3234;
    /**提交的分成数据(JSON)**/
    private  String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.health_doctor_manager_layout);
        doctors=getIntent().getStringExtra("doctors");
        // The current user's id, used to keep that user's own row from being deleted.
        curUserid= JumpHelper.method.getUserId();
        adapter=new PlanDoctorAdapter(this,this);
        layout_empty=(LinearLayout)this.getViewById(R.id.layout_empty);

        btn_add = (ImageView)this.getViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        btn_submit = (Button)this.getViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        swipeListView=(NoScrollerListView)this.getViewById(R.id.swipeListView);
        swipeListView.setOnItemClickListener(this);
        swipeListView.setOnItemLongClickListener(this);

        swipeListView.setAdapter(adapter);
        // With no doctors extra the list stays empty and layout_empty keeps its layout default.
        if (!TextUtils.isEmpty(doctors)) {
            List<CircleFriend> list=JsonMananger.jsonToList(doctors,CircleFriend.class);
            adapter.setDataSet(list);

            if (adapter.getDataSet()!=null&&adapter.getDataSet().size()>0){
                int total=0;
                // Cleared for any non-empty list, but refilled with the list's ids only when the
                // cache below is non-empty.
                CommonUitls.clearSelectCreateGroup();
                String userid= JumpHelper.method.getUserId();
                layout_empty.setVisibility(View.GONE);
                // Holds the list cached by an earlier add or row tap. Each listed doctor takes the
                // cached ratio and reminder flag of any entry with the same userId, and total sums
                // those cached ratios: list A, B with cache A=60, B=40 gives total 100.
                List<CircleFriend> cachelist = (List<CircleFriend>) CacheManager.readObject(PlanDoctorManagerActivity.class.getSimpleName());
                if(cachelist != null && cachelist.size()>0){
                    for (CircleFriend bean:adapter.getDataSet()){
                        CommonUitls.addSelectCreateGroup(bean.getUserId());
                        for (CircleFriend item: cachelist){
                            if(bean.getUserId().equals(item.getUserId())){
                                total+=item.getFengcheng();
                                bean.setFengcheng(item.getFengcheng());
                                bean.setIsReceiveRemind(item.getIsReceiveRemind());
                            }
                        }
                    }
                    // The current user gets 100 only when no listed doctor has matched a cached
                    // nonzero share. This runs only when the cache is non-empty.
                    for (CircleFriend bean:adapter.getDataSet()){
                        if (total==0&&!TextUtils.isEmpty(userid)&&userid.equals(bean.getUserId())){
                            bean.setFengcheng(100);
                        }
                    }
                }


                // Redraws the rows with the merged values.
                adapter.notifyDataSetChanged();
            }else {
                layout_empty.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Shows the progress dialog and posts data; the reply comes back to mHandler with what equal
     * to REQUEST_CODE.
     */
    public void sendRequest(){
        if (mDialog!=null){
            mDialog.show();
        }
        HttpCommClient.getInstance().savePackDoctor(context,mHandler,REQUEST_CODE,data);

    }
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_CODE:
                    if (mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                    }

                    // An arg1 of 1 is the success path; when its response is null or not
                    // successful, the dialog just closes. Any other arg1 shows msg.obj as the
                    // toast text.
                    if (msg.arg1 == 1) {
                        if (msg.obj!=null) {
                            BaseResponse res=(BaseResponse)msg.obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(PlanDoctorManagerActivity.this,
                                        "设置成功！");
                                // Notifies receivers of the plan.edit.recevie action before
                                // closing.
                                BroadcastManager.getInstance(PlanDoctorManagerActivity.this).sendBroadcast("plan.edit.recevie");
                                finish();
                            }
                        }

                    } else {
                        UIHelper.ToastMessage(PlanDoctorManagerActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_add){
            // Cached before leaving so that onCreate can restore the ratios and reminder flags by
            // userId.
            CacheManager.writeObject(adapter.getDataSet(), PlanDoctorManagerActivity.class.getSimpleName());
            if (adapter.getDataSet()!=null&&adapter.getDataSet().size()>0) {
                // Marks the current doctors in the shared selection; with an empty list the
                // selection is left as it was.
                CommonUitls.clearSelectCreateGroup();
                for (CircleFriend bean: adapter.getDataSet()) {
                    CommonUitls.addSelectCreateGroup(bean.getUserId());
                }
            }


            Intent intent = new Intent();
            intent.setAction("com.bellalia.dgroupdoctor.ui.circle.CreateGroupActivity");
            // The implicit intent is limited to this app's own package.
            intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(this.context.getPackageName());
            intent.putExtra("groupFlag", true);
            intent.putExtra("isCreateGroup", true);
            intent.putExtra("groupId",DoctorHelper.method.getCompanyId());
            intent.putExtra("from", PlanDoctorManagerActivity.class.getSimpleName());
            this.startActivity(intent);
        }else if(id == R.id.btn_submit){

            // The total must be exactly 100: ratios 50, 30 and 20 are sent, while 50 and 30 give
            // 80 and are refused. An empty list gives 0, so no request is sent without doctors.
            double total=0;
            PackDoctorFencheng packDoctorFencheng=new PackDoctorFencheng();
            packDoctorFencheng.setPackId(packId);
            List<PackDoctor> packDoctorList=new ArrayList<PackDoctor>();
            List<CircleFriend> list= adapter.getDataSet();
            if (list!=null&&list.size()>0) {
                for (CircleFriend bean : list) {
                    PackDoctor packDoctor=new PackDoctor();
                    packDoctor.setDoctorId(bean.getUserId());
                    packDoctor.setSplitRatio(bean.getFengcheng());
                    packDoctor.setReceiveRemind(bean.getIsReceiveRemind());
                    packDoctorList.add(packDoctor);
                    total+=bean.getFengcheng();
                }
                packDoctorFencheng.setPackDoctorList(packDoctorList);
            }

            if (total-100!=0){
                UIHelper.ToastMessage(PlanDoctorManagerActivity.this,
                        "设置的分成比例有误，请重新分配");
            }else {
                data=JsonMananger.beanToJson(packDoctorFencheng);
                sendRequest();
            }

        }

    }

    /**
     * Drops every row whose userId equals userid and rebuilds the shared selection from what
     * remains. The removed ratio is not given to anyone, so submit refuses until the rows again
     * sum to 100.
     */
    public void deleteDoctor(String userid){
        if (adapter!=null){

            List<CircleFriend> finallist = new ArrayList<CircleFriend>();
            List<CircleFriend> list= adapter.getDataSet();
            if (list!=null&&list.size()>0){
                for (CircleFriend b:list){
                    if (!b.getUserId().equals(userid)){
                        finallist.add(b);
                    }
                }
            }

            swipeListView.setAdapter(adapter);
            adapter.setDataSet(finallist);

            adapter.notifyDataSetChanged();

            if (adapter.getDataSet()!=null&&adapter.getDataSet().size()>0){
                layout_empty.setVisibility(View.GONE);
                CommonUitls.clearSelectCreateGroup();
                for (CircleFriend bean: adapter.getDataSet()) {
                    CommonUitls.addSelectCreateGroup(bean.getUserId());
                }

            }else {
                layout_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepted for any request code. The returned fengcheng has already passed the editor's
        // integer check, so parseInt gets a valid int; each row with the matching userId is
        // updated.
        if (resultCode==RESULT_OK){
            String userid=data.getStringExtra("userid");
            String fengcheng=data.getStringExtra("fengcheng");
            String isReceiveRemind=data.getStringExtra("isReceiveRemind");
            List<CircleFriend> list= adapter.getDataSet();
            if (list!=null&&list.size()>0){
                for (CircleFriend b:list){
                    if (b.getUserId().equals(userid)){
                        b.setFengcheng(Integer.parseInt(fengcheng));
                        b.setIsReceiveRemind(isReceiveRemind);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sum of all rows' ratios; 0 when the adapter is null or the list is empty.
     */
    public int getTotal(){
        int total=0;
        if (adapter!=null&&adapter.getDataSet().size()>0) {
            for (CircleFriend item : adapter.getDataSet()) {
                total += item.getFengcheng();
            }
        }
        return total;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final CircleFriend bean=adapter.getDataSet().get(position);
        int total=getTotal();

        // Cached before leaving so that onCreate can restore these ratios by userId.
        CacheManager.writeObject(adapter.getDataSet(),
                PlanDoctorManagerActivity.class.getSimpleName());
        Intent intent=new Intent(PlanDoctorManagerActivity.this, PlanDoctorFenchengActivity.class);
        intent.putExtra("userid",bean.getUserId());
        intent.putExtra("fengcheng",String.valueOf(bean.getFengcheng()));
        intent.putExtra("isReceiveRemind",bean.getIsReceiveRemind());
        // The balance is the unassigned share plus this row's own ratio, which is the most the row
        // may take: rows summing to 80 with this row at 30 give 100 - 80 + 30 = 50.
        intent.putExtra("balance",String.valueOf(100-total+bean.getFengcheng()));
        PlanDoctorManagerActivity.this.startActivityForResult(intent,
                PlanDoctorManagerActivity.UDPATE_SUC_CODE);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final CircleFriend bean=adapter.getDataSet().get(position);
        // The current user's own row cannot be deleted.
        if (!TextUtils.isEmpty(curUserid)&&curUserid.equals(bean.getUserId())){
            UIHelper.ToastMessage(PlanDoctorManagerActivity.this,
                    "不能删除自己本人！");
        }else {
            CustomDialog customDialog = new CustomDialog.Builder(this,
                    new CustomDialog.CustomClickEvent() {

                        @Override
                        public void onDismiss(CustomDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onClick(CustomDialog dialog) {
                            // Deletion runs only from the confirm button; the other button just
                            // closes the dialog.
                            PlanDoctorManagerActivity.this.deleteDoctor(String
                                    .valueOf(bean.getUserId()));
                            dialog.dismiss();
                        }
                    }).setMessage("你确定要删除吗？").setPositive("确定")
                    .setNegative("取消").create();
            customDialog.show();
        }

        // Returning true consumes the long press, so the row's click handler does not also run.
        return true;
    }

    public void onLeftClick(View view) {
        finish();
    }


}
