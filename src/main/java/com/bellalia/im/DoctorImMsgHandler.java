/*
 * Handles taps on chat messages and avatars inside ChatActivityV2 for the doctor side by
 * overriding ImMsgHandler callbacks. Each callback parses JSON: the message's param (through
 * getParam, getImgTextMsgV2 or a direct fastjson parse) and often the current group's param from
 * mContext.groupPo.param. It then picks a target screen by bizType or type and starts it with
 * Intent extras. Some branches ask the server first: form-answer and check-bill status go through
 * QuiclyHttpUtils, and package info goes through a Volley POST that feeds handleResponse and
 * getPackageType. The chat activity held as mContext supplies group data and removal status, and
 * is the context for almost every Intent.
 */
package com.bellalia.im;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.community.activity.ArticleDetailActivity;
import com.bellalia.community.activity.PersonalHomepageActivity;
import com.bellalia.community.activity.ReplyListActivity;
import com.bellalia.community.utils.CommunityUtils;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.http.bean.ServiceResponse;
import com.bellalia.dgroupdoctor.ui.circle.DoctorInfoActivity;
import com.bellalia.dgroupdoctor.ui.circle.InvitationActivity;
import com.bellalia.dgroupdoctor.ui.consultation.ConsultPackListActivity;
import com.bellalia.dgroupdoctor.ui.education.InformationActivity;
import com.bellalia.dgroupdoctor.ui.home.HomeNotificationActivity;
import com.bellalia.dgroupdoctor.ui.home.WebActivity;
import com.bellalia.dgroupdoctor.ui.me.CheckProjectDetailActivity;
import com.bellalia.dgroupdoctor.ui.me.ConfirmDoctorApplyActivity;
import com.bellalia.dgroupdoctor.ui.me.ConsultServiceActivity;
import com.bellalia.dgroupdoctor.ui.me.DoctorAssistantInfoActivity;
import com.bellalia.dgroupdoctor.ui.me.IntegralInquiryActivity;
import com.bellalia.dgroupdoctor.ui.me.OutPatientTableActivity;
import com.bellalia.dgroupdoctor.ui.me.PatientEvaluateActivity;
import com.bellalia.dgroupdoctor.ui.me.SettlementActivity;
import com.bellalia.dgroupdoctor.ui.patientcase.PatientCourseActivity;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.healthplanlibrary.doctor.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.doctor.activity.FollowEditActivity;
import com.bellalia.healthplanlibrary.doctor.activity.FollowOrderActivity;
import com.bellalia.healthplanlibrary.doctor.activity.FollowWebActivity;
import com.bellalia.healthplanlibrary.doctor.activity.InterrogationPlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDoneHelpActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.DocMsgParam;
import com.bellalia.imsdk.entity.EightMsgParam;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MultiMpt;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.mediecinelibraryrealize.activity.MediecDetialActivity;
import com.bellalia.meidecine.GetInfoFromIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat activity given to the constructor goes to the superclass, and every handler below uses
 * it as mContext.
 */
public class DoctorImMsgHandler extends ImMsgHandler{
	/**
	 * These bizType codes are compared only in onClickMpt7, against the string value that getParam
	 * returns under "bizType".
	 */
	private final String TOPIC_COMMENT = "32";// 社区评论
	private final String TOPIC_DETAIL = "31";// 社区主题
	private final String TOPIC_DETAIL_PUSH = "34";// 推送主题
	private final String ATTENTION_PERSON="33";//关注的人更新
	private final String INTEGRAL_INQUIRY="28";//积分问诊
	public DoctorImMsgHandler(ChatActivityV2 mContext) {
		super(mContext);
	}
	
	/**
	 * 点击他人头像：患者跳转到病程详情，医生跳转到个人名片
	 */
	@Override
	public void onClickOtherUser(ChatMessagePo chatMessage, ChatAdapterV2 adapter) {
		// Without the adapter's user info no group member can be resolved, so the tap is ignored.
		if(adapter.mUserInfo==null){
			return;
		}
		// A null member ends the tap here, before any screen or the superclass handler runs.
		GroupInfo2Bean.Data.UserInfo user=getGroupUser(chatMessage,adapter);
		if(user==null){
			return;
		}
		// userType 1 opens the course screen with patient and history ids taken from the group
		// param, not from the tapped user; the doctor id is the logged-in user.
		if(user.userType==1){
			ChatGroupPo.ChatGroupParam p=JSON.parseObject(mContext.groupPo.param,ChatGroupPo.ChatGroupParam.class);
			if(p==null){
				return;
			}
			Intent intent = new Intent(mContext, PatientCourseActivity.class);
			intent.putExtra("doctorId", ImUtils.getLoginUserId());
			intent.putExtra("patientId", p.patientId);
			intent.putExtra("mIllHistoryInfoId", p.illHistoryInfoId);
			mContext.startActivity(intent);
		}else if(user.userType==3){//医生
			Intent intent = new Intent(mContext, DoctorInfoActivity.class);
			intent.putExtra("ownerId", ImUtils.getLoginUserId());
			intent.putExtra("friendId",  chatMessage.fromUserId);
			mContext.startActivity(intent);
		}else {
			return;
		}
		super.onClickOtherUser(chatMessage, adapter);
	}
	
	/**
	 * 跳转到个人名片
	 */
	@Override
	public void onClickMyself(ChatMessagePo chatMessage, ChatAdapterV2 adapter) {
		// Both ids come from the same sources as the doctor branch of onClickOtherUser: the
		// logged-in user as owner and the message sender as friend.
		Intent intent = new Intent(mContext,DoctorInfoActivity.class);
    	intent.putExtra("ownerId", ImUtils.getLoginUserId());
    	intent.putExtra("friendId", chatMessage.fromUserId);
    	mContext.startActivity(intent);
	}

	/**
	 * Steps run in a fixed order: parse group and card data, fall back to a plain web page when
	 * the message has no biz params, block removed users, then choose by bizType. A bizType not
	 * listed does nothing.
	 */
	@Override
	public void onClickMpt6(ChatMessagePo chatMessage,ChatAdapterV2 adapter, View v) {
		// 卡片的点击跳转，根据bizType来区分
		final ChatGroupPo.ChatGroupParam p=JSON.parseObject(mContext.groupPo.param,ChatGroupPo.ChatGroupParam.class);
		final Map<String,String> param=getParam(chatMessage);
		final ImgTextMsgV2 mpt=getImgTextMsgV2(chatMessage);
		// A card with no biz params can only be a link; with no url either, the tap does nothing.
		if(param==null){
			if(mpt!=null&&!TextUtils.isEmpty(mpt.url)){
				Intent intent1=new Intent(mContext,WebActivity.class);
				intent1.putExtra("WebActivity", mpt.url);
				intent1.putExtra("WebActivityFrom", 1);
				// The opener flag is 1 by default and becomes 10 when the title contains "医院", for
				// example a title "某某医院介绍" gives 10.
				if(!TextUtils.isEmpty(mpt.title)&& mpt.title.indexOf("医院")>-1){
					intent1.putExtra("WebActivityFrom", 10);
				}
				mContext.startActivity(intent1);
			}
			return;
		}
		String bizType=param.get("bizType");
		// A removed user gets a toast and no screen, except for messages whose group id is exactly
		// "GROUP_002".
		if(mContext.isRemovedFromGroup() && !chatMessage.groupId.equals("GROUP_002")){
			ToastUtil.showToast(mContext, "您已被移出该群聊");
			return;
		}
		// The target screen depends on the server's answer, so nothing opens until the callback
		// runs.
		if("40".equals(bizType)){//随访表单
			if(p==null){
				return;
			}

			// The request combines the group's patientId with the card's refId, careItemId and
			// answerSheetId; questionType is always "1".
			HashMap<String,String> map=new HashMap<String,String>();
			map.put("patientId", p.patientId);
			map.put("id", param.get("refId"));
			map.put("questionType", "1");
			map.put("careItemId", param.get("careItemId"));
			map.put("answerSheetId", param.get("answerSheetId"));

			String url= Constants.GET_ANSWER_DETAIL;
			// On failure the raw result string is appended to the toast. On success, an
			// "effective" value of "true" leads to PlanFeedbackActivity and any other value to
			// InterrogationPlanItemListActivity; any parse or missing-field exception is caught
			// and shown as a data error.
			QuiclyHttpUtils.Callback<BaseResponse> callback=new QuiclyHttpUtils.Callback<BaseResponse>(){
				@Override
				public void call(boolean isSuccess, BaseResponse resultObj ,String resultStr) {
					if (!isSuccess){
						ToastUtil.showToast(mContext, "网络请求失败，请稍后再试" + resultStr);
						return;
					}
					try {
						JSONObject data = JSON.parseObject(resultStr).getJSONObject("data");
						if (data.getString("effective").equals("true")) {
							Intent intent = new Intent(mContext, PlanFeedbackActivity.class);
							intent.putExtra("title", "问诊表");
							intent.putExtra("careItemId", param.get("careItemId"));
							// The answer sheet id comes from the response data, not from the card
							// param sent in the request.
							intent.putExtra("answerSheetId", data.getString("id"));
							intent.putExtra("careItemSourceId", param.get("careItemSourceId"));
							intent.putExtra("patientId", param.get("patientId"));
							intent.putExtra("lifeScaleId", param.get("refObjectId"));
							intent.putExtra("version", param.get("refObjectVer"));
							intent.putExtra("type", "30");
							mContext.startActivity(intent);
						}else {
							Intent intent = new Intent(mContext, InterrogationPlanItemListActivity.class);
							// Order, creator and group ids come from the group param captured
							// before the request, not from the response.
							intent.putExtra("doctorId", p.orderCreatorId);
							intent.putExtra("lifeScaleId", param.get("refObjectId"));
							intent.putExtra("title", mpt.title);
							intent.putExtra("version", param.get("refObjectVer"));
							intent.putExtra("from", DoctorImMsgHandler.class.getName());
							intent.putExtra("orderId", p.orderId);
							intent.putExtra("groupId", mContext.groupPo.groupId);
							mContext.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(mContext, "数据异常，请稍后再试");
					}
				}
			};
			// The call returns at once; the screen is started later from the callback.
			QuiclyHttpUtils.request(url, map, BaseResponse.class, callback);
		}else if("62".equals(bizType)) {
			// bizId is treated as the check item id, both for the server query and for the
			// unfinished-case screen.
			final String checkItemId = param.get("bizId");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("checkItemId", checkItemId);
			String url = Constants.IS_CHECK_BILL_FINISH;
			QuiclyHttpUtils.Callback<BaseResponse> callback = new QuiclyHttpUtils.Callback<BaseResponse>() {
				@Override
				public void call(boolean isSuccess, BaseResponse resultObj, String resultStr) {
					if (!isSuccess) {
						ToastUtil.showToast(mContext, "网络请求失败，请稍后再试" + resultStr);
						return;
					}
					// Starts false, so a response that cannot be parsed opens
					// CheckProjectDetailActivity with the card's checkItemId.
					boolean isCheckItemFinish = false;
					JSONObject data = null;
					try {
						data = JSON.parseObject(resultStr).getJSONObject("data");
						isCheckItemFinish = data.getBoolean("isCheckItemFinish");

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isCheckItemFinish) {
						// A finished item opens BloodNormalActivity with checkUpId and patientId
						// read from the response data.
						Intent intent = new Intent(mContext, BloodNormalActivity.class);
						intent.putExtra("checkUpId", data.getString("checkUpId"));
						intent.putExtra("patientId", data.getString("patientId"));
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, CheckProjectDetailActivity.class);
						intent.putExtra("checkItemId", checkItemId);
						mContext.startActivity(intent);
					}
				}
			};
			QuiclyHttpUtils.request(url, map, BaseResponse.class, callback);
		}else if("61".equals(bizType)) {
			// Same course screen as onClickOtherUser, but the doctor id is the order creator from
			// the group param.
			if(p==null){
				return;
			}
			Intent intent = new Intent(mContext, PatientCourseActivity.class);
			intent.putExtra("doctorId", p.orderCreatorId);
			intent.putExtra("patientId", p.patientId);
			intent.putExtra("mIllHistoryInfoId", p.illHistoryInfoId);
			mContext.startActivity(intent);
		}else if("1".equals(bizType)) {//服务包详情
			final String packId=param.get("bizId");
			queryPackageInfo(packId,chatMessage.fromUserId);

		}else if("2".equals(bizType)) {
			// The message sender is passed as the friend whose table is shown.
			Intent intent = new Intent(mContext, OutPatientTableActivity.class);
			intent.putExtra("friendId", chatMessage.fromUserId);
			mContext.startActivity(intent);
		}else if("100".equals(bizType)) {//跳转随访包
			// bizId is passed as the pack id.
			Intent intent = new Intent(mContext, FollowEditActivity.class);
			intent.putExtra("packId", param.get("bizId"));
			mContext.startActivity(intent);
		}else if("101".equals(bizType)) {//说明书
			GetInfoFromIntent.startMedieSpecificationByString(mContext, param.get("bizId"), "");
		}else if("12".equals(bizType)) {//随访计划
			if(p==null){
				return;
			}
			// bizStatus of the current group is passed along with the order id from the group
			// param.
			Intent intent=new Intent(mContext, FollowOrderActivity.class);
			intent.putExtra("sessionStatus", mContext.groupPo.bizStatus);
			intent.putExtra("orderid", p.orderId);
			mContext.startActivity(intent);
		}else if("8".equals(bizType)) {
			// Sub type "2" is ignored, and the rest needs the group param for the order id.
			String type = param.get("type");
			if("2".equals(type)){
				return;
			} else if(p==null){
				return;
			}
			Intent intent=new Intent(mContext, FollowWebActivity.class);
			intent.putExtra("type", type);
			String dateTimeS = param.get("dateTime");
			// dateTime is parsed as a long and formatted through TimeUtils only when present;
			// otherwise the extra is left out.
			if (!TextUtils.isEmpty(dateTimeS)) {
				intent.putExtra("dateTime", TimeUtils.getSimpleDate(Long.parseLong(dateTimeS)));
			}
			intent.putExtra("orderCareId", param.get("careItemId"));
			intent.putExtra("orderId", p.orderId);
			mContext.startActivity(intent);
		}else if("9".equals(bizType)) {//资讯详情
			// The Intent is built first but started only when the card content exists, since every
			// extra comes from it.
			Intent intent=new Intent(mContext, InformationActivity.class);
			if(mpt!=null){
				intent.putExtra("articleId", param.get("bizId"));
				intent.putExtra("isCollect", "0");
				intent.putExtra("title", mpt.title);
				intent.putExtra("content", mpt.content);
				intent.putExtra("copyPath", mpt.pic);
				intent.putExtra("url", mpt.url);
				intent.putExtra("flag", 1);
				intent.putExtra("hide", true);
				mContext.startActivity(intent);
			}
		}else if("51".equals(bizType)) {//健康文章
			Intent intent=new Intent(mContext, com.bellalia.dgroupdoctor.ui.WebActivity.class);
			if(mpt!=null){
				// A url of the form "a,b" opens "a" and shares "b"; the limit -1 keeps a trailing
				// empty part, so "a," gives an empty share url, and parts after the second are
				// ignored.
				if(mpt.url.contains(",")){
					String[] urls=mpt.url.split(",",-1);
					intent.putExtra("url", urls[0]);
					intent.putExtra("shareUrl", urls[1]);
				}else{
					intent.putExtra("url", mpt.url);
					intent.putExtra("shareUrl", mpt.url);
				}
				intent.putExtra("from", "im");
				intent.putExtra("title", mpt.title);
				intent.putExtra("description",mpt.content);
				intent.putExtra("copy", mpt.pic);
				intent.putExtra("hide",true);
				intent.putExtra("urlId", param.get("bizId"));
				mContext.startActivity(intent);
			}
		}
		else if("10".equals(bizType)) {
			// Same screen and extras as bizType "11": bizId is the plan id and the notification
			// screen's simple name is the source.
			Intent intent =new Intent(mContext, PlanEditActivity.class);
			intent.putExtra("id", param.get("bizId"));
			intent.putExtra("patientId", param.get("patientId"));
			intent.putExtra("from", HomeNotificationActivity.class.getSimpleName());
			mContext.startActivity(intent);
		}else if("7".equals(bizType)) {
			// Sub type 20 opens the medicine manager, 50 the check item, and 10, 30 or 40 choose
			// by status; any other sub type does nothing.
			String type = param.get("type");
			String title = getImgTextMsgV2(chatMessage).getTitle();
			if ("20".equals(type)){
				Intent intent = new Intent(mContext,PlanMedicineManagerActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("careItemId", param.get("careItemId"));
				// CarePlanId is filled with the same careItemId value.
				intent.putExtra("CarePlanId", param.get("careItemId"));
				mContext.startActivity(intent);
			}else if ("50".equals(type)){
				Intent intent = new Intent(mContext,PlanCheckItemActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("careItemId", param.get("careItemId"));
				mContext.startActivity(intent);
			}else if ("10".equals(type) || "30".equals(type) || "40".equals(type)){
				String status = param.get("status");
				// Status 0 or 1 opens the item list and 2 or 3 opens the feedback screen; any
				// other status opens nothing.
				if ("0".equals(status) || "1".equals(status)){
					Intent intent = new Intent(mContext,PlanItemListActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("careItemId", param.get("careItemId"));
					mContext.startActivity(intent);
				}
				if ("2".equals(status) || "3".equals(status)){
					Intent intent = new Intent(mContext,PlanFeedbackActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("careItemId", param.get("careItemId"));
					intent.putExtra("answerSheetId", param.get("answerSheetId"));
					intent.putExtra("careItemSourceId", param.get("careItemSourceId"));
					intent.putExtra("patientId", param.get("patientId"));
					intent.putExtra("lifeScaleId", param.get("refObjectId"));
					intent.putExtra("version", param.get("refObjectVer"));
					// The sub type itself is passed on, so the feedback screen receives 10, 30 or
					// 40.
					intent.putExtra("type", type);
					mContext.startActivity(intent);
				}
			}
		}else if("11".equals(bizType)) { //跳转健康计划
			String careTemplateId = param.get("bizId");
			Intent intent = new Intent(mContext, PlanEditActivity.class);
			intent.putExtra("id", careTemplateId);
			intent.putExtra("patientId", param.get("patientId"));
			intent.putExtra("from", HomeNotificationActivity.class.getSimpleName());
			mContext.startActivity(intent);
		}else if("19".equals(bizType)) {//确认医生申请结果
			// bizId is the apply record id.
			String id = param.get("bizId");
			Intent intent=new Intent(mContext,ConfirmDoctorApplyActivity.class);
			intent.putExtra("applyId", id);
			mContext.startActivity(intent);
		}else if("16".equals(bizType)) {//患者评价
			Intent intent=new Intent(mContext,PatientEvaluateActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Handles notification cards; unlike onClickMpt6 there is no removed-from-group check, and
	 * community targets use the tapped view's context instead of mContext.
	 */
	@Override
	public void onClickMpt7(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
		final Map<String,String> param=getParam(chatMessage);
		ImgTextMsgV2 mpt=getImgTextMsgV2(chatMessage);
		// With no biz params the card is opened as a web page when it has a url; no title check is
		// made here.
		if(param==null){
			if(!TextUtils.isEmpty(mpt.url)){
				Intent intent=new Intent(mContext,WebActivity.class);
				intent.putExtra("WebActivity", mpt.url);
				intent.putExtra("WebActivityFrom", 1);
				mContext.startActivity(intent);
			}
			return;
		}
		String bizType=param.get("bizType");
		
		if("16".equals(bizType)) {//患者评价
			Intent intent=new Intent(mContext,PatientEvaluateActivity.class);
			mContext.startActivity(intent);
		}else if("18".equals(bizType)) {//结算
			Intent intent=new Intent(mContext,SettlementActivity.class);
			mContext.startActivity(intent);
		}else if("17".equals(bizType)) {
			Intent intent=new Intent(mContext,ConsultPackListActivity.class);
			// type 2 is a fixed extra for the package list screen.
			intent.putExtra("type", 2);
			mContext.startActivity(intent);
		}else if("23".equals(bizType)) {//群聊邀请
			// bizId and groupName are the invited group's id and name.
			String id = param.get("bizId");
			String name = param.get("groupName");
			Intent intent1 = new Intent(mContext,InvitationActivity.class);
            //获取群聊的id和名称
            intent1.putExtra("groupId", id);
            intent1.putExtra("groupName", name);
            mContext.startActivity(intent1);
		}else if("24".equals(bizType)) {//医生关系邀请
			String id = param.get("bizId");
			Intent intent = new Intent(mContext, DoctorInfoActivity.class);
			intent.putExtra("friendId", id);
			intent.putExtra("ownerId", ImUtils.getLoginUserId());
			mContext.startActivity(intent);
		}else if("27".equals(bizType)) {//医生助理
			Intent intent=new Intent(mContext,DoctorAssistantInfoActivity.class);
			mContext.startActivity(intent);
		}else if(TOPIC_COMMENT.equals(bizType)) {//评论通知
			Intent intent = new Intent(v.getContext(), ReplyListActivity.class);
			intent.putExtra("replyId", param.get("bizId"));
			// The prepared Intent goes to CommunityUtils.jumpIfNotDel instead of being started
			// directly; the first argument is 1 here and 0 for topics.
			CommunityUtils.jumpIfNotDel(1, param.get("bizId"), v.getContext(), intent);
		}else if(TOPIC_DETAIL.equals(bizType)||TOPIC_DETAIL_PUSH.equals(bizType)) {//主题通知
			Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
			intent.putExtra("topicId", param.get("bizId"));
			CommunityUtils.jumpIfNotDel(0, param.get("bizId"), v.getContext(), intent);
		}else if(ATTENTION_PERSON.equals(bizType)){//关注的人更新
			Intent intent = new Intent(v.getContext(), PersonalHomepageActivity.class);
			intent.putExtra("friendId", param.get("bizId"));
			v.getContext().startActivity(intent);
		}else if(INTEGRAL_INQUIRY.equals(bizType)){//积分问诊
			Intent intent = new Intent(v.getContext(), IntegralInquiryActivity.class);
			v.getContext().startActivity(intent);
		}else if (TextUtils.equals("35", bizType)) {
			// bizId is handed to ChatActivityUtilsV2.openUI with a null third argument.
			ChatActivityUtilsV2.openUI(mContext, param.get("bizId"), null);
		}
	}
	
	/**
	 * Posts the package id with the access token; success goes to handleResponse and any Volley
	 * error shows the network toast.
	 */
	private void queryPackageInfo(String id, final String userId) {
		RequestQueue queue= VolleyUtil.getQueue(mContext);
		// Cancels earlier requests tagged with this handler (the tag is set below), so quick
		// repeated taps leave only the latest query.
		queue.cancelAll(this);
		StringRequest r=new StringRequest(Request.Method.POST,Constants.QUERY_PACK_BY_ID, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				handleResponse(response,userId);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showErrorNet(mContext);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> p = new HashMap<String,String>();
				p.put("access_token", UserSp.getInstance(mContext).getAccessToken(""));
				p.put("id", id);
				return p;
			}
			
		};
		// 20 second timeout, no retries and zero backoff, so one failure goes straight to the
		// error listener.
		r.setRetryPolicy(new DefaultRetryPolicy(20*1000, 0, 0.0f));
		r.setTag(this);
		queue.add(r);
	}

	/**
	 * price 0 with packType 1 gives "free", a non-zero price with packType 1 gives "text", and a
	 * non-zero price with packType 2 gives "book". Every other pair, such as price 0 with packType
	 * 2, gives null.
	 */
	private String getPackageType(ServiceResponse.ServiceModel serviceModel){
		String method = null;
		if (serviceModel.getPrice() == 0 && serviceModel.getPackType() == 1){
			method = "free";
		}else if(serviceModel.getPrice() != 0 && serviceModel.getPackType() == 1){
			method = "text";
		}else if(serviceModel.getPrice() != 0 && serviceModel.getPackType() == 2){
			method = "book";
		}
		return method;
	}
	
	private void handleResponse(String response, final String userId) {
		// The TypeReference keeps the generic type, so getData() yields a ServiceModel rather than
		// a plain JSON object.
		ObjectResult<ServiceResponse.ServiceModel> r = JSON.parseObject(response,
				new TypeReference<ObjectResult<ServiceResponse.ServiceModel>>(){});
		if (r != null) {
			// Only resultCode 1 with data present goes on; other results end silently with no
			// toast.
			if (r.getResultCode() == 1 && r.getData() != null) {
				String packType = getPackageType(r.getData());
				if (packType != null) {
					// Looks up the sender in the local friend table under the current user's id;
					// name, hospital and position are added only if the friend is found.
					Friend friend = FriendDao.getInstance().getFriend(UserSp.getInstance(DApplication.getInstance()).getUserId(""), userId);
					Intent intent = new Intent(mContext, ConsultServiceActivity.class);
					intent.putExtra("service", r.getData());
					if(friend != null) {
						intent.putExtra("name", friend.getName());
						intent.putExtra("hospital", friend.getHospital());
						intent.putExtra("position", friend.getTitle());
					}
					intent.putExtra("method", packType);
					intent.putExtra("doctorId", userId);
					mContext.startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onClickTextAndUri(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
		// This check comes first, so a removed user can open neither biz screens nor links.
		if(mContext.isRemovedFromGroup()){
			ToastUtil.showToast(mContext, "您已被移出该群聊");
			return;
		}
		ChatMessageV2.TextAndUriMsgParam param=JSON.parseObject(chatMessage.param, ChatMessageV2.TextAndUriMsgParam.class);
		ChatGroupPo.ChatGroupParam p=JSON.parseObject(mContext.groupPo.param,ChatGroupPo.ChatGroupParam.class);
		final Map<String,String> paramMap=getParam(chatMessage);
		// When bizParam has both a type and a careItemId, routing ends in this block and the uri
		// is never used.
		if(param.bizParam!=null){
			// Values are objects and may be numbers; String.valueOf turns 123 into "123", while a
			// missing key stays null and fails the isEmpty check.
			String type=param.bizParam.get("type")==null?null:String.valueOf(param.bizParam.get("type"));
			String careItemId=param.bizParam.get("careItemId")==null?null:String.valueOf(param.bizParam.get("careItemId"));
			if(!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(careItemId)){//跳转用药，检查
				// Types not listed, such as 60, keep an empty title.
				String title="";
				if("10".equals(type)){
					title="病情跟踪";
				}
				if("20".equals(type)){
					title="用药关怀";
				}
				if("30".equals(type)){
					title="生活量表";
				}
				if("40".equals(type)){
					title="调查表";
				}
				if("50".equals(type)){
					title="检查检验项";
				}
				if("80".equals(type)){
					title="求助";
				}
				
				if("20".equals(type)){
					Intent intent = new Intent(mContext,PlanMedicineManagerActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("careItemId", careItemId);
					intent.putExtra("CarePlanId", careItemId);
					mContext.startActivity(intent);
					return;
				}
				if("50".equals(type)){
					Intent intent = new Intent(mContext,PlanCheckItemActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("careItemId", careItemId);
					mContext.startActivity(intent);
					return;
				}
				
				if ("10".equals(type) || "30".equals(type) || "40".equals(type)){
					Intent intent = new Intent(mContext,PlanFeedbackActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("careItemId", careItemId);
					intent.putExtra("type", type);
					// patientId is read from the message's param map, not from bizParam.
					intent.putExtra("patientId", paramMap.get("patientId"));
					mContext.startActivity(intent);
					return;
				}
				if("80".equals(type)){
					Intent intent=new Intent(mContext,PlanDoneHelpActivity.class);
					// orderId comes from the group param and groupId from the current group.
					intent.putExtra("orderId", p.orderId);
					intent.putExtra("groupId", mContext.groupPo.groupId);
					intent.putExtra("from", PlanDoneHelpActivity.class.getSimpleName());
					intent.putExtra("patientId", paramMap.get("patientId"));
					mContext.startActivity(intent);
					return;
				}
				if("60".equals(type)){
					Intent intent=new Intent(mContext,BloodNormalActivity.class);
					// String.valueOf turns a missing key into the text "null" instead of null.
					intent.putExtra("patientId", String.valueOf(param.bizParam.get("patientId")));
					intent.putExtra("checkUpId", String.valueOf(param.bizParam.get("checkupId")));
					mContext.startActivity(intent);
				}
				// Any other type with both fields present ends here with nothing opened.
				return;
			}
		}
		
		
		// A message without bizParam, or with an empty type or careItemId, opens its uri in the
		// app's web screen.
		if(!TextUtils.isEmpty(param.uri)){
			String url=param.uri;
			if(TextUtils.equals(Uri.parse(url).getHost(),Uri.parse(Constants.IP).getHost())){//令牌只带给本应用服务器的链接
				url+="&access_token="+UserSp.getInstance(mContext).getAccessToken("");
			}
			// Always appended with "&", so "a?x=1" becomes "a?x=1&userType=3", after the token if
			// it was added.
			url+="&userType=3";
        	Intent intent = new Intent(mContext,com.bellalia.dgroupdoctor.ui.WebActivity.class);
        	intent.putExtra("url", url);
    		mContext.startActivity(intent);
		}
	}

	@Override
	public void onClickNewMpt16(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
		// Only the first entry of a multi-card message is used; an empty or null list opens
		// nothing.
		MultiMpt multi=JSON.parseObject(chatMessage.param,MultiMpt.class);
		ImgTextMsgV2 mpt = null;
		List<ImgTextMsgV2> mptList = multi.list;
		if(mptList != null && mptList.size() > 0) {
			mpt = mptList.get(0);
		}
		if(mpt!=null){
			String url=mpt.url;
			if(!TextUtils.isEmpty(url)){
				Intent intent = new Intent(mContext,com.bellalia.dgroupdoctor.ui.WebActivity.class);
				intent.putExtra("url", url);
				// noCache true is passed the same way by the handlers for types 16, 17 and 18.
				intent.putExtra("noCache", true);
				mContext.startActivity(intent);
			}
		}
	}

	@Override
	public void onClickNewMpt17(ChatMessagePo chatMessage, ChatAdapterV2 adapter,
			View v) {
		// Opens the card url without first checking that it is non-empty.
		ImgTextMsgV2 mpt=getImgTextMsgV2(chatMessage);
		if(mpt!=null){
			String url=mpt.url;
			Intent intent = new Intent(mContext,com.bellalia.dgroupdoctor.ui.WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("noCache", true);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void showNewMpt16Msg(final ChatMessagePo chatMessage,ViewHolder holder) {

		// Only delegates to the superclass.
		super.showNewMpt16Msg(chatMessage, holder);
	}

    @Override
    public void onClickNewMpt18(ImgTextMsgV2 mpt) {
        // The superclass handler runs before the web screen is started.
        super.onClickNewMpt18(mpt);
        if(mpt!=null){
            String url=mpt.url;
            if(!TextUtils.isEmpty(url)){
                Intent intent = new Intent(mContext,com.bellalia.dgroupdoctor.ui.WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("noCache", true);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
	public void onClickMpt8(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
		ImgTextMsgV2 mpt=getImgTextMsgV2(chatMessage);
		if(mpt!=null){
			Map<String,String> param=getParam(chatMessage);
			// A missing param map gives a null bizType, which matches no branch.
			String bizType=param==null?null:param.get("bizType");
			if("26".equals(bizType)){//关联的病历id
				String caseHistoryId=param.get("bizId");
				if(!TextUtils.isEmpty(caseHistoryId)){
					// The patient comes from the group param, while the history id comes from the
					// card's bizId.
					ChatGroupPo.ChatGroupParam p=JSON.parseObject(mContext.groupPo.param,ChatGroupPo.ChatGroupParam.class);
					Intent intent = new Intent(mContext, PatientCourseActivity.class);
					intent.putExtra("patientId", p.patientId);
					intent.putExtra("mIllHistoryInfoId", caseHistoryId);
					mContext.startActivity(intent);
				}
			}
		}
	}

	@Override
	public boolean menuHasRetract() {
		// Returns true unconditionally for the superclass to read.
		return true;
	}

	@Override
	public void onClickMpt10(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
		ImgTextMsgV2 mpt=getImgTextMsgV2(chatMessage);
		if(mpt!=null){
			Map<String,String> param=getParam(chatMessage);
			String bizType=param==null?null:param.get("bizType");
			// bizId is the doctor shown on the card; an empty id opens nothing.
			if("25".equals(bizType)) {//医生名片
				String friendId=param.get("bizId");
				if(!TextUtils.isEmpty(friendId)){
					Intent intent = new Intent(mContext,DoctorInfoActivity.class);
					intent.putExtra("ownerId", ImUtils.getLoginUserId());
					intent.putExtra("friendId", friendId);
					mContext.startActivity(intent);
				}
			}
		}
	}
	
	@Override
	public void onClickEightMsg(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
		// 跳转到处方单
		if(mContext.isRemovedFromGroup()){
			ToastUtil.showToast(mContext, "您已被移出该群聊");
		}else{
			EightMsgParam param = JSON.parseObject(chatMessage.param,EightMsgParam.class);
			if(param!=null&&param.bizParam!=null){
				String recipeid = param.bizParam.get("orderID");
				if(!TextUtils.isEmpty(recipeid)){
					Intent intent = new Intent(mContext,MediecDetialActivity.class);
					// orderID is passed as recipe_id together with the patient's id and name from
					// the same bizParam.
					intent.putExtra("recipe_id", recipeid);
					intent.putExtra("Patientid", param.bizParam.get("patientId"));
					intent.putExtra("name", param.bizParam.get("patientName"));
					mContext.startActivity(intent);
				}
			}
		}
	}
	
	@Override
	public void onClickDocMsg(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
		DocMsgParam param = JSON.parseObject(chatMessage.param,DocMsgParam.class);
		ChatGroupPo.ChatGroupParam p=JSON.parseObject(mContext.groupPo.param,ChatGroupPo.ChatGroupParam.class);
		// Both the message param and the group param must parse; the patient comes from the
		// message, while the doctor and history ids come from the group.
		if(param!=null&&p!=null){
			Intent intent = new Intent(mContext, PatientCourseActivity.class);
			intent.putExtra("doctorId", p.orderCreatorId);
			intent.putExtra("patientId", param.bizParam.get("patientId"));
			intent.putExtra("mIllHistoryInfoId", p.illHistoryInfoId);
			mContext.startActivity(intent);
		}
	}
}
