/*
 * Maps a user-tag pairing to an ORMLite table: each row holds a user id, a tag name and a user
 * type, under an id the database generates. A list of user ids rides along in memory and in
 * serialization but is not a column.
 */
package com.bellalia.dgroupdoctor.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class UserTag implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * generatedId = true lets the database assign the id when the row is created; until then it
     * reads 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String tagName;
    @DatabaseField
    public int userType;
    /**
     * Not annotated, so it is not stored; a UserTag read from the table has null here.
     */
    public List<String> userIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
