/*
 * Holds shared string keys: two chat-room type identifiers and the preference key for the new 动态
 * flag.
 */
package com.bellalia.dgroupdoctor.im;

public class AppImConst {
    public static final String RTYPE_HEALTH_TEAM = "pub_001";//健康管理团队
    public static final String RTYPE_FEEDBACK_PUB = "pub_001_admin";//反馈公众号
    
    public static final String USER_SP_DOC_COMMUNITY_NEW = "dongtaiHasNew";//sp保存是否有新的'动态'消息
}
