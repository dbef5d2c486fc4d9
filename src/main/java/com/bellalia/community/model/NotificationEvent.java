package com.bellalia.community.model;

/**
 * EventBus event about community notifications: flag 1 = the unread count changed (re-read it),
 * flag 0 = the notification list was opened.
 */
public class NotificationEvent {

    public int flag;

    public NotificationEvent(int flag) {
        this.flag = flag;
    }
}
