/*
 * Shows one patient check-in report to the doctor and lets the doctor accept or ignore it.
 * onCreate binds the views and hides the root layout, initData takes the check-in id from either a
 * CheckInList extra or an int extra, and GetDetail posts that id. On resultCode 1,
 * getDetailResponse parses a CheckInDetail, reveals the layout and calls initView to fill it. The
 * accept and ignore buttons call acceptOrIgnore with status 2 or 3 and record a label in btnTxt,
 * which getAcceptResponse reads to pick the result image. An accepted report also increments the
 * stored patient count, broadcasts update_patient_num and fetches its order through detail, which
 * opens the chat; the inherited mDialog stays up across this chain of requests.
 */
package com.bellalia.dgroupdoctor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.CheckInDetail;
import com.bellalia.dgroupdoctor.entity.CheckInList;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.im.httppolling.activities.Doctor2PatientChatActivity;
import com.bellalia.projectshare.ui.PhotoViewerActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientReportDetailActivity extends BaseActivity {
    private static final String TAG = PatientReportDetailActivity.class.getSimpleName();

    @Nullable
    @Bind(R.id.root_layout)LinearLayout root_layout;
    @Nullable
    @Bind(R.id.back_step_btn)Button btn_back;
    @Nullable
    @Bind(R.id.ignore_btn)Button ignore_btn;
    @Nullable
    @Bind(R.id.accept_btn)Button accept_btn;
    @Nullable
    @Bind(R.id.accept_txt)TextView accept_txt;
    @Nullable
    @Bind(R.id.result_img)ImageView result_img;
    @Nullable
    @Bind(R.id.top_txt)TextView top_txt;
    @Nullable
    @Bind(R.id.name)TextView name;
    @Nullable
    @Bind(R.id.age_layout)RelativeLayout age_layout;
    @Nullable
    @Bind(R.id.sex_img)ImageView sex_img;
    @Nullable
    @Bind(R.id.sex)TextView sex;
    @Nullable
    @Bind(R.id.age)TextView age;
    @Nullable
    @Bind(R.id.avatar_img)ImageView avatar_img;
    @Nullable
    @Bind(R.id.remark_txt)TextView remark_txt;
    @Nullable
    @Bind(R.id.remark_layout)LinearLayout remark_layout;
    @Nullable
    @Bind(R.id.remark)TextView remark;
    @Nullable
    @Bind(R.id.medicalrecord_txt)TextView medicalrecord_txt;
    @Nullable
    @Bind(R.id.medicalrecord_layout)LinearLayout medicalrecord_layout;
    @Nullable
    @Bind(R.id.number_layout)LinearLayout number_layout;
    @Nullable
    @Bind(R.id.number)TextView number;
    @Nullable
    @Bind(R.id.hospital_layout)LinearLayout hospital_layout;
    @Nullable
    @Bind(R.id.hospital)TextView hospital;
    @Nullable
    @Bind(R.id.time_layout)LinearLayout time_layout;
    @Nullable
    @Bind(R.id.time)TextView time;
    @Nullable
    @Bind(R.id.describe_layout)LinearLayout describe_layout;
    @Nullable
    @Bind(R.id.describe)TextView describe;
    @Nullable
    @Bind(R.id.imagedata_layout)LinearLayout imagedata_layout;
    @Nullable
    @Bind(R.id.imagedata_txt)TextView imagedata_txt;
    @Nullable
    @Bind(R.id.gridview)GridView gridview;
    @Nullable
    @Bind(R.id.remark_name)TextView remark_name;
    @Nullable
    @Bind(R.id.remark_info_txt)TextView remark_info_txt;
    @Nullable
    @Bind(R.id.gender_ray)
    public RelativeLayout gender_ray;
    @Nullable
    @Bind(R.id.patient_age)
    public TextView patient_age;
    @Nullable
    @Bind(R.id.area)
    public TextView area;

    /**
     * Set in initView before the grid first draws; GridAdapter.getView inflates through it, so it
     * must be assigned before the adapter is asked for views.
     */
    private LayoutInflater inflater;
    private GridAdapter adapter;
    /**
     * Image URLs for the grid, shared by GridAdapter and both item listeners. It starts empty, and
     * initView replaces it with a fixed-size list over the detail's image array.
     */
    private List<String> picture = new ArrayList<String>();

    /**
     * Stays 0 when neither extra is present or the checkInList extra is null, and that 0 is still
     * sent to the server.
     */
    private int checkInId;
    private CheckInDetail checkInDetail;
    private CheckInList checkInList;
    /**
     * Label of the last tapped action button, set before acceptOrIgnore runs. getAcceptResponse
     * compares it against the same two literals to choose which result image to show and whether
     * to open the chat.
     */
    private String btnTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_report_detail);
        ButterKnife.bind(this);
        // INVISIBLE hides the unfilled layout while keeping its space; getDetailResponse makes it
        // visible only after a resultCode of 1.
        root_layout.setVisibility(View.INVISIBLE);
        initData();
    }

    private void initData() {
        // The checkInList extra takes priority: when an Intent carries both extras, checkInId
        // comes from the list item.
        if (getIntent().hasExtra("checkInList")) {
            checkInList = (CheckInList) getIntent().getSerializableExtra("checkInList");
            if (checkInList != null) {
                checkInId = checkInList.getCheckInId();
            }
        }else if(getIntent().hasExtra("checkInId")){
            checkInId = getIntent().getIntExtra("checkInId",0);
        }
        // Fetches the detail even when the id is 0; the view stays hidden unless the server
        // answers with resultCode 1.
        GetDetail(checkInId);
    }

    /**
     * Fills the bound views from checkInDetail, so it must run only after getDetailResponse has
     * parsed it. The remark, record number, hospital, time, description, medical record and image
     * sections are only ever set to GONE here, so when they have data their visibility is whatever
     * the layout gives them.
     */
    private void initView() {
        //头部
        top_txt.setText(checkInDetail.getPatientName());
        // The default head is set first so it remains when the URL is empty or the load fails;
        // ImageLoader swaps in the downloaded image later.
        String avatarUrl = checkInDetail.getTopPath();
        avatar_img.setImageResource(R.drawable.ic_default_head);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, avatar_img);
        }
        //姓名
        if(!TextUtils.isEmpty(checkInDetail.getRemarkName())) {
            remark_name.setText(checkInDetail.getRemarkName());
            if(!TextUtils.isEmpty(checkInDetail.getPatientName())) {
                name.setText(checkInDetail.getPatientName());
                name.setVisibility(View.VISIBLE);
            }else{
                name.setVisibility(View.GONE);
            }
        }else{
            if(!TextUtils.isEmpty(checkInDetail.getPatientName())) {
                remark_name.setText(checkInDetail.getPatientName());
            }
            name.setVisibility(View.GONE);
        }

        // Sex 1 uses the male_new icon with the male corner background, and sex 2 uses the female
        // pair. Any other value hides the icon but keeps the male background on gender_ray.
        switch (checkInDetail.getSex()) {
            case 1:
                sex_img.setVisibility(View.VISIBLE);
                sex_img.setBackgroundResource(R.drawable.male_new);
                gender_ray.setBackgroundResource(R.drawable.corner_male_btn);
                gender_ray.setVisibility(View.VISIBLE);
                break;
            case 2:
                sex_img.setVisibility(View.VISIBLE);
                sex_img.setBackgroundResource(R.drawable.female_new);
                gender_ray.setBackgroundResource(R.drawable.corner_female_btn);
                gender_ray.setVisibility(View.VISIBLE);
                break;
            default:
                sex_img.setVisibility(View.GONE);
                gender_ray.setBackgroundResource(R.drawable.corner_male_btn);
                gender_ray.setVisibility(View.VISIBLE);
                break;
        }
        // This runs after the switch, so an empty age hides gender_ray even though every switch
        // branch has just made it visible.
        if (!TextUtils.isEmpty(checkInDetail.getPatientAge())) {
            patient_age.setText(checkInDetail.getPatientAge());
        }else{
            patient_age.setText("");
            gender_ray.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(checkInDetail.getArea())) {
            area.setText(checkInDetail.getArea());
            area.setVisibility(View.VISIBLE);
        }else{
            area.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(checkInDetail.getRemark())) {
            remark_info_txt.setText("备注: "+checkInDetail.getRemark());
            remark_info_txt.setVisibility(View.VISIBLE);
        }else{
            remark_info_txt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(checkInDetail.getMessage())) {
            remark.setText(checkInDetail.getMessage());
        }else{
            remark_layout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(checkInDetail.getRecordNum())) {
            number.setText(checkInDetail.getRecordNum());
        }else{
            number_layout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(checkInDetail.getHospital())) {
            hospital.setText(checkInDetail.getHospital());
        }else{
            hospital_layout.setVisibility(View.GONE);
        }

        // getLastCureTime is boxed, so the null test must come first; the short-circuit || keeps
        // the == 0 comparison from unboxing null.
        if (checkInDetail.getLastCureTime() == null || checkInDetail.getLastCureTime() == 0 ) {
            time_layout.setVisibility(View.GONE);
        }else{
            // Only a formatted string with exactly one space is used, and only the part before
            // that space is shown: "X Y" gives "X". Any other shape leaves the time text as the
            // layout set it.
            String[] str = TimeUtils.f_long_3_str(checkInDetail.getLastCureTime()).split(" ");
            if(str.length==2) {
                time.setText(str[0]);
            }
        }
        if (!TextUtils.isEmpty(checkInDetail.getDescription())) {
            describe.setText(checkInDetail.getDescription());
        }else{
            describe_layout.setVisibility(View.GONE);
        }
        // Repeats the four tests above, so the medical record block disappears only when all of
        // its rows were hidden.
        if (TextUtils.isEmpty(checkInDetail.getDescription()) && TextUtils.isEmpty(checkInDetail.getRecordNum())
                && TextUtils.isEmpty(checkInDetail.getHospital()) && (checkInDetail.getLastCureTime() == null || checkInDetail.getLastCureTime() == 0))
        {
            medicalrecord_layout.setVisibility(View.GONE);
        }

        // Must come before setAdapter, since getCount and getView read picture; an empty array
        // hides the whole image section instead.
        picture = Arrays.asList(checkInDetail.getImageUrls());
        if (picture.size() != 0) {
            adapter = new GridAdapter();
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position,
                                        long id) {

                    // position indexes picture directly because getCount returns picture.size();
                    // getItem is not used.
                    String pictureUrl = picture.get(position);
                    Intent intent = new Intent(PatientReportDetailActivity.this,PhotoViewerActivity.class);
                    intent.putExtra("intent_extra_image_url",pictureUrl);
                    startActivity(intent);

                }
            });

            gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               View view, int position,
                                               long id) {
                    String s = picture.get(position);

                    return false;
                }
            });
            // Assigned after setAdapter but still during this call, before the grid lays out and
            // calls getView.
            inflater = LayoutInflater.from(this);
            adapter.notifyDataSetChanged();
        }else{
            imagedata_layout.setVisibility(View.GONE);
        }

        // Status 3 shows the ignore image and status 2 shows the accept image, the same values
        // acceptOrIgnore sends. In both cases the two buttons are hidden, and any other value
        // leaves them visible.
        int status = checkInDetail.getStatus();
        if (status == 3) {
            ignore_btn.setVisibility(View.GONE);
            accept_btn.setVisibility(View.GONE);
            result_img.setVisibility(View.VISIBLE);
            result_img.setImageResource(R.drawable.report_ignore_img);
        }else if (status == 2) {
            ignore_btn.setVisibility(View.GONE);
            accept_btn.setVisibility(View.GONE);
            result_img.setVisibility(View.VISIBLE);
            result_img.setImageResource(R.drawable.report_accept_img);
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start this screen. The extra key must
     * match the one initData reads.
     */
    public static void openUI(Context context, CheckInList checkInList) {
        Intent i = new Intent(context, PatientReportDetailActivity.class);
        i.putExtra("checkInList", checkInList);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Works like the other overload but passes only the id, which initData reads with a default of
     * 0.
     */
    public static void openUI(Context context, int checkInId) {
        Intent i = new Intent(context, PatientReportDetailActivity.class);
        i.putExtra("checkInId", checkInId);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancelling the "Detail" tag first drops any earlier detail request still in the queue, so
     * only the latest response fills the view. access_token and checkInId go as POST form fields
     * through getParams.
     */
    public void GetDetail(final int checkInId){
        mDialog.show();
        String reqTag = "Detail";
        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll(reqTag); //取消正在进行的所有请求
        DCommonRequest request = new DCommonRequest(context, Request.Method.POST, Constants.PACK_CHECKIN_DETAIL, new Response.Listener<String>(){
            public void onResponse(String response) {
                // The dialog is dismissed before parsing here and also in the error listener, so
                // it comes down whichever way this request ends.
                mDialog.dismiss();
                Logger.v("PatientReport",response);
                getDetailResponse(response);
            }
        }, new Response.ErrorListener(){
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showToast(context,error.getMessage());
            }
        }){
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("checkInId",String.valueOf(checkInId));
                return map;
            }
        };
        // A 10000 ms timeout with 0 retries and 0 backoff means each call makes one attempt and
        // then reports failure to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,0, 0f));
        request.setTag(reqTag);
        queue.add(request);
    }

    /**
     * fastjson reads the resultCode and resultMsg envelope, and Gson then maps the data string to
     * CheckInDetail. A missing resultCode reads as 0 and is shown as a toast. Any exception,
     * including one thrown inside initView, is only printed; because root_layout is made visible
     * before initView, such a failure leaves a partly filled screen showing.
     */
    public void getDetailResponse(String response){
        ObjectResult<CheckInDetail> result = new ObjectResult<CheckInDetail>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));

            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                checkInDetail = gson.fromJson(data, CheckInDetail.class);
                root_layout.setVisibility(View.VISIBLE);
                initView();
            } else {
                ToastUtil.showToast(context, result.getResultMsg());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    //点击确认或者忽略按钮处理
    @Nullable
    @OnClick(R.id.ignore_btn)
    void onIgnoreBtnClicked(){
        // Nothing is sent before the detail has loaded. btnTxt is set before the request so that
        // getAcceptResponse knows which button started it.
        if (checkInDetail != null) {
            btnTxt = "已忽略";
            acceptOrIgnore(checkInId,3);
        }
    }
    @Nullable
    @OnClick(R.id.accept_btn)
    void onAcceptBtnClicked(){
        if (checkInDetail != null) {
            btnTxt = "已确认";
            acceptOrIgnore(checkInId,2);
        }
    }

    @Nullable
    @OnClick(R.id.back_step_btn)
    void onBackStepBtnClicked(){
       finish();
    }

    /**
     * Posts the new status for the check-in, and only 2 and 3 add a status field. For status 3 the
     * dialog is dismissed when the response arrives. For status 2 it stays up across the follow-up
     * order request; getAcceptResponse dismisses it on failure, and detail's listeners dismiss it
     * otherwise.
     */
    public void acceptOrIgnore(final int checkInId, final int status){
        mDialog.show();
        String reqTag = "accept";
        RequestQueue queue = VolleyUtil.getQueue(context);
        queue.cancelAll(reqTag); //取消正在进行的所有请求
        DCommonRequest request = new DCommonRequest(context, Request.Method.POST, Constants.PACK_CHECKIN_UPDATE, new Response.Listener<String>(){
            public void onResponse(String response) {
                if (status == 3) {
                    mDialog.dismiss();
                }
                Logger.v("response",response);
                getAcceptResponse(response);
                // PatientReportActivity's static mNeedUpdate is set to true after every response,
                // whatever its resultCode.
                if(PatientReportActivity.mNeedUpdate==false)
                    PatientReportActivity.mNeedUpdate = true;
            }
        }, new Response.ErrorListener(){
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showToast(context,error.getMessage());
            }
        }){
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("checkInId",String.valueOf(checkInId));
                if(status == 2){
                    map.put("status","2");
                }else if(status == 3){
                    map.put("status","3");
                }
                return map;
            }
        };
        // Uses the same single-attempt policy as GetDetail.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        request.setTag(reqTag);
        queue.add(request);
    }

    /**
     * On resultCode 1 both buttons are hidden, and btnTxt then decides the path. The accept path
     * changes the image and the stored patient count before it reads orderId. So if data lacks
     * orderId, the exception is caught and the dialog dismissed, but the count stays incremented
     * and no chat opens.
     */
    public void getAcceptResponse(String response){
        ObjectResult<Void> result = new ObjectResult<Void>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));

            if (result.getResultCode() == 1) {
                String data = jsonObject.getString("data");
                ignore_btn.setVisibility(View.GONE);
                accept_btn.setVisibility(View.GONE);
                if (btnTxt.equals("已确认")) {
                    result_img.setVisibility(View.VISIBLE);
                    result_img.setImageResource(R.drawable.report_accept_img);
                    // The count is stored as a string: a stored "5" becomes "6", and with nothing
                    // stored the default "0" becomes "1".
                    UserSp.getInstance(context).setPatient_Num(String.valueOf(Integer.valueOf(UserSp.getInstance(context).getPatient_Num("0"))+1));
                    org.json.JSONObject dataObject = new org.json.JSONObject(data);
                    String orderId = dataObject.getString("orderId");
                    detail(orderId);
                    Intent intent = new Intent();
                    intent.setAction("update_patient_num");
                    // An ordered broadcast with no receiver permission, sent once for each
                    // accepted report.
                    context.sendOrderedBroadcast(intent, null);

                }else if (btnTxt.equals("已忽略")) {
                    result_img.setVisibility(View.VISIBLE);
                    result_img.setImageResource(R.drawable.report_ignore_img);
                }
            } else {
                mDialog.dismiss();
                ToastUtil.showToast(context, result.getResultMsg());
            }
        }catch(Exception e){
            mDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Loads the order whose id the accept response returned and opens the doctor-patient chat for
     * it. The dialog is shown only if it isn't already up, since the accept path leaves it
     * showing. The request is a plain StringRequest with a 5000 ms timeout and no retries. On
     * resultCode 1 the whole response maps to OrderDetailResponse, and the chat opens only when
     * the data and its order are present.
     */
    private void detail(final String orderId) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        String reqTag = "detail";
        RequestQueue queue = VolleyUtil.getQueue(this);
        queue.cancelAll(reqTag); //取消正在进行的所有请求
        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.GET_ORDER_DETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.e("yt", "response:" + response);
                ObjectResult<Void> result = new ObjectResult<Void>();
                JSONObject jsonObject = JSON.parseObject(response);
                result.setResultCode(jsonObject.getIntValue("resultCode"));
                result.setResultMsg(jsonObject.getString("resultMsg"));

                if (result.getResultCode() == 1) {
                    OrderDetailResponse res = (OrderDetailResponse) JsonMananger.jsonToBean(response, OrderDetailResponse.class);
                    if(res!=null&&res.getData()!=null&&res.getData().getOrderVo()!=null) {
                        String gid = res.getData().getOrderVo().getMsgGroupId();
                        String patientName = res.getData().getOrderVo().getUserVo().getUserName();
                        String patientid = res.getData().getOrderVo().getUserVo().getUserId();
                        // Opens the chat with the order's message group id, the patient's name and
                        // id, and the orderId passed in.
                        Doctor2PatientChatActivity.openUI(context, patientName, gid, patientid, orderId);
                    }
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Falls back to a fixed message when the error carries no text.
                ToastUtil.showToast(PatientReportDetailActivity.this, TextUtils.isEmpty(error.getMessage()) ? "提交失败" : error.getMessage());
            }
        }) {
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                map.put("orderId", orderId);
                Log.e("yt", Constants.GET_ORDER_DETAIL + "?orderId=" + orderId);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        request.setTag(reqTag);
        queue.add(request);

    }

    /**
     * Grid adapter over picture: getCount gives its size and getView shows the URL at each
     * position. getItem returns null and getItemId returns 0, because the click listener reads
     * picture by position.
     */
    class GridAdapter extends BaseAdapter {
        ViewGroup.LayoutParams params =new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);//这里可以根据具体的布局文件修改具体的参数

        @Override
        public int getCount() {
            return picture.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v ;
            // A new item_p view is inflated on every call through the activity's inflater.
            v = inflater.inflate(R.layout.item_p, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv_pic);
            String path = picture.get(position);
            ImageLoaderHelper.getInstance().displayImage(path, iv, true);
            return v;
        }
    }
}
