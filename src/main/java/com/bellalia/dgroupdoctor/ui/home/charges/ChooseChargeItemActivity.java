/*
 * Lets the user pick chargeable service items for one hospital, in two levels: a list of groups,
 * then the children of one group, with a row of crumbs on top for going back up. onCreate requests
 * the catalog over HTTP, and mHandler stores the reply in mChargeServiceItemDatas and opens the
 * group level. Every move between levels goes through refreshCruView, which rebuilds the crumbs,
 * groups and children from getTempData. When the adapter reports a change through changed,
 * setBottom recounts the selection across the whole catalog, updates the bottom bar and lets
 * confirm open the summary dialog.
 */
package com.bellalia.dgroupdoctor.ui.home.charges;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.adapter.ChargeItemAdapter;
import com.bellalia.dgroupdoctor.adapter.ChargeItemHeadAdapter;
import com.bellalia.dgroupdoctor.adapter.ChargeOperationAdapter;
import com.bellalia.dgroupdoctor.db.UserDao;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.entity.OfficeHead;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.ChargeServiceItemChildrenData;
import com.bellalia.dgroupdoctor.http.bean.ChargeServiceItemData;
import com.bellalia.dgroupdoctor.http.bean.ChargeServiceItemResponse;
import com.bellalia.dgroupdoctor.http.bean.OperationHospitalData;
import com.bellalia.dgroupdoctor.http.bean.OperationHospitalTemp;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.widget.HorizontalListView;
import com.bellalia.dgroupdoctor.widget.dialog.ChooseChargeItemDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseChargeItemActivity  extends BaseActivity  implements ItemChangeListener{

    @Nullable
    @Bind(R.id.title)
    TextView mTitleTv;
    @Nullable
    @Bind(R.id.head_listview)
    HorizontalListView mHeadListView;
    @Nullable
    @Bind(R.id.item_group_list)
    ListView mOperationListView;
    @Nullable
    @Bind(R.id.item_child_list)
    ListView mChargeItemListView;
    //bottom
    @Nullable
    @Bind(R.id.ivbuycar)
    ImageView mBuyIv;
    @Nullable
    @Bind(R.id.tv_item)
    TextView mChooseItemTv;
    @Nullable
    @Bind(R.id.tv_price)
    TextView mPriceTv;
    @Nullable
    @Bind(R.id.btn_confirm)
    Button mConfirmBtn;
    @Nullable
    @Bind(R.id.tv_price_title)
    TextView mPriceTitleTv;
    @Nullable
    @Bind(R.id.rl_ivnum)
    View mBottomView;

    private ChargeItemHeadAdapter mHeadAdapter;
    private ChargeOperationAdapter mOperationAdapter;
    private ChargeItemAdapter mChargeItemAdapter;

    private OperationHospitalData mHospital;
    private List<ChargeServiceItemData> mChargeServiceItemDatas;
    /**
     * Children with a count above zero, rebuilt by every setBottom call; a non-empty list makes
     * leaving ask for confirmation first.
     */
    List<ChargeServiceItemChildrenData> mChooseData = new ArrayList<>();

    private String mCompanyId;
    private OperationHospitalTemp mTempData;
    /**
     * Crumb for the parent of the level on screen, set by initHeadView or by a crumb click; it
     * stays null until the first load, so back then just finishes.
     */
    private OfficeHead mHeadItem;

    /**
     * Total of the selection in integer hundredths of the shown unit, kept as a string for the
     * summary dialog.
     */
    private String mPrice;

    @Nullable
    @OnClick(R.id.back_btn)
    void onBackBtnClicked() {
        // At the group level mHeadItem is the hospital crumb "-1", so back asks before leaving; at
        // a child level it is the "0" crumb, so back returns to the groups. Any exception here is
        // swallowed and back then does nothing.
        try {
            if (mHeadItem != null) {
                if ("-1".equals(mHeadItem.getId())) {
                    showFinishDialog();
                } else {
                    refreshCruView(mHeadItem.getTitle(), "" + mHeadItem.getId());
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            
        }
    }

    private void showFinishDialog() {
        // Only asks when something is chosen; otherwise the screen closes at once.
        if (mChooseData != null && mChooseData.size() > 0) {
            CustomDialog hintDialog = new CustomDialog.Builder(ChooseChargeItemActivity.this,
                    new CustomDialog.CustomClickEvent() {
                        @Override
                        public void onDismiss(CustomDialog hintDialog) {
                            hintDialog.dismiss();
                        }

                        @Override
                        public void onClick(CustomDialog hintDialog) {
                            Intent intent = new Intent();
                            // CLEAR_TOP brings an existing MainActivity forward and removes the
                            // activities above it, this one included; the "from" extra names this
                            // class.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("from", ChooseChargeItemActivity.class.getSimpleName());
                            intent.setClass(context, MainActivity.class);
                            startActivity(intent);
                        }

                    }).setMessage("确定要放弃此次编辑").setPositive("确定").setNegative("取消")
                    .create();
            hintDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the on-screen back button.
        onBackBtnClicked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_charges_choose_item);
        ButterKnife.bind(this);
        mTitleTv.setText("收费项目分类列表");
    }

    private void initData() {
        // Dismissed by mHandler when the reply arrives, whether it succeeded or not.
        mDialog.show();

        Serializable hospital = getIntent().getSerializableExtra("hospital");
        // The hospital extra is required: if it is absent or of another type, mHospital stays null
        // and the getId call below throws.
        if (hospital != null && hospital instanceof OperationHospitalData) {
            mHospital = ((OperationHospitalData) hospital);
        }
        mCompanyId = UserDao.getInstance().getUserByUserId(UserSp.getInstance(context).getUserId("")).getCompanyId();
        // The reply comes back through mHandler tagged with GET_GROUP_SERVICE_ITEM.
        HttpCommClient.getInstance().getGroupServiceItem(context, mHandler, GET_GROUP_SERVICE_ITEM, mCompanyId,mHospital.getId());
    }

    /**
     * id "0" shows the groups; id "1" shows the children of the group named serviceItemName.
     */
    private void refreshCruView(String serviceItemName, String id) {
        mTempData = getTempData(serviceItemName, id);

        // All three builders read the mTempData set above, so it must be rebuilt first.
        initHeadView();
        initOperationView();
        initChargeItemView();
    }

    private void initHeadView() {
        // Fresh adapters and listeners are made on every refresh, replacing the previous level's.
        mHeadAdapter = new ChargeItemHeadAdapter(this);
        mHeadListView.setAdapter(mHeadAdapter);
        mHeadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mHeadItem = mHeadAdapter.getDataSet().get(position);
                if("-1".equals(mHeadItem.getId())){
                    showFinishDialog();
                }else{
                    refreshCruView( mHeadItem.getTitle(),""+mHeadItem.getId());
                }
            }
        });

        if(mTempData.getHeadList()!=null){
            List<OfficeHead> heads = mTempData.getHeadList();

            mHeadAdapter.setDataSet(heads);
            // Picks the second-to-last crumb as the parent level. At the group level the crumbs
            // are [hospital, "0"], so this is the hospital; at a child level they are [hospital,
            // "0", group], so it is "0". Fewer than two crumbs would throw here.
            mHeadItem = heads.get(heads.size() - 2);
            mHeadAdapter.notifyDataSetChanged();
        }
    }

    private void initOperationView() {
        mOperationAdapter = new ChargeOperationAdapter(this);
        mOperationListView.setAdapter(mOperationAdapter);
        mOperationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChargeServiceItemData  chargeServiceItemData = mOperationAdapter.getDataSet().get(position);
                // Goes down one level; getTempData finds the group's children by matching this
                // name.
                refreshCruView(chargeServiceItemData.getServiceItemName(),"1");

            }
        });
        if(mTempData.getGroupList()!=null){
            mOperationAdapter.setDataSet(mTempData.getGroupList());

            mOperationAdapter.notifyDataSetChanged();
        }
    }
    private void initChargeItemView() {
        mChargeItemAdapter = new ChargeItemAdapter(this,this);
        mChargeItemListView.setAdapter(mChargeItemAdapter);
        // getTempData always sets a list, so at the group level this is empty and no children
        // show.
        if(mTempData.getChildrenList()!=null){
            mChargeItemAdapter.setDataSet(mTempData.getChildrenList());

            mChargeItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the crumbs and lists for one level. Example: id "1" with name "X" gives crumbs
     * [("-1", hospital name), ("0", fixed title), ("1", "X")], no groups and the children of X.
     * Any other id besides "0" or "1" gives only the hospital crumb.
     */
    private OperationHospitalTemp getTempData(String serviceItemName, String id) {
        OperationHospitalTemp temp = new OperationHospitalTemp();
        temp.setGroupList(new ArrayList<ChargeServiceItemData>());
        temp.setChildrenList(new ArrayList<ChargeServiceItemChildrenData>());
        temp.setHeadList(new ArrayList<OfficeHead>());

        temp.getHeadList().add(new OfficeHead("-1",mHospital.getName()));
        if ("0".equals(id)) {
            temp.getHeadList().add(new OfficeHead("0", "手术治疗"));
            temp.setGroupList(mChargeServiceItemDatas);
        }else if ("1".equals(id)) {
            temp.getHeadList().add(new OfficeHead("0", "手术治疗"));
            // Groups are matched by name; if two groups share a name, each adds a crumb and the
            // last one's children are kept.
            for (ChargeServiceItemData data:mChargeServiceItemDatas){
                if(data.getServiceItemName().equals(serviceItemName)){
                    temp.setChildrenList(data.getChildren());
                    temp.getHeadList().add(new OfficeHead("1", data.getServiceItemName()));
                }
            }
        }
        return temp;
    }


    private static final int GET_GROUP_SERVICE_ITEM =1001 ;


    /**
     * Created on the main thread, so replies are handled there and may touch the views directly.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_GROUP_SERVICE_ITEM:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 of 1 marks success; any other value means obj holds a message string to
                    // show.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null && msg.obj instanceof ChargeServiceItemResponse) {
                            ChargeServiceItemResponse res = (ChargeServiceItemResponse) msg.obj;
                            mChargeServiceItemDatas = res.getData();
                            // Opens the group level; the name is unused for id "0".
                            refreshCruView("","0");
                        }
                    } else {
                        UIHelper.ToastMessage(context, (String) msg.obj);
                    }
                    break;
            }
        }

    };

    @Override
    public void changed() {
        setBottom();
    }

    /**
     * Counts every child with num > 0 across all groups. Price strings must parse as integers. For
     * example, num 2 at "1500" adds 3000, so mPrice is "3000" and the screen shows ￥30; "1550"
     * shows ￥15.50.
     */
    private void setBottom() {
        int num = 0;
        int price = 0;
        mChooseData.clear();
        // Reads counts from the whole catalog, not from the adapter on screen, so choices in other
        // groups still count. num counts distinct children, not units: two of one item and one of
        // another give 2.
        for (ChargeServiceItemData data: mChargeServiceItemDatas){
            for (ChargeServiceItemChildrenData childrenData:data.getChildren()){
                if(childrenData.getNum()>0){
                    num++;
                    price+=(childrenData.getNum()*Integer.valueOf(childrenData.getPrice()));
                    mChooseData.add(childrenData);
                }
            }
        }
        mPrice = price+"";
        // Locale.US keeps a dot as the decimal sign whatever the device language.
        mPriceTv.setText("￥" + (price % 100 == 0 ? String.valueOf(price / 100) : String.format(Locale.US, "%.2f", price / 100.0)));
        // With nothing chosen, the price is hidden and confirm and the bottom bar are made
        // unclickable.
        if (num == 0) {
            mChooseItemTv.setText("尚未选择收费项目");
            mBuyIv.setBackgroundResource(R.drawable.buycar_nobuy);
            mConfirmBtn.setClickable(false);
            mConfirmBtn.setBackgroundResource(R.drawable.btn_green_all3);
            mPriceTitleTv.setVisibility(View.GONE);
            mPriceTv.setVisibility(View.GONE);
            mBottomView.setClickable(false);
        } else {
            mChooseItemTv.setText("已选择" + num + "种收费项目");
            mBuyIv.setBackgroundResource(R.drawable.buycar_havebuy);
            mConfirmBtn.setClickable(true);
            mBottomView.setClickable(true);
            mConfirmBtn.setBackgroundResource(R.drawable.btn_green_all2);
            // Listeners are set again on every change; both confirm and the bottom bar open the
            // same summary.
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomDialog();
                }
            });

            mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomDialog();
                }
            });
            mPriceTitleTv.setVisibility(View.VISIBLE);
            mPriceTv.setVisibility(View.VISIBLE);
        }
    }

    private void showBottomDialog() {
        // The dialog gets the full catalog, the adapter, the hospital, the total in hundredths and
        // the company id.
        ChooseChargeItemDialog dialog = new ChooseChargeItemDialog(this,mChargeServiceItemDatas,mChargeItemAdapter,mHospital,mPrice,mCompanyId);

        dialog.show();
    }

}
