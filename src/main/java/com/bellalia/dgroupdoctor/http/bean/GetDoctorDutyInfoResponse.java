/*
 * Extends BaseResponse with a nested Data object holding one int, troubleFree.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class GetDoctorDutyInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetDoctorDutyInfoResponse.Data data;

    public GetDoctorDutyInfoResponse.Data getData() {
        return data;
    }

    public void setData(GetDoctorDutyInfoResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * An int with no named values here; it defaults to 0 when unset, so 0 cannot tell an unset
         * value from a stored zero.
         */
        private int troubleFree;

        public int getTroubleFree() {
            return troubleFree;
        }

        public void setTroubleFree(int troubleFree) {
            this.troubleFree = troubleFree;
        }
    }
}
