/*
 * A response bean whose payload is a list of entries, each pairing one province string with a list
 * of city strings. The accessors only store and return references.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GroupPatientRegionResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<GroupPatientRegionResponse.DataEntity> data;

    public List<GroupPatientRegionResponse.DataEntity> getData() {
        return data;
    }

    public void setData(List<GroupPatientRegionResponse.DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String province;
        /**
         * Many city names hang under one province here. The list is shared with the caller of
         * setCity and is null until set.
         */
        private List<String> city;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public List<String> getCity() {
            return city;
        }

        public void setCity(List<String> city) {
            this.city = city;
        }
    }
}
