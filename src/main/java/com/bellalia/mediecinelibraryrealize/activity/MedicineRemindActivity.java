/*
 * Shows a drug store's details in one of two modes chosen by the "mode" intent extra: store info
 * (1, also used when the extra is missing) or purchase reminder (any other value). initData reads
 * intent extras and the stored user position, picks the list adapter, and posts one HTTP request.
 * Its response reaches onSuccess(Result), which branches on the response type to fill the store
 * header, the drug panel and the offers strip. The reminder branch then posts a second request for
 * goods details, and that response makes a tap on the drug panel open a detail dialog. Callbacks
 * fill shared fields such as drugStoreId, the shop coordinates and the offer list, which onClick
 * later reads when starting route planning, chat, offer details or order confirmation.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.medicine.common.utils.SharedPreferenceUtil;
import com.bellalia.medicine.common.utils.StringUtils;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugItemAdapter;
import com.bellalia.mediecinelibraryrealize.adapter.RemiderDrugAdapter;
import com.bellalia.mediecinelibraryrealize.entity.DrugListSingleTon;
import com.bellalia.mediecinelibraryrealize.entity.FavorableBean;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.entity.ReminderInfoEntity;
import com.bellalia.mediecinelibraryrealize.entity.ViewGoodsEntity;
import com.bellalia.mediecinelibraryrealize.model.results.DrugShopResponse;
import com.bellalia.mediecinelibraryrealize.utils.ImActivityUtils;
import com.bellalia.mediecinelibraryrealizedoctor.activity.GetMedieDetaiInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 药店详情 / 购药提醒
 */
public class MedicineRemindActivity extends BaseActivity implements View.OnClickListener, HttpManager.OnHttpListener<Result> {
	RelativeLayout rl_back;
	TextView tv_title;
	DisplayImageOptions options;
	ImageView ivShopPicture;
	TextView tvShopName;
	TextView tvMedicalInsurance;
	TextView tvDoorService;
	TextView tvAddress;
	TextView tvPhone;
	TextView tvTime;
	ImageView ivMedicine;
	TextView tvName;
	TextView tvSpecification;
	TextView tvCompany;
	/**绩优**/
	TextView tvPoints;
	private TextView tvCert;
	LinearLayout vDrugInfo;
	private LinearLayout mLabelLayout;
	private TextView mPriceTv;
	private TextView mOriginPriceTv;
    private TextView special_offers_count_txt;

    PullToRefreshScrollView refreshScrollView;
	NoScrollerListView lvMedicine;
	DrugItemAdapter mDrugItemAdapter;
	RemiderDrugAdapter mRemiderDrugAdapter;
	TextView tvMedicineTop;
	TextView tvState;

	/**
	 * User position read from shared preferences as strings, defaulting to "0". It is sent with
	 * the reminder request and passed on to route planning.
	 */
	String mLatitude;
	String mLongitude;
	/**
	 * Shop position comes from intent extras. In reminder mode it is overwritten by the response;
	 * route planning runs only when all four coordinates are non-empty.
	 */
	String mShopLatitude;
	String mShopLongitude;
	RelativeLayout vAddress;
	RelativeLayout vPhone;
	/** Consultation with the drug store **/
	private LinearLayout consultation_layout;
    private RelativeLayout confirm_layout; // 确认布局
    private Button confirm_btn; // 确认按钮
	private ImageView mCommunicationIv;
	private View mFavorableLayout;
	/**
	 * Starts as the intent extra and is replaced in reminder mode by the response's store id when
	 * that id is non-empty. onClick passes it to the chat jump and to order confirmation.
	 */
	String drugStoreId;
	String recipeId;
	String reminderId;
	private String patientId;
	private String patientName;
	/**
	 * mode = 2  购药提醒
	 * mode = 1  药店详情
	 */
	private int mMode;
	/**
	 * Read only in store-info mode and otherwise stays 0. When it equals EXTRA_MODE_FROM_IM, the
	 * store is loaded by public account and the consultation entry stays hidden.
	 */
	private int mExtraMode;
	public static final int EXTRA_MODE_FROM_IM = 101;
    public static final int MODE_BUY_DRUG_REMIND = 2;
	public static final int MODE_DRUG_SHOP_INFO = 1;
	String mFrom;

	/**
	 * Request code matched by doInBackground and onSuccess(int, Object), which load store info
	 * through mAction and not through HttpManager.
	 */
	private final static int REQUEST_GET_DRUG_SHOP_INFO = 5001;
    private TextView mFavorableTv1;
    private TextView mFavorableTv2;
    private TextView mEmptyRepTv;
    /** 订单状态，为 0 时显示确认布局 */
    private int orderStatus;
    /**
     * Request code used when starting ConfirmOrderActivity for a result. onActivityResult matches
     * it to close this screen with RESULT_OK.
     */
    public static final int RETURN_UP_PAGE = 102;
    /**
     * Holds the offer list from the latest store or reminder response, and is passed whole as the
     * "data" extra when the offers strip is tapped.
     */
    private ArrayList<FavorableBean> mFavorableBeanList;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicine_remind);
		// initView must run first, because initData writes to views such as confirm_layout,
		// tv_title and lvMedicine that are only assigned here.
		initView();
		initData();
	}

	/**
	 * Binds every view field from the layout and registers this activity as the click handler for
	 * back, address, phone, offers, consultation and confirm.
	 */
	private void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);;
		ivShopPicture = (ImageView) findViewById(R.id.ivShopPicture);;
		tvShopName = (TextView) findViewById(R.id.tvShopName);;
		tvMedicalInsurance = (TextView) findViewById(R.id.tvMedicalInsurance);;
		tvDoorService = (TextView) findViewById(R.id.tvDoorService);;
		tvAddress = (TextView) findViewById(R.id.tvAddress);;
		tvPhone = (TextView) findViewById(R.id.tvPhone);;
		tvTime = (TextView) findViewById(R.id.tvTime);;
		ivMedicine = (ImageView) findViewById(R.id.ivMedicine);;
		tvName = (TextView) findViewById(R.id.tvName);;
		tvPoints = (TextView) findViewById(R.id.tvPoints);;
		tvCert = (TextView) findViewById(R.id.tvCert);;
		tvSpecification = (TextView) findViewById(R.id.tvSpecification);
		tvCompany = (TextView) findViewById(R.id.tvCompany);
		lvMedicine = (NoScrollerListView) findViewById(R.id.lvMedicine);
		vDrugInfo = (LinearLayout) findViewById(R.id.vDrugInfo);
		tvState = (TextView) findViewById(R.id.tvState);
		tvMedicineTop = (TextView) findViewById(R.id.tvMedicineTop);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
		// Pull-to-refresh is turned off, so the view acts as a plain scroll container and no
		// refresh callback is ever triggered.
		refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		vAddress = (RelativeLayout) findViewById(R.id.vAddress);
		vPhone = (RelativeLayout) findViewById(R.id.vPhone);



		rl_back.setOnClickListener(this);
		vAddress.setOnClickListener(this);
		vPhone.setOnClickListener(this);
        mFavorableLayout = findViewById(R.id.favorable_layout);
		mFavorableLayout.setOnClickListener(this);
        mFavorableTv1 = (TextView) findViewById(R.id.favorable_tv_1);
        mFavorableTv2 = (TextView) findViewById(R.id.favorable_tv_2);
		mCommunicationIv = (ImageView) findViewById(R.id.communication_iv);
		consultation_layout = (LinearLayout) findViewById(R.id.consultation_layout);
		consultation_layout.setOnClickListener(this);
		mEmptyRepTv = (TextView) findViewById(R.id.empty_rep_tv);
		mLabelLayout = (LinearLayout) findViewById(R.id.label_layout);
		mPriceTv = (TextView) findViewById(R.id.price_tv);
		mOriginPriceTv = (TextView) findViewById(R.id.original_price_tv);
        confirm_layout = (RelativeLayout) findViewById(R.id.confirm_layout);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        special_offers_count_txt = (TextView) findViewById(R.id.special_offers_count_txt);
	}

	private void initData() {
		mMode = getIntent().getIntExtra("mode", 1);
		recipeId = getIntent().getStringExtra("recipeId");
		drugStoreId = getIntent().getStringExtra("drugStoreId");
		// The stored position has a default of "0", so it is never empty. The route check in
		// onClick therefore depends only on the shop coordinates.
		mLatitude = SharedPreferenceUtil.getString(MedicineRemindActivity.this, "mLatitude", "0");
		mLongitude = SharedPreferenceUtil.getString(MedicineRemindActivity.this, "mLongitude", "0");

		mShopLatitude = getIntent().getStringExtra("mShopLatitude");
		mShopLongitude = getIntent().getStringExtra("mShopLongitude");

		mFrom = getIntent().getStringExtra("from");
		// The default of 3 keeps the confirm layout hidden when the extra is absent. Only a value
		// of exactly 0 shows it.
		orderStatus = getIntent().getIntExtra("orderStatus",3);
		patientId = getIntent().getStringExtra("patientId");
		patientName = getIntent().getStringExtra("patientName");
		if(orderStatus == 0){
            confirm_layout.setVisibility(View.VISIBLE);
        }else {
            confirm_layout.setVisibility(View.GONE);
        }
		// Store-info mode hides the single-drug panel and lists goods through DrugItemAdapter.
		// Reminder mode shows the panel and uses RemiderDrugAdapter; the two adapters are never
		// both created.
		if(MODE_DRUG_SHOP_INFO == mMode) {
			tv_title.setText("药店详情");
			tvMedicineTop.setText("我的药品清单");
			vDrugInfo.setVisibility(View.GONE);
			mDrugItemAdapter = new DrugItemAdapter(this);
			lvMedicine.setAdapter(mDrugItemAdapter);
			mExtraMode = getIntent().getIntExtra("extra_mode",0);
			// When opened from chat, the store is looked up by the "pubAcct" extra, and the
			// consultation entry is hidden because the user came from that chat.
			if (mExtraMode == EXTRA_MODE_FROM_IM) {
				consultation_layout.setVisibility(View.GONE);
				tvMedicineTop.setText("为你推荐");
				getStoreInfo(getIntent().getStringExtra("pubAcct"));
			} else if (getIntent().getBooleanExtra("isFromHome", false)){
				tvMedicineTop.setText("为你推荐");
				getMedicieList();
			} else {
				getMedicieList();
			}
		} else {
			tv_title.setText("购药提醒");
			tvMedicineTop.setText("为你推荐");
			vDrugInfo.setVisibility(View.VISIBLE);
			// The reminder id is read only in this mode and is the sole key besides the token and
			// position sent to GET_REMINDER.
			reminderId = getIntent().getStringExtra("reminderId");
			mRemiderDrugAdapter = new RemiderDrugAdapter(this);
			lvMedicine.setAdapter(mRemiderDrugAdapter);
			getRemindDrugList();
		}
	 	// Options for the shop logo: icon_shop is shown while loading, for an empty URL and on
	 	// failure. The bitmap is cached in memory and on disk, decoded as RGB_565, and drawn with
	 	// rounded corners of radius 10.
	 	options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_shop) // resource or
				// drawable
				.showImageForEmptyUri(R.drawable.icon_shop) // resource or
				// drawable
				.showImageOnFail(R.drawable.icon_shop) // resource or drawable
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.delayBeforeLoading(1) // int delayInMillis为你的延迟时间
				.displayer(new RoundedBitmapDisplayer(10))// 是否设置为圆角，弧度为多少
				.build();
	}
	/**
	 * Posts the session token and public account to GET_DRUG_STORE_BY_PUB_ACCT, expecting a
	 * DrugShopResponse. The loading dialog opened here is closed by whichever callback arrives.
	 */
	private void getStoreInfo(String pubAcct) {
		HttpManager<DrugShopResponse> http = new HttpManager<DrugShopResponse>();
		HashMap<String, String> interfaces = new HashMap<String,String>();
		String access_token = UserInfo.getInstance(this).getSesstion();
		interfaces.put("access_token", access_token);
		interfaces.put("pubAcct", pubAcct);
		showLoadingDialog();
		http.post(this, Constants.GET_DRUG_STORE_BY_PUB_ACCT, DrugShopResponse.class, interfaces, this, false, 1);
	}

	/**
	 * Posts the token, reminder id and user position to GET_REMINDER. The ReminderInfoEntity it
	 * returns is handled by the reminder branch of onSuccess(Result).
	 */
	private void getRemindDrugList() {
		HttpManager<ReminderInfoEntity> http = new HttpManager<>();
		HashMap<String, String> interfaces = new HashMap<String,String>();
		String access_token = UserInfo.getInstance(this).getSesstion();
		interfaces.put("access_token", access_token);
		interfaces.put("id", reminderId);
		interfaces.put("latitude", mLatitude);
		interfaces.put("longitude", mLongitude);
		showLoadingDialog();
		http.post(this, Constants.GET_REMINDER, ReminderInfoEntity.class, interfaces, this, false, 1);
	}
	/**
	 * Posts the token, recipe id and store id to GET_RECOMMEND_DRUG_STORE. The DrugShopResponse it
	 * returns is handled by the store branch of onSuccess(Result).
	 */
	private void getMedicieList() {
		HttpManager<DrugShopResponse> http = new HttpManager<>();
		HashMap<String, String> interfaces = new HashMap<String,String>();
		String access_token = UserInfo.getInstance(this).getSesstion();
		interfaces.put("access_token", access_token);
		interfaces.put("recipeId", recipeId);
		interfaces.put("drugStoreId", drugStoreId);
		showLoadingDialog();
		http.post(this, Constants.GET_RECOMMEND_DRUG_STORE, DrugShopResponse.class, interfaces, this, false, 1);
	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.rl_back) {
			finish();
		} else if(id == R.id.vAddress) {
			// Tapping the address does nothing until both positions are known. The shop
			// coordinates can be empty when the extras were missing and no reminder response has
			// filled them.
			if(!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude) && !TextUtils.isEmpty(mShopLatitude) && !TextUtils.isEmpty(mShopLongitude)) {
				Intent intent = new Intent(this, RoutePlanActivity.class);
				intent.putExtra("mLatitude", mLatitude);
				intent.putExtra("mLongitude", mLongitude);
				intent.putExtra("mShopLatitude", mShopLatitude);
				intent.putExtra("mShopLongitude", mShopLongitude);
				startActivity(intent);
			}
		} else if(id == R.id.vPhone) {
			String phone = tvPhone.getText().toString().trim();
			// Skips dialing when the view still shows the "未填写联系电话" placeholder set by the init
			// methods. That placeholder contains "电话", while a real number does not.
			if(!TextUtils.isEmpty(phone) && !phone.contains("电话")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				startActivity(intent);
			}
        } else if (id == R.id.favorable_layout) {
			Intent intent = new Intent(this, FavorableDetailActivity.class);
			// The list is sent as a Serializable extra, which relies on it being the ArrayList
			// cast in setFavorableView.
			intent.putExtra("data", mFavorableBeanList);
			startActivity(intent);
		} else if (id == R.id.consultation_layout) {
			// Opens chat with the store, passing the current drugStoreId, which may already have
			// been replaced by a reminder response.
			ImActivityUtils.jumpImActivity(this, drugStoreId, mFrom);
		} else if (id == R.id.confirm_btn) {
            Intent intent = new Intent(this,ConfirmOrderActivity.class);
            intent.putExtra("shop_id",drugStoreId);
            intent.putExtra("recipe_id",recipeId);
            intent.putExtra("patientId",patientId);
            intent.putExtra("patientName",patientName);
            // Started for a result so that a RESULT_OK from the order screen can close this screen
            // too, as handled in onActivityResult.
            this.startActivityForResult(intent, RETURN_UP_PAGE);
        }
	}

    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        switch (requsetCode) {
			case REQUEST_GET_DRUG_SHOP_INFO:
				showLoadingDialog();
				return mAction.getDrugShopInfo(recipeId, drugStoreId,
						mLatitude, mLongitude);
			default:
				return super.doInBackground(requsetCode);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		closeLoadingDialog();
		DrugShopResponse drugShopResponse = null;
		switch (requestCode) {
			case REQUEST_GET_DRUG_SHOP_INFO:
				if(result != null && result instanceof DrugShopResponse) {
					drugShopResponse = (DrugShopResponse) result;
					RecomendData recomendData = drugShopResponse.data;
					if(recomendData != null) {
                        DrugListSingleTon.setOrdered(recomendData.orderStatus);
                        initShopData(recomendData);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		closeLoadingDialog();
		ToastUtils.showToast(this, result.toString());
	}

	/**
	 * Fills the store header from a DrugShopResponse. Those responses are only requested in
	 * store-info mode, so mDrugItemAdapter is already created when the goods list is added.
	 */
	private void initShopData(RecomendData recomendData) {
		String address = recomendData.address;
		String companyName = recomendData.companyName;
		String contactPhone = recomendData.contactPhone;
		String doorService = recomendData.doorService;
		String medicalInsurance = recomendData.medicalInsurance;
		String openingTime = recomendData.openingTime;
		String closingTime = recomendData.closingTime;
		String logoUrl = recomendData.logoUrl;
		String businessText = recomendData.businessText;

		ImageLoaderHelper.getInstance().displayImage(logoUrl, ivShopPicture, options);
		ivShopPicture.setBackgroundResource(R.drawable.btn_bulk_d6d6d6);
		// Empty business text falls back to "休息中" here, while the reminder path shows the text as
		// given.
		tvState.setText(TextUtils.isEmpty(businessText) ? "休息中" : businessText);
		tvAddress.setText(address);
		// The door-service and insurance tags show only when their flag is the string "1". Null or
		// any other value hides them.
		if("1".equals(doorService)) {
			tvDoorService.setVisibility(View.VISIBLE);
		} else {
			tvDoorService.setVisibility(View.GONE);
		}
		if("1".equals(medicalInsurance)) {
			tvMedicalInsurance.setVisibility(View.VISIBLE);
		} else {
			tvMedicalInsurance.setVisibility(View.GONE);
		}
		tvShopName.setText(companyName);
		if(!TextUtils.isEmpty(contactPhone)) {
			tvPhone.setText(contactPhone);
		} else {
			// The placeholder text is greyed. The phone tap handler recognises it by the word "电话"
			// and does not dial.
			tvPhone.setText("未填写联系电话");
			tvPhone.setTextColor(getResources().getColor(R.color.color_aaaaaa));
		}
		if(!TextUtils.isEmpty(openingTime) && !TextUtils.isEmpty(closingTime)) {
			tvTime.setText(openingTime + "-" + closingTime);
		} else {
			tvTime.setText("未设置营业时间");
			tvTime.setTextColor(getResources().getColor(R.color.color_aaaaaa));
		}
		if(recomendData.goodsList != null && recomendData.goodsList.size() > 0) {
			tvMedicineTop.setVisibility(View.VISIBLE);
			mDrugItemAdapter.addDrugData(recomendData.goodsList);
		} else {
			tvMedicineTop.setVisibility(View.GONE);
		}
		// In chat mode the consultation entry was hidden in initData and stays hidden. Otherwise
		// it shows only when existsPubAcct equals 1.
		if (mExtraMode != EXTRA_MODE_FROM_IM) {
			consultation_layout.setVisibility(recomendData.existsPubAcct == 1 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Fills the same store header as initShopData and also the single-drug panel, price and
	 * labels. It then starts the goods-detail request that enables the drug panel's dialog.
	 */
	private void initReminderShopData(ReminderInfoEntity.Data recomendData) {
		// Keeps the intent's store id when the response has none, so chat and order confirmation
		// still get an id.
		if(!TextUtils.isEmpty(recomendData.drugStoreId)){
			drugStoreId = recomendData.drugStoreId;
		}
		String address = recomendData.address;
		String companyName = recomendData.drugStoreName;
		String contactPhone = recomendData.contactPhone;
		String doorService = recomendData.doorService;
		String medicalInsurance = recomendData.medicalInsurance;
		String openingTime = recomendData.openingTime;
		String closingTime = recomendData.closingTime;
		String logoUrl = recomendData.drugStorelogo;
		ImageLoaderHelper.getInstance().displayImage(logoUrl, ivShopPicture, options);
		ivShopPicture.setBackgroundResource(R.drawable.btn_bulk_d6d6d6);
		String businessText = recomendData.businessText;
		tvState.setText(businessText);
		tvAddress.setText(address);
		if("1".equals(doorService)) {
			tvDoorService.setVisibility(View.VISIBLE);
		} else {
			tvDoorService.setVisibility(View.GONE);
		}
		if("1".equals(medicalInsurance)) {
			tvMedicalInsurance.setVisibility(View.VISIBLE);
		} else {
			tvMedicalInsurance.setVisibility(View.GONE);
		}
		tvShopName.setText(companyName);
		if(!TextUtils.isEmpty(contactPhone)) {
			tvPhone.setText(contactPhone);
		} else {
			tvPhone.setText("未填写联系电话");
			tvPhone.setTextColor(getResources().getColor(R.color.color_aaaaaa));
		}
		if(!TextUtils.isEmpty(openingTime) && !TextUtils.isEmpty(closingTime)) {
			tvTime.setText(openingTime + "-" + closingTime);
		} else {
			tvTime.setText("未设置营业时间");
			tvTime.setTextColor(getResources().getColor(R.color.color_aaaaaa));
		}
		// The response's coordinates replace the intent's, so route planning in reminder mode uses
		// the server position. This read uses the response field longtitude.
		mShopLatitude = recomendData.latitude;
		mShopLongitude = recomendData.longtitude;
		String goodsImageUrl = recomendData.goodsImageUrl;
		String title = recomendData.title;
		String specification = recomendData.specification;
		String packSpecification = recomendData.packSpecification;
		String manufacturer = recomendData.manufacturer;
		String hasPoints = recomendData.hasPoints;
		String goodsId = recomendData.goodsId;
		Integer isOwn = recomendData.isOwn;
		// The specification is shortened through CommonUtils.getLengthString with limit 12, then
		// joined to the pack size with two spaces. On any exception the trace is printed and the
		// text view keeps its previous content.
		try {
			String spe = CommonUtils.getLengthString(specification,12);
			tvSpecification.setText(spe + "  " + packSpecification);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvName.setText(title);
		// The empty-stock label shows when isOwn is 0 or valid is 1. Both are Integer, so null
		// checks guard against unboxing a missing value.
		if ((isOwn != null && isOwn == 0) || (recomendData.valid != null && recomendData.valid == 1)) {
            mEmptyRepTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyRepTv.setVisibility(View.GONE);
        }
		tvPoints.setVisibility(("1".equals(hasPoints)) ? View.VISIBLE : View.GONE);
		// The cert label shows only when certState equals 9.
		tvCert.setVisibility(9 == recomendData.certState ? View.VISIBLE : View.GONE);
		tvCompany.setText(manufacturer);
		CustomImagerLoader.getInstance().loadImage(ivMedicine, goodsImageUrl, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
		if(recomendData.relevantGoods != null && recomendData.relevantGoods.size() > 0) {
			tvMedicineTop.setVisibility(View.VISIBLE);
			mRemiderDrugAdapter.addDrugData(recomendData.relevantGoods);
		} else {
			tvMedicineTop.setVisibility(View.GONE);
		}
		consultation_layout.setVisibility(recomendData.existsPubAcct == 1 ? View.VISIBLE : View.GONE);
		// Asks for full goods details without a loading dialog. Its ViewGoodsEntity response wires
		// the drug panel click in onSuccess(Result).
		getViewGoods(goodsId);

		// Must come after both label visibilities are set. The label row hides only when both
		// labels are hidden.
		mLabelLayout.setVisibility((tvCert.getVisibility() == View.GONE && tvPoints.getVisibility() == View.GONE) ? View.GONE : View.VISIBLE);
		// Strikes through the original price while keeping anti-aliasing, since setFlags replaces
		// the whole flag set.
		mOriginPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		mPriceTv.setText("￥" + StringUtils.getDecimalFormatMoney(recomendData.price));
		mOriginPriceTv.setText("￥" + StringUtils.getDecimalFormatMoney(recomendData.originalPrice));
		// Both prices are hidden only when both formatted texts equal "￥0.00". If either is
		// non-zero, both stay visible.
		if ("￥0.00".equals(mPriceTv.getText()) && "￥0.00".equals(mOriginPriceTv.getText())) {
			mPriceTv.setVisibility(View.GONE);
			mOriginPriceTv.setVisibility(View.GONE);
		} else {
			mPriceTv.setVisibility(View.VISIBLE);
			mOriginPriceTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts the token and goods id to GET_VIEW_GOODS, expecting a ViewGoodsEntity.
	 */
	private void getViewGoods(String id) {
		HttpManager<ViewGoodsEntity> http = new HttpManager<>();
		HashMap<String, String> interfaces = new HashMap<String,String>();
		String access_token = UserInfo.getInstance(this).getSesstion();
		interfaces.put("access_token", access_token);
		interfaces.put("id", id);
		http.post(this, Constants.GET_VIEW_GOODS, ViewGoodsEntity.class, interfaces, this, false, 1);
	}

	@Override
	public void onSuccess(Result response) {
		closeLoadingDialog();
		if (response == null) {
			return;
		}
		if (response.getResultCode() != 1) {
			ToastUtils.showToast(MedicineRemindActivity.this, response.getResultMsg());
			return;
		}
		if (response instanceof DrugShopResponse) {
			DrugShopResponse drugShopResponse = (DrugShopResponse) response;
			RecomendData recomendData = drugShopResponse.data;
			if (recomendData != null) {
				initShopData(recomendData);
				setFavorableView(recomendData.activityList);
			}
		} else if(response instanceof ReminderInfoEntity) {
			ReminderInfoEntity reminderInfoEntity = (ReminderInfoEntity) response;
			if (reminderInfoEntity.data != null) {
				initReminderShopData(reminderInfoEntity.data);
				setFavorableView(reminderInfoEntity.data.activityList);
			}
		} else if (response instanceof ViewGoodsEntity) {
			ViewGoodsEntity viewGoodsEntity = (ViewGoodsEntity) response;
			ViewGoodsEntity.Data data = viewGoodsEntity.data;
			if (data != null) {
				// Copies the goods details into a MedicineInfo. The dialog helper is built once
				// here and shown again on each tap of the drug panel.
				MedicineInfo medicineInfo = new MedicineInfo();
				medicineInfo.goods$image = data.imageUrl;
				medicineInfo.title = data.title;
				medicineInfo.goods$specification = data.specification;
				medicineInfo.goods$pack_specification = data.packSpecification;
				medicineInfo.indicationsDes = data.indicationsText;
				medicineInfo.goods$form = medicineInfo.new GoodForm();
				medicineInfo.goods$form.name = data.formText;
				medicineInfo.generalUsageDes = data.generalUsageDes;
				medicineInfo.goods$number = data.number;
				medicineInfo.manual = data.manual;
				medicineInfo.goods$manufacturer = data.manufacturer;
				final GetMedieDetaiInfo info = new GetMedieDetaiInfo(MedicineRemindActivity.this, medicineInfo);
				vDrugInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						info.ShowDialog();
					}
				});
			}
		}
	}

	@Override
	public void onSuccess(ArrayList<Result> response) {

	}

	@Override
	public void onFailure(Exception e, String errorMsg, int s) {
		closeLoadingDialog();
		ToastUtils.showToast(MedicineRemindActivity.this, errorMsg);
	}

	/**
	 * Stores the offer list for onClick, then hides the strip when the list is null or empty.
	 * Otherwise it shows the titles of the first offer and, if there is one, the second, plus the
	 * offer count.
	 */
	private void setFavorableView(List<FavorableBean> data) {
        mFavorableBeanList = (ArrayList<FavorableBean>) data;
		if (data == null || data.isEmpty()) {
			mFavorableLayout.setVisibility(View.GONE);
		} else {
			mFavorableLayout.setVisibility(View.VISIBLE);
			FavorableBean bean1 = data.get(0);
			mFavorableTv1.setText(getFavorableTitle(bean1));
            // The count is inserted into the sepcial_offers_count string resource as text. For
            // example, three offers produce "3".
            special_offers_count_txt.setText(String.format(getResources().getString(R.string.sepcial_offers_count),String.valueOf(data.size())));
			if (data.size() >= 2) {
				FavorableBean bean2 = data.get(1);
				mFavorableTv2.setText(getFavorableTitle(bean2));
			} else {
				mFavorableTv2.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Builds an offer title from dates split on "-". A start of a-b-c and an end of d-e-f give
	 * "b.c-e.f  " followed by the activity name. If either date is null or does not split into
	 * three parts, only the name is returned, and a missing name adds nothing.
	 */
	private String getFavorableTitle(FavorableBean data) {
		String title = "";
		if (data.getStartDate() != null && data.getEndDate() != null) {
			String[] startS = data.getStartDate().split("-");
			String[] endS = data.getEndDate().split("-");
			if (startS.length == 3 && endS.length == 3) {
                title = startS[1] + "." + startS[2] + "-" + endS[1] + "." + endS[2] + "  " ;
			}
		}
		return title +   (TextUtils.isEmpty(data.getActivityName())? "": data.getActivityName());
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RETURN_UP_PAGE:
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
