/*
 * Shows one prescription's details: the medicines with their dose reminders, the prescribing
 * doctor, and either nearby pharmacies or the state of an order already placed with one. Startup
 * requests the drug list for the recipe id in the intent. Only when the user type is "1" does it
 * also get a location fix, and the first usable fix triggers the paged pharmacy request. Each
 * network call is named by a request constant: doInBackground picks the server call for it, and
 * onSuccess and onFailure switch on the same constant. Cancelling an order reloads the pharmacies,
 * a saved reminder reloads the drug list, and a finished order flow closes this screen.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.bellalia.medicine.common.utils.SharedPreferenceUtil;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugShopAdapter;
import com.bellalia.mediecinelibraryrealize.adapter.MediecDetialAdapter;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmInfo;
import com.bellalia.mediecinelibraryrealize.entity.BaiduMapData;
import com.bellalia.mediecinelibraryrealize.entity.DrugListSingleTon;
import com.bellalia.mediecinelibraryrealize.entity.DrugRemindDao;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.BaiduMapHelper;
import com.bellalia.mediecinelibraryrealize.utils.GetDataFromServerUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊所、个人端药方详情信息
 */
public class MediecDetialActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * REQUEST_SET_REMIND is the startActivityForResult code for the reminder editor. The 100x
     * values name network requests and are matched in doInBackground, onSuccess and onFailure, so
     * the three switches must stay in step.
     */
    private static final int REQUEST_SET_REMIND = 11;
    private static final int REQUEST_DRUG_INFO = 1001;
    private static final int REQUEST_DRUG_LIST = 1002;
    private static final int REQUEST_CANCEL_ORDER = 1003;
    private static final int REQUEST_ABANDON_ORDER = 1004;

    /**
     * Request code for the app settings screen opened from the location dialog.
     */
    private static final int GPS_AUTH = 101;

    /**
     * 返回下单
     */
    public static final int RETURN_ORDER = 104;


    /**
     * Pharmacy block; it starts hidden and is shown only after a non-empty pharmacy page arrives
     * outside card mode.
     */
    private RelativeLayout vDrugInfo;
    private ImageView ivMap;
    private NoScrollerListView lvDrugShop;
    private DrugShopAdapter mDrugShopAdapter;
    private MediecDetialAdapter mMediecDetialAdapter;
    /**
     * Replaced in initData by the "recipe_id" extra, which may be null. It keys both list requests
     * and goes to the map, QR code, order and reminder screens.
     */
    private String recipe_id = "";//药方Id
    private RelativeLayout rl_back;
    private TextView tv_title;
    private ImageView mCodeIV;
    private NoScrollerListView lvMediec;
    private RelativeLayout rl_titledoctor;//头部区域
    private BaiduMapHelper mapHelper;
    private String mLongitude;
    private String mLatitude;
    private String mUserType;
    /**
     * Lets only the first usable location fix start the pharmacy request; later fixes just stop
     * the location helper.
     */
    private boolean isFirstLoc = true;
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Zero-based pharmacy page. Pull-down and a successful cancel reset it to 0, and pull-up
     * increments it. A failed fetch steps it back, and a successful page 0 clears the adapter
     * before adding rows.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Read from the "Patientid" extra; start() does not put it, so it is null when the screen is
     * opened that way.
     */
    private String patientId;
    private String patientName;
    private MessageDialog cancelOrderDialog;
    /**
     * Set by the adapter's cancel callback before the dialog opens, and read later in
     * doInBackground by the cancel and abandon requests.
     */
    private String orderId;
    private MessageDialog messageDialog;
    /**
     * Limits the location-settings dialog to one showing for the life of this activity.
     */
    private boolean isJumpSetting = false;
    /**
     * Reset to null on every drug-list success and kept only when that response has at least one
     * medicine.
     */
    private MediceDetialResponse drugListResponse;
    /**
     * The value "card" hides the pharmacy, doctor and medicine-count sections, and makes the
     * medicine adapter get type -1.
     */
    private String mFrom;
    /**
     * Reminders gathered from the latest drug list; it is cleared at the start of each pass.
     */
    List<AlarmInfo> listAlarm = new ArrayList<>();
    private RelativeLayout layout_info;
    private CircleImageView head_img;
    private TextView name_txt;
    private TextView title_txt;
    private TextView department_txt;
    private LinearLayout drug_list_tip_layout;
    private TextView drug_list_count_txt;
    private TextView drug_shop_order_state_txt;
    private LinearLayout bottom_layout;
    private TextView bottom_txt;
    private TextView recommend_shop_str_txt;
    /**
     * Left empty when the response has no doctor fields, which makes a click on the doctor header
     * do nothing.
     */
    private String doctorId;

    /**
     * initView must run first because it reads mUserType, which the location check below depends
     * on. The drug-list request starts inside initData, before location is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediec_detial);
        initView();
        initData();
        if ("1".equals(mUserType)) {// 确保是在个人端时候才请求用户位置信息
            initLocation();
        }
    }

    /**
     * Puts only "from" and "recipe_id" in the intent, so the patient id and name read in initData
     * stay null for this entry path.
     */
    public static void start(Context context, String from, String receiId) {
        Intent starter = new Intent(context, MediecDetialActivity.class);
        starter.putExtra("from", from);
        starter.putExtra("recipe_id", receiId);
        context.startActivity(starter);
    }

    /**
     * Binds views, wires click and refresh listeners and reads the user type from UserInfo. Type
     * "3" only changes the header colour here.
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("药方详情");
        lvMediec = (NoScrollerListView) findViewById(R.id.lvMediec);
        rl_titledoctor = (RelativeLayout) findViewById(R.id.rl_titledoctor);
        vDrugInfo = (RelativeLayout) findViewById(R.id.vDrugInfo);
        lvDrugShop = (NoScrollerListView) findViewById(R.id.lvDrugShop);
        vDrugInfo.setVisibility(View.GONE);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
        // Only pull-down is enabled; the pull-up handler below is the paging path.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ivMap = (ImageView) findViewById(R.id.ivMap);
        mUserType = UserInfo.getInstance(this).getUserType();
        if ("3".equals(mUserType)) {
            rl_titledoctor.setBackgroundColor(getResources().getColor(R.color.color_5578BA));
        }
        rl_back.setOnClickListener(this);
        ivMap.setOnClickListener(this);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Pull-down restarts paging at page 0; a successful page 0 in onSuccess clears the old
            // rows.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                pageIndex = 0;
                showLoadingDialog();
                request(REQUEST_DRUG_INFO);
            }

            // Pull-up asks for the next page. onFailure undoes the increment if the call fails.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载
                pageIndex++;
                showLoadingDialog();
                request(REQUEST_DRUG_INFO);
            }
        });

        mCodeIV = (ImageView) findViewById(R.id.code_iv);
        mCodeIV.setOnClickListener(this);


        layout_info = (RelativeLayout) findViewById(R.id.layout_info);
        layout_info.setOnClickListener(this);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        name_txt = (TextView) findViewById(R.id.name_txt);
        title_txt = (TextView) findViewById(R.id.title_txt);
        department_txt = (TextView) findViewById(R.id.department_txt);
        drug_list_count_txt = (TextView) findViewById(R.id.drug_list_count_txt);
        drug_shop_order_state_txt = (TextView) findViewById(R.id.drug_shop_order_state_txt);
        drug_list_tip_layout = (LinearLayout) findViewById(R.id.drug_list_tip_layout);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottom_txt = (TextView) findViewById(R.id.bottom_txt);
        recommend_shop_str_txt = (TextView) findViewById(R.id.recommend_shop_str_txt);
    }

    /**
     * Needs the views from initView. It builds both adapters, reads the intent extras, hides the
     * sections card mode does not use, and starts the drug-list request.
     */
    private void initData() {
        mFrom = getIntent().getStringExtra("from");
        mMediecDetialAdapter = new MyAdapter(this);
        lvMediec.setAdapter(mMediecDetialAdapter);
        mDrugShopAdapter = new DrugShopAdapter(this, 1) {
            // Keeps the order id in a field because the request runs through doInBackground, which
            // gets only the request code.
            @Override
            public void cancelOrder(RecomendData info) {
                super.cancelOrder(info);
                orderId = info.orderId;
                cancelOrderDialog = new MessageDialog(MediecDetialActivity.this, getString(R.string.order_cancel_title), getString(R.string.order_confirm), getString(R.string.order_cancel), getString(R.string.order_cancel_content), false);
                cancelOrderDialog.setBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrderDialog.dismiss();
                    }
                });
                cancelOrderDialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrderDialog.dismiss();
                        showLoadingDialog();
                        // Status 5, the same status onSuccess labels with drug_shop_refuse, is
                        // sent as an abandon request; every other status is sent as a cancel.
                        if (info.orderStatus == 5) {
                            request(REQUEST_ABANDON_ORDER);
                        } else {
                            request(REQUEST_CANCEL_ORDER);
                        }
                    }
                });
                cancelOrderDialog.show();
            }

            // Opens order confirmation under RETURN_ORDER; onActivityResult finishes this screen
            // when that returns RESULT_OK.
            @Override
            public void addOrder(RecomendData info) {
                super.addOrder(info);
                Intent intent = new Intent(MediecDetialActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("shop_id", info.id);
                intent.putExtra("recipe_id", recipe_id);
                intent.putExtra("patientId", patientId);
                intent.putExtra("patientName", patientName);
                startActivityForResult(intent, RETURN_ORDER);
            }
        };
        lvDrugShop.setAdapter(mDrugShopAdapter);
        lvDrugShop.setOnItemClickListener(this);

        recipe_id = getIntent().getStringExtra("recipe_id");
        patientId = getIntent().getStringExtra("Patientid");
        patientName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(mFrom) && mFrom.equals("card")) {
            lvDrugShop.setVisibility(View.GONE);
            vDrugInfo.setVisibility(View.GONE);
            drug_list_tip_layout.setVisibility(View.GONE);
            layout_info.setVisibility(View.GONE);
        }
        // Both the shop adapter and DrugListSingleTon get the recipe and patient before any
        // response arrives; the singleton later also receives the drug-list response.
        mDrugShopAdapter.setReceipt(recipe_id);
        DrugListSingleTon.setPatientId(patientId);
        DrugListSingleTon.setPatientName(patientName);
        showLoadingDialog();
        request(REQUEST_DRUG_LIST);
    }

    /**
     * Builds the settings dialog first so that jumpGPSSetting has something to show on a failed
     * fix. It then registers the fix callback and starts locating.
     */
    private void initLocation() {
        initMessageDialog();
        mapHelper = new BaiduMapHelper();
        mapHelper.setRequestLocationListener(new BaiduMapHelper.OnLocSuccess() {
            @Override
            public void locSuccess(BDLocation bdLocation) {
                if (bdLocation != null) {
                    // GPS, cached and network fixes count as usable. A network exception only
                    // shows a toast, and any other type offers the settings dialog.
                    if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeCacheLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                        // Stores the coordinates as strings both in fields and in shared
                        // preferences under "mLongitude" and "mLatitude", then fetches pharmacies
                        // for them.
                        if (isFirstLoc) {
                            isFirstLoc = false;
                            mLatitude = String.valueOf(bdLocation.getLatitude());
                            mLongitude = String.valueOf(bdLocation.getLongitude());
                            SharedPreferenceUtil.putString(MediecDetialActivity.this, "mLongitude", mLongitude);
                            SharedPreferenceUtil.putString(MediecDetialActivity.this, "mLatitude", mLatitude);
                            request(REQUEST_DRUG_INFO);
                        } else {
                            if (mapHelper != null) {
                                mapHelper.locationFinish();
                            }
                        }
                    } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                        closeLoadingDialog();
                        ToastUtil.showToast(MediecDetialActivity.this, "定位失败");

                    } else {
                        closeLoadingDialog();
                        jumpGPSSetting();
                    }
                }
            }
        });
        mapHelper.requestLocation(this, 0);
    }

    /**
     * Shows the settings dialog at most once; the dialog is null unless initLocation has run, and
     * a dialog already on screen is left alone.
     */
    private void jumpGPSSetting() {
        if (!isJumpSetting) {
            isJumpSetting = true;
            if (messageDialog != null && !messageDialog.isShowing()) {
                messageDialog.show();
            }
        }
    }

    /**
     * The second button opens this app's system settings page under GPS_AUTH and then dismisses;
     * the first button only dismisses.
     */
    private void initMessageDialog() {
        messageDialog = new MessageDialog(this, "", getResources().getString(R.string.cancel), getResources().getString(R.string.setting), getResources().getString(R.string.gps_failed_str), false);
        messageDialog.tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CommonUtils.getAppDetailSettingIntent(getPackageName());
                startActivityForResult(intent, GPS_AUTH);
                messageDialog.dismiss();
            }
        });
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
    }

    /**
     * The map icon opens the pharmacy recommendation screen for this recipe, the code icon opens
     * the QR screen, and the doctor header opens the doctor's page by name through JumpHelper, but
     * only when doctorId is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.ivMap) {
            Intent intent = new Intent(MediecDetialActivity.this, RecommendShopActivity.class);
            intent.putExtra("from", "MediecDetialActivity");
            intent.putExtra("code", recipe_id);
            startActivity(intent);
        } else if (v.getId() == R.id.code_iv) {//二维码
            Intent intent = new Intent(this, ErcordingProductActivity.class);
            intent.putExtra("ercode", recipe_id);
            startActivity(intent);
        } else if (v.getId() == R.id.layout_info) {
            if (!TextUtils.isEmpty(doctorId)) {
                Intent intent = new Intent();
                intent.putExtra("ownerId", UserInfo.getInstance(this).getId());//owner
                intent.putExtra("friendId", doctorId);//friend
                JumpHelper.jump(this, intent, "DoctorInfoActivity", 0);
            }

        }
    }

    /**
     * A pharmacy row with orderStatus 0 opens the reminder screen in mode 1 under RETURN_ORDER,
     * passing the shop coordinates as strings; any other status opens that row's order detail with
     * the raw coordinate values and flag 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecomendData recomendData = (RecomendData) parent.getAdapter().getItem(position);
        if (recomendData != null) {
            if (recomendData.orderStatus == 0) {
                Intent intent = new Intent(MediecDetialActivity.this, MedicineRemindActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("recipeId", recipe_id);
                intent.putExtra("drugStoreId", recomendData.id);
                intent.putExtra("mShopLatitude", "" + recomendData.latitude);
                intent.putExtra("mShopLongitude", "" + recomendData.longtitude);
                intent.putExtra("orderStatus", recomendData.orderStatus);
                intent.putExtra("from", "medicineDetail");
                intent.putExtra("patientId", patientId);
                intent.putExtra("patientName", patientName);
                startActivityForResult(intent, RETURN_ORDER);
            } else {

                Intent intent = new Intent(MediecDetialActivity.this, MediecOrderDetailActivity.class);
                intent.putExtra("orderId", recomendData.orderId);
                intent.putExtra("longitude", recomendData.longtitude);
                intent.putExtra("latitude", recomendData.latitude);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }

        }
    }

    /**
     * Maps each request constant to its server call. The pharmacy call sends the current page and
     * coordinates, which stay null when no fix has arrived; unknown codes fall through to the base
     * class.
     */
    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        switch (requsetCode) {
            case REQUEST_DRUG_INFO:
                return mAction.getMedicineShop(recipe_id, mLatitude, mLongitude, pageIndex, pageSize);
            case REQUEST_DRUG_LIST:
                return mAction.getDrugList(recipe_id);
            case REQUEST_CANCEL_ORDER:
                return mAction.cancelOrder(orderId);
            case REQUEST_ABANDON_ORDER:
                return mAction.abandonOrder(orderId);
        }
        return super.doInBackground(requsetCode);
    }

    /**
     * The loading dialog is closed first for every request code; each case then updates only its
     * own views.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        closeLoadingDialog();
        switch (requestCode) {
            case REQUEST_DRUG_INFO:
                // The block is hidden up front, so an empty page, an unsuccessful response or a
                // result of the wrong type leaves it hidden.
                vDrugInfo.setVisibility(View.GONE);
                if (null != result && result instanceof BaiduMapData) {
                    BaiduMapData baiduMapData = (BaiduMapData) result;
                    if (baiduMapData.isSuccess()) {
                        if (baiduMapData.getData().getPageData() != null && baiduMapData.getData().getPageData().size() > 0) {
                            if (pageIndex == 0) {
                                mDrugShopAdapter.clear();
                            }
                            vDrugInfo.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mFrom) && mFrom.equals("card")) {
                                vDrugInfo.setVisibility(View.GONE);
                            }
                            List<RecomendData> list = baiduMapData.getData().getPageData();
                            mDrugShopAdapter.addData(list);
                            recommend_shop_str_txt.setText(getResources().getString(R.string.drug_shop_tip));
                            // With exactly one pharmacy, its order state replaces the map icon:
                            // status 1 shows wait_order, 2 shows the delivery state, 5 shows the
                            // refusal, 3 shows order_done, and any other status falls back to the
                            // map icon and the tip text.
                            if (list.size() == 1) {
                                RecomendData info = list.get(0);
                                recommend_shop_str_txt.setText(getResources().getString(R.string.shop_info_str));
                                if (1 == info.orderStatus) {
                                    ivMap.setVisibility(View.GONE);
                                    drug_shop_order_state_txt.setVisibility(View.VISIBLE);
                                    drug_shop_order_state_txt.setTextColor(getResources().getColor(R.color.color_F5A623));
                                    drug_shop_order_state_txt.setText(getString(R.string.wait_order));
                                    bottom_layout.setVisibility(View.GONE);
                                } else if (2 == info.orderStatus) {
                                    ivMap.setVisibility(View.GONE);
                                    drug_shop_order_state_txt.setVisibility(View.VISIBLE);
                                    drug_shop_order_state_txt.setTextColor(getResources().getColor(R.color.color_F5A623));
                                    // Delivery type 1 shows oneself_get with no bottom bar; type 2
                                    // shows wait_drug_shop plus a bottom bar holding the delivery
                                    // time. Any other type changes only the label colour and
                                    // visibility.
                                    if (1 == info.deliveryType) {
                                        drug_shop_order_state_txt.setText(getResources().getString(R.string.oneself_get));
                                        bottom_layout.setVisibility(View.GONE);
                                    } else if (2 == info.deliveryType) {
                                        drug_shop_order_state_txt.setText(getResources().getString(R.string.wait_drug_shop));
                                        bottom_layout.setVisibility(View.VISIBLE);
                                        // A null or zero delivery time shows
                                        // deliver_time_undetermined instead of a formatted time.
                                        if ((info.deliveryTime != null) && (info.deliveryTime != 0)) {
                                            bottom_txt.setText(String.format(getResources().getString(R.string.deliver_time), TimeUtils.md_long_2_str(info.deliveryTime)));
                                        } else {
                                            bottom_txt.setText(getResources().getString(R.string.deliver_time_undetermined));
                                        }

                                    }


                                } else if (5 == info.orderStatus) {
                                    ivMap.setVisibility(View.GONE);
                                    drug_shop_order_state_txt.setVisibility(View.VISIBLE);
                                    drug_shop_order_state_txt.setTextColor(getResources().getColor(R.color.color_FF7D86));
                                    drug_shop_order_state_txt.setText(getString(R.string.drug_shop_refuse));
                                    // With an empty reason the bottom bar keeps whatever
                                    // visibility it already had.
                                    if (!TextUtils.isEmpty(info.reason)) {
                                        bottom_layout.setVisibility(View.VISIBLE);
                                        bottom_txt.setText(String.format(getResources().getString(R.string.refuse_reason), info.reason));
                                    }
                                } else if (3 == info.orderStatus) {
                                    ivMap.setVisibility(View.GONE);
                                    drug_shop_order_state_txt.setVisibility(View.VISIBLE);
                                    drug_shop_order_state_txt.setTextColor(getResources().getColor(R.color.color_F5A623));
                                    drug_shop_order_state_txt.setText(getString(R.string.order_done));
                                    bottom_layout.setVisibility(View.GONE);
                                } else {
                                    recommend_shop_str_txt.setText(getResources().getString(R.string.drug_shop_tip));
                                    ivMap.setVisibility(View.VISIBLE);
                                    bottom_layout.setVisibility(View.GONE);
                                    drug_shop_order_state_txt.setVisibility(View.GONE);
                                }
                            } else {
                                ivMap.setVisibility(View.VISIBLE);
                                bottom_layout.setVisibility(View.GONE);
                                drug_shop_order_state_txt.setVisibility(View.GONE);
                            }

                            // Passes the scroll view, the current page, the server total and the
                            // page size to doPageInfo.
                            baiduMapData.doPageInfo(refreshScrollView, pageIndex, baiduMapData.getData().getTotal(), pageSize);
                        }
                    }
                }

                // Runs for every pharmacy response, including empty and unsuccessful ones, so the
                // pull indicator always stops.
                refreshScrollView.onRefreshComplete();
                break;
            case REQUEST_DRUG_LIST:
                // The tip row is hidden until this response proves it has at least one medicine.
                drugListResponse = null;
                closeLoadingDialog();
                drug_list_tip_layout.setVisibility(View.GONE);
                if (result != null && result instanceof MediceDetialResponse) {
                    MediceDetialResponse mediceDetialResponse = (MediceDetialResponse) result;
                    if (mediceDetialResponse.isSuccess()) {
                        if (mediceDetialResponse.data != null) {
                            DrugListSingleTon.setRecomendData(mediceDetialResponse);
                            // The QR icon appears only when buyStatus is 1 and the user type is
                            // "1"; otherwise it keeps its layout visibility.
                            if ((mediceDetialResponse.data.buyStatus == 1) && "1".equals(mUserType)) {
                                mCodeIV.setVisibility(View.VISIBLE);
                            }
                            MediceDetialResponse.Data info = mediceDetialResponse.data;

                            // When all five doctor fields are empty the header is hidden and
                            // doctorId is cleared. In card mode the header is hidden too and
                            // doctorId is not set.
                            if (TextUtils.isEmpty(info.getDoctorHeadPicFileName()) && TextUtils.isEmpty(info.getDoctorName()) && TextUtils.isEmpty(info.getDoctorTitle()) && TextUtils.isEmpty(info.getDoctorHospital()) && TextUtils.isEmpty(info.getDoctorDepartments())) {
                                doctorId = "";
                                layout_info.setVisibility(View.GONE);
                            } else {
                                if (!TextUtils.isEmpty(mFrom) && mFrom.equals("card")) {
                                    layout_info.setVisibility(View.GONE);
                                } else {
                                    layout_info.setVisibility(View.VISIBLE);
                                    doctorId = info.getDoctorId();
                                    if (!TextUtils.isEmpty(info.getDoctorHeadPicFileName())) {
                                        ImageLoader.getInstance().displayImage(info.getDoctorHeadPicFileName(), head_img, CommonUtils.getCircleOptions());
                                    } else {
                                        head_img.setImageResource(R.drawable.ic_default_head);
                                    }
                                    if (!TextUtils.isEmpty(info.getDoctorName())) {
                                        name_txt.setText(info.getDoctorName());
                                    }
                                    if (!TextUtils.isEmpty(info.getDoctorTitle())) {
                                        title_txt.setText(info.getDoctorTitle());
                                    }
                                    // Joins hospital and department, for example "A" and "B" give
                                    // "A | B" and a department alone gives " | B"; an empty result
                                    // leaves the previous text in place.
                                    StringBuffer buffer = new StringBuffer();

                                    if (!TextUtils.isEmpty(info.getDoctorHospital())) {
                                        buffer.append(info.getDoctorHospital());
                                    }
                                    if (!TextUtils.isEmpty(info.getDoctorDepartments())) {
                                        buffer.append(" | ").append(info.getDoctorDepartments());
                                    }
                                    if (null != buffer && !TextUtils.isEmpty(buffer.toString())) {
                                        department_txt.setText(buffer.toString());
                                    }
                                }
                            }
                        }

                        // A response with no medicines stops here, after the doctor header is
                        // filled, with the tip row hidden and reminders untouched.
                        if (mediceDetialResponse.data == null || (mediceDetialResponse.data.recipeDetailList == null) || mediceDetialResponse.data.recipeDetailList.size() <= 0) {
                            return;
                        }
                        drugListResponse = mediceDetialResponse;
                        if (TextUtils.isEmpty(mFrom) || !mFrom.equals("card")) {
                            drug_list_tip_layout.setVisibility(View.VISIBLE);
                        }
                        // The count is the size of the detail list, for example 3 items puts "3"
                        // into drug_list_count.
                        drug_list_count_txt.setText(String.format(getResources().getString(R.string.drug_list_count), String.valueOf(mediceDetialResponse.data.recipeDetailList.size())));
                        if (mFrom != null && mFrom.equals("card")) {
                            mMediecDetialAdapter.addData(mediceDetialResponse.data.recipeDetailList, -1);
                        } else {
                            mMediecDetialAdapter.addData(mediceDetialResponse.data.recipeDetailList, mediceDetialResponse.data.type);
                        }
                        mMediecDetialAdapter.notifyDataSetChanged();
                        // Rebuilds the local reminders from the reminder data the server sent with
                        // each medicine.
                        onGetAlarmInfoList(mediceDetialResponse.data.recipeDetailList);
                    } else {
                        ToastUtil.showToast(this, mediceDetialResponse.getResultMsg());
                    }
                }
                break;
            // Cancel and abandon share one handler. On success paging restarts at page 0 and the
            // pharmacies reload under a new loading dialog; on failure the server message is
            // shown, or cancel_failed when it is empty.
            case REQUEST_CANCEL_ORDER:
            case REQUEST_ABANDON_ORDER:
                if (result != null && result instanceof BaseResponse) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccess()) {
                        ToastUtils.showToast(this, getString(R.string.order_cancel_succ));
                        pageIndex = 0;
                        showLoadingDialog();
                        request(REQUEST_DRUG_INFO);
                    } else {
                        ToastUtils.showToast(this, TextUtils.isEmpty(response.getResultMsg()) ? getString(R.string.cancel_failed) : response.getResultMsg());
                        closeLoadingDialog();
                    }
                } else {
                    closeLoadingDialog();
                }
                break;
        }
    }

    /**
     * For the pharmacy request, a failed page moves pageIndex back by one so the next pull-up asks
     * for it again, for example 2 becomes 1; page 0 stays 0.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        closeLoadingDialog();
        if (requestCode == REQUEST_DRUG_INFO) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            refreshScrollView.onRefreshComplete();
        }
        // A failed request passes no result; super.onFailure has shown the network message.
        if (result != null) {
            ToastUtils.showToast(this, result.toString());
        }
    }


    /**
     * Collects the non-null doseReminder of each medicine. If there is at least one, it cancels
     * the scheduled alarms of every reminder stored for this patient and clears the patient's
     * stored reminders. A background thread then processes each collected reminder through
     * GetDataFromServerUtils with true. If no medicine carries a reminder, stored reminders and
     * alarms are left as they are.
     */
    private void onGetAlarmInfoList(List<MediceDetialResponse.Data.RecipeDetailList> listIn) {
        listAlarm.clear();
        for (int i = 0; i < listIn.size(); i++) {
            MediceDetialResponse.Data.RecipeDetailList recipeDetailList = listIn.get(i);
            AlarmInfo alarmInfo = recipeDetailList.doseReminder;
            if (alarmInfo != null) {
                listAlarm.add(alarmInfo);

            }
        }

        if (listAlarm.size() > 0) {
            List<DrugRemind> reminds = DrugRemindDao.getInstance(this).queryByPatientId(patientId);
            if (reminds != null && reminds.size() >= 0) {
                for (int i = 0; i < reminds.size(); i++) {
                    AlarmBusiness.cancelAlarms(this, reminds.get(i).alarms);
                }
            }
            DrugRemindDao.getInstance(this).clearAll(patientId);
            // A copy is handed to the thread so that a later drug-list response clearing listAlarm
            // cannot change the list while it is being processed.
            final List<AlarmInfo> alarms = new ArrayList<>(listAlarm);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Removes the entry kept under this fixed id for the patient before the
                    // reminders are processed again.
                    DrugRemindDao.getInstance(MediecDetialActivity.this).clearByID("##112233##", patientId);
                    for (int i = 0; i < alarms.size(); i++) {

                        AlarmInfo info = alarms.get(i);
                        GetDataFromServerUtils.processData(MediecDetialActivity.this, info, true);

                    }

                }

            }).start();
        }

    }


    /**
     * 药品列表适配器，点击用药提醒时打开提醒设置界面
     */
    class MyAdapter extends MediecDetialAdapter {
        /**
         * Only passes the context to MediecDetialAdapter.
         */
        public MyAdapter(Context context) {
            super(context);
        }

        /**
         * Chooses the editor mode: 2 when doseReminderState is 1 or isSetDoseReminder is 1,
         * otherwise 1. For example, state 0 with the flag set gives 2, and both 0 gives 1.
         */
        @Override
        public void onClickRemind(MediceDetialResponse.Data.RecipeDetailList recipeDetailList) {
            int isSetDoseReminder = recipeDetailList.isSetDoseReminder;
            int doseReminderStatus = recipeDetailList.doseReminderStatus;
            int doseReminderState = recipeDetailList.doseReminderState;
            int periodTimes = recipeDetailList.periodTimes;
            int doseDays = recipeDetailList.doseDays;
            String name = recipeDetailList.goodsTitle;
            int mode;
            if (doseReminderState == 1) {
                mode = 2;
            } else {
                if (isSetDoseReminder == 1) {
                    mode = 2;//编辑
                } else {
                    mode = 1;//设置
                }
            }
            Intent intent = new Intent(MediecDetialActivity.this, SetAlertActivity.class);
            intent.putExtra("from", "MediecDetialActivity");
            intent.putExtra("mode", mode);
            intent.putExtra("name", name);
            // The editor receives the patient under "Patientid" and "Patientname", the same key
            // casing this screen reads in initData.
            intent.putExtra("Patientid", patientId);
            intent.putExtra("Patientname", patientName);
            intent.putExtra("goodsId", recipeDetailList.goodsId);
            intent.putExtra("periodTimes", periodTimes);
            intent.putExtra("doseDays", doseDays);
            // The existing reminder travels as a Serializable inside a nested Bundle under
            // "doseReminder", and only when the medicine has one.
            if (recipeDetailList.doseReminder != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("doseReminder", recipeDetailList.doseReminder);
                intent.putExtra("doseReminder", bundle);
            }
            // A RESULT_OK from the editor makes onActivityResult reload the drug list, which
            // rebuilds the reminders.
            startActivityForResult(intent, REQUEST_SET_REMIND);
        }
    }


    /**
     * Stops the location helper before the base class tears the activity down, so no fix callback
     * arrives afterwards; the helper is null when location was never started.
     */
    @Override
    protected void onDestroy() {
        if (mapHelper != null) {
            mapHelper.locationFinish();
        }
        super.onDestroy();
    }

    /**
     * Adds nothing beyond the base class; data is reloaded only by pulls, cancels and activity
     * results.
     */
    @Override
    protected void onResume() {

        super.onResume();
    }


    /**
     * RESULT_OK from the reminder editor shows a loading dialog and refetches the drug list.
     * RESULT_OK from either order flow started with RETURN_ORDER closes this screen, and other
     * results need no action here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_REMIND && resultCode == RESULT_OK) {
            showLoadingDialog();
            request(REQUEST_DRUG_LIST);
        } else if (requestCode == RETURN_ORDER && resultCode == RESULT_OK) {
            finish();
        }
    }
}
