/*
 * Dispatches IM push events (EventPL) by their eventType string: every event is first re-posted
 * unchanged on the default EventBus, then at most one branch of the if/else chain acts on it.
 * Address book changes become queued HttpTaskQueue tasks or a background FriendDelTask, and group,
 * duty, report and certification changes go to DAOs, helpers, observers or further EventBus posts.
 * The video-chat handlers parse the JSON "invite" value of event.param and compare its roomId with
 * AgoraVChatManager.curRoomId, where a nonzero curRoomId is treated as a call already in progress.
 */
package com.bellalia.im.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.activity.VChatInvitedActivity;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.DApplication;
import com.bellalia.dgroupdoctor.db.UserSp;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriend;
import com.bellalia.dgroupdoctor.db.circle.CircleEnterpriseFriendDao;
import com.bellalia.dgroupdoctor.db.circle.DBManager;
import com.bellalia.dgroupdoctor.db.circle.GroupMsg;
import com.bellalia.dgroupdoctor.entity.ReportUnreadEvent;
import com.bellalia.dgroupdoctor.entity.event.DoctorCard;
import com.bellalia.dgroupdoctor.entity.event.QuitGroupEvent;
import com.bellalia.dgroupdoctor.entity.event.VerifiedEvent;
import com.bellalia.dgroupdoctor.fragments.DoctorFragment;
import com.bellalia.dgroupdoctor.fragments.HomeFragment;
import com.bellalia.dgroupdoctor.ui.MainActivity;
import com.bellalia.dgroupdoctor.ui.circle.FriendsActivity;
import com.bellalia.dgroupdoctor.utils.helper.DutyHelper;
import com.bellalia.im.httppolling.core.HttpTaskQueue;
import com.bellalia.im.httppolling.httptask.AddressBookAddUserTask;
import com.bellalia.im.httppolling.httptask.AddressBookDeleteUserTask;
import com.bellalia.im.httppolling.httptask.AddressBookUpdateUserTask;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.VChatCallerCancelParam;
import com.bellalia.imsdk.entity.VChatInviteParam;
import com.bellalia.imsdk.entity.VChatRejectParam;
import com.bellalia.imsdk.net.EventSender;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.utils.ImUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ImEventUtils {
    private static String TAG = ImEventUtils.class.getSimpleName();

    /**
     * Entry point for one event. Types are tested in order and only the first matching branch
     * runs, so a type listed in an earlier branch never reaches a later one. Most types compare
     * with equalsIgnoreCase, the later ones with exact equals. userId stays null when the event
     * has no param.
     */
    public static void handleEvent(EventPL event) {
        Context context = DApplication.getInstance();
        // Posting before any type check means EventBus subscribers receive every event, including
        // types with no branch or the "do nothing" branches.
        EventBus.getDefault().post(event);
        String userId = null;
        if (event.param != null) {
            userId = event.param.get("userId");
        }

        Logger.d("imevent", "handleEvent():event.eventType:" + event.eventType);
        if (event.eventType.equalsIgnoreCase("1")) {//添加好友
            // The task is only queued here; the HttpTaskQueue runs it later with the application
            // context and the whole event.
            HttpTaskQueue.getInstance().add(new AddressBookAddUserTask(context, event));
        } else if (event.eventType.equalsIgnoreCase("2")) {//删除好友
            // 先判断当前本地数据是否含有该好友，有才去删除，否则立即执行通讯录增量更新
            new FriendDelTask(event).execute();
        } else if (event.eventType.equalsIgnoreCase("3")) {//更新好友信息
            HttpTaskQueue.getInstance().add(new AddressBookUpdateUserTask(context, event));
        } else if (event.eventType.equalsIgnoreCase("10")
                || event.eventType.equalsIgnoreCase("11")) {
            // 不做处理
        } else if (event.eventType.equalsIgnoreCase("12")) {//删除群
            // The param must hold groupId. The group is deleted from the local ChatGroupDao and
            // then ObserverManager is notified with a null message and true.
            String id = event.param.get("groupId");
            ChatGroupDao dao = new ChatGroupDao();
            dao.deleteById(id);
            ObserverManager.getInstance().notifyNewMsg(null, true);
        } else if (event.eventType.equalsIgnoreCase("13")
                || event.eventType.equalsIgnoreCase("14")) {
            // 不做处理
        } else if (event.eventType.equalsIgnoreCase("4")
                || event.eventType.equalsIgnoreCase("5")) {
            // Types 4 and 5 share the same address book refresh; only type 5 also posts a
            // QuitGroupEvent. The boolean result is not used here.
            event_doctor_bloc_address_book_change(event);
        } else if (event.eventType.equalsIgnoreCase("8")
                || event.eventType.equalsIgnoreCase("7")
                || event.eventType.equalsIgnoreCase("9")) {
            Logger.d("imevent", "--------------上线，下线，免打扰开启，关闭，");
            // DutyHelper receives the raw type string ("7", "8" or "9") and decides the duty state
            // from it.
            DutyHelper.getInstance().onEvent(event.eventType);
        } else if (event.eventType.equalsIgnoreCase("16")
                || event.eventType.equalsIgnoreCase("17")) {
            // The type string itself is posted, so String subscribers get "16" or "17" on the same
            // channel that the address book refresh uses for "1".
            EventBus.getDefault().post(event.eventType);
        } else if (event.eventType.equalsIgnoreCase("19")) {
            ReportUnreadEvent reportUnreadEvent = new ReportUnreadEvent();
            reportUnreadEvent.unReadType = "reportUnread";
            EventBus.getDefault().post(reportUnreadEvent);
        } else if("24".equals(event.eventType)) {
            BaseActivity.mObserverUtil.sendObserver(MainActivity.class, 335, 0, 0, null);
        } else if (userId != null && userId.equals(UserSp.getInstance().getUserId(""))
                && (event.eventType.equalsIgnoreCase("4") || event.eventType.equalsIgnoreCase("5"))) {
            BaseActivity.mObserverUtil.sendObserver(HomeFragment.class, 456, Integer.parseInt(event.eventType), 0, null);
        } else if ("27".equals(event.eventType)) {
            //医生认证状态发生变化
            VerifiedEvent verifiedEvent = new VerifiedEvent(event.param.get("status"));
            EventBus.getDefault().post(verifiedEvent);

        } else if ("30".equals(event.eventType)) {
            //视频邀请事件
            handleVChatInviteEvent(event);
        } else if ("34".equals(event.eventType)) {
            //视频添加参与者事件
            handleVChatAddEvent(event);
        } else if ("31".equals(event.eventType) || "32".equals(event.eventType)) {
            //视频拒绝事件
            handleVChatReject(event);
        } else if ("33".equals(event.eventType)) {
            //视频取消事件
            handleVChatCancel(event);
        } else if ("43".equals(event.eventType)) {
            // Builds an unread summary for a group from param groupId and groupName. A type of "1"
            // gives new_posts "1" and new_replyMy "0"; any other value swaps them. The param must
            // contain "type", because equals is called on its value.
            GroupMsg msg = new GroupMsg();
            msg.setId(event.param.get("groupId"));
            msg.setName(event.param.get("groupName"));
            if (event.param.get("type").equals("1")) {
                msg.setNew_posts("1");
                msg.setNew_replyMy("0");
            } else {
                msg.setNew_posts("0");
                msg.setNew_replyMy("1");
            }
            msg.setUserId(UserSp.getInstance().getUserId(""));
            EventBus.getDefault().post(msg);
        } else if ("29".equals(event.eventType)) {
            EventBus.getDefault().post(new DoctorCard());
        } else if ("36".equals(event.eventType)) {
            // Sends the event's msgId as the "msgId" field of a request to
            // Constants.REMOVE_FILERECORD.
            QuiclyHttpUtils.createMap().put("msgId", event.param.get("msgId")).request(Constants.REMOVE_FILERECORD);
        }
    }

    //通讯录变更推送
    private static boolean event_doctor_bloc_address_book_change(final EventPL event) {
        // hasChage becomes true whenever the event and its param are non-null, whatever the param
        // holds.
        boolean hasChage = false;
        if (event != null) {
            if (event.param != null) {
                hasChage = true;

                // The friend list is refreshed only for user type 3; the other steps run for every
                // user type.
                if (Constants.currentUserType == 3) {
                    FriendsActivity.refreshFriend(DApplication.getInstance());
                }
                DoctorFragment.isRefresh = true;
                // Posts the String "1" on the default EventBus, the same String channel used for
                // types 16 and 17.
                EventBus.getDefault().post("1");
                if("5".equals(event.eventType)){
                    EventBus.getDefault().post(new QuitGroupEvent(event.param.get("groupId")));
                }
            }
        }
        return hasChage;
    }

    /**
     * An invite is acted on only if it is under 30 seconds old by estimated server time. When a
     * call is active (curRoomId != 0) a busy reply may be sent; otherwise the id map is updated
     * before the incoming-call screen opens, so that screen can resolve the participants' ids.
     */
    public static void handleVChatInviteEvent(EventPL event) {
        Logger.d(TAG, "isValidEvent=" + isValidEvent(event));
        if (isValidEvent(event)&&event.param!=null) {
            VChatInviteParam p = JSON.parseObject(event.param.get("invite"), VChatInviteParam.class);
            if (p != null) {
                if (AgoraVChatManager.getInstance().curRoomId != 0) {
                    //发忙啦协议
                    sendBusyEvent(p);
                } else {
                    AgoraVChatManager man = AgoraVChatManager.getInstance();
                    man.updateIdMap(p.intIdMap);
                    Context context = DApplication.getInstance();
                    Intent intent = new Intent(context, VChatInvitedActivity.class);
                    intent.putExtra(VChatInvitedActivity.INTENT_PARAM, p);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }

    }

    private static void sendBusyEvent(VChatInviteParam p) {
        // An invite for the room already joined sends nothing. Only invites to a different room
        // get a busy reply.
        if (p.roomId != AgoraVChatManager.getInstance().curRoomId) {//发送忙了
            EventSender sender = EventSender.getInstance(DApplication.getInstance());
            VChatRejectParam param = new VChatRejectParam();
            param.gid = p.gid;
            param.roomId = p.roomId;
            param.rejectId = ImUtils.getLoginUserId();
            // Recipients are every listed user except the logged-in one, each followed by "|". For
            // users a, me, b the string is "a|b|". Nothing is sent when userList is null or empty.
            StringBuilder builder = new StringBuilder();
            if (p.userList != null && p.userList.size() != 0) {
                Map<String, String> map = new HashMap<>();
                map.put("invite", JSON.toJSONString(param));
                for (GroupInfo2Bean.Data.UserInfo k : p.userList) {
                    if (!ImUtils.getLoginUserId().equals(k.id)) {
                        builder.append(k.id + "|");
                    }
                }
                // Event type 32 is the same type that handleVChatReject treats as a busy reply.
                sender.sendEvent(32, builder.toString(), map);
            }
        }
    }

    /**
     * Ignored unless the parsed roomId equals the active curRoomId. The id map is merged for
     * everyone, but the invite list grows only when the current user is not the sender.
     */
    public static void handleVChatAddEvent(EventPL event) {
        if (event.param != null) {
            VChatInviteParam param = JSON.parseObject(event.param.get("invite"), VChatInviteParam.class);
            //说明当前正在进行视频，则将新的参与者加到视频参与者
            AgoraVChatManager man = AgoraVChatManager.getInstance();
            if (param != null && param.roomId == man.curRoomId) {
                man.updateIdMap(param.intIdMap);
                if (!ImUtils.getLoginUserId().equals(param.fromUserId)) {
                    HashSet<GroupInfo2Bean.Data.UserInfo> set = new HashSet<>();
                    // The HashSet drops entries that UserInfo's equals/hashCode treat as equal
                    // before they are handed to addInviteList.
                    set.addAll(param.userList);
                    man.addInviteList(set, true);
                }
            }
        }

    }

    private static boolean isValidEvent(EventPL event) {
        // Server time is estimated as the local clock plus ImPolling's diff, and event.ts is
        // compared in milliseconds. With local 1,000,000 and diff 5,000 the estimate is 1,005,000.
        // A ts of 980,000 is 25,000 old and valid; a ts of 970,000 is 35,000 old and rejected. A
        // ts ahead of the estimate gives a negative age and counts as valid.
        long currentServerTime = System.currentTimeMillis() + ImPolling.getServerTimeDiff();
        return currentServerTime - event.ts < 30 * 1000;
    }

    /**
     * 对方拒绝视频
     */
    public static void handleVChatReject(EventPL event) {
        if (event.param != null) {
            AgoraVChatManager man = AgoraVChatManager.getInstance();
            VChatRejectParam p = JSON.parseObject(event.param.get("invite"), VChatRejectParam.class);
            // Only rejects for the active room count. The rejecter is looked up first among
            // pending invitees, then among joined users. If neither holds them, u stays null and
            // no toast is shown.
            if (p != null && p.roomId == man.curRoomId) {
                GroupInfo2Bean.Data.UserInfo u = man.removeInvite(p.rejectId);//从列表中移除被邀请人
                if (u == null) {
                    u = man.removeUser(p.rejectId);
                }

                if (u != null) {
                    String msg = "";
                    if (event.eventType.equals("32")) {
                        msg = u.name+" 正忙";
                    } else {
                        if (p.reason == 0) {
                            msg = u.name+" 正忙";

                        } else if (p.reason == 1) {
                            msg = u.name+" 正忙";

                        }
                    }
                    ToastUtil.showToast(DApplication.getInstance(), msg);
                }

            }
        }
    }

    public static void handleVChatCancel(EventPL event) {
        if (event.param != null) {
            AgoraVChatManager man = AgoraVChatManager.getInstance();
            VChatCallerCancelParam p = JSON.parseObject(event.param.get("invite"), VChatCallerCancelParam.class);
            // Cancel acts only while VChatInvitedActivity has a live instance and the parsed
            // roomId equals curRoomId; that screen is then finished with a toast.
            if (VChatInvitedActivity.getInstance() != null) {
                if (p != null && man.curRoomId == p.roomId) {
                    ToastUtil.showToast(DApplication.getInstance(), "视频邀请已取消");
                    VChatInvitedActivity.getInstance().finish();

                }
            }
        }
    }

    /**
     * Handles a friend deletion. doInBackground queries and deletes local CircleEnterpriseFriend
     * rows off the main thread, and onPostExecute then runs on the main thread. The server delete
     * task is queued only when nothing was deleted locally.
     */
    private static class FriendDelTask extends AsyncTask<Void, Void, Boolean> {
        private EventPL event;

        public FriendDelTask(EventPL event) {
            this.event = event;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String from = event.param.get("from");
            // An empty or missing "from" returns false, which still leads to the queued delete
            // task.
            if (TextUtils.isEmpty(from)) return false;
            CircleEnterpriseFriendDao dao = DBManager.getInstance(DApplication.getInstance()).getDaoSession().getCircleEnterpriseFriendDao();
            QueryBuilder<CircleEnterpriseFriend> builder = dao.queryBuilder();
            builder.where(CircleEnterpriseFriendDao.Properties.UserId.eq(from));
            List<CircleEnterpriseFriend> list = builder.list();
            if (list == null || list.size() == 0) return false;
            // deleteInTx removes all rows matching the userId in one transaction. If several rows
            // share the same userId, all of them go.
            dao.deleteInTx(list);
            return true;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // A false result (no "from" or no local rows) queues AddressBookDeleteUserTask with
            // the original event; a true result ends the work here.
            if (!aBoolean) {
                HttpTaskQueue.getInstance().add(new AddressBookDeleteUserTask(DApplication.getInstance(), event));
            }

        }
    }
}
