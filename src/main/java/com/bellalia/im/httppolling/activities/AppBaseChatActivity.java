/*
 * Doctor-side chat screen built on the IM SDK's ChatActivityV2, adding actions that compose and
 * send rich chat messages. Most actions build a type 14 ChatMessagePo whose param is an
 * ImgTextMsgV2 serialized to JSON, carrying a bizParam map of bizType and bizId, and pass it to
 * sendMessage. Other actions open a picker with startActivityForResult, and onActivityResult turns
 * the returned extras into such a message. After the first poll, share() sends any content passed
 * in the launching intent. The class also records sent files, asks the server to delete a recipe
 * when a type 8 message is retracted, logs out on two response codes, and opens the assistant
 * chat, fetching its group first if it is not stored locally.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.AppConfig;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.ConstantsApp;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.UserTags;
import com.bellalia.dgroupdoctor.entity.AssistChatInfo;
import com.bellalia.dgroupdoctor.http.HttpCommClient;
import com.bellalia.dgroupdoctor.http.bean.KnowledgeModel;
import com.bellalia.dgroupdoctor.http.bean.PackageItem;
import com.bellalia.dgroupdoctor.ui.advice.MedicalAdviceActivity;
import com.bellalia.dgroupdoctor.ui.circle.CreateGroupActivity;
import com.bellalia.dgroupdoctor.ui.me.CheckProjectActivity;
import com.bellalia.dgroupdoctor.ui.me.ServicePackageActivity;
import com.bellalia.dgroupdoctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.activity.HealthCareMainActivity;
import com.bellalia.healthplanlibrary.doctor.activity.InterrogationListActivity;
import com.bellalia.im.DoctorImMsgHandler;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.EightMsgParam;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.event.MsgRetractEvent;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DateChangeInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.meidecine.GetInfoFromIntent;
import com.bellalia.projectshare.archive.AppArchiveUtils;
import com.bellalia.projectshare.archive.ArchiveMainUi;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for concrete chat screens. It implements OnDataListener so that request() can
 * register this activity with AsyncTaskManager; the callbacks here do nothing except onIntercept,
 * so subclasses override them to do real work.
 */
public abstract class AppBaseChatActivity extends ChatActivityV2 implements OnDataListener{
	/**
	 * Created lazily by request() on first use, not in onCreate.
	 */
	private AsyncTaskManager mAsyncTaskManager;

	/**
	 * Request codes matched in onActivityResult. super.onActivityResult also receives every
	 * result, so these must not clash with 13, which the archive picker uses, or with codes the
	 * superclass acts on.
	 */
	protected static final int REQUEST_CODE_SELECT_MY_PRODUCT = 106;
	protected static final int REQUEST_CODE_SELECT_OUTPATIENT_TIME = 107;
	protected static final int REQUEST_CODE_PATIENT_EDUCATION_MATERIAL = 109;
	protected static final int REQUEST_CODE_HEALTH_CARE = 110;
	protected static final int REQUEST_CODE_FOLLOW_TABLE = 111;
	protected static final int REQUEST_CODE_RECOMMEND_DRUG = 112;
	/**
	 * Static and public, so one instance is shared by every instance of this class and its
	 * subclasses.
	 */
	public static ObserverUtil mObserverUtil;

    static {
        // During class initialisation the field is still null, so this check always passes and the
        // shared instance is created exactly once.
        if (mObserverUtil == null) {
            mObserverUtil = new ObserverUtil();
        }
    }
	/**
	 * Holds this activity once onCreate has run; helpers and anonymous callbacks use it as their
	 * Context.
	 */
	public Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
    
    /**
     * Superclass hook, used here to send intent-supplied shared content once the first poll has
     * ended.
     */
    @Override
    protected void onFirstPollEnd() {
        // 分享内容
        share();
    }
    
    /**
     * Has two mutually exclusive paths. If the boolean extra is set, five string extras become a
     * patient education message, with "copyPath" used as the picture. Otherwise a serializable map
     * is read: "share_files" takes priority over "share_medical_knowledge" when both are present.
     * Nothing is sent if the map is missing or holds neither key.
     */
    private void share() {
        if (getIntent().getBooleanExtra("intent_extra_need_send_message", false)) {
            sendPatientEducationMaterial(getIntent().getStringExtra("title"), 
                    getIntent().getStringExtra("content"), 
                    getIntent().getStringExtra("url"),
                    getIntent().getStringExtra("copyPath"),
                    getIntent().getStringExtra("articleId")); 
        } else {
            // This is an unchecked cast, so the caller must put a HashMap under this key. A
            // missing extra yields null, which the next check handles.
            HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra(
                    "intent_extra_share_param");
            if (params != null) {
                if (params.get("share_files") != null) {
                    ArchiveItem item = (ArchiveItem) params.get("share_files");
                    sendArchive(item);
                } else if (params.get("share_medical_knowledge") != null) {
                    KnowledgeModel knowledgeModel = (KnowledgeModel) params.get("share_medical_knowledge");
                    sendMedicalKnowledge(knowledgeModel);
                }
            }
        }
    }
    
    /**
     * 发送知识到会话
     */
    private void sendMedicalKnowledge(KnowledgeModel knowledgeModel) {
        // Null arrives here when the knowledge picker returns no "knowledge" extra, and in that
        // case nothing is sent.
        if (knowledgeModel != null) {
            ChatMessagePo chatMessage = new ChatMessagePo();
            chatMessage.type = 14;
            ImgTextMsgV2 imgTextMsg = new ImgTextMsgV2();
            imgTextMsg.setStyle(6);
            imgTextMsg.setTitle(knowledgeModel.getTitle());
            imgTextMsg.setContent(knowledgeModel.getDescription());
            imgTextMsg.setPic(knowledgeModel.getCopy());
            // Both links are packed into one field separated by a comma. For example, url "a/1"
            // and shareUrl "s/1" give "a/1,s/1".
            imgTextMsg.setUrl(knowledgeModel.getUrl() + "," + knowledgeModel.getShareUrl());
            
            Map<String, String> param = new HashMap<String, String>();
            param.put("bizType", "51");
            param.put("bizId", knowledgeModel.getId());
            imgTextMsg.bizParam = param;
            chatMessage.param = JSON.toJSONString(imgTextMsg);
            
            sendMessage(chatMessage);
            //增加分享次数
			HttpCommClient.getInstance().addShareCount(context, new Handler(), 77887788, knowledgeModel.getId());
        }        
    }
    
	/**
	 * After the superclass handles the acknowledgement, type 9 messages are reported to the
	 * server. The "key" and "uri" values come from the message's JSON param, and the id comes from
	 * msg.msgId rather than from the msgId argument.
	 */
	@Override
	public void sendSuccessed(ChatMessagePo msg, String groudId, String msgId, long time) {
		super.sendSuccessed(msg, groudId, msgId, time);
		if(msg.type == 9) {
			JSONObject params = JSON.parseObject(msg.param);
			sendFileRecord(String.valueOf(msg.msgId), params.getString("key"), params.getString("uri"));
		}
	}

	/**
	 * Skips the report when fileId is null or empty, for example when the param JSON had no "key".
	 * Otherwise it posts fileId, msgId, url and the current group id to SEND_FILERECORD, and no
	 * response is observed.
	 */
	protected void sendFileRecord(String msgId, String fileId, String fileUrl) {
		if(!TextUtils.isEmpty(fileId)) {
			QuiclyHttpUtils.createMap().put("fileId", fileId).put("msgId", msgId).put("url", fileUrl).put("gid", mGroupId)
					.request(Constants.SEND_FILERECORD);
		}
	}
	
	/**
	 * Changes the passed item in place: the sender comes from the message and the receiver is the
	 * logged-in user id, or "" if none is stored. The detail screen is then opened with code 13
	 * and source "im".
	 */
	@Override
	public void goArchiveItem(ArchiveItem item, ChatMessagePo po) {
		item.sendUserId = po.fromUserId;
		item.receiveUserId = UserSp.getInstance(this).getUserId("");
		AppArchiveUtils.goArchiveDetailActivity(this, 13, item,"im");
	}
	
	@Override
	protected ImMsgHandler makeMsgHandler() {
		return new DoctorImMsgHandler(this);
	}

	@Override
	protected void clickArchive() {
		// In a secret chat the user must confirm a warning first, because sent files are not
		// destroyed automatically. Otherwise the chooser opens at once.
		if(inSecretChat) {
			showArchiveSecretDialog();
		} else {
			goChooseArchive();
		}
	}

	/**
	 * Opened with request code 13. onActivityResult here has no branch for 13, so only
	 * super.onActivityResult handles the chosen archive.
	 */
	private void goChooseArchive() {
		Intent intent = new Intent(this, ArchiveMainUi.class);
		intent.putExtra("from", "add");
		startActivityForResult(intent, 13);
	}
	
	/**
	 * Confirming opens the chooser and then closes the dialog. Cancelling or dismissing only
	 * closes it, so nothing is sent.
	 */
	private void showArchiveSecretDialog() {
		CustomDialog.CustomClickEvent event = new CustomDialog.CustomClickEvent() {
			
			@Override
			public void onClick(CustomDialog customDialog) {
				goChooseArchive();
				customDialog.dismiss();
			}

			@Override
			public void onDismiss(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		};
		String text = "发送的文件不会自动销毁，请确认文件是否包含敏感信息";
		CustomDialog dialog = new CustomDialog.Builder(mThis, event).setMessage(text).setPositive("继续").setNegative("取消").create();
		dialog.show();
	}

	/**
	 * Passes the current group and the caller's order id to the interrogation list.
	 */
	protected void clickInterrogation(String mOrderId) {
		Intent intent = new Intent(this, InterrogationListActivity.class);
		intent.putExtra("groupId", getGroupId());
		intent.putExtra("orderId", mOrderId);
		startActivity(intent);
	}
	
	/**
	 * Sends straight away with no picker. bizId is the doctor's own user id, and the picture is
	 * the doctor's avatar.
	 */
	protected void clickOutpatientTime() {
		ChatMessagePo chatMessage = new ChatMessagePo();
		chatMessage.type = 14;
		ImgTextMsgV2 imgTextMsg = new ImgTextMsgV2();
		imgTextMsg.setStyle(6);// 显示样式一张图片
		imgTextMsg.setTitle("门诊时间");// 标题
		imgTextMsg.setContent("我的门诊时间，线下进一步解决您的问题");// 描述
		imgTextMsg.setPic(UserSp.getInstance(DApplication.getInstance()).getUser_Avatar(""));
		Map<String, String> param = new HashMap<String, String>();
		param.put("bizType", "2");
		param.put("bizId", UserSp.getInstance(DApplication.getInstance()).getUserId(""));
		imgTextMsg.setBizParam(param);
		chatMessage.param = JSON.toJSONString(imgTextMsg);
		sendMessage(chatMessage);
	}
	
	/**
	 * Clears any earlier selection before opening the group picker in single-select mode. The
	 * picker opens only if a patient is found in this group; otherwise a toast asks the user to
	 * wait until the patient joins.
	 */
	protected void clickReferral() {
		CommonUitls.clearSelectCreateGroup();
		Intent intent = new Intent(this, CreateGroupActivity.class);
		intent.putExtra("from", "singleSelect");
		intent.putExtra("gid", mGroupId);
		intent.putExtra("doctorId", UserSp.getInstance().getUserId(""));
		
		GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getPatientTarget(mGroupId);
		if(userInfo != null) {
			intent.putExtra("patientName", userInfo.name);
			startActivity(intent);
		} else {
			ToastUtil.showToast(this, "当前暂无患者, 请待患者加入聊天后再转诊");
		}
	}
	
	/**
	 * The analytics event is recorded only in the production environment; navigation happens in
	 * every environment.
	 */
	protected void clickCheck(String mOrderId) {
	    if(AppConfig.isProEnv(this)){
			MobclickAgent.onEvent(context, "ys_hz_jkgh_jcx_click,");
		}
		Intent intent = new Intent(this, CheckProjectActivity.class);
		intent.putExtra("gid", mGroupId);
		intent.putExtra("orderId", mOrderId);
		startActivity(intent);
	}
	
	/**
	 * The service package picker answers with result code 2, not RESULT_OK, and onActivityResult
	 * checks for that value.
	 */
	protected void clickMyProduct() {
		// 选择服务套餐
		Intent intent = new Intent(this, ServicePackageActivity.class);
		intent.putExtra("intent_extra_do_what", 1);
		intent.putExtra("gid", mGroupId);
		intent.putExtra("userId", mUserId);
		startActivityForResult(intent, REQUEST_CODE_SELECT_MY_PRODUCT);
	}
	
	/**
	 * Patient education material and medical knowledge share one picker and one result branch.
	 */
	protected void clickPatientEducationMaterial() {
		clickMedicalKnowledge();
	}
	
	/**
	 * The result must come back with RESULT_OK and a serializable "knowledge" extra.
	 */
	protected void clickMedicalKnowledge() {
		Intent intent = new Intent(this, MedicalAdviceActivity.class);
		intent.putExtra("from", "im");
        startActivityForResult(intent, REQUEST_CODE_PATIENT_EDUCATION_MATERIAL);
	}
	
	/**
	 * sendFlag is true only when both the group id and the user id are non-empty. This screen
	 * starts only if the group has a param, because patientId is parsed from it; otherwise the
	 * click does nothing.
	 */
	protected void clickHealthCare() {
		Intent intent = new Intent(this, HealthCareMainActivity.class);
		if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mUserId)) {
            intent.putExtra("sendFlag", true);
        }else{
            intent.putExtra("sendFlag", false);
        }
		intent.putExtra("index", 0);
		intent.putExtra("gid", mGroupId);
		intent.putExtra("userId", mUserId);
		intent.putExtra("from", ServicePackageActivity.class.getSimpleName());
		if(groupPo!=null&&groupPo.param!=null){
		    ChatGroupPo.ChatGroupParam param = JSON.parseObject(groupPo.param, ChatGroupPo.ChatGroupParam.class);
		    intent.putExtra("patientId", param.patientId);
		    startActivityForResult(intent, REQUEST_CODE_HEALTH_CARE);
		}
	}
	
	/**
	 * Same extras as clickHealthCare except index 1, and no patientId is needed, so it always
	 * starts.
	 */
	protected void clickFollowTable() {
		Intent intent = new Intent(this, HealthCareMainActivity.class);
		if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mUserId)) {
            intent.putExtra("sendFlag", true);
        }else{
            intent.putExtra("sendFlag", false);
        }
		intent.putExtra("index", 1);
		intent.putExtra("gid", mGroupId);
		intent.putExtra("userId", mUserId);
		intent.putExtra("from", ServicePackageActivity.class.getSimpleName());
		startActivityForResult(intent, REQUEST_CODE_FOLLOW_TABLE);
	}
	
	protected void clickRecommendDrug(String orderId){
		// The medicine picker reports its selection through this callback instead of
		// onActivityResult, and the callback sends a type 8 message.
		GetInfoFromIntent.startActivityMedicine(context, "", orderId, new DateChangeInterface() {
			@Override
			public void DateChangeNotify(List<MedicineInfo> infos) {
				EightMsgParam eightMsgParam = new EightMsgParam();
				// Lists of up to two drugs get the plain header. For example, 3 drugs give the
				// header "推荐药品(共3种药)" and the footer for viewing all drugs.
				if (infos.size()<=2) {
					eightMsgParam.header = "推荐药品";
					eightMsgParam.footer = "查看详情";
				}else{
					eightMsgParam.header = "推荐药品(共"+infos.size()+"种药)";
					eightMsgParam.footer = "点击查看全部药品";
				}
				eightMsgParam.bizParam = new HashMap<String, String>();
				// All three values come from the first entry, so the list must not be empty.
				// onEventMainThread later reads "orderID" to delete the recipe if this message is
				// retracted.
				eightMsgParam.bizParam.put("orderID",infos.get(0).reminderId);//处方ID
				eightMsgParam.bizParam.put("patientId",infos.get(0).patientId);//患者ID
				eightMsgParam.bizParam.put("patientName",infos.get(0).patientName);//患者姓名
				
				//添加item
				eightMsgParam.list = new ArrayList<EightMsgParam.EightMsgItem>();
				for (MedicineInfo medicineInfo : infos) {
					EightMsgParam.EightMsgItem eightMsgItem = new EightMsgParam.EightMsgItem();
					String title = "";
					String picture = "";
					String specification = "";
					String packSpesSpecification = "";
					String usageDes = "";
					String manufacture = "";
					// When goods is null the title stays empty, but the goods$ fields are still
					// read directly.
					if (medicineInfo.goods!=null) {
						title = medicineInfo.goods.title;
					}
					picture = medicineInfo.goods$image_url;
					specification = medicineInfo.goods$specification;
					packSpesSpecification = medicineInfo.goods$pack_specification;
					usageDes = medicineInfo.usageDes;
					String strSpecification = "";
					try {
						// If any exception occurs, strSpecification stays empty and only the pack
						// specification remains after the separator.
						strSpecification = CommonUtils.getLengthString(specification, 12);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
					// For example, a shortened spec "0.25g*24" and pack "盒" give "0.25g*24  盒".
					specification = strSpecification+"  "+packSpesSpecification;
					manufacture = medicineInfo.goods$manufacturer;
					
					// The description has the specification on the first line and the manufacturer
					// on the second line, but only when a manufacturer is present.
					String remark = specification+"\n";
					if (!TextUtils.isEmpty(manufacture)) {
						remark +=  manufacture;
					}
					eightMsgItem.pic = picture;
					eightMsgItem.title = title;
					// content is left unset when there is no usage text.
					if(!TextUtils.isEmpty(usageDes)){
						eightMsgItem.content = "用法用量："+usageDes;
					}
					// For example, num 2 gives "x2".
					eightMsgItem.dose = "x"+medicineInfo.num;
					eightMsgItem.introduce = remark;

					eightMsgParam.list.add(eightMsgItem);
				}
				sendEightMsg("医生向你推荐药品，点击查看详情", eightMsgParam);
			}
		});
	}
	
	/***
	 * 发送推荐药品图文消息
	 * @param content
	 * @param remark
	 * @param pic
	 * @param goodId
	 * @param specification
	 */
	protected void sendRecommendDrug(String content,String remark,String pic,String goodId,String specification){
		// Builds a single-drug card with bizType "101" and the good id, using values returned for
		// REQUEST_CODE_RECOMMEND_DRUG.
		Logger.d("yehj", "pic==="+pic);
		ChatMessagePo chatMessage = new ChatMessagePo();
		chatMessage.type = 14;
		ImgTextMsgV2 imgTextMsg = new ImgTextMsgV2();
		imgTextMsg.setStyle(6);
		imgTextMsg.setTitle(content);
		imgTextMsg.setContent(remark);
		imgTextMsg.setPic(pic);

		Map<String, String> param = new HashMap<String, String>();
		param.put("bizType", "101"); 
		param.put("bizId", goodId);
		imgTextMsg.setBizParam(param);
		chatMessage.param = JSON.toJSONString(imgTextMsg);
		sendMessage(chatMessage);
	}
	
	/**
	 * Sends the doctor's own card with style 10. For example, title "主任医师", department "心内科" and
	 * number 123 give the remark "主任医师/心内科|医生号 123".
	 */
	protected void clickCard() {
		ChatMessagePo chatMessage = new ChatMessagePo();
		chatMessage.type = 14;
		ImgTextMsgV2 imgTextMsg = new ImgTextMsgV2();
		imgTextMsg.setStyle(10);
		imgTextMsg.setTitle(UserSp.getInstance(DApplication.getInstance()).getName(""));
		imgTextMsg.setContent(DApplication.getInstance().mLoginUser.groupListName);
		imgTextMsg.setPic(UserSp.getInstance(DApplication.getInstance()).getUser_Avatar(""));
		imgTextMsg.setRemark(DApplication.getInstance().mLoginUser.title + "/" + 
				DApplication.getInstance().mLoginUser.departments + "|" + "医生号 " + DApplication.getInstance().mLoginUser.doctorNum);

		Map<String, String> param = new HashMap<String, String>();
		param.put("bizType", "4");
		param.put("bizId", UserSp.getInstance(DApplication.getInstance()).getUserId(""));
		imgTextMsg.setBizParam(param);
		chatMessage.param = JSON.toJSONString(imgTextMsg);
		sendMessage(chatMessage);
	}
	
	/**
	 * 是否需要bizParam
	 */
	@Override
	protected boolean needBizParam() {
		// Returns true only for the four listed group bizType values; a missing group or any other
		// value returns false.
		if (groupPo != null) {
			if("1_3".equals(groupPo.bizType)||"1_3_2".equals(groupPo.bizType)||"1_3_1".equals(groupPo.bizType)||"2_3".equals(groupPo.bizType)) {
				return true;
			}
			else return false;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass handles every result first; after that, each branch needs both its
		// request code and its expected result code.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_SELECT_MY_PRODUCT) {
		    // Result code 2 is the picker's success value. The return ends handling for this
		    // request code.
		    if (resultCode == 2) {      
                PackageItem packageItem = (PackageItem) data.getSerializableExtra("service_package");
                if (packageItem != null) {
                    sendServicePackage(packageItem);
                } else {
                    ToastUtil.showToast(context, "选择服务套餐失败!");
                }
                return;
            }
		} else if(requestCode == REQUEST_CODE_PATIENT_EDUCATION_MATERIAL && resultCode == Activity.RESULT_OK) {
		    if (data != null) {
		        KnowledgeModel knowledgeModel = (KnowledgeModel) data.getSerializableExtra("knowledge");
		        sendMedicalKnowledge(knowledgeModel);
		    }
		} else if(requestCode == REQUEST_CODE_HEALTH_CARE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				sendHealthCare(data.getStringExtra("title"),data.getStringExtra("content"),data.getStringExtra("pic"),data.getStringExtra("price"),data.getStringExtra("packId"));
			}
		} else if(requestCode == REQUEST_CODE_FOLLOW_TABLE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				sendFollowTable(data.getStringExtra("title"),data.getStringExtra("content"),data.getStringExtra("pic"),data.getStringExtra("packId"));
			}
		}else if (requestCode == REQUEST_CODE_RECOMMEND_DRUG && resultCode == Activity.RESULT_OK) {
			if (data!=null) {
				sendRecommendDrug(data.getStringExtra("title"),data.getStringExtra("content"),data.getStringExtra("pic"),data.getStringExtra("id"),data.getStringExtra("specification"));
			}
		}
	}
	
	/**
	 * 发送服务套餐
	 */
	protected void sendServicePackage(PackageItem packageItem) {
        // A null item sends nothing.
        if (packageItem != null) {
            ChatMessagePo chatMessage = new ChatMessagePo();
            chatMessage.type = 14;
            ImgTextMsgV2 imgTextMsg = new ImgTextMsgV2();
            imgTextMsg.setStyle(6);
            // Title and content are set only for packType 1, or for packType 2 with a price other
            // than "0"; any other package is sent without them.
            if (packageItem.packType == 1) {
                imgTextMsg.setTitle("图文咨询");
                imgTextMsg.setContent("预约医生时间，通过文字、图片及语音向医生咨询");
            }
            if (packageItem.packType == 2 && !packageItem.price.equals("0")) {
            	//电话免费咨询也属于这个type===2
            	imgTextMsg.setTitle("电话咨询");
            	imgTextMsg.setContent("预约医生时间，通过电话向医生咨询");
            }
            imgTextMsg.setPic(packageItem.image);
            // The price must be an integer string, or parseInt throws. The division is integer
            // division, so price "1990" with timeLimit 30 gives "￥19/30分钟".
            imgTextMsg.setRemark("￥" + Integer.parseInt(packageItem.price) / 100 + "/" + packageItem.timeLimit + "分钟");
            Map<String, String> param = new HashMap<String, String>();
            param.put("bizType", "1");
            param.put("bizId", packageItem.id + "");
            imgTextMsg.setBizParam(param);
            chatMessage.param = JSON.toJSONString(imgTextMsg);
            sendMessage(chatMessage);
        }
    }
	
	/**
	 * Uses bizType "9" with the article id. The picture argument is whatever the caller passes,
	 * which is "copyPath" in share().
	 */
	protected void sendPatientEducationMaterial(String title, String content, String url, String pic, String articleId) {
		ChatMessagePo chatMessage = new ChatMessagePo();
		chatMessage.type = 14;
		ImgTextMsgV2 imgTextMsg = new ImgTextMsgV2();
		imgTextMsg.setStyle(6);
		imgTextMsg.setTitle(title);
		imgTextMsg.setContent(content);
		imgTextMsg.setPic(pic);
		imgTextMsg.setUrl(url);
		Map<String, String> param = new HashMap<String, String>();
		param.put("bizType", "9");
		param.put("bizId", articleId);
		imgTextMsg.bizParam = param;
		chatMessage.param = JSON.toJSONString(imgTextMsg);
		sendMessage(chatMessage);
	}
	
	/**
	 * The price string goes into the remark unchanged. bizType "10" is also one of the values
	 * sendMessageToPatient checks.
	 */
	protected void sendHealthCare(String title,String content,String pic,String price,String packId) {
		ChatMessagePo chatMessage = new ChatMessagePo();
		chatMessage.type = 14;
		ImgTextMsgV2 imgTextMsg = new ImgTextMsgV2();
		imgTextMsg.setStyle(6);
		imgTextMsg.setTitle(title);
		imgTextMsg.setContent(content);
		imgTextMsg.setPic(pic);
		imgTextMsg.setRemark(price);
		Map<String, String> param = new HashMap<String, String>();
		param.put("bizType", "10");
		param.put("bizId", packId);
		imgTextMsg.setBizParam(param);
		chatMessage.param = JSON.toJSONString(imgTextMsg);
		sendMessage(chatMessage);
    }
	
	/**
	 * Like sendHealthCare but with no remark and bizType "100".
	 */
	protected void sendFollowTable(String title,String content,String pic,String packId){
		ChatMessagePo chatMessage = new ChatMessagePo();
		chatMessage.type = 14;
		ImgTextMsgV2 imgTextMsg = new ImgTextMsgV2();
		imgTextMsg.setStyle(6);
		imgTextMsg.setTitle(title);
		imgTextMsg.setContent(content);
		imgTextMsg.setPic(pic);
		Map<String, String> param = new HashMap<String, String>();
		param.put("bizType", "100");
		param.put("bizId", packId);
		imgTextMsg.setBizParam(param);
		chatMessage.param = JSON.toJSONString(imgTextMsg);
		sendMessage(chatMessage);
	}
	
	/**
	 * Gets the manager on the first call. Every callback for requsetCode is then delivered to this
	 * activity's OnDataListener methods.
	 */
	public void request(int requsetCode) {
		if(null == mAsyncTaskManager) {
			mAsyncTaskManager = AsyncTaskManager.getInstance(this);
		}
		if(null != mAsyncTaskManager) {
			mAsyncTaskManager.request(requsetCode, this);
		}
    }

	/**
	 * Returns null for every code unless a subclass overrides it.
	 */
	@Override
	public Object doInBackground(int requsetCode) throws HttpException {
	    return null;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		
	}

	/**
	 * result must be a BaseResponse, otherwise the cast throws. Either listed result code logs the
	 * user out and returns true; a null result or any other code returns false.
	 */
	@Override
	public boolean onIntercept(int requestCode, Object result) {
		Logger.e("TAG", "----------onIntercept-----------");
		if(result != null) {
			BaseResponse res = (BaseResponse) result;
            if ("1030101".equals(res.getResultCode()) || "1030102".equals(res.getResultCode())) {
                ConstantsApp.LoginOutApp(this);
                return true;
            }
		}
		return false;
	}
	
	/**
	 * 医生主动联系患者用于聊天记录的默认填充
	 */
	private void sendMessageToPatient(ChatMessagePo chatMessage) {
		// Runs only for the doctor-to-patient screen, and only when the chat's single target user
		// has a "未激活" tag.
		if(this instanceof Doctor2PatientChatActivity){
			Logger.d("yehj", "chatMessage==="+chatMessage.type+"==="+"chatMessage.param=="+chatMessage.param);
			
			List<UserTags> userTags = CommonUitls.getUserTags(context,"未激活");
			ChatGroupDao dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
			GroupInfo2Bean.Data.UserInfo userInfo = ChatActivityUtilsV2.getSingleTarget(dao.queryForId(mGroupId));
			if (userInfo != null) {
				Logger.d("yehj", "userInfo.id==="+userInfo.id);
				for (UserTags userTag : userTags) {
					if (!TextUtils.isEmpty(userTag.getUserId())&&userTag.getUserId().equals(userInfo.id)) {
						Logger.d("yehj", "=====");
						ChatMessageDao chatMessageDao = new ChatMessageDao();
						// Counts this group's messages from today's midnight to midnight plus
						// 86,400,000 ms. The notification is sent only if there are none yet
						// today.
						if (chatMessageDao.countBetweenTime(mGroupId, 
								TimeUtils.getTimeStamp(TimeUtils.getCurrentTimeSimple()+" 00:00:00"),
								TimeUtils.getTimeStamp(TimeUtils.getCurrentTimeSimple()+" 00:00:00") + 24 * 3600 * 1000)==0) {
							Logger.d("yehj", "=====Between");
							// Message type picks the notification kind: 1 gives 2, 2 gives 3, 3
							// gives 1, and anything else is decided below. mUserId must parse as
							// an int.
							switch (chatMessage.type) {
							case 1:
								String content = chatMessage.content;
								// Text longer than 15 characters keeps its first 14 characters
								// plus "...". For example, a 20-character message becomes 17
								// characters.
								if (chatMessage.content.length()> 15) {
									content = chatMessage.content.substring(0, 14) + "...";
								}
								HttpCommClient.getInstance().sendMessageToPatient(this, new Handler(), 100, Integer.parseInt(mUserId), 2, content);
								break;
							case 2:
								HttpCommClient.getInstance().sendMessageToPatient(this, new Handler(), 100, Integer.parseInt(mUserId), 3, "");
								break;
							case 3:
								HttpCommClient.getInstance().sendMessageToPatient(this, new Handler(), 100, Integer.parseInt(mUserId), 1, "");
								break;
							default:
								// bizType 10 sends kind 5 and bizType 100 sends kind 4, and both
								// return before the fallback. Every other case, including an empty
								// param, sends kind 6.
								if(null != chatMessage.param && !"".equals(chatMessage.param)) {
									ImgTextMsgV2 imgTextMsg = JsonMananger.jsonToBean(chatMessage.param, ImgTextMsgV2.class); // 构造一条消息
									int type = imgTextMsg.getBizType();
			                        if (null != imgTextMsg && null != imgTextMsg.getBizParam() && type > 0) {
			                            if (type == 10) {
			                            	HttpCommClient.getInstance().sendMessageToPatient(this, new Handler(), 100, Integer.parseInt(mUserId), 5, "");
			                                return;
			                            } else if (type == 100) {
			                            	HttpCommClient.getInstance().sendMessageToPatient(this, new Handler(), 100, Integer.parseInt(mUserId), 4, "");
			                                return;
			                            }
			                        }
								}
								HttpCommClient.getInstance().sendMessageToPatient(this, new Handler(), 100, Integer.parseInt(mUserId), 6, "");
								break;
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected boolean sendMessage(ChatMessagePo chatMessage) {
		return super.sendMessage(chatMessage);
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void onAssistChatUpdate() {
	}

	@Override
	public void onEventMainThread(MsgRetractEvent event) {
		super.onEventMainThread(event);
		// Only retracted type 8 messages are handled. Their "orderID" is the one
		// clickRecommendDrug stored, and the delete reply arrives on mHandler with
		// DELETE_RECIPE_BY_ID.
		if (event.msg != null && event.msg.type == 8) {
			EightMsgParam p = JSON.parseObject(event.msg.param, EightMsgParam.class);
			if (p.bizParam != null) {
				String recipeId = p.bizParam.get("orderID");
				if (!TextUtils.isEmpty(recipeId)) {
				    HttpCommClient.getInstance().deleteRecipeById(context, mHandler, DELETE_RECIPE_BY_ID, recipeId);
				}
			}
		}
	}
	
	/**
	 * Created during field initialisation on the thread that builds the activity. Replies to a
	 * recipe delete show msg.obj as a toast unless arg1 is 1, and msg.obj is cast to String.
	 */
	private Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
            case DELETE_RECIPE_BY_ID:
                if (msg.arg1 != 1) {
                    UIHelper.ToastMessage(AppBaseChatActivity.this, (String) msg.obj);
                }
                break;

            default:
                break;
            }
	    }
	};
	
	/**
	 * A compile-time constant, so it can be used as a case label in mHandler even though it is
	 * declared after it.
	 */
	protected static final int DELETE_RECIPE_BY_ID = 101121;
	
	/**
	 * Set only when the assistant group was already stored locally; the fetched path opens the
	 * chat without setting it.
	 */
	public ChatGroupPo mAssistChat;
	
	/**
	 * 发送八种消息(如推荐药品)
	 */
	public void sendEightMsg(String content, EightMsgParam param) {
		// Unlike the type 14 builders, this sets plain content alongside the JSON param.
		ChatMessagePo chatMessage = new ChatMessagePo();
		chatMessage.type = 8;
		chatMessage.content = content;
		chatMessage.param = JSON.toJSONString(param);
		sendMessage(chatMessage);
	}
	
	/**
	 * 联系助手
	 */
	public void contactAssist() {
		// Posts the doctor id, access token and type "1". The response's msgGroupId is then looked
		// up locally: a cached group is opened at once, and otherwise the group info is fetched,
		// saved and then opened. Errors on either path are shown as a toast.
		String url = Constants.FIND_ASSIST_CHAT;
		SimpleResultListenerV2 lis = new SimpleResultListenerV2() {

			@Override
			public void onSuccess(String data) {
				AssistChatInfo info = JSON.parseObject(data, AssistChatInfo.class);
				ChatGroupPo po = groupDao.queryForId(info.msgGroupId);
				if (po == null) {
					// 需要获取组信息
					SessionGroup sessionGroup = new SessionGroup(context);
					sessionGroup.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {

						@Override
						public void onGroupInfo(ChatGroupPo po, int what) {
							// The group is saved before the chat is opened, so the local table
							// holds it for later lookups.
							new ChatGroupDao().saveGroup(po);

							ChatActivityUtilsV2.openUI(context, po);
						}

						@Override
						public void onGroupInfoFailed(String msg) {
							ToastUtil.showToast(mThis, msg);
						}
					});
					sessionGroup.getGroupInfoNew(info.msgGroupId);
				} else {
					mAssistChat = po;
					ChatActivityUtilsV2.openUI(context, po);
				}
			}

			@Override
			public void onError(String msg) {
				ToastUtil.showToast(mThis, msg);
			}
		};
		StringRequest req = new StringRequest(Request.Method.POST, url, DCommonRequest.makeSucListener(lis),
				DCommonRequest.makeErrListener(lis)) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("doctorId", ImUtils.getLoginUserId());
				params.put("access_token", ImSdk.getInstance().accessToken);
				params.put("type", "1");
				return params;
			}
		};
		VolleyUtil.getQueue(mThis).add(req);

	}
	

	/**
	 * 组装GroupData
	 */
	public void makeGroupInfo() {
		// Does nothing when groupPo is null, so any earlier mGroupInfo stays. Otherwise a fresh
		// object replaces it.
		if(groupPo != null) {
			mGroupInfo = new GroupInfo2Bean.Data();
			mGroupInfo.gname = groupPo.name;
			mGroupInfo.gpic = groupPo.gpic;
			mGroupInfo.type = groupPo.type;
			mGroupInfo.notify = groupPo.getNotityState();
			// userList is filled only when mUserList has entries; otherwise the new object keeps
			// its default value.
			if(mUserList != null && !mUserList.isEmpty()) {
				GroupInfo2Bean.Data.UserInfo[] userList = new GroupInfo2Bean.Data.UserInfo[mUserList.size()];
				mUserList.toArray(userList);
				mGroupInfo.userList = userList;
			}
		}
	}
}
