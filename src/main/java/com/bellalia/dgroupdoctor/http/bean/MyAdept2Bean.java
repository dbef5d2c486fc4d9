/*
 * Bare reply with a public int code and two message strings, and no payload.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class MyAdept2Bean {
	
	public int resultCode;// 返回码
	public String resultMsg;
	public String detailMsg;

}
