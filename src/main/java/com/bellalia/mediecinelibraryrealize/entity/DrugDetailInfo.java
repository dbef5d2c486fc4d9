/*
 * Plain Serializable holder of one drug of an order: display fields plus two counts. The counts
 * use different types, so only one of them can be absent.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * One drug of an order: how many were prescribed and how many bought.
 */
public class DrugDetailInfo implements Serializable {

    private String title;
    private String imageUrl;
    private String specification;
    private String packSpecification;
    private String packUnitText;
    private String manufacturer;
    /**
     * A primitive int, so a missing value reads 0.
     */
    private int goodsNumber;
    /**
     * A boxed Integer, so unlike goodsNumber it is null when nothing was recorded. Unboxing it to
     * int without a null check throws NullPointerException.
     */
    private Integer buyNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getPackSpecification() {
        return packSpecification;
    }

    public void setPackSpecification(String packSpecification) {
        this.packSpecification = packSpecification;
    }

    public String getPackUnitText() {
        return packUnitText;
    }

    public void setPackUnitText(String packUnitText) {
        this.packUnitText = packUnitText;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public Integer getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(Integer buyNumber) {
        this.buyNumber = buyNumber;
    }
}
