/*
 * A response bean with one boolean payload, exposed as isData so JavaBeans-style tools see a
 * property named data. It is false until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class IsConsultationResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
