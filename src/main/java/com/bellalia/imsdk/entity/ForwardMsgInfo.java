/*
 * Pairs a message being forwarded with the id of its source conversation.
 */
package com.bellalia.imsdk.entity;

import com.bellalia.imsdk.db.po.ChatMessagePo;

/**
 * 转发的消息
 */
public class ForwardMsgInfo {
    public ChatMessagePo msg;
    public String fromGroupId;
}
