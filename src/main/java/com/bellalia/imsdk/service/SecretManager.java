/*
 * Tracks self-destructing messages for one user by keeping an ImSecretTask per message in taskMap
 * and saving each through ImSecretTaskDao on a background thread. getManager gives one instance
 * per user id. startCd starts a task's countdown. A check on a main-looper Handler then deletes
 * lapsed messages, posts SecretEvent delete or update events, and requeues itself about once a
 * second while any countdown runs. clearOldTask reloads stored tasks and removes those that have
 * already lapsed.
 */
package com.bellalia.imsdk.service;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.Logger;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.dao.ImSecretTaskDao;
import com.bellalia.imsdk.db.po.ImSecretTask;
import com.bellalia.imsdk.entity.event.SecretEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecretManager {

    /**
     * Holds one instance per user id, created lazily under the class lock in getManager; this
     * class never removes entries.
     */
    private static Map<String, SecretManager> managerMap = new HashMap<String, SecretManager>();
    public String userId;
    /**
     * Keyed by message id, and holds tasks that are waiting or counting down.
     */
    public Map<String, ImSecretTask> taskMap = new HashMap<String, ImSecretTask>();
    private ImSecretTaskDao mTaskDao;
    private ChatMessageDao mMsgDao;
    /**
     * Time the last delayed check was queued; the check resets it to 0 so that a later
     * sendNextCheck can queue again.
     */
    private long checkTs;

    public SecretManager(String userId) {
        this.userId = userId;
        mTaskDao = new ImSecretTaskDao(userId);
        mMsgDao = new ChatMessageDao(ImSdk.getInstance().context, userId);
    }

    public synchronized static SecretManager getManager(String userId) {
        SecretManager manager = managerMap.get(userId);
        if (manager == null) {
            manager = new SecretManager(userId);
            managerMap.put(userId, manager);
        }
        return manager;
    }

    /**
     * A repeated msgId returns the existing task unchanged without saving it again, but a check is
     * still scheduled. New tasks start with cdStartTime 0, meaning no countdown yet.
     */
    public ImSecretTask addTask(String msgId, String groupId, int expire) {
        ImSecretTask task = taskMap.get(msgId);
        if (task == null) {
            task = new ImSecretTask(msgId, groupId, expire, System.currentTimeMillis(), 0);
            taskMap.put(msgId, task);
            runSaveTask(task);
        }
        sendNextCheck();
        return task;
    }

    public void startCd(String msgId) {
        if (taskMap.get(msgId) != null) {
            ImSecretTask task = taskMap.get(msgId);
            // Only the first call sets the start time, so calling again does not restart the
            // countdown.
            if (task.cdStartTime == 0) {
                task.cdStartTime = System.currentTimeMillis();
                runSaveTask(task);
            }
            // Sends a check right away, bypassing the one-second throttle, so a countdown that has
            // just started begins the requeue loop.
            mHandler.sendEmptyMessage(MSG_CHECK);
        }
    }

    /**
     * Each save starts its own thread so that the caller does not wait on the database.
     */
    private void runSaveTask(final ImSecretTask task) {
        new Thread() {
            public void run() {
                mTaskDao.save(task);
            }
        }.start();
    }

    private void runDelTask(final ImSecretTask task) {
        new Thread() {
            public void run() {
                mTaskDao.delete(task.msgId);
            }
        }.start();
    }

    private synchronized void sendNextCheck() {
        // Queues at most one check per second: if a check was queued at 5,000 ms, a call at 5,400
        // ms does nothing.
        if (System.currentTimeMillis() - checkTs >= 1000) {
            checkTs = System.currentTimeMillis();
            mHandler.sendEmptyMessageDelayed(MSG_CHECK, 1000);
        }
    }

    /**
     * Runs on a new thread, puts the tasks that are still live into taskMap, and then queues a
     * check.
     */
    public void clearOldTask() {
        new Thread() {
            public void run() {
                List<ImSecretTask> tasks = mTaskDao.findAll();
                Logger.e(SecretManager.class.getName(), mTaskDao.userId + " + " + tasks.size());
                Logger.e(SecretManager.class.getName(), JSON.toJSONString(tasks));
                for (ImSecretTask task : tasks) {
                    // expire is in seconds: cdStartTime 10,000 ms with expire 30 lapses after
                    // 40,000 ms. A stored task whose countdown never started (cdStartTime 0) is
                    // kept, as the live check keeps it.
                    if (task.cdStartTime != 0 && task.cdStartTime + task.expire * 1000 < System.currentTimeMillis()) {
                        mTaskDao.delete(task.msgId);
                        mMsgDao.deleteMsg(task.msgId);
                    } else {
                        taskMap.put(task.msgId, task);
                    }
                }
                sendNextCheck();
            }
        }.start();
    }

    private final static int MSG_CHECK = 1;

    /**
     * Runs on the main looper, so every check and its rewrite of taskMap happen on that thread.
     */
    private Handler mHandler = new Handler(ImSdk.getInstance().context.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_CHECK:
                    // Cleared first so that sendNextCheck below can queue the next check.
                    checkTs = 0;
                    if (taskMap.size() == 0) {
                        return;
                    }
                    Map<String, ImSecretTask> survivingTasks = new HashMap<String, ImSecretTask>();
                    int cdNum = 0;
                    for (String key : taskMap.keySet()) {
                        ImSecretTask task = taskMap.get(key);
                        // Tasks whose countdown has not started survive but do not keep the loop
                        // running.
                        if (task != null && task.cdStartTime == 0) {
                            survivingTasks.put(key, task);
                        } else if (task != null && task.cdStartTime + task.expire * 1000 < System.currentTimeMillis()) {
                            //过期
                            mMsgDao.deleteMsg(task.msgId);
                            // The message is deleted here on the main thread, and the stored task
                            // is deleted on a background thread. The task is dropped from the map
                            // by leaving it out of survivingTasks.
                            runDelTask(task);
                            // task.groupId只用于更新界面，勿删
                            EventBus.getDefault().post(SecretEvent.makeDeleteEvent(task.msgId, task.groupId));
                        } else if (task != null) {
                            // Every task still counting down posts its own update event, so three
                            // running countdowns post three events per check.
                            cdNum++;
                            survivingTasks.put(key, task);
                            EventBus.getDefault().post(SecretEvent.makeUpdateEvent());
                        }
                    }
                    // The map is rebuilt after the loop rather than edited while iterating over
                    // keySet.
                    taskMap.clear();
                    taskMap.putAll(survivingTasks);
                    // Requeues only while some countdown is running; otherwise the loop stops
                    // until addTask or startCd queues a check.
                    if (cdNum > 0) {
                        sendNextCheck();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
