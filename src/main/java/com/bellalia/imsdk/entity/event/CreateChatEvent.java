/*
 * Event object holding a ForwardMsgInfo, stored exactly as passed, null included.
 */
package com.bellalia.imsdk.entity.event;

import com.bellalia.imsdk.entity.ForwardMsgInfo;

public class CreateChatEvent {

    public ForwardMsgInfo msgInfo;

    public CreateChatEvent(ForwardMsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }
}
