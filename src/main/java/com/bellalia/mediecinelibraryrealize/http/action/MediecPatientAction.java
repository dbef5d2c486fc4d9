/*
 * Client calls to the server for the patient-side drug flow: saved drugs, pharmacy search and
 * recommendation, prescription details, orders and delivery addresses. Every method follows the
 * same steps. It builds the URL from a Constants key with getCommonURL, fills the RequestParams it
 * gets from getRequestParams, and signs them with getSignParams. It then posts them through the
 * inherited httpManager with the stored Context and maps the body to a response class with
 * jsonToBean. A null or empty body gives a null result, and a failed request comes out as
 * HttpException, so callers must handle both. The methods do not depend on each other, and the
 * only state kept here is the Context.
 */
package com.bellalia.mediecinelibraryrealize.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.entity.BaiduMapData;
import com.bellalia.mediecinelibraryrealize.entity.HotShopTagResponse;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealize.model.results.AddressListResponse;
import com.bellalia.mediecinelibraryrealize.model.results.AddressResponse;
import com.bellalia.mediecinelibraryrealize.model.results.DrugShopResponse;
import com.bellalia.mediecinelibraryrealize.model.results.GetSalesLogBySalesIdResponse;
import com.bellalia.mediecinelibraryrealize.model.results.OrderDetailResponse;
import com.bellalia.mediecinelibraryrealize.model.results.StandingDrugResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;

public class MediecPatientAction extends BaseAction {

    /**
     * Kept so that each post call can pass it to httpManager.
     */
    private Context mContext;

    public MediecPatientAction(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Stores the same context as the other constructor; pkg is only passed on to the superclass.
     */
    public MediecPatientAction(Context context, String pkg) {
        super(context, pkg);
        this.mContext = context;
    }

    /**
     * The user id is not a parameter; it is read from JumpHelper.method when the call runs.
     */
    public StandingDrugResponse getDrugCollectionDetailListByUserId() throws HttpException {

        String url = getCommonURL(Constants.GET_DRUG_COLLECTION);
        RequestParams params = getRequestParams();
        params.put("userId", JumpHelper.method.getUserId());
        String rt = httpManager.post(mContext, url, getSignParams(params));
        StandingDrugResponse response = null;
        // TextUtils.isEmpty is true for both null and "", so either case leaves response as null
        // rather than trying to parse it.
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, StandingDrugResponse.class);
        }
        return response;
    }

    /**
     * Posts only the record id to the DELETE_STANDING_DRUG endpoint; the result carries no data
     * beyond BaseResponse.
     */
    public BaseResponse deleteDrug(String id) throws HttpException {
        String url = getCommonURL(Constants.DELETE_STANDING_DRUG);
        RequestParams params = getRequestParams();
        params.put("id", id);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        BaseResponse response = null;

        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, BaseResponse.class);
        }
        return response;
    }

    /**
     * 获取推荐的药房信息
     *
     * @throws HttpException
     */
    public BaiduMapData getMedicineShop(String recipe_id, String latitude, String longitude, int page, int pageCount) throws HttpException {
        // Passes "" as groupLabelId, so the key is still sent with an empty value rather than left
        // out.
        return getMedicineShop(recipe_id,latitude,longitude,page,pageCount,"");
    }
    /**
     * 获取推荐的药房信息
     *
     * @throws HttpException
     */
    public BaiduMapData getMedicineShop(String recipe_id, String latitude, String longitude, int page, int pageCount,String groupLabelId) throws HttpException {
        String url = getCommonURL(Constants.GET_DRUG_SHOP_INFO);
        RequestParams params = getRequestParams();
        params.put("recipeId", recipe_id);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // The ints become strings by concatenation, so page 1 and pageCount 10 are sent as "1" and
        // "10"; there is no range check, so 0 or negative values are sent unchanged.
        params.put("pageIndex", page + "");
        params.put("pageSize", pageCount + "");
        params.put("groupLabelId", groupLabelId);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        BaiduMapData response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, BaiduMapData.class);
        }
        return response;
    }

    /**
     * 根据药单id获取药单明细
     *
     * @throws HttpException
     */
    public MediceDetialResponse getDrugList(String recipe_id) throws HttpException {
        String url = getCommonURL(Constants.GET_RECIPE_BY_ID);
        RequestParams params = getRequestParams();
        // The recipe id goes under the key "id", not "recipeId" as in the other recipe calls.
        params.put("id", recipe_id);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        MediceDetialResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, MediceDetialResponse.class);
        }
        return response;
    }

    /**
     * The result is parsed into the same MediceDetialResponse type as getDrugList; the usreId
     * argument is sent under the key "userId".
     */
    public MediceDetialResponse sendRecepeDeatil(String gid, String recipeId, String detailId, String usreId) throws HttpException {
        String url = getCommonURL(Constants.SEND_RECIPE_DETAIL);
        RequestParams params = getRequestParams();
        params.put("gid", gid);
        params.put("recipeId", recipeId);
        params.put("detailId", detailId);
        params.put("userId", usreId);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        MediceDetialResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, MediceDetialResponse.class);
        }
        return response;
    }

    public HotShopTagResponse getHotDrugTag() throws HttpException {
        String url = getCommonURL(Constants.GET_DRUG_TAG);
        RequestParams params = getRequestParams();
        // Sends only whatever getRequestParams already holds; no extra keys are added.
        String rt = httpManager.post(mContext, url, getSignParams(params));
        HotShopTagResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, HotShopTagResponse.class);
        }
        return response;
    }

    public BaiduMapData getDrugShopList(int page, int pageNum, String name) throws HttpException {
        String url = getCommonURL(Constants.GET_DRUG_SHOP_LIST);
        RequestParams params = getRequestParams();
        // The types filter is fixed at the literal "4,5". The keyword is passed exactly as given.
        params.put("types", "4,5");
        params.put("keyword", name);
        params.put("pageIndex", page+"");
        params.put("pageSize", pageNum+"");
        String rt = httpManager.post(mContext, url, getSignParams(params));
        BaiduMapData response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, BaiduMapData.class);
        }
        return response;
    }

    /**
     * Takes latitude before longitude, the same order as getMedicineShop; each coordinate is sent
     * under its own key.
     */
    public DrugShopResponse getDrugShopInfo(String recipeId, String drugStoreId, String latitude, String longitude) throws HttpException {
        String url = getCommonURL(Constants.GET_RECOMMEND_DRUG_STORE);
        RequestParams params = getRequestParams();
        params.put("recipeId", recipeId);
        params.put("drugStoreId", drugStoreId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        DrugShopResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, DrugShopResponse.class);
        }
        return response;
    }

    public GetSalesLogBySalesIdResponse getSalesLogListBySalesOrderId(String salesOrderId) throws HttpException {
        String url = getCommonURL(Constants.GET_SALES_LOG_LIST_BY_SALES_ORDER_ID);
        RequestParams params = getRequestParams();
        // The order id is posted under "salesOrderId" to fetch that order's log entries.
        params.put("salesOrderId", salesOrderId);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        GetSalesLogBySalesIdResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, GetSalesLogBySalesIdResponse.class);
        }
        return response;
    }

    /**
     * Differs from abandonOrder only in the endpoint constant; both post the order id alone.
     */
    public BaseResponse cancelOrder(String id) throws HttpException {
        String url = getCommonURL(Constants.CANCEL_ORDER);
        RequestParams params = getRequestParams();
        params.put("id", id);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        BaseResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, BaseResponse.class);
        }
        return response;
    }

    public BaseResponse abandonOrder(String id) throws HttpException {
        String url = getCommonURL(Constants.ABANDON_ORDER);
        RequestParams params = getRequestParams();
        params.put("id", id);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        BaseResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, BaseResponse.class);
        }
        return response;
    }

    /**
     * Sends only the user id; the AddressResponse is expected to hold the default address.
     */
    public AddressResponse getDefaultAddress(String userId) throws HttpException {
        String url = getCommonURL(Constants.GET_DEFAULT_ADDRESS);
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        AddressResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, AddressResponse.class);
        }
        return response;
    }

    /**
     * Same request as getDefaultAddress but with GET_ADDRESS_LIST, and the result maps to
     * AddressListResponse.
     */
    public AddressListResponse getAddressList(String userId) throws HttpException {
        String url = getCommonURL(Constants.GET_ADDRESS_LIST);
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        AddressListResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, AddressListResponse.class);
        }
        return response;
    }

    public BaseResponse addAddress(AddressInfo info) throws HttpException {
        // Sends the most specific area level that is not empty: county, then city, then province.
        // For example, county "" and city "X" send "X". If all three are empty, the province value
        // is sent as it is, even when it is empty or null.
        String code;
        if (!TextUtils.isEmpty(info.getAreaCounty())) {
            code = info.getAreaCounty();
        } else if (!TextUtils.isEmpty(info.getAreaCity())) {
            code = info.getAreaCity();
        } else {
            code = info.getAreaProvince();
        }
        String url = getCommonURL(Constants.ADD_ADDRESS);
        RequestParams params = getRequestParams();
        params.put("userId", info.getUserId());
        params.put("code", code);
        params.put("address", info.getAddress());
        params.put("name", info.getName());
        params.put("contactPhone", info.getContactPhone());
        // The int type is sent as text through String.valueOf, so 1 becomes "1".
        params.put("type", String.valueOf(info.getType()));
        String rt = httpManager.post(mContext, url, getSignParams(params));
        BaseResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, BaseResponse.class);
        }
        return response;
    }

    /**
     * Chooses the area code the same way as addAddress; keep the two in step if that rule changes.
     */
    public BaseResponse editAddress(AddressInfo info) throws HttpException {
        String code;
        if (!TextUtils.isEmpty(info.getAreaCounty())) {
            code = info.getAreaCounty();
        } else if (!TextUtils.isEmpty(info.getAreaCity())) {
            code = info.getAreaCity();
        } else {
            code = info.getAreaProvince();
        }
        String url = getCommonURL(Constants.EDIT_ADDRESS);
        RequestParams params = getRequestParams();
        // The address id tells the server which stored address to replace; the other keys match
        // addAddress.
        params.put("id", info.getId());
        params.put("userId", info.getUserId());
        params.put("code", code);
        params.put("address", info.getAddress());
        params.put("name", info.getName());
        params.put("contactPhone", info.getContactPhone());
        params.put("type", String.valueOf(info.getType()));
        String rt = httpManager.post(mContext, url, getSignParams(params));
        BaseResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, BaseResponse.class);
        }
        return response;
    }

    /**
     * Posts only the address id under "id".
     */
    public BaseResponse deleteAddress(String id) throws HttpException {
        String url = getCommonURL(Constants.DELETE_ADDRESS);
        RequestParams params = getRequestParams();
        params.put("id", id);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        BaseResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, BaseResponse.class);
        }
        return response;
    }

    /**
     * All eleven arguments are Strings matched by position, so a swapped argument still compiles.
     * Note that town is sent as "areaCounty", and province and city as "areaProvince" and
     * "areaCity".
     */
    public BaseResponse conmitOrder(String recipeId, String drugStoreId, String userId, String deliveryType, String address, String name, String contactPhone, String province, String city, String town, String detailId) throws HttpException {
        String url = getCommonURL(Constants.CONMIT_ORDER);
        RequestParams params = getRequestParams();
        params.put("recipeId", recipeId);
        params.put("drugStoreId", drugStoreId);
        params.put("userId", userId);
        params.put("deliveryType", deliveryType);
        params.put("address", address);
        params.put("name", name);
        params.put("contactPhone", contactPhone);
        params.put("areaProvince", province);
        params.put("areaCity", city);
        params.put("areaCounty", town);
        params.put("detailId", detailId);
        // The order is submitted in one signed post, and the result is only a BaseResponse, so any
        // order id has to be fetched another way.
        String rt = httpManager.post(mContext, url, getSignParams(params));
        BaseResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, BaseResponse.class);
        }
        return response;
    }

    /**
     * Unlike getMedicineShop and getDrugShopInfo, this signature takes longitude before latitude,
     * so check the argument order when calling it.
     */
    public OrderDetailResponse getOrderDetail(String id, String longitude, String latitude) throws HttpException {
        String url = getCommonURL(Constants.GET_ORDER_DETAIL);
        RequestParams params = getRequestParams();
        params.put("id", id);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        String rt = httpManager.post(mContext, url, getSignParams(params));
        OrderDetailResponse response = null;
        if (!TextUtils.isEmpty(rt)) {
            response = jsonToBean(rt, OrderDetailResponse.class);
        }
        return response;
    }
}
