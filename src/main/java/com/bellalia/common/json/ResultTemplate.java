package com.bellalia.common.json;

/**
 * The server's reply envelope with its data typed as T.
 */
public class ResultTemplate<T> {
    public int resultCode;
    public String resultMsg;
    public T data;
}
