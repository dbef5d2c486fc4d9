package com.bellalia.mediecinelibraryrealizedoctor.model.request;

import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.JumpHelper;

/**
 * A new recipe: for which patient or order, by which doctor and group, with its drug rows as JSON
 * ([{"goodsId":…,"goodsNumber":…}]).
 */
public class AddRecipeRequest {

    public String patientId;
    public String orderId;
    public String doctorId;
    public String groupId;
    public String recipeDetailList;

    public RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        String token = JumpHelper.method.getToken();
        params.put("access_token", token);
        params.put("access-token", token);
        params.put("device", "android");
        params.put("patientId", patientId);
        params.put("orderId", orderId);
        params.put("doctorId", doctorId);
        params.put("groupId", groupId);
        params.put("recipeDetailList", recipeDetailList);
        return params;
    }
}
