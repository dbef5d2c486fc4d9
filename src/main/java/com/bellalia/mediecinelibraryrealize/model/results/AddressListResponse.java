/*
 * Response whose data is a list of AddressInfo entries. getData hands back the stored list itself,
 * which is null until set.
 */
package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;

import java.util.List;

public class AddressListResponse extends BaseResponse {

    private List<AddressInfo> data;

    public List<AddressInfo> getData() {
        return data;
    }

    public void setData(List<AddressInfo> data) {
        this.data = data;
    }
}
