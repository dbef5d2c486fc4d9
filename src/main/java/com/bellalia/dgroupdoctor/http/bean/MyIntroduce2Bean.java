/*
 * Carries only a public int code and two message strings, with no payload.
 */
package com.bellalia.dgroupdoctor.http.bean;

/**
 * 个人介绍实体（个人中心）
 */
public class MyIntroduce2Bean {
	
	public int resultCode;// 返回码
	public String resultMsg;
	public String detailMsg;

}
