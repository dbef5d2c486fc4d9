/*
 * Holds one patient's display data: age text, area, telephone, topPath, user name, a long birthday
 * and an int sex, each with a getter and setter and no validation.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class ConsultPatientModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as text beside the numeric birthday; nothing here derives one from the other, so the
     * two can disagree.
     */
    private String ageStr;
    private String area;
    private String telephone;
    private String topPath;
    private String userName;
    /**
     * Reads 0 when never set, the same as an explicit 0.
     */
    private long birthday;
    /**
     * An int that reads 0 until set.
     */
    private int sex;

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTopPath() {
        return topPath;
    }

    public void setTopPath(String topPath) {
        this.topPath = topPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
