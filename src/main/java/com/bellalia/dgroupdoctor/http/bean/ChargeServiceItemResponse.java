/*
 * Wraps a list of ChargeServiceItemData as the data payload of a BaseResponse subclass.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class ChargeServiceItemResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ChargeServiceItemData> data;

    /**
     * Returns the stored list itself, not a copy, and is null until setData runs.
     */
    public List<ChargeServiceItemData> getData() {
        return data;
    }

    public void setData(List<ChargeServiceItemData> data) {
        this.data = data;
    }
}
