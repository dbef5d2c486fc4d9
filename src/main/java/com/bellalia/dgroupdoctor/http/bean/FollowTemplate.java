package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class FollowTemplate implements Serializable {
    private static final long serialVersionUID = 1L;

    private String careName;
    private String groupId;
    private String price;
    private String templateId;
    private int status;

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
