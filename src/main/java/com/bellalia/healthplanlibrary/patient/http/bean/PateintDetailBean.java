package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PateintDetailBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String checkupId;
        private long suggestCheckTime;
        private List<CheckSuggestItemResponse.DataBean> checkSuggestItems;
        private String checkupName;
        private String attention;
        private List<String> indicatorIds;

        /**
         * Returns a new ArrayList holding only the items whose isDoctorCare() is true, in their
         * original order. For example, items flagged true, false, true give a two-item list. A
         * null or empty checkSuggestItems gives an empty list, never null. Every element must be
         * non-null, because isDoctorCare() is called on each one. Changing the returned list does
         * not touch checkSuggestItems.
         */
        public List<CheckSuggestItemResponse.DataBean> getResetCheckSuggestItems() {
            List<CheckSuggestItemResponse.DataBean> list = new ArrayList<>();
            if (checkSuggestItems != null && !checkSuggestItems.isEmpty()) {
                for (int i = 0; i < checkSuggestItems.size(); i++) {
                    CheckSuggestItemResponse.DataBean info = checkSuggestItems.get(i);
                    if (info.isDoctorCare()) {
                        list.add(info);
                    }
                }
            }
            return list;
        }

        public String getCheckupName() {
            return checkupName;
        }

        public void setCheckupName(String checkupName) {
            this.checkupName = checkupName;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public String getCheckupId() {
            return checkupId;
        }

        public void setCheckupId(String checkupId) {
            this.checkupId = checkupId;
        }

        public long getSuggestCheckTime() {
            return suggestCheckTime;
        }

        public void setSuggestCheckTime(long suggestCheckTime) {
            this.suggestCheckTime = suggestCheckTime;
        }

        public List<CheckSuggestItemResponse.DataBean> getCheckSuggestItems() {
            return checkSuggestItems;
        }

        public void setCheckSuggestItems(List<CheckSuggestItemResponse.DataBean> checkSuggestItems) {
            this.checkSuggestItems = checkSuggestItems;
        }

        public List<String> getIndicatorIds() {
            return indicatorIds;
        }

        public void setIndicatorIds(List<String> indicatorIds) {
            this.indicatorIds = indicatorIds;
        }
    }
}
