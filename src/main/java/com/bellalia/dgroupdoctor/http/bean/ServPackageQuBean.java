package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class ServPackageQuBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int resultCode;
    public String resultMsg;
    public String detailMsg;
    public List<PackageItem> data;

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

    public List<PackageItem> getData() {
        return data;
    }

    public void setData(List<PackageItem> data) {
        this.data = data;
    }
}
