package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class CircleFriend implements Serializable {
    private static final long serialVersionUID = 1L;

    private int fengcheng;
    private String headPicFileName;
    private String isReceiveRemind;
    private String letter;
    private String name;
    private String userId;

    public int getFengcheng() {
        return fengcheng;
    }

    public void setFengcheng(int fengcheng) {
        this.fengcheng = fengcheng;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getIsReceiveRemind() {
        return isReceiveRemind;
    }

    public void setIsReceiveRemind(String isReceiveRemind) {
        this.isReceiveRemind = isReceiveRemind;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
