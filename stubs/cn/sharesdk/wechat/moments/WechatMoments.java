/*
 * Stand-in for ShareSDK's WechatMoments platform: its name, as passed to setPlatform/getPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
