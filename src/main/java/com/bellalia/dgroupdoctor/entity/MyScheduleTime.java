/*
 * Holds a scheduleTime string and a list of further MyScheduleTime entries, so instances can nest
 * to any depth. A null or empty list ends a branch, and serialization walks the whole nesting.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;
import java.util.List;

public class MyScheduleTime implements Serializable {

    private static final long serialVersionUID = 1L;

    private String scheduleTime;
    private List<MyScheduleTime> myScheduleTimes;

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public List<MyScheduleTime> getMyScheduleTimes() {
        return myScheduleTimes;
    }

    public void setMyScheduleTimes(List<MyScheduleTime> myScheduleTimes) {
        this.myScheduleTimes = myScheduleTimes;
    }
}
