/*
 * Stand-in for ShareSDK's SinaWeibo platform: its name, as passed to setPlatform/getPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
