/*
 * Plain serializable record of nine text properties about a doctor, among them name, departments,
 * position, specialist and several display fields; each has a getter and setter that store and
 * return the value unchanged.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class DoctorGroupDoctor implements Serializable {
    private static final long serialVersionUID = 1L;

    private String departments;
    private String doctorName;
    private String doctorPath;
    /**
     * inquiryNum is a String, not a number, so a caller that needs arithmetic on it must parse it
     * and handle null or non-numeric text.
     */
    private String inquiryNum;
    private String position;
    /**
     * showMore, showTitle and showTitleImg are kept as free text like the rest; the class gives
     * them no fixed values or defaults, so each is null until its setter runs.
     */
    private String showMore;
    private String showTitle;
    private String showTitleImg;
    private String specialist;

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPath() {
        return doctorPath;
    }

    public void setDoctorPath(String doctorPath) {
        this.doctorPath = doctorPath;
    }

    public String getInquiryNum() {
        return inquiryNum;
    }

    public void setInquiryNum(String inquiryNum) {
        this.inquiryNum = inquiryNum;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(String showMore) {
        this.showMore = showMore;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowTitleImg() {
        return showTitleImg;
    }

    public void setShowTitleImg(String showTitleImg) {
        this.showTitleImg = showTitleImg;
    }

    public String getSpecialist() {
        return specialist;
    }

    public void setSpecialist(String specialist) {
        this.specialist = specialist;
    }
}
