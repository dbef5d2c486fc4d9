/*
 * Adds to BaseResponse a list of OperationHospitalData under data; an unset list reads as null, so
 * callers must check before iterating.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class OperationHospitalResponse extends BaseResponse {

	private static final long serialVersionUID = 7105275288489099202L;
	
	private List<OperationHospitalData> data;

	public List<OperationHospitalData> getData() {
		return data;
	}

	public void setData(List<OperationHospitalData> data) {
		this.data = data;
	}
	
}
