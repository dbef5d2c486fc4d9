/*
 * Response envelope with two levels of nesting. Data carries an isOpen flag and a Pack, and Pack
 * carries price, description, status and id. Callers go through getData().getPack() and must
 * handle null at each step, since nothing here fills in defaults.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class AppointmentServiceResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private AppointmentServiceResponse.Data data;

    public AppointmentServiceResponse.Data getData() {
        return data;
    }

    public void setData(AppointmentServiceResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Kept as a String rather than a boolean, so comparisons are by text, and null means the
         * value was never set.
         */
        private String isOpen;
        private AppointmentServiceResponse.Data.Pack pack;

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public AppointmentServiceResponse.Data.Pack getPack() {
            return pack;
        }

        public void setPack(AppointmentServiceResponse.Data.Pack pack) {
            this.pack = pack;
        }

        public static class Pack implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Price stays text here with no parsing or currency handling, so any arithmetic needs
             * the caller to convert it first.
             */
            private String price;
            private String description;
            /**
             * status and id are primitives that read 0 when never set, which cannot be told apart
             * from a real 0.
             */
            private int status;
            private int id;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
