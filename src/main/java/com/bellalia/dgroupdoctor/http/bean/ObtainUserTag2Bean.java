/*
 * Bare reply whose data is a public string array, next to a code and messages.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class ObtainUserTag2Bean {
	
	public int resultCode;// 返回码
	public String resultMsg;
	public String detailMsg;
	public String[] data;

}
