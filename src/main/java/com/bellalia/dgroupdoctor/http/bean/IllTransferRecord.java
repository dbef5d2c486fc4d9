/*
 * Pairs two doctor names, one receiving and one transferring, with a long time value for each, all
 * behind plain accessors.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class IllTransferRecord extends BaseModel {

	private String receiveDoctorName;

	private String transferDoctorName;

	/**
	 * Primitive long, so an unset time reads as 0 rather than null; the unit is whatever the
	 * sender uses.
	 */
	private long receiveTime;

	private long transferTime;

	public String getReceiveDoctorName() {
		return receiveDoctorName;
	}

	public void setReceiveDoctorName(String receiveDoctorName) {
		this.receiveDoctorName = receiveDoctorName;
	}

	public String getTransferDoctorName() {
		return transferDoctorName;
	}

	public void setTransferDoctorName(String transferDoctorName) {
		this.transferDoctorName = transferDoctorName;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public long getTransferTime() {
		return transferTime;
	}

	public void setTransferTime(long transferTime) {
		this.transferTime = transferTime;
	}

}
