/*
 * Only the result code and message are kept, because this class has no field for any data in the
 * reply.
 */
package com.bellalia.im.httppolling.http.bean;

/**
 * 发送消息（发布群公告）的返回。
 */
public class SendMessageResult {
    public int resultCode;
    public String resultMsg;
}
