/*
 * Lets a doctor pick diseases from a tree fetched from the server. Tapping a non-leaf node opens
 * another instance of this same screen with that node's id as parentId, and a doctorId extra
 * switches the screen to the doctor's common-disease list. Picked leaves live in a shared set that
 * CommonUitls keeps under the key "SelectDisease", so every stacked instance reads and writes the
 * same selection. initBottomView redraws the tag strip and the list markers from that set in
 * onResume and after each change, and server replies reach mHandler, which marks already-cached
 * entries as disabled. The done button appends the set to the cached list, pushes the result to
 * the open record screens, and calls ExitSelHospital's exit, where each instance registered itself
 * in onCreate.
 */
package com.bellalia.dgroupdoctor.ui.treatment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.AttentionSelectAdapter;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.dgroupdoctor.utils.ExitSelHospital;
import com.bellalia.dgroupdoctor.widget.tag.TagBaseAdapter;
import com.bellalia.dgroupdoctor.widget.tag.TagCloudLayout;
import com.bellalia.healthplanlibrary.doctor.activity.CreateCareSummaryActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 选择病种
 */
public class DiseaseSelectActivity extends BaseActivity implements TagCloudLayout.TagItemClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private EditText edit_search;
    private TagCloudLayout layout_mygood;
    private NoScrollerListView officelistview;
    private TextView tv_title;
    private TextView tv_office_tips;
    private TextView tv_handle;
    private LinearLayout layout_mytag;
    private LinearLayout search_layout;
    private TagBaseAdapter tagAdapter;
    private AttentionSelectAdapter adapter;
    private TextView tv_item_name;
    private ImageView arrow;
    private LinearLayout common_drug_layout;
    private View div_view;
    private ImageView btn_radio;
    /**
     * 科室名称
     */
    private String deptName;
    /**
     * 科室id
     */
    private String deptId;
    /**
     * Set only when the screen is opened from the common-disease entry; whether it is non-null
     * decides which request onCreate sends.
     */
    private String doctorId;
    /**
     * Null on the top-level screen; otherwise the id of the non-leaf node whose children are
     * listed.
     */
    private String parentId;

    /**
     * The two message codes are passed to HttpCommClient as the reply's what value and are told
     * apart in mHandler.
     */
    private final int HANDLER_QUERY_NEW_ORDER_LIST = 12;
    private final int HANDLER_QUERY_COMMON_LIST = 9001;
    /**
     * Diseases already chosen earlier, read from CacheManager under the record screen's simple
     * class name plus "Disease". It is filled in mHandler and again on done, and counts toward the
     * 20-disease cap in onItemClick.
     */
    List<DiseaseType> expertise;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_disease_select_layout);
        ExitSelHospital.getInstance().addActivity(this);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_office_tips = (TextView) getViewById(R.id.tv_office_tips);
        edit_search = (EditText) getViewById(R.id.edit_search);
        layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
        layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
        officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
        tv_handle = (TextView) getViewById(R.id.tv_handle);
        search_layout = (LinearLayout) getViewById(R.id.search_layout);
        tv_item_name = (TextView) getViewById(R.id.tv_item_name);
        // The label row in this layout is reused as the entry to the common-disease list, so the
        // radio button is hidden and an arrow is shown.
        tv_item_name.setText("常用病种");
        arrow = (ImageView) getViewById(R.id.arrow);
        arrow.setVisibility(View.VISIBLE);
        btn_radio = (ImageView) getViewById(R.id.btn_radio);
        btn_radio.setVisibility(View.GONE);
        div_view = getViewById(R.id.div_view);
        common_drug_layout = (LinearLayout) getViewById(R.id.common_drug_layout);
        common_drug_layout.setOnClickListener(this);
        tagAdapter = new TagBaseAdapter(context);
        layout_mygood.setAdapter(tagAdapter);
        // The tag strip stays hidden until initBottomView finds at least one selection.
        layout_mytag.setVisibility(View.GONE);
        adapter = new AttentionSelectAdapter(context);
        officelistview.setAdapter(adapter);

        layout_mygood.setItemClickListener(this);
        officelistview.setOnItemClickListener(this);

        tv_handle.setOnClickListener(this);
        edit_search.setOnClickListener(this);

        deptName = getIntent().getStringExtra("deptName");
        if (TextUtils.isEmpty(deptName)) {
            deptName = "选择病种";
        }
        tv_office_tips.setText("按病种查找");
        tv_title.setText(deptName);
        //没有parentId时显示常用病种入口
        parentId = getIntent().getStringExtra("parentId");
        // Only the top-level screen shows the common-disease entry; child screens hide it.
        if (parentId == null) {
            div_view.setVisibility(View.VISIBLE);
            common_drug_layout.setVisibility(View.VISIBLE);
        } else {
            div_view.setVisibility(View.GONE);
            common_drug_layout.setVisibility(View.GONE);
        }
        // The dialog is dismissed in mHandler for either message code, whatever the reply's arg1
        // is.
        if (mDialog != null) {
            mDialog.show();
        }


        doctorId = getIntent().getStringExtra("doctorId");
        // A doctorId overrides the parentId choice above and hides the entry, because this screen
        // is already the common list.
        if (doctorId != null) {//常用病种
            div_view.setVisibility(View.VISIBLE);
            common_drug_layout.setVisibility(View.GONE);
            tv_office_tips.setVisibility(View.GONE);
            HttpCommClient.getInstance().getCommonDisease(context, mHandler, HANDLER_QUERY_COMMON_LIST, doctorId);
        } else {
            // With a null parentId this asks for the top level of the tree.
            HttpCommClient.getInstance().getDiseaseThree(context, mHandler, HANDLER_QUERY_NEW_ORDER_LIST, parentId);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared set so that choices made in deeper screens or in search show up on
        // return.
        initBottomView();
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void itemClick(int position) {
        // The tag list is built from the selection set, so position indexes that copy. What
        // addSelectAttention does with an item already in the set is decided inside CommonUitls.
        DiseaseType key = (DiseaseType) tagAdapter.getmList().get(position);
        CommonUitls.addSelectAttention(key, "SelectDisease");
        initBottomView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiseaseType item = adapter.getDataSet().get(position);
        // A non-leaf opens a child screen titled with the node's name; only leaves can be
        // selected.
        if (!item.isLeaf()) {
            Intent intent = new Intent(context, DiseaseSelectActivity.class);
            intent.putExtra("parentId", item.getId());
            intent.putExtra("deptName", item.getName());
            startActivity(intent);
        } else {
            // Leaves are disabled in mHandler when they are already in the cached list, so tapping
            // them does nothing.
            if (item.isDisable()) {
                return;
            }
            HashSet<DiseaseType> selectAttentions = CommonUitls.getSelectAttention("SelectDisease");
            // The tap is refused when the cached count plus the selected count is already above
            // 19. For example, 15 cached plus 5 selected gives 20, which is refused, while 15 plus
            // 4 gives 19, so one more can be added to reach 20. When the set is null, no check
            // runs and the item is added.
            if (selectAttentions != null && (expertise != null && (expertise.size() + selectAttentions.size()) > 19 || selectAttentions.size() > 19)) {
                Toast.makeText(context, "病种不能超过20个", Toast.LENGTH_SHORT).show();
            } else {
                CommonUitls.addSelectAttention(item, "SelectDisease");
                initBottomView();
            }
        }
    }

    /**
     * 初始化底部已经选择的关注
     */
    private void initBottomView() {
        // The tag strip gets the selected objects, and the list adapter gets only their ids to
        // mark selected rows.
        HashSet<DiseaseType> selectAttentions = CommonUitls.getSelectAttention("SelectDisease");
        final HashSet<String> hashset = new HashSet<String>();
        List<DiseaseType> list = new ArrayList<>();
        if (selectAttentions != null && selectAttentions.size() > 0) {
            for (DiseaseType attention : selectAttentions) {
                list.add(attention);
                hashset.add(attention.getId());
            }
        }
        adapter.setHashset(hashset);
        adapter.notifyDataSetChanged();
        tagAdapter.setmList(list);
        tagAdapter.notifyDataSetChanged();
        if (tagAdapter.getmList() != null && tagAdapter.getmList().size() > 0) {
            layout_mytag.setVisibility(View.VISIBLE);
        } else {
            layout_mytag.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_search://搜索
                // Search results come back through the shared set and show up in onResume.
                Intent intent = new Intent(DiseaseSelectActivity.this, DiseaseSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_handle://完成
                HashSet<DiseaseType> selectAttentions = CommonUitls.getSelectAttention("SelectDisease");
                // Done requires at least one new selection in this round.
                if (selectAttentions != null && selectAttentions.size() != 0) {
                    // Reloads the cached list and appends each selected disease to it; the merged
                    // list is handed to the record screens.
                    expertise = (List<DiseaseType>) CacheManager.readObject(CreateTreatementRecordActivity.class.getSimpleName() + "Disease");
                    if (expertise == null) {
                        expertise = new ArrayList<>();
                    }
                    for (DiseaseType item : selectAttentions) {
                        expertise.add(item);
                    }
                    // Both screens expose a static instance, and either may be absent, so each is
                    // checked separately.
                    if (CreateTreatementRecordActivity.instance != null) {
                        CreateTreatementRecordActivity.instance.upDiseases(expertise);

                    }
                    if (CreateCareSummaryActivity.instance != null) {
                        CreateCareSummaryActivity.instance.upDiseases(expertise);
                    }
                    ExitSelHospital.getInstance().exit();
                } else {
                    Toast.makeText(context, "病种不能为空，请选择", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.common_drug_layout: //常用病种
                Intent intentCom = new Intent(context, DiseaseSelectActivity.class);
                // Passing the current user's id makes the new instance request common diseases in
                // onCreate.
                intentCom.putExtra("doctorId", UserSp.getInstance(context).getUserId(""));
                intentCom.putExtra("deptName", "常用病种");
                startActivity(intentCom);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards any child result unchanged to this screen's caller and closes, so a result
        // climbs the stack of nested selection screens.
        setResult(resultCode, data);
        finish();
    }

    /**
     * Created in a field initializer on the activity's thread, so replies are handled there and
     * may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_QUERY_NEW_ORDER_LIST:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Only arg1 1 is handled further; other values just leave the dismissed
                    // dialog.
                    if (1 == msg.arg1) {
                        if (msg.obj == null) {
                            UIHelper.ToastMessage(DiseaseSelectActivity.this, String.valueOf(msg.obj));
                        } else {
                            DiseaseByDeptResponse res = (DiseaseByDeptResponse) msg.obj;
                            if (res.isSuccess()) {
                                List<DiseaseType> list = res.getData();
                                // Disables every fetched entry whose id matches a cached one. The
                                // loop is nested, so its cost is the cached size times the fetched
                                // size.
                                expertise = (List<DiseaseType>) CacheManager.readObject(CreateTreatementRecordActivity.class.getSimpleName() + "Disease");
                                if (expertise != null && list != null) {
                                    for (DiseaseType item : expertise) {
                                        for (DiseaseType one : list) {
                                            if (item.getId().equals(one.getId())) {
                                                one.setDisable(true);
                                            }
                                        }
                                    }
                                }
                                // Replaces the whole list, then re-marks the current selections.
                                adapter.removeAll();
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                                initBottomView();
                            }
                        }
                    }
                    break;
                case HANDLER_QUERY_COMMON_LIST: // 常用病种
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (1 == msg.arg1) {
                        if (msg.obj == null) {
                            UIHelper.ToastMessage(DiseaseSelectActivity.this, String.valueOf(msg.obj));
                        } else {
                            DiseaseByDeptResponse res = (DiseaseByDeptResponse) msg.obj;
                            if (res.isSuccess()) {
                                List<DiseaseType> list = res.getData();
                                expertise = (List<DiseaseType>) CacheManager.readObject(CreateTreatementRecordActivity.class.getSimpleName() + "Disease");
                                if (expertise != null && list != null) {
                                    for (DiseaseType item : expertise) {
                                        for (DiseaseType one : list) {
                                            if (item.getId().equals(one.getId())) {
                                                one.setDisable(true);
                                            }
                                        }
                                    }
                                }
                                // For an empty reply, an empty-state view is inserted into the
                                // list's parent at child index 6, padded 150 dp from the top, and
                                // the divider is hidden.
                                if (list == null || list.size() == 0) {
                                    ViewGroup parentView = (ViewGroup) officelistview.getParent();
                                    View emptyView = CommonUitls.getEmptyView(context, "暂无常用病种");
                                    parentView.addView(emptyView, 6);
                                    emptyView.setPadding(0, (int) CommonUitls.dpToPixel(150, context), 0, 0);
                                    officelistview.setEmptyView(emptyView);
                                    div_view.setVisibility(View.GONE);
                                }
                                adapter.removeAll();
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                                initBottomView();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
