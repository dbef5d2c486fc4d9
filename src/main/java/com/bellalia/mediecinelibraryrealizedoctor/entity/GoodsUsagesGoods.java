package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.io.Serializable;

/**
 * One usage of a drug: for whom, how, how much, how often (every period.number period.unit,
 * times a time, quantity period.medieUnit a dose) and for how many days.
 */
public class GoodsUsagesGoods implements Serializable {

    public String id;
    public String patients;
    public String method;
    public String quantity;
    public String times;
    public String days;
    public Period period;
    public String usageDes;

    public static class Period implements Serializable {
        public int number;
        public String unit;
        public String medieUnit;
    }
}
