/*
 * Serializable record of one reply: its id, its content text and a long time value.
 */
package com.bellalia.projectshare.bean;

import java.io.Serializable;

public class ReplyBean implements Serializable{
	private static final long serialVersionUID = 1837647943876894470L;
	public String replyId;
	public String replyContent;
	public long replyTime;
}
