/*
 * A serializable content block for one typed entry: free text plus a list of image strings, tagged
 * with two ids and a type name. IllCaseOperation holds one of these as a payload.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class IllCaseTypeContentPageVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Images and text are independent fields, so either may be null or empty while the other is
     * set.
     */
    private List<String> contentImages;
    private String contentTxt;
    /**
     * Both ids are opaque Strings that this class never compares or parses.
     */
    private String illCaseInfoId;
    private String illCaseTypeId;
    private String typeName;

    public List<String> getContentImages() {
        return contentImages;
    }

    public void setContentImages(List<String> contentImages) {
        this.contentImages = contentImages;
    }

    public String getContentTxt() {
        return contentTxt;
    }

    public void setContentTxt(String contentTxt) {
        this.contentTxt = contentTxt;
    }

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
}
