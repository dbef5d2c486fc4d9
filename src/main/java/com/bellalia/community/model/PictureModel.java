package com.bellalia.community.model;

/**
 * A picture of a comment being written: the local file, its uploaded URL once done, and whether its cell shows the delete button (the trailing "add" cell does not).
 */
public class PictureModel {

    private String localImg;
    private String netImg;
    private boolean showDel;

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

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }
}
