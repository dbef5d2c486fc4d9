/*
 * Finds drug shops around a location and shows them both as markers on a Baidu map and as a paged
 * list, with one shop's details in a bottom card. On creation the views are bound, the intent
 * extras are read and a location request starts. The first usable fix centres the map, stores the
 * coordinates and asks for the first page of shops. Request codes are turned into server calls in
 * doInBackground, and their results come back to onSuccess or onFailure. The query centre
 * (mLatitude, mLongitude), pageIndex and groupLabelId together shape every shop query. They are
 * changed by the first fix, by map drags, by the address picker, by tag clicks and by pulls.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.medicine.common.utils.SharedPreferenceUtil;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugShopAdapter;
import com.bellalia.mediecinelibraryrealize.entity.BaiduMapData;
import com.bellalia.mediecinelibraryrealize.entity.HotShopTagInfo;
import com.bellalia.mediecinelibraryrealize.entity.HotShopTagResponse;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.BaiduMapHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, marker taps, list item taps, pull-to-refresh, map status
 * changes, map touches and geocoder results, so all of these events land in methods of this class.
 */
public class RecommendShopActivity extends BaseActivity implements View.OnClickListener
        , BaiduMap.OnMarkerClickListener
        , AdapterView.OnItemClickListener
        , PullToRefreshBase.OnRefreshListener2<ScrollView>
        , BaiduMap.OnMapStatusChangeListener
        , BaiduMap.OnMapTouchListener,
        OnGetGeoCoderResultListener
{
    /**
     * When the "from" extra equals this value, the title switches, the search bars and the hot tag
     * section may be shown, and opened shop details get isFromHome.
     */
    public static final String FROM_HOME = "from_home";
    /**
     * Request code for the address picker; its result is handled in onActivityResult.
     */
    private static final int SEARCH_ADDRESS_REQUEST_CODE = 101;
    /**
     * Set by the first call to jumpGPSSetting and not cleared in this class, so the settings
     * dialog can appear at most once per activity instance.
     */
    private boolean isJumpSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK must be initialised before a layout holding a MapView is inflated, so
        // this call comes before setContentView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_recommend);
        // Order matters: initData toggles views that initView binds, and initMap starts locating,
        // whose callback uses both the views and the adapter.
        initView();
        initData();
        initMap();
    }

    private void initMap() {
        initMessageDialog();
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Reverse geocoding results come back to onGetReverseGeoCodeResult, which updates the
        // location labels and currentCity.
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapTouchListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mapHelper = new BaiduMapHelper();
        // Runs for each location fix. Results are ignored once onDestroy has set mMapView to null.
        mapHelper.setRequestLocationListener(new BaiduMapHelper.OnLocSuccess() {
            @Override
            public void locSuccess(BDLocation location) {
                if (location != null && mMapView != null) {
                    // Only GPS, cached and network fixes count as usable positions.
                    if (location.getLocType() == BDLocation.TypeGpsLocation
                            || location.getLocType() == BDLocation.TypeCacheLocation
                            || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        // Every usable fix is reverse geocoded, so the location label follows the
                        // device even after the first fix.
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
                        currentCity = location.getCity();
                        // Only the first fix moves the map to zoom 14, saves the coordinates as
                        // strings (also in shared preferences under "mLongitude" and "mLatitude")
                        // and loads page 0. Later fixes just close the dialog and stop locating.
                        if (isFirstLoc) {
                            isFirstLoc = false;
                            LatLng ll = new LatLng(location.getLatitude(),
                                    location.getLongitude());
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(ll).zoom(14.0f);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            mLatitude = String.valueOf(location.getLatitude());
                            mLongitude = String.valueOf(location.getLongitude());
                            SharedPreferenceUtil.putString(RecommendShopActivity.this, "mLongitude", mLongitude);
                            SharedPreferenceUtil.putString(RecommendShopActivity.this, "mLatitude", mLatitude);
                            request(GET_DRUG_SHOP_LIST);
                        } else {
                            closeLoadingDialog();
                            if (mapHelper != null) {
                                mapHelper.locationFinish();
                            }
                        }

                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        closeLoadingDialog();
                        ToastUtil.showToast(RecommendShopActivity.this, "定位失败");
                    } else {
                        closeLoadingDialog();
                        jumpGPSSetting();
                    }
                }
            }
        });
        // The loading dialog stays open until a location branch closes it, or until the first page
        // of shops arrives and onSuccess closes it.
        showLoadingDialog();
        mapHelper.requestLocation(this, 0);
    }

    /**
     * Builds the dialog used when locating fails. The second button opens this app's detail
     * settings, and the first button dismisses the dialog and closes the screen.
     */
    private void initMessageDialog() {
        messageDialog = new MessageDialog(this, "", getResources().getString(R.string.cancel),
                getResources().getString(R.string.setting),
                getResources().getString(R.string.gps_failed_str), false);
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
                finish();
            }
        });
    }

    /**
     * Shows the dialog only on the first call, and only if it exists and is not already showing.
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
     * Binds the views, sets the title and which search bars are visible from the "from" extra, and
     * registers this activity as click listener. It ends by asking for the hot tags, so they load
     * alongside the location request.
     */
    private void initView() {
        hot_drug_layout = (LinearLayout) findViewById(R.id.hot_drug_layout);
        list_search_layout = (LinearLayout) findViewById(R.id.list_search_layout);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        vShop = (RelativeLayout) findViewById(R.id.vShop);
        vMapInfo = (RelativeLayout) findViewById(R.id.vMapInfo);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ivMap = (ImageView) findViewById(R.id.ivMap);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (FROM_HOME.equals(getIntent().getStringExtra("from"))) {
            tv_title.setText("附近药店");
            list_search_layout.setVisibility(View.VISIBLE);
            search_layout.setVisibility(View.VISIBLE);
            hot_drug_layout.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("推荐药店");
            list_search_layout.setVisibility(View.GONE);
            search_layout.setVisibility(View.GONE);
            hot_drug_layout.setVisibility(View.GONE);
        }
        tvName = (TextView) findViewById(R.id.tvName);
        tvHealthCare = (TextView) findViewById(R.id.tvHealthCare);
        tvGivingMedicine = (TextView) findViewById(R.id.tvGivingMedicine);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvState = (TextView) findViewById(R.id.tvState);
        tvGo = (TextView) findViewById(R.id.tvGo);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvDrugShop = (NoScrollerListView) findViewById(R.id.lvDrugShop);
        lvDrugShop.setFocusable(false);
        refreshScrollView.setOnRefreshListener(this);
        findViewById(R.id.vGo).setOnClickListener(this);
        findViewById(R.id.vPhone).setOnClickListener(this);
        findViewById(R.id.vMap).setOnClickListener(this);
        mBottomShopLayout = (LinearLayout) findViewById(R.id.vBottom);
        lvDrugShop.setOnItemClickListener(this);
        vShop.setOnClickListener(this);
        current_location_layout = (RelativeLayout) findViewById(R.id.current_location_layout);
        current_location_layout.setOnClickListener(this);
        search_shop_layout = (RelativeLayout) findViewById(R.id.search_shop_layout);
        search_shop_layout.setOnClickListener(this);
        list_current_location_layout = (RelativeLayout) findViewById(R.id.list_current_location_layout);
        list_current_location_layout.setOnClickListener(this);
        list_search_shop_layout = (RelativeLayout) findViewById(R.id.list_search_shop_layout);
        list_search_shop_layout.setOnClickListener(this);
        current_location_txt = (TextView) findViewById(R.id.current_location_txt);
        list_current_location_txt = (TextView) findViewById(R.id.list_current_location_txt);
        btLocation = (Button) findViewById(R.id.btLocation);
        btLocation.setOnClickListener(this);
        alltag = (FlowLayout) findViewById(R.id.alltag);
        // The clicked tag's view tag holds the tag id set in addTag. That id becomes the shop
        // filter, the list restarts at page 0, and the tags are redrawn so the chosen one turns
        // green.
        alltag.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                groupLabelId = String.valueOf(tv.getTag());
                showLoadingDialog();
                pageIndex = 0;
                request(GET_DRUG_SHOP_LIST);
                setTag(hotShopTagList);
            }
        });
        request(GET_DRUG_TAG);
    }


    ImageView ivMap;
    NoScrollerListView lvDrugShop;
    TextView tvName, tvHealthCare, tvGivingMedicine, tvDistance, tvAddress, tvState;
    RelativeLayout vShop, vMapInfo;// 选择药店
    private LinearLayout mBottomShopLayout;
    RelativeLayout rl_back;
    TextView tv_title;
    //百度地图相关
    MapView mMapView;
    BaiduMap mBaiduMap;
    /**
     * Lets the location callback tell the first usable fix apart from the rest.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Both marker icons are created with the activity and recycled in onDestroy.
     */
    BitmapDescriptor bdSelected = BitmapDescriptorFactory.fromResource(R.drawable.locate_or);
    BitmapDescriptor bdUnSelected = BitmapDescriptorFactory.fromResource(R.drawable.locate_gr);
    /**
     * Filled by initOverLay in the same order as mRecomendDataList, so marker i belongs to shop i.
     */
    List<Marker> mMarkerList = new ArrayList<Marker>();
    /**
     * The first two hold the centre sent with each shop query; the shop pair holds the selected
     * shop's position, used for routing and for opening its details.
     */
    String mLatitude, mLongitude, mShopLatitude, mShopLongitude;
    String recipeId = "";
    TextView tvPhone;
    TextView tvGo;
    private RecomendData mRecomendData;
    private int mMode; // 地图模式 模式:1=地图图标 2=列表
    DrugShopAdapter mDrugShopAdapter;
    private PullToRefreshScrollView refreshScrollView;

    /**
     * Holds every shop loaded since the last page-0 load; markers are rebuilt from it.
     */
    private List<RecomendData> mRecomendDataList = new ArrayList<>();
    /**
     * pageIndex is zero-based and is sent to the server with pageSize 20.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    /**
     * Makes sure the list's empty view is inflated and attached only once.
     */
    private boolean hasSetEmpty = false;
    private LinearLayout search_layout;
    private RelativeLayout search_shop_layout;

    private LinearLayout list_search_layout;
    private RelativeLayout list_current_location_layout, list_search_shop_layout;
    private TextView current_location_txt, list_current_location_txt;
    String doctorAndGroupName;
    String patient;
    private Button btLocation;
    String mShopPhone;
    String drugStoreId;
    private GeoCoder mGeoCoder;
    /**
     * Set by the first drag in onTouch and never cleared here. After that, every finished map
     * move, including ones made in code, updates the query centre.
     */
    boolean isTouch = false;
    private BaiduMapHelper mapHelper;
    private MessageDialog messageDialog;
    private static final int GPS_AUTH = 101;
    /**
     * Tag filter sent with each shop query; it starts empty and is replaced by the id of the
     * clicked tag.
     */
    private String groupLabelId = "";
    private FlowLayout alltag;
    /**
     * The list last given to setTag, kept so a tag click can redraw all tags with the new
     * highlight.
     */
    private List<HotShopTagInfo> hotShopTagList;
    private LinearLayout hot_drug_layout;
    private RelativeLayout current_location_layout;
    /**
     * Updated from the location fix, from reverse geocoding and from the address picker, and
     * passed to the address search screen.
     */
    private String currentCity = "";

    /**
     * Reads the recipe code and the other extras. The mode defaults to MODE_MAP, which shows the
     * info card and hides the list; the other mode does the reverse. The ivMap icon shows the mode
     * a vMap click would switch to.
     */
    private void initData() {
        recipeId = getIntent().getStringExtra("code");
        doctorAndGroupName = getIntent().getStringExtra("name");
        patient = getIntent().getStringExtra("patient");
        mMode = getIntent().getIntExtra("mode", MODE_MAP);
        mFrom = getIntent().getStringExtra("from");
        if (MODE_MAP == mMode) {
            vMapInfo.setVisibility(View.VISIBLE);
            lvDrugShop.setVisibility(View.GONE);
            ivMap.setBackgroundResource(R.drawable.list);
        } else {
            vMapInfo.setVisibility(View.GONE);
            lvDrugShop.setVisibility(View.VISIBLE);
            ivMap.setBackgroundResource(R.drawable.map_wh);
        }
        mDrugShopAdapter = new DrugShopAdapter(this, true, -1);
        lvDrugShop.setAdapter(mDrugShopAdapter);
        // Coming from "MediecDetialActivity" hides the map/list toggle.
        if ("MediecDetialActivity".equals(mFrom)) {
            findViewById(R.id.vMap).setVisibility(View.GONE);
        } else {
            findViewById(R.id.vMap).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Value of the "from" extra, checked again when vMap is clicked.
     */
    String mFrom;

    /**
     * Dispatches clicks by view id; ids that match no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.vGo) {
            // 地图导航
            if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)
                    && !TextUtils.isEmpty(mShopLatitude) && !TextUtils.isEmpty(mShopLongitude)) {
                Intent intent = new Intent(this, RoutePlanActivity.class);
                intent.putExtra("mLatitude", mLatitude);
                intent.putExtra("mLongitude", mLongitude);
                intent.putExtra("mShopLatitude", mShopLatitude);
                intent.putExtra("mShopLongitude", mShopLongitude);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.vPhone) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. An empty phone number does nothing.
            if (!TextUtils.isEmpty(mShopPhone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + mShopPhone));
                startActivity(intent);
            }

        } else if (v.getId() == R.id.vMap) {
            // Coming from "MediecDetialActivity", the toggle closes the screen instead of
            // switching modes.
            if ("MediecDetialActivity".equals(mFrom)) {
                finish();
            } else if (MODE_MAP == mMode) {
                mMode = MODE_LIST;
                vMapInfo.setVisibility(View.GONE);
                lvDrugShop.setFocusable(false);
                lvDrugShop.setVisibility(View.VISIBLE);
                ivMap.setBackgroundResource(R.drawable.map_wh);
            } else {
                mMode = MODE_MAP;
                vMapInfo.setVisibility(View.VISIBLE);
                lvDrugShop.setVisibility(View.GONE);
                ivMap.setBackgroundResource(R.drawable.list);
            }
        } else if (v.getId() == R.id.vShop) {
            // Opens the shop chosen last, through a marker or through the first item of a loaded
            // page, using the id and position stored by initShopInfoData.
            Intent intent = new Intent(this, MedicineRemindActivity.class);
            intent.putExtra("mode", 1);
            intent.putExtra("recipeId", recipeId);
            intent.putExtra("drugStoreId", drugStoreId);
            intent.putExtra("mShopLatitude", mShopLatitude);
            intent.putExtra("mShopLongitude", mShopLongitude);
            startActivity(intent);

        } else if (v.getId() == R.id.current_location_layout || v.getId() == R.id.list_current_location_layout) {
            // The result comes back to onActivityResult with SEARCH_ADDRESS_REQUEST_CODE.
            Intent intent = new Intent(RecommendShopActivity.this, SearchAddressForMapActivity.class);
            intent.putExtra("city", currentCity);
            startActivityForResult(intent, SEARCH_ADDRESS_REQUEST_CODE);
        } else if (v.getId() == R.id.search_shop_layout || v.getId() == R.id.list_search_shop_layout) {
            Intent intent = new Intent(RecommendShopActivity.this, SearchShopActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btLocation) {
            // Does not locate again. It reloads page 0 around the current query centre, which a
            // drag or the address picker may have moved.
            pageIndex = 0;
            showLoadingDialog();
            request(GET_DRUG_SHOP_LIST);
        }

    }

    /**
     * Finds the tapped marker's shop by comparing the string forms of the coordinates. For
     * example, a marker at 30.25, 120.16 matches a shop whose latitude and longtitude also print
     * as "30.25" and "120.16". The found shop becomes the selection and fills the bottom card.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // 地图上标记
        if (mMarkerList == null || mMarkerList.size() < 0) {
            return false;
        }
        LatLng position = marker.getPosition();
        String lastLat = position.latitude + "";
        String lastLon = position.longitude + "";
        for (int i = 0; i < mRecomendDataList.size(); i++) {
            RecomendData sQRDrugShop = mRecomendDataList.get(i);
            String shopLat = sQRDrugShop.latitude + "";
            String shopLon = sQRDrugShop.longtitude + "";
            if (lastLat.equals(shopLat) && lastLon.equals(shopLon)) {
                mRecomendData = sQRDrugShop;
                initShopInfoData(sQRDrugShop);
                break;
            }
        }

        // Highlights every marker at the tapped position and greys the rest; the title comes from
        // the shop selected last.
        for (int i = 0; i < mMarkerList.size(); i++) {
            Marker shopMarker = mMarkerList.get(i);
            LatLng markerPosition = shopMarker.getPosition();
            String markerLat = markerPosition.latitude + "";
            String markerLon = markerPosition.longitude + "";
            if (lastLat.equals(markerLat) && lastLon.equals(markerLon)) {
                shopMarker.setIcon(bdSelected);
                shopMarker.setTitle(mRecomendData.companyName);
            } else {
                shopMarker.setIcon(bdUnSelected);

            }
        }
        // Returning true consumes the tap, so the map does not run its own marker click handling.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item comes from the adapter, so the shop opened is the one at that row, not the one
        // selected on the map.
        RecomendData sQRDrugShop = (RecomendData) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, MedicineRemindActivity.class);
        if (FROM_HOME.equals(getIntent().getStringExtra("from"))) {
            intent.putExtra("isFromHome", true);
        }
        intent.putExtra("mode", 1);
        intent.putExtra("recipeId", recipeId);
        intent.putExtra("drugStoreId", sQRDrugShop.id);
        intent.putExtra("mShopLatitude", sQRDrugShop.latitude + "");
        intent.putExtra("mShopLongitude", sQRDrugShop.longtitude + "");
        intent.putExtra("from", "nearByDrugStore");
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // Pulling down restarts at page 0; onSuccess then replaces the list and the markers.
        pageIndex = 0;
        showLoadingDialog();
        request(GET_DRUG_SHOP_LIST);

    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // The page number is raised before the request; onFailure lowers it again if the request
        // fails.
        pageIndex++;
        showLoadingDialog();
        request(GET_DRUG_SHOP_LIST);
    }

    /**
     * Request codes passed to request and seen again in doInBackground, onSuccess and onFailure.
     */
    private static final int GET_DRUG_SHOP_LIST = 1001;
    private static final int GET_DRUG_TAG = 1002;
    /**
     * Values of the "mode" extra and of mMode.
     */
    public static final int MODE_MAP = 1;
    public static final int MODE_LIST = 2;

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        switch (requsetCode) {
            case GET_DRUG_SHOP_LIST:
                return mAction.getMedicineShop(recipeId, mLatitude, mLongitude, pageIndex, pageSize, groupLabelId);
            case GET_DRUG_TAG:
                return mAction.getHotDrugTag();
            default:
                return super.doInBackground(requsetCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GET_DRUG_SHOP_LIST:
                closeLoadingDialog();
                // Results that are not BaiduMapData are ignored apart from stopping the refresh
                // spinner.
                if (result instanceof BaiduMapData) {
                    BaiduMapData data = (BaiduMapData) result;
                    if (data.isSuccess()) {
                        if (data.getData().getPageData() != null && data.getData().getPageData().size() > 0) {
                            // Page 0 replaces the shops and the list rows; later pages are added
                            // after them.
                            if (pageIndex == 0) {
                                mRecomendDataList.clear();
                                mDrugShopAdapter.clear();

                            }

                            mRecomendDataList.addAll(data.getData().getPageData());
                            // Markers are rebuilt for all loaded pages, and the bottom card shows
                            // the first shop of the page just received.
                            initOverLay();
                            mBottomShopLayout.setVisibility(View.VISIBLE);
                            initShopInfoData(data.getData().getPageData().get(0));
                            mDrugShopAdapter.addData(data.getData().getPageData());
                            data.doPageInfo(refreshScrollView, pageIndex, data.getData().getTotal(), pageSize);
                        } else {
                            // An empty page hides the bottom card. Only when it is page 0 are the
                            // markers and the list rows also emptied; on later pages the earlier
                            // data stays.
                            mBottomShopLayout.setVisibility(View.GONE);
                            if (pageIndex == 0) {
                                mRecomendDataList.clear();
                                initOverLay();
                                if (mDrugShopAdapter != null) {
                                    mDrugShopAdapter.clear();
                                    mDrugShopAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Runs after the first successful shop response, whether or not it had
                        // shops.
                        if (!hasSetEmpty) {
                            View mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
                            ImageView mEmptyIv = (ImageView) mEmptyView.findViewById(R.id.empty_iv);
                            mEmptyIv.setImageResource(R.drawable.recommend_shop_empty);
                            TextView mEmptyTv = (TextView) mEmptyView.findViewById(R.id.empty_tv);
                            mEmptyTv.setText(getString(R.string.recommend_shop_empty_text));
                            lvDrugShop.setEmptyView(mEmptyView);
                            hasSetEmpty = true;
                        }
                    } else {
                        ToastUtil.showToast(this, data.getResultMsg());
                    }
                }
                // Stops the pull-to-refresh spinner on every shop-list result.
                refreshScrollView.onRefreshComplete();
                break;
            case GET_DRUG_TAG:
                // The tag section stays hidden unless tags arrive and the screen was opened from
                // home.
                hot_drug_layout.setVisibility(View.GONE);
                if (result == null) {
                    return;
                }
                HotShopTagResponse res = (HotShopTagResponse) result;
                if (!res.isSuccess()) {
                    return;
                }
                if (res.getData() != null && res.getData().getPageData() != null && res.getData().getPageData().size() > 0) {
                    if (FROM_HOME.equals(getIntent().getStringExtra("from"))) {
                        hot_drug_layout.setVisibility(View.VISIBLE);
                    }
                    List<HotShopTagInfo> list = res.getData().getPageData();
                    // A leading tag is added whose id equals groupLabelId's starting value, so it
                    // is highlighted until another tag is picked, and clicking it clears the
                    // filter.
                    HotShopTagInfo info = new HotShopTagInfo("", "全部");
                    list.add(0, info);
                    setTag(list);
                }
                break;
        }

    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The loading dialog and the refresh spinner are closed on failure as well as on success,
        // and a failed next page is asked for again on the next pull-up.
        super.onFailure(requestCode, state, result);
        closeLoadingDialog();
        refreshScrollView.onRefreshComplete();
        if (requestCode == GET_DRUG_SHOP_LIST && pageIndex > 0) {
            pageIndex--;
        }
    }

    /**
     * Stores the shop's phone, position and id for the routing, dial and detail clicks, and fills
     * the bottom card. Each badge shows only for the flag value "1"; any other value, including
     * null, hides it.
     */
    private void initShopInfoData(RecomendData sQRDrugShop) {
        String companyName = sQRDrugShop.companyName;
        String doorService = sQRDrugShop.doorService;
        String medicalInsurance = sQRDrugShop.medicalInsurance;
        String distance = sQRDrugShop.distance;
        String address = sQRDrugShop.address;
        // An empty business text is shown as "休息中". The state label is hidden for "营业中" and
        // shown otherwise.
        String businessText = TextUtils.isEmpty(sQRDrugShop.businessText) ? "休息中" : sQRDrugShop.businessText;
        mShopPhone = sQRDrugShop.contactPhone;
        mShopLatitude = sQRDrugShop.latitude + "";
        mShopLongitude = sQRDrugShop.longtitude + "";
        drugStoreId = sQRDrugShop.id;
        tvName.setText(companyName);
        if ("1".equals(doorService)) {
            tvGivingMedicine.setVisibility(View.VISIBLE);
        } else {
            tvGivingMedicine.setVisibility(View.GONE);
        }

        if ("1".equals(medicalInsurance)) {
            tvHealthCare.setVisibility(View.VISIBLE);
        } else {
            tvHealthCare.setVisibility(View.GONE);
        }
        tvDistance.setText(distance);
        tvAddress.setText(address);
        tvState.setText(businessText);
        if ("营业中".equals(businessText)) {
            tvState.setVisibility(View.GONE);
        } else {
            tvState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The map overlays and the local marker list are cleared before markers for every shop are
     * added again.
     */
    private void initOverLay() {
        // Clearing the map removes every overlay on it, not only shop markers, before the current
        // list is drawn again.
        mBaiduMap.clear();
        mMarkerList.clear();
        if (mRecomendDataList != null && mRecomendDataList.size() > 0) {
            for (int i = 0; i < mRecomendDataList.size(); i++) {
                RecomendData sQRDrugShop = mRecomendDataList.get(i);
                double lat = sQRDrugShop.latitude;
                double lon = sQRDrugShop.longtitude;
                LatLng sourceLatLng = new LatLng(lat, lon);
                MarkerOptions options;
                // The first shop is drawn with the selected icon, matching the card that onSuccess
                // fills.
                if (i == 0) {
                    options = new MarkerOptions().position(sourceLatLng)
                            .icon(bdSelected);
                } else {
                    options = new MarkerOptions().position(sourceLatLng)
                            .icon(bdUnSelected);
                }
                options.animateType(MarkerOptions.MarkerAnimateType.grow);
                // 在地图上添加Marker，并显示
                Marker marker = (Marker) mBaiduMap.addOverlay(options);
                mMarkerList.add(marker);
            }

        }
    }

    @Override
    protected void onPause() {
        // The MapView must receive the activity's pause and resume calls to manage its rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops locating, frees the geocoder and the map view, and sets mMapView to null so that
        // late location callbacks are ignored.
        if (mapHelper != null) {
            mapHelper.locationFinish();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
        // 回收 bitmap 资源
        bdSelected.recycle();
        bdUnSelected.recycle();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Runs only after a drag. The new map centre becomes the query centre and is reverse geocoded
     * for the label, but shops are not reloaded until a refresh, btLocation or a tag click.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (isTouch) {
            LatLng target = mapStatus.target;
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
            mLatitude = target.latitude + "";
            mLongitude = target.longitude + "";
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only ACTION_MOVE counts, so a plain tap does not count as a touch; only a drag does.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            isTouch = true;
        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * On success the city always updates. The labels change only if there is at least one POI:
     * they take the first POI's name, or "未知" when that name is empty.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        //获取反向地理编码结果
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showToast(this, "抱歉，未能找到结果");
        } else {
            List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
            ReverseGeoCodeResult.AddressComponent componentAddress = reverseGeoCodeResult.getAddressDetail();
            currentCity = componentAddress.city;
            if (list != null && list.size() > 0) {
                PoiInfo poiInfo = list.get(0);
                String poiName = poiInfo.name;
                String locatingInfo = "";
                if (TextUtils.isEmpty(poiName)) {
                    locatingInfo = "未知";
                } else {
                    locatingInfo = poiName;
                }
                current_location_txt.setText(locatingInfo);
                list_current_location_txt.setText(locatingInfo);
            }
        }
    }

    /**
     * Stores the list even when it is null or empty, but then returns without clearing the
     * existing tag views.
     */
    private void setTag(List<HotShopTagInfo> list) {
        hotShopTagList = list;
        if (list == null || list.size() == 0) {
            return;
        }
        alltag.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            HotShopTagInfo info = list.get(i);
            addTag(info);
        }
    }

    /**
     * Tags with an empty name are skipped. The view is inflated with hot_drug_layout only for its
     * layout params and is then added to alltag; it is green when its id equals groupLabelId.
     */
    private void addTag(HotShopTagInfo info) {
        if (TextUtils.isEmpty(info.getName())) {
            return;
        }
        TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.mediec_gray_tag, hot_drug_layout, false);
        if (groupLabelId.equals(info.getId())) {
            item.setBackgroundResource(R.drawable.mediec_green_shape);
            item.setTextColor(getResources().getColor(R.color.white));
        } else {
            item.setBackgroundResource(R.drawable.mediec_gray_shape);
            item.setTextColor(getResources().getColor(R.color.gray_999999));
        }
        // The view tag holds the tag id, which the tag click listener reads back as the new
        // filter.
        item.setTag(info.getId());
        item.setText(info.getName());
        alltag.addView(item);
    }

    /**
     * Only RESULT_OK from the address picker is acted on. The city is taken even when the
     * coordinates are missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SEARCH_ADDRESS_REQUEST_CODE:
                    if (data != null) {
                        mLatitude = data.getStringExtra("latitude");
                        mLongitude = data.getStringExtra("longitude");
                        currentCity = data.getStringExtra("city");
                        String name = data.getStringExtra("name");
                        if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)) {
                            if (!TextUtils.isEmpty(name)) {
                                current_location_txt.setText(name);
                                list_current_location_txt.setText(name);
                            }

                            // Both coordinate extras must parse as doubles; Double.parseDouble
                            // throws otherwise.
                            LatLng cenpt = new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
                            //定义地图状态
                            MapStatus mMapStatus = new MapStatus.Builder()
                                    .target(cenpt)
                                    .zoom(15)
                                    .build();
                            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                            //改变地图状态
                            mBaiduMap.setMapStatus(mMapStatusUpdate);
                            // After the map jumps to the chosen point at zoom 15, the shop list
                            // restarts at page 0 around it.
                            pageIndex = 0;
                            showLoadingDialog();
                            request(GET_DRUG_SHOP_LIST);
                        }
                    }
                    break;
            }
        }


    }
}
