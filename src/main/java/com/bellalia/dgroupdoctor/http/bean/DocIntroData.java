/*
 * Serializable holder for a result code, a result message and a Data payload with introduction,
 * skill text and an array of Expertise entries, each giving id, department and name.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class DocIntroData implements Serializable{
	private static final long serialVersionUID = 1L;
	public int resultCode;
	public String resultMsg;
	public Data data;
	
	public static class Data implements Serializable{
		private static final long serialVersionUID = 1L;
		public String introduction;
		public String skill;
		public Expertise[] expertise;
		
		public static class Expertise implements Serializable{
			private static final long serialVersionUID = 1L;
			public String id;
			public String department;
			public String name;
		}
		
	}
}
