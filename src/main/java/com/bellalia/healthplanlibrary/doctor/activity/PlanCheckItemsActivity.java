/*
 * Lists the checks passed in the intent and opens a screen for the tapped one. If no check bill is
 * held, it opens PlanCheckItemActivity with only the check's name. Otherwise it asks the server
 * whether that check item is finished. A finished item opens BloodNormalActivity with the returned
 * checkUpId and patientId. An unfinished one opens the check project detail screen through an
 * implicit intent.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanDoctorCheckItemsAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class PlanCheckItemsActivity extends BaseActivity {

    private ListView mPullToRefreshListView;
    private PlanDoctorCheckItemsAdapter adapter;
    /**
     * The adapter and the click listener share this list, and the click position indexes straight
     * into it.
     */
    private List<ChecksItem> checksItems ;
    private TextView tv_title;
    private boolean isHaveCheckBillId = false;//是否已领取看检查单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_doctor_check_items_layout);
        // The cast is unchecked, and the value is null when the extra is absent.
        checksItems = (List<ChecksItem>) getIntent().getSerializableExtra("listChecks");
        // Defaults to false when the extra is absent, which selects the title-only branch on tap.
        isHaveCheckBillId = getIntent().getBooleanExtra("isHaveCheckBillId",false);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tv_title = getViewById(R.id.tv_title);
        mPullToRefreshListView = getViewById(R.id.pull_refresh_list);
        adapter = new PlanDoctorCheckItemsAdapter(context);
        adapter.setDataSet(checksItems);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (!isHaveCheckBillId){
                    Intent intent = new Intent(PlanCheckItemsActivity.this, PlanCheckItemActivity.class);
                    // No careItemId is sent, so PlanCheckItemActivity makes no detail request and
                    // shows just this title and its first-day label.
                    intent.putExtra("title", checksItems.get(position).getName());
                    startActivity(intent);
                }else {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("checkItemId",checksItems.get(position).getCheckItemId());
                    // The reply is handled in this callback. A failed request shows a toast with
                    // the raw response text.
                    QuiclyHttpUtils.request(Constants.IS_CHECK_BILL_FINISH, map, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                        @Override
                        public void call(boolean success, BaseResponse result, String jsonStr) {
                            if (!success) {
                                ToastUtil.showToast(context, "网络请求失败，请稍后再试" + jsonStr);
                            } else {
                                boolean hasUpload = false;
                                JSONObject object = null;
                                // Any parse problem is caught and leaves hasUpload false, so the
                                // unfinished branch runs. This covers a missing data object and a
                                // missing or null isCheckItemFinish, since unboxing null throws.
                                // For example, data {"isCheckItemFinish": true} opens the reading
                                // screen.
                                try {
                                    object = JSON.parseObject(jsonStr).getJSONObject("data");
                                    hasUpload = object.getBoolean("isCheckItemFinish");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (hasUpload) {
                                    // 跳转到化验单解读界面
                                    Intent intent = new Intent(context, BloodNormalActivity.class);
                                    // object is non-null here, because hasUpload can only become
                                    // true after data was parsed.
                                    intent.putExtra("checkUpId",object.getString("checkUpId"));
                                    intent.putExtra("patientId",object.getString("patientId"));
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("com.bellalia.ui.me.CheckProjectDetailActivity");
                                    // setPackage restricts resolution to this app's own package.
                                    // The action string must match an intent filter declared in
                                    // the app.
                                    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                                    intent.putExtra("checkItemId", checksItems.get(position).getCheckItemId());
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });

                }

            }
        });
    }

    public void onLeftClick(View view) {
        finish();
    }

}
