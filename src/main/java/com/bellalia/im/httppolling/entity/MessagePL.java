/*
 * Public fields with no accessors; ts is a primitive long and reads 0 when unset.
 */
package com.bellalia.im.httppolling.entity;

import java.util.Map;

/**
 * 轮询返回的一条消息（通知）。
 */
public class MessagePL {
    public int type;
    public String msgId;
    public long ts;
    public String uri;
    public Map<String, String> param;
    public ImgTextMsg[] mpt;
}
