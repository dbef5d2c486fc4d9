/*
 * Serializable bean for one unfinished item of a patient, keyed by id, with an int type, a send
 * time as a long, and at most three optional detail objects: the nested CheckItem, and
 * LifeScaleItem and SurveyItem from CareTemplateDetailDataNewCareItems. Nothing here ties type to
 * which detail is filled, so every detail may be null and readers must check. CheckItem groups a
 * name, a bill id and a list of the nested ChecksItem entries.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;
import java.util.List;

public class PatientUnfinishedData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Primitive int; when unset it reads as 0.
     */
    private int type;
    /**
     * Primitive long; when unset it reads as 0 rather than null.
     */
    private long fullSendTime;
    /**
     * Uses the nested CheckItem below, not Ghnr.CheckItemInfo; the two differ (this one has
     * checkBillId, that one has reminders).
     */
    private CheckItem checkItem;
    /**
     * Detail types come from CareTemplateDetailDataNewCareItems, so changes there change this bean
     * too.
     */
    private CareTemplateDetailDataNewCareItems.LifeScaleItem lifeScaleItem;
    private CareTemplateDetailDataNewCareItems.SurveyItem surveyItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFullSendTime() {
        return fullSendTime;
    }

    public void setFullSendTime(long fullSendTime) {
        this.fullSendTime = fullSendTime;
    }

    public CheckItem getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(CheckItem checkItem) {
        this.checkItem = checkItem;
    }

    public CareTemplateDetailDataNewCareItems.LifeScaleItem getLifeScaleItem() {
        return lifeScaleItem;
    }

    public void setLifeScaleItem(CareTemplateDetailDataNewCareItems.LifeScaleItem lifeScaleItem) {
        this.lifeScaleItem = lifeScaleItem;
    }

    public CareTemplateDetailDataNewCareItems.SurveyItem getSurveyItem() {
        return surveyItem;
    }

    public void setSurveyItem(CareTemplateDetailDataNewCareItems.SurveyItem surveyItem) {
        this.surveyItem = surveyItem;
    }

    /**
     * Static nested check group; its checks list holds the nested ChecksItem declared in this
     * class, which takes precedence over any same-named type in the package.
     */
    public static class CheckItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String checkName;
        /**
         * Stored as text and not checked for content.
         */
        private String checkBillId;
        private List<ChecksItem> checks;

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCheckBillId() {
            return checkBillId;
        }

        public void setCheckBillId(String checkBillId) {
            this.checkBillId = checkBillId;
        }

        public List<ChecksItem> getChecks() {
            return checks;
        }

        public void setChecks(List<ChecksItem> checks) {
            this.checks = checks;
        }
    }

    /**
     * Static nested entry for one item in a check; it can be created on its own without an outer
     * instance.
     */
    public static class ChecksItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String checkItemId;
        private String name;
        /**
         * Holds its own checkName beside the one in CheckItem; nothing keeps the two equal.
         */
        private String checkName;

        public String getCheckItemId() {
            return checkItemId;
        }

        public void setCheckItemId(String checkItemId) {
            this.checkItemId = checkItemId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }
    }
}
