/*
 * Holds a result code, a message and detail text, with one ReplyBean as data.
 */
package com.bellalia.projectshare.http.bean;

import com.bellalia.projectshare.bean.ReplyBean;

public class AddFastandReply2Bean {
	public ReplyBean data;
	public String detailMsg;
	public int resultCode;
	public String resultMsg;
}
