/*
 * Holds a result code, a message and detail text, with data wrapping an array of User.
 */
package com.bellalia.projectshare.http.bean;

import com.bellalia.dgroupdoctor.entity.User;

public class DoctorAddressBook2Bean {
	public Data data;
	public String detailMsg;
	public int resultCode;
	public String resultMsg;

	public static class Data {
		public User[] users;
	}
}
