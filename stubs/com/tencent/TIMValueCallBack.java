/*
 * Stand-in for Tencent TIM's TIMValueCallBack: result of a request with a value.
 */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
