/*
 * Runs a repeating poll loop on the main thread: each pass posts the last sync timestamp, saves
 * the sessions and messages returned, and hands messages and events on. start and stop switch the
 * loop, and onResume and onPause count visible screens to pick a short or long delay. pollNow
 * forces an immediate pass. A session counter discards answers to requests sent before a stop, and
 * a busy flag keeps at most one poll request out.
 */
package com.bellalia.imsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.out.ImObserverManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮询: every few seconds asks the chat server (im/msg/poll, access_token + ts of the last sync)
 * for changed sessions, new messages and events; stores them and tells the listeners. Polls faster
 * while a screen is in front (onResume/onPause).
 */
public class ImPolling {
    private static final long INTERVAL_FRONT = 3000;
    private static final long INTERVAL_BACK = 15000;

    private static ImPolling instance;
    /**
     * Server clock minus local clock in ms, taken from the latest answer with a positive ts; 0
     * until the first such answer.
     */
    private static long serverTimeDiff;

    /**
     * Poll passes are posted here, and Volley delivers answers on the main thread too, so these
     * fields are used from that one thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    private boolean mPolling;
    /**
     * Number of onResume calls not yet matched by onPause; above zero selects the 3-second delay.
     */
    private int mFrontCount;
    private long mLastTs;
    /**
     * Bumped by stop; an answer is handled only if this still equals the value captured when its
     * request was sent.
     */
    private int mSession;
    private List<OnMessageListener> mListeners = new ArrayList<OnMessageListener>();

    public interface OnMessageListener {
        /** 新消息 (all groups) */
        void onNewMessages(List<ChatMessagePo> msgs);
    }

    public static synchronized ImPolling getInstance() {
        if (instance == null) {
            instance = new ImPolling();
        }
        return instance;
    }

    /**
     * 服务器时间 - 本地时间 (ms)
     */
    public static long getServerTimeDiff() {
        return serverTimeDiff;
    }

    public void addListener(OnMessageListener l) {
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeListener(OnMessageListener l) {
        mListeners.remove(l);
    }

    public void start() {
        mRunning = true;
        pollNow();
    }

    public void stop() {
        mRunning = false;
        mLastTs = 0;
        // A request still out will clear mPolling when it returns, but its data is skipped and no
        // next pass is queued because mRunning is false.
        mSession++;
        mHandler.removeCallbacks(mPollTask);
    }

    public void onResume() {
        // Counted even while stopped, so the delay is right once start is called.
        mFrontCount++;
        if (mRunning) {
            pollNow();
        }
    }

    public void onPause() {
        // Floors at zero, so an extra onPause cannot leave a later onResume with a count of zero.
        if (mFrontCount > 0) {
            mFrontCount--;
        }
    }

    /**
     * 立即轮询一次
     */
    public void pollNow() {
        // Removing first keeps at most one pending pass; this polls once even when stopped, with
        // no follow-up queued.
        mHandler.removeCallbacks(mPollTask);
        mHandler.post(mPollTask);
    }

    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    private void scheduleNext() {
        mHandler.removeCallbacks(mPollTask);
        if (mRunning) {
            mHandler.postDelayed(mPollTask, mFrontCount > 0 ? INTERVAL_FRONT : INTERVAL_BACK);
        }
    }

    private void poll() {
        // While a request is out or no token exists, the pass is skipped but rescheduled, so the
        // loop waits for a token instead of ending.
        if (mPolling || TextUtils.isEmpty(ImSdk.getInstance().accessToken)) {
            scheduleNext();
            return;
        }
        mPolling = true;
        final int session = mSession;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", ImSdk.getInstance().userId);
        params.put("ts", String.valueOf(mLastTs));
        ImRequestQueue.add(new ImCommonRequest(PollingURLs.poll(), params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before the session check so that a poll after stop and start is not
                // blocked by an old request.
                mPolling = false;
                if (session == mSession) {
                    handleResult(response);
                }
                scheduleNext();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPolling = false;
                scheduleNext();
            }
        }));
    }

    private void handleResult(String response) {
        JSONObject res;
        try {
            res = JSON.parseObject(response);
        } catch (Exception e) {
            return;
        }
        if (res == null || res.getIntValue("resultCode") != 1 || res.getJSONObject("data") == null) {
            return;
        }
        JSONObject data = res.getJSONObject("data");
        long ts = data.getLongValue("ts");
        // Example: server ts 1,000,500 with local time 1,000,000 gives a diff of 500; a missing or
        // zero ts leaves both the diff and the next ts unchanged.
        if (ts > 0) {
            serverTimeDiff = ts - System.currentTimeMillis();
            mLastTs = ts;
        }
        String userId = ImSdk.getInstance().userId;
        List<ChatGroupPo> groups = data.getJSONArray("groups") == null ? null
                : JSON.parseArray(data.getJSONArray("groups").toJSONString(), ChatGroupPo.class);
        if (groups != null && !groups.isEmpty()) {
            ChatGroupDao dao = new ChatGroupDao(ImSdk.getInstance().context, userId);
            for (ChatGroupPo po : groups) {
                ChatGroupPo old = dao.queryForId(po.groupId);
                // Keeps the stored member list when the server sends a group without one.
                if (old != null && po.groupUsers == null) {
                    po.groupUsers = old.groupUsers;
                }
                dao.saveGroup(po);
            }
            ImObserverManager.handleChatGroup(groups);
        }
        List<ChatMessagePo> msgs = data.getJSONArray("msgs") == null ? null
                : JSON.parseArray(data.getJSONArray("msgs").toJSONString(), ChatMessagePo.class);
        if (msgs != null && !msgs.isEmpty()) {
            ChatMessageDao msgDao = new ChatMessageDao(ImSdk.getInstance().context, userId);
            for (ChatMessagePo msg : msgs) {
                msg.status = ChatMessagePo.STATUS_SENT;
                msgDao.save(msg);
            }
            // Iterates a copy so that a listener may remove itself during the callback.
            for (OnMessageListener l : new ArrayList<OnMessageListener>(mListeners)) {
                l.onNewMessages(msgs);
            }
        }
        List<EventPL> events = data.getJSONArray("events") == null ? null
                : JSON.parseArray(data.getJSONArray("events").toJSONString(), EventPL.class);
        if (events != null) {
            for (EventPL ev : events) {
                ImObserverManager.notifyEvent(ev);
            }
        }
    }
}
