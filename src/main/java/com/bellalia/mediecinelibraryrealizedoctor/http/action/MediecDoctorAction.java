/*
 * Wraps four drug-related server calls for the doctor side. Each method resolves an endpoint
 * through getCommonURL, posts parameters with httpManager.post and maps a non-empty JSON reply to
 * its response type with jsonToBean. An empty or null reply yields null rather than an exception,
 * so callers must null-check, while transport failures surface as HttpException. Three calls build
 * and sign their parameters through getRequestParams and getSignParams, while addRecipe sends the
 * parameters its request object already holds.
 */
package com.bellalia.mediecinelibraryrealizedoctor.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.model.request.AddRecipeRequest;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.AddDrugResponse;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.AddRecipeResponse;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.DrugUnitDataResponse;

public class MediecDoctorAction extends BaseAction{

	/**
	 * Kept in addition to the base class so every post call can pass this same Context.
	 */
	private Context mContext;

	public MediecDoctorAction(Context context) {
		super(context);
		mContext = context;
	}

	public MediecDoctorAction(Context context, String pkg) {
		super(context, pkg);
		mContext = context;
	}
	
	/**
	 * 添加到常用药品
	 * @param medieId
	 * @param type
	 * @return
	 * @throws HttpException
	 */
	public AddDrugResponse addDrugCollection(String medieId,String type) throws HttpException{
		String URL = getCommonURL(Constants.ADD_STANDING_DRUG);
		RequestParams param = getRequestParams();
		// The user id is read from JumpHelper on each call rather than stored in this action.
		param.put("userId",JumpHelper.method.getUserId());
		param.put("userType", type);
		param.put("goodsId", medieId);
		AddDrugResponse response = null;
		String json = httpManager.post(mContext, URL, getSignParams(param));
		if(!TextUtils.isEmpty(json)){
			response = jsonToBean(json, AddDrugResponse.class);
		}
		return response;
	}
	
	/**
	 * 删除常用药品
	 * @param goodsId
	 * @return
	 * @throws HttpException
	 */
	public BaseResponse deleteDrug(String goodsId) throws HttpException{
		String URL = getCommonURL(Constants.DELETE_DRUG_BY_ID);
		RequestParams param = getRequestParams();
		param.put("userId", JumpHelper.method.getUserId());
		param.put("goodsId", goodsId);
		BaseResponse response = null;
		String json = httpManager.post(mContext, URL, getSignParams(param));
		if(!TextUtils.isEmpty(json)){
			response = jsonToBean(json, BaseResponse.class);
		}
		return response;
	}

	public DrugUnitDataResponse getUnitData() throws HttpException {
		String url = getCommonURL(Constants.GET_UNIT_DATA);
		// No fields are added, so the request carries only what getRequestParams supplies, signed
		// like the other calls.
		RequestParams params = getRequestParams();
		DrugUnitDataResponse response = null;
		String json = httpManager.post(mContext, url, getSignParams(params));
		if (!TextUtils.isEmpty(json)) {
			response = jsonToBean(json, DrugUnitDataResponse.class);
		}
		return response;
	}

    public AddRecipeResponse addRecipe(AddRecipeRequest addRecipeRequest) throws HttpException{
        String URL = getCommonURL(Constants.ADD_RECIPE);
        AddRecipeResponse response = null;
        // Unlike the other calls, these parameters are not passed through getSignParams; the
        // request object supplies them as they are.
        String json = httpManager.post(mContext, URL, addRecipeRequest.getRequestParams());
        if(!TextUtils.isEmpty(json)){
            response = jsonToBean(json, AddRecipeResponse.class);
        }
        return response;
    }

}
