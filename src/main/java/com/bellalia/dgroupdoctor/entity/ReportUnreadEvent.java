/*
 * Holds one unread-type string in a public field with a getter and setter; unlike most beans here,
 * it is not Serializable.
 */
package com.bellalia.dgroupdoctor.entity;

public class ReportUnreadEvent {

    public String unReadType;

    public String getUnReadType() {
        return unReadType;
    }

    public void setUnReadType(String unReadType) {
        this.unReadType = unReadType;
    }
}
