/*
 * Wraps a list of this package's GetMessageData beans as the BaseResponse payload; the list is
 * stored and returned without copying.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class GetMessageResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<GetMessageData> data;

    public List<GetMessageData> getData() {
        return data;
    }

    public void setData(List<GetMessageData> data) {
        this.data = data;
    }
}
