/*
 * Response body holding a result code, a message and the returned Friend.
 */
package com.bellalia.projectshare.http.bean;

import com.bellalia.im.entity.Friend;

/**
 * 通过好友申请后取回的用户资料（friend/replyAddGetUserInfo）。
 */
public class GetUserInfo2Bean {
    public int resultCode;
    public String resultMsg;
    public Friend data;
}
