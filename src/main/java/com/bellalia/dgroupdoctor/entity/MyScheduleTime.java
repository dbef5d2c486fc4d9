package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;
import java.util.List;

public class MyScheduleTime implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<MyScheduleTime> myScheduleTimes;

    public List<MyScheduleTime> getMyScheduleTimes() {
        return myScheduleTimes;
    }

    public void setMyScheduleTimes(List<MyScheduleTime> myScheduleTimes) {
        this.myScheduleTimes = myScheduleTimes;
    }
}
