package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class GetGroupFeeResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private GetGroupFeeResponse.Data data;

    public GetGroupFeeResponse.Data getData() {
        return data;
    }

    public void setData(GetGroupFeeResponse.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private int textMax;
        private int textMin;
        private int phoneMax;
        private int phoneMin;
        private int consultationMax;
        private int consultationMin;
        private int carePlanMax;
        private int carePlanMin;

        public int getTextMax() {
            return textMax;
        }

        public void setTextMax(int textMax) {
            this.textMax = textMax;
        }

        public int getTextMin() {
            return textMin;
        }

        public void setTextMin(int textMin) {
            this.textMin = textMin;
        }

        public int getPhoneMax() {
            return phoneMax;
        }

        public void setPhoneMax(int phoneMax) {
            this.phoneMax = phoneMax;
        }

        public int getPhoneMin() {
            return phoneMin;
        }

        public void setPhoneMin(int phoneMin) {
            this.phoneMin = phoneMin;
        }

        public int getConsultationMax() {
            return consultationMax;
        }

        public void setConsultationMax(int consultationMax) {
            this.consultationMax = consultationMax;
        }

        public int getConsultationMin() {
            return consultationMin;
        }

        public void setConsultationMin(int consultationMin) {
            this.consultationMin = consultationMin;
        }

        public int getCarePlanMax() {
            return carePlanMax;
        }

        public void setCarePlanMax(int carePlanMax) {
            this.carePlanMax = carePlanMax;
        }

        public int getCarePlanMin() {
            return carePlanMin;
        }

        public void setCarePlanMin(int carePlanMin) {
            this.carePlanMin = carePlanMin;
        }
    }
}
