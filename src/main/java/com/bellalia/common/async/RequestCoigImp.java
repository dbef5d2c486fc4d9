/*
 * Forwards re-login requests to a static RequestConfig, doing nothing while none has been
 * assigned.
 */
package com.bellalia.common.async;

public class RequestCoigImp {
    public static RequestConfig requestCoig;

    public static void reLogin(int code, String des){
        if (null != requestCoig) {
            requestCoig.singleLogin(code, des);
        }
    }
}
