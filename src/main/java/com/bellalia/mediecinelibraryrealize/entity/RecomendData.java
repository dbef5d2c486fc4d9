package com.bellalia.mediecinelibraryrealize.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A pharmacy as recommended for a prescription (or found by search): where it is, how to reach
 * it, what it offers, and the state of this user's order there.
 */
public class RecomendData implements Serializable {

    public String id;
    public String name;
    public String companyName;
    public String address;
    public String contactPhone;
    public String logoUrl;
    public String distance;
    public double latitude;
    public double longtitude;
    public String doorService;
    public String medicalInsurance;
    public String openingTime;
    public String closingTime;
    public String businessText;
    public Long deliveryTime;
    public int deliveryType;
    public int existsPubAcct;
    public String orderId;
    public int orderStatus = -1;
    public String reason;
    public boolean outOfStore;
    public String ownGoodsNum;
    public String recomGoodsTitle;
    public double price;
    public double originalPrice;
    public List<RecomendsGoodsList> goodsList;
    public List<FavorableBean> activityList;
}
