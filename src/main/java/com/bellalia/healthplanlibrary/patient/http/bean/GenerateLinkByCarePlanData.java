package com.bellalia.healthplanlibrary.patient.http.bean;

/**
 * Holds a care plan URL and a follow URL; both null until set.
 */
public class GenerateLinkByCarePlanData extends BaseModel{

    public String getCarePlanUrl() {
        return carePlanUrl;
    }

    public void setCarePlanUrl(String carePlanUrl) {
        this.carePlanUrl = carePlanUrl;
    }

    public String getFollowUrl() {
        return followUrl;
    }

    public void setFollowUrl(String followUrl) {
        this.followUrl = followUrl;
    }

    private  String carePlanUrl;
    private  String followUrl;
}
