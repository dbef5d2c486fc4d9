/*
 * Reply that adds to BaseResponse one nested UsageData, reached through the public field data,
 * which stays null until it is assigned.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Usage presets of one drug: its picture, maker, pack and the usages to pick from.
 */
public class UsageDataResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public UsageData data;

    /**
     * Static nested class, so it can be created and serialized without an outer response. It needs
     * its own Serializable because being nested does not pass that on.
     */
    public static class UsageData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * imageUrl is public and has no accessors, unlike the three private fields below, so it is
         * used only as a field.
         */
        public String imageUrl;
        private String manufacturer;
        private String packSpecification;
        /**
         * Usage presets of the drug; each Usage holds the method, period, amount and unit as
         * strings.
         */
        private List<Usage> drugUsegeList;

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getPackSpecification() {
            return packSpecification;
        }

        public void setPackSpecification(String packSpecification) {
            this.packSpecification = packSpecification;
        }

        public List<Usage> getDrugUsegeList() {
            return drugUsegeList;
        }

        public void setDrugUsegeList(List<Usage> drugUsegeList) {
            this.drugUsegeList = drugUsegeList;
        }
    }
}
