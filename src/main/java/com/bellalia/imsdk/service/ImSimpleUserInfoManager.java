/*
 * Holds at most one listener for the whole process. setListener replaces the last one, and null
 * turns notifications off. notifyUserChange is called from ImEventManager for user-change events
 * and runs the listener on the caller's thread.
 */
package com.bellalia.imsdk.service;

/**
 * 用户信息变化的通知 (one listener, the screen in front).
 */
public class ImSimpleUserInfoManager {
    private static ImSimpleUserInfoManager instance;
    private SimpleUserChangeListener mListener;

    public interface SimpleUserChangeListener {
        void onUserChange();
    }

    public static synchronized ImSimpleUserInfoManager getInstance() {
        if (instance == null) {
            instance = new ImSimpleUserInfoManager();
        }
        return instance;
    }

    public void setListener(SimpleUserChangeListener listener) {
        mListener = listener;
    }

    public void notifyUserChange() {
        if (mListener != null) {
            mListener.onUserChange();
        }
    }
}
