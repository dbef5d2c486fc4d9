/*
 * Reply bean whose data is a list of PatientCaseListModel, null until set; other reply fields come
 * from BaseResponse.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class PatientCaseListResponse extends BaseResponse {

	private List<PatientCaseListModel> data;

	public List<PatientCaseListModel> getData() {
		return data;
	}

	public void setData(List<PatientCaseListModel> data) {
		this.data = data;
	}

}
