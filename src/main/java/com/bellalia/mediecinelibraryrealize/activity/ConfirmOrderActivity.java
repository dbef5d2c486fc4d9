/*
 * Shows a recipe's drugs and the chosen drug shop, lets the user pick self pickup or delivery and
 * an address, and submits the order. onCreate reads the ids, patient extras and stored
 * coordinates, then starts two background requests: one for the default address and one for the
 * shop with its goods list. doInBackground runs each request code, and onSuccess fills the views
 * from the replies. The shared drugShopInfo holds the shop, the deliveryType and the outOfStore
 * flag, so the confirm button only submits after the shop reply arrived. An OK result from the
 * success screen closes this screen with OK.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.medicine.common.utils.SharedPreferenceUtil;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.medicine.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.MediecConfirmAdapter;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.entity.RecomendsGoodsList;
import com.bellalia.mediecinelibraryrealize.model.results.AddressResponse;
import com.bellalia.mediecinelibraryrealize.model.results.DrugShopResponse;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;

import java.util.List;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends HaveTitleBaseActivity {
    /**
     * Extra keys used two ways: the patient keys are read from the incoming intent in initData,
     * and all four are written into the intent for the order success screen.
     */
    public static final String VALUE_DRUG_SHOP_INFO = "drug_shop_info";
    public static final String VALUE_ADDRESS_INFO = "address_info";
    public static final String VALUE_PATIENT_ID = "patientId";
    public static final String VALUE_PATIENT_NAME = "patientName";
    
    /**
     * Request codes for doInBackground and onSuccess; they are kept apart from the activity result
     * codes below, which go to startActivityForResult.
     */
    private static final int REQUEST_DETAULT_ADDRESS = 1001;
    private static final int REQUEST_CONMIT_ORDER = 1002;
    private static final int REQUEST_SHOP_INFO = 1003;
    
    /**
     * Request code for both address screens; onActivityResult reads an AddressInfo back under the
     * addressInfo key.
     */
    private static final int RETURN_ADDRESS = 101;
    
    /**
     * Request code for the order success screen; an OK result from it finishes this screen with OK
     * as well.
     */
    private static final int RETURN_UP_PAGE = 102;
    
    /**
     * Incoming extra keys: the shop id goes into the shop request, and the recipe id goes into
     * both the shop request and the order request.
     */
    public static final String VALUE_DRUG_SHOP_ID = "shop_id";
    public static final String VALUE_RECIPE_ID = "recipe_id";
    
    private ImageView shop_img;
    private TextView shop_name_txt;
    private TextView shop_address_txt;
    private RelativeLayout get_drug_type_layout;
    private TextView get_drug_type_txt;
    private ImageView right_img;
    private RelativeLayout address_layout;
    private TextView consignee_name_txt;
    private TextView phone_txt;
    private TextView address_txt;
    private RelativeLayout empty_address_layout;
    private NoScrollerListView lvMediec;
    private LinearLayout drug_list_tip_layout;
    private TextView drug_list_count_txt;
    private Button confirm_btn;

    private MessageDialog deleteDialog;
    private MessageDialog checkDialog;
    
    /**
     * Current delivery address; null means none, which shows the empty address layout under
     * delivery and blocks a delivery order in onClick.
     */
    private AddressInfo addressInfo;
    
    /**
     * Created only when the shop reply holds at least one drug, so it stays null otherwise.
     */
    private MediecConfirmAdapter adapter;
    
    private String shopId;
    private String recipeId;
    /**
     * Assigned from the shop reply in onSuccess; until then it is null, and the confirm button
     * only shows a failure toast.
     */
    private RecomendData drugShopInfo;
    private String latitude;
    private String longitude;
    
    private String patientId;
    private String patientName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_confirm_order_activity);
        setTheme(R.style.ActionSheetGreenBtn);
        // initData must run first because initView starts the requests that use the ids it reads.
        // At this point drugShopInfo is still null, so setData does nothing here; it runs for real
        // from the shop reply in onSuccess.
        initData();
        initView();
        setData();
    }
    
    private void initData() {
        Intent intent = getIntent();
        shopId = intent.getStringExtra(VALUE_DRUG_SHOP_ID);
        recipeId = intent.getStringExtra(VALUE_RECIPE_ID);
        // Stored coordinates are kept as strings, default to "0" when none were saved, and are
        // passed to the shop request.
        latitude = SharedPreferenceUtil.getString(this, "mLatitude","0");
        longitude = SharedPreferenceUtil.getString(this, "mLongitude", "0");
        
        patientId = getIntent().getStringExtra(VALUE_PATIENT_ID);
        patientName = getIntent().getStringExtra(VALUE_PATIENT_NAME);
        
    }

    private void initView() {
        
        setTitle(getString(R.string.confirm_order_str));
        confirm_btn = (Button) getViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        
        shop_img = (ImageView)findViewById(R.id.shop_img);
        shop_name_txt = (TextView)findViewById(R.id.shop_name_txt);
        shop_address_txt = (TextView)findViewById(R.id.shop_address_txt);
        
        get_drug_type_layout = (RelativeLayout)findViewById(R.id.get_drug_type_layout);
        get_drug_type_layout.setOnClickListener(this);
        get_drug_type_txt = (TextView)findViewById(R.id.get_drug_type_txt);
        right_img = (ImageView)findViewById(R.id.right_img);
        
        address_layout = (RelativeLayout)findViewById(R.id.address_layout);
        
        address_layout.setOnClickListener(this);
        
        consignee_name_txt = (TextView)findViewById(R.id.consignee_name_txt);
        phone_txt = (TextView)findViewById(R.id.phone_txt);
        address_txt = (TextView)findViewById(R.id.address_txt);
        
        empty_address_layout = (RelativeLayout)findViewById(R.id.empty_address_layout);
        empty_address_layout.setOnClickListener(this);
        
        lvMediec = (NoScrollerListView)findViewById(R.id.lvMediec);
        lvMediec.setFocusable(false);
        // A long press offers to remove a drug from the order, but the last remaining drug can't
        // be removed. The listener returns false, so the press is not reported as consumed.
        lvMediec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if(adapter.getCount() == 1) {
                    ToastUtil.showToast(ConfirmOrderActivity.this, getString(R.string.order_drug_only));
                }else {
                    final RecomendsGoodsList deleteDrugInfo = (RecomendsGoodsList) parent.getAdapter().getItem(position);
                    if(deleteDrugInfo != null) {
                        deleteDialog = new MessageDialog(ConfirmOrderActivity.this, null, getString(R.string.sure)
                                , getString(R.string.cancel), String.format(getString(R.string.delete_drug_str), deleteDrugInfo.title), false);
                        deleteDialog.setBtn2ClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                                
                            }
                        });
                        // Button 1 (sure) deletes the drug; button 2 only closes the dialog.
                        deleteDialog.setBtn1ClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                                List<RecomendsGoodsList> list = adapter.getData();
                                list.remove(deleteDrugInfo);
                                // The flag is cleared first because checkOutOfStore only ever sets
                                // it to true. For example, removing the one drug with isOwn 0 from
                                // three leaves the flag false if the other two pass.
                                drugShopInfo.outOfStore = false;
                                checkOutOfStore(list);
                                // The adapter gets back the same list it returned, now without the
                                // drug, and the count label follows the new size, e.g. 3 drugs
                                // become 2.
                                adapter.resetData(list);
                                drug_list_count_txt.setText(String.format(getResources().getString(R.string.drug_list_count), String.valueOf(list.size())));
                                
                            }
                        });
                        deleteDialog.show();
                    }
                }
                return false;
            }
          });
        
        drug_list_tip_layout = (LinearLayout)findViewById(R.id.drug_list_tip_layout);
        drug_list_count_txt = (TextView)findViewById(R.id.drug_list_count_txt);
        
        // One loading dialog covers both requests; the shop reply, the order reply and any failure
        // dismiss it, but the address reply does not.
        showDialog();
        request(REQUEST_DETAULT_ADDRESS);
        request(REQUEST_SHOP_INFO);
    }
    
    /**
     * Fills the shop header from drugShopInfo and skips each empty field, so that view keeps
     * whatever text it had.
     */
    private void setData() {
        
        if(drugShopInfo != null) {
            if(!TextUtils.isEmpty(drugShopInfo.logoUrl)) {
                CustomImagerLoader.getInstance().loadImage(shop_img, drugShopInfo.logoUrl,
                        R.drawable.icon_shop, R.drawable.icon_shop);
            }else {
                shop_img.setBackgroundResource(R.drawable.icon_shop);
            }
            
            if(!TextUtils.isEmpty(drugShopInfo.companyName)) {
                shop_name_txt.setText(drugShopInfo.companyName);
            }
            if(!TextUtils.isEmpty(drugShopInfo.address)) {
                if(!TextUtils.isEmpty(drugShopInfo.distance)) {
                    // With a distance, the address_str format takes the address and the distance;
                    // without one, the plain address is shown.
                    shop_address_txt.setText(String.format(getResources().getString(R.string.address_str)
                            , drugShopInfo.address, drugShopInfo.distance));
                }else {
                    shop_address_txt.setText(drugShopInfo.address);
                }
            }
            
            // Door service "2" hides the arrow; the pickup/delivery sheet in onClick only opens
            // for door service "1".
            if(!TextUtils.isEmpty(drugShopInfo.doorService) && "2".equals(drugShopInfo.doorService)) {
                right_img.setVisibility(View.GONE);
            }
            
            // Each shop reply resets the choice to delivery type 1, the type whose order request
            // sends no address fields.
            drugShopInfo.deliveryType = 1;
        }
    }
    
    /**
     * Builds a new adapter on each call, marks out-of-stock drugs on drugShopInfo and shows the
     * list with its count. A null or empty list hides both the list and its header instead.
     */
    private void setDrugData(List<RecomendsGoodsList> list) {
        
        if(list != null && list.size() > 0) {
            checkOutOfStore(list);
            adapter = new MediecConfirmAdapter(this);
            lvMediec.setAdapter(adapter);
            drug_list_tip_layout.setVisibility(View.VISIBLE);
            lvMediec.setVisibility(View.VISIBLE);
            drug_list_count_txt.setText(String.format(getResources()
                    .getString(R.string.drug_list_count), String.valueOf(list.size())));
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }else {
            drug_list_tip_layout.setVisibility(View.GONE);
            lvMediec.setVisibility(View.GONE);
        }
    }

    /**
     * Sets drugShopInfo.outOfStore to true as soon as one drug has isOwn 0 or valid 1, and never
     * sets it to false, so callers must clear it first when the list changes. drugShopInfo must
     * not be null here. Example: items (isOwn 1, valid 0) and (isOwn 0, valid 0) stop the loop at
     * the second item with the flag true.
     */
    private void checkOutOfStore(List<RecomendsGoodsList> list) {
        if(list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RecomendsGoodsList info = list.get(i);
                if((info.isOwn != null && info.isOwn == 0) || (info.valid != null && info.valid == 1)) {
                    drugShopInfo.outOfStore = true;
                    break;
                }
            }
        }

    }

    /**
     * Writes only the name, phone and address text; showing or hiding the address layouts is left
     * to showAddress and showEmptyAddress. The address text is the region from AddressUtils
     * followed by the street address.
     */
    private void setAddressLayout(AddressInfo addressInfo) {
        if(addressInfo != null) {
            if(!TextUtils.isEmpty(addressInfo.getName())) {
                consignee_name_txt.setText(String.format(getResources().getString(R.string.consignee_name), addressInfo.getName()));
            }
            
            if(!TextUtils.isEmpty(addressInfo.getContactPhone())) {    
                phone_txt.setText(addressInfo.getContactPhone());
            }
            
            StringBuffer buffer = new StringBuffer();
            buffer.append(AddressUtils.getAddress(this, addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty()));
            if(!TextUtils.isEmpty(addressInfo.getAddress())) {
                buffer.append(addressInfo.getAddress());
            }
            if(!TextUtils.isEmpty(buffer.toString())) {
                address_txt.setText(buffer.toString());
            }
        }
    }
    
    /**
     * Joins each drug's recipeDetailId with commas and no trailing comma, e.g. ids 11, 12 and 13
     * give "11,12,13". With no adapter or no drugs it returns an empty string.
     */
    private String getdrugIds() {
        StringBuffer drugIds = new StringBuffer();
        
        if(adapter != null) {
            List<RecomendsGoodsList> list = adapter.getData();
            if(list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    RecomendsGoodsList info = list.get(i);
                    if(i == (list.size() - 1)) {
                        drugIds.append(info.recipeDetailId);
                    }else {
                        drugIds.append(info.recipeDetailId).append(",");
                    }
                }
            }
        }
        return drugIds.toString();   
    }
    
    /**
     * showAddress and showEmptyAddress switch between the filled and the empty address layout;
     * self pickup hides both in onClick.
     */
    private void showAddress() {
        address_layout.setVisibility(View.VISIBLE);
        empty_address_layout.setVisibility(View.GONE);
    }
    
    private void showEmptyAddress() {
        empty_address_layout.setVisibility(View.VISIBLE);
        address_layout.setVisibility(View.GONE);
    }
    
    /**
     * Asks the user to confirm an order that includes out-of-stock drugs. Only button 1 (sure)
     * goes on to submit; button 2 just closes the dialog.
     */
    private void checkOutofStroe() {
        checkDialog = new MessageDialog(this, null, getString(R.string.sure)
                , getString(R.string.cancel), getString(R.string.out_of_store_str), false);
        checkDialog.setBtn2ClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                
            }
        });
        checkDialog.setBtn1ClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                conmitOrder();                
            }
        });
        checkDialog.show();
    }

    /**
     * Shows the loading dialog and starts the order request, whose reply arrives in onSuccess or
     * onFailure.
     */
    private void conmitOrder() {
        showDialog();
        request(REQUEST_CONMIT_ORDER);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.get_drug_type_layout) {
            // The pickup/delivery sheet only opens when the shop has door service "1"; otherwise a
            // tap does nothing.
            if(drugShopInfo != null && "1".equals(drugShopInfo.doorService)) {
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.cancel))
                .setOtherButtonTitles(getResources().getString(R.string.own_get), getResources().getString(R.string.send_drug))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() { 
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
  
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is self pickup (type 1) and hides both address layouts. Index 1
                        // is delivery (type 2) and shows the filled or the empty address layout,
                        // depending on whether an address is known.
                        if(index == 0) {
                            get_drug_type_txt.setText(getResources().getString(R.string.own_get));
                            address_layout.setVisibility(View.GONE);
                            empty_address_layout.setVisibility(View.GONE);
                            drugShopInfo.deliveryType = 1;
                        }else if(index == 1){
                            drugShopInfo.deliveryType = 2;
                            get_drug_type_txt.setText(getResources().getString(R.string.send_drug));
                            if(addressInfo != null) {
                                showAddress();
                            }else {
                                showEmptyAddress();
                            }
                        }
                    }  
          
                }).show(); 
                    
            }
        }else if(id == R.id.address_layout) {
            // Both address screens report back under RETURN_ADDRESS; the new address screen also
            // gets isfirst set to true.
            Intent intent = new Intent(this, ChoiceAddressActivity.class);
            startActivityForResult(intent, RETURN_ADDRESS);
        }else if(id == R.id.empty_address_layout) {
            Intent intent = new Intent(this, AddNewAddressActivity.class);
            intent.putExtra("isfirst", true);
            startActivityForResult(intent, RETURN_ADDRESS);
        }else if(id == R.id.confirm_btn) {
            // Checks run in order: first that the shop reply has arrived, then that delivery has
            // an address, then the out-of-stock confirmation before submitting.
            if(drugShopInfo == null) {
                ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
            }else if(drugShopInfo.deliveryType == 2 && addressInfo == null) {
                ToastUtil.showToast(this, getResources().getString(R.string.please_input_consignee_info));
            }else {
                if(drugShopInfo.outOfStore) {
                    checkOutofStroe();
                }else {   
                    conmitOrder();
                }           
            }
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
        case RETURN_ADDRESS:
            // An OK result with data replaces the address, and a missing addressInfo extra
            // switches to the empty layout; a cancel keeps the old address.
            if(resultCode == RESULT_OK && data != null) {
                addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                if(addressInfo == null) {
                    showEmptyAddress();
                }else {
                    setAddressLayout(addressInfo);
                    showAddress();
                }
            }
            break;
        case RETURN_UP_PAGE:
            // The success screen returning OK means the order flow is done, so this screen passes
            // OK up to its caller and closes.
            if(resultCode == RESULT_OK) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        Object obj = null;
        switch (requsetCode) {
        case REQUEST_DETAULT_ADDRESS:
            obj = mAction.getDefaultAddress(UserInfo.getInstance(this).getId());
            break;
        case REQUEST_CONMIT_ORDER:
            // Delivery sends the stored address fields, which the confirm checks require to be
            // present; any other type sends empty strings for all six address fields. Both send
            // the comma-joined ids of the drugs still listed.
            if(2 == drugShopInfo.deliveryType) {
                obj = mAction.conmitOrder(recipeId, drugShopInfo.id, UserInfo.getInstance(this).getId(), String.valueOf(drugShopInfo.deliveryType)
                        , addressInfo.getAddress(), addressInfo.getName(), addressInfo.getContactPhone()
                        , addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty(), getdrugIds());
            }else {
                obj = mAction.conmitOrder(recipeId, drugShopInfo.id, UserInfo.getInstance(this).getId(), String.valueOf(drugShopInfo.deliveryType)
                        , "", "", ""
                        , "", "", "", getdrugIds());
            }
            break;
        case REQUEST_SHOP_INFO:
            obj = mAction.getDrugShopInfo(recipeId, shopId, latitude, longitude);
            break;
        default:
            obj = super.doInBackground(requsetCode);
            break;
        }
        return obj;
    }
    
    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
        case REQUEST_DETAULT_ADDRESS:
            // Cleared first so that a failed or empty reply leaves no default address. The text
            // views are filled here, but the layouts' visibility is not switched.
            addressInfo = null;
            if(result != null) {
                AddressResponse res = (AddressResponse) result;
                if(res.isSuccess()) {
                    addressInfo = res.getData();
                    setAddressLayout(addressInfo);
                }else {
                    ToastUtil.showToast(this, res.getResultMsg());
                }
            }else {
                ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
            }
            break;
            case REQUEST_CONMIT_ORDER:
                dismissDialog();
                if(result != null) {
                    BaseResponse res = (BaseResponse) result;
                    if(res.isSuccess()) {
                        ToastUtils.showToast(this, getString(R.string.mediec_order_succ));
                        Intent intent = new Intent(this, OrderSuccActivity.class);
                        // The address goes to the success screen only for delivery orders. The
                        // result request code lets that screen close this one.
                        intent.putExtra(VALUE_DRUG_SHOP_INFO, drugShopInfo);
                        if(2 == drugShopInfo.deliveryType) {
                            intent.putExtra(VALUE_ADDRESS_INFO, addressInfo);
                        }
                        intent.putExtra(VALUE_PATIENT_ID, patientId);
                        intent.putExtra(VALUE_PATIENT_NAME, patientName);
                        startActivityForResult(intent, RETURN_UP_PAGE);
                    }else {
                        // Shows the server message, or a generic failure text when that message is
                        // empty.
                        ToastUtils.showToast(this, TextUtils.isEmpty(res.getResultMsg()) ? getString(R.string.mediec_order_failed):res.getResultMsg());
                    }
                }else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
            break;
            case REQUEST_SHOP_INFO:
                dismissDialog();
                // Replies of another type are ignored and leave drugShopInfo as it was.
                if(result != null && result instanceof DrugShopResponse) {
                    DrugShopResponse drugShopResponse = (DrugShopResponse) result;
                    drugShopInfo = drugShopResponse.data;
                    // The header is filled first, then the goods list; setDrugData writes the
                    // out-of-stock flag on the drugShopInfo just assigned.
                    setData();
                    if(drugShopInfo != null) {
                        setDrugData(drugShopInfo.goodsList);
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
        dismissDialog();
        ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
    }
  
    
}
