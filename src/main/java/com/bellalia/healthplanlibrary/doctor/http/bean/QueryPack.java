/*
 * Serializable bean for one pack entry: id, care template id, group id and name strings, plus
 * doctorCount, point and price numbers. All values are stored as given, with no checks.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class QueryPack implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String careTemplateId;
    private String groupId;
    private String name;
    /**
     * doctorCount is a stored int, not a count of any list held here, and like point it reads 0
     * when unset.
     */
    private int doctorCount;
    private int point;
    /**
     * price is a long with no fractional part, and no scaling is applied here.
     */
    private long price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCareTemplateId() {
        return careTemplateId;
    }

    public void setCareTemplateId(String careTemplateId) {
        this.careTemplateId = careTemplateId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDoctorCount() {
        return doctorCount;
    }

    public void setDoctorCount(int doctorCount) {
        this.doctorCount = doctorCount;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
