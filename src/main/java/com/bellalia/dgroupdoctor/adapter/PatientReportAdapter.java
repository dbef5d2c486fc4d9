/*
 * Backs the list on PatientReportActivity with CheckInList entries, filling each row's date,
 * avatar, names, gender, age, area and remark, and choosing its buttons by the entry's status.
 * Status 1 shows accept and ignore buttons, whose listeners call acceptOrIgnore; it posts the new
 * status and hands the reply to getAcceptResponse. An accepted entry then goes through detail,
 * which fetches the order and opens the patient chat, while an ignored entry shows the ignore
 * image. The activity's mDialog is shown while these requests run, and btnTxt carries which button
 * was pressed from the click to the reply.
 */
package com.bellalia.dgroupdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.CheckInList;
import com.bellalia.dgroupdoctor.ui.home.PatientReportActivity;
import com.bellalia.dgroupdoctor.ui.home.PatientReportDetailActivity;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.healthplanlibrary.doctor.http.bean.OrderDetailResponse;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.im.httppolling.activities.Doctor2PatientChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientReportAdapter extends BaseCustomAdapter<CheckInList> {

    /**
     * Set by the accept or ignore listener just before acceptOrIgnore and compared in
     * getAcceptResponse to pick a branch; there is one field for the whole adapter, so the reply
     * is handled according to the button pressed last.
     */
    private String btnTxt;
    /**
     * Kept so requests can show and dismiss its mDialog, and so getRefreashData can be called
     * after a status change.
     */
    private PatientReportActivity activity;


    /**
     * Each constructor passes its data to BaseCustomAdapter unchanged and only adds the activity
     * reference.
     */
    public PatientReportAdapter(PatientReportActivity activity,Context context, int resId, CheckInList[] objects) {
        super(context, resId, objects);
        this.activity=activity;
    }

    public PatientReportAdapter(PatientReportActivity activity,Context context, int resId, List<CheckInList> objects) {
        super(context, resId, objects);
        this.activity=activity;
    }

    public PatientReportAdapter(PatientReportActivity activity,Context context, int resId) {
        super(context, resId);
        this.activity=activity;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        // Supplies the holder type that fillValues casts its argument to.
        return new ViewHolder();
    }

    @Override
    protected void fillValues(BaseViewHolder baseViewHolder, final int position) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        final CheckInList checkInList = getItem(position);
        // createTime is first turned into a string by f_long_2_str, and that string is then
        // reformatted by getFormaterSimpleDate for display.
        String time = TimeUtils.getFormaterSimpleDate(TimeUtils.f_long_2_str(checkInList.getCreateTime()));
        holder.time_txt.setText(time);
        String avatarUrl = checkInList.getTopPath();
        // The default head is set before any load, so a reused row does not show a previous
        // patient's avatar while loading or when this entry has no URL.
        holder.avatar_img.setImageResource(R.drawable.ic_default_head);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar_img);
        }
        StringBuffer buffer = new StringBuffer();
        // The remark name and the patient name are appended with no separator. When both are empty
        // the text is cleared.
        if (!TextUtils.isEmpty(checkInList.getRemarkName())) {
            buffer.append(checkInList.getRemarkName());
            if (!TextUtils.isEmpty(checkInList.getPatientName())) {
                buffer.append(checkInList.getPatientName());
            }
            holder.remark_name.setText(buffer.toString());
        } else {
            if (!TextUtils.isEmpty(checkInList.getPatientName())) {
                buffer.append(checkInList.getPatientName());
                holder.remark_name.setText(buffer.toString());
            } else {
                holder.remark_name.setText("");
            }
        }
        // Sex 1 and 2 select the male or female drawables; any other value hides sex_img but still
        // shows gender_ray with the male background. The age check below can hide gender_ray
        // again, so it must stay after this switch.
        switch (checkInList.getSex()) {
            case 1:
                holder.sex_img.setVisibility(View.VISIBLE);
                holder.sex_img.setBackgroundResource(R.drawable.male_new);
                holder.gender_ray.setBackgroundResource(R.drawable.corner_male_btn);
                holder.gender_ray.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.sex_img.setVisibility(View.VISIBLE);
                holder.sex_img.setBackgroundResource(R.drawable.female_new);
                holder.gender_ray.setBackgroundResource(R.drawable.corner_female_btn);
                holder.gender_ray.setVisibility(View.VISIBLE);
                break;
            default:
                holder.sex_img.setVisibility(View.GONE);
                holder.gender_ray.setBackgroundResource(R.drawable.corner_male_btn);
                holder.gender_ray.setVisibility(View.VISIBLE);
                break;
        }
        // An empty age clears the text and hides the whole gender_ray, overriding the switch
        // above; for example, sex 2 with no age shows no gender badge at all.
        if(!TextUtils.isEmpty(checkInList.getPatientAge())){
            holder.patient_age.setText(checkInList.getPatientAge());
        }else{
            holder.patient_age.setText("");
            holder.gender_ray.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(checkInList.getArea())) {
            holder.area.setText(checkInList.getArea());
            holder.area.setVisibility(View.VISIBLE);
        } else {
            holder.area.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(checkInList.getRemark())) {
            // The remark is shown with a prefix, so remark "X" becomes "备注: X".
            holder.remark_txt.setText("备注: " + checkInList.getRemark());
            holder.remark_txt.setVisibility(View.VISIBLE);
        } else {
            holder.remark_txt.setVisibility(View.GONE);
        }
        // Each branch sets all four status widgets because rows are reused; a status other than 1,
        // 2 or 3 changes none of them, so the row keeps what the reused view last showed.
        int status = checkInList.getStatus();
        if (status == 3) {
            holder.ignore_btn.setVisibility(View.GONE);
            holder.accept_btn.setVisibility(View.GONE);
            holder.send_btn.setVisibility(View.GONE);
            holder.result_img.setVisibility(View.VISIBLE);
            holder.result_img.setImageResource(R.drawable.report_ignore_img);
        } else if (status == 2) {
            holder.ignore_btn.setVisibility(View.GONE);
            holder.result_img.setVisibility(View.GONE);
            holder.accept_btn.setVisibility(View.GONE);
            holder.send_btn.setVisibility(View.VISIBLE);
            // The entry is stored as the tag because the send listener below reads the row's data
            // from the clicked view, not from a position.
            holder.send_btn.setTag(checkInList);
        } else if (status == 1) {
            holder.ignore_btn.setVisibility(View.VISIBLE);
            holder.accept_btn.setVisibility(View.VISIBLE);
            holder.result_img.setVisibility(View.GONE);
            holder.send_btn.setVisibility(View.GONE);
            // These listeners are attached only for status 1, and each one captures the entry at
            // this position when it is created.
            holder.accept_btn.setOnClickListener(new addClick(holder, position));
            holder.ignore_btn.setOnClickListener(new ignoreClick(holder, position));
        }

        // Set on every row, so tapping the remark area opens the detail screen whatever the
        // status.
        holder.remark_layout.setOnClickListener(new remarkClick(holder, position));

        // Attached on every row, but the button is visible only for status 2 or after a successful
        // accept; both of those paths set the tag this listener reads.
        holder.send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CheckInList bean = (CheckInList) arg0.getTag();
                detail(bean);
            }
        });

    }

    /**
     * Fetches the order by its id and opens the doctor-to-patient chat with the group id, patient
     * name, patient id and order id. The dialog is shown only if it is not already up, because the
     * accept path reaches here with it still open and relies on this reply to dismiss it.
     */
    private void detail(final CheckInList bean){
        if(!((PatientReportActivity)activity).mDialog.isShowing()){
            ((PatientReportActivity)activity).mDialog.show();
        }
        String reqTag = "detail";
        RequestQueue queue = VolleyUtil.getQueue(getContext());
        // Requests share the tag "detail" on the app's queue, so starting a new lookup cancels one
        // still pending and only the latest delivers a reply.
        queue.cancelAll(reqTag);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GET_ORDER_DETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ((PatientReportActivity)activity).mDialog.dismiss();
                Log.e("yt", "response:" + response);
                ObjectResult<Void> result = new ObjectResult<Void>();
                JSONObject jsonObject = JSON.parseObject(response);
                result.setResultCode(jsonObject.getIntValue("resultCode"));
                result.setResultMsg(jsonObject.getString("resultMsg"));
                // Only resultCode 1 with a data object carrying orderVo leads to the chat; any
                // other reply just closes the dialog.
                if (result.getResultCode() == 1) {
                    OrderDetailResponse res = JsonMananger.jsonToBean(response, OrderDetailResponse.class);
                    if(res!=null && res.getData()!=null && res.getData().getOrderVo()!=null){
                        String gid=res.getData().getOrderVo().getMsgGroupId();
                        String patientName=res.getData().getOrderVo().getUserVo().getUserName();
                        String patientid=res.getData().getOrderVo().getUserVo().getUserId();
                        Doctor2PatientChatActivity.openUI(context,patientName,gid, patientid,bean.getOrderId());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((PatientReportActivity)activity).mDialog.dismiss();
                // Falls back to a fixed failure text when the Volley error has no message.
                ToastUtil.showToast(getContext(), TextUtils.isEmpty(error.getMessage()) ? "提交失败" : error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(getContext()).getAccessToken(""));
                map.put("orderId", bean.getOrderId());
                Log.e("yt", Constants.GET_ORDER_DETAIL + "?orderId=" + bean.getOrderId());
                return map;
            }
        };
        // A 5000 ms timeout with zero retries and a multiplier of 1.0, so a slow server fails once
        // after about five seconds instead of being posted again.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        request.setTag(reqTag);
        queue.add(request);
    }
    /**
     * Opens PatientReportDetailActivity for the entry read at construction, which is the row's
     * entry as of the last fillValues call.
     */
    class remarkClick implements View.OnClickListener {

        private int position;
        private ViewHolder holder;
        private CheckInList checkInList;

        public remarkClick(ViewHolder holder, int pos) {
            this.position = pos;
            this.holder = holder;
            this.checkInList = getItem(position);
        }

        @Override
        public void onClick(View arg0) {
            if (checkInList != null) {
                PatientReportDetailActivity.openUI(context, checkInList);
            }
        }
    }

    /**
     * Records the pending action as ignore in btnTxt and posts status 3.
     */
    class ignoreClick implements View.OnClickListener {

        private int position;
        private ViewHolder holder;
        private CheckInList checkInList;

        public ignoreClick(ViewHolder holder, int pos) {
            this.position = pos;
            this.holder = holder;
            this.checkInList = getItem(position);
        }

        @Override
        public void onClick(View arg0) {
            if (checkInList != null) {
                btnTxt = "已忽略";
                acceptOrIgnore(holder, checkInList, 3);
            }
        }
    }

    /**
     * Records the pending action as accept in btnTxt and posts status 2.
     */
    class addClick implements View.OnClickListener {

        private int position;
        private ViewHolder holder;
        private CheckInList checkInList;


        public addClick(ViewHolder holder, int pos) {
            this.position = pos;
            this.holder = holder;
            this.checkInList = getItem(position);
        }

        @Override
        public void onClick(View arg0) {
            if (checkInList != null) {
                btnTxt = "已确认";
                acceptOrIgnore(holder, checkInList, 2);
            }
        }
    }

    /**
     * Posts checkInId and the new status to PACK_CHECKIN_UPDATE and passes the reply, with the
     * row's holder, to getAcceptResponse. Under the shared tag "accept" a new call cancels one
     * still pending. Only 2 or 3 is put in the map; any other value sends no status field.
     */
    public void acceptOrIgnore(final ViewHolder viewHolder, final CheckInList info, final int status) {
        ((PatientReportActivity)activity).mDialog.show();
        String reqTag = "accept";
        RequestQueue queue = VolleyUtil.getQueue(getContext());
        queue.cancelAll(reqTag);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.PACK_CHECKIN_UPDATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getAcceptResponse(info, response,viewHolder);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((PatientReportActivity)activity).mDialog.dismiss();
                ToastUtil.showToast(getContext(), TextUtils.isEmpty(error.getMessage()) ? "提交失败" : error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", UserSp.getInstance(getContext()).getAccessToken(""));
                map.put("checkInId", String.valueOf(info.getCheckInId()));
                if(status==2){
                    map.put("status", "2");
                }else if(status==3){
                    map.put("status", "3");
                }
                Log.e("yt",Constants.PACK_CHECKIN_UPDATE +"?checkInId=" + info.getCheckInId() + "&status=" + map.get("status"));
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        request.setTag(reqTag);
        queue.add(request);
    }

    /**
     * Parses the update reply. On resultCode 1 it hides the accept and ignore buttons and then
     * branches on btnTxt. Any exception from parsing, a non-numeric stored count or a missing
     * orderId lands in the catch, which closes the dialog without updating the row further.
     */
    public void getAcceptResponse(CheckInList info, String response,final ViewHolder viewHolder){
        ObjectResult<Void> result = new ObjectResult<Void>();
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            if (result.getResultCode() == 1) {
                String data=jsonObject.getString("data");
                // data is parsed again with org.json, whose getString throws when orderId is
                // absent; control then goes to the catch instead of opening the chat without an
                // order.
                org.json.JSONObject dataObject=new org.json.JSONObject(data);
                viewHolder.ignore_btn.setVisibility(View.GONE);
                viewHolder.accept_btn.setVisibility(View.GONE);
                if (btnTxt.equals("已确认")) {
                    if(activity!=null){
                        activity.getRefreashData();
                    }
                    viewHolder.send_btn.setVisibility(View.VISIBLE);
                    viewHolder.send_btn.setTag(info);
                    // The stored patient count is a string: for example, "4" becomes "5", and an
                    // unset count defaults to "0" and becomes "1".
                    UserSp.getInstance(context).setPatient_Num(String.valueOf(Integer.valueOf(UserSp.getInstance(context).getPatient_Num("0")) + 1));
                    // The new order id is written onto the entry so that detail can post it, and
                    // so can the send button, which is tagged with this same entry.
                    String orderId=dataObject.getString("orderId");
                    info.setOrderId(orderId);
                    detail(info);//自动调用接口进入患者聊天页面
                    // The ordered broadcast with action update_patient_num announces the changed
                    // count to receivers registered for that action.
                    Intent intent = new Intent();
                    intent.setAction("update_patient_num");
                    context.sendOrderedBroadcast(intent, null);
                }else if(btnTxt.equals("已忽略")){
                    ((PatientReportActivity)activity).mDialog.dismiss();
                    // Unlike the accept branch, this one closes the dialog itself. Setting status
                    // 3 on the entry makes the next fillValues draw the row as ignored.
                    viewHolder.result_img.setVisibility(View.VISIBLE);
                    viewHolder.result_img.setImageResource(R.drawable.report_ignore_img);
                    info.setStatus(3);
                    if(activity!=null){
                        activity.getRefreashData();
                    }
                }
            } else {
                ((PatientReportActivity)activity).mDialog.dismiss();
                ToastUtil.showToast(getContext(), result.getResultMsg());
            }
        } catch (Exception e) {
            ((PatientReportActivity)activity).mDialog.dismiss();
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        @Nullable
        @Bind(R.id.time_txt)
        public TextView time_txt;

        @Nullable
        @Bind(R.id.avatar_img)
        public ImageView avatar_img;

        @Nullable
        @Bind(R.id.name)
        public TextView name;

        @Nullable
        @Bind(R.id.age_layout)
        public RelativeLayout age_layout;

        @Nullable
        @Bind(R.id.sex_img)
        public ImageView sex_img;

        @Nullable
        @Bind(R.id.sex)
        public TextView sex;

        @Nullable
        @Bind(R.id.remark_layout)
        public RelativeLayout remark_layout;

        @Nullable
        @Bind(R.id.age)
        public TextView age;

        @Nullable
        @Bind(R.id.area)
        public TextView area;

        @Nullable
        @Bind(R.id.ignore_btn)
        public Button ignore_btn;

        @Nullable
        @Bind(R.id.accept_btn)
        public Button accept_btn;

        @Nullable
        @Bind(R.id.send_btn)
        public Button send_btn;

        @Nullable
        @Bind(R.id.accept_txt)
        TextView accept_txt;

        @Nullable
        @Bind(R.id.result_img)
        ImageView result_img;

        @Nullable
        @Bind(R.id.remark_name)
        TextView remark_name;

        @Nullable
        @Bind(R.id.remark_txt)
        TextView remark_txt;

        @Nullable
        @Bind(R.id.gender_ray)
        public RelativeLayout gender_ray;

        @Nullable
        @Bind(R.id.patient_age)
        public TextView patient_age;
    }

}
