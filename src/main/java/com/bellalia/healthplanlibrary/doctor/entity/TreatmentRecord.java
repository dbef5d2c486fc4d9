package com.bellalia.healthplanlibrary.doctor.entity;

import java.io.Serializable;
import java.util.List;

public class TreatmentRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderId;
    public String groupId;
    public String groupName;
    public String createTime;
    public String consultAdvise;
    public String[] images;
    public String[] voices;
    public List<Object> checkSuggestList;
    public List<Object> consultAdviseDiseaseList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getConsultAdvise() {
        return consultAdvise;
    }

    public void setConsultAdvise(String consultAdvise) {
        this.consultAdvise = consultAdvise;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String[] getVoices() {
        return voices;
    }

    public void setVoices(String[] voices) {
        this.voices = voices;
    }

    public List<Object> getCheckSuggestList() {
        return checkSuggestList;
    }

    public void setCheckSuggestList(List<Object> checkSuggestList) {
        this.checkSuggestList = checkSuggestList;
    }

    public List<Object> getConsultAdviseDiseaseList() {
        return consultAdviseDiseaseList;
    }

    public void setConsultAdviseDiseaseList(List<Object> consultAdviseDiseaseList) {
        this.consultAdviseDiseaseList = consultAdviseDiseaseList;
    }
}
