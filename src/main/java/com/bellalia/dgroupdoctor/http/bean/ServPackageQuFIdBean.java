package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class ServPackageQuFIdBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resultCode;
    private String resultMsg;
    private PackageItem data;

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

    public PackageItem getData() {
        return data;
    }

    public void setData(PackageItem data) {
        this.data = data;
    }
}
