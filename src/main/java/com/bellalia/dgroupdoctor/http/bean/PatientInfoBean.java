/*
 * Extends BaseResponse with a public detail message and a Serializable Data block of profile
 * fields that are read and written directly.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PatientInfoBean extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public String detailMsg;
	public Data data;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;// 名字
		/**
		 * Kept beside age; nothing here derives one from the other.
		 */
		public long birthday;// 生日
		public int sex;// 性别 1：男 2：女
		public int age;// 年龄
		public String area;// 地区
		public String headPicFileName;// 头像
		public List<String> tags;
	}
}
