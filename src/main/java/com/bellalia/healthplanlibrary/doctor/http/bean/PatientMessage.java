package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The patient's last answer to a care item: message text, pictures and when it was sent.
 */
public class PatientMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;
    private List<String> images;
    private long createTime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
