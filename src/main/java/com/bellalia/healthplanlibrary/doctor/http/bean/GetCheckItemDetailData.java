/*
 * Holds a check item's detail: a check time as text, reminder text, a number of forward days kept
 * as a string, and a list of ChecksItem; unlike most beans here it extends nothing.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class GetCheckItemDetailData {

    private String checkTimeStr;
    private String reminders;
    private  String forwardDays;

    public String getCheckTimeStr() {
        return checkTimeStr;
    }

    public void setCheckTimeStr(String checkTimeStr) {
        this.checkTimeStr = checkTimeStr;
    }

    public String getReminders() {
        return reminders;
    }

    public void setReminders(String reminders) {
        this.reminders = reminders;
    }

    public String getForwardDays() {
        return forwardDays;
    }

    public void setForwardDays(String forwardDays) {
        this.forwardDays = forwardDays;
    }

    public List<ChecksItem> getChecks() {
        return checks;
    }

    public void setChecks(List<ChecksItem> checks) {
        this.checks = checks;
    }

    /**
     * Though declared last, this is an ordinary field; getChecks returns the list itself, null
     * until set.
     */
    private List<ChecksItem>checks;
}
