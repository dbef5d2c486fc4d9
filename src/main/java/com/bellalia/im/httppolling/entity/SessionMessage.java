/*
 * Holds one public field, the session's latest MessagePL, which may be null.
 */
package com.bellalia.im.httppolling.entity;

/**
 * 一个会话及其最后一条消息。
 */
public class SessionMessage {
    public MessagePL lastMsg;
}
