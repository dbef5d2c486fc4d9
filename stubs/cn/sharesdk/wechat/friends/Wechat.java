/*
 * Stand-in for ShareSDK's Wechat platform: its name, as passed to setPlatform/getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
