/*
 * Response carrying a single AddressInfo in data. getData returns null until an address is set.
 */
package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;

public class AddressResponse extends BaseResponse {

    private AddressInfo data;

    public AddressInfo getData() {
        return data;
    }

    public void setData(AddressInfo data) {
        this.data = data;
    }
}
