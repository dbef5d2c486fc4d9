/*
 * Gives the chat screen one object to route taps on message views to. Each onClick method matches
 * a kind of message bubble or the sender and self avatars, and every one is empty here, as is
 * showNewMpt16Msg, so nothing happens unless a subclass overrides it. The protected helpers let
 * those overrides read a message: getImgTextMsgV2 parses the JSON in param, getParam takes its
 * bizParam map, and getGroupUser looks up the sender in the adapter's member map. No state is kept
 * beyond the screen handed to the constructor.
 */
package com.bellalia.imsdk.out;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;

import android.view.View;

import java.util.Map;

/**
 * 聊天消息的点击处理; the app subclasses it (DoctorImMsgHandler) and the chat screen makes one in
 * makeMsgHandler(). The defaults do nothing.
 */
public class ImMsgHandler {
    /**
     * Public so overrides can start screens or show dialogs from the chat screen; it is set once,
     * in the constructor.
     */
    public ChatActivityV2 mContext;

    public ImMsgHandler(ChatActivityV2 context) {
        this.mContext = context;
    }

    /** bizParam of an image-text (type 14) message, or null when it carries none (a link card) */
    protected Map<String, String> getParam(ChatMessagePo chatMessage) {
        ImgTextMsgV2 mpt = getImgTextMsgV2(chatMessage);
        return mpt == null ? null : mpt.bizParam;
    }

    protected ImgTextMsgV2 getImgTextMsgV2(ChatMessagePo chatMessage) {
        if (chatMessage == null || chatMessage.param == null) {
            return null;
        }
        // A param that is not valid JSON for this shape is swallowed and also gives null, so
        // callers can't tell a bad payload from a missing one.
        try {
            return JSON.parseObject(chatMessage.param, ImgTextMsgV2.class);
        } catch (Exception e) {
            return null;
        }
    }

    protected GroupInfo2Bean.Data.UserInfo getGroupUser(ChatMessagePo chatMessage, ChatAdapterV2 adapter) {
        // The adapter is dereferenced first, so it must not be null. A missing member map, a null
        // message or a sender absent from the map all give null.
        if (adapter.mUserInfo == null || chatMessage == null) {
            return null;
        }
        return adapter.mUserInfo.get(chatMessage.fromUserId);
    }

    public void onClickOtherUser(ChatMessagePo chatMessage, ChatAdapterV2 adapter) {
    }

    public void onClickMyself(ChatMessagePo chatMessage, ChatAdapterV2 adapter) {
    }

    public void onClickMpt6(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
    }

    public void onClickMpt7(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
    }

    public void onClickMpt8(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
    }

    public void onClickMpt10(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
    }

    public void onClickTextAndUri(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
    }

    public void onClickNewMpt16(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
    }

    public void onClickNewMpt17(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
    }

    public void onClickNewMpt18(ImgTextMsgV2 mpt) {
    }

    /** 显示多图文(style 16)消息: the first item's title and content */
    public void showNewMpt16Msg(ChatMessagePo chatMessage, ViewHolder holder) {
    }

    /** 长按菜单是否有“撤回” */
    public boolean menuHasRetract() {
        // Overrides return true to add the retract item to the long-press menu.
        return false;
    }

    public void onClickEightMsg(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
    }

    public void onClickDocMsg(ChatMessagePo chatMessage, ChatAdapterV2 adapter, View v) {
    }
}
