/*
 * Maps one search history entry to an ORMLite table while staying Java-serializable. ownerId,
 * history and timeStamp are stored columns, id is generated on insert, and first exists only in
 * memory.
 */
package com.bellalia.dgroupdoctor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable
public class DoctorGroupSearchHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * generatedId lets ORMLite assign the id when the row is created, so a new entry can be
     * inserted without setting it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String ownerId;
    @DatabaseField
    private String history;
    @DatabaseField
    private long timeStamp;
    private boolean first;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
