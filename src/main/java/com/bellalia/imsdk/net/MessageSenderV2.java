/*
 * Sends one chat message: it fills in the sender and a server-clock timestamp, stores the message
 * as sending, then posts it with a random client key. The answer decides the final stored status.
 * On success the server's id and ts replace the local ones and the session row's preview and stamp
 * follow. The optional listener hears either outcome.
 */
package com.bellalia.imsdk.net;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 发送消息 (im/msg/send): stores the message as sending, posts it, and on the server's answer
 * ({msgId, ts}) marks it sent and updates the session's last message.
 */
public class MessageSenderV2 {
    private static MessageSenderV2 instance;

    public interface OnSendListener {
        void onSendSuccess(ChatMessagePo msg, String msgId, long ts);

        void onSendFailed(ChatMessagePo msg, String error);
    }

    /**
     * Creates the one shared sender lazily under the class lock; the context is not kept.
     */
    public static synchronized MessageSenderV2 getInstance(Context context) {
        if (instance == null) {
            instance = new MessageSenderV2();
        }
        return instance;
    }

    public void sendMessage(ChatMessagePo msg) {
        sendMessage(msg, null);
    }

    public void sendMessage(final ChatMessagePo msg, final OnSendListener listener) {
        final ChatMessageDao dao = new ChatMessageDao();
        if (msg.fromUserId == null) {
            msg.fromUserId = ImSdk.getInstance().userId;
        }
        if (msg.ts == 0) {
            // Shifts local time into server time: local 1,000,000 with a diff of 500 gives
            // 1,000,500. A ts the caller already set is kept.
            msg.ts = System.currentTimeMillis() + ImPolling.getServerTimeDiff();
        }
        // Also stands in as the message id if the server's answer lacks msgId.
        final String clientKey = UUID.randomUUID().toString();
        msg.status = ChatMessagePo.STATUS_SENDING;
        // Saved before the request so the row exists as sending even if no answer ever comes.
        dao.save(msg);
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", msg.groupId);
        params.put("fromUserId", msg.fromUserId);
        params.put("type", String.valueOf(msg.type));
        params.put("content", msg.content == null ? "" : msg.content);
        if (msg.param != null) {
            params.put("param", msg.param);
        }
        params.put("clientKey", clientKey);
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.sendMessage(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject res = ImResult.parse(response);
                if (res != null && res.getIntValue("resultCode") == 1) {
                    JSONObject data = res.getJSONObject("data");
                    // Falls back to the client key and the local ts when data, msgId or a positive
                    // ts is missing.
                    String msgId = data != null && data.getString("msgId") != null ? data.getString("msgId") : clientKey;
                    long ts = data != null && data.getLongValue("ts") > 0 ? data.getLongValue("ts") : msg.ts;
                    msg.msgId = msgId;
                    msg.ts = ts;
                    msg.status = ChatMessagePo.STATUS_SENT;
                    dao.save(msg);
                    // Runs only after the row holds its final id and ts, since the session takes
                    // its stamp from msg.ts.
                    updateGroup(msg);
                    if (listener != null) {
                        listener.onSendSuccess(msg, msgId, ts);
                    }
                } else {
                    // A reply that is not JSON or has another resultCode fails with the server's
                    // resultMsg, or with the default text.
                    failed(ImResult.message(response, "发送失败"));
                }
            }

            private void failed(String error) {
                msg.status = ChatMessagePo.STATUS_FAILED;
                dao.save(msg);
                if (listener != null) {
                    listener.onSendFailed(msg, error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors also mark the row failed, with the default text.
                msg.status = ChatMessagePo.STATUS_FAILED;
                dao.save(msg);
                if (listener != null) {
                    listener.onSendFailed(msg, "发送失败");
                }
            }
        }));
    }

    private void updateGroup(ChatMessagePo msg) {
        ChatGroupDao groupDao = new ChatGroupDao();
        ChatGroupPo po = groupDao.queryForId(msg.groupId);
        // A message for a session not stored locally leaves the session table untouched.
        if (po != null) {
            po.lastMsgContent = msg.type == 1 ? msg.content : summary(msg.type);
            po.updateStamp = msg.ts;
            groupDao.saveGroup(po);
        }
    }

    /**
     * 会话列表里非文本消息的摘要
     */
    public static String summary(int type) {
        // Types 2, 3 and 9 get their own bracketed label and any other type gets the generic one;
        // updateGroup uses this for every type except 1.
        switch (type) {
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            case 9:
                return "[文件]";
            default:
                return "[消息]";
        }
    }
}
