/*
 * Response bean whose data is a list of nested HealthCareModel entries, each describing one offer
 * with an id, owning doctorId, name, description, price and doctor count. The setter keeps the
 * list it is given, and data is null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

import java.util.List;

import com.bellalia.common.http.BaseResponse;

public class HealthCareResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<HealthCareModel> data;

    public List<HealthCareModel> getData() {
        return data;
    }

    public void setData(List<HealthCareModel> data) {
        this.data = data;
    }


    /**
     * Static nested so it can be created and serialized without an outer response.
     */
    public static class HealthCareModel implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Primitive long, so an unset id reads as 0 and cannot be told apart from a real 0.
         */
        private long id;
        private String doctorId;
        private String name;
        private String description;
        /**
         * Price is a long here but a String in GetPackResponse.GetPackData, so moving a value
         * between the two needs an explicit conversion.
         */
        private long price;
        /**
         * Kept as text although it names a count; parse it before comparing or adding.
         */
        private String doctorCount;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String getDoctorCount() {
            return doctorCount;
        }

        public void setDoctorCount(String doctorCount) {
            this.doctorCount = doctorCount;
        }
    }
}
