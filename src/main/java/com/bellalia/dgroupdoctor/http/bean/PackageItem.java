/*
 * Describes one package with ids, type, status, limits, text, price, creation time and a searched
 * flag. Its fields are public as well as having getters and setters, so callers may bypass the
 * accessors; both paths read and write the same storage, and nothing is checked.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class PackageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int packId;
    public int packType;
    public int status;
    public int timeLimit;
    public int replyCount;
    public String name;
    public String description;
    /**
     * Price is text here, unlike the long prices in OrderDetailNewModel and
     * QueryFeeBillByOrderData, so any arithmetic on it needs parsing by the caller.
     */
    public String price;
    public String image;
    public String doctorId;
    /**
     * Creation time is stored as a string with no format enforced.
     */
    public String createTime;
    public boolean isSearched;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Named isIsSearched because the boolean getter prefix is added to a field already called
     * isSearched; bean introspection derives the property name isSearched from this getter and its
     * setter.
     */
    public boolean isIsSearched() {
        return isSearched;
    }

    public void setIsSearched(boolean isSearched) {
        this.isSearched = isSearched;
    }
}
