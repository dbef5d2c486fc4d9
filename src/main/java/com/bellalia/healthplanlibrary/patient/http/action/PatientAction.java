/*
 * Wraps the patient-side HTTP endpoints for orders, care plans, questionnaires, leave messages,
 * check items and groups as blocking calls that return parsed response beans. Every method follows
 * one path: it takes base parameters from the inherited getRequestParams, adds its own fields,
 * passes the map through getSignParams, and sends the signed result through the inherited
 * httpManager with the stored Context. A non-empty body is parsed into the method's response type.
 * An empty or null body yields null. The class keeps no per-request state, so its methods do not
 * depend on each other's call order; HttpException from the transport is not caught and reaches
 * the caller.
 */
package com.bellalia.healthplanlibrary.patient.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.Logger;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.CarePlanItemResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.CommonResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.CreateOrderResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.ExamParam;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCarePlanPageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindDoctorInfoGroupResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderDrugResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderScheduleResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetCheckItemDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetFirstQuestionResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMessageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetPackResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetRemainTimeResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreByCareItemSourceIdResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GetScoreCurvesByPatientResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.GroupInfoRespose;
import com.bellalia.healthplanlibrary.patient.http.bean.HealthCareResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.LeaveMessageResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.PateintDetailBean;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.QueryCarePlanByOrderNewResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.google.gson.Gson;

import java.util.List;

/**
 * 有关病人的接口
 */
public class PatientAction extends BaseAction {

	/**
	 * The Context given at construction, kept here as well as in BaseAction because every
	 * httpManager.post and httpManager.get call in this class takes it as its first argument.
	 */
	private Context mContext;

	/**
	 * Hands the context to BaseAction and keeps it, so one instance sends all of its requests with
	 * this same Context.
	 */
	public PatientAction(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 后台修改订单
	 * @param patientId 病人id
	 * @param diseaseDesc 病情描述
	 * @param telephone 手机号
	 * @param imagePaths 病情图片地址
	 * @param isSee 是否看过
	 * @param seeDoctorMsg 看医生情况
	 */
	public BaseResponse updateCareCorder(String orderId, String patientId, String diseaseDesc, String telephone, String imagePaths,
										 String isSee, String seeDoctorMsg)
			throws HttpException {
		// Stays null when the body is empty, so callers must treat null as no response rather than
		// as a failed BaseResponse.
		BaseResponse baseResponse = null;
		// Built with getURL; care-plan and questionnaire methods further down use getHealthURL, so
		// the two groups of endpoints resolve against different bases.
		String url = getURL("pack/order/updateCareCorder");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		paramsMap.put("patientId", patientId);
		paramsMap.put("diseaseDesc", diseaseDesc);
		paramsMap.put("telephone", telephone);
		paramsMap.put("imagePaths", imagePaths);
		paramsMap.put("isSee", isSee);
		paramsMap.put("seeDoctorMsg", seeDoctorMsg);
		// The map is filled completely before getSignParams is called, and the map that method
		// returns is what is sent. A field added after this point would not be part of the
		// request.
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) {
			baseResponse = jsonToBean(result, BaseResponse.class);
		}
		return baseResponse;
	}

	/**
	 * Sends all five values to im/msg/get unchanged as strings, including the count, and parses
	 * the body only as a plain BaseResponse.
	 */
	public BaseResponse getMESSAGE(String groupId, String userId, String type, String msgId, String cnt)
			throws HttpException {
		BaseResponse baseResponse = null;
		String url = getURL("im/msg/get");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("groupId", groupId);
		paramsMap.put("userId", userId);
		paramsMap.put("type", type);
		paramsMap.put("msgId", msgId);
		paramsMap.put("cnt", cnt);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) {
			baseResponse = jsonToBean(result, BaseResponse.class);
		}
		return baseResponse;
	}

	/**
	 * 根据Patient的userId查询订单
	 */
	public FindOrderResponse queryOrders(String userId, int pageIndex) throws HttpException {
		FindOrderResponse findOrderResponse = null;
		String url = getURL("pack/order/findOrders");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("userId", userId);
		// Shifts the 1-based page to the 0-based value the endpoint receives: page 1 is sent as
		// "0" and page 3 as "2". A pageIndex of 0 would be sent as "-1" without any check.
		paramsMap.put("pageIndex", String.valueOf(pageIndex - 1));
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) {
			findOrderResponse = jsonToBean(result, FindOrderResponse.class);
		}
		return findOrderResponse;
	}

	/**
	 * 根据病人和医生的id在预约单列表里面，取出他们之间的预约单
	 */
	public FindOrderResponse queryOrders(String doctorId, String userId) throws HttpException {
		FindOrderResponse findOrderResponse = null;
		String url = getURL("pack/order/findOrders");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("userId", userId);
		paramsMap.put("doctorId", doctorId);
		// Sent as "0" directly, with no subtraction, because this value is already 0-based, unlike
		// the paged overload.
		paramsMap.put("pageIndex", "0");
		paramsMap.put("orderStatus", "2");
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) {
			findOrderResponse = jsonToBean(result, FindOrderResponse.class);
		}
		return findOrderResponse;
	}

	public CareTemplateDetailResponse queryCarePlanByOne(String packId) throws HttpException {
		CareTemplateDetailResponse response = null;
		// The care-plan endpoints are resolved with getHealthURL rather than getURL.
		String url = getHealthURL("pack/carePlan/queryCarePlanByOne");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("packId", packId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) {

			// The body is parsed with a new Gson instance instead of the inherited jsonToBean, as
			// in several other care-plan methods here.
			Gson gson = new Gson();
			response = gson.fromJson(result, CareTemplateDetailResponse.class);
		}
		return response;
	}

	/**
	 * Unlike most methods, the request is built before the response variable is declared. This
	 * order has no effect on the result, which is still null for an empty body.
	 */
	public FindOrderScheduleResponse findOrderSchedule(String doctorId) throws HttpException {
		String url = getURL("pack/order/findOrderSchedule");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("doctorId", doctorId);
		FindOrderScheduleResponse response = null;
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, FindOrderScheduleResponse.class);
		}
		return response;
	}

	/**
	 * 根据orderId获取计划
	 */
	public QueryCarePlanByOrderResponse queryCarePlanByOrder(String orderId) throws HttpException{
		QueryCarePlanByOrderResponse response = null;
		String url = getHealthURL("pack/carePlan/queryCarePlanByOrder");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			Gson gson = new Gson();
			response = gson.fromJson(result, QueryCarePlanByOrderResponse.class);
		}
		return response;
	}

	/**
	 * 根据orderId获取计划
	 */
	public QueryCarePlanByOrderNewResponse findCarePlanByOrder(String orderId) throws HttpException{
		QueryCarePlanByOrderNewResponse response = null;
		String url = getHealthURL("m/carePlan/findByOrder");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			Gson gson = new Gson();
			response = gson.fromJson(result, QueryCarePlanByOrderNewResponse.class);
		}
		return response;
	}

	/**
	 * Same response type as findCarePlanByOrder, but the plan is found by packId through a path
	 * that contains an anon segment.
	 */
	public QueryCarePlanByOrderNewResponse findCarePlanByPack(String packId) throws HttpException{
		QueryCarePlanByOrderNewResponse response = null;
		String url = getHealthURL("m/anon/carePlan/findByPack");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("packId", packId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			Gson gson = new Gson();
			response = gson.fromJson(result, QueryCarePlanByOrderNewResponse.class);
		}
		return response;
	}

	/**
	 * Pages the care items of one plan through the anon path; findCarePlanPage below differs only
	 * in the path it calls.
	 */
	public FindCarePlanPageResponse findCarePlanPageNew(String carePlanId, int pageIndex) throws HttpException{
		FindCarePlanPageResponse response = null;
		String url = getHealthURL("m/anon/careItem/findPage");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("carePlanId", carePlanId);
		// The page index is sent unchanged, unlike the paged queryOrders: 0 is sent as "0" and 2
		// as "2". Callers of this method and of queryOrders must therefore pass pages on different
		// bases.
		paramsMap.put("pageIndex", pageIndex + "");
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			Gson gson = new Gson();
			response = gson.fromJson(result, FindCarePlanPageResponse.class);
		}
		return response;
	}

	/**
	 * Same parameters and parsing as findCarePlanPageNew, sent to m/careItem/findPage, the path
	 * without the anon segment.
	 */
	public FindCarePlanPageResponse findCarePlanPage(String carePlanId, int pageIndex) throws HttpException{
		FindCarePlanPageResponse response = null;
		String url = getHealthURL("m/careItem/findPage");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("carePlanId", carePlanId);
		paramsMap.put("pageIndex", pageIndex + "");
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			Gson gson = new Gson();
			response = gson.fromJson(result, FindCarePlanPageResponse.class);
		}
		return response;
	}

	/**
	 * Passes templateId and type through as given and parses with jsonToBean.
	 */
	public CarePlanItemResponse queryCarePlanItem(String templateId, String type) throws HttpException{
		CarePlanItemResponse response = null;
		String url = getHealthURL("pack/care/queryCarePlanItem");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("templateId", templateId);
		paramsMap.put("type", type);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, CarePlanItemResponse.class);
		}
		return response;
	}

	/**
	 * 查询套餐
	 */
	public HealthCareResponse packCareQuery(String doctorId) throws HttpException {
		HealthCareResponse response = null;
		String url = getURL("pack/pack/query");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("doctorId", doctorId);
		// Fixed filter values sent with every call; only doctorId varies between calls.
		paramsMap.put("status", "1");
		paramsMap.put("packType", "3");
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, HealthCareResponse.class);
		}
		return response;
	}

	/**
	 * 查询按日期分组订单（医嘱）
	 */
	public FindCareOrderGroupByDateResponse findCareOrderGroupByDate(String orderId, String type) throws HttpException {
		FindCareOrderGroupByDateResponse response = null;
		String url = getHealthURL("pack/carePlan/findCareOrderGroupByDate");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		paramsMap.put("type", type);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, FindCareOrderGroupByDateResponse.class);
		}
		return response;
	}

	/**
	 * 获取订单中的药品
	 */
	public FindOrderDrugResponse findOrderDrug(String orderId) throws HttpException {
		FindOrderDrugResponse response = null;
		String url = getHealthURL("pack/carePlan/findOrderDrug");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, FindOrderDrugResponse.class);
		}
		return response;
	}

	/**
	 * Sends only the base parameters that getRequestParams supplies, adding no fields of its own.
	 * The body is parsed into GroupInfo2Bean, a type from the IM SDK package.
	 */
	public GroupInfo2Bean getGuidExist() throws HttpException {
		GroupInfo2Bean response = null;
		String url = getURL("guide/exist");
		RequestParams paramsMap = getRequestParams();
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GroupInfo2Bean.class);
		}
		return response;
	}

	// 获取病人未完成的项目
	public PatientUnfinishedResponse getPatientUnfinished(String orderId) throws HttpException {
		// One of the methods that parses with a direct Gson call rather than jsonToBean.
		PatientUnfinishedResponse response = null;
		String url = getHealthURL("pack/carenew/getPatientUnfinished");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			Gson gson = new Gson();
			response = gson.fromJson(result, PatientUnfinishedResponse.class);
		}
		return response;
	}

	// 取消求助
	public PatientUnfinishedResponse cancenHelp(String orderId, String cancelCause) throws HttpException {
		// Returns the same response type as getPatientUnfinished, parsed here with jsonToBean.
		// cancelCause is sent as given, with no check.
		PatientUnfinishedResponse response = null;
		String url = getHealthURL("pack/carenew/cancenHelp");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		paramsMap.put("cancelCause", cancelCause);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, PatientUnfinishedResponse.class);
		}
		return response;
	}

	// 获取订单剩余时间
	public GetRemainTimeResponse getRemainTime(String orderId) throws HttpException {
		// Asks for the remaining time of one order by orderId alone.
		GetRemainTimeResponse response = null;
		String url = getHealthURL("pack/carenew/getRemainTime");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetRemainTimeResponse.class);
		}
		return response;
	}

	// 获取群组信息
	public GroupInfoRespose groupInfo(String gid, String userId) throws HttpException {
		// Sends the group id under the key gid together with the userId, to an endpoint resolved
		// with getURL.
		GroupInfoRespose response = null;
		String url = getURL("im/msg/groupInfo");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("gid", gid);
		paramsMap.put("userId", userId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GroupInfoRespose.class);
		}
		return response;
	}

	// 病人结束服务
	public CommonResponse finishServiceByPatient(String orderId, String patientId) throws HttpException {
		// Posts both ids to the orderSession path and parses the body into CommonResponse.
		CommonResponse response = null;
		String url = getURL("orderSession/finishServiceByPatient");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		paramsMap.put("patientId", patientId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, CommonResponse.class);
		}
		return response;
	}

	/**
	 * 获取医生分组信息
	 */
	public FindDoctorInfoGroupResponse findDoctorInfoGroup(String orderId, String docIds) throws HttpException {
		FindDoctorInfoGroupResponse response = null;
		String url = getURL("pack/order/findDoctorInfoGroup");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		paramsMap.put("docIds", docIds);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, FindDoctorInfoGroupResponse.class);
		}
		return response;
	}

	/**
	 * Returns the same type as findDoctorInfoGroup but looks the group up by packId.
	 */
	public FindDoctorInfoGroupResponse findDoctorGroupByPackId(String packId) throws HttpException {
		FindDoctorInfoGroupResponse response = null;
		String url = getURL("pack/pack/findDoctorGroupByPackId");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("packId", packId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, FindDoctorInfoGroupResponse.class);
		}
		return response;
	}

	/**
	 * Calls the path ending in 2. images is a single pre-formatted string, and every field is put
	 * even when it is null or empty.
	 */
	public BaseResponse submitAndLeaveMsg(String careItemId, String message, String userId, String images, String answerSheetId) throws HttpException {
		BaseResponse response = null;
		String url = getHealthURL("pack/carenew/submitAndLeaveMsg2");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("message", message);
		paramsMap.put("userId", userId);
		paramsMap.put("images", images);
		paramsMap.put("answerSheetId", answerSheetId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, BaseResponse.class);
		}
		return response;
	}

	/**
	 * The m/qa form of submitAndLeaveMsg: the same five fields plus questionType, orderId and
	 * patientId, parsed into the same BaseResponse.
	 */
	public BaseResponse submitAndLeaveMsgNew(String careItemId, String message, String userId, String images, String answerSheetId,
											 String questionType, String orderId, String patientId) throws HttpException {
		BaseResponse response = null;
		String url = getHealthURL("m/qa/submitAnswerAndAddLeaveMessage");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("message", message);
		paramsMap.put("userId", userId);
		paramsMap.put("images", images);
		paramsMap.put("answerSheetId", answerSheetId);
		paramsMap.put("questionType", questionType);
		paramsMap.put("orderId", orderId);
		paramsMap.put("patientId", patientId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, BaseResponse.class);
		}
		return response;
	}

	/**
	 * Same fields as submitAndLeaveMsg but sent to leaveMessage2. The body is parsed into
	 * LeaveMessageResponse instead of BaseResponse.
	 */
	public LeaveMessageResponse leaveMessage(String careItemId, String message, String userId, String images, String answerSheetId)
			throws HttpException {
		LeaveMessageResponse response = null;
		String url = getHealthURL("pack/carenew/leaveMessage2");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("answerSheetId", answerSheetId);
		paramsMap.put("message", message);
		paramsMap.put("userId", userId);
		paramsMap.put("images", images);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, LeaveMessageResponse.class);
		}
		return response;
	}

	/**
	 * The m/qa form of leaveMessage, adding questionType, orderId and patientId.
	 */
	public LeaveMessageResponse leaveMessageNew(String careItemId, String message, String userId, String images, String answerSheetId,
											 String questionType, String orderId, String patientId) throws HttpException {
		LeaveMessageResponse response = null;
		String url = getHealthURL("m/qa/addLeaveMessage");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("answerSheetId", answerSheetId);
		paramsMap.put("message", message);
		paramsMap.put("userId", userId);
		paramsMap.put("images", images);
		paramsMap.put("questionType", questionType);
		paramsMap.put("orderId", orderId);
		paramsMap.put("patientId", patientId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, LeaveMessageResponse.class);
		}
		return response;
	}

	/**
	 * Posts lifeScaleId, version and patientId to the getScoreCurveByPatient path, so one curve is
	 * chosen by scale and version for one patient.
	 */
	public GetScoreByCareItemSourceIdResponse getScoreCurveById(String lifeScaleId,
																String version, String patientId) throws HttpException {
		GetScoreByCareItemSourceIdResponse response = null;
		String url = getHealthURL("pack/care/lifeScale/getScoreCurveByPatient");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("lifeScaleId", lifeScaleId);
		paramsMap.put("version", version);
		paramsMap.put("patientId", patientId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetScoreByCareItemSourceIdResponse.class);
		}
		return response;
	}

	/**
	 * Asks for all score curves of a patient by patientId alone, on the plural
	 * getScoreCurvesByPatient path.
	 */
	public GetScoreCurvesByPatientResponse getScoreCurvesByPatient(String patientId) throws HttpException {
		String url= getHealthURL("pack/care/lifeScale/getScoreCurvesByPatient");
		RequestParams params = getRequestParams();
		params.put("patientId", patientId);
		GetScoreCurvesByPatientResponse response = null;
		String result = httpManager.post(mContext, url, getSignParams(params));
		if (!TextUtils.isEmpty(result)) {
			response = jsonToBean(result, GetScoreCurvesByPatientResponse.class);
		}

		return response;
	}

	/**
	 * Fetches the answer detail for one answer sheet of a care item on the pack/carenew path.
	 */
	public AnswerDetailResponse getAnswerDetail(String careItemId, String answerSheetId) throws HttpException {
		AnswerDetailResponse response = null;
		String url = getHealthURL("pack/carenew/getAnswerDetail");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("answerSheetId", answerSheetId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, AnswerDetailResponse.class);
		}
		return response;
	}

	/**
	 * The m/qa form of getAnswerDetail, which adds questionType, userId and patientId to the
	 * request.
	 */
	public AnswerDetailResponse getAnswerDetailNew(String careItemId, String answerSheetId, String questionType, String userId, String patientId) throws HttpException {
		AnswerDetailResponse response = null;
		String url = getHealthURL("m/qa/getAnswerDetail");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("answerSheetId", answerSheetId);
		paramsMap.put("questionType", questionType);
		paramsMap.put("userId", userId);
		paramsMap.put("patientId", patientId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, AnswerDetailResponse.class);
		}
		return response;
	}

	//留言史
	public GetMessageResponse getMessage(String careItemId, String answerSheetId) throws HttpException{
		// Message history for one answer sheet, sent as a POST.
		GetMessageResponse response = null;
		String url = getHealthURL("pack/carenew/getMessage");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("answerSheetId", answerSheetId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetMessageResponse.class);
		}
		return response;
	}

	//留言史
	public GetMessageResponse getMessageByLifeScale(String lifeScaleId, String version) throws HttpException{
		GetMessageResponse response = null;
		String url = getHealthURL("m/leaveMessage/getMessagesByLifeScale");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("lifeScaleId", lifeScaleId);
		paramsMap.put("version", version);
		// This request is sent with httpManager.get instead of post. The same signed map is still
		// used as the parameters.
		String result = httpManager.get(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetMessageResponse.class);
		}
		return response;
	}

	//留言史
	public GetMessageResponse getMessagesByPatient(String lifeScaleId, String version, String patientId) throws HttpException{
		GetMessageResponse response = null;
		String url = getHealthURL("m/leaveMessage/getMessagesByPatient");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("lifeScaleId", lifeScaleId);
		paramsMap.put("version", version);
		paramsMap.put("patientId", patientId);
		// Also sent with GET, like getMessageByLifeScale, but with patientId added to narrow the
		// history to one patient.
		String result = httpManager.get(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetMessageResponse.class);
		}
		return response;
	}

	// 获取检查项详情
	public GetCheckItemDetailResponse getCheckItemDetail(String fromId, int type) throws HttpException {
		GetCheckItemDetailResponse response = null;
		String url = getHealthURL("pack/carenew/getCheckItemDetail");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("fromId", fromId);
		// The int type is turned into its decimal text, so 2 is sent as "2".
		paramsMap.put("type", String.valueOf(type));
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetCheckItemDetailResponse.class);
		}
		return response;
	}

	/**
	 * Starts a questionnaire for a care item with a POST; getFirstQuestion2 below sends the same
	 * field by GET to a different path.
	 */
	public GetFirstQuestionResponse getFirstQuestion(String careItemId) throws HttpException {
		GetFirstQuestionResponse response = null;
		String url = getHealthURL("pack/carenew/getFirstQuestion");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetFirstQuestionResponse.class);
		}
		return response;
	}

	/**
	 * bean must not be null, since its getters are called without a check, and a null bean throws
	 * NullPointerException.
	 */
	public GetFirstQuestionResponse saveAndNext(ExamParam bean) throws HttpException {
		GetFirstQuestionResponse response = null;
		String url = getHealthURL("pack/carenew/saveAndNext");
		RequestParams paramsMap = getRequestParams();
		// Each field is sent only when non-empty: TextUtils.isEmpty is true for both null and "".
		// A bean with only careItemId and seq set therefore sends just those two keys on top of
		// the base parameters.
		if(!TextUtils.isEmpty(bean.getCareItemId())) {
			paramsMap.put("careItemId", bean.getCareItemId());
		}
		if(!TextUtils.isEmpty(bean.getUserId())) {
			paramsMap.put("userId", bean.getUserId());
		}
		if(!TextUtils.isEmpty(bean.getSeq())) {
			paramsMap.put("seq", bean.getSeq());
		}
		if(!TextUtils.isEmpty(bean.getAnswerSheetId())) {
			paramsMap.put("answerSheetId", bean.getAnswerSheetId());
		}
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetFirstQuestionResponse.class);
		}
		return response;
	}

	public GetFirstQuestionResponse getFirstQuestion2(String careItemId) throws HttpException {
		GetFirstQuestionResponse response = null;
		String url = getHealthURL("pack/carenew/getFirstQuestion2");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		// Sent with GET, unlike getFirstQuestion, which uses POST.
		String result = httpManager.get(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetFirstQuestionResponse.class);
		}
		return response;
	}

	/**
	 * All seven values are put without any emptiness check, unlike the ExamParam-based methods,
	 * and the request is sent with GET.
	 */
	public GetFirstQuestionResponse getFirstQuestionNew(String questionType, String questionId, String questionVersion,
														String careItemId, String patientId, String userId, String answerSheetId) throws HttpException {
		GetFirstQuestionResponse response = null;
		String url = getHealthURL("m/qa/getFirstQuestion");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("questionType", questionType);
		paramsMap.put("questionId", questionId);
		paramsMap.put("questionVersion", questionVersion);
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("patientId", patientId);
		paramsMap.put("userId", userId);
		paramsMap.put("answerSheetId", answerSheetId);
		String result = httpManager.get(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetFirstQuestionResponse.class);
		}
		return response;
	}

	/**
	 * Uses the same skip-when-empty rule as saveAndNext over a wider set of fields, including
	 * answer, optionSeqs, patientId and the question type, id and version. Each key that is put is
	 * present in the signed request.
	 */
	public GetFirstQuestionResponse saveAnswerAndReturnNextQuestion(ExamParam bean) throws HttpException {
		GetFirstQuestionResponse response = null;
		String url = getHealthURL("m/qa/saveAnswerAndReturnNextQuestion");
		RequestParams paramsMap = getRequestParams();
		if(!TextUtils.isEmpty(bean.getCareItemId())) {
			paramsMap.put("careItemId", bean.getCareItemId());
		}
		if(!TextUtils.isEmpty(bean.getUserId())) {
			paramsMap.put("userId", bean.getUserId());
		}
		if(!TextUtils.isEmpty(bean.getSeq())) {
			paramsMap.put("seq", bean.getSeq());
		}
		if(!TextUtils.isEmpty(bean.getAnswer())) {
			paramsMap.put("answer", bean.getAnswer());
		}
		if(!TextUtils.isEmpty(bean.getAnswerSheetId())) {
			paramsMap.put("answerSheetId", bean.getAnswerSheetId());
		}
		if(!TextUtils.isEmpty(bean.getOptionSeqs())) {
			paramsMap.put("optionSeqs", bean.getOptionSeqs());
		}
		// Because this puts the same key and value as the earlier userId check, the request still
		// carries a single userId.
		if(!TextUtils.isEmpty(bean.getUserId())) {
			paramsMap.put("userId", bean.getUserId());
		}
		if(!TextUtils.isEmpty(bean.getPatientId())) {
			paramsMap.put("patientId", bean.getPatientId());
		}
		if(!TextUtils.isEmpty(bean.getQuestionType())) {
			paramsMap.put("questionType", bean.getQuestionType());
		}
		if(!TextUtils.isEmpty(bean.getQuestionId())) {
			paramsMap.put("questionId", bean.getQuestionId());
		}
		if(!TextUtils.isEmpty(bean.getQuestionVersion())) {
			paramsMap.put("questionVersion", bean.getQuestionVersion());
		}
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetFirstQuestionResponse.class);
		}
		return response;
	}

	/**
	 * Same rule as saveAndNext, plus answer and optionSeqs, sent to saveAndNext3. The fields are
	 * limited to the six checked here.
	 */
	public GetFirstQuestionResponse saveAndNext3(ExamParam bean) throws HttpException {
		GetFirstQuestionResponse response = null;
		String url = getHealthURL("pack/carenew/saveAndNext3");
		RequestParams paramsMap = getRequestParams();
		if(!TextUtils.isEmpty(bean.getCareItemId())) {
			paramsMap.put("careItemId", bean.getCareItemId());
		}
		if(!TextUtils.isEmpty(bean.getUserId())) {
			paramsMap.put("userId", bean.getUserId());
		}
		if(!TextUtils.isEmpty(bean.getSeq())) {
			paramsMap.put("seq", bean.getSeq());
		}
		if(!TextUtils.isEmpty(bean.getAnswer())) {
			paramsMap.put("answer", bean.getAnswer());
		}
		if(!TextUtils.isEmpty(bean.getAnswerSheetId())) {
			paramsMap.put("answerSheetId", bean.getAnswerSheetId());
		}
		if(!TextUtils.isEmpty(bean.getOptionSeqs())) {
			paramsMap.put("optionSeqs", bean.getOptionSeqs());
		}
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetFirstQuestionResponse.class);
		}
		return response;
	}

	/**
	 * Submits one answer sheet for a care item and parses the body only as a BaseResponse.
	 */
	public BaseResponse submitAnswerSheet(String careItemId, String answerSheetId) throws HttpException {
		BaseResponse response = null;
		String url = getHealthURL("pack/carenew/submitAnswerSheet");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("answerSheetId", answerSheetId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, BaseResponse.class);
		}
		return response;
	}

	/**
	 * The m/qa form of submitAnswerSheet, adding orderId, userId, patientId and questionType.
	 * Every value is put even when it is empty.
	 */
	public BaseResponse submitAnswerSheetNew(String careItemId, String answerSheetId, String orderId, String userId, String patientId, String questionType) throws HttpException {
		BaseResponse response = null;
		String url = getHealthURL("m/qa/submitAnswerSheet");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		paramsMap.put("answerSheetId", answerSheetId);
		paramsMap.put("orderId", orderId);
		paramsMap.put("userId", userId);
		paramsMap.put("patientId", patientId);
		paramsMap.put("questionType", questionType);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, BaseResponse.class);
		}
		return response;
	}

	/**
	 * Fetches a medical care item by careItemId with a POST on the health base.
	 */
	public GetMedicalCareDetailResponse getMedicalCareDetail(String careItemId) throws HttpException {
		GetMedicalCareDetailResponse response = null;
		String url = getHealthURL("pack/carenew/getMedicalCareDetail");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("careItemId", careItemId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, GetMedicalCareDetailResponse.class);
		}
		return response;
	}

	/**
	 * startDate is sent exactly as the caller formats it; this method does not parse or check it.
	 */
	public BaseResponse beginService4Plan(String orderId, String startDate) throws HttpException {
		BaseResponse response = null;
		String url = getURL("orderSession/beginService4Plan");
		RequestParams paramsMap = getRequestParams();
		paramsMap.put("orderId", orderId);
		paramsMap.put("startDate", startDate);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			response = jsonToBean(result, BaseResponse.class);
		}
		return response;
	}

	/**
	 * 检查单明细
	 */
	public PateintDetailBean getPateintDetail(String checkItemId) throws HttpException {
		RequestParams params = getRequestParams();
		params.put("checkItemId", checkItemId);
		// The endpoint comes straight from Constants.GET_CHECK_BILL and is not built through
		// getURL or getHealthURL.
		String result = httpManager.post(mContext, Constants.GET_CHECK_BILL,
				getSignParams(params));
		// Written as a single expression, but it behaves like the other methods: parse when the
		// body is non-empty, otherwise return null.
		return !TextUtils.isEmpty(result) ? jsonToBean(result, PateintDetailBean.class)
				: null;
	}

	/**
	 * 新增检查项
	 * args 依次为 gid、orderId、checkupId、checkupName、checkTime、result、checkItemId
	 */
	public BaseResponse addCheckItem(List<String> imageUrls,String... args) throws HttpException {
		// args are positional and need at least seven entries, in the order given above. Fewer
		// entries throw ArrayIndexOutOfBoundsException when a missing index is read.
		RequestParams params = getRequestParams();
		// Uses List.toString and then strips the outer brackets, so ["a.jpg", "b.jpg"] becomes
		// "[a.jpg, b.jpg]" and then "a.jpg, b.jpg". An empty list gives "[]" and then "". A null
		// list throws NullPointerException here.
		String pics = imageUrls.toString();
		pics = pics.substring(1,pics.length()-1);
		params.put("pics", pics);
		Logger.d("PatientAction", "addCheckItem: picStr ="+pics);
		// Fills the fields by index: args[0] is gid and args[6] is checkItemId. A caller that
		// passes the values in a different order sends them under the wrong keys, and no error is
		// raised.
		params.put("gid", args[0]);
		params.put("orderId", args[1]);
		params.put("checkupId", args[2]);
		params.put("checkupName", args[3]);
		params.put("checkTime", args[4]);
		params.put("result", args[5]);
		params.put("checkItemId", args[6]);
		// Like getPateintDetail, this posts to a URL taken directly from Constants.
		String result = httpManager.post(mContext, Constants.ADD_CHECK_ITEM,
				getSignParams(params));
		return !TextUtils.isEmpty(result) ? jsonToBean(result, BaseResponse.class)
				: null;
	}


	/**
	 * 创建订单
	 * 请求地址：pack/order/takeOrder
	 */
	public CreateOrderResponse unifiedOrder(String doctorId, String packageId,
											String diseaseDesc, String patientId, String imagePaths, String telephone,
											String orderType, String isSee, String seeDoctorMsg) throws HttpException {
		String url = getURL("pack/order/takeOrder");
		RequestParams params = getRequestParams();
		params.put("doctorId", doctorId);
		// An empty packageId leaves packId out of the request. A null packageId passes this check
		// and is put as null.
		if (!"".equals(packageId)) {
			params.put("packId", packageId);
		}
		params.put("diseaseDesc", diseaseDesc);
		params.put("patientId", patientId);
		params.put("telephone", telephone);
		// An empty orderType leaves the key out. orderType must not be null, because equals is
		// called on it and a null value throws NullPointerException.
		if (!orderType.equals("")) {
			params.put("orderType", orderType);
		}
		params.put("isSee", isSee);
		params.put("seeDoctorMsg", seeDoctorMsg);
		params.put("imagePaths", imagePaths);
		// Logs the full parameter map before signing, so the log shows the fields this method set.
		Logger.i("cyc", "-------------pack/order/takeOrder-----" + params.toString());
		CreateOrderResponse createOrderResponse = null;
		String result = httpManager.post(mContext, url,
				getSignParams(params));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			createOrderResponse = jsonToBean(result, CreateOrderResponse.class);
		}
		return createOrderResponse;
	}

	/**
	 * 转单
	 * 请求地址：pack/order/createOrder
	 */
	public CreateOrderResponse takeTransferOrder(String doctorId, String packageId,
										 String orderId, String orderType, String transferDoctorId, long transferTime) throws HttpException {
		// Creates the new order from an existing one; the old order's id is sent as preOrderId.
		String url = getURL("pack/order/createOrder");
		RequestParams params = getRequestParams();
		params.put("doctorId", doctorId);
		// Same omission rules as unifiedOrder: an empty packageId or orderType leaves its key out,
		// and a null orderType throws at equals.
		if (!"".equals(packageId)) {
			params.put("packId", packageId);
		}
		params.put("preOrderId", orderId);
		if (!orderType.equals("")) {
			params.put("orderType", orderType);
		}
		params.put("transferDoctorId", transferDoctorId);
		// The long is turned into decimal text by string concatenation, so 1500 is sent as "1500".
		params.put("transferTime", transferTime + "");
		CreateOrderResponse createOrderResponse = null;
		String result = httpManager.post(mContext, url,
				getSignParams(params));
		if (!TextUtils.isEmpty(result)) { // 如果Result不为空，才进行数据转换
			createOrderResponse = jsonToBean(result, CreateOrderResponse.class);
		}
		return createOrderResponse;
	}

	public GetPackResponse getPack(String packId) throws HttpException {
		GetPackResponse getPackResponse = null;
		String url = getURL("pack/pack/get");
		RequestParams paramsMap = getRequestParams();
		// The pack id goes under the key id, not packId as in the other pack lookups.
		paramsMap.put("id", packId);
		String result = httpManager.post(mContext, url, getSignParams(paramsMap));
		if (!TextUtils.isEmpty(result)) {
			getPackResponse = jsonToBean(result, GetPackResponse.class);
		}
		return getPackResponse;
	}
}
