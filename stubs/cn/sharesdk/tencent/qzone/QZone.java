/*
 * Stand-in for ShareSDK's QZone platform: its name, as passed to setPlatform/getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
