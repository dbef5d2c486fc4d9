/*
 * It has the same shape as NotificationPollingBean, with a code, a message and data.msgList of
 * MessagePL, kept as its own type.
 */
package com.bellalia.im.httppolling.http.bean;

import com.bellalia.im.httppolling.entity.MessagePL;

import java.util.List;

/**
 * 系统通知列表（PollingURLs.getMessage）的返回。
 */
public class SystemNotificationBean {
    public int resultCode;
    public String resultMsg;
    public data data;

    public static class data {
        public List<MessagePL> msgList;
    }
}
