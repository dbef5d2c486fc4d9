/*
 * Groups a CureRecord, a DiseaseModel and a DiseaseOrderInfo into one value object; each field
 * starts null and has its own getter and setter, with no checks linking the three.
 */
package com.bellalia.dgroupdoctor.http.bean;

public class CureRecordAndDiseaseVo {
	private CureRecord cureRecord;
	private DiseaseModel disease;
	private DiseaseOrderInfo orderInfo;

	public CureRecord getCureRecord() {
		return cureRecord;
	}
	public void setCureRecord(CureRecord cureRecord) {
		this.cureRecord = cureRecord;
	}
	public DiseaseModel getDisease() {
		return disease;
	}
	public void setDisease(DiseaseModel disease) {
		this.disease = disease;
	}
	public DiseaseOrderInfo getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(DiseaseOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
	
}
