/*
 * Lists the share targets, each with its label, drawable icon and ShareSDK platform name; the
 * platform name selects the ShareSDK platform and the other two fill the dialog entry.
 */
package com.bellalia.community.views;

import com.bellalia.community.R;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share targets of the share dialogs: the shown title and icon, and the ShareSDK platform name.
 */
public enum SharePlafrom {
    /**
     * Declaration order is the enum's ordinal and values() order, which is the order a dialog
     * built from values() shows.
     */
    WEICHAT("微信", R.drawable.share_icon_wechat, Wechat.NAME),
    WECHATMOMENTS("朋友圈", R.drawable.share_icon_moments, WechatMoments.NAME),
    SINAWEIBO("新浪微博", R.drawable.share_icon_weibo, SinaWeibo.NAME),
    Q("QQ", R.drawable.share_icon_qq, QQ.NAME),
    QZONE("QQ空间", R.drawable.share_icon_qzone, QZone.NAME);

    public final String title;
    /**
     * This is an R.drawable resource id, not a bitmap.
     */
    public final int icon;
    /**
     * ShareSDK's own NAME constant for the platform, so it always matches the SDK's name.
     */
    public final String plaformName;

    SharePlafrom(String title, int icon, String plaformName) {
        this.title = title;
        this.icon = icon;
        this.plaformName = plaformName;
    }
}
