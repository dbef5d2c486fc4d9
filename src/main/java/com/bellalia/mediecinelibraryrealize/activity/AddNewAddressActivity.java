/*
 * Creates a new delivery address or edits or deletes an existing one, choosing the mode from the
 * intent's "flag" extra (1 edits, anything else adds). onCreate runs initData, which loads or
 * builds the AddressInfo and starts location lookup in add mode, then initView, which wires the
 * views, then setData, which fills the fields. The province, city and county come either from the
 * first usable location fix or from ChangeAddressPopupWindow, whose wheel positions are kept in
 * the three index fields between openings. Submitting copies the field values into addressInfo and
 * sends an add or edit request; a successful reply returns the AddressInfo to the caller with
 * RESULT_OK.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;
import com.bellalia.mediecinelibraryrealize.utils.BaiduMapHelper;
import com.bellalia.mediecinelibraryrealize.view.ChangeAddressPopupWindow;

/**
 * 新增、编辑收货地址界面
 *
 */
public class AddNewAddressActivity extends HaveTitleBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * 传递地址信息的键
     */
    public static final String VIEW_TRANSMIT_INFO = "addressInfo";
    /**
     * 新增地址接口
     */
    private static final int REQUEST_ADD = 1001;
    /**
     * 编辑地址接口
     */
    private static final int REQUEST_EDIT = 1002;
    /**
     * 删除地址接口
     */
    private static final int REQUEST_DELETE = 1003;
    /**
     * 进行编辑的标志；1：编辑地址；2：新增地址
     */
    public static final int EDIT = 1;
    /**
     * ADD is also the default when the intent has no flag extra, so any caller that omits the flag
     * gets add mode.
     */
    public static final int ADD = 2;
    private UISwitchButton default_sbtn;
    /**
     * 传递过来的地址信息
     */
    private AddressInfo addressInfo;
    /**
     * Holds the area text built from the loaded province, city and county in edit mode;
     * checkChange compares address_txt against it to detect a changed area. It stays empty in add
     * mode.
     */
    private String oldAddress = "";
    /**
     * 编辑的标志
     */
    private int flag;
    private MessageDialog returnDialog;
    public static final String VIEW_TRANSMIT_FLAG = "flag";
    private TextView address_txt;
    private EditText name_et;
    private EditText phone_et;
    private EditText detail_address_et;
    private RelativeLayout address_layout;
    private Button add_address_btn;
    public static final String VIEW_IS_FIRST = "isfirst";
    private boolean isFirst = false;
    private ChangeAddressPopupWindow mChangeAddressPopWindow;
    // 地点改变后确定的标识
    private boolean isChanged = false;
    //默认地址的标识 1：不是默认收货地址 2：默认收货地址
    private int setDefault = 0;
	private BaiduMapHelper mapHelper;
    /**
     * Wheel positions handed to the popup in setLoc so it reopens where it was last left;
     * setCurrentCity and the popup's selectItem callback overwrite these starting values.
     */
    private int mAreaFirstIndex=18,mAreaSecondIndex=2,mAreaThirdIndex=3;
    /**
     * Becomes true once the user has moved or confirmed the picker wheels. After that, a late location fix no
     * longer overwrites the area.
     */
    private boolean isChoice;
    /**
     * Only the first usable location fix may fill the area; the next usable fix stops location
     * instead.
     */
    private boolean isFirstLoc = true;
    private MessageDialog deleteDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView reads flag, which initData sets, and setData writes into
		// views that initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediec_add_new_address);
		initData();
		initView();
        setData();
	}
	/**
	 * 初始化view
	 */

	private void initView() {
		// Edit mode gets its own title and a right-hand delete button, which rightClick handles.
		if (flag == 1) {
			setTitle(getString(R.string.edit_consignee_address));
			setBtnRight(getString(R.string.delete));
		} else {
			setTitle(getString(R.string.add_consignee_address));

		}
		name_et = (EditText) getViewById(R.id.name_et);
		name_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change re-runs checkSubmit so the submit button tracks whether every
                // required field is filled.
                checkSubmit();
            }
        });

		phone_et = (EditText) getViewById(R.id.phone_et);
		phone_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmit();
            }
        });
		address_txt = (TextView) getViewById(R.id.address_txt);
        detail_address_et = (EditText) getViewById(R.id.detail_address_et);
        detail_address_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Marks the form as changed before re-validating; checkChange later recomputes
                // isChanged from the fields themselves.
                isChanged = true;

                checkSubmit();
            }
        });
        address_layout = (RelativeLayout) getViewById(R.id.address_layout);
        // Taps on the area row and the submit button both go to onClick, which dispatches on the
        // view id.
        address_layout.setOnClickListener(this);
		default_sbtn = (UISwitchButton) getViewById(R.id.default_sbtn);
		// onCheckedChanged turns the switch state into the address type: checked gives 2,
		// unchecked gives 1.
		default_sbtn.setOnCheckedChangeListener(this);
		add_address_btn = (Button) getViewById(R.id.add_address_btn);
		add_address_btn.setOnClickListener(this);
        // Runs once with empty fields, so the button starts disabled; the setText calls in setData
        // then fire the watchers and re-evaluate it.
        checkSubmit();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		flag = intent.getIntExtra(VIEW_TRANSMIT_FLAG, ADD);
		if (flag == 1) {
			addressInfo = (AddressInfo) intent
					.getSerializableExtra(VIEW_TRANSMIT_INFO);
            // Built with the same AddressUtils call that setData uses for address_txt, so an
            // untouched area compares equal in checkChange.
            oldAddress = AddressUtils.getAddress(this,addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty());
        } else {
            isFirst = intent.getBooleanExtra(VIEW_IS_FIRST, false);
            addressInfo = new AddressInfo();
            // A new address belongs to the current user; the type set here is overwritten in
            // setData according to isFirst.
            addressInfo.setUserId(UserInfo.getInstance(this).getId());
            addressInfo.setType(2);
            // Location is requested only in add mode; edit mode keeps the saved area.
            initLocation();
        }
    }

    private void setData() {
        if (flag == 1 && (null != addressInfo)) {
            if (!TextUtils.isEmpty(addressInfo.getName())) {
                name_et.setText(addressInfo.getName());
            }
            if (!TextUtils.isEmpty(addressInfo.getContactPhone())) {
                phone_et.setText(addressInfo.getContactPhone());
            }
            // The area text is shown only when a location string was saved. Otherwise address_txt
            // keeps the layout's text, and checkSubmit and onClick reject the please_choice text.
            if (!TextUtils.isEmpty(addressInfo.getLocation())) {
                address_txt.setText(AddressUtils.getAddress(this, addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty()));
                setBlackFont();
			}
            if (!TextUtils.isEmpty(addressInfo.getAddress())) {
                detail_address_et.setText(addressInfo.getAddress());
            }
            // This copy is taken before the switch is touched, so later switch changes show up as
            // a difference in checkChange.
            setDefault = addressInfo.getType();
			// A default address (type 2) has its switch locked on, so this screen cannot unset it.
			if (2 == addressInfo.getType()) {
                default_sbtn.setChecked(true);
                default_sbtn.setEnabled(false);
            } else {
                default_sbtn.setChecked(false);
            }
            // The popup is built from the saved names so it can resolve them to wheel positions;
            // setCurrentCity then copies the resolved names and indices back.
            mChangeAddressPopWindow = new ChangeAddressPopupWindow(this, addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty(), true);
            mChangeAddressPopWindow.setCurrentLocal(addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty());
            setCurrentCity();
        } else {
            // When the caller says this is the first address, it is forced to be the default and
            // the switch is locked.
            if (isFirst) {
                default_sbtn.setEnabled(false);
                default_sbtn.setChecked(true);
                addressInfo.setType(2);
            } else {
                default_sbtn.setChecked(false);
                addressInfo.setType(1);
            }
        }
    }

    private void setBlackFont() {
        address_txt.setTextColor(getResources().getColor(R.color.gray_333333));
    }

    private void checkChange() {
        // The form counts as changed if any trimmed text differs from the saved value, the area
        // text differs from oldAddress, or the type differs from setDefault. For example, a saved
        // name "Li" and a typed " Li " compare equal after trim.
        isChanged = !(name_et.getText().toString().trim().equals(addressInfo.getName())) || !(phone_et.getText().toString().trim().equals(addressInfo.getContactPhone())) || !(address_txt.getText().toString().equals(oldAddress)) || !(detail_address_et.getText().toString().trim().equals(addressInfo.getAddress())) || (setDefault != addressInfo.getType());

        if (isChanged) {
            // The first button discards the edits and finishes the screen; the second only closes
            // the dialog so editing continues.
            returnDialog = new MessageDialog(this, null, getString(R.string.mediec_yes), getString(R.string.mediec_no),
                    getString(R.string.cancel_option), false);
            returnDialog.setBtn2ClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    returnDialog.dismiss();
                }
            });

            returnDialog.setBtn1ClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    returnDialog.dismiss();
                    finish();
                }
            });
            returnDialog.show();
        } else {
            finish();
        }
    }

    private void setLoc() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so it does not cover the popup shown at the bottom of the
        // screen.
        imm.hideSoftInputFromWindow(name_et.getWindowToken(), 0);
        // A new popup is built on each opening, starting from the last stored wheel positions.
        mChangeAddressPopWindow = new ChangeAddressPopupWindow(this, mAreaFirstIndex, mAreaSecondIndex, mAreaThirdIndex);
        mChangeAddressPopWindow.showAtLocation(name_et, Gravity.BOTTOM, 0, 0);

        mChangeAddressPopWindow.setAddressListener(new ChangeAddressPopupWindow.OnAddressListener() {
            @Override
            public void onClick(String areaProvince, String areaCity, String areaCounty, String areaStr) {
                // Confirming a choice sets isChoice, so a location fix that arrives later cannot
                // replace the picked area.
                isChoice = true;
                addressInfo.setAreaProvince(areaProvince);
                addressInfo.setAreaCity(areaCity);
                addressInfo.setAreaCounty(areaCounty);
                addressInfo.setLocation(areaStr);
                address_txt.setText(areaStr);
                setBlackFont();
                checkSubmit();
            }

            @Override
            public void selectItem(int first, int second, int third) {
                // Positions are saved on every wheel move, so reopening the picker resumes here
                // even if the user never confirmed.
                mAreaFirstIndex = first;
                mAreaSecondIndex = second;
                mAreaThirdIndex = third;
                isChoice = true;
            }
        });
    }

    private void initLocation() {
        mapHelper = new BaiduMapHelper();
        mapHelper.setRequestLocationListener(new BaiduMapHelper.OnLocSuccess() {
            @Override
            public void locSuccess(BDLocation bdLocation) {
                // Only GPS, cached and network fixes are used; any other fix type is ignored and
                // location keeps running.
                if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeCacheLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation)) {
                    if (isFirstLoc) {
                        isFirstLoc = false;

                        // Skipped when the user has already touched the picker, but isFirstLoc is
                        // still cleared, so this fix is consumed either way.
                        if (!isChoice) {
                            String province, areaCity, areaCounty;
                            province = bdLocation.getProvince();
                            areaCity = bdLocation.getCity();
                            // A missing district becomes "", so the combined text is just province
                            // plus city; for province "A", city "B" and no district it is "AB".
                            if (TextUtils.isEmpty(bdLocation.getDistrict())) {
                                areaCounty = "";
                            } else {
                                areaCounty = bdLocation.getDistrict();
                            }
                            StringBuffer areaStr = new StringBuffer();
                            areaStr.append(province).append(areaCity).append(areaCounty);
                            // The popup only maps the located names onto wheel positions here;
                            // address_txt is not set, so the area row keeps its current text.
                            mChangeAddressPopWindow = new ChangeAddressPopupWindow(AddNewAddressActivity.this, province, areaCity, areaCounty);
                            mChangeAddressPopWindow.setCurrentLocal(province, areaCity, areaCounty);
                            addressInfo.setLocation(areaStr.toString());
                            setCurrentCity();
                        }
                    } else {
                        // A second usable fix ends location updates.
                        if (null != mapHelper) {
                            mapHelper.locationFinish();
                        }
                    }
                }
            }
        });
        mapHelper.requestLocation(this, 0);
    }

    private void setCurrentCity() {
        // Reads the names and indices the popup resolved, so mChangeAddressPopWindow must be built
        // before this runs.
        addressInfo.setAreaProvince(mChangeAddressPopWindow.areaProvince);
        addressInfo.setAreaCity(mChangeAddressPopWindow.areaCity);
        addressInfo.setAreaCounty(mChangeAddressPopWindow.areaCounty);
        mAreaFirstIndex = mChangeAddressPopWindow.mAreaFirstIndex;
        mAreaSecondIndex = mChangeAddressPopWindow.mAreaSecondIndex;
        mAreaThirdIndex = mChangeAddressPopWindow.mAreaThirdIndex;
    }

    private void checkSubmit() {
        // The please_choice text counts as no area chosen, just like empty text.
        boolean unSubmit = TextUtils.isEmpty(name_et.getText().toString()) || TextUtils.isEmpty(phone_et.getText().toString()) || TextUtils.isEmpty(address_txt.getText().toString()) || TextUtils.isEmpty(detail_address_et.getText().toString()) || getString(R.string.please_choice).equals(address_txt.getText().toString());
        add_address_btn.setEnabled(!(unSubmit));
    }

    private void setAddressInfo() {
        // Only the text fields are copied here; the province, city and county fields were already
        // set by the picker, the location fix or the loaded address.
        addressInfo.setName(name_et.getText().toString());
        addressInfo.setContactPhone(phone_et.getText().toString());
        addressInfo.setLocation(address_txt.getText().toString());
        addressInfo.setAddress(detail_address_et.getText().toString());
    }

    private void returnUpPage() {
        Intent intent = new Intent();
        // The whole addressInfo goes back to the caller, after a delete as well as after an add or
        // edit.
        intent.putExtra(VIEW_TRANSMIT_INFO, addressInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void rightClick(View view) {
        super.rightClick(view);
        // The first button confirms the delete, and the second only closes the dialog.
        deleteDialog = new MessageDialog(this, null, getString(R.string.sure), getString(R.string.cancel), getString(R.string.delete_address), false);
        deleteDialog.setBtn2ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setBtn1ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                deleteDialog.dismiss();
                // The loading dialog opened here is closed in onSuccess or onFailure.
                showDialog();
                request(REQUEST_DELETE);
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        // Only the default switch is handled; checked changes from other buttons are ignored.
        if (id == R.id.default_sbtn) {
            if (b) {
                addressInfo.setType(2);
            } else {
                addressInfo.setType(1);
            }
        }
    }

    @Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
        if (id == R.id.address_layout) {
            setLoc();
        } else if (id == R.id.add_address_btn) {
            // Checks run in order and only the first failure is shown. The phone number must be
            // non-empty and also pass StringUtils.isPhoneNumber.
            if (TextUtils.isEmpty(name_et.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_consignee_name));
            } else if (TextUtils.isEmpty(phone_et.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_consignee_phone));
            } else if (!StringUtils.isPhoneNumber(phone_et.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_right_phone));
            } else if (TextUtils.isEmpty(address_txt.getText().toString()) || (getString(R.string.please_choice)).equals(address_txt.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_consignee_address));
            } else if (TextUtils.isEmpty(detail_address_et.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_consignee_detail_address));
            } else {
                // The values must be copied before the request, because doInBackground sends
                // addressInfo as it stands.
                setAddressInfo();
                if (1 == flag) {
                    showDialog();
                    request(REQUEST_EDIT);

                } else {
                    showDialog();
                    request(REQUEST_ADD);
                }
            }
		}
	}

    @Override
    public void leftBack() {
        // Only edit mode asks before discarding; add mode leaves at once through the superclass.
        if (1 == flag) {
            checkChange();
        } else {
            super.leftBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the superclass is skipped for the back key, so checkChange alone decides
        // whether the screen finishes.
        if (1 == flag && keyCode == KeyEvent.KEYCODE_BACK) {
            checkChange();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops location updates if the screen closes before a second usable fix has stopped them.
        if (mapHelper != null) {
            mapHelper.locationFinish();
        }
        super.onDestroy();
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // The request code picks the call: add and edit send the whole addressInfo, while delete
        // sends only its id.
        switch (requestCode) {
            case REQUEST_ADD:
                return mAction.addAddress(addressInfo);
            case REQUEST_EDIT:
                return mAction.editAddress(addressInfo);
            case REQUEST_DELETE:
                 return mAction.deleteAddress(addressInfo.getId());
        }
        // Any other request code falls through to the superclass.
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        BaseResponse res;
        // Closes the loading dialog opened before the request, whatever the result.
        dismissDialog();
        switch (requestCode) {
            case REQUEST_ADD:
                // A null result shows the generic data_failed message. A reply that is not a
                // success shows the server's message, or a fixed failure text when that message is
                // empty.
                if (result != null) {
                    res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        ToastUtils.showToast(this,getString(R.string.mediec_add_succ));
                        returnUpPage();
                    } else {
                        ToastUtils.showToast(this,TextUtils.isEmpty(res.getResultMsg())?getString(R.string.mediec_add_failed):res.getResultMsg());
                    }
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;
            case REQUEST_EDIT:
                if (result != null) {
                    res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        ToastUtils.showToast(this,getString(R.string.mediec_edit_succ));
                        returnUpPage();
                    } else {
                        ToastUtils.showToast(this,TextUtils.isEmpty(res.getResultMsg())?getString(R.string.mediec_edit_failed):res.getResultMsg());
                    }
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;
            case REQUEST_DELETE:
                if (result != null) {
                    res = (BaseResponse) result;
                    if (res.isSuccess()) {
                        ToastUtils.showToast(this,getString(R.string.mediec_delete_succ));
                        returnUpPage();
                    } else {
                        ToastUtils.showToast(this,
                                TextUtils.isEmpty(res.getResultMsg()) ? getString(R.string.mediec_delete_failed) : res.getResultMsg());
                    }
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        dismissDialog();
        // Any failure closes the loading dialog and shows the generic data_failed message,
        // whatever the request code.
        ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
    }
}
