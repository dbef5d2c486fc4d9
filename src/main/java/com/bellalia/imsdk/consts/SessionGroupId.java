package com.bellalia.imsdk.consts;

/**
 * 会话组对应的group
 */
public class SessionGroupId {
    /**
     * 医生的通知
     */
    public final static String auth_request_doctor = "GROUP_0001";
    /**
     * 病人的通知
     */
    public final static String auth_request_patient = "GROUP_0003";
    /**
     * 系统通知
     */
    public final static String system_notification = "GROUP_002";
    /**
     * 药品通知
     */
    public final static String mutual_notification = "GROUP_007";

    /**
     * 社区通知
     */
    public final static String community_notification = "GROUP_004";

    /**
     * 问答通知
     */
    public final static String qa_notification = "GROUP_005";

    /**公众号举报:**/
    public final static String PUBLIC_REPORT = "pub_";
}
