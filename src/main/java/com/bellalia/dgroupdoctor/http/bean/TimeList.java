package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class TimeList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String start;
    private String end;
    private boolean showDel;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }
}
