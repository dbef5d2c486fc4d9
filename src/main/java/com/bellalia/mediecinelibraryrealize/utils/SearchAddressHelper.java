/*
 * Keeps two recent-search lists, one for addresses and one for shops, as JSON strings in the
 * "mediec_shop" SharedPreferences. Each list sits under a key suffixed with the current user id.
 * Saving loads the list, drops an earlier entry equal to the new one, puts the new one first,
 * trims to 20 and writes the list back. Reading parses the stored JSON.
 */
package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bellalia.common.Cts;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.mediecinelibraryrealize.entity.LocationModel;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressHelper {

    /**
     * Read at construction, so Cts.getContext() must already return a context when an instance is
     * made.
     */
    private SharedPreferences sp = Cts.getContext().getSharedPreferences("mediec_shop", Context.MODE_PRIVATE);

    public static final String searchHistoryDataStr = "search_address_history_data";
    public static final String searchShopDataStr = "search_shop_history_data";

    public static SearchAddressHelper helper;

    public void saveData(LocationModel model) {
        String searchHistoryStr = sp.getString(getSpKey(), null);
        List<LocationModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(searchHistoryStr)) {
            list = JsonMananger.jsonToList(searchHistoryStr, LocationModel.class);
        }
        for (int i = 0; i < list.size(); i++) {
            LocationModel info = list.get(i);
            // Entries count as duplicates when their address strings are equal; only the first
            // match is removed, so a repeated search moves to the top instead of appearing twice.
            if (info.getAddress().equals(model.getAddress())) {
                list.remove(i);
                break;
            }
        }
        list.add(0, model);
        // The list holds at most 21 entries here; removing at index 20 and then stepping i back
        // keeps deleting the item at 20 until the size is 20.
        if (list.size() > 20) {
            for (int i = 20; i < list.size(); i++) {
                list.remove(i);
                i--;
            }
        }
        searchHistoryStr = JsonMananger.beanToJson(list);
        sp.edit().putString(getSpKey(), searchHistoryStr).commit();
    }

    public void saveShopData(RecomendData model) {
        String searchHistoryStr = sp.getString(getShopSpKey(), null);
        List<RecomendData> list = new ArrayList<>();
        if (!TextUtils.isEmpty(searchHistoryStr)) {
            list = JsonMananger.jsonToList(searchHistoryStr, RecomendData.class);
        }
        for (int i = 0; i < list.size(); i++) {
            RecomendData info = list.get(i);
            // Shops are matched by id, and each stored info.id must be non-null for this
            // comparison.
            if (info.id.equals(model.id)) {
                list.remove(i);
                break;
            }
        }
        list.add(0, model);
        if (list.size() > 20) {
            for (int i = 20; i < list.size(); i++) {
                list.remove(i);
                i--;
            }
        }
        searchHistoryStr = JsonMananger.beanToJson(list);
        sp.edit().putString(getShopSpKey(), searchHistoryStr).commit();
    }

    public List<LocationModel> getSearchHistory() {
        String searchHistoryStr = sp.getString(getSpKey(), null);
        if (!TextUtils.isEmpty(searchHistoryStr)) {
            return JsonMananger.jsonToList(searchHistoryStr, LocationModel.class);
        }
        // Returns null, not an empty list, when nothing is stored or the history was cleared.
        return null;
    }

    public List<RecomendData> getSearchShopHistory() {
        String searchHistoryStr = sp.getString(getShopSpKey(), null);
        if (!TextUtils.isEmpty(searchHistoryStr)) {
            return JsonMananger.jsonToList(searchHistoryStr, RecomendData.class);
        }
        return null;
    }

    public void deleteAll() {
        // Writes an empty string rather than removing the key; getSearchHistory reads that as no
        // history, and saveData starts a new list from it.
        sp.edit().putString(getSpKey(), "").commit();
    }

    public void deleteShopAll() {
        sp.edit().putString(getShopSpKey(), "").commit();
    }

    private String getSpKey(){
        // The user id is read on every call, so after a user switch both reads and writes go to
        // the new user's key.
        return searchHistoryDataStr + "_" + JumpHelper.method.getUserId();
    }

    private String getShopSpKey(){
        return searchShopDataStr + "_" + JumpHelper.method.getUserId();
    }



}
