/*
 * Holds the patient-side request addresses as mutable statics, formed by joining a Cts base with a
 * path. The static block fills them when the class first loads, and calling buildUrls again
 * rereads the current Cts bases. Callers must read the fields after any rebuild rather than
 * caching them.
 */
package com.bellalia.healthplanlibrary.patient;

import com.bellalia.common.Cts;

/**
 * Endpoints of the patient care-plan screens, on the app's chosen server (Cts bases); rebuilt by
 * buildUrls whenever healthplanlibrary.doctor.Constants.changeIp moves the server.
 */
public class Constants {

    /**
     * These are not final, because buildUrls must be able to reassign them.
     */
    public static String IS_CHECK_BILL_FINISH;
    public static String GET_CHECK_BILL;
    public static String ADD_CHECK_ITEM;
    public static String GET_CHECKSUGGEST;
    public static String SEARCH_CHECKSUGGEST;
    public static String COMMIT_CHECK_PROJECT;
    public static String GET_CHECKITEM_BYCLASSIFY;
    public static String GENERATELINKBYCAREPLAN;
    public static String FINDORDERDRUG;
    //注册推送token
    public static String REGISTER_DEVICE_TOKEN;

    static {
        // Without this, every field would stay null until buildUrls is called explicitly.
        buildUrls();
    }

    public static void buildUrls() {
        IS_CHECK_BILL_FINISH = Cts.API_BASE_URL + "checkbill/isCheckItemFinish";
        GET_CHECK_BILL = Cts.API_BASE_URL + "checkbill/getCheckItem";
        ADD_CHECK_ITEM = Cts.API_BASE_URL + "pack/illHistory/addCheckItem";
        GET_CHECKSUGGEST = Cts.API_BASE_URL + "base/getCheckSuggest";
        SEARCH_CHECKSUGGEST = Cts.API_BASE_URL + "base/searchCheckSuggest";
        COMMIT_CHECK_PROJECT = Cts.API_BASE_URL + "pack/illHistory/sendCheckItem";
        GET_CHECKITEM_BYCLASSIFY = Cts.API_BASE_URL + "checkbill/getCheckItemByClassify";
        // Only these two addresses use HEALTH_API_BASE_URL; all the others use API_BASE_URL, so
        // the two bases can point to different servers.
        GENERATELINKBYCAREPLAN = Cts.HEALTH_API_BASE_URL + "pack/carePlan/generateLinkByCarePlan";
        FINDORDERDRUG = Cts.HEALTH_API_BASE_URL + "pack/carePlan/findOrderDrug";
        REGISTER_DEVICE_TOKEN = Cts.API_BASE_URL + "user/registerDeviceToken";
    }
}
