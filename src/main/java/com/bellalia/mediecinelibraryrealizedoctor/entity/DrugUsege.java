package com.bellalia.mediecinelibraryrealizedoctor.entity;

/**
 * A usage of a drug in a drug search result (same fields as a medicine box usage).
 */
public class DrugUsege extends GoodsUsagesGoods {
}
