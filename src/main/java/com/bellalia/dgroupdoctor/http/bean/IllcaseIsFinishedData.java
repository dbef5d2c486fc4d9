/*
 * Plain holder of a finished flag and a patient id, with no base class.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class IllcaseIsFinishedData {

	// 判断病情是否结束 true表示结束
	private boolean isFinished;

	private String patientId;

	/**
	 * A missing flag reads as false, the primitive default.
	 */
	public boolean getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

}
