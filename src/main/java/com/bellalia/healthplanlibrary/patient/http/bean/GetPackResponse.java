/*
 * Response bean whose data is one nested GetPackData that pairs a doctorId with a price, both kept
 * as strings with no parsing or checks.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

import com.bellalia.common.http.BaseResponse;

public class GetPackResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private GetPackData data;

    public GetPackData getData() {
        return data;
    }

    public void setData(GetPackData data) {
        this.data = data;
    }


    /**
     * Static nested class, so it can be built and serialized without a GetPackResponse around it.
     */
    public static class GetPackData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String doctorId;
        /**
         * Price stays text, so any formatting or number conversion is left to whoever reads it.
         */
        private String price;

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
