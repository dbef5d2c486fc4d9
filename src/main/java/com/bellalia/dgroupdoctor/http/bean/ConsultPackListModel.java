/*
 * Response for a list of consultation packs. data holds a Data object whose pageData list holds
 * PageDataBean entries. Each of those carries a doctorList of DoctorListBean, which has only a
 * picture string. PageDataBean and DoctorListBean are declared directly inside
 * ConsultPackListModel rather than inside Data, so they are named
 * ConsultPackListModel.PageDataBean and ConsultPackListModel.DoctorListBean. Each class has its
 * own serialVersionUID of 1L, so each nested class's serialized form is checked separately.
 * Getters return stored references, and nothing is copied or checked.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class ConsultPackListModel extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private ConsultPackListModel.Data data;

    public ConsultPackListModel.Data getData() {
        return data;
    }

    public void setData(ConsultPackListModel.Data data) {
        this.data = data;
    }

    /**
     * Wraps only the page list; unlike ConsultRecordData it carries no total count.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<ConsultPackListModel.PageDataBean> pageData;

        public List<ConsultPackListModel.PageDataBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<ConsultPackListModel.PageDataBean> pageData) {
            this.pageData = pageData;
        }
    }

    /**
     * One pack, with a doctor's display fields, a title, a price, a description, an int
     * consultationTimes and a list of doctor pictures.
     */
    public static class PageDataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String doctorName;
        private String consultationPackTitle;
        /**
         * A String here, so arithmetic on the price needs parsing first, and Integer.parseInt
         * throws NumberFormatException on non-numeric text.
         */
        private String consultationPrice;
        private String doctorPic;
        private String doctorTitle;
        private String doctorDept;
        private String doctorHostpital;
        private String consultationPackDesc;
        /**
         * The only numeric field in PageDataBean; it reads 0 until set.
         */
        private int consultationTimes;
        /**
         * Each element supplies one picture string; the list is null until set.
         */
        private List<ConsultPackListModel.DoctorListBean> doctorList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getConsultationPackTitle() {
            return consultationPackTitle;
        }

        public void setConsultationPackTitle(String consultationPackTitle) {
            this.consultationPackTitle = consultationPackTitle;
        }

        public String getConsultationPrice() {
            return consultationPrice;
        }

        public void setConsultationPrice(String consultationPrice) {
            this.consultationPrice = consultationPrice;
        }

        public String getDoctorPic() {
            return doctorPic;
        }

        public void setDoctorPic(String doctorPic) {
            this.doctorPic = doctorPic;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public String getDoctorDept() {
            return doctorDept;
        }

        public void setDoctorDept(String doctorDept) {
            this.doctorDept = doctorDept;
        }

        public String getDoctorHostpital() {
            return doctorHostpital;
        }

        public void setDoctorHostpital(String doctorHostpital) {
            this.doctorHostpital = doctorHostpital;
        }

        public String getConsultationPackDesc() {
            return consultationPackDesc;
        }

        public void setConsultationPackDesc(String consultationPackDesc) {
            this.consultationPackDesc = consultationPackDesc;
        }

        public int getConsultationTimes() {
            return consultationTimes;
        }

        public void setConsultationTimes(int consultationTimes) {
            this.consultationTimes = consultationTimes;
        }

        public List<ConsultPackListModel.DoctorListBean> getDoctorList() {
            return doctorList;
        }

        public void setDoctorList(List<ConsultPackListModel.DoctorListBean> doctorList) {
            this.doctorList = doctorList;
        }
    }

    /**
     * Holds a single pic string and nothing else, so any other doctor detail for a pack comes from
     * the PageDataBean fields.
     */
    public static class DoctorListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
