package com.bellalia.healthplanlibrary.doctor.http.bean;

/**电子病历，设置套餐的医生信息
 */
public class PackDoctor {
	
	private String doctorId;
	/**
	 * A primitive double, so it reads 0 until set. receiveRemind is kept as text.
	 */
	private double splitRatio;
	private String receiveRemind;
	
	
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public double getSplitRatio() {
		return splitRatio;
	}
	public void setSplitRatio(double splitRatio) {
		this.splitRatio = splitRatio;
	}
	public String getReceiveRemind() {
		return receiveRemind;
	}
	public void setReceiveRemind(String receiveRemind) {
		this.receiveRemind = receiveRemind;
	}

}
