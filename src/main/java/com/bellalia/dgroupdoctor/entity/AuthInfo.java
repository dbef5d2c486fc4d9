/*
 * Serializable plain record of certification details: hospital, department, licence, reviewer and
 * an int status, with checkTime kept as a long.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class AuthInfo implements Serializable {
	private static final long serialVersionUID = 4852064653850524978L;
	
	public String hospitalId;
	public String departments;
	public String licenseExpire;
	public String licenseNum;
	public long checkTime;
	public String title;
	public String remark;
	public String checker;
	public String checkerId;
	public String hospital;
	public String name;
	public int status;
}
