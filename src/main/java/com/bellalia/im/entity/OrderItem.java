/*
 * Pairs an order's two chat groups, chosen by bizType, and keeps the newest updateStamp among them
 * so items sort newest first.
 */
package com.bellalia.im.entity;

import com.bellalia.imsdk.db.po.ChatGroupPo;

public class OrderItem implements Comparable<OrderItem>{
    public boolean isOrder = true;
    public ChatGroupPo secondChat;
    public ChatGroupPo majorChat;
    public long ts;

    /**
     * A po whose bizType is neither 1_3 nor 2_3 is not kept, but it still raises ts.
     */
    public void addChat(ChatGroupPo po){
        if("1_3".equals(po.bizType)){
            majorChat = po;
        }
        if("2_3".equals(po.bizType)){
            secondChat = po;
        }
        ts = Math.max(po.updateStamp,ts);
    }

    public void setMajorChat(ChatGroupPo po){
        this.majorChat = po;
        ts = Math.max(po.updateStamp,ts);
    }

    @Override
    public int compareTo(OrderItem another) {
        return another.ts>ts ? 1 : (another.ts<ts ? -1 : 0);
    }

}
