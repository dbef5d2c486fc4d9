/*
 * Holds the state of the single current video call in a process-wide singleton: room id, group id,
 * the member list (which also holds invitees who have not answered), the pending invitee list, the
 * group's members and the map from IM user id to engine integer uid. The caller's side goes
 * through startCall or addMembers. These assign uids, put invitees into both lists and send IM
 * events whose "invite" extra carries a JSON invite param. An invitee goes through acceptInvite,
 * which replaces the members and merges the inviter's uid map. removeInvite and removeUser shrink
 * the lists and post EventBus events, endCall cancels pending invites and leaves the channel, and
 * reset returns every field to idle.
 */
package com.bellalia.agoravideo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.VChatCallerCancelParam;
import com.bellalia.imsdk.entity.VChatInviteParam;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.utils.ImUtils;

import de.greenrobot.event.EventBus;

import io.agora.openvcall.model.WorkerThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 当前视频通话: 房间、群、成员(含已邀请未接听者)与 IM 用户 id 到引擎 uid 的映射。
 * 邀请/添加/取消经 IM 事件发出: 30 邀请, 34 添加参与者, 33 取消 (参数 JSON 放在 "invite")。
 */
public class AgoraVChatManager {
    /**
     * Apart from the event code it carries, EVENT_INVITE also makes sendInvite put the whole
     * member list in the payload, while other codes carry only the given users.
     */
    public static final int EVENT_INVITE = 30;
    public static final int EVENT_ADD = 34;
    public static final int EVENT_CANCEL = 33;

    /**
     * Empty marker events posted on the default EventBus, so subscribers act on the type alone; of
     * these, this class itself posts the invite-change, user-change, user-remove and user-empty
     * ones.
     */
    public static class AgoraVLayoutEvent {
    }

    public static class AgoraVUserEmptyEvent {
    }

    public static class AgoraVInviteChangeEvent {
    }

    public static class AgoraVUserRemoveEvent {
    }

    public static class AgoraVUserChangeEvent {
    }

    public static class AgoraVNetChangeEvent {
    }

    public static class AgoraVCameraErrEvent {
    }

    /**
     * Unlike the marker events, it carries the new silence flag.
     */
    public static class AgoraVSilenceChangeEvent {
        public boolean silence;

        public AgoraVSilenceChangeEvent(boolean silence) {
            this.silence = silence;
        }
    }

    /**
     * Created eagerly, so getInstance never returns null and every caller shares one call state.
     */
    private static final AgoraVChatManager INSTANCE = new AgoraVChatManager();

    /** 0 表示不在通话中 */
    public int curRoomId;
    public String curGroupId;
    public boolean isInChat;
    public int createState;
    public long startTime;
    public boolean meOffLine;
    public int meNetworkState;
    /** 通话成员(含已邀请尚未接听者) */
    public final List<GroupInfo2Bean.Data.UserInfo> allUserList = new ArrayList<>();
    /** 已邀请尚未接听者 */
    private final List<GroupInfo2Bean.Data.UserInfo> inviteList = new ArrayList<>();
    /** 发起通话的群成员, 供"添加"选择 */
    private final List<GroupInfo2Bean.Data.UserInfo> groupMemberList = new ArrayList<>();
    /**
     * IM user id to engine uid; read and written only inside synchronized methods of this class,
     * and handed out only as copies.
     */
    private final Map<String, Integer> idMap = new HashMap<>();
    private final AgoraVideoManager videoManager = new AgoraVideoManager();

    public static AgoraVChatManager getInstance() {
        return INSTANCE;
    }

    public AgoraVideoManager getVideoManager() {
        return videoManager;
    }

    /**
     * Merges the given entries, overwriting the uid of any id already present; a null map is
     * ignored.
     */
    public synchronized void updateIdMap(Map<String, Integer> map) {
        if (map != null) {
            idMap.putAll(map);
        }
    }

    /**
     * Lookup only: returns null for an unknown user, where getIntId would assign a uid.
     */
    public synchronized Integer findIntId(String userId) {
        return idMap.get(userId);
    }

    /** 用户的引擎 uid; 未分配的分配一个未用的 */
    public synchronized int getIntId(String userId) {
        Integer id = idMap.get(userId);
        if (id == null) {
            // A new uid is one above the largest in use, starting at 1, so it never equals an
            // existing value; e.g. with uids {1, 2, 5} the next is 6, and an empty map gives 1.
            int next = 1;
            for (Integer used : idMap.values()) {
                next = Math.max(next, used + 1);
            }
            id = next;
            idMap.put(userId, id);
        }
        return id;
    }

    public synchronized Map<String, Integer> getIdMap() {
        return new HashMap<>(idMap);
    }

    public List<GroupInfo2Bean.Data.UserInfo> getInviteList() {
        return new ArrayList<>(inviteList);
    }

    /** 群成员中尚不在通话中的 */
    public List<GroupInfo2Bean.Data.UserInfo> getAddableMembers() {
        // Filters the group list kept by startCall, dropping the logged-in user and anyone already
        // in the call, unanswered invitees included; contains compares by UserInfo's equals.
        List<GroupInfo2Bean.Data.UserInfo> result = new ArrayList<>();
        for (GroupInfo2Bean.Data.UserInfo u : groupMemberList) {
            if (!allUserList.contains(u) && !TextUtils.equals(u.id, ImUtils.getLoginUserId())) {
                result.add(u);
            }
        }
        return result;
    }

    /**
     * 发起通话: 新房间号, 本人与被邀请人入成员表并分配 uid, 向被邀请人发邀请事件。返回房间号
     */
    public int startCall(Context context, String groupId, List<GroupInfo2Bean.Data.UserInfo> groupMembers,
                         List<GroupInfo2Bean.Data.UserInfo> invited) {
        // Clears any previous call first, so the new room starts with an empty uid map and empty
        // lists.
        reset();
        curGroupId = groupId;
        // Six-digit room id in 100000..999999, picked at random and not checked against rooms
        // already in use.
        curRoomId = 100000 + new Random().nextInt(900000);
        startTime = System.currentTimeMillis();
        if (groupMembers != null) {
            groupMemberList.addAll(groupMembers);
        }
        String me = ImUtils.getLoginUserId();
        // Because the map was just cleared, the caller always gets uid 1, and the invitees then
        // get 2, 3 and so on in list order.
        getIntId(me);
        // Here only the caller enters the member list, and only if they appear among the group
        // members; invitees enter through addInviteList.
        for (GroupInfo2Bean.Data.UserInfo u : groupMemberList) {
            if (TextUtils.equals(u.id, me) && !allUserList.contains(u)) {
                allUserList.add(u);
            }
        }
        // Uids are assigned before sending so the id map copied into the invite already holds
        // every invitee.
        for (GroupInfo2Bean.Data.UserInfo u : invited) {
            getIntId(u.id);
        }
        addInviteList(invited, false);
        // Invitees receive the full member list, which at this point is the caller plus all
        // invitees.
        sendInvite(context, EVENT_INVITE, invited, invited);
        return curRoomId;
    }

    /** 通话中添加成员: 通知已在通话中的人(34), 邀请新成员(30) */
    public void addMembers(Context context, List<GroupInfo2Bean.Data.UserInfo> added) {
        // Collected before addInviteList runs, so it holds only people already in the call and not
        // the newly added ones.
        List<GroupInfo2Bean.Data.UserInfo> others = new ArrayList<>();
        for (GroupInfo2Bean.Data.UserInfo u : allUserList) {
            if (!TextUtils.equals(u.id, ImUtils.getLoginUserId())) {
                others.add(u);
            }
        }
        for (GroupInfo2Bean.Data.UserInfo u : added) {
            getIntId(u.id);
        }
        addInviteList(added, true);
        // Existing members get EVENT_ADD listing only the added users; the added users then get
        // EVENT_INVITE with the whole member list, which now includes them.
        sendInvite(context, EVENT_ADD, others, added);
        sendInvite(context, EVENT_INVITE, added, added);
    }

    /** 接受邀请: 进入邀请所在的房间 */
    public void acceptInvite(VChatInviteParam p) {
        // Adopts the inviter's room and group and merges its uid map, so this device uses the same
        // uids as the caller.
        curRoomId = p.roomId;
        curGroupId = p.gid;
        startTime = System.currentTimeMillis();
        updateIdMap(p.intIdMap);
        // Members are replaced by the invite's list with duplicates dropped; the pending list is
        // emptied, so this side tracks no unanswered invitees of its own.
        allUserList.clear();
        inviteList.clear();
        if (p.userList != null) {
            for (GroupInfo2Bean.Data.UserInfo u : p.userList) {
                if (!allUserList.contains(u)) {
                    allUserList.add(u);
                }
            }
        }
    }

    private void sendInvite(Context context, int eventType, List<GroupInfo2Bean.Data.UserInfo> to,
                            List<GroupInfo2Bean.Data.UserInfo> userList) {
        // Recipients are "|"-joined ids; when no one other than the logged-in user is left,
        // nothing is sent.
        String toIds = joinIds(to);
        if (TextUtils.isEmpty(toIds)) {
            return;
        }
        VChatInviteParam param = new VChatInviteParam();
        param.fromUserId = ImUtils.getLoginUserId();
        param.gid = curGroupId;
        param.roomId = curRoomId;
        param.intIdMap = getIdMap();
        // The list is copied so later changes to allUserList do not reach the param before it is
        // serialized.
        param.userList = new ArrayList<>(eventType == EVENT_INVITE ? allUserList : userList);
        Map<String, String> extra = new HashMap<>();
        extra.put("invite", JSON.toJSONString(param));
        EventSender.getInstance(context).sendEvent(eventType, toIds, extra);
    }

    /**
     * Appends each id followed by "|", skipping the logged-in user; e.g. users a, me, b give
     * "a|b|", and an empty result means there is no one to send to.
     */
    private static String joinIds(Collection<GroupInfo2Bean.Data.UserInfo> users) {
        StringBuilder builder = new StringBuilder();
        for (GroupInfo2Bean.Data.UserInfo u : users) {
            if (!TextUtils.equals(u.id, ImUtils.getLoginUserId())) {
                builder.append(u.id).append("|");
            }
        }
        return builder.toString();
    }

    public synchronized void addInviteList(Collection<GroupInfo2Bean.Data.UserInfo> users, boolean notify) {
        for (GroupInfo2Bean.Data.UserInfo u : users) {
            // Users already in the call are skipped, so a repeated invite adds nobody twice; new
            // users go into both lists, which marks them as unanswered.
            if (!allUserList.contains(u)) {
                allUserList.add(u);
                inviteList.add(u);
            }
        }
        if (notify) {
            EventBus.getDefault().post(new AgoraVInviteChangeEvent());
            EventBus.getDefault().post(new AgoraVUserChangeEvent());
        }
    }

    /** 被邀请人拒绝/忙: 移出成员表, 返回该人(不在邀请中则 null) */
    public synchronized GroupInfo2Bean.Data.UserInfo removeInvite(String userId) {
        // Only people still pending are removed, so a reply from someone who already joined
        // changes nothing and returns null.
        GroupInfo2Bean.Data.UserInfo u = find(inviteList, userId);
        if (u != null) {
            inviteList.remove(u);
            allUserList.remove(u);
            EventBus.getDefault().post(new AgoraVInviteChangeEvent());
            postRemoved();
        }
        return u;
    }

    public synchronized GroupInfo2Bean.Data.UserInfo removeUser(String userId) {
        // Removes the user whether invited or joined and drops the engine status data for their
        // uid; the uid mapping itself is kept.
        GroupInfo2Bean.Data.UserInfo u = find(allUserList, userId);
        if (u != null) {
            allUserList.remove(u);
            Integer uid = idMap.get(userId);
            if (uid != null) {
                videoManager.removeUser(uid);
            }
            postRemoved();
        }
        return u;
    }

    /**
     * Posts the remove event, then posts the empty event when no member other than the logged-in
     * user remains, which includes an empty list.
     */
    private void postRemoved() {
        EventBus.getDefault().post(new AgoraVUserRemoveEvent());
        for (GroupInfo2Bean.Data.UserInfo u : allUserList) {
            if (!TextUtils.equals(u.id, ImUtils.getLoginUserId())) {
                return;
            }
        }
        EventBus.getDefault().post(new AgoraVUserEmptyEvent());
    }

    private static GroupInfo2Bean.Data.UserInfo find(List<GroupInfo2Bean.Data.UserInfo> list, String userId) {
        for (GroupInfo2Bean.Data.UserInfo u : list) {
            if (TextUtils.equals(u.id, userId)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Calls preview with false and then leaves the channel named by the room id as a string;
     * nothing happens when the worker thread was never created.
     */
    public void doLeaveChannel() {
        WorkerThread worker = AgoraVideoSdk.getInstance().getWorkerThread();
        if (worker != null) {
            worker.preview(false, null, 0);
            worker.leaveChannel(String.valueOf(curRoomId));
        }
    }

    /** 挂断: 取消尚未接听的邀请, 离开频道, 清空通话状态 */
    public void endCall() {
        Context context = AgoraVideoSdk.getInstance().getContext();
        // The cancel goes only to invitees who are still unanswered, and only when the SDK holds a
        // context.
        String toIds = joinIds(inviteList);
        if (context != null && !TextUtils.isEmpty(toIds)) {
            VChatCallerCancelParam param = new VChatCallerCancelParam();
            param.fromUSerId = ImUtils.getLoginUserId();
            param.gid = curGroupId;
            param.roomId = curRoomId;
            Map<String, String> extra = new HashMap<>();
            extra.put("invite", JSON.toJSONString(param));
            EventSender.getInstance(context).sendEvent(EVENT_CANCEL, toIds, extra);
        }
        // The channel is left before reset because reset sets curRoomId to 0, which would give the
        // wrong channel name.
        doLeaveChannel();
        reset();
        if (context != null) {
            // Sends a hide request, and the service's onStartCommand also stops itself on it.
            VChatFloatService.startWork(context, VChatFloatService.TYPE_HIDE);
        }
    }

    /** 回到空闲状态 (也用于拒绝邀请后) */
    public synchronized void reset() {
        curRoomId = 0;
        curGroupId = null;
        isInChat = false;
        createState = 0;
        startTime = 0;
        meOffLine = false;
        meNetworkState = 0;
        allUserList.clear();
        inviteList.clear();
        groupMemberList.clear();
        idMap.clear();
        videoManager.clear();
    }
}
