/*
 * Wraps the stored chat message being retracted as this event's only payload.
 */
package com.bellalia.imsdk.entity.event;

import com.bellalia.imsdk.db.po.ChatMessagePo;

/**
 * 消息撤回
 */
public class MsgRetractEvent {
    public ChatMessagePo msg;

    public MsgRetractEvent(ChatMessagePo msg) {
        this.msg = msg;
    }
}
