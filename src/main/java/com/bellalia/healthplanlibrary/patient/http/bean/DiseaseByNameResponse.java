/*
 * Carries a list of DiseaseType beans as the data payload of a BaseResponse. The list is null, not
 * empty, when unset.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class DiseaseByNameResponse extends BaseResponse{
	private static final long serialVersionUID = 878861182508461421L;

	private List<DiseaseType> data;

	public List<DiseaseType> getData() {
		return data;
	}

	public void setData(List<DiseaseType> data) {
		this.data = data;
	}
	
	
}
