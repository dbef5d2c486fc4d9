/*
 * Plain Serializable holder of one pharmacy offer, all Strings with no parsing or checks: its name
 * and rule, a date range, a daily time range, the weekdays, and a status text. Any field may be
 * null, so a caller that compares or shows dates and times must parse them itself.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * A pharmacy's offer: its name, rule and the days and hours it runs.
 */
public class FavorableBean implements Serializable {

    private String activityName;
    private String serviceRule;
    /**
     * The date range and the daily time range below are separate fields; this class does not
     * combine them.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    /**
     * A single String; this class does not fix its format.
     */
    private String week;
    /**
     * Kept as text, not a boolean, so any test of the state rests on comparing strings.
     */
    private String inActivityString;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getServiceRule() {
        return serviceRule;
    }

    public void setServiceRule(String serviceRule) {
        this.serviceRule = serviceRule;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getInActivityString() {
        return inActivityString;
    }

    public void setInActivityString(String inActivityString) {
        this.inActivityString = inActivityString;
    }
}
