/*
 * Serializable view of one packed drug: names, goods id, image, manufacturer, packing and
 * specification text, a position, a reminder, a Usages object and a TotalQuantity object. Two name
 * fields coexist, general_name and generalName, with separate accessors and no link between them,
 * so setting one leaves the other null. Every accessor is a plain store or return with no checks.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.healthplanlibrary.doctor.http.bean.Usages;
import java.io.Serializable;

public class FindPackDrugViewData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String general_name;
    /**
     * usage holds one Usages object by reference, so editing the returned object also changes this
     * view's usage.
     */
    private Usages usage;

    public String getGeneral_name() {
        return general_name;
    }

    public void setGeneral_name(String general_name) {
        this.general_name = general_name;
    }

    public Usages getUsage() {
        return usage;
    }

    public void setUsage(Usages usage) {
        this.usage = usage;
    }

    /**
     * dateSeq is a String, so any ordering by it is textual unless parsed first.
     */
    private String dateSeq;
    private String generalName;
    private String goodsId;
    private String imageUrl;
    private String manufacturer;
    private String packSpecification;
    /**
     * position is a primitive int, so it reads 0 until set, and an unset position cannot be told
     * apart from a real 0.
     */
    private int position;
    private String reminder;
    private String specification;
    private String title;
    /**
     * totalQuantity is an object rather than a number and starts null, so reading any of its
     * values needs a null check first.
     */
    private TotalQuantity totalQuantity;

    public String getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(String dateSeq) {
        this.dateSeq = dateSeq;
    }

    public String getGeneralName() {
        return generalName;
    }

    public void setGeneralName(String generalName) {
        this.generalName = generalName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPackSpecification() {
        return packSpecification;
    }

    public void setPackSpecification(String packSpecification) {
        this.packSpecification = packSpecification;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TotalQuantity getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(TotalQuantity totalQuantity) {
        this.totalQuantity = totalQuantity;
    }
}
