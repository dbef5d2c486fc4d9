/*
 * Picks the chat screen for a stored chat group record from its type, its bizType and the
 * orderType parsed from its JSON param, and reads members, the patient and the order id out of
 * such records. When an order chat has no orderType, getGroupParam fetches the group's param over
 * Volley. handleParamRes then saves it through ChatGroupDao, notifies observers and calls openUI
 * or openUIWithShare again with the stored record. The static WORK_STATE set holds the group ids
 * whose fetch is still running. Lookups by group id read a ChatGroupDao built for the logged-in
 * user id.
 */
package com.bellalia.im.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.json.ResultTemplate;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.home.GroupNoticeAcivity;
import com.bellalia.dgroupdoctor.ui.home.duty.DutyRoomSessionActivity;
import com.bellalia.im.httppolling.activities.Doctor2AssistantChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2DoctorChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientBookingChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientConsultationChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientFeeItemChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientHealthPlanChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2PatientTreatChatActivity;
import com.bellalia.im.httppolling.activities.Doctor2RepresentChatActivity;
import com.bellalia.im.httppolling.activities.DoctorGroupChatActivity;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.im.httppolling.activities.FollowTableChatActivity;
import com.bellalia.im.httppolling.activities.MyAssistantChatActivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatGroupPo.ChatGroupParam;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ChatActivityUtilsV2 {

    private static final String TAG = ChatActivityUtilsV2.class.getSimpleName();

    /**
     * Group ids with a param request running. An id is added before the request is queued and
     * removed by both listeners, so a repeated tap while a request runs starts nothing.
     */
    private static HashSet<String> WORK_STATE = new HashSet<String>();

    /**
     * Does nothing for a null po, a null bizType, a type other than 1, 2, 3 or 6, or an orderType
     * with no branch. Example: type 1, bizType "1_3_5", orderType 9 and packType 2 match the
     * prefix test and open the booking screen with 1.
     */
    public static void openUI(Context context, ChatGroupPo po) {

        if(po != null) {

            // p may be null; the order branches below treat a null p the same as orderType 0.
            ChatGroupParam p = JSON.parseObject(po.param, ChatGroupParam.class);

            if(po.type == 1) { // 单聊

                if(po.bizType != null) {

                    if(po.bizType.equals("2_3")) { // 医生-助理（本人）
                        Doctor2AssistantChatActivity.openUI(context, po.name, po.groupId);
                    } else if(po.bizType.equals("3_3")) { //医生-医生
                        Doctor2DoctorChatActivity.openUI(context, po.name, po.groupId, getSingleTargetId(po));
                    } else if(po.bizType.equals("3_10")) { //医生-代表
                        Doctor2RepresentChatActivity.openUI(context, po.name, po.groupId, getSingleTargetId(po));
                    } else if(po.bizType.equals("2_3_1")) { // 助理
                        MyAssistantChatActivity.openUI(context, po.name, po.groupId);
                    } else if(po.bizType.startsWith("1_3")) { //医患订单
                        // orderType 0 means the param has no order type yet. The screen is then
                        // opened later from handleParamRes, once the server copy of the param has
                        // been stored.
                        if(p == null || p.orderType == 0) {
                            getGroupParam(context, po.groupId);
                        } else {
                            if(p.orderType == 1 || p.orderType == 2 || p.orderType == 12) {
                                Doctor2PatientChatActivity.openUI(context, po.name, po.groupId, getSingleTargetId(po), p.orderId);
                            } else if(p.orderType == 3) {
                                Doctor2PatientTreatChatActivity.openUI(context, po.name, po.groupId, p.orderId);
                            } else if(p.orderType == 4){
                                Doctor2PatientHealthPlanChatActivity.openUI(context, po.name, po.groupId, p.orderId);
                            } else if(p.orderType == 5) {
                                FollowTableChatActivity.openUI(context, po.name, po.groupId, p.orderId);
                            }else if(p.orderType == 9){
                                // packType is passed down by one, so packType 1 becomes 0.
                                Doctor2PatientBookingChatActivity.openUI(context, po.name, po.groupId, getSingleTargetId(po), p.orderId,p.packType - 1);
                            }else if(p.orderType == 10){
                                Doctor2PatientFeeItemChatActivity.openUI(context, po.name, po.groupId, p.orderId);
                            }
                        }
                    }
                }
            } else if(po.type == 2) { //群聊

                if(po.bizType != null) {

                    if(po.bizType.equals("2_3_1")) { // 助理
                        MyAssistantChatActivity.openUI(context, po.name, po.groupId);
                    } else if(po.bizType.equals("3_3")) { //医生-医生群
                        ArrayList<UserInfo> userList = getUserList(po);
                        DoctorGroupChatActivity.openUI(context, po.name, po.groupId, userList);
                    } else if(po.bizType.equals("1_3")) {
                        if(p == null || p.orderType == 0) {
                            getGroupParam(context, po.groupId);
                        } else {
                            if(p.orderType == 1 || p.orderType == 2 || p.orderType == 12) {
                                Doctor2PatientChatActivity.openUI(context, po.name, po.groupId, getSingleTargetId(po), p.orderId);
                            } else if(p.orderType == 4){
                                Doctor2PatientHealthPlanChatActivity.openUI(context, po.name, po.groupId, p.orderId);
                            } else if(p.orderType == 7){
                                Doctor2PatientConsultationChatActivity.openUI(context, po.name, po.groupId, p.orderId);
                            }else if(p.orderType == 10){
                                Doctor2PatientFeeItemChatActivity.openUI(context, po.name, po.groupId, p.orderId);
                            }
                        }
                    }
                }
            }else if(po.type == 6){//意见反馈
                // TextUtils.equals also accepts a null bizType, which simply fails the match.
                if(TextUtils.equals("pub_001_admin",po.bizType)){
                    FeedbackChatActivity.openUI(context, po.name, po.groupId, null,true);
                }
            }else if(po.type == 3){
                if(TextUtils.equals("pub_news_001",po.groupId)){
                    GroupNoticeAcivity.openUI(context, po.groupId, po.name);
                }
            }
        }
    }

    /**
     * Nothing happens when the group is not stored locally. MainActivity is started before the
     * chat screen, and no intent flags are added, so the context must be able to start activities
     * itself.
     */
    public static void openUIWithShare(Context context, String groupId, HashMap<String, Object> params) {

        ChatGroupDao dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(groupId);

        if(po != null) {
            Intent main = new Intent(context, MainActivity.class);
            context.startActivity(main);
            openUIWithShare(context, po, params);
        }
    }

    /**
     * Same routing as openUI(Context, ChatGroupPo), but it forwards params to the share entry
     * points. There are no "2_3" or "2_3_1" branches, "3_10" opens without params, the group order
     * chat has no orderType 1, 2 or 12 branch, and types 3 and 6 are ignored.
     */
    public static void openUIWithShare(Context context, ChatGroupPo po, HashMap<String, Object> params) {

        if(po != null) {

            ChatGroupParam p = JSON.parseObject(po.param, ChatGroupParam.class);

            if(po.type == 1) { // 单聊

                if(po.bizType != null) {

                    if(po.bizType.equals("3_3")) { //医生-医生
                        Doctor2DoctorChatActivity.openUIWithShare(context, po.name, po.groupId, getSingleTargetId(po), params);
                    } else if(po.bizType.equals("3_10")) { //医生-代表
                        Doctor2RepresentChatActivity.openUI(context, po.name, po.groupId, getSingleTargetId(po));
                    } else if(po.bizType.startsWith("1_3")) { //医患订单
                        if(p == null || p.orderType == 0) {
                            // Passing params makes handleParamRes return through openUIWithShare
                            // instead of openUI after the fetch.
                            getGroupParam(context, po.groupId, params);
                        } else {
                            if(p.orderType == 1) {
                                Doctor2PatientChatActivity.openUIWithShare(context, po.name, po.groupId, getSingleTargetId(po), p.orderId, params);
                            }
                            else if(p.orderType == 2) {
                                Doctor2PatientChatActivity.openUIWithShare(context, po.name, po.groupId, getSingleTargetId(po), p.orderId, params);
                            }
                            else if(p.orderType == 3) {
                                Doctor2PatientTreatChatActivity.openUIWithShare(context, po.name, po.groupId, p.orderId, params);
                            }
                            else if(p.orderType == 4){
                                Doctor2PatientHealthPlanChatActivity.openUIWithShare(context, po.name, po.groupId, p.orderId, params);
                            }
                            else if(p.orderType == 5) {
                                FollowTableChatActivity.openUIWithShare(context, po.name, po.groupId, p.orderId, params);
                            }else if(p.orderType == 9){
                                Doctor2PatientBookingChatActivity.openUIWithShare(context, po.name, po.groupId, getSingleTargetId(po), p.orderId,p.packType - 1, params);
                            }
                            else if(p.orderType == 10){
                                Doctor2PatientFeeItemChatActivity.openUIWithShare(context, po.name, po.groupId, p.orderId, params);
                            }

                        }
                    }
                }
            } else if(po.type == 2) { //群聊

                if(po.bizType != null) {

                    if(po.bizType.equals("3_3")) { //医生-医生群
                        ArrayList<UserInfo> userList = getUserList(po);
                        DoctorGroupChatActivity.openUIWithShare(context, po.name, po.groupId, userList, params);
                    } else if(po.bizType.equals("1_3")) {
                        if(p == null || p.orderType == 0) {
                            getGroupParam(context, po.groupId, params);
                        } else {
                            if(p.orderType == 4){
                                Doctor2PatientHealthPlanChatActivity.openUIWithShare(context, po.name, po.groupId, p.orderId, params);
                            } else if(p.orderType == 7){
                                Doctor2PatientConsultationChatActivity.openUIWithShare(context, po.name, po.groupId, p.orderId, params);
                            }else if(p.orderType == 10){
                                Doctor2PatientFeeItemChatActivity.openUIWithShare(context, po.name, po.groupId, p.orderId, params);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Never fetches from the server. An order chat opens only when p is non-null and orderType is
     * 1, 3, 4, 5, 9 or 10; orderType 2 and 12 open nothing here.
     */
    public static void openUI(Context context, ChatGroupPo po, Map<String, String> params) {

        if(po != null) {

            ChatGroupParam p = JSON.parseObject(po.param, ChatGroupParam.class);

            if(po.type == 1) { // 单聊

                if(po.bizType != null) {

                    if(po.bizType.equals("3_3")) { //医生-医生
                        Doctor2DoctorChatActivity.openUI(context, po.name, po.groupId, getSingleTargetId(po), params);
                    } else if(po.bizType.startsWith("1_3") && p != null) { //医患订单
                        if(p.orderType == 1) {
                            Doctor2PatientChatActivity.openUI(context, po.name, po.groupId, getSingleTargetId(po), p.orderId, params);
                        }
                        else if(p.orderType == 3) {
                            Doctor2PatientTreatChatActivity.openUI(context, po.name, po.groupId, p.orderId, params);
                        }
                        else if(p.orderType == 4){
                            Doctor2PatientHealthPlanChatActivity.openUI(context, po.name, po.groupId, p.orderId, params);
                        }
                        else if(p.orderType == 5) {
                            FollowTableChatActivity.openUI(context, po.name, po.groupId, p.orderId, params);
                        }else if(p.orderType == 9){
                            Doctor2PatientBookingChatActivity.openUI(context, po.name, po.groupId, getSingleTargetId(po), p.orderId, p.packType - 1, params);
                        }else if(p.orderType == 10){
                            Doctor2PatientFeeItemChatActivity.openUI(context, po.name, po.groupId, p.orderId, params);
                        }
                    }
                }
            } else if(po.type == 2) { //群聊
                // Every type 2 record opens the doctor group screen, whatever its bizType.
                ArrayList<UserInfo> userList = getUserList(po);
                DoctorGroupChatActivity.openUI(context, po.name, po.groupId, userList, params);
            }
        }
    }


    /**
     * A stored group goes through openUI(Context, ChatGroupPo). Otherwise rtype picks a fallback:
     * "1_3", "3_3" and "3_10" open MainActivity with rtype as an extra, "1_3_2" opens the duty
     * room list, and any other value does nothing.
     */
    public static void openUI(Context context, String groupId, String rtype) {
        /**
         * 不再处理该分支
         */
        if ("3_3_1".equals(rtype)) {
            return;
        }

        // A "3_3_1" rtype already returned above, so it never reaches the lookup.
        ChatGroupDao dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(groupId);
        if(po != null) {
            openUI(context, po);
        } else {
            Logger.d(TAG, "rtype=" + rtype);
            if (!TextUtils.isEmpty(rtype)) {
                if (rtype.equals("1_3")
                        || rtype.equals("3_3")
                        || rtype.equals("3_10")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("rtype", rtype);
                    // FLAG_ACTIVITY_NEW_TASK lets these starts work when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else if (rtype.equals("1_3_2")) {
                    Intent intent = new Intent(context, DutyRoomSessionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns the id of the first member in groupUsers whose id differs from the logged-in user's.
     * Example: members [me, A, B] give A. It returns "" when groupUsers is empty or holds only the
     * user. po must be non-null, and each member before the match must have a non-null id.
     */
    public static String getSingleTargetId(ChatGroupPo po) {

        String targetId = "";

        if(!TextUtils.isEmpty(po.groupUsers)) {

            List<UserInfo> list = JSON.parseArray(po.groupUsers, UserInfo.class);

            for(UserInfo chatGroupUser : list) {
                if(!chatGroupUser.id.equals(ImUtils.getLoginUserId())) {
                    targetId = chatGroupUser.id;
                    break;
                }
            }
            return targetId;
        }

        return targetId;
    }

    /**
     * Matches with TextUtils.equals. It returns null for a null po, an empty userId, groupUsers
     * that parse to null, or no member with that id.
     */
    public static UserInfo getUserById(ChatGroupPo po,String userId){
        if(po!=null && !TextUtils.isEmpty(userId)){
            List<UserInfo> list = JSON.parseArray(po.groupUsers, UserInfo.class);
            if(list == null){
                return null;
            }
            for(UserInfo user : list){
                if(TextUtils.equals(userId,user.id)){
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getSingleTargetId, but it returns the member itself, accepts a null po, and
     * gives null rather than "" when nothing is found.
     */
    public static UserInfo getSingleTarget(ChatGroupPo po) {

        UserInfo target = null;

        if(po != null && !TextUtils.isEmpty(po.groupUsers)) {

            List<UserInfo> list = JSON.parseArray(po.groupUsers, UserInfo.class);

            for(UserInfo chatGroupUser : list) {
                if(!chatGroupUser.id.equals(ImUtils.getLoginUserId())) {
                    target = chatGroupUser;
                    break;
                }
            }
            return target;
        }

        return null;
    }

    /**
     * Like getSingleTarget, but members whose userType is not 1 are skipped too. Example: [me,
     * member with userType 3, member with userType 1] gives the third member.
     */
    public static UserInfo getPatientTarget(ChatGroupPo po) {

        UserInfo target = null;

        if(po != null && !TextUtils.isEmpty(po.groupUsers)) {

            List<UserInfo> list = JSON.parseArray(po.groupUsers, UserInfo.class);

            for(UserInfo chatGroupUser : list) {
                if(!chatGroupUser.id.equals(ImUtils.getLoginUserId())
                        && chatGroupUser.userType == 1) {  // 用户身份 1：患者
                    target = chatGroupUser;
                    break;
                }
            }
            return target;
        }

        return null;
    }

    /**
     * Looks the group up through the application context, so it can be called without an Activity;
     * it returns null when the group is not stored.
     */
    public static UserInfo getPatientTarget(String gid) {
        ChatGroupDao dao = new ChatGroupDao(DApplication.getInstance(), ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(gid);
        if(po != null) {
            return getPatientTarget(po);
        }

        return null;
    }

    /**
     * It returns null when the group is not stored, its param parses to null, or the param has no
     * orderId.
     */
    public static String getOrderIdByGid(String gid) {
        ChatGroupDao dao = new ChatGroupDao(DApplication.getInstance(), ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(gid);
        if(po != null) {
            ChatGroupParam p = JSON.parseObject(po.param, ChatGroupParam.class);
            if(p != null) {
                return p.orderId;
            }
        }
        return null;
    }

    /**
     * Always returns a new list, which is empty when the group is not stored or its groupUsers
     * parse to null.
     */
    public static ArrayList<UserInfo> getUserList(String gid) {

        ArrayList<UserInfo> userList = new ArrayList<UserInfo>();

        ChatGroupDao dao = new ChatGroupDao(DApplication.getInstance(), ImUtils.getLoginUserId());
        ChatGroupPo po = dao.queryForId(gid);

        if(po != null) {
            List<UserInfo> tList = JSON.parseArray(po.groupUsers, UserInfo.class);
            if(tList != null) {
                userList.addAll(tList);
            }
        }

        return userList;
    }

    /**
     * po must be non-null. The parsed members are copied into a fresh ArrayList, which callers
     * pass to the group screens.
     */
    public static ArrayList<UserInfo> getUserList(ChatGroupPo po) {
        ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
        List<UserInfo> tList = JSON.parseArray(po.groupUsers, UserInfo.class);
        if(tList != null) {
            userList.addAll(tList);
        }
        return userList;
    }

    /**
     * A group id already in WORK_STATE is skipped until its running request ends in success or
     * error. All calls share the app's one Volley queue.
     */
    public static void getGroupParam(final Context context, final String id) {
        getGroupParam(context, id, null);
    }

    /**
     * A null params sends the follow-up routing through openUI; a non-null params sends it through
     * openUIWithShare.
     */
    private static void getGroupParam(final Context context, final String id, final HashMap<String, Object> params) {
        if(!WORK_STATE.contains(id)) {
            WORK_STATE.add(id);
            StringRequest req = new AppImUtils.GroupParamRequest(id, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The id is removed only after handleParamRes has run. If the refreshed param
                    // still lacks an orderType, the nested openUI or openUIWithShare finds the id
                    // in WORK_STATE and starts no second request.
                    handleParamRes(context, s, params);
                    WORK_STATE.remove(id);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.showToast(context, "获取会话信息失败");
                    // Removing the id on error lets a later tap retry the request.
                    WORK_STATE.remove(id);
                }
            });

            VolleyUtil.getQueue(context).add(req);
        }
    }

    /**
     * Acts only when resultCode is 1 and data holds at least one record, and then uses only the
     * first record; any other response opens nothing and shows no message.
     */
    private static void handleParamRes(Context context, String s, HashMap<String, Object> params) {
        Logger.d(TAG, "click chatGroup param result=" + s);
        ResultTemplate<List<ChatGroupPo>> result = JSON.parseObject(s, new TypeReference<ResultTemplate<List<ChatGroupPo>>>(){});

        if(result != null && result.resultCode == 1 && result.data != null) {
            List<ChatGroupPo> list = result.data;
            if(list.size() != 0) {
                ChatGroupPo po = list.get(0);
                ChatGroupDao dao = new ChatGroupDao();
                // Only bizStatus and param are written. The record is then read back, so routing
                // uses the stored row's name and groupUsers together with the new param.
                dao.updateGroupParam(po.groupId, po.bizStatus, po.param);
                ChatGroupPo poNew = dao.queryForId(po.groupId);
                ObserverManager.getInstance().notifyNewMsg(null, true);

                // poNew is null if the group is not stored locally, and then both routes do
                // nothing.
                if(params != null) {
                    openUIWithShare(context, poNew, params);
                } else {
                    openUI(context, poNew);
                }
            }
        }
    }

    /**
     * Finds the "2_3" chat, among those with the bizStatus values from
     * AppImUtils.getBizStatusListPatient(), whose param orderId equals mainChat's, and returns the
     * first match. It returns null when mainChat, its param or its orderId is null, or when
     * nothing matches.
     */
    public static ChatGroupPo findAssistantChat(ChatGroupPo mainChat) {
        ChatGroupPo assistantChat = null;
        if (mainChat != null && mainChat.param != null) {
            ChatGroupParam param = JSON.parseObject(mainChat.param, ChatGroupParam.class);
            if (param.orderId != null) {
                List<ChatGroupPo> list = new ChatGroupDao().query("2_3", AppImUtils.getBizStatusListPatient());
                for (ChatGroupPo po : list) {
                    if (po.param != null) {
                        ChatGroupParam poParam = JSON.parseObject(po.param, ChatGroupParam.class);
                        if (param.orderId.equals(poParam.orderId)) {
                            return po;
                        }
                    }
                }
            }
        }
        return assistantChat;
    }
}
