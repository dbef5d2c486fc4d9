/*
 * Shows one medicine order in full: status, times, pharmacy, delivery details and the ordered
 * drugs. initData reads the order id and the flag from the intent and the stored coordinates from
 * shared preferences. initView binds the views and then issues REQUEST_ORDER_DETAIL.
 * doInBackground sends that request to getOrderDetail, and onSuccess stores the result in info and
 * calls setData to fill the screen by status and delivery type. info stays null until a successful
 * load, so the click handler checks it first. initData has to run before initView, because the
 * request sent at the end of initView reads orderId and the coordinates.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.medicine.common.utils.SharedPreferenceUtil;
import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugDetailAdapter;
import com.bellalia.mediecinelibraryrealize.entity.OrderDetailInfo;
import com.bellalia.mediecinelibraryrealize.model.results.OrderDetailResponse;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;

public class MediecOrderDetailActivity extends HaveTitleBaseActivity{
	private ImageView location_img,shop_img;
	private NoScrollerListView lvMediec;
 	private TextView get_drug_type_txt,order_get_time_txt,order_no_txt,order_type_txt,refused_reason_txt,
 	 				 drug_get_time_txt,shop_name_txt,shop_address_txt,address_txt,
 	 				 consignee_name_txt,phone_txt,drug_list_count_txt;
 	private Button confirm_btn;
 	private RelativeLayout confirm_layout,shop_info_layout;
 	private LinearLayout done_layout,drug_list_tip_layout;
 	private View done_line_view;
 	private DrugDetailAdapter adapter;
 	/**
 	 * The coordinates are strings read from shared preferences, defaulting to "0", and are sent
 	 * with the order id in the detail request.
 	 */
 	private String orderId,longtitude,latitude;
 	/**
 	 * Set only when the detail response succeeds with non-null data. onClick reads it for both
 	 * navigation targets.
 	 */
 	private OrderDetailInfo info;
 	private static final int REQUEST_ORDER_DETAIL = 1001;
 	/**
 	 * Public extra keys that callers use to pass the order id and the flag.
 	 */
 	public static final String ORDER_ID = "orderId";
 	public static final String LATITUDE = "latitude";
 	public static final String LONGITUDE = "longitude";
 	public static final String FLAG = "flag";
 	/**
 	 * Overwritten in initData from the FLAG extra, which defaults to 0. It is 1 only when the
 	 * caller passes 1.
 	 */
 	private int flag=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediec_order_detail);
		setTheme(R.style.ActionSheetStyleiOS7);
		// initData runs first so that orderId and the coordinates are set before initView sends
		// the request.
		initData();
		initView();
	}

	private void initData() {
		Intent intent=getIntent();
		orderId=intent.getStringExtra(ORDER_ID);
		latitude = SharedPreferenceUtil.getString(this,"mLatitude", "0");
		longtitude = SharedPreferenceUtil.getString(this,"mLongitude", "0");
		flag = intent.getIntExtra(FLAG, 0);
	}

	private void initView() {
		setTitle(getString(R.string.order_detail_str));
		order_no_txt = (TextView) getViewById(R.id.order_no_txt);
		order_type_txt = (TextView) getViewById(R.id.order_type_txt);
		location_img = (ImageView) getViewById(R.id.location_img);
		done_layout = (LinearLayout) getViewById(R.id.done_layout);
		order_get_time_txt = (TextView) getViewById(R.id.order_get_time_txt);
		drug_get_time_txt = (TextView) getViewById(R.id.drug_get_time_txt);
		refused_reason_txt = (TextView) getViewById(R.id.refused_reason_txt);
		confirm_layout = (RelativeLayout) getViewById(R.id.confirm_layout);
		
		shop_info_layout = (RelativeLayout) getViewById(R.id.shop_info_layout);
		// Both taps are routed through this activity's onClick by view id.
		shop_info_layout.setOnClickListener(this);
		confirm_btn = (Button) getViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);

		shop_img = (ImageView) findViewById(R.id.shop_img);
		shop_name_txt = (TextView) findViewById(R.id.shop_name_txt);
		shop_address_txt = (TextView) findViewById(R.id.shop_address_txt);

		get_drug_type_txt = (TextView) findViewById(R.id.get_drug_type_txt);
		consignee_name_txt = (TextView) findViewById(R.id.consignee_name_txt);
		phone_txt = (TextView) findViewById(R.id.phone_txt);
		address_txt = (TextView) findViewById(R.id.address_txt);

		lvMediec = (NoScrollerListView) findViewById(R.id.lvMediec);
		lvMediec.setFocusable(false);
		
		drug_list_tip_layout = (LinearLayout) findViewById(R.id.drug_list_tip_layout);
		drug_list_count_txt = (TextView) findViewById(R.id.drug_list_count_txt);
		done_line_view = getViewById(R.id.done_line_view); //分隔线
		// The loading dialog and request come last in initView, after every view that setData
		// writes to has been bound.
		showDialog();
		request(REQUEST_ORDER_DETAIL);
	}

	private void setData(OrderDetailInfo info) {
		// Each field is written only when its value is non-empty. Otherwise the layout's default
		// text stays.
		if(!TextUtils.isEmpty(info.getSalesOrderId())){
			order_no_txt.setText(String.format(getString(R.string.order_no),info.getSalesOrderId()));
		}
		String type = "";
		// The status text defaults to this colour. Statuses other than 1, 2, 3 and 5 leave the
		// text empty in the default colour.
		int color = getResources().getColor(R.color.color_F5A623);
		int gray = getResources().getColor(R.color.color_FF7D86);
		switch (info.getStatus()){
		case 1: //待处理
			// Status 1 shows the interval between the server time and the order's creation time.
			type = String.format(getString(R.string.wait_order_time), TimeUtils.getTimeInterval(Long.valueOf(info.getServerTime()),Long.valueOf(info.getCreateTime())));
			color = getResources().getColor(R.color.color_F5A623);
			break;
		case 2: //待取药
			// Delivery type 2 gets the pharmacy-delivery wording, and any other type gets the
			// self-pickup wording.
			if(2 == info.getDeliveryType()){
				type = getString(R.string.wait_drug_shop);
			}else {
				type = getString(R.string.oneself_get);
			}
			// For status 2 the done block shows only the receive time. The divider and the drug
			// pickup time stay hidden.
			done_layout.setVisibility(View.VISIBLE);
			order_get_time_txt.setText(String.format(getString(R.string.order_get_time), TimeUtils.f_long_3_str(info.getReceiveTime())));
			done_line_view.setVisibility(View.GONE);
			drug_get_time_txt.setVisibility(View.GONE);
			break;
		case 5: //拒单
			type = getString(R.string.drug_shop_refuse);
			color = gray;
			// A refused order hides the confirm area, so the confirm button cannot be pressed. The
			// reason line is shown even when no reason is given.
			confirm_layout.setVisibility(View.GONE);
			refused_reason_txt.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(info.getReason())){
				refused_reason_txt.setText(String.format(getString(R.string.refused_reason),info.getReason()));
			}
			break;
		case 3: //已完成
			type = getString(R.string.order_done);
			done_layout.setVisibility(View.VISIBLE);
			// A completed order shows both the receive time and the sales time.
			order_get_time_txt.setText(String.format(getString(R.string.order_get_time), TimeUtils.f_long_3_str(info.getReceiveTime())));
			drug_get_time_txt.setText(String.format(getString(R.string.drug_get_time), TimeUtils.f_long_3_str(info.getSalesTime())));
			break;
		}
		order_type_txt.setTextColor(color);
		order_type_txt.setText(type);
		
		if(!TextUtils.isEmpty(info.getLogoUrl())){
			// icon_shop serves as both the placeholder and the error image while the logo loads.
			// With no logo URL, the icon is set as the background.
			CustomImagerLoader.getInstance().loadImage(shop_img, info.getLogoUrl(), R.drawable.icon_shop, R.drawable.icon_shop);
		}else {
			shop_img.setBackgroundResource(R.drawable.icon_shop);
		}
		if(!TextUtils.isEmpty(info.getCompanyName())){
			shop_name_txt.setText(info.getCompanyName());
		}
		if(!TextUtils.isEmpty(info.getStoreAddress())){
			if (!TextUtils.isEmpty(info.getDistance())){
				// When a distance is present, it is formatted together with the store address.
				// Otherwise the address is shown alone.
				shop_address_txt.setText(String.format(getResources().getString(R.string.address_str),info.getStoreAddress(),info.getDistance()));
			}else {
				shop_address_txt.setText(info.getStoreAddress());
			}
		}
		// Only delivery type 2 shows the recipient block. Its address is the province, city and
		// county text from AddressUtils followed by the street address. Other types hide the whole
		// block.
		if(2 == info.getDeliveryType()){
			get_drug_type_txt.setText(String.format(getString(R.string.get_drug_type),getString(R.string.send_drug)));
			location_img.setVisibility(View.VISIBLE);
			consignee_name_txt.setVisibility(View.VISIBLE);
			phone_txt.setVisibility(View.VISIBLE);
			address_txt.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(info.getName())){
				consignee_name_txt.setText(String.format(getResources().getString(R.string.consignee_name),info.getName()));
			}
			if(!TextUtils.isEmpty(info.getContactPhone())){
				phone_txt.setText(info.getContactPhone());
			}
			if(!TextUtils.isEmpty(info.getAddress())){
				// The province, city and county are passed as they are, and the region text is
				// prefixed directly to the street address.
				address_txt.setText(AddressUtils.getAddress(this, info.getAreaProvince(), info.getAreaCity(), info.getAreaCounty()) + info.getAddress());
			}
		}else {
			get_drug_type_txt.setText(String.format(getString(R.string.get_drug_type),getString(R.string.own_get)));
			location_img.setVisibility(View.GONE);
			consignee_name_txt.setVisibility(View.GONE);
			phone_txt.setVisibility(View.GONE);
			address_txt.setVisibility(View.GONE);
		}
		
		// A new adapter is built on each setData call. The drug list and its header appear only
		// when the order has at least one goods item.
		if(info.getGoodsInfo()!=null &&info.getGoodsInfo().size()>0)
			{
			adapter = new DrugDetailAdapter(MediecOrderDetailActivity.this) {
				@Override
				public void setBuyNumber(String num, TextView buy_num_txt) {
					super.setBuyNumber(num, buy_num_txt);
					if(3 == info.getStatus() && !TextUtils.isEmpty(num) && buy_num_txt != null){
						buy_num_txt.setVisibility(View.VISIBLE);
						buy_num_txt.setText(num);
					}
				}
			};
			lvMediec.setAdapter(adapter);
			drug_list_tip_layout.setVisibility(View.VISIBLE);
			lvMediec.setVisibility(View.VISIBLE);
			// Example: three goods items put "3" into the drug count text.
			drug_list_count_txt.setText(String.format(getResources().getString(R.string.drug_list_count),String.valueOf(info.getGoodsInfo().size())));
			adapter.addData(info.getGoodsInfo());
			adapter.notifyDataSetChanged();
		}else {
			drug_list_tip_layout.setVisibility(View.GONE);
			lvMediec.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		int viewId = arg0.getId();
		// info is assigned only after a successful load; until then the taps below that read it do nothing.
		if (viewId == R.id.shop_info_layout && info != null) {
			// Opens the pharmacy screen in mode 1 with the recipe, the store, the shop coordinates
			// and the order status.
			Intent intent = new Intent(MediecOrderDetailActivity.this, MedicineRemindActivity.class);
			intent.putExtra("mode",1);
			intent.putExtra("recipeId", info.getRecipeId());
			intent.putExtra("drugStoreId", info.getDrugStoreId());
			intent.putExtra("mShopLatitude", info.getLatitude());
			intent.putExtra("mShopLongitude", info.getLongitude());
			intent.putExtra("orderStatus", info.getStatus());
			startActivity(intent);
		} else if (viewId == R.id.confirm_btn) {
			// Flag 1 returns to the caller, loaded or not. Otherwise the order's recipe detail opens
			// and this screen closes.
			if(flag==1)
				{finish();}
			else if (info != null){
				Intent intent2 = new Intent(MediecOrderDetailActivity.this,MediecDetialActivity.class);
                // These extras carry the recipe, patient and recipient name to the recipe detail
                // screen under its own key names.
                intent2.putExtra("recipe_id",info.getRecipeId());
				intent2.putExtra("Patientid", info.getPatientId());
				intent2.putExtra("name", info.getName());
				startActivity(intent2);
				finish();
			}
		}

	}

	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
		switch (requsetCode) {
			case REQUEST_ORDER_DETAIL:
				// Arguments go in the order order id, longitude, latitude.
				return mAction.getOrderDetail(orderId,longtitude,latitude);
		}
		return super.doInBackground(requsetCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// The base class handles the result first, then the loading dialog is dismissed for every
		// request code.
		super.onSuccess(requestCode, result);
		dismissDialog();
		switch (requestCode) {
		case REQUEST_ORDER_DETAIL:
			if(result != null){
				// Any non-null result for this code is taken to be an OrderDetailResponse.
				OrderDetailResponse res = (OrderDetailResponse) result;
				if(res.isSuccess()){
					// A successful response with null data leaves the screen unfilled and info
					// null, and shows no message.
					if(res.getData()!=null){
						info = res.getData();
						setData(res.getData());
					}
				}else {
					ToastUtil.showToast(MediecOrderDetailActivity.this, res.getResultMsg());
				}
			}else {
				ToastUtil.showToast(MediecOrderDetailActivity.this, getResources().getString(R.string.data_failed));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		dismissDialog();
		// Every failure shows the same generic message. info stays null, so the checked taps in
		// onClick do nothing.
		ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
	}

}
