/*
 * Serializable content block that pairs text and a list of image strings with an illCaseTypeId and
 * its typeName. All four fields are stored and returned as set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class BaseContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contentTxt;
    private String illCaseTypeId;
    private String typeName;
    /**
     * Returned by reference and null until set, so an empty list and an absent list are different
     * states here.
     */
    private List<String> contentImages;

    public String getContentTxt() {
        return contentTxt;
    }

    public void setContentTxt(String contentTxt) {
        this.contentTxt = contentTxt;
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

    public List<String> getContentImages() {
        return contentImages;
    }

    public void setContentImages(List<String> contentImages) {
        this.contentImages = contentImages;
    }
}
