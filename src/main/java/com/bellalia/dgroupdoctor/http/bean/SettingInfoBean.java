package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class SettingInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int resultCode;
    public String resultMsg;
    public String detailMsg;
    public SettingInfoData data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public SettingInfoData getData() {
        return data;
    }

    public void setData(SettingInfoData data) {
        this.data = data;
    }
}
