/*
 * Scan reply whose nested Data holds the awarded points as a string.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

/**
 * Reply to scanning a drug code: the points it gave.
 */
public class DrugCodeScanResult extends Result {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so a Data needs no outer result.
     */
    public static class Data {
        /**
         * The field name begins with get, which is why its getter reads getGetPoints.
         */
        private String getPoints;

        public String getGetPoints() {
            return getPoints;
        }

        public void setGetPoints(String getPoints) {
            this.getPoints = getPoints;
        }
    }
}
