/*
 * Stand-in for Baidu location's BDLocation: a location result. The stand-in client never has a
 * fix, so the results it reports carry TypeCriteriaException and no coordinates or address.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude = 4.9E-324;
    private double longitude = 4.9E-324;
    private float radius;
    private String province;
    private String city;
    private String district;

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
