/*
 * Carries one community user's profile as plain fields with getters and setters, filled from the
 * server's JSON. Being Serializable, it can be written with Java serialization, for example as a
 * Serializable extra in an Intent or Bundle.
 */
package com.bellalia.community.model;

import java.io.Serializable;

/**
 * A community user as the server nests it in topics, comments, homepages and fan lists.
 * userType 3 = doctor, 4 = official.
 */
public class UserInfoBean implements Serializable {

    /**
     * The id is a String here, while ReportRequest takes userId as an Integer, so passing a user
     * from this bean into a report needs a conversion.
     */
    private String id;
    private String name;
    /**
     * An int, whereas TopicResult rows carry userType as a String; when the server omits it the
     * value stays 0, which is neither the doctor nor the official type.
     */
    private int userType;
    private String headPic;
    private String doctorTitle;
    private String groupName;
    private String groupId;
    /**
     * The status is kept as text; this class gives no meaning to its values and does no checks on
     * them.
     */
    private String certStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }
}
