/*
 * Holds an online schedule entry as a serializable bean: department and group names, start and end
 * times as text, and week and period codes, each stored as given by its setter.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class OnlineInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String department;
    /**
     * Both times are plain strings; nothing here parses them or checks that the start comes before
     * the end.
     */
    private String startTime;
    private String endTime;
    private String group;
    private int week;
    private int period;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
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

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
