/*
 * Holds the relative endpoint paths of the drug services, grouped by recipes, drug stores and
 * reminders, orders, delivery addresses, goods and standing drugs, and points, plus one web page
 * path. MedieSpecificationActivity, for example, turns GET_GOODS_DETAIL into a full address with
 * BaseAction.getCommonURL.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

/**
 * Endpoint paths of the medicine library (relative to the community API base, or passed to
 * HttpManager.post), and the web page addresses it opens.
 */
public class Constants {

    // 药方
    public static String GET_RECIPE_BY_ID = "drug/recipe/getRecipeById";
    public static String SEND_RECIPE_DETAIL = "drug/recipe/sendRecipeDetail";
    /**
     * Path of the recipe creation call; the ADD_RECIPE request code in PreparedMedieActivity only
     * shares its name.
     */
    public static String ADD_RECIPE = "drug/recipe/addRecipe";
    public static String GET_CARE_PLAN_RECIPE = "drug/recipe/getRecipeByCarePlanId";

    // 药店
    public static String GET_DRUG_SHOP_INFO = "drug/drugStore/getRecommendDrugStores";
    public static String GET_DRUG_TAG = "drug/drugStore/getHotGroupLabels";
    public static String GET_DRUG_SHOP_LIST = "drug/drugStore/getDrugStoreList";
    public static String GET_RECOMMEND_DRUG_STORE = "drug/drugStore/getRecommendDrugStore";
    public static String GET_DRUG_STORE_BY_PUB_ACCT = "drug/drugStore/getDrugStoreByPubAcct";
    /**
     * The reminder paths sit in the drug store group but point to the drug/reminder service.
     */
    public static String GET_REMINDER = "drug/reminder/getReminder";
    public static String SET_DOSE_REMINDER = "drug/reminder/setDoseReminder";
    public static String GET_VIEW_GOODS = "drug/goods/getViewGoods";
    public static String GET_GROUP_INFO = "drug/pubAcct/getGroupInfo";

    // 订单
    public static String CANCEL_ORDER = "drug/order/cancelOrder";
    public static String ABANDON_ORDER = "drug/order/abandonOrder";
    public static String CONMIT_ORDER = "drug/order/commitOrder";
    public static String GET_ORDER_DETAIL = "drug/order/getOrderDetail";
    public static String GET_SALES_LOG_LIST_BY_SALES_ORDER_ID = "drug/salesLog/getSalesLogListBySalesOrderId";

    // 收货地址
    public static String GET_ADDRESS_LIST = "drug/address/getAddressList";
    public static String ADD_ADDRESS = "drug/address/addAddress";
    public static String EDIT_ADDRESS = "drug/address/editAddress";
    public static String DELETE_ADDRESS = "drug/address/deleteAddress";
    public static String GET_DEFAULT_ADDRESS = "drug/address/getDefaultAddress";

    // 药品、常用药
    public static String GET_DRUG_COLLECTION = "drug/collection/getDrugCollectionDetailListByUserId";
    public static String DELETE_STANDING_DRUG = "drug/collection/deleteDrugCollection";
    public static String ADD_STANDING_DRUG = "drug/collection/addDrugCollection";
    public static String DELETE_DRUG_BY_ID = "drug/collection/deleteDrugCollectionByGoodsId";
    public static String GET_UNIT_DATA = "drug/goods/getUnitData";
    public static String SEARCH_GOODS = "drug/goods/searchGoods";
    /**
     * Posted by MedieSpecificationActivity with access_token and id; the reply is parsed as
     * GoodsDetailResult.
     */
    public static String GET_GOODS_DETAIL = "drug/goods/getGoodsDetail";

    // 积分
    public static String GET_USER_POINTS = "drug/points/getUserPoints";
    public static String GET_POINTS_DETAIL = "drug/points/getPointsDetail";
    public static String GET_GOODS_HAS_POINTS = "drug/points/getGoodsHasPoints";
    public static String SCAN_DRUG_CODE_POINTS = "drug/points/scanDrugCode";
    /**
     * A path to an HTML page, not an API call like the others.
     */
    public static String WEB_URL_POINTS_INFO = "web/points/pointsInfo.html";
}
