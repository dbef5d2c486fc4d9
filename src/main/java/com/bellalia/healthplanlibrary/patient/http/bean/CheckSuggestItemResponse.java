package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class CheckSuggestItemResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<CheckSuggestItemResponse.DataBean> data;

    public List<CheckSuggestItemResponse.DataBean> getData() {
        return data;
    }

    public void setData(List<CheckSuggestItemResponse.DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String alias;
        private String regionLeft;
        private String regionRight;
        private String unit;
        private int fitSex;
        private boolean doctorCare;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getRegionLeft() {
            return regionLeft;
        }

        public void setRegionLeft(String regionLeft) {
            this.regionLeft = regionLeft;
        }

        public String getRegionRight() {
            return regionRight;
        }

        public void setRegionRight(String regionRight) {
            this.regionRight = regionRight;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getFitSex() {
            return fitSex;
        }

        public void setFitSex(int fitSex) {
            this.fitSex = fitSex;
        }

        public boolean isDoctorCare() {
            return doctorCare;
        }

        public void setDoctorCare(boolean doctorCare) {
            this.doctorCare = doctorCare;
        }
    }
}
