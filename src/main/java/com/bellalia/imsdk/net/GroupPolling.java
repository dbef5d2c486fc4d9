package com.bellalia.imsdk.net;

/**
 * 会话列表刷新: startTask asks the poller for the changed sessions at once.
 */
public class GroupPolling {
    private static GroupPolling instance;

    public static synchronized GroupPolling getInstance() {
        if (instance == null) {
            instance = new GroupPolling();
        }
        return instance;
    }

    public void startTask() {
        ImPolling.getInstance().pollNow();
    }
}
