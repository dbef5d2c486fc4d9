/*
 * Response payload that nests orders under dates. The top list holds Data entries, each pairing a
 * date string with its own list of Order records. Each Order carries an ill-history id, a patient
 * id and a patient name. All three levels are Serializable, so the whole tree goes through Java
 * serialization together. Getters hand back the stored references, so code that edits a returned
 * list edits this response.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class ClinicOrders extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ClinicOrders.Data> data;

    public List<ClinicOrders.Data> getData() {
        return data;
    }

    public void setData(List<ClinicOrders.Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Kept as a plain string; nothing here parses or validates it.
         */
        private String date;
        private List<ClinicOrders.Data.Order> orders;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<ClinicOrders.Data.Order> getOrders() {
            return orders;
        }

        public void setOrders(List<ClinicOrders.Data.Order> orders) {
            this.orders = orders;
        }

        /**
         * Declared inside Data, so its full name is ClinicOrders.Data.Order.
         */
        public static class Order implements Serializable {
            private static final long serialVersionUID = 1L;

            private String illHistoryInfoId;
            private String patientId;
            private String patientName;

            public String getIllHistoryInfoId() {
                return illHistoryInfoId;
            }

            public void setIllHistoryInfoId(String illHistoryInfoId) {
                this.illHistoryInfoId = illHistoryInfoId;
            }

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getPatientName() {
                return patientName;
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }
        }
    }
}
