/*
 * One server event: its type, string parameters and timestamp.
 */
package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * 服务器事件 (polling "events")
 */
public class EventPL {
    public String eventType;
    public Map<String, String> param;
    public long ts;
}
