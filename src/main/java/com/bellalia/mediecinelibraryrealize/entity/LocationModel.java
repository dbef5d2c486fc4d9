/*
 * Holds one place as plain strings, with an empty constructor for code that fills objects through
 * setters and a full constructor for building one in a single call. Nothing here checks or
 * converts the values.
 */
package com.bellalia.mediecinelibraryrealize.entity;

/**
 * A place found by the address search (or kept in its history).
 */
public class LocationModel {

    private String city;
    private String name;
    private String address;
    private String uid;
    /**
     * Latitude and longitude are kept as text exactly as given, so code doing distance or map
     * arithmetic must parse them first and handle text that is not a number.
     */
    private String latitude;
    private String longitude;

    public LocationModel() {
    }

    public LocationModel(String city, String name, String address, String uid, String latitude, String longitude) {
        this.city = city;
        this.name = name;
        this.address = address;
        this.uid = uid;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
