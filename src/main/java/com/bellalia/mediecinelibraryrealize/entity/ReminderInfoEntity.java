/*
 * Carries one purchase reminder on top of Result's common fields. data flattens the pharmacy and
 * the reminded drug into a single object. relevantGoods repeats the drug fields for each related
 * item, and activityList holds the pharmacy's offers as FavorableBean entries.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

import java.io.Serializable;
import java.util.List;

/**
 * A purchase reminder: the pharmacy, the reminded drug, and drugs of the pharmacy related to it.
 */
public class ReminderInfoEntity extends Result {

    public Data data;

    public static class Data implements Serializable {
        public String drugStoreId;
        public String drugStoreName;
        public String drugStorelogo;
        public String address;
        public String contactPhone;
        public String doorService;
        public String medicalInsurance;
        public String openingTime;
        public String closingTime;
        public String businessText;
        /**
         * Coordinates arrive as strings here, unlike the doubles in RecomendData, so map code must
         * parse them.
         */
        public String latitude;
        public String longtitude;
        public int existsPubAcct;
        public String goodsId;
        public String goodsImageUrl;
        public String title;
        public String specification;
        public String packSpecification;
        public String manufacturer;
        /**
         * hasPoints is a String here but an int in RecomendsGoodsList, so the same check must be
         * written differently for each type.
         */
        public String hasPoints;
        /**
         * isOwn and valid are boxed Integers and may be null, so unboxing them without a null
         * check throws.
         */
        public Integer isOwn;
        public Integer valid;
        public int certState;
        public double price;
        public double originalPrice;
        public List<RelevantGoods> relevantGoods;
        public List<FavorableBean> activityList;

        public static class RelevantGoods implements Serializable {
            public String id;
            public String title;
            public String imageUrl;
            public String specification;
            public String packSpecification;
            public String manufacturer;
            public Integer isOwn;
            public Integer valid;
            public int certState;
            public String hasPoints;
            public double price;
            public double originalPrice;
        }
    }
}
