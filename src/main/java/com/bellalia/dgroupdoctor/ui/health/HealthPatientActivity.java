/*
 * Lets the user pick patients and send them a care plan, working in two modes chosen by the
 * "userids" extra. Without that extra, sendRequest clears the cached patient list and the shared
 * selection, fetches patients, shows the tags with a positive count, and caches the users under
 * key; tapping a tag opens another instance of this screen carrying only that tag's users as JSON.
 * With the extra, the list is filled from the JSON and the cache and selection are left alone, so
 * picks made there show up in the parent. Taps go through CommonUitls, initBottomListview redraws
 * the selected strip from the cache, and the send button acts on the selection according to the
 * "from" extra.
 */
package com.bellalia.dgroupdoctor.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.HealthBottomAdapter;
import com.bellalia.dgroupdoctor.adapter.HealthGroupAdapter;
import com.bellalia.dgroupdoctor.adapter.HealthPatientAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.User;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.BaseResponse;
import com.bellalia.dgroupdoctor.http.bean.GetPatientsResponse;
import com.bellalia.dgroupdoctor.http.bean.HealthTag;
import com.bellalia.dgroupdoctor.http.bean.HealthUser;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.widget.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class HealthPatientActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener {

    private View layout_top;
    private TextView tv_title;
    private HealthGroupAdapter groupAdapter;
    private NoScrollerListView groupListView;
    private HealthPatientAdapter adapter;
    private NoScrollerListView refreshlistview;
    private String userids;
    /**
     * Cache key shared by every instance of this screen, so a tag's sub-screen reads the patient
     * list its parent wrote.
     */
    private final String key = HealthPatientActivity.class.getSimpleName();
    private HealthBottomAdapter addAdapter;
    private HorizontalListView addlistview;
    private Button btn_add;
    /**
     * packId and from are read once in onCreate; from decides what the send button does.
     */
    private String packId;
    private String from;
    private String groupId;
    
    /**
     * Values for msg.what that tell mHandler which request a reply belongs to.
     */
    public static final int REQUEST_CODE= 23;
    public static final int PACKCAREADD = 26;
    public static final int SENDPAYORDERBYNOTICE = 213;
    public static final int ADDSENDORDERNOTIFY = 545;
    public static final int QUERYFOLLOWTEMPLATE= 564;
    public static final int ADDFOLLOWDOCTOR = 234;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_patient_layout);
        packId = getIntent().getStringExtra("packId");
        from = getIntent().getStringExtra("from");
        User user = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId(""));
        // The group id is the logged-in user's company id and is sent with the pay order.
        groupId = user.getCompanyId();
        groupAdapter = new HealthGroupAdapter(this);
        layout_top = (View)getViewById(R.id.layout_top);
        layout_top.setVisibility(View.GONE);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        groupListView = (NoScrollerListView)getViewById(R.id.groupListView);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                HealthTag tag = (HealthTag) groupAdapter.getItem(position);
                // Tags with an empty or zero count do nothing when tapped.
                if(!TextUtils.isEmpty(tag.getNum()) && Integer.parseInt(tag.getNum()) != 0){
                    List<HealthUser> list = new ArrayList<HealthUser>();
                    // Builds the tag's patients by matching its user ids against the cached list,
                    // in the tag's id order; e.g. tag ids [a, b] with cached users a and c gives
                    // just a. With no cache, the sub-screen gets an empty list.
                    List<HealthUser> cachelist = (List<HealthUser>)CacheManager.readObject(key);
                    if( cachelist != null && cachelist.size() > 0){
                        for(String userid:tag.getUserIds()){
                            for(HealthUser user:cachelist){
                                if(userid.equals(user.getUserId())){
                                    list.add(user);
                                }
                            }
                        }
                    }
                    // Copying the current intent keeps packId and from, so the sub-screen sends
                    // the same way; the added userids extra switches it into subset mode.
                    Intent itnent = new Intent(getIntent());
                    itnent.setClass(HealthPatientActivity.this, HealthPatientActivity.class);
                    itnent.putExtra("userids", JsonMananger.beanToJson(list));
                    startActivity(itnent);
                }
                
            }
            
        });
        adapter = new HealthPatientAdapter(this);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // This list and the bottom strip both pass the tapped id to the same CommonUitls
                // call, then rebuild the strip and the highlights.
                HealthUser bean = (HealthUser)adapter.getDataSet().get(position);
                CommonUitls.addSelectHealthPatient(bean.getUserId());
                initBottomListview();
            }
        });
        addAdapter = new HealthBottomAdapter(this);
        addlistview = (HorizontalListView) getViewById(R.id.addlistview);
        addlistview.setAdapter(addAdapter);
        addlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                HealthUser bean = (HealthUser)addAdapter.getDataSet().get(position);
                CommonUitls.addSelectHealthPatient(bean.getUserId());
                initBottomListview();
            }
        });
        btn_add = (Button) getViewById(R.id.btn_add);
        btn_add.setText("发送");
        btn_add.setOnClickListener(this);
        
        sendRequest();
    }
    private void sendRequest() {
        // Read on every call, so a pull-to-refresh reloads in the same mode the screen was opened
        // in.
        userids = getIntent().getStringExtra("userids");
        if(TextUtils.isEmpty(userids)){
            // Only the top-level screen resets the cache and selection; a sub-screen keeps both,
            // so its choices carry back to the parent.
            CacheManager.clearCache(key);
            CommonUitls.clearSelectHealthPatient();
            groupListView.setVisibility(View.VISIBLE);
            if(mDialog != null) {
                mDialog.show();
            }
            HttpCommClient.getInstance().getPatients(context, mHandler, REQUEST_CODE);
        }else{
            groupListView.setVisibility(View.GONE);
            // No request is made here: the patients come straight from the JSON the parent passed.
            List<HealthUser>list = JsonMananger.jsonToList(userids, HealthUser.class);
            adapter.setDataSet(list);
            adapter.notifyDataSetChanged();
        }
       
    }
    private void initBottomListview(){
        // Marks the current selection in the main list, then lists the selected patients in
        // selection order by matching ids against the cache; e.g. selection [b, a] shows b then a,
        // and the button reads 发送(2). Ids missing from the cache are left out of the strip and the
        // count.
        List<String> curSet = CommonUitls.getSelectHealthPatient();
        adapter.setHashset(curSet);
        adapter.notifyDataSetChanged();
        List<HealthUser> list = new ArrayList<HealthUser>();
        List<HealthUser> cachelist = (List<HealthUser>)CacheManager.readObject(key);
        if(curSet != null && curSet.size() > 0 && cachelist != null && cachelist.size() > 0){
            for(String userid:curSet){
                for(HealthUser bean:cachelist){
                    if(userid.equals(bean.getUserId())){
                        list.add(bean);
                    }
                }
                
            }
        }
        btn_add.setText("发送("+list.size()+")");
        // The strip is cleared and refilled rather than patched, so it mirrors the rebuilt list
        // exactly.
        addAdapter.removeAll();
        addAdapter.addData(list);
        addAdapter.notifyDataSetChanged();
        
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume so that selections changed in a sub-screen appear when returning
        // here.
        initBottomListview();
    }
    private Handler mHandler = new Handler(){
       
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_CODE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if(msg.arg1 == 1 ){
                        if(msg.obj != null){
                            GetPatientsResponse res = (GetPatientsResponse) msg.obj;
                            if (res.isSuccess()) {
                                List<HealthTag> tagslist = new ArrayList<HealthTag>();
                                List<HealthTag> tags = res.getData().getTags();
                                if (tags != null && tags.size() > 0) {
                                    for(HealthTag tag : tags){
                                        // Keeps only tags whose count is above zero; e.g. counts
                                        // "0" and "" are skipped and "3" is kept.
                                        if(!TextUtils.isEmpty(tag.getNum())){
                                            if(Integer.parseInt(tag.getNum()) <= 0){
                                                
                                            }else{
                                                tagslist.add(tag);
                                            }
                                        }
                                    }
                                }
                                groupAdapter.setDataSet(tagslist);
                                groupAdapter.notifyDataSetChanged();
                                // The header area is shown only when at least one tag is kept.
                                if(groupAdapter.getDataSet() != null && groupAdapter.getDataSet()
                                        .size() != 0){
                                    layout_top.setVisibility(View.VISIBLE);
                                }else {
                                    layout_top.setVisibility(View.GONE);
                                }
                                // This cache is where tag taps and the selected strip look users
                                // up.
                                CacheManager.writeObject(res.getData().getUsers(), key);
                                adapter.setDataSet(res.getData().getUsers());
                                adapter.notifyDataSetChanged();
                            }else{
                                UIHelper.ToastMessage(HealthPatientActivity.this, "获取患者列表失败");
                            }
                        }else{
                            UIHelper.ToastMessage(HealthPatientActivity.this, "获取患者列表失败");
                        }
                    }else{
                        // A failed request shows the reply text if there is one, otherwise a
                        // generic message.
                        UIHelper.ToastMessage(HealthPatientActivity.this, msg.obj != null ? String.valueOf(msg.obj) : "获取患者列表失败");
                    }
                    // Checked after every reply, failures included, so an empty list gets the
                    // placeholder.
                    if(adapter.getDataSet() == null || adapter.getDataSet()
                            .size() == 0){
                        refreshlistview.setEmptyView(CommonUitls.getEmptyView(HealthPatientActivity.this, "暂无患者"));
                    }
                    break;
                case SENDPAYORDERBYNOTICE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if(msg.arg1 == 1){
                        if(msg.obj != null){
                            BaseResponse res = (BaseResponse)msg.obj;
                            // On success, returns to MainActivity, clearing the screens above it,
                            // with patientFlag set, and closes this one.
                            if(res.isSuccess()){
                                UIHelper.ToastMessage(HealthPatientActivity.this, "发送成功！");
                                Intent intent = new Intent(HealthPatientActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("patientFlag", true);
                                startActivity(intent);
                                finish();
                            }
                        }else{
                            UIHelper.ToastMessage(HealthPatientActivity.this, String.valueOf(msg.obj));
                        }
                    }else {
                        UIHelper.ToastMessage(HealthPatientActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        };
    };
    public void onLeftClick(View view){
        finish();
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                StringBuilder patientIds = new StringBuilder();
                if (addAdapter.getDataSet() != null) {
                    // Joins the selected ids with commas and no trailing comma; e.g. a, b, c
                    // becomes "a,b,c".
                    for (int i = 0; i < addAdapter.getDataSet().size(); i++) {
                        HealthUser bean = (HealthUser) addAdapter.getDataSet()
                                .get(i);
                        patientIds.append(bean.getUserId());
                        if (i < addAdapter.getDataSet().size() - 1) {
                            patientIds.append(",");
                        }
                    }
                }
                // An empty selection only shows a prompt.
                if (TextUtils.isEmpty(patientIds)) {
                    Toast.makeText(this, "请选择患者", Toast.LENGTH_SHORT).show();
                } else {
                    // from is compared with screen class names: from the plan editor the ids are
                    // sent straight away, from the follow-up editor they go on to
                    // FollowEditTimeActivity, and any other value does nothing.
                    if(PlanEditActivity.class.getSimpleName().equals(from)){
                        if (mDialog != null) {
                            mDialog.show();
                        }
                        HttpCommClient.getInstance().sendPayOrderByNotice(context, mHandler, SENDPAYORDERBYNOTICE, packId, String.valueOf(patientIds),groupId);
                     
                    } else if(FollowEditActivity.class.getSimpleName().equals(from)){
                        Intent intent = new Intent(mThis,FollowEditTimeActivity.class);
                        intent.putExtra("packId", packId);
                        intent.putExtra("patientIds", String.valueOf(patientIds));
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }
    }
}
