/*
 * Response carrying the disease types as a list in data; data stays null until setData is called.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class DiseaseByDeptResponse extends BaseResponse {
	private static final long serialVersionUID = 5263744740212148731L;
	private List<DiseaseType> data;

	public List<DiseaseType> getData() {
		return data;
	}

	public void setData(List<DiseaseType> data) {
		this.data = data;
	}

	
}
