/*
 * Adds to BaseResponse a list of PatientOrderInfo under data, null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class PatientOrderInfoResponse extends BaseResponse {

	private List<PatientOrderInfo> data;

	public List<PatientOrderInfo> getData() {
		return data;
	}

	public void setData(List<PatientOrderInfo> data) {
		this.data = data;
	}
}
