/*
 * Holds one disease record entry: its info id, type id, type name, text content and an array of
 * image strings, each behind a plain getter and setter. PatientDiseaseDataResponse declares a
 * nested class with the same fields, but the two are separate types, so an instance of one cannot
 * be assigned to the other.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class PatientDiseaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String illCaseInfoId;
    private String illCaseTypeId;
    private String typeName;
    private String contentTxt;
    private String[] contentImages;

    public String getIllCaseInfoId() {
        return illCaseInfoId;
    }

    public void setIllCaseInfoId(String illCaseInfoId) {
        this.illCaseInfoId = illCaseInfoId;
    }

    public String getIllCaseTypeId() {
        return illCaseTypeId;
    }

    public void setIllCaseTypeId(String illCaseTypeId) {
        this.illCaseTypeId = illCaseTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContentTxt() {
        return contentTxt;
    }

    public void setContentTxt(String contentTxt) {
        this.contentTxt = contentTxt;
    }

    public String[] getContentImages() {
        return contentImages;
    }

    public void setContentImages(String[] contentImages) {
        this.contentImages = contentImages;
    }
}
