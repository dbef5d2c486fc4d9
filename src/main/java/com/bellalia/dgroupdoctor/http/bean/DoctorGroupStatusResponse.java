/*
 * Extends BaseResponse with a nested Data object whose only property is doctorStatus, a String.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class DoctorGroupStatusResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Two levels can be null, data itself before setData and doctorStatus inside it, so reading
     * getData().getDoctorStatus() needs a check at each step.
     */
    private DoctorGroupStatusResponse.Data data;

    public DoctorGroupStatusResponse.Data getData() {
        return data;
    }

    public void setData(DoctorGroupStatusResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String doctorStatus;

        public String getDoctorStatus() {
            return doctorStatus;
        }

        public void setDoctorStatus(String doctorStatus) {
            this.doctorStatus = doctorStatus;
        }
    }
}
