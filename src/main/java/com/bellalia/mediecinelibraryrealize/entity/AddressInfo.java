/*
 * Holds one delivery address as plain fields with getters and setters and no checks, so any string
 * may be null when its source lacked it. Being Serializable, it can be put whole into an Intent or
 * Bundle.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * A delivery address of the user (type 2 = the default one).
 */
public class AddressInfo implements Serializable {

    private String id;
    private String userId;
    private String name;
    private String contactPhone;
    /**
     * The region is held in three levels, province, city and county, kept apart from the street
     * detail in address.
     */
    private String areaProvince;
    private String areaCity;
    private String areaCounty;
    private String address;
    private String location;
    /**
     * An int, so it reads 0 when never set. That is not the value that marks the default address.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    public void setAreaProvince(String areaProvince) {
        this.areaProvince = areaProvince;
    }

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaCounty() {
        return areaCounty;
    }

    public void setAreaCounty(String areaCounty) {
        this.areaCounty = areaCounty;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
