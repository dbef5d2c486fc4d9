package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;

/**
 * One drug of a prescription as a pharmacy offers it: price, stock (isOwn 0 = not in stock,
 * valid 1 = withdrawn), how many are needed and bought.
 */
public class RecomendsGoodsList implements Serializable {

    public String recipeDetailId;
    public String title;
    public String imageUrl;
    public String specification;
    public String packSpecification;
    public String packUnitText;
    public String manufacturer;
    public int goodsNumber;
    public int buyNumber;
    public Integer isOwn;
    public Integer valid;
    public String isCert;
    public int hasPoints;
    public double price;
    public double originalPrice;
}
