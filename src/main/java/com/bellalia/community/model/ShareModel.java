/*
 * Serializable, with a Serializable DataBean, so the whole object can travel in an Intent or
 * Bundle; it carries its own resultCode and resultMsg instead of extending BaseResponse like the
 * other replies in this package.
 */
package com.bellalia.community.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of community/topic/getShareUrl (resultCode 1 = success), plus what the share dialog shows: shareName, introduction and the image certPath (a URL or a local file).
 */
public class ShareModel implements Serializable {

    /**
     * Success is 1; read data only after checking it.
     */
    private int resultCode;
    private String resultMsg;
    private DataBean data;
    private String shareName;
    private String introduction;
    private String certPath;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCertPath() {
        return certPath;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    /**
     * Must stay Serializable as well, or serializing a ShareModel whose data is set fails with
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * url is the link to share; imgUrls are the images that go with it.
         */
        private String url;
        private List<String> imgUrls;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
        }
    }
}
