package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String version;
    public String info;
    public String downloadUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
