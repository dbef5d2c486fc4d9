/*
 * One image-and-text item of a notification's mpt array. It holds display fields, an optional
 * timestamp, a free-form param map and an optional OrderVO with payment details. Every field is
 * plain state behind a getter and setter pair, and no method checks or transforms a value.
 */
package com.bellalia.im.httppolling.entity;

import java.util.Map;

/**
 * 系统通知里的图文消息（mpt 一项）; style 选行样式，param 带 bizType/bizId。
 */
public class ImgTextMsg {
    /**
     * This is a primitive int, so it reads 0 when never set.
     */
    private int style;
    private String title;
    private String content;
    private String pic;
    private String url;
    private String remark;
    /**
     * This is a boxed Long, so an absent time stays null rather than 0.
     */
    private Long time;
    /**
     * Values are typed Object, so readers cast each entry themselves.
     */
    private Map<String, Object> param;
    private OrderVO order;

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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }

    public OrderVO getOrder() {
        return order;
    }

    public void setOrder(OrderVO order) {
        this.order = order;
    }
}
