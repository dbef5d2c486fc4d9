/*
 * Groups a patient, a list of disease data entries and an illness-case id behind plain accessors.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.util.List;

public class HealthDiseaseModel extends BaseModel {

	private PatientModel patient;

	/**
	 * Null until set; the setter keeps the caller's list itself, so later changes to that list
	 * show here.
	 */
	private List<PatientDiseaseData> dataList;
	
	private String illcaseInfoId;

	public PatientModel getPatient() {
		return patient;
	}

	public void setPatient(PatientModel patient) {
		this.patient = patient;
	}

	public List<PatientDiseaseData> getDataList() {
		return dataList;
	}

	public void setDataList(List<PatientDiseaseData> dataList) {
		this.dataList = dataList;
	}

	public String getIllcaseInfoId() {
		return illcaseInfoId;
	}

	public void setIllcaseInfoId(String illcaseInfoId) {
		this.illcaseInfoId = illcaseInfoId;
	}

}
