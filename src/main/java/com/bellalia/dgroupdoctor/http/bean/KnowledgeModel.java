/*
 * A serializable description of one knowledge item: id, title, description, copy text, two URL
 * strings, a top flag, a creator type and an update time.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class KnowledgeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String copy;
    private String description;
    private String id;
    /**
     * shareUrl and url are two separate strings. Neither is built from the other here, and no URL
     * syntax is checked.
     */
    private String shareUrl;
    private String title;
    private String url;
    /**
     * isTop is a String, not a boolean, so its getter is getIsTop and any truth test has to
     * compare text.
     */
    private String isTop;
    /**
     * createrType is a raw int and updateTime a long. This class neither validates nor converts
     * them.
     */
    private int createrType;
    private long updateTime;

    public String getCopy() {
        return copy;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public int getCreaterType() {
        return createrType;
    }

    public void setCreaterType(int createrType) {
        this.createrType = createrType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
