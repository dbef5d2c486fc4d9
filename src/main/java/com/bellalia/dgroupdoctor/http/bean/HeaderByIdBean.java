/*
 * Serializable reply with a public code, a message and an array of name and head-picture pairs,
 * read and written directly with no accessors.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class HeaderByIdBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int resultCode;// 返回码 0000-成功,1234-失败,2222-异常,由各接口对应相应的返回状态码
	public String resultMsg;
	public Data[] data;

	public static class Data {
		public String name; // 名字
		public String headPicFileName;// 头像
	}
}
