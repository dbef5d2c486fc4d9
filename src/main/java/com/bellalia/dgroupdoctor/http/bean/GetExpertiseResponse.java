/*
 * Response type whose data is a list of DiseaseType from the healthplanlibrary doctor bean
 * package, the same payload shape as DiseaseByNameResponse.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GetExpertiseResponse extends BaseResponse {

	private static final long serialVersionUID = -4539462166829600093L;
	private List<com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType> data;

	public List<com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType> getData() {
		return data;
	}

	public void setData(List<com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType> data) {
		this.data = data;
	}

}
