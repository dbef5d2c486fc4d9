package com.bellalia.im.entity;

/**
 * 会话列表中的最新一条消息（旧版通讯录）; LoginGetFriend takes it but reads nothing from it.
 */
public class LatestMsgEntity {
}
