package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The patient's last answer to a care item: message text and pictures.
 */
public class PatientMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;
    private List<String> images;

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
}
