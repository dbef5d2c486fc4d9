package com.bellalia.imsdk.consts;

/**
 * 一些用到的常量
 */
public class ImConsts {
    /**
     * 系统消息
     */
    public static final String ID_SYSTEM_MESSAGE = "10000";

    /** 临时目录(未发送/上传完成前的资源) */
    public static final String TEMP_DIR_NAME = "temp";
    /** im内部捕获的异常**/

    public static int IM_ERROR_TOKEN_ERROR=30000;
}
