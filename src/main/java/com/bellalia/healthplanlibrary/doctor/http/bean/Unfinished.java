/*
 * Serializable unfinished item that carries a type number, a group id, a HelpRecord and a
 * WarningRecord. Nothing here ties the type to which record is filled, so readers should
 * null-check both records.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class Unfinished implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String mGroupId;
    private HelpRecord helpRecord;
    private WarningRecord warningRecord;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The accessors are named after the field mGroupId, so bean-style tools see the property as
     * mGroupId.
     */
    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public HelpRecord getHelpRecord() {
        return helpRecord;
    }

    public void setHelpRecord(HelpRecord helpRecord) {
        this.helpRecord = helpRecord;
    }

    public WarningRecord getWarningRecord() {
        return warningRecord;
    }

    public void setWarningRecord(WarningRecord warningRecord) {
        this.warningRecord = warningRecord;
    }
}
