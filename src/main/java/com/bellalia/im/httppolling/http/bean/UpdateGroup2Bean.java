/*
 * The code and message carry the outcome; the nested data class declares no fields.
 */
package com.bellalia.im.httppolling.http.bean;

/**
 * 群设置修改（改名、退群、删成员、免打扰）的返回。
 */
public class UpdateGroup2Bean {
    public int resultCode;
    public String resultMsg;
    public data data;

    public static class data {
    }
}
