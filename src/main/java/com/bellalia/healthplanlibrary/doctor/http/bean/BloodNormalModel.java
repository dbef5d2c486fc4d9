/*
 * Holds a result code, a message and a list of entries. Each entry carries image references, two
 * long timestamps, result text and an item name. The outer object and each DataBean are
 * Serializable holders whose getters return stored values unchanged.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

import java.io.Serializable;

public class BloodNormalModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * resultCode is a primitive int, so it reads 0 when it was never set, which looks the same as
     * a stored 0.
     */
    private int resultCode;
    private String resultMsg;
    /**
     * data stays null until set, and getData returns the stored list itself rather than a copy, so
     * callers must check for null and their edits change this object.
     */
    private List<DataBean> data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * Being static and nested, a DataBean needs no outer instance, and it must stay Serializable
     * for the outer list to serialize.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<String> imageList;
        /**
         * updateTime and visitingTime are primitive longs that default to 0, so a 0 read back may
         * mean the value was never set.
         */
        private long updateTime;
        private long visitingTime;
        private String results;

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getVisitingTime() {
            return visitingTime;
        }

        public void setVisitingTime(long visitingTime) {
            this.visitingTime = visitingTime;
        }

        public String getResults() {
            return results;
        }

        public void setResults(String results) {
            this.results = results;
        }

        private String itemName;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }
}
