package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class ServiceResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private ServiceModel data;

    public ServiceModel getData() {
        return data;
    }

    public void setData(ServiceModel data) {
        this.data = data;
    }

    public static class ServiceModel implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private int packType;
        private int price;
        private String timeLimit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPackType() {
            return packType;
        }

        public void setPackType(int packType) {
            this.packType = packType;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(String timeLimit) {
            this.timeLimit = timeLimit;
        }
    }
}
