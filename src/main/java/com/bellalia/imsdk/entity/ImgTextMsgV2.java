/*
 * Holds the parameters of one image-and-text message as public fields with matching getters and
 * setters: a style code, title, body text, picture, link, remark and a map of business values. The
 * one derived reader, getBizType, turns the map's bizType entry into an int.
 */
package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * 图文消息(type 14)的 param: style 6 单图, 10 名片 ...; bizParam carries bizType/bizId.
 */
public class ImgTextMsgV2 {
    public int style;
    public String title;
    public String content;
    public String pic;
    public String url;
    public String remark;
    /**
     * String-to-string map; only its bizType key is read here, and the map may be null.
     */
    public Map<String, String> bizParam;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Map<String, String> getBizParam() {
        return bizParam;
    }

    public void setBizParam(Map<String, String> bizParam) {
        this.bizParam = bizParam;
    }

    /**
     * bizParam 中的 bizType, 0 when absent or not a number
     */
    public int getBizType() {
        if (bizParam != null && bizParam.get("bizType") != null) {
            try {
                // Parsing fails, and so yields 0, on text such as "abc", " 12" or a value past the
                // int range; "12" gives 12.
                return Integer.parseInt(bizParam.get("bizType"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
