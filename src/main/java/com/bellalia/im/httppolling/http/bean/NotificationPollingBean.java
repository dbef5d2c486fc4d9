/*
 * Response envelope with a result code, a message, and a nested data holder whose msgList carries
 * the polled MessagePL items.
 */
package com.bellalia.im.httppolling.http.bean;

import com.bellalia.im.httppolling.entity.MessagePL;

import java.util.List;

/**
 * 通知轮询（PollingURLs.getMessage）的返回。
 */
public class NotificationPollingBean {
    public int resultCode;
    public String resultMsg;
    public data data;

    public static class data {
        public List<MessagePL> msgList;
    }
}
