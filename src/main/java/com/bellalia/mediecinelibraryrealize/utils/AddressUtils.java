/*
 * Turns region codes into a readable place name using a province/city/county tree loaded from the
 * bundled city_all.json asset. getAddressList opens the asset, reads it fully through
 * inputSteamToString and parses it into AddressBean objects whose children hold the next level
 * down. getAddress calls it on every lookup and walks that tree by code. No state is kept between
 * calls, so each lookup re-reads and re-parses the whole file.
 */
package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.mediecinelibraryrealize.entity.AddressBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AddressUtils {

    /**
     * Returns null when the asset cannot be opened or read, because the IOException is only
     * printed; the stream is closed in finally on both paths.
     */
    public static List<AddressBean> getAddressList(Context mContext){
        List<AddressBean> mAddressBeanList = null;
        InputStream input = null;
        try {
            input = mContext.getAssets().open("city_all.json");
            String address = inputSteamToString(input);
            mAddressBeanList = JsonMananger.jsonToList(address, AddressBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mAddressBeanList;
    }

    /**
     * 把一个流转化为字符串
     *
     * @param in
     * @return
     * @throws IOException
     */
    public static String inputSteamToString(InputStream in) throws IOException {
        // All bytes are collected first and decoded once at the end, so a multi-byte UTF-8
        // character split across two 1024-byte reads still decodes correctly; closing the stream
        // is left to the caller.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = 0;
        while ((count = in.read(data, 0, 1024)) != -1)
            outStream.write(data, 0, count);
        return new String(outStream.toByteArray(), "UTF-8");
    }

    /**
     * 根据参数查找具体的地区
     * @param areaProvince 省
     * @param areaCity 市
     * @param areaCounty 区
     */
    public static String getAddress(Context mContext,String areaProvince,String areaCity,String areaCounty) {
        StringBuffer address = new StringBuffer();
        List<AddressBean> mAddressBeanList = getAddressList(mContext);
        // Province and city codes are both required; without them, or with no parsed data, the
        // result is "".
        if (mAddressBeanList != null && mAddressBeanList.size() > 0 && !TextUtils.isEmpty(areaProvince) && !TextUtils.isEmpty(areaCity)){
            for (int i=0;i<mAddressBeanList.size();i++){
                AddressBean bean = mAddressBeanList.get(i);
                // Names are appended with no separator, so province A, city B and county C give
                // "ABC".
                if (areaProvince.equals(bean.code)){
                    address.append(bean.name);
                    //根据省查找出对应市级
                    List<AddressBean> childList = bean.children;
                    boolean isExist = false;
                    for (int j=0;j<childList.size();j++){
                        AddressBean child = childList.get(j);
                        if (areaCity.equals(child.code)){
                            isExist = true;
                            address.append(child.name);
                            boolean isCityChildFull = (child.children != null && child.children.size() > 0 ) ? true : false;
                            if (isCityChildFull){
                                List<AddressBean> samllList = child.children;
                                for (int k=0;k<samllList.size();k++){
                                    AddressBean samll = samllList.get(k);
                                    // A null or unmatched county leaves the result at the province
                                    // plus city names, which are returned at the end.
                                    if (areaCounty != null && areaCounty.equals(samll.code)){
                                        address.append(samll.name);
                                        return address.toString();
                                    }
                                }
                            }
                        }
                    }
                    // When the city code matches none of the province's children, the county code
                    // is tried directly against those same children, giving the province name plus
                    // that child's name.
                    if (!isExist){
                        for (int j=0;j<childList.size();j++){
                            AddressBean child = childList.get(j);
                            if (areaCounty != null && areaCounty.equals(child.code)){
                                address.append(child.name);
                                return address.toString();
                            }
                        }
                    }
                }
            }
        }
        // Reached when no county matched; returns whatever names were gathered, possibly "".
        return TextUtils.isEmpty(address.toString())? "" :address.toString();
    }


}
