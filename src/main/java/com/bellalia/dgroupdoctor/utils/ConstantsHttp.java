/*
 * Holds integer codes for request outcomes and server result states as plain constants.
 */
package com.bellalia.dgroupdoctor.utils;

public class ConstantsHttp {

    /**
     * http操作
     */
    public static final int DO_SUCCESS = 1;

    /**
     * DO_SUCCESS and DO_FAIL are compared against a message's arg1, as CheckProjectHelper does
     * with DO_SUCCESS.
     */
    public static final int DO_FAIL = 2;
    /**
     * 网络连接断开
     */
    public static final int HTTP_DISCONNECTED = 0;
    /**
     * 服务器发生错误
     */
    public static final int HTTP_SERVER_ERROR = 500;

    public static final int SERVER_ERROR = 200;

    public static final int PARAM_ERROR = 101;

    public static final int USER_exist = 112;

    public static final int PHONE_CODE_ERROR = 131;

    public static final int PONE_CODE_INVALID = 132;
}
