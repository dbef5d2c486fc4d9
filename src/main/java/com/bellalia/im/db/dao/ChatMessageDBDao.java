package com.bellalia.im.db.dao;

/**
 * 会话详情数据库接口
 */
public class ChatMessageDBDao {
}
