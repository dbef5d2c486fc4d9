/*
 * Integer session-type codes plus one string business tag; no constant here takes the value 4.
 */
package com.bellalia.imsdk.consts;

/**
 * 会话类型
 */
public class SessionType {
    /**
     * Value -1 lies outside the non-negative codes used by the other constants.
     */
    public static final int not_know = -1;

    public static final int notification = 0;

    /**
     * 单聊会话
     */
    public static final int session_double = 1;
    /**
     * 群聊聊天
     */
    public static final int session_multi = 2;
    /**
     * 暂时不用
     */
    public static final int session_customer = 3;

    /**
     * 默认群组(暂时不用)
     */
    public static final int session_guide = 5;
    /**
     * 子圈聊天(暂时不用)
     */
    public static final String BIZ_SUB_CIRCLE = "circle";

}
