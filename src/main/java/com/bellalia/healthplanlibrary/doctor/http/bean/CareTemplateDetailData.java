/*
 * Holds the details of a care template: text fields for name, description, status, links, times
 * and ids, a price, a list of DoctoreRatios and a list of CareItemList schedule entries. It is a
 * Serializable holder whose getters return stored values as they are, with no checks or
 * conversions.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class CareTemplateDetailData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String careDesc;
    private String careName;
    private String helpTimes;
    private String qrCodePath;
    private String shareLinkPath;
    private String startTime;
    private String status;
    private String templateId;
    private String thumPath;
    /**
     * price is a boxed Long and can be null, unlike a primitive; unboxing it, as in long p =
     * getPrice(), throws NullPointerException when it was never set.
     */
    private Long price;
    /**
     * The list getters return the stored lists themselves, not copies, so edits by a caller change
     * this object; both lists are null until set.
     */
    private List<DoctoreRatios> doctoreRatios;

    public String getCareDesc() {
        return careDesc;
    }

    public void setCareDesc(String careDesc) {
        this.careDesc = careDesc;
    }

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getHelpTimes() {
        return helpTimes;
    }

    public void setHelpTimes(String helpTimes) {
        this.helpTimes = helpTimes;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public void setQrCodePath(String qrCodePath) {
        this.qrCodePath = qrCodePath;
    }

    public String getShareLinkPath() {
        return shareLinkPath;
    }

    public void setShareLinkPath(String shareLinkPath) {
        this.shareLinkPath = shareLinkPath;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public List<DoctoreRatios> getDoctoreRatios() {
        return doctoreRatios;
    }

    public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
        this.doctoreRatios = doctoreRatios;
    }

    /**
     * Java serialization of this object needs this list and each CareItemList in it to be
     * serializable, which CareItemList is; the field is null until set.
     */
    private List<CareItemList> schedulePlans;
    private String recipeId;

    public List<CareItemList> getSchedulePlans() {
        return schedulePlans;
    }

    public void setSchedulePlans(List<CareItemList> schedulePlans) {
        this.schedulePlans = schedulePlans;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }
}
