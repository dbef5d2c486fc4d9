/*
 * Empties the medicine box by removing its preference key; after that, getCart returns an empty
 * list.
 */
package com.bellalia.mediecinelibraryrealizedoctor.utils;

import android.content.Context;

import com.bellalia.mediecinelibraryrealizedoctor.activity.ChoiceMedicineLogic;

public class DataUtils {

    /**
     * Empties the medicine box.
     */
    public static void cleanMediInfo(Context context) {
        ChoiceMedicineLogic.removeObject(context, ChoiceMedicineLogic.CART_KEY);
    }
}
