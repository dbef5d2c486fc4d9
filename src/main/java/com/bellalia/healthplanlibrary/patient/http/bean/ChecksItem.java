package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;
import java.util.List;

public class ChecksItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> images;
    private String name;
    private String results;
    private String visitingTimeStr;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public String getVisitingTimeStr() {
        return visitingTimeStr;
    }

    public void setVisitingTimeStr(String visitingTimeStr) {
        this.visitingTimeStr = visitingTimeStr;
    }
}
