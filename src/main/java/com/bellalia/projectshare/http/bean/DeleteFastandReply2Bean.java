/*
 * Holds only a result code, a message and detail text, with no data.
 */
package com.bellalia.projectshare.http.bean;

public class DeleteFastandReply2Bean {
	public String detailMsg;
	public int resultCode;
	public String resultMsg;
}
