/*
 * Extends BaseResponse with one SearchDoctor in data, holding a single doctor's profile. The
 * profile covers identifiers, name, title, hospital, department, picture name, group, skill and
 * introduction text, a chat title and message id, an apply status and a consultation price. The
 * nested class is static and Serializable, so it can be created and serialized on its own. Every
 * accessor stores or returns its field unchanged; strings start as null and the numeric fields
 * start at 0.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class SerarchDoctorResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setData runs, so callers reading fields through getData must check it first.
     */
    private SearchDoctor data;

    public SearchDoctor getData() {
        return data;
    }

    public void setData(SearchDoctor data) {
        this.data = data;
    }

    public static class SearchDoctor implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * id and doctorId are separate fields, and nothing keeps a link between them.
         */
        private String id;
        private String doctorId;
        private String name;
        private String title;
        private String hospital;
        private String departments;
        private String headPicFileName;
        /**
         * Stored as a string, so leading zeros or letters in the number are kept as given.
         */
        private String doctorNum;
        private String doctorGroupName;
        private String skill;
        private String introduction;
        private String imTitleName;
        /**
         * msgId and imTitleName are separate strings; neither is derived from the other.
         */
        private String msgId;
        /**
         * Stored as a string rather than a boolean, so any test of it compares text.
         */
        private String consultationRequired;
        /**
         * An int with no named values here; it also reads 0 before any set.
         */
        private int applyStatus;
        /**
         * A long whole number, like the price in OrderDetailNewModel; this class applies no unit
         * or scaling to it.
         */
        private long consultationPrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getDepartments() {
            return departments;
        }

        public void setDepartments(String departments) {
            this.departments = departments;
        }

        public String getHeadPicFileName() {
            return headPicFileName;
        }

        public void setHeadPicFileName(String headPicFileName) {
            this.headPicFileName = headPicFileName;
        }

        public String getDoctorNum() {
            return doctorNum;
        }

        public void setDoctorNum(String doctorNum) {
            this.doctorNum = doctorNum;
        }

        public String getDoctorGroupName() {
            return doctorGroupName;
        }

        public void setDoctorGroupName(String doctorGroupName) {
            this.doctorGroupName = doctorGroupName;
        }

        public String getSkill() {
            return skill;
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getImTitleName() {
            return imTitleName;
        }

        public void setImTitleName(String imTitleName) {
            this.imTitleName = imTitleName;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getConsultationRequired() {
            return consultationRequired;
        }

        public void setConsultationRequired(String consultationRequired) {
            this.consultationRequired = consultationRequired;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public long getConsultationPrice() {
            return consultationPrice;
        }

        public void setConsultationPrice(long consultationPrice) {
            this.consultationPrice = consultationPrice;
        }
    }
}
