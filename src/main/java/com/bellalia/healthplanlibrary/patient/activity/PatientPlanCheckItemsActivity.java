/*
 * Shows a list of check items passed in through the Intent and, on a tap, asks the server whether
 * that item's check is finished. A finished item opens the result screen with the check-up and
 * patient ids returned in the response. An unfinished item opens a detail screen, resolved by
 * action inside this package, with the item's group, order and check-item ids. The list is set
 * once at creation and is not reloaded.
 */
package com.bellalia.healthplanlibrary.patient.activity;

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
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientPlanChecksItemObj;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.adapter.PlanPatientCheckItemsAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class PatientPlanCheckItemsActivity extends BaseActivity {

    private TextView tv_title;
    private ListView mPullToRefreshListView;
    private PlanPatientCheckItemsAdapter adapter;
    private List<PatientPlanChecksItemObj> checksItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_patient_check_items_layout);
        // The unchecked cast expects a serializable List of PatientPlanChecksItemObj under
        // listChecks; item clicks read this field, so it is filled before initView runs.
        checksItems = (List<PatientPlanChecksItemObj>) getIntent().getSerializableExtra("listChecks");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);

        // A plain ListView has no header row, so a click position indexes checksItems directly.
        mPullToRefreshListView = (ListView) getViewById(R.id.pull_refresh_list);
        adapter = new PlanPatientCheckItemsAdapter(context);
        adapter.setDataSet(checksItems);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                HashMap<String, String> commMap = new HashMap<String, String>();
                commMap.put("checkItemId", checksItems.get(position).getCheckItemId());
                // Only the check item id is sent; the callback reads the answer from the raw JSON
                // string rather than from the BaseResponse object.
                QuiclyHttpUtils.request(Constants.IS_CHECK_BILL_FINISH, commMap, BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse result, final String jsonStr) {
                                if (!success) {
                                    // The raw response text is appended to the failure toast.
                                    ToastUtil.showToast(context, "网络请求失败，请稍后再试" + jsonStr);
                                    return;
                                }
                                JSONObject object = null;
                                boolean isCheckItemFinish = false;
                                // A parse failure, a missing data object or a missing flag all
                                // leave isCheckItemFinish false; a missing flag makes the unboxing
                                // throw, and that is caught. So the finished branch runs only
                                // after object was parsed, and object is never null there.
                                try {
                                    object = JSON.parseObject(jsonStr).getJSONObject("data");
                                    isCheckItemFinish = object.getBoolean("isCheckItemFinish");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (isCheckItemFinish) {
                                    Intent intent = new Intent(context, BloodNormalActivity.class);
                                    intent.putExtra("title", checksItems.get(position).getCheckItemName());
                                    intent.putExtra("checkUpId", object.getString("checkUpId"));
                                    intent.putExtra("patientId", object.getString("patientId"));
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    String method = "ui.pay.PateintDetailActivity";
                                    intent.setAction(method);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName());
                                    intent.putExtra("gid", checksItems.get(position).getGroupId());
                                    intent.putExtra("orderId", checksItems.get(position).getOrderId());
                                    intent.putExtra("checkItemId", checksItems.get(position).getCheckItemId());
                                    context.startActivity(intent);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Closes the screen; the public method with a single View parameter has the shape of a layout
     * click handler.
     */
    public void onLeftClick(View view) {
        finish();
    }

}
