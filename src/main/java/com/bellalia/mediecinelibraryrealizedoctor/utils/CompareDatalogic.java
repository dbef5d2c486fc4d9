package com.bellalia.mediecinelibraryrealizedoctor.utils;

import android.text.TextUtils;

public class CompareDatalogic {

    /**
     * The name a drug is shown by: the general name, with the trade name in brackets when it
     * differs (e.g. "阿莫西林胶囊(阿莫仙)"); the goods title when there is no general name.
     */
    public static String getShowName(String generalName, String tradeName, String title) {
        if (TextUtils.isEmpty(generalName)) {
            return TextUtils.isEmpty(title) ? (TextUtils.isEmpty(tradeName) ? "" : tradeName) : title;
        }
        if (!TextUtils.isEmpty(tradeName) && !tradeName.equals(generalName)) {
            return generalName + "(" + tradeName + ")";
        }
        return generalName;
    }
}
