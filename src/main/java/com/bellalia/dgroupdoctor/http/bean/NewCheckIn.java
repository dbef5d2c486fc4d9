/*
 * A response bean whose payload is a nested CheckInCount object holding a single int count.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class NewCheckIn extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private CheckInCount data;

    public CheckInCount getData() {
        return data;
    }

    public void setData(CheckInCount data) {
        this.data = data;
    }

    public static class CheckInCount implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The count sits in its own object instead of being the int payload itself. So getData
         * returns null, not 0, when no payload was set.
         */
        private int checkInCount;

        public int getCheckInCount() {
            return checkInCount;
        }

        public void setCheckInCount(int checkInCount) {
            this.checkInCount = checkInCount;
        }
    }
}
