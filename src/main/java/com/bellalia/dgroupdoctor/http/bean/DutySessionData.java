/*
 * Serializable record of one duty session: user id, name, head image, unread count, content, time,
 * long price, and order and group ids.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class DutySessionData implements Serializable{
	private static final long serialVersionUID = 1L;
	public String userId;
	public String name;
	public String headUrl;
	public int unreadCount;
	public String content;
	public String time;
	public long price;
	public String orderId;
	public String groupId;
}
