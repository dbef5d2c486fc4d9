/*
 * Holds schedule data under a dateStr string: two lists of OrderScheduleVo, named voList and
 * orderScheduleVo, and one list of OnDutyScheduleVo. Each list is stored and returned by
 * reference, with no merging or sorting. The two nested classes share scheduleTime, catagory and
 * scheduleType. OrderScheduleVo adds order, title, patient and price fields, while
 * OnDutyScheduleVo adds offlineName and hospital. All three types are serializable, so a schedule
 * is written out together with every element of its lists.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;
import java.util.List;

public class MySchedule implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dateStr;
    /**
     * voList and orderScheduleVo share an element type but are separate fields; setting one leaves
     * the other unchanged, and nothing here copies between them.
     */
    private List<OrderScheduleVo> voList;
    private List<OrderScheduleVo> orderScheduleVo;
    /**
     * Each list getter returns the stored reference, so callers that add or remove elements change
     * this object's state, and an unset list is null rather than empty.
     */
    private List<OnDutyScheduleVo> onDutyScheduleVo;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public List<OrderScheduleVo> getVoList() {
        return voList;
    }

    public void setVoList(List<OrderScheduleVo> voList) {
        this.voList = voList;
    }

    public List<OrderScheduleVo> getOrderScheduleVo() {
        return orderScheduleVo;
    }

    public void setOrderScheduleVo(List<OrderScheduleVo> orderScheduleVo) {
        this.orderScheduleVo = orderScheduleVo;
    }

    public List<OnDutyScheduleVo> getOnDutyScheduleVo() {
        return onDutyScheduleVo;
    }

    public void setOnDutyScheduleVo(List<OnDutyScheduleVo> onDutyScheduleVo) {
        this.onDutyScheduleVo = onDutyScheduleVo;
    }

    /**
     * Static nested, so instances exist independently of any MySchedule and can be created
     * directly to fill these lists.
     */
    public static class OrderScheduleVo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String orderId;
        private String title;
        private String patientName;
        /**
         * price and scheduleTime are Strings, and nothing here parses them as numbers or times.
         */
        private String price;
        private String scheduleTime;
        private String catagory;
        /**
         * scheduleType and catagory appear in both nested classes with the same types but no
         * shared supertype, so code handling both kinds must read each class separately.
         */
        private int scheduleType;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public String getCatagory() {
            return catagory;
        }

        public void setCatagory(String catagory) {
            this.catagory = catagory;
        }

        public int getScheduleType() {
            return scheduleType;
        }

        public void setScheduleType(int scheduleType) {
            this.scheduleType = scheduleType;
        }
    }

    /**
     * Lacks the order, title, patient and price fields and carries offlineName and hospital
     * instead.
     */
    public static class OnDutyScheduleVo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String offlineName;
        private String hospital;
        private String scheduleTime;
        private String catagory;
        private int scheduleType;

        public String getOfflineName() {
            return offlineName;
        }

        public void setOfflineName(String offlineName) {
            this.offlineName = offlineName;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public String getCatagory() {
            return catagory;
        }

        public void setCatagory(String catagory) {
            this.catagory = catagory;
        }

        public int getScheduleType() {
            return scheduleType;
        }

        public void setScheduleType(int scheduleType) {
            this.scheduleType = scheduleType;
        }
    }
}
