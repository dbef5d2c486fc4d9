/*
 * Singleton holding the logged-in user's IM identity and wiring SDK callbacks to the app.
 * getInstance creates it lazily and fills in the application context when none is set; init swaps
 * in the application context of the one given. initUser stores the identity and installs an
 * OnImSdkListener that forwards group lists to ObserverManager, events to ImEventUtils, and scan
 * results to a browser or a toast. logout stops ImPolling, removes that listener, clears the
 * identity fields and calls ImDbHelper.clearMap. Code that reads userId, such as
 * AppImUtils.GroupParamRequest, sees null until initUser runs.
 */
package com.bellalia.imsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.im.utils.ImEventUtils;
import com.bellalia.imsdk.db.ImDbHelper;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.out.OnImSdkListener;

import java.util.List;

/**
 * 聊天 SDK 入口: the logged-in user's IM identity; initUser starts the polling, logout stops it.
 */
public class ImSdk {
    private static ImSdk instance;

    public Context context;
    public String accessToken;
    public String userId;
    public String userName;
    public String nickName;
    public String userAvatar;
    /** 服务器地址(原始 IP), set by changeIpWithDCSocket */
    public String serverIp;

    public static synchronized ImSdk getInstance() {
        if (instance == null) {
            instance = new ImSdk();
        }
        // This is checked on every call, so a context is present even when init was never called.
        if (instance.context == null) {
            instance.context = BellaLiaApplication.getUniqueInstance();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is stored instead of the one passed, so this long-lived
        // singleton keeps no Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * 登录后初始化用户: stores the identity, hands server events to the app, and starts polling
     * when startPolling is true.
     */
    public void initUser(String accessToken, String userId, String userName, String nickName, String headPic,
                         boolean startPolling) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.userAvatar = headPic;
        ImObserverManager.setImSdkListener(new OnImSdkListener() {
            @Override
            public void onGroupList(List<ChatGroupPo> groupList) {
                // The group list itself is not passed on. Listeners get a null message with
                // isUpdate true and reload what they show.
                ObserverManager.getInstance().notifyNewMsg(null, true);
            }

            @Override
            public void onEvent(EventPL event) {
                ImEventUtils.handleEvent(event);
            }

            @Override
            public void onQrResult(String result) {
                // 扫码结果: a link opens in the browser, anything else is shown as text
                if (result.startsWith("http://") || result.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                    // NEW_TASK is needed when context is not an Activity, as with the application
                    // context stored by init and getInstance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, result);
                }
            }
        });
        // With startPolling false the identity is set, but no polling starts here.
        if (startPolling) {
            ImPolling.getInstance().start();
        }
    }

    public void logout() {
        // Polling stops before the credentials are cleared below.
        ImPolling.getInstance().stop();
        ImObserverManager.setImSdkListener(null);
        accessToken = null;
        userId = null;
        userName = null;
        nickName = null;
        userAvatar = null;
        ImDbHelper.clearMap();
    }

    public void changeAvatar(String avatar) {
        this.userAvatar = avatar;
    }

    /**
     * 切换服务器; the IM addresses follow the app's Constants.IM_BASE_URL.
     */
    public void changeIpWithDCSocket(String ip) {
        this.serverIp = ip;
        PollingURLs.refresh();
    }
}
