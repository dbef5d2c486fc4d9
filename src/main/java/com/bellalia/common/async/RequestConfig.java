package com.bellalia.common.async;

/**
 * Told when the server reports that the account was signed in elsewhere.
 */
public interface RequestConfig {

    void singleLogin(int code, String des);
}
