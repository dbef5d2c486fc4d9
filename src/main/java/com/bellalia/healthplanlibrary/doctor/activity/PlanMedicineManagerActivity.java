/*
 * Shows and edits the medicines attached to a care plan item. onCreate reads the launch extras and
 * initView fetches the plan's drug list, which arrives in mHandler and fills PlanMedicineAdapter.
 * The right-hand button toggles from edit to save mode. Added drugs come back through a callback
 * stored in the static DataChanges.info, and edited rows come back through onActivityResult.
 * Saving serializes the adapter's list and posts it to the pack or order endpoint, chosen by the
 * "from" extra, and a successful save returns result code 126.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanMedicineAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.mediecinelibraryrealizedoctor.activity.PreparedMedieActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DataChanges;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class PlanMedicineManagerActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollerListView refreshlistview;
    private PlanMedicineAdapter adapter;

    private LinearLayout layout_addDrug;
    private TextView tv_empty, tv_right, tv_tips;

    private String CarePlanId, careItemId, orderId, from;
    private int executeTime;
    /**
     * Callback this activity last stored in DataChanges.info; kept so onDestroy can tell whether
     * the static slot still belongs to this instance.
     */
    private DateChangeInterface drugPickCallback;

    @Override
    protected void onDestroy() {
        // Clears the shared static slot only if it still holds this activity's callback, so a
        // callback registered by another instance is left in place; the static no longer keeps
        // this activity reachable after it is destroyed.
        if (DataChanges.info == drugPickCallback) {
            DataChanges.info = null;
        }
        drugPickCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; the returned JSON carries its own position, which picks the
        // row to overwrite in place, so the list length stays the same.
        if (resultCode == RESULT_OK) {
            String drugjson = data.getStringExtra("result");
            FindPackDrugViewData dataBean = JsonMananger.jsonToBean(drugjson, FindPackDrugViewData.class);
            adapter.getDataSet().set(dataBean.getPosition(), dataBean);
            adapter.notifyDataSetChanged();
            setEmpty();//判断数据是否为空；
        }
    }

    /**
     * Message "what" codes that route network replies to the matching case in mHandler.
     */
    private final int GETMEDICALCAREDETAIL = 435;
    private final int SAVEMEDICALBYPACK = 23;
    private final int SAVEMEDICALBYORDER = 28;
    /**
     * When false, the right-hand button is hidden whatever the caller is, so the list stays
     * read-only.
     */
    private boolean editFlag = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_medicine_manager_layout);
        // executeTime defaults to 30 when the caller passes none and is handed to the adapter in
        // initView.
        executeTime = getIntent().getIntExtra("executeTime", 30);
        careItemId = getIntent().getStringExtra("careItemId");
        orderId = getIntent().getStringExtra("orderId");
        from = getIntent().getStringExtra("from");
        editFlag = getIntent().getBooleanExtra("editFlag", true);
        CarePlanId = getIntent().getStringExtra("CarePlanId");
        initView();
    }

    private void initView() {
        tv_empty = getViewById(R.id.tv_empty);
        tv_tips = getViewById(R.id.tv_tips);
        tv_right = getViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        layout_addDrug = getViewById(R.id.layout_addDrug);
        layout_addDrug.setOnClickListener(this);
        adapter = new PlanMedicineAdapter(PlanMedicineManagerActivity.this, this);
        adapter.setExecuteTime(executeTime);
        refreshlistview = getViewById(R.id.refreshlistview);
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        refreshlistview.setAdapter(adapter);
        // The edit button is set visible when "from" matches the simple name of PlanEditActivity
        // or PlanOrderActivity, and editFlag false then hides it again; for example, from =
        // "PlanEditActivity" with editFlag false leaves the button gone and shows the tips
        // instead.
        if (PlanEditActivity.class.getSimpleName().equals(from)) {
            tv_right.setVisibility(View.VISIBLE);
        }
        if (PlanOrderActivity.class.getSimpleName().equals(from)) {
            tv_right.setVisibility(View.VISIBLE);
        }
        if (!editFlag) {
            tv_right.setVisibility(View.GONE);
        }
        // The tips and the right-hand button are shown in turn, never both.
        if (tv_right.getVisibility() == View.GONE) {
            tv_tips.setVisibility(View.VISIBLE);
        } else {
            tv_tips.setVisibility(View.GONE);
        }

        if (mDialog != null)
            mDialog.show();
        // The reply comes back on mHandler as GETMEDICALCAREDETAIL, which dismisses the progress
        // dialog shown just above.
        HttpCommClient.getInstance().findMedicalCare(context, mHandler, GETMEDICALCAREDETAIL, CarePlanId);
    }

    public void onLeftClick(View v) {
        String str = tv_right.getText().toString();
        // The label reads "保存" (save) only after edit mode was entered, so unsaved edits prompt
        // for confirmation before leaving; otherwise the screen closes at once.
        if ("保存".equals(str) && tv_right.getVisibility() == View.VISIBLE) {
            CustomDialog customDialog = new CustomDialog.Builder(this,
                    new CustomDialog.CustomClickEvent() {
                        @Override
                        public void onDismiss(CustomDialog customDialog) {
                            customDialog.dismiss();
                        }

                        @Override
                        public void onClick(CustomDialog customDialog) {
                            customDialog.dismiss();
                            finish();
                        }
                    }).setMessage("确定放弃本次编辑？").setPositive("确定")
                    .setNegative("取消").create();
            customDialog.show();
        } else {
            finish();
        }
    }

    /**
     * The empty text depends on whether the add-drug row is visible, which is only the case in
     * edit mode, so editors are prompted to add a drug.
     */
    public void setEmpty() {
        if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
            if (layout_addDrug.getVisibility() == View.VISIBLE) {
                tv_empty.setText("暂无用药，请新增");
            } else {
                tv_empty.setText("暂无用药");
            }
        } else {
            tv_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {//编辑
            // The label is read once before the branches, so switching it to "保存" in the first
            // branch does not fall through into the save branch on the same click.
            String str = tv_right.getText().toString();
            if ("编辑".equals(str)) {
                tv_right.setText("保存");
                layout_addDrug.setVisibility(View.VISIBLE);
                adapter.setUpdateFlag(true);
                adapter.notifyDataSetChanged();
                setEmpty();//判断数据是否为空；
            }
            if ("保存".equals(str)) {
                // The adapter must report full usage info for every row before anything is sent.
                if (!adapter.isFullInfo()) {
                    UIHelper.ToastMessage(PlanMedicineManagerActivity.this, "设置药品用法信息才能保存用药关怀");
                } else {
                    CustomDialog customDialog = new CustomDialog.Builder(this,
                            new CustomDialog.CustomClickEvent() {
                                @Override
                                public void onDismiss(CustomDialog customDialog) {
                                    customDialog.dismiss();
                                }

                                @Override
                                public void onClick(CustomDialog customDialog) {
                                    if (mDialog != null)
                                        mDialog.show();
                                    // Every occurrence of "适量" in the serialized JSON text is
                                    // replaced with "0", in any field, not only in dosage values.
                                    String jsonData = JsonMananger.beanToJson(adapter.getDataSet()).replaceAll("适量", "0");
                                    // The endpoint follows the caller: a pack save keyed by
                                    // careItemId, or an order save keyed by orderId; both replies
                                    // share one handler case.
                                    if (PlanEditActivity.class.getSimpleName().equals(from)) {
                                        HttpCommClient.getInstance().saveMedicalByPack(context, mHandler, SAVEMEDICALBYPACK, careItemId, jsonData);
                                    }
                                    if (PlanOrderActivity.class.getSimpleName().equals(from)) {
                                        HttpCommClient.getInstance().saveMedicalByOrder(context, mHandler, SAVEMEDICALBYORDER, orderId, jsonData);
                                    }
                                    customDialog.dismiss();
                                }
                            }).setMessage("本次修改会影响患者用药情况，确定保存吗？").setPositive("确定")
                            .setNegative("取消").create();
                    customDialog.show();
                }
            }
        } else if (id == R.id.layout_addDrug) {//添加
            // The callback is stored in the static DataChanges.info before the picker starts and
            // is cleared in onDestroy.
            DataChanges.info = drugPickCallback = new DateChangeInterface() {
                @Override
                public void DateChangeNotify(List<MedicineInfo> arg) {
                    List<MedicineInfo> finaList = new ArrayList<>();
                    if (arg != null && arg.size() > 0) {
                        for (MedicineInfo item : arg) {
                            boolean isAdd = true;
                            if (adapter.getDataSet() != null && adapter.getDataSet().size() > 0) {
                                for (FindPackDrugViewData itemFind : adapter.getDataSet()) {
                                    // Rows with an empty goods id never match. For example, with
                                    // an existing row of goods "A" and quantity 2, picking A×3 and
                                    // B×1 raises that row to 5 and appends only B.
                                    if (!TextUtils.isEmpty(itemFind.getGoodsId()) && itemFind.getGoodsId().equals(item.goods.id)) {
                                        // Merging changes the existing row object directly, so no
                                        // new row is added for a drug already listed.
                                        itemFind.getTotalQuantity().setQuantity(itemFind.getTotalQuantity().getQuantity() + item.num);
                                        isAdd = false;
                                        break;
                                    }
                                }
                            }
                            if (isAdd) {
                                finaList.add(item);
                            }
                        }
                    }
                    // Only unmatched medicines are converted into rows by CommonUitls.getDrugList;
                    // two picks with the same new id both become separate rows because finaList is
                    // not checked for duplicates.
                    adapter.addData(CommonUitls.getDrugList(finaList));
                    adapter.notifyDataSetChanged();
                    setEmpty();//判断数据是否为空；
                }
            };
            Intent intent = new Intent(context, PreparedMedieActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETMEDICALCAREDETAIL:
                    if ((mDialog != null) && (mDialog.isShowing())) {
                        mDialog.dismiss();
                    }
                    // arg1 == 1 marks a delivered reply; any other value shows msg.obj as a toast.
                    if (msg.arg1 == 1) {// 看arg1是不是1
                        if (msg.obj != null) {// 先判断是不是为空，再继续别的判断。
                            GetMedicalCareDetailResponse res = (GetMedicalCareDetailResponse) msg.obj;
                            // A failed or empty reply keeps the current list and only refreshes
                            // the empty-state text.
                            if (res.isSuccess() && res.getData() != null) {
                                adapter.setDataSet(res.getData());
                                adapter.notifyDataSetChanged();
                                setEmpty();//判断数据是否为空；
                            } else {
                                setEmpty();//判断数据是否为空；
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanMedicineManagerActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case SAVEMEDICALBYPACK:
                case SAVEMEDICALBYORDER:
                    if ((mDialog != null) && (mDialog.isShowing())) {
                        mDialog.dismiss();
                    }
                    // A delivered reply with a null obj only closes the progress dialog, with no
                    // toast.
                    if (msg.arg1 == 1) {// 看arg1是不是1
                        if (msg.obj != null) {// 先判断是不是为空，再继续别的判断。
                            BaseResponse res = (BaseResponse) msg.obj;
                            if (res.isSuccess()) {
                                UIHelper.ToastMessage(PlanMedicineManagerActivity.this, "设置成功！");
                                // 126 tells the caller that the medicines were saved.
                                setResult(126);
                                finish();
                            } else {
                                UIHelper.ToastMessage(PlanMedicineManagerActivity.this, String.valueOf(msg.obj));
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanMedicineManagerActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };


}
