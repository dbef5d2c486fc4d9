/*
 * Holds a list of service items, each with a name, a count and a whole-number price. No total is
 * computed here, so any sums are left to callers.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class QueryFeeBillByOrderData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ServiceItem> serviceItem;

    public List<ServiceItem> getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(List<ServiceItem> serviceItem) {
        this.serviceItem = serviceItem;
    }

    public static class ServiceItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private int count;
        /**
         * Stored as a long, and this class applies no unit or scaling to it.
         */
        private long price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }
    }
}
