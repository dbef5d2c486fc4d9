package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class TakeConsultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String imTitleName;
    private String msgId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImTitleName() {
        return imTitleName;
    }

    public void setImTitleName(String imTitleName) {
        this.imTitleName = imTitleName;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
