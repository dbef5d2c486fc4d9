/*
 * Holds a result code, a result message and a Friend entity as data, plus nested DoctorBean and
 * Data types for introduction and skill text.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.im.entity.Friend;

public class DoctorInfoBean extends BaseModel {

	public class DoctorBean {
		public String introduction;
		public String skill;
	}

	public static class Data {
		public DoctorBean doctor;
	}
	
	private static final long serialVersionUID = -37799315547474764L;
	public int resultCode;
	public String resultMsg;
	public Friend data;
}
