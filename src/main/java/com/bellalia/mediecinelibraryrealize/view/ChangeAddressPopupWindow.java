/*
 * Shows a full-screen popup with three linked wheels for picking a province, a city and a county
 * from a three-level AddressBean tree parsed from the city_all.json asset. The constructors first
 * set the wheel start indices, either given directly or found from a preset location by name or by
 * code. initView then inflates the layout and binds the views. initData parses the asset again,
 * builds one adapter per wheel and adds change listeners, so turning an upper wheel rebuilds the
 * lists below it. On confirm, setResult walks the tree along the current wheel positions to fill
 * the code fields and the joined name string, and then the listener is called.
 */
package com.bellalia.mediecinelibraryrealize.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AddressBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器
 *
 */
public class ChangeAddressPopupWindow extends PopupWindow implements View.OnClickListener{

    private Context context;
    /**
     * Holds the names of the confirmed levels joined together, as built by setResult; it stays
     * empty until the first confirm.
     */
    private String areaStr="";

    /**
     * Top level of the tree: each bean's children holds its cities, and each city's children holds
     * its counties. It stays null if the asset could not be read.
     */
    private List<AddressBean> mAddressBeanList;
    /**
     * Start positions for the three wheels, applied once in initData. They are 0 unless given, or
     * unless they are resolved by setCurrentLocal or setCurrentLocalForCode. They are public, but
     * changing them after construction does not move the wheels.
     */
    public int mAreaFirstIndex;
    public int mAreaSecondIndex;
    public int mAreaThirdIndex;
    /**
     * These hold codes, not names. Both setCurrentLocal methods and setResult store the bean's
     * code here, and setResult resets city and county to empty before it walks down.
     */
    public String areaProvince;
    public String areaCity;
    public String areaCounty;

    private View lyChangeAddress;
    private View lyChangeAddressChild;
    private TextView btnSure;
    private TextView btnCancel;

    private WheelView wvProvince, wvCitys, wvArea;

    private AddressTextAdapter provinceAdapter, cityAdapter, areaAdapter;
    /**
     * Both values are passed to every AddressTextAdapter this class creates.
     */
    private int maxsize = 14;
    private int minsize = 14;

    public ChangeAddressPopupWindow(Context context) {
        // Starts all three wheels at their first entry.
        this(context, 0 , 0, 0);
    }

    public ChangeAddressPopupWindow(Context context, int mAreaFirstIndex, int mAreaSecondIndex, int mAreaThirdIndex) {
        super(context);
        this.context = context;
        this.mAreaFirstIndex = mAreaFirstIndex;
        this.mAreaSecondIndex = mAreaSecondIndex;
        this.mAreaThirdIndex = mAreaThirdIndex;

        // initView must run first, because initData uses the wheel fields that initView assigns.
        initView();
        initData();

    }

    /**
     * 如果要设置当前地址，请使用此构造
     *
     * @param context
     * @param mAreaProvince
     * @param mAreaCity
     * @param mAreaCounty
     */
    public ChangeAddressPopupWindow(Context context, String mAreaProvince, String mAreaCity, String mAreaCounty) {
        super(context);
        this.context = context;
        // This runs before initData, so it parses the asset itself to find the indices; initData
        // then parses it again and applies those indices to the new list. If the province or city
        // is empty, or if no province matches, all three indices stay at 0.
        setCurrentLocal(mAreaProvince, mAreaCity, mAreaCounty);

        initView();
        initData();
    }
    public ChangeAddressPopupWindow(Context context, String mAreaProvince, String mAreaCity, String mAreaCounty, boolean isCode) {
        super(context);
        this.context = context;
        // Same as the name-based constructor, except that the three strings are matched against
        // each bean's code.
        setCurrentLocalForCode(mAreaProvince, mAreaCity, mAreaCounty);
        
        initView();
        initData();
    }

    private void initData() {
        initJsonData();
        // The province adapter gets 4 as its currentItem argument and the two lower adapters get
        // 0. These values go to the adapter base class, separately from the setCurrentItem calls
        // on the wheels.
        provinceAdapter = new AddressTextAdapter(context, mAddressBeanList, 4, maxsize, minsize);
        wvProvince.setVisibleItems(5);
        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.setCurrentItem(mAreaFirstIndex);

        cityAdapter = new AddressTextAdapter(context, mAddressBeanList.get(mAreaFirstIndex).children, 0, maxsize, minsize);
        wvCitys.setVisibleItems(5);
        wvCitys.setViewAdapter(cityAdapter);
        wvCitys.setCurrentItem(mAreaSecondIndex);

        // The county list starts empty and is replaced only when the chosen province has a city at
        // mAreaSecondIndex. A preset city index past the end therefore gives an empty third wheel;
        // a city with null children gives a null list, which the adapter counts as empty.
        List<AddressBean> list=new ArrayList<>();
        boolean hasData = mAddressBeanList.size() > mAreaFirstIndex
                && mAddressBeanList.get(mAreaFirstIndex).children != null
                && mAddressBeanList.get(mAreaFirstIndex).children.size() > mAreaSecondIndex;
        if (hasData) {
            list = mAddressBeanList.get(mAreaFirstIndex).children.get(mAreaSecondIndex).children;
        }
        areaAdapter = new AddressTextAdapter(context, list, 0, maxsize, minsize);
        wvArea.setVisibleItems(5);
        wvArea.setViewAdapter(areaAdapter);
        wvArea.setCurrentItem(mAreaThirdIndex);

        // Changing the province rebuilds the city wheel from the new province and resets both
        // lower wheels to index 0. The county list comes from the first city, or is empty when the
        // province has no cities.
        wvProvince.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                AddressBean bean = mAddressBeanList.get(newValue);
                cityAdapter = new AddressTextAdapter(context, bean.children, 0, maxsize, minsize);
                wvCitys.setVisibleItems(5);
                wvCitys.setViewAdapter(cityAdapter);
                wvCitys.setCurrentItem(0);

                //如果该省下面有市数据，取第一个市的区数据
                if (bean.children != null && bean.children.size() > 0) {
                    areaAdapter = new AddressTextAdapter(context, bean.children.get(0).children, 0, maxsize, minsize);
                }else{
                    //重置区数据
                    areaAdapter = new AddressTextAdapter(context, new ArrayList<AddressBean>(), 0, maxsize, minsize);
                }
                wvArea.setVisibleItems(5);
                wvArea.setViewAdapter(areaAdapter);
                wvArea.setCurrentItem(0);
            }
        });
        // Takes the province from the province wheel's current item, so the county list always
        // follows the province wheel. A city index beyond that province's list gives an empty
        // county wheel.
        wvCitys.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                AddressBean provinceBean= mAddressBeanList.get(wvProvince.getCurrentItem());
                //该省下面有选中的市
                if (provinceBean.children != null && provinceBean.children.size() > newValue) {
                    areaAdapter = new AddressTextAdapter(context, provinceBean.children.get(newValue).children, 0, maxsize, minsize);                } else {
                    //重置区数据
                    areaAdapter = new AddressTextAdapter(context, new ArrayList<AddressBean>(), 0, maxsize, minsize);
                }
                wvArea.setVisibleItems(5);
                wvArea.setViewAdapter(areaAdapter);
                wvArea.setCurrentItem(0);
            }
        });
    }

    /**
     * The popup fills the whole window and is focusable, with a solid ColorDrawable of the given
     * color as its background.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.mediec_edit_changeaddress_pop_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        
        wvProvince = (WheelView) view.findViewById(R.id.wv_address_province);
        wvCitys = (WheelView) view.findViewById(R.id.wv_address_city);
        wvArea = (WheelView) view.findViewById(R.id.wv_address_area);
        
        lyChangeAddress = view.findViewById(R.id.ly_myinfo_changeaddress);
        lyChangeAddressChild = view.findViewById(R.id.ly_myinfo_changeaddress_child);
        
        btnSure = (TextView) view.findViewById(R.id.btn_myinfo_sure);
        btnCancel = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
        // Clicks on the inner panel reach onClick, which returns early for that view, so tapping
        // it does not dismiss the popup.
        lyChangeAddressChild.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
    
    public void setAddressListener(OnAddressListener mOnAddressListener) {
        this.mOnAddressListener = mOnAddressListener;
    }
    
    private OnAddressListener mOnAddressListener;
    
    /**
     * Confirm fills the result fields and reports them only if a listener is set. Confirm and
     * cancel both fall through to dismiss, while a tap on the inner panel returns before it. The
     * listener first receives the codes and the joined names, then the raw wheel positions.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSure) {
            if (mOnAddressListener != null) {
                setResult();
                mOnAddressListener.onClick(areaProvince, areaCity, areaCounty, areaStr);
                mOnAddressListener.selectItem(wvProvince.getCurrentItem(), wvCitys.getCurrentItem(), wvArea.getCurrentItem());
            }
        } else if (v == btnCancel) {
            // 取消只关闭弹窗
        } else if (v == lyChangeAddressChild) { 
            return;
        }
        dismiss();
    }
    
    
    /**
     * onClick receives the province, city and county codes plus the joined names; selectItem
     * receives the three wheel positions, which match the parameters of the index-based
     * constructor.
     */
    public interface OnAddressListener{
        void onClick(String istName, String secondName, String thirdName, String areaStr);
        void selectItem(int istIndex , int secondIndex , int thirdIndex);
    }

    /**
     * Walks the tree along the three wheel positions. Example: positions 2, 0 and 1 take province
     * 2, its city 0 and that city's county 1. areaStr gets their names joined with no separator,
     * so names "A", "B" and "C" give "ABC", and the three codes go into areaProvince, areaCity and
     * areaCounty.
     */
    private void setResult() {
        int pItem = wvProvince.getCurrentItem();// 地点选中省
        int cItem = wvCitys.getCurrentItem();// 地点选中市区
        int aItem = wvArea.getCurrentItem();// 地点选中某个区域

        AddressBean bean;

        bean = mAddressBeanList.get(pItem);
        areaStr = bean.name;
        areaProvince = bean.code;
        areaCity = "";
        areaCounty = "";

        // When a level has no entry at the selected index, the method stops here. The lower-level
        // code fields stay empty.
        if (bean.children == null
                || bean.children.size() <= cItem) {
            return;
        }

        bean = bean.children.get(cItem);
        areaStr += bean.name;
        areaCity = bean.code;

        if (bean.children == null
                || bean.children.size() <= aItem) {
            return;
        }

        bean = bean.children.get(aItem);
        areaStr += bean.name;
        areaCounty = bean.code;
    }
    
    /**
     * Reads the whole asset and maps it into the bean tree. The stream is closed in finally even
     * if mapping throws. An IOException is only printed, which leaves mAddressBeanList unchanged.
     */
    private void initJsonData() {//解析数据
        try {
            InputStream intput = context.getAssets().open("city_all.json");
            try {
                String address = inputSteamToString(intput);
                mAddressBeanList = JsonMananger.jsonToList(address, AddressBean.class);
            } finally {
                intput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Copies the stream into memory in 1024-byte chunks and decodes it as UTF-8 once at the end,
     * so a multi-byte character split across two reads still decodes correctly. It does not close
     * the stream; the caller does.
     */
    public String inputSteamToString(InputStream in) throws IOException {
        int count = 0, bufferSize = 1024;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[bufferSize];
        while ((count = in.read(data, 0, bufferSize)) != -1)
            outStream.write(data, 0, count);

        return new String(outStream.toByteArray(), "UTF-8");
    }

    /**
     * 按名称初始化控件值
     * @param mAreaProvince 省
     * @param mAreaCity 市
     * @param mAreaCounty 区
     */
    public void setCurrentLocal(String mAreaProvince, String mAreaCity, String mAreaCounty) {
        if (TextUtils.isEmpty(mAreaProvince) || TextUtils.isEmpty(mAreaCity)) {
            return;
        }
        if (mAddressBeanList == null || mAddressBeanList.size() == 0) {
            // If the list is already loaded, it is reused instead of being read again.
            initJsonData();
        }

        if (mAddressBeanList != null && mAddressBeanList.size() > 0) {
            for (int i = 0; i < mAddressBeanList.size(); i++) {
                AddressBean bean = mAddressBeanList.get(i);
                if(!mAreaProvince.equals(bean.name)){
                    continue;
                }

                mAreaFirstIndex = i;
                areaProvince = bean.code;
                List<AddressBean> childList = bean.children;

                for (int j = 0; j < childList.size(); j++) {
                    AddressBean child = childList.get(j);
                    if(!mAreaCity.equals(child.name)){
                        continue;
                    }

                    mAreaSecondIndex = j;
                    areaCity = child.code;

                    boolean hasData = child.children != null && child.children.size() > 0;
                    //如果第二级下面没有数据则重置第三级
                    if(!hasData){
                        mAreaThirdIndex = 0;
                        areaCounty = "";
                        return;
                    }

                    List<AddressBean> samllList = child.children;
                    for (int k = 0; k < samllList.size(); k++) {
                        AddressBean samll = samllList.get(k);
                        // TextUtils.equals accepts a null county; null matches only a bean whose
                        // name is also null.
                        if(!TextUtils.equals(mAreaCounty, samll.name)){
                            continue;
                        }

                        mAreaThirdIndex = k;
                        areaCounty = samll.code;
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }


    /**
     * Same search as setCurrentLocal, except that each level is compared by code instead of by
     * name.
     */
    public void setCurrentLocalForCode(String mAreaProvince, String mAreaCity, String mAreaCounty) {
        if (TextUtils.isEmpty(mAreaProvince) || TextUtils.isEmpty(mAreaCity)) {
            return;
        }
        if (mAddressBeanList == null || mAddressBeanList.size() == 0) {
            initJsonData();
        }

        if (mAddressBeanList != null && mAddressBeanList.size() > 0) {
            for (int i = 0; i < mAddressBeanList.size(); i++) {
                AddressBean bean = mAddressBeanList.get(i);
                if(!mAreaProvince.equals(bean.code)){
                    continue;
                }

                mAreaFirstIndex = i;
                areaProvince = bean.code;
                List<AddressBean> childList = bean.children;

                for (int j = 0; j < childList.size(); j++) {
                    AddressBean child = childList.get(j);
                    if(!mAreaCity.equals(child.code)){
                        continue;
                    }

                    mAreaSecondIndex = j;
                    areaCity = child.code;

                    boolean hasData = child.children != null && child.children.size() > 0;
                    //如果第二级下面没有数据则重置第三级
                    if(!hasData){
                        mAreaThirdIndex = 0;
                        areaCounty = "";
                        return;
                    }

                    List<AddressBean> samllList = child.children;
                    for (int k = 0; k < samllList.size(); k++) {
                        AddressBean samll = samllList.get(k);
                        if(!TextUtils.equals(mAreaCounty, samll.code)){
                            continue;
                        }

                        mAreaThirdIndex = k;
                        areaCounty = samll.code;
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
    
    /**
     * Adapter for addresses
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        // Address items
        List<AddressBean> list;
        
        public List<AddressBean> getList() {
            return list;
        }

        public void setList(List<AddressBean> list) {
            this.list = list;
        }

        /**
         * Every wheel uses the same item layout and text view id. The list is kept by reference,
         * so the wheel shows whatever that list holds.
         */
        protected AddressTextAdapter(Context context, List<AddressBean> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.mediec_item_birth_year, 0, currentItem, maxsize, minsize);
            this.list=list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // A null list, which initData can pass when a city has no county children, counts as
            // zero items.
            return list != null ? list.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Only each bean's name appears on the wheel; codes are never shown.
            return list != null ? ""+list.get(index).name : "";
        }
    }
}
