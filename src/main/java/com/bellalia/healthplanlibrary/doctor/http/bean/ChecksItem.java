/*
 * Holds one check result: image references, a name, result text, a visiting time in two forms, a
 * check item id, a list of concerned item ids and an id. It is a Serializable holder with no
 * logic.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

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

    /**
     * checkItemId and id are separate fields that nothing here links, so one can be set while the
     * other stays null.
     */
    private String checkItemId;
    private List<String> concernedItemIds;
    private String id;

    public String getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public List<String> getConcernedItemIds() {
        return concernedItemIds;
    }

    public void setConcernedItemIds(List<String> concernedItemIds) {
        this.concernedItemIds = concernedItemIds;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * visitingTime and visitingTimeStr are both strings and neither is computed from the other, so
     * setting one leaves the other unchanged.
     */
    private String visitingTime;

    public String getVisitingTime() {
        return visitingTime;
    }

    public void setVisitingTime(String visitingTime) {
        this.visitingTime = visitingTime;
    }
}
