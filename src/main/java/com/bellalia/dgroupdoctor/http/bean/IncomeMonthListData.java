/*
 * A serializable page of order income groups, nested three levels deep. The page holds
 * OrderIncomeDetail groups; each group names a business and holds MIncomeList entries; each entry
 * carries two ids, a name, a day string, a type name, an int log type and a long amount. A reader
 * walks getPageData, then getList on each group.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeMonthListData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<IncomeMonthListData.OrderIncomeDetail> pageData;
    /**
     * This is set separately from pageData rather than counted from it, and it is 0 when never
     * set.
     */
    private int total;

    public List<IncomeMonthListData.OrderIncomeDetail> getPageData() {
        return pageData;
    }

    public void setPageData(List<IncomeMonthListData.OrderIncomeDetail> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nesting lets a group be built and serialized without an enclosing page. Each level
     * declares its own serialVersionUID.
     */
    public static class OrderIncomeDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        private String bussnessName;
        /**
         * This field is public and is also wrapped by getList and setList. Direct access and the
         * accessors reach the same reference, which is null until assigned.
         */
        public List<IncomeMonthListData.OrderIncomeDetail.MIncomeList> list;

        public String getBussnessName() {
            return bussnessName;
        }

        public void setBussnessName(String bussnessName) {
            this.bussnessName = bussnessName;
        }
    
        /**
         * This returns the stored list itself, not a copy, so changes made through it show up in
         * this group.
         */
        public List<MIncomeList> getList() {
            return list;
        }
    
        public void setList(List<MIncomeList> list) {
            this.list = list;
        }

        public static class MIncomeList implements Serializable {
            private static final long serialVersionUID = 1L;

            private String cashId;
            private String orderId;
            private String childName;
            private String day;
            private String typeName;
            /**
             * This is a raw int with no allowed values listed or checked in this class.
             */
            private int logType;
            /**
             * The amount is kept as a long with no unit applied here.
             */
            private long money;

            public String getCashId() {
                return cashId;
            }

            public void setCashId(String cashId) {
                this.cashId = cashId;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getChildName() {
                return childName;
            }

            public void setChildName(String childName) {
                this.childName = childName;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public int getLogType() {
                return logType;
            }

            public void setLogType(int logType) {
                this.logType = logType;
            }

            public long getMoney() {
                return money;
            }

            public void setMoney(long money) {
                this.money = money;
            }
        }
    }
}
