/*
 * Lets the user split a consultation order's share as whole percentages among the members of a
 * chat group, then submit the split. onCreate reads orderId and groupId from the intent, builds
 * the views and calls loadData. loadUsers reads the group from the local database, puts 0 into the
 * shared persents map for every member whose userType is not 1, and hands that same map to
 * ConsultSplitExAdapter. Only when that succeeds are the current ratios fetched from the server
 * and written into the map. Text typed in the adapter's rows goes straight into the map, and
 * submit sends it as JSON only when the values add up to exactly 100.
 */
package com.bellalia.dgroupdoctor.ui.consultation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultSplitActivity extends BaseActivity implements View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected ExpandableListView exView;
    private String orderId;
    private String groupId; // 群组id
    /**
     * Member id to percentage. The adapter holds this same map and writes edits into it, so
     * checkVail and submit always read what is on screen.
     */
    private HashMap<String, Integer> persents = new HashMap<>();
    protected ConsultSplitExAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_consult_phone);
        // initData has to run first because loadUsers needs groupId. initView has to run before
        // loadData because loadUsers sets the adapter on exView.
        initData();
        initView();
        loadData();
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        groupId = getIntent().getStringExtra("groupId");
    }

    private void loadData() {
        // The dialog is dismissed either in loadUsers' failure branch or in the request callback
        // below.
        ProgressDialogUtil.show(mDialog);

        if (loadUsers()) {
            QuiclyHttpUtils.createMap().put("orderId", orderId).request(Constants.GET_DOCTOR_SPLIT, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                @Override
                public void call(boolean success, BaseResponse result, String jsonStr) {
                    ProgressDialogUtil.dismiss(mDialog);
                    if (success == false) {
                        ToastUtil.showToast(getApplicationContext(), "获取医生分成比例失败");
                    } else {
                        JSONArray data = JSON.parseObject(jsonStr).getJSONArray("data");
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject d = data.getJSONObject(i);
                            if (d != null) {
                                String doctorId = d.getString("doctorId");
                                // Ratios for ids that were not put in from the group are dropped,
                                // so the map only ever holds rows the adapter shows. Example: the
                                // server returns A:60 and X:40 for a group of A and B; the map
                                // ends up as A:60 and B:0.
                                if (persents.containsKey(doctorId)) {
                                    persents.put(doctorId, d.getIntValue("splitRatio"));
                                }
                            }
                        }
                        // getChildView reads the map each time a row is bound, so redrawing shows
                        // the loaded ratios.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Returns true once the adapter is attached. It returns false when the group is not in the
     * local database or has no user list; in that case it dismisses the dialog itself, because no
     * request callback will run to do it.
     */
    private boolean loadUsers() {
        ChatGroupDao chatGroupDao = new ChatGroupDao(context, ImUtils.getLoginUserId());
        ChatGroupPo po = chatGroupDao.queryForId(groupId);
        if (po != null) {
            ArrayList<GroupInfo2Bean.Data.UserInfo> users = ChatActivityUtilsV2.getUserList(po);
            if (users != null) {
                // po.param is parsed as JSON; the member whose id equals mainDocId goes into group
                // 0, and everyone else goes into group 1.
                String mainDocId = JSON.parseObject(po.param).getString("mainDocId"); // 主会诊医生id
                List<GroupInfo2Bean.Data.UserInfo> mainDoctors = new ArrayList<>();
                List<GroupInfo2Bean.Data.UserInfo> doctors = new ArrayList<>();

                for (GroupInfo2Bean.Data.UserInfo user : users) {
                    // Null entries and members with userType 1 get no map entry, so they are left
                    // out of both the 100 check and the submitted JSON.
                    if (user != null && user.userType != 1) {
                        persents.put(user.id, 0);
                        if (TextUtils.equals(user.id, mainDocId)) {
                            mainDoctors.add(user);
                        } else {
                            doctors.add(user);
                        }
                    }
                }

                adapter = new ConsultSplitExAdapter(persents);
                adapter.setData(mainDoctors, doctors);
                exView.setAdapter(adapter);
                return true;
            }
        }
        ProgressDialogUtil.dismiss(mDialog);
        ToastUtil.showToast(this, "获取人员失败");
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.new_create:
                submit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideSoft();
    }

    void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取InputMethodManager，隐藏软键盘
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Copies the map with nulls turned into 0. For example {A:60, B:40} becomes splitJson
     * {"A":60,"B":40}, sent with orderId. On success the screen closes; on failure a toast adds
     * the server message when there is one.
     */
    private void submit() {
        if (checkVail() == false) {
            ToastUtil.showToast(this, "分成比例总和必须等于100");
        } else {
            hideSoft();
            ProgressDialogUtil.show(mDialog);
            HashMap<String, Integer> ps = new HashMap<>();
            for (Map.Entry<String, Integer> p : persents.entrySet()) {
                ps.put(p.getKey(), p.getValue() == null ? 0 : p.getValue().intValue());
            }
            String splitJson = JSON.toJSONString(ps);
            Log.d("temp", "submit: splitJson = " + splitJson);
            QuiclyHttpUtils.createMap()
                    .put("orderId", orderId)
                    .put("splitJson", splitJson)
                    .request(Constants.UPDATE_FINISH_SERVICE, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                        @Override
                        public void call(boolean success, BaseResponse result, String jsonStr) {
                            ProgressDialogUtil.dismiss(mDialog);
                            if (success) {
                                finish();
                            } else {
                                ToastUtil.showToast(getApplicationContext(), "提交失败" + (result == null ? "" : result.getResultMsg()));
                            }
                        }
                    });
        }
    }

    /**
     * Null values count as 0, and the total must be exactly 100. For example 60 + 30 + null = 90
     * gives false.
     */
    private boolean checkVail() {
        int all = 0;
        for (String key : persents.keySet()) {
            Integer i = persents.get(key);
            if (i != null) {
                all += i.intValue();
            }
        }
        return all == 100;
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        moreImg = (ImageView) findViewById(R.id.more_img);
        exView = (ExpandableListView) findViewById(R.id.ex_view);
        // A transparent ColorDrawable hides the default expand indicators for both groups and
        // children.
        exView.setGroupIndicator(new ColorDrawable(0));
        exView.setChildIndicator(new ColorDrawable(0));

        // Lets the EditTexts inside child rows take focus ahead of the list, so percentages can be
        // typed.
        exView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);

        // The title bar's text view is reused as the submit button.
        newCreate.setVisibility(View.VISIBLE);
        newCreate.setText("提交");
        newCreate.setClickable(true);
        newCreate.setOnClickListener(this);
        title.setText("确定分成比例");
    }
}
