/*
 * Sends the patient health-plan API requests: each method builds a MyRequestParams for the
 * context, fills in form fields, and posts them through the shared MyHttpClient singleton to an
 * endpoint from Constants. Each call goes out asynchronously and returns nothing to its caller.
 * The reply goes to an anonymous GsonHttpResponseHandler built with the caller's Handler and what
 * code. Its parseJson override turns the JSON object into the response bean for that endpoint.
 * MyHttpClient.post throws unless the context is an Activity, so these methods must be called with
 * an Activity.
 */
package com.bellalia.healthplanlibrary.patient.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.entity.BloodNormalModel;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByNameResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderDrugResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GenerateLinkByCarePlanResponse;
import com.google.gson.JsonObject;

public class HttpCommImpl implements HttpComm {

	@Override
	public void queryBindBankAccount(Context context, Handler mHandler, int what) {
		String baseUrl = "";
		MyHttpClient client = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		client.post(context, params, baseUrl, new GsonHttpResponseHandler(mHandler, what,
				context) {
			
			@Override
			protected Object parseJson(JsonObject response) {
				return null;
			}
		});
	}

	/* 注册推送token*/
	@Override
	public void registerDeviceToken(Context context, Handler mHandler, int what ,String access_token ,String serial ,String model) {
		MyHttpClient client = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token",JumpHelper.method.getToken());
		params.set("serial",serial);
		params.set("model",model);
		client.post(context, params, Constants.REGISTER_DEVICE_TOKEN, new GsonHttpResponseHandler(
				mHandler, what, context) {
			
			@Override
			protected Object parseJson(JsonObject response) {
				// Defers to GsonHttpResponseHandler's own parsing instead of mapping the reply to
				// a typed bean.
				return super.parseJson(response);

			}
		});
	}	
	@Override
	public void getCheckSuggest(Context context, Handler mHandler, int what ,String patientId ) {
		MyHttpClient client = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		// The token is read from JumpHelper on every call rather than kept in this class, so each
		// request carries whatever token is current at that moment.
		params.set("access_token",JumpHelper.method.getToken());
		params.set("parentId", patientId);
		client.post(context, params, Constants.GET_CHECKSUGGEST, new GsonHttpResponseHandler(
				mHandler, what, context) {
			@Override
			protected Object parseJson(JsonObject response) {
				// The JsonObject is turned back into text with String.valueOf and parsed again by
				// JsonMananger into DiseaseByDeptResponse. The other typed replies in this class
				// use the same round trip.
				return JsonMananger.jsonToBean(String.valueOf(response),
						DiseaseByDeptResponse.class);
			}
		});
	}
	@Override
	public void searchCheckSuggest(Context context, Handler mHandler, int what ,String text ) {
		MyHttpClient client = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token",JumpHelper.method.getToken());
		// Free-text search; the reply is parsed into DiseaseByNameResponse rather than the
		// department-based response used by getCheckSuggest.
		params.set("text", text);
		client.post(context, params, Constants.SEARCH_CHECKSUGGEST, new GsonHttpResponseHandler(
				mHandler, what, context) {
			@Override
			protected Object parseJson(JsonObject response) {
				return JsonMananger.jsonToBean(String.valueOf(response),
						DiseaseByNameResponse.class);
			}
		});
	}
	@Override
	public void commitCheckProject(Context context, Handler mHandler, int what ,String gid, String orderId,String checkupId,String checkupName, long checkTime,String result ,String pics ) {
		MyHttpClient client = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token",JumpHelper.method.getToken());
		params.set("gid", gid);
		params.set("orderId",orderId);
		params.set("checkupId", checkupId);
		params.set("checkupName",checkupName);
		// Form parameters are strings, so the long timestamp is concatenated onto an empty string;
		// for example 1500 becomes "1500".
		params.set("checkTime",""+checkTime);
		params.set("result", result);
		params.set("pics",pics);
		Log.e("yt","constants:"+Constants.COMMIT_CHECK_PROJECT);
		client.post(context, params, Constants.COMMIT_CHECK_PROJECT, new GsonHttpResponseHandler(
				mHandler, what, context) {
			@Override
			protected Object parseJson(JsonObject response) {
				Log.e("yt","response:"+response);
				// The commit reply is parsed only into the shared BaseResponse fields, with no
				// endpoint-specific bean.
				return JsonMananger.jsonToBean(String.valueOf(response),
						BaseResponse.class);
			}
		});
	}
	@Override
	public void getCheckItemByClassify(Context context, Handler mHandler, int what,String checkUpId,String patientId) {
		MyHttpClient client = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token",JumpHelper.method.getToken());
		params.set("patientId" ,patientId);
		// Both the check-up id and the patient id go into the request; the reply maps to
		// BloodNormalModel from the entity package rather than a bean class.
		params.set("checkUpId" ,checkUpId);
		client.post(context, params, Constants.GET_CHECKITEM_BYCLASSIFY, new GsonHttpResponseHandler(
				mHandler, what, context) {

			@Override
			protected Object parseJson(JsonObject response) {
				return JsonMananger.jsonToBean(String.valueOf(response),
						BloodNormalModel.class);
			}
		});
	}

	@Override
	public void generateLinkByCarePlan(Context context, Handler mHandler, int what, String orderId,String type,String dateTime,String orderCareId) {
		MyHttpClient client = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token",JumpHelper.method.getToken());
		params.set("orderId" ,orderId);
		params.set("type" ,type);
		params.set("dateTime" ,dateTime);
		// All four identifying fields are sent exactly as given, and the reply is parsed into
		// GenerateLinkByCarePlanResponse.
		params.set("orderCareId" ,orderCareId);
		client.post(context, params,Constants.GENERATELINKBYCAREPLAN, new GsonHttpResponseHandler(
			mHandler, what, context) {

			@Override
			protected Object parseJson(JsonObject response) {
				return JsonMananger.jsonToBean(String.valueOf(response),
						GenerateLinkByCarePlanResponse.class);
			}
		});
	}
	@Override
	public void findOrderDrug(Context context, Handler mHandler, int what, String orderId) {
		MyHttpClient client = MyHttpClient.getInstance();
		MyRequestParams params = new MyRequestParams(context);
		params.set("access_token",JumpHelper.method.getToken());
		params.set("orderId" ,orderId);
		client.post(context, params,Constants.FINDORDERDRUG, new GsonHttpResponseHandler(
				mHandler, what, context) {

			@Override
			protected Object parseJson(JsonObject response) {
				// The drug list for the order is parsed into FindOrderDrugResponse.
				return JsonMananger.jsonToBean(String.valueOf(response),
						FindOrderDrugResponse.class);
			}
		});
	}
}
