/*
 * Wraps a list of SeekIllInit items as the BaseResponse payload; getData returns the stored list
 * itself, which is null until it is set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

public class GetSeekIllInitResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<SeekIllInit> data;

    public List<SeekIllInit> getData() {
        return data;
    }

    public void setData(List<SeekIllInit> data) {
        this.data = data;
    }
}
