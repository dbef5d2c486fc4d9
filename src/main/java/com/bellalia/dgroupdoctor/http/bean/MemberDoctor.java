/*
 * A serializable event that pairs an action string and a long time with two Member objects, one in
 * the doctor slot and one in the patient slot. Both slots use the same nested Member type, which
 * carries display strings and can also hold a Doctor entity. Accessors only store and return
 * references.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class MemberDoctor implements Serializable {

    private static final long serialVersionUID = 1L;

    private String action;
    private long time;
    /**
     * doctor and patient are separate references. Setting the same Member into both makes them
     * share one object, so a change made through one getter shows through the other.
     */
    private Member doctor;
    private Member patient;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Member getDoctor() {
        return doctor;
    }

    public void setDoctor(Member doctor) {
        this.doctor = doctor;
    }

    public Member getPatient() {
        return patient;
    }

    public void setPatient(Member patient) {
        this.patient = patient;
    }

    public static class Member implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String headPicFileName;
        /**
         * This is held as a String here, while GroupPatientInfosResponse rows hold sex as an int.
         * Values from the two cannot be compared without a conversion.
         */
        private String sex;
        private String topPath;
        private String userName;
        private String ageStr;
        private String area;
        /**
         * The fully qualified name types this field as the Doctor entity class. It is separate
         * from the outer doctor slot, which holds a Member.
         */
        private com.bellalia.dgroupdoctor.entity.Doctor doctor;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPicFileName() {
            return headPicFileName;
        }

        public void setHeadPicFileName(String headPicFileName) {
            this.headPicFileName = headPicFileName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getTopPath() {
            return topPath;
        }

        public void setTopPath(String topPath) {
            this.topPath = topPath;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAgeStr() {
            return ageStr;
        }

        public void setAgeStr(String ageStr) {
            this.ageStr = ageStr;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public com.bellalia.dgroupdoctor.entity.Doctor getDoctor() {
            return doctor;
        }

        public void setDoctor(com.bellalia.dgroupdoctor.entity.Doctor doctor) {
            this.doctor = doctor;
        }
    }
}
