package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class DiseaseByNameResponse extends BaseResponse{
	private static final long serialVersionUID = 878861182508461421L;

	/**
	 * Fully qualified, so this list holds the health plan library's DiseaseType, not any
	 * same-named class here.
	 */
	private List<com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType> data;

	public List<com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType> getData() {
		return data;
	}

	public void setData(List<com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseType> data) {
		this.data = data;
	}
	
	
}
