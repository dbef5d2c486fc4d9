/*
 * Holds one care template's detail as plain values: text fields for name, status, links, price,
 * counts, ids and times, plus lists of care items, disease types, doctor ratios and schedule
 * plans. Every setter stores its argument as given, with no check or conversion, so numbers and
 * flags stay strings and readers parse them themselves. HealthShareDialog builds its QR view and
 * each share from the name, price, description, QR code, thumbnail and share link held here.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes its lists, so every element type in them must be
 * serializable too.
 */
public class CareTemplateDetailDataNew extends BaseModel  implements Serializable {

    /**
     * careName begins the share title in HealthShareDialog.
     */
    private String careName;
    private String status;
    /**
     * qrCodePath is the image address HealthShareDialog loads into its QR image view.
     */
    private String qrCodePath;
    /**
     * shareLinkPath serves HealthShareDialog as the title link, page link and site link of each
     * share.
     */
    private String shareLinkPath;
    /**
     * thumPath is the image address attached to each share.
     */
    private String thumPath;
    private String executeTime;
    private String recipeId;
    private String isAdded;
    private String medicalName;

    private String replyCount;
    /**
     * careDesc becomes the body text of each share.
     */
    private String careDesc;
    private String count;
    private String helpTimes;
    private String packId;
    private String patientId;
    /**
     * price is read as an integer count of hundredths: "1990" shows as 19.90 in the share title
     * and empty shows as 0, while any other non-integer text makes Long.parseLong throw there.
     */
    private String price;
    private String startTime;
    private String templateId;
    /**
     * careItemList and schedulePlans have the same element type,
     * CareTemplateDetailDataNewCareItems, but are two separate lists that are set and read
     * independently.
     */
    private List<CareTemplateDetailDataNewCareItems> careItemList;
    private List<CareTemplateDetailDataDiseaseTypes> diseaseTypes;
    private List<DoctoreRatios> doctoreRatios;
    private List<CareTemplateDetailDataNewCareItems> schedulePlans;

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(String isAdded) {
        this.isAdded = isAdded;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public List<CareTemplateDetailDataNewCareItems> getSchedulePlans() {
        return schedulePlans;
    }

    public void setSchedulePlans(List<CareTemplateDetailDataNewCareItems> schedulePlans) {
        this.schedulePlans = schedulePlans;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getCareDesc() {
        return careDesc;
    }

    public void setCareDesc(String careDesc) {
        this.careDesc = careDesc;
    }

    /**
     * Like the other list getters, this returns the stored list itself rather than a copy, so a
     * caller's changes show in this bean; it is null until set.
     */
    public List<CareTemplateDetailDataNewCareItems> getCareItemList() {
        return careItemList;
    }

    public void setCareItemList(List<CareTemplateDetailDataNewCareItems> careItemList) {
        this.careItemList = careItemList;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<CareTemplateDetailDataDiseaseTypes> getDiseaseTypes() {
        return diseaseTypes;
    }

    public void setDiseaseTypes(List<CareTemplateDetailDataDiseaseTypes> diseaseTypes) {
        this.diseaseTypes = diseaseTypes;
    }

    public List<DoctoreRatios> getDoctoreRatios() {
        return doctoreRatios;
    }

    public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
        this.doctoreRatios = doctoreRatios;
    }

    public String getHelpTimes() {
        return helpTimes;
    }

    public void setHelpTimes(String helpTimes) {
        this.helpTimes = helpTimes;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * ifAdded is a field of its own, apart from isAdded; setting one never changes the other.
     */
    private String ifAdded;

    public String getIfAdded() {
        return ifAdded;
    }

    public void setIfAdded(String ifAdded) {
        this.ifAdded = ifAdded;
    }
}
