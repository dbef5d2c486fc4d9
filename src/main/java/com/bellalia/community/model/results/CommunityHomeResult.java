/*
 * Models the column list reply as a list of Data entries, each with the column's id, name, sign
 * flag and a save time. Data is Serializable so the list can be kept in a local cache.
 */
package com.bellalia.community.model.results;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of community/column/getColumnsForMobile: the community columns.
 */
public class CommunityHomeResult extends BaseResponse {

    /**
     * The list stays null when the reply has no data.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One column. sign 0 marks a hot column; saveTime is when the local cache stored it.
     */
    public static class Data implements Serializable {
        private String id;
        private String name;
        /**
         * An int, so a reply without sign reads 0, which by the class comment makes the column
         * hot.
         */
        private int sign;
        /**
         * Not set from the server reply, so it stays 0 until the cache code sets it.
         */
        private long saveTime;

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

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public long getSaveTime() {
            return saveTime;
        }

        public void setSaveTime(long saveTime) {
            this.saveTime = saveTime;
        }

        @Override
        public String toString() {
            // Prints id, name and sign but leaves out saveTime, so two entries saved at different
            // times log the same text.
            return "Data{id='" + id + "', name='" + name + "', sign=" + sign + "}";
        }
    }
}
