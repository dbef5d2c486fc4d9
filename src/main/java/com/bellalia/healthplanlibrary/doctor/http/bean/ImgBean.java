/*
 * Serializable pair of image strings; each is set independently, so a bean may hold the local one,
 * the network one, both or neither, with null meaning unset.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class ImgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String localImg;
    private String netImg;

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public String getNetImg() {
        return netImg;
    }

    public void setNetImg(String netImg) {
        this.netImg = netImg;
    }
}
