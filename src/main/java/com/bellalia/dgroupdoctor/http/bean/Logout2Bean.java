/*
 * Bare reply with a public code and two message strings, and no base class.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class Logout2Bean {
	
	public int resultCode;//返回码 0000-成功
	public String resultMsg;
	public String detailMsg;

}
