/*
 * Bare reply with a public code and messages, plus an AuthInfo payload in data.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.dgroupdoctor.entity.AuthInfo;

public class MyAuth2Bean {
	
	public int resultCode;// 返回码
	public String resultMsg;
	public String detailMsg;
	public AuthInfo data;

}
