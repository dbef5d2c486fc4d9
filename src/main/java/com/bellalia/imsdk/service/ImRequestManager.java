/*
 * Wraps two chat actions for callers outside the SDK: sending a plain text message through
 * MessageSenderV2, and asking the server to wipe a conversation's history through the shared
 * request queue.
 */
package com.bellalia.imsdk.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.ImRequestQueue;
import com.bellalia.imsdk.net.ImResult;
import com.bellalia.imsdk.net.MessageSenderV2;
import com.bellalia.imsdk.net.PollingURLs;

import java.util.HashMap;
import java.util.Map;

public class ImRequestManager {

    /**
     * 发送文本消息到会话
     */
    public static void sendText(String content, String groupId, MessageSenderV2.OnSendListener listener) {
        ChatMessagePo msg = new ChatMessagePo();
        // Type 1 marks a plain text message; the sender is whoever is signed in to ImSdk at the
        // time of the call.
        msg.type = 1;
        msg.content = content;
        msg.groupId = groupId;
        msg.fromUserId = ImSdk.getInstance().userId;
        MessageSenderV2.getInstance(ImSdk.getInstance().context).sendMessage(msg, listener);
    }

    /**
     * 清空会话在服务器上的消息
     */
    public static void clearGroupMsg(String groupId, final SimpleResultListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", groupId);
        params.put("userId", ImSdk.getInstance().userId);
        // Each reply calls the listener once: onSuccess when ImResult accepts it, otherwise
        // onError with the server's message or the fallback text. The listener is called without a
        // null check.
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.clearGroupMsg(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (ImResult.isSuccess(response)) {
                    listener.onSuccess();
                } else {
                    listener.onError(ImResult.message(response, "操作失败"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures drop the VolleyError and always pass the same fixed message.
                listener.onError("网络异常");
            }
        }));
    }
}
