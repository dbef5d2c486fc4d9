/*
 * Holds a result code, a message and detail text, with data as an array of ReplyBean.
 */
package com.bellalia.projectshare.http.bean;

import com.bellalia.projectshare.bean.ReplyBean;

public class GetFastandReply2Bean {
	public ReplyBean[] data;
	public String detailMsg;
	public int resultCode;
	public String resultMsg;
}
