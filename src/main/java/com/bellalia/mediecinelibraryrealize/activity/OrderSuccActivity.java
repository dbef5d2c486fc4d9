/*
 * Shows the confirmation screen for a pharmacy order, built from launch-intent extras and device
 * coordinates saved in shared preferences. For deliveryType 1 it shows the shop's phone and
 * address: the phone text opens the dialer, and the address row opens route planning from the
 * saved coordinates to the shop. Any other type shows the consignee's name, phone and address
 * instead. The finish button, the title-bar back and the hardware back key all close the screen
 * through returnPage with RESULT_OK.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.common.utils.SharedPreferenceUtil;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;

public class OrderSuccActivity extends HaveTitleBaseActivity{
    private TextView get_type_txt;
    private TextView phone_txt;
    private TextView address_txt;
    private Button finish_btn;
    private String patientId;
    private String patientName;
    private RecomendData drugShopInfo;
    private AddressInfo addressInfo;
    /**
     * Shop phone for deliveryType 1 only. It holds the "none" placeholder text when the shop has
     * no phone, but in that case the dial listener is never attached, so the placeholder is never
     * dialed.
     */
    private String phone;
    private RelativeLayout address_layout;
    /**
     * Device coordinates kept as strings, defaulting to "0" when never saved, and passed unchanged
     * to route planning.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Arrow made visible only in the deliveryType 1 case, where the address row is clickable.
     */
    private ImageView right_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_order_succ);
        // initData must run before setData, which reads drugShopInfo and addressInfo, and initView
        // must too, since setData writes into the views.
        initData();
        initView();
        setData();
    }

    private void initView() {
        setTitle(getString(R.string.mediec_order_succ_str));
        get_type_txt = (TextView) getViewById(R.id.get_type_txt);
        phone_txt = (TextView) getViewById(R.id.phone_txt);
        address_txt = (TextView) getViewById(R.id.address_txt);
        finish_btn = (Button) getViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(this);
        address_layout = (RelativeLayout) getViewById(R.id.address_layout);
        right_img = (ImageView) getViewById(R.id.right_img);
    }

    private void initData() {
        mLatitude = SharedPreferenceUtil.getString(this, "mLatitude", "0");
        mLongitude = SharedPreferenceUtil.getString(this, "mLongitude", "0");
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        patientName = intent.getStringExtra("patientName");
        drugShopInfo = (RecomendData) intent.getSerializableExtra("drug_shop_info");
        if (null != drugShopInfo) {
            // The consignee address is read only for deliveryType 2; for any other type
            // addressInfo stays null.
            if (2 == drugShopInfo.deliveryType) {
                addressInfo = (AddressInfo) intent.getSerializableExtra("address_info");
            }
        }
    }

    private void setData() {
        int yellowColor = getResources().getColor(R.color.color_F5A623);
        // Without shop info the views keep their layout text, and only the finish button responds
        // to clicks.
        if (null == drugShopInfo) {
            return;
        }
        if (1 == drugShopInfo.deliveryType) {
            get_type_txt.setText(CommonUtils.getColorSpannBuilder(yellowColor, getString(R.string.drug_get_type_own),
                    getString(R.string.drug_shop_get)));
            if (!TextUtils.isEmpty(drugShopInfo.contactPhone)) {
                phone = drugShopInfo.contactPhone;
                phone_txt.setOnClickListener(this);
            } else {
                phone = getString(R.string.mediec_no_now);
            }
            phone_txt.setText(String.format(getString(R.string.drug_shop_phone), phone));
            address_txt.setText(String.format(getString(R.string.drug_shop_address), drugShopInfo.address));
            address_layout.setOnClickListener(this);
            right_img.setVisibility(View.VISIBLE);
        } else {
            get_type_txt.setText(CommonUtils.getColorSpannBuilder(yellowColor, getString(R.string.drug_get_type_send)
                    , getString(R.string.send_drug)));
            StringBuffer buffer = new StringBuffer();
            // Name and phone are joined by three spaces, so name "A" and phone "123" give "A
            // 123".
            buffer.append(addressInfo.getName()).append("   ").append(addressInfo.getContactPhone());
            phone_txt.setText(String.format(getString(R.string.conignee_phone), buffer.toString()));

            StringBuffer str = new StringBuffer();
            // The region names are added only when getLocation is non-empty, but they are built
            // from the province, city and county fields. The street address is then appended with
            // no separator.
            if (!TextUtils.isEmpty(addressInfo.getLocation())) {
                str.append(AddressUtils.getAddress(this, addressInfo.getAreaProvince(),addressInfo.getAreaCity(),addressInfo.getAreaCounty()));
            }
            if (!TextUtils.isEmpty(addressInfo.getAddress())) {
                str.append(addressInfo.getAddress());
            }
            // If both parts are empty, the address text keeps its layout default.
            if (!TextUtils.isEmpty(str.toString())) {
                address_txt.setText(String.format(getString(R.string.conignee_address), str.toString()));
            }
        }
    }

    private void returnPage() {
        Intent intent = new Intent();
        // The result intent carries no extras, so the caller only learns RESULT_OK.
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.finish_btn) {
            returnPage();
        } else if (view.getId() == R.id.phone_txt) {
            // phone is always non-empty when this listener is set; the check guards against
            // dialing an empty number.
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        } else if (view.getId() == R.id.address_layout) {
            //跳转地图导航
            if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)) {
                if (!TextUtils.isEmpty(String.valueOf(drugShopInfo.latitude))
                        && !TextUtils.isEmpty(String.valueOf(drugShopInfo.longtitude))) {
                    // Route planning gets both coordinate pairs as strings. If no location was
                    // ever saved, the device pair is "0", "0" from the preference defaults.
                    Intent intent = new Intent(this, RoutePlanActivity.class);
                    intent.putExtra("mLatitude", mLatitude);
                    intent.putExtra("mLongitude", mLongitude);
                    intent.putExtra("mShopLatitude", String.valueOf(drugShopInfo.latitude));
                    intent.putExtra("mShopLongitude", String.valueOf(drugShopInfo.longtitude));
                    startActivity(intent);
                }
            }

        }
    }

    @Override
    public void leftBack() {
        // Title-bar back ends the same way as the finish button.
        returnPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            returnPage();
            // super is not called for back, so the default back handling does not run a second
            // time; returnPage has already finished the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
