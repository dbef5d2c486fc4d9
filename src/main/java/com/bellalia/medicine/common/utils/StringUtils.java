package com.bellalia.medicine.common.utils;

import java.text.DecimalFormat;

public class StringUtils {

    /**
     * A price in yuan with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String getDecimalFormatMoney(double money) {
        return new DecimalFormat("0.00").format(money);
    }
}
