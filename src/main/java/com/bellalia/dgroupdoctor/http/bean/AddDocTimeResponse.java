/*
 * Response envelope whose payload wraps a list of TimeList entries. Callers reach the list through
 * getData().getTimeList(), and either step yields null when never set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class AddDocTimeResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private AddDocTimeResponse.Data data;

    public AddDocTimeResponse.Data getData() {
        return data;
    }

    public void setData(AddDocTimeResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Stored and returned by reference, so changes a caller makes to the list show up in this
         * bean.
         */
        private List<TimeList> timeList;

        public List<TimeList> getTimeList() {
            return timeList;
        }

        public void setTimeList(List<TimeList> timeList) {
            this.timeList = timeList;
        }
    }
}
