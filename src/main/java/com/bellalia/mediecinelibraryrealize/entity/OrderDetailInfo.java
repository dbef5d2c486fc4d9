/*
 * Holds one drug order as private fields, each with a getter and a setter. The class is
 * Serializable so an order can travel between screens in an Intent or Bundle, which also needs the
 * DrugDetailInfo entries in goodsInfo to be serializable. Time values come in two forms:
 * serverTime and createTime are strings, while receiveTime and salesTime are longs.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A drug order: its state and times, the pharmacy, the delivery address and the drugs.
 */
public class OrderDetailInfo implements Serializable {

    private String salesOrderId;
    private String recipeId;
    private String patientId;
    private String drugStoreId;
    /**
     * status and deliveryType are raw int codes whose meanings are not defined here. An unset
     * field reads 0, which cannot be told apart from a real code 0.
     */
    private int status;
    private int deliveryType;
    /**
     * serverTime and createTime are kept as text, unlike receiveTime and salesTime below, so any
     * code that compares order times must convert one form into the other.
     */
    private String serverTime;
    private String createTime;
    /**
     * Both longs read 0 when the field was never set.
     */
    private long receiveTime;
    private long salesTime;
    private String reason;
    /**
     * logoUrl through longitude describe the pharmacy. Distance and the coordinates are strings
     * here, while RecomendData stores its coordinates as doubles, so sorting or mapping needs
     * parsing.
     */
    private String logoUrl;
    private String companyName;
    private String storeAddress;
    private String distance;
    private String latitude;
    private String longitude;
    /**
     * name, contactPhone, the three area fields and address make up the delivery address.
     * Province, city and county are separate fields, so a display must join them itself.
     */
    private String name;
    private String contactPhone;
    private String areaProvince;
    private String areaCity;
    private String areaCounty;
    private String address;
    private List<DrugDetailInfo> goodsInfo;

    public String getSalesOrderId() {
        return salesOrderId;
    }

    public void setSalesOrderId(String salesOrderId) {
        this.salesOrderId = salesOrderId;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getDrugStoreId() {
        return drugStoreId;
    }

    public void setDrugStoreId(String drugStoreId) {
        this.drugStoreId = drugStoreId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getSalesTime() {
        return salesTime;
    }

    public void setSalesTime(long salesTime) {
        this.salesTime = salesTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this order. It
     * is null until set.
     */
    public List<DrugDetailInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<DrugDetailInfo> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
