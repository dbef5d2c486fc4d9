/*
 * Holds one patient entry of a doctor's grouping as a serializable bean: a tag name, the patient's
 * id, name, remark name, remark, area, age text and head picture file name, plus letter, num, seq
 * and sex values. It also carries a list of patient ids and a list of Friend objects from the IM
 * library. Setters store each value as given, and both lists are kept by reference.
 */
package com.bellalia.dgroupdoctor.entity;

import com.bellalia.im.entity.Friend;

import java.io.Serializable;
import java.util.List;

public class PatientGroupFriendData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tagName;
    private String patientId;
    private String name;
    private String remarkName;
    private String remark;
    private String area;
    /**
     * Age is held as text in ageStr, with no numeric field beside it.
     */
    private String ageStr;
    private String headPicFileName;
    private String letter;
    private int num;
    private int seq;
    private int sex;
    /**
     * A list of ids, separate from the single patientId above; the two are not kept in step.
     */
    private List<String> patientIds;
    /**
     * Serializing this object also serializes this list, so that works only when the list and its
     * Friend elements are themselves serializable.
     */
    private List<Friend> friend;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAgeStr() {
        return ageStr;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public List<String> getPatientIds() {
        return patientIds;
    }

    public void setPatientIds(List<String> patientIds) {
        this.patientIds = patientIds;
    }

    public List<Friend> getFriend() {
        return friend;
    }

    public void setFriend(List<Friend> friend) {
        this.friend = friend;
    }
}
