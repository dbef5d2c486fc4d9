/*
 * Carries a single group id, set by the constructor or the setter; there is no no-argument
 * constructor.
 */
package com.bellalia.dgroupdoctor.entity.event;

public class QuitGroupEvent {

    public String groupId;

    public QuitGroupEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
