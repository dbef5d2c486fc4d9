/*
 * Adds to BaseResponse a data list of GroupPatientDiseaseModel items, stored and returned by
 * reference and null until set.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GroupPatientDiseaseResponse extends BaseResponse {

	private List<GroupPatientDiseaseModel> data;

	public List<GroupPatientDiseaseModel> getData() {
		return data;
	}

	public void setData(List<GroupPatientDiseaseModel> data) {
		this.data = data;
	}

}
