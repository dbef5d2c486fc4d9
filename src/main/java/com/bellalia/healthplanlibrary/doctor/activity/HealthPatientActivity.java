/*
 * Lets a doctor pick patients and then send them a plan notice, open the follow-up timing screen,
 * or post a fee bill, depending on the "from" extra. onCreate wires three lists (tag groups,
 * patients, selected bar) and calls sendRequest. At the top level, sendRequest fetches every
 * patient through HttpCommClient, and mHandler fills the lists and caches the users under key. A
 * nested instance instead shows the users passed in "userids". Patient ids picked in any instance
 * go to CommonUitls, and initBottomListview rebuilds the bottom bar from those ids and the shared
 * cache. The send button turns the bar into a comma-joined id string.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.AppConfig;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthBottomAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthGroupAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthPatientAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetPatientsResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthTag;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthUser;
import com.bellalia.healthplanlibrary.doctor.http.bean.SendPayOrderByNotice3Data;
import com.bellalia.healthplanlibrary.doctor.http.bean.SendPayOrderByNotice3Response;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.utils.volley.ObjectResult;
import com.bellalia.healthplanlibrary.patient.widget.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择患者
 */
public class HealthPatientActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener {
    /**
     * Log tag; sendFeeBill and handleResponse use it for request URL, params and raw response
     * logging.
     */
    private static final String TAG=HealthPatientActivity.class.getSimpleName();
    /**
     * Adapter for the tag groups; the handler fills it only with tags whose count is above zero.
     */
    private HealthGroupAdapter groupAdapter;
    /**
     * Adapter for the patient list; its data set is either the fetched users or the list decoded
     * from "userids".
     */
    private HealthPatientAdapter adapter;
    /**
     * Adapter for the horizontal bar of selected patients; onClick reads its data set to build the
     * id string that is sent.
     */
    private HealthBottomAdapter addAdapter;
    private NoScrollerListView groupListView;
    private NoScrollerListView refreshlistview;
    private HorizontalListView addlistview;
    private Button btn_add;
    /**
     * Company id read in onCreate; only the PlanEditActivity branch of onClick sends it, while the
     * fee bill branch reads its own groupId extra.
     */
    private String groupId;
    /**
     * JSON list of users handed to a nested instance; when empty, sendRequest fetches from the
     * server.
     */
    private String userids;
    /**
     * Message "what" for the patient fetch; mHandler matches it to route the GetPatientsResponse.
     */
    public static final int REQUEST_CODE=0x0017;
    public static final int PACKCAREADD = 0x001A;
    public static final int ADDFOLLOWDOCTOR = 0x00EA;
    /**
     * Message "what" for the plan notice call, handled by the SENDPAYORDERBYNOTICE case of
     * mHandler.
     */
    public static final int SENDPAYORDERBYNOTICE = 0x00D5;
    public static final int ADDSENDORDERNOTIFY = 0x0221;
    public static final int QUERYFOLLOWTEMPLATE = 0x0234;
    private String packId;//护理包Id
    /**
     * Simple class name of the calling screen; onClick compares it against PlanEditActivity and
     * FollowEditActivity to pick the send action.
     */
    private String from;
    private View mEmptyView, layout_top;
    private TextView tv_title;
    private TextView patient_contact_empty_btn;
    private LinearLayout empty_layout;
    private TextView tv_empty;
    /**
     * Cache key for the fetched user list; because it is the class simple name, nested instances
     * read the same cached list that the top-level instance wrote.
     */
    private final String key = HealthPatientActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_patient_layout);
        packId = getIntent().getStringExtra("packId");
        from = getIntent().getStringExtra("from");
        groupId = DoctorHelper.method.getCompanyId();
        groupAdapter = new HealthGroupAdapter(this);
        layout_top = getViewById(R.id.layout_top);
        // Top bar and empty text stay hidden until the handler or sendRequest decides whether
        // there is anything to show.
        layout_top.setVisibility(View.GONE);
        tv_empty = getViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);
        tv_title = getViewById(R.id.tv_title);
        tv_title.setFocusable(true);
        tv_title.setFocusableInTouchMode(true);
        // Focus goes to the title so no other view takes it when the screen opens.
        tv_title.requestFocus();
        empty_layout = getViewById(R.id.empty_layout);
        patient_contact_empty_btn = getViewById(R.id.patient_contact_empty_btn);
        patient_contact_empty_btn.setOnClickListener(this);
        groupListView = (NoScrollerListView) getViewById(R.id.groupListView);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HealthTag tag = groupAdapter.getItem(position);
                // A tag with no count, or a count of zero, opens nothing.
                if(TextUtils.isEmpty(tag.getNum())){
                    return;
                }
                if(Integer.parseInt(tag.getNum())==0){
                    return;
                }
                List<HealthUser> list = new ArrayList<HealthUser>();
                // Rebuilds the tag's users from the cached full list. Results follow the order of
                // tag.getPatientIds, and an id missing from the cache is skipped. Example: ids
                // [p2, p1] with cache [p1, p2, p3] gives [p2, p1].
                List<HealthUser> cachelist = (List<HealthUser>) CacheManager.readObject(key);
                if (cachelist != null && cachelist.size() > 0) {
                    for (int i = 0; i < tag.getPatientIds().size(); i++) {
                        for (int j = 0; j < cachelist.size(); j++){
                            HealthUser user = cachelist.get(j);
                            if(tag.getPatientIds().get(i).equals(user.getPatientId())){
                                list.add(user);
                            }
                        }
                    }
                }
               // A copy of the current intent is used, so packId, from, serviceItemId, price, hospitalId
               // and groupId carry over to the nested screen. Adding "userids" makes its
               // sendRequest take the branch that shows a local list instead of fetching.
               Intent itnent = new Intent(getIntent());
                itnent.setClass(HealthPatientActivity.this,HealthPatientActivity.class);
                itnent.putExtra("userids", JsonMananger.beanToJson(list));
                startActivity(itnent);
            }
        });
        adapter = new HealthPatientAdapter(this);
        refreshlistview = (NoScrollerListView)getViewById(R.id.refreshlistview);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes the adapter's data set directly; the bottom
                // list is then rebuilt so its bar and counter show the selection.
                HealthUser bean = (HealthUser)adapter.getDataSet().get(position);
                CommonUitls.addSelectHealthPatient(bean.getPatientId());
                initBottomListview();
            }
        });
        addAdapter = new HealthBottomAdapter(this);
        addlistview = (HorizontalListView)getViewById(R.id.addlistview);
        addlistview.setAdapter(addAdapter);
        addlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a user in the bottom bar passes its id to the same CommonUitls call used
                // for the patient list, then redraws the bar.
                HealthUser bean = (HealthUser)addAdapter.getDataSet().get(position);
                CommonUitls.addSelectHealthPatient(bean.getPatientId());
                initBottomListview();
            }
        });
        btn_add = (Button)getViewById(R.id.btn_add);
        // Initial label with no count; initBottomListview replaces it with the count form.
        btn_add.setText("发送");
        btn_add.setOnClickListener(this);
        // Runs after every adapter and listener is set, because both branches of sendRequest write
        // into these views.
        sendRequest();
    }
    /**
     * Chooses between a fresh server load and a local list. The server load first clears the
     * cached users and the shared selection, so a top-level refresh discards earlier picks. The
     * local branch hides the group list and shows the passed users without touching the cache or
     * the selection.
     */
    private void sendRequest() {
        userids=getIntent().getStringExtra("userids");
        if(TextUtils.isEmpty(userids)){
            CacheManager.clearCache(key);
            CommonUitls.clearSelectHealthPatient();
            groupListView.setVisibility(View.VISIBLE);
            if(mDialog!=null){
                mDialog.show();
            }
            // The result arrives on mHandler with what == REQUEST_CODE, which dismisses the dialog
            // shown above.
            HttpCommClient.getInstance().getAllMyPatientsBySelect(context,mHandler,REQUEST_CODE);
        }else{
            groupListView.setVisibility(View.GONE);
            layout_top.setVisibility(View.VISIBLE);
            // Nested screens show only these users; the cache written by the top-level fetch still
            // backs initBottomListview here.
            List<HealthUser> list = JsonMananger.jsonToList(userids, HealthUser.class);
            adapter.setDataSet(list);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Marks the selected ids in the patient list, then maps each selected id to its cached user to
     * fill the bottom bar. The mapping follows selection order. Example: selection [c, a] with
     * cache [a, b, c] gives [c, a] and the label "发送(2)". An empty selection or an empty cache
     * leaves the bar empty, with the label "发送(0)".
     */
    private void initBottomListview(){
        List<String> curSet = CommonUitls.getSelectHealthPatient();
        adapter.setHashset(curSet);
        adapter.notifyDataSetChanged();
        List<HealthUser> list = new ArrayList<HealthUser>();
        List<HealthUser> cachelist = (List<HealthUser>) CacheManager.readObject(key);
        if (curSet != null && curSet.size() > 0 && cachelist!=null && cachelist.size()>0) {
            for (String userid : curSet) {
                for (HealthUser bean : cachelist) {
                    if(userid.equals(bean.getPatientId())){
                        list.add(bean);
                    }
                }
            }
        }
        btn_add.setText("发送("+list.size()+")");
        // The bar is cleared before adding, so it holds exactly the current mapping and never the
        // previous one appended.
        addAdapter.removeAll();
        addAdapter.addData(list);
        addAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilding on resume shows picks made in a nested instance once it is closed, since the
     * selection lives in CommonUitls rather than in this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initBottomListview();
    }

    public void onLeftClick(View view){
        finish();
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            // Joins the bar's patient ids with commas placed only between entries. Example: p1,
            // p2, p3 becomes "p1,p2,p3", and a single id p1 stays "p1".
            StringBuilder patientIds = new StringBuilder();
            if (addAdapter.getDataSet() != null) {
                for (int i = 0; i < addAdapter.getDataSet().size(); i++) {
                    HealthUser bean = (HealthUser) addAdapter.getDataSet().get(i);
                    patientIds.append(bean.getPatientId());
                    if (i < addAdapter.getDataSet().size() - 1) {
                        patientIds.append(",");
                    }
                }
            }
            // An empty bar yields an empty builder, so nothing is sent and a prompt asks for a
            // patient.
            if(TextUtils.isEmpty(patientIds)){
                Toast.makeText(this,"请选择患者",Toast.LENGTH_SHORT).show();
                return;
            }
            // PlanEditActivity sends the plan notice with the company id, FollowEditActivity moves
            // on to the timing screen; every other caller sends a fee bill built from the intent
            // extras.
            if(PlanEditActivity.class.getSimpleName().equals(from)){
                if (mDialog != null) {
                    mDialog.show();
                }
                // Sends the pack id, the joined patient ids and the company id. The reply comes
                // back on mHandler as SENDPAYORDERBYNOTICE.
                HttpCommClient.getInstance().sendPayOrderByNotice3(context,mHandler,SENDPAYORDERBYNOTICE,packId,String.valueOf(patientIds),groupId,"4");
                // The analytics click event is recorded only when AppConfig reports the production
                // environment.
                if (AppConfig.isProEnv(context)) {
                    MobclickAgent.onEvent(context, "ys_sy_jkgh_qdfs_click");
                }
            }else if(FollowEditActivity.class.getSimpleName().equals(from)){
                // No request is made here; the pack id and joined ids are handed to
                // FollowEditTimeActivity.
                Intent intent = new Intent(mThis,FollowEditTimeActivity.class);
                intent.putExtra("packId", packId);
                intent.putExtra("patientIds", String.valueOf(patientIds));
                startActivity(intent);
            }else {
                    String serviceItemId = getIntent().getStringExtra("serviceItemId");
                    String price = getIntent().getStringExtra("price");
                    String hospitalId = getIntent().getStringExtra("hospitalId");
                    // This local groupId comes from the intent extras and shadows the field set
                    // from the company id in onCreate.
                    String groupId = getIntent().getStringExtra("groupId");
                    sendFeeBill(serviceItemId, price,hospitalId,groupId,String.valueOf(patientIds));
            }
        } else if (id == R.id.patient_contact_empty_btn) {
            Intent it = new Intent();
            // Opens the add-patient screen by implicit action, limited to this app's own package.
            it.setAction("com.bellalia.dgroupdoctor.ui.patient.AddPatientIntroduceActivity");
            it.addCategory("android.intent.category.DEFAULT").setPackage(context.getPackageName());
            startActivity(it);
        }
    }
    /**
     * Receives results from HttpCommClient on the main thread. Each case first dismisses the
     * loading dialog, then acts on arg1 and obj.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case REQUEST_CODE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 == 1 marks a completed call. Other values show the error text, and the
                    // empty-state check below still runs.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetPatientsResponse res = (GetPatientsResponse) msg.obj;
                            // When isSuccess is false, the adapters keep their old data and only
                            // the empty-state check below reacts.
                            if (res.isSuccess()) {
                                List<HealthTag> tagslist = new ArrayList<HealthTag>();
                                if(res!=null && res.getData()!=null){
                                    List<HealthTag> tags = res.getData().getTags();
                                    if(tags!=null && tags.size()>0){
                                        for(HealthTag tag : tags){
                                            // Tags with a blank or zero count are dropped.
                                            // Example: counts "3", "0", "" keep only the first
                                            // tag, matching the rule in the group click handler.
                                            if(!TextUtils.isEmpty(tag.getNum()) && Integer.parseInt(tag.getNum())>0){
                                                tagslist.add(tag);
                                            }
                                        }
                                    }
                                }
                                groupAdapter.setDataSet(tagslist);
                                groupAdapter.notifyDataSetChanged();
                                if(res!=null && res.getData()!=null && res.getData().getUsers()!=null){
                                    // The user list is cached before it is shown, because tag taps
                                    // and initBottomListview look users up by id in this cache.
                                    CacheManager.writeObject(res.getData().getUsers(),key);
                                    adapter.setDataSet(res.getData().getUsers());
                                }
                                adapter.notifyDataSetChanged();

                            }
                        } else {
                            UIHelper.ToastMessage(HealthPatientActivity.this, "获取患者列表失败");
                        }
                    } else {
                        UIHelper.ToastMessage(HealthPatientActivity.this, String.valueOf(msg.obj));
                    }
                    // The empty layout appears only when both the patient list and the group list
                    // are null or empty. Otherwise the top bar shows.
                    if((adapter.getDataSet()==null || adapter.getDataSet()!=null && adapter.getDataSet().size()==0) && (groupAdapter.getDataSet()==null || groupAdapter.getDataSet()!=null && groupAdapter.getDataSet().size()==0)){
                        layout_top.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                    }else{
                        layout_top.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.GONE);
                    }
                    break;
                case SENDPAYORDERBYNOTICE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                        SendPayOrderByNotice3Response res = (SendPayOrderByNotice3Response) msg.obj;
                            if (res.isSuccess()) {
                                String wuxufasong = "";
                                String fasongchenggong = "";
                                // Splits recipients by isIfNewOrder. Names without a new order
                                // collect in wuxufasong, and the rest collect in fasongchenggong,
                                // each followed by a comma.
                                for(int i =0;i<res.getData().size();i++){
                                    SendPayOrderByNotice3Data data =  res.getData().get(i);
                                    if(!data.isIfNewOrder()){
                                        wuxufasong+=data.getPatient().getUserName()+",";
                                    }else{
                                        fasongchenggong+=data.getPatient().getUserName()+",";
                                    }
                                }
                                // drop the trailing comma before appending the status text
                                if(!wuxufasong.equals("")){
                                    wuxufasong = wuxufasong.substring(0, wuxufasong.lastIndexOf(","));
                                    wuxufasong+="正在使用该计划，无需发送。";
                                }
                                if(!fasongchenggong.equals("")){
                                    fasongchenggong = fasongchenggong.substring(0, fasongchenggong.lastIndexOf(","));
                                    fasongchenggong+="发送成功！";
                                }
                                UIHelper.ToastMessage(HealthPatientActivity.this,wuxufasong+fasongchenggong);
                                Intent intent = new Intent();
                                intent.setAction("com.bellalia.doctor.ui.MainActivity");
                                // Returns to the main screen with CLEAR_TOP and patientFlag set,
                                // then finishes, so the picker is not left on the back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("patientFlag", true);
                                HealthPatientActivity.this.startActivity(intent);
                                HealthPatientActivity.this.finish();
                            }
                        } else {
                            UIHelper.ToastMessage(HealthPatientActivity.this, String.valueOf(msg.obj));
                        }
                    } else {
                        UIHelper.ToastMessage(HealthPatientActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发送收费单
     */
    private void sendFeeBill(final String serviceItemId, final String price,final String hospitalId,final String groupId, final String userIds) {
        if(mDialog!=null){
            mDialog.show();
        }
        RequestQueue queue = VolleyUtil.getQueue(context);
        // Any queued or running request with the same tag is cancelled first, so repeated taps
        // leave only the latest fee bill pending.
        queue.cancelAll("sendFeeBill");
        Logger.d(TAG,"url="+Constants.SEND_FEE_BILL);
        StringRequest request = new StringRequest(Request.Method.POST,Constants.SEND_FEE_BILL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(mDialog!=null){
                            mDialog.dismiss();
                        }
                        handleResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mDialog!=null){
                            mDialog.dismiss();
                        }
                        ToastUtil.showErrorNet(context);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("access_token", JumpHelper.method.getToken());
                params.put("serviceItemId",serviceItemId);
                params.put("price", price);
                params.put("hospitalId", hospitalId);
                params.put("groupId", groupId);
                params.put("userIds", userIds);
                Logger.d(TAG,params.toString());
                return params;
            }
        };
        // 20-second timeout with zero retries, so a slow POST is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(20* 1000, 0, 0));
        // The tag is what the cancelAll call at the start of this method matches.
        request.setTag("sendFeeBill");
        queue.add(request);
    }

    /**
     * 处理发送健康包收费单响应
     */
    private void handleResponse(String response) {
        Logger.d(TAG,"response="+response);
        // The body is parsed into an ObjectResult with no payload; only the result code and
        // message are read.
        ObjectResult<Void> result = JSON.parseObject(response,new TypeReference<ObjectResult<Void>>(){});
        if(result!=null){
            // Result code 1 means success and leads back to the main screen, the same way as the
            // plan notice path. Any other code shows the server's message, and a null parse result
            // shows nothing.
            if(result.getResultCode()==1){
                UIHelper.ToastMessage(this,"发送成功！");
                Intent intent = new Intent();
                intent.setAction("com.bellalia.doctor.ui.MainActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("patientFlag", true);
                startActivity(intent);
                finish();
            }else{
                UIHelper.ToastMessage(this,result.getResultMsg());
            }
        }
    }
}
