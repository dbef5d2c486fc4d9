/*
 * Serializable bean for one entry with text fields such as title, content, contentShow, URLs and a
 * head image, plus a creation time, an image list and a style type, each behind a plain getter and
 * setter.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String contentShow;
    private String contentUrl;
    private String headImage;
    private String id;
    private String name;
    private String title;
    private String url;
    /**
     * createTime is a long that stays 0 when unset; the class fixes no unit for it, so callers
     * must agree on one.
     */
    private long createTime;
    /**
     * The getter hands back the stored list itself, so adding or removing images through it
     * changes this bean; it is null until set.
     */
    private List<String> imageList;
    /**
     * styleType is a bare int with no named values here and defaults to 0, so any meaning per
     * number lives in the code that reads it.
     */
    private int styleType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentShow() {
        return contentShow;
    }

    public void setContentShow(String contentShow) {
        this.contentShow = contentShow;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }
}
