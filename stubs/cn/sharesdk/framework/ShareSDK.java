/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): no platform client is reachable, so
 * every share reports that nothing was shared.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
