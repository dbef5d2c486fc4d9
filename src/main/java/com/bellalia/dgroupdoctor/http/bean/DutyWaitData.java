/*
 * Serializable holder for a waiting entry's name, time, content, top path and disease description.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class DutyWaitData implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public String time;
	public String content;
	public String topPath;
	public String diseaseDesc;
}
